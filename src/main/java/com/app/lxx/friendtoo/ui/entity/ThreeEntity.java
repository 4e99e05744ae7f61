/*
 * Holds a reply whose account fields sit two levels down, in data.userinfo, with user_id, token,
 * username, nickname, avatar and mobile all as strings. Every class in the chain implements
 * Serializable, so a whole reply can be written out or passed wherever a Serializable is required.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.io.Serializable;

/**
 * Reply of the WeChat login.
 */
public class ThreeEntity implements Serializable {

    private int code;
    private String msg;
    /**
     * Reading the token takes getData().getUserinfo().getToken(), and either of the first two
     * steps returns null if its setter was never called.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * None of the three classes declares serialVersionUID, so the runtime derives one from the
     * class shape. Adding or removing a field changes that id, which stops older serialized copies
     * from being read back.
     */
    public static class DataBean implements Serializable {

        private UserinfoBean userinfo;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public static class UserinfoBean implements Serializable {

            /**
             * A String here but an int in UserInforEntity and PasswordLoginBean.
             */
            private String user_id;
            private String token;
            private String username;
            private String nickname;
            private String avatar;
            private String mobile;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}

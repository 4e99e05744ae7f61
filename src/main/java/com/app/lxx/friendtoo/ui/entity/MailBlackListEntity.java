/*
 * Holds a list result of an int code, a text msg and entries that each carry two int flags,
 * in_group and is_activitymember, together with a nested user object holding id, nickname, mobile,
 * avatar, gender, age and constellation. The class only stores values, and nothing links the flags
 * to the user fields.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Friends (with their user data) of a list.
 */
public class MailBlackListEntity {

    private int code;
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both flags are ints, so an unset flag reads 0 and cannot be told apart from an explicit
         * 0.
         */
        private int in_group;
        private int is_activitymember;
        private UserBean user;

        public int getIn_group() {
            return in_group;
        }

        public void setIn_group(int in_group) {
            this.in_group = in_group;
        }

        public int getIs_activitymember() {
            return is_activitymember;
        }

        public void setIs_activitymember(int is_activitymember) {
            this.is_activitymember = is_activitymember;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Here age and gender are both ints, whereas the UserBean in MailListUserEntity keeps age
         * as a String, so moving values between the two needs a conversion.
         */
        public static class UserBean {

            private int id;
            private String nickname;
            private String mobile;
            private String avatar;
            private int gender;
            /**
             * An int, so a missing age reads 0 rather than null.
             */
            private int age;
            /**
             * Stored as given; nothing in this class derives it from age or from any other field.
             */
            private String constellation;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public int getAge() {
                return age;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getConstellation() {
                return constellation;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }
        }
    }
}

/*
 * Carries a list result of an int code, a text msg and entries that mix top-level contact fields
 * (nickname, mobile) with status values and a nested user object that has its own nickname and
 * mobile. The two pairs of names are separate fields that are not synced here, so the outer
 * nickname and user.nickname may differ, and either may be null. Code that reads one pair does not
 * see changes made to the other.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Contacts and friends.
 */
public class MailListUserEntity {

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

        private String nickname;
        private String mobile;
        /**
         * is_qunmember is a String while is_register and is_friend are ints, so tests against it
         * need equals on text rather than an int comparison.
         */
        private String is_qunmember;
        /**
         * These int fields default to 0 when unset, which looks the same as an explicit 0.
         */
        private int is_register;
        private int is_friend;
        /**
         * phone_switch and age_switch sit on the entry, not on the nested user, so reading them
         * needs no null check on user.
         */
        private int phone_switch;
        private int age_switch;
        private UserBean user;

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

        public String getIs_qunmember() {
            return is_qunmember;
        }

        public void setIs_qunmember(String is_qunmember) {
            this.is_qunmember = is_qunmember;
        }

        public int getIs_register() {
            return is_register;
        }

        public void setIs_register(int is_register) {
            this.is_register = is_register;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public void setIs_friend(int is_friend) {
            this.is_friend = is_friend;
        }

        public int getPhone_switch() {
            return phone_switch;
        }

        public void setPhone_switch(int phone_switch) {
            this.phone_switch = phone_switch;
        }

        public int getAge_switch() {
            return age_switch;
        }

        public void setAge_switch(int age_switch) {
            this.age_switch = age_switch;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Has the same simple name as the UserBean in MailBlackListEntity but is a different type:
         * here age is a String that keeps values as received and may be null, whereas the other
         * holds an int.
         */
        public static class UserBean {

            private int id;
            private String nickname;
            private String mobile;
            private String avatar;
            private int gender;
            /**
             * A String, so an unset age reads null rather than 0; it must be parsed before any
             * numeric use.
             */
            private String age;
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

            public String getAge() {
                return age;
            }

            public void setAge(String age) {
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

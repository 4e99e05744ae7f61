/*
 * Holds a list of friend-request rows. Each row is a DataBean with its own status fields and a
 * nested FriendBean for the other user. These are plain getters and setters with no logic. Absent
 * ints read as 0, and absent strings and objects read as null.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Friend requests received.
 */
public class FriendApplyEntity {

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

        private int id;
        /**
         * state and button_type are bare ints with no meaning assigned here, and an absent value
         * reads as 0.
         */
        private int state;
        private int button_type;
        /**
         * deal_type is a string, unlike state and button_type, so comparisons need equals rather
         * than ==.
         */
        private String deal_type;
        private String message;
        private String reply;
        /**
         * createtime_text is already text, and this class holds no numeric timestamp beside it.
         */
        private String createtime_text;
        private FriendBean friend;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getButton_type() {
            return button_type;
        }

        public void setButton_type(int button_type) {
            this.button_type = button_type;
        }

        public String getDeal_type() {
            return deal_type;
        }

        public void setDeal_type(String deal_type) {
            this.deal_type = deal_type;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getCreatetime_text() {
            return createtime_text;
        }

        public void setCreatetime_text(String createtime_text) {
            this.createtime_text = createtime_text;
        }

        public FriendBean getFriend() {
            return friend;
        }

        public void setFriend(FriendBean friend) {
            this.friend = friend;
        }

        /**
         * The other user's profile. gender is an int here, while FriendEntity stores gender as a
         * string. Its MailListUserEntity constructor turns the int into text with + "", so 1
         * becomes "1".
         */
        public static class FriendBean {

            private int id;
            private String nickname;
            private String avatar;
            private int gender;
            /**
             * age is a string, as it is in FriendEntity.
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

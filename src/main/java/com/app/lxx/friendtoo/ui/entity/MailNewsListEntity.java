/*
 * Stores a list result of an int code, a text msg and entries that each describe one item. An
 * entry holds an id, a type string, an int button_type, content and two time strings. It also
 * holds a friend block (friend_id, friendavatar, nickname, gender, age, constellation) and a qun
 * block given both as qun_id and as a nested qun object. The class only stores and returns values
 * and does not decide which fields are filled for a given type, so readers should expect any
 * reference field to be null and any int to be 0.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Community notifications.
 */
public class MailNewsListEntity {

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
         * type is a String and button_type is an int, so they are compared differently: equals for
         * the first, == for the second.
         */
        private String type;
        private int button_type;
        private String content;
        /**
         * createtime and ctime_text are kept side by side, and this class derives neither from the
         * other.
         */
        private String createtime;
        private String ctime_text;
        private int friend_id;
        private String friendavatar;
        private String nickname;
        /**
         * gender and age are Strings here, unlike their int forms in MailBlackListEntity, so
         * values copied across need conversion.
         */
        private String gender;
        private String age;
        private String constellation;
        /**
         * qun_id is an int kept apart from the nested qun object, so it can be non-zero while qun
         * is null; check qun before reading its fields.
         */
        private int qun_id;
        private QunBean qun;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getButton_type() {
            return button_type;
        }

        public void setButton_type(int button_type) {
            this.button_type = button_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCtime_text() {
            return ctime_text;
        }

        public void setCtime_text(String ctime_text) {
            this.ctime_text = ctime_text;
        }

        public int getFriend_id() {
            return friend_id;
        }

        public void setFriend_id(int friend_id) {
            this.friend_id = friend_id;
        }

        public String getFriendavatar() {
            return friendavatar;
        }

        public void setFriendavatar(String friendavatar) {
            this.friendavatar = friendavatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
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

        public int getQun_id() {
            return qun_id;
        }

        public void setQun_id(int qun_id) {
            this.qun_id = qun_id;
        }

        public QunBean getQun() {
            return qun;
        }

        public void setQun(QunBean qun) {
            this.qun = qun;
        }

        public static class QunBean {

            private String name;
            private String image;
            private String type;
            /**
             * membercount is an int, so it reads 0 when absent.
             */
            private int membercount;
            /**
             * deletetime is text, so a caller testing it must handle null as well as any string
             * value.
             */
            private String deletetime;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getMembercount() {
                return membercount;
            }

            public void setMembercount(int membercount) {
                this.membercount = membercount;
            }

            public String getDeletetime() {
                return deletetime;
            }

            public void setDeletetime(String deletetime) {
                this.deletetime = deletetime;
            }
        }
    }
}

/*
 * Holds a profile reply: an int code, a message and one DataBean. The DataBean has text fields
 * such as username, nickname, birthday and address, many int flags and counters, a list of photo
 * strings and a nested red packet object. The wrapper, DataBean and RedPacketBean all implement
 * Serializable, so a fetched profile can be passed on as a single Serializable value. There is no
 * logic beyond getters and setters, so every value is returned exactly as it was set.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * User profile.
 */
public class UserDetailsEntity implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until setData is called; read each profile field through it only after a null check.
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
     * No serialVersionUID is declared at any level. Adding, removing or retyping a field here
     * changes the derived id and prevents reading profiles that were serialized with the old
     * shape.
     */
    public static class DataBean implements Serializable {

        private String username;
        private String nickname;
        private String avatar;
        private String mobile;
        /**
         * Kept as a plain int; this class maps no value to a label. An unset gender reads as 0,
         * the same as a value of 0 carried in the reply.
         */
        private int gender;
        /**
         * Stored as text, so no date parsing or validation happens here.
         */
        private String birthday;
        private String constellation;
        private String address;
        private String relation;
        private String beizhu_content;
        private String openid;
        private String unionid;
        /**
         * group_id, qun_id and qun_state are independent ints; nothing here ties their values to
         * each other.
         */
        private int group_id;
        private int qun_id;
        private int qun_state;
        private int activity;
        /**
         * is_friend and is_black are ints rather than booleans, so callers compare them to
         * numbers; both read 0 when unset.
         */
        private int is_friend;
        private int is_black;
        /**
         * The three switch fields are ints as well, and their on and off values are not defined in
         * this class.
         */
        private int phone_switch;
        private int age_switch;
        private int activity_switch;
        /**
         * Null when not set, which differs from an empty list, so iterating needs a null check
         * first.
         */
        private List<String> life_photos;
        /**
         * Null when the profile carries no red packet; its id, order_id and status are read only
         * through this object.
         */
        private RedPacketBean red_packet;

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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getBeizhu_content() {
            return beizhu_content;
        }

        public void setBeizhu_content(String beizhu_content) {
            this.beizhu_content = beizhu_content;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public int getQun_id() {
            return qun_id;
        }

        public void setQun_id(int qun_id) {
            this.qun_id = qun_id;
        }

        public int getQun_state() {
            return qun_state;
        }

        public void setQun_state(int qun_state) {
            this.qun_state = qun_state;
        }

        public int getActivity() {
            return activity;
        }

        public void setActivity(int activity) {
            this.activity = activity;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public void setIs_friend(int is_friend) {
            this.is_friend = is_friend;
        }

        public int getIs_black() {
            return is_black;
        }

        public void setIs_black(int is_black) {
            this.is_black = is_black;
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

        public int getActivity_switch() {
            return activity_switch;
        }

        public void setActivity_switch(int activity_switch) {
            this.activity_switch = activity_switch;
        }

        public List<String> getLife_photos() {
            return life_photos;
        }

        public void setLife_photos(List<String> life_photos) {
            this.life_photos = life_photos;
        }

        public RedPacketBean getRed_packet() {
            return red_packet;
        }

        public void setRed_packet(RedPacketBean red_packet) {
            this.red_packet = red_packet;
        }

        /**
         * Must stay Serializable because it is a field of the Serializable DataBean. Java
         * serialization fails on any field value that is not serializable and not null.
         */
        public static class RedPacketBean implements Serializable {

            private int id;
            private int order_id;
            /**
             * status is text, unlike the int ids beside it.
             */
            private String status;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getOrder_id() {
                return order_id;
            }

            public void setOrder_id(int order_id) {
                this.order_id = order_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}

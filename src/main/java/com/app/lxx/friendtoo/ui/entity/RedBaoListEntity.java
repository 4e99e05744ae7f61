/*
 * Holds a reply whose data is a list of red packet entries. Each entry has an id, a price, a
 * status, an end time and a list of users that carry only an avatar. All the types are plain
 * holders with getters and setters.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * My red packets.
 */
public class RedBaoListEntity {

    private int code;
    private String msg;
    /**
     * Null until setData is called; an empty list and a missing list are separate cases for
     * callers.
     */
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

        private int packet_user_id;
        /**
         * price and status are text, so any sum or comparison needs parsing first.
         */
        private String price;
        private String status;
        /**
         * An int, so it holds a 32-bit signed value; this class sets no unit for it.
         */
        private int endtime;
        private List<UserBean> user;

        public int getPacket_user_id() {
            return packet_user_id;
        }

        public void setPacket_user_id(int packet_user_id) {
            this.packet_user_id = packet_user_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getEndtime() {
            return endtime;
        }

        public void setEndtime(int endtime) {
            this.endtime = endtime;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public void setUser(List<UserBean> user) {
            this.user = user;
        }

        public static class UserBean {

            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}

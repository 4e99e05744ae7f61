/*
 * Stores a result of an int code, a text msg and one data object with two int counts, msg_count
 * and new_friend_apply.
 */
package com.app.lxx.friendtoo.ui.entity;

/**
 * Unread counters.
 */
public class NewsContentEntity {

    private int code;
    private String msg;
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

    public static class DataBean {

        /**
         * Both counts are ints and read 0 when unset, while data itself is null until setData is
         * called, so check data before reading either count.
         */
        private int msg_count;
        private int new_friend_apply;

        public int getMsg_count() {
            return msg_count;
        }

        public void setMsg_count(int msg_count) {
            this.msg_count = msg_count;
        }

        public int getNew_friend_apply() {
            return new_friend_apply;
        }

        public void setNew_friend_apply(int new_friend_apply) {
            this.new_friend_apply = new_friend_apply;
        }
    }
}

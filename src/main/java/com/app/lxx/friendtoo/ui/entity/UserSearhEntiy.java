/*
 * Holds a reply with an int code, a message and a DataBean that carries a single int id.
 */
package com.app.lxx.friendtoo.ui.entity;

/**
 * User found by keyword.
 */
public class UserSearhEntiy {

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
         * The only field of the result. It reads 0 when unset, so an id of 0 cannot be told apart
         * from a missing one.
         */
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}

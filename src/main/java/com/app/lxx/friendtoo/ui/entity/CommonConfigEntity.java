/*
 * Holds a reply whose data carries one string value, inside the same code, msg and data envelope
 * as the other entities. value stays a string, so callers convert it themselves.
 */
package com.app.lxx.friendtoo.ui.entity;

/**
 * One config value by name.
 */
public class CommonConfigEntity {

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

        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

/*
 * Holds a reply with an int code, a message and a DataBean of two ints, an and an_status.
 */
package com.app.lxx.friendtoo.ui.entity;

/**
 * Latest app version.
 */
public class VersionCodeBean {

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
         * Both values are stored as given. This class neither compares an to anything nor gives a
         * meaning to an_status, and each reads 0 when unset.
         */
        private int an;
        private int an_status;

        public int getAn() {
            return an;
        }

        public void setAn(int an) {
            this.an = an;
        }

        public int getAn_status() {
            return an_status;
        }

        public void setAn_status(int an_status) {
            this.an_status = an_status;
        }
    }
}

/*
 * Holds a status code, a message and a DataBean whose only field, pg_price, is a String. It reads
 * null until set, and callers must parse it, for example with java.math.BigDecimal, before any
 * arithmetic.
 */
package com.app.lxx.friendtoo.ui.entity;

/**
 * Lock of a group-buy slot before paying.
 */
public class OrderLockEntity {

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

        private String pg_price;

        public String getPg_price() {
            return pg_price;
        }

        public void setPg_price(String pg_price) {
            this.pg_price = pg_price;
        }
    }
}

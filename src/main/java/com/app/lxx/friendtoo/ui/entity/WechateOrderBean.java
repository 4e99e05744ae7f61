package com.app.lxx.friendtoo.ui.entity;

/**
 * Reply of a WeChat payment order.
 */
public class WechateOrderBean {

    private int code;
    private String msg;
    /**
     * Same data object as OrderCreatEntity (same endpoint): the WeChat pay parameters.
     */
    private OrderCreatEntity.DataBean data;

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

    public OrderCreatEntity.DataBean getData() {
        return data;
    }
}

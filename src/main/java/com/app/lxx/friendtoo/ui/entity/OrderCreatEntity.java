/*
 * Holds a status code, a message and one DataBean of payment strings. ali_sdk has a getter and a
 * setter, while the six other fields have getters only. Only reflective field binding such as
 * Gson's can fill those six, so an instance built in code leaves them null.
 */
package com.app.lxx.friendtoo.ui.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of creating and paying an order.
 */
public class OrderCreatEntity {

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

        private String ali_sdk;
        /**
         * WeChat APP-pay parameters (pay_type wxpay), read by PayUtils.sendPayRequest.
         */
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAli_sdk() {
            return ali_sdk;
        }

        public void setAli_sdk(String ali_sdk) {
            this.ali_sdk = ali_sdk;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}

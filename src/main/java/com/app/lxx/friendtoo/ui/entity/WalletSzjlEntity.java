/*
 * Holds a reply whose data is a list of entries, each with a createtime, goods_name, parent_name,
 * memo and money, every one kept as a String.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Wallet money log.
 */
public class WalletSzjlEntity {

    private int code;
    private String msg;
    /**
     * Null until setData is called; an empty list and null are separate cases for callers.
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

        /**
         * Kept as text, so sorting or grouping by time needs parsing first; this class does none.
         */
        private String createtime;
        private String goods_name;
        private String parent_name;
        private String memo;
        /**
         * Also text. Any total over the list must parse each value, and nothing here checks that
         * the value is numeric.
         */
        private String money;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getParent_name() {
            return parent_name;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}

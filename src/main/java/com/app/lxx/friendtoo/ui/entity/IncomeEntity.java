/*
 * Stores a list result in three levels. The top carries an int code, a text msg and a sum string;
 * each data entry pairs a date and a money string with a detail list; each detail row holds ids,
 * createtime, goods_name, parent_name, memo, money and pay_status. No totals are computed here, so
 * sum and each entry's money are stored as given and are not checked against the rows beneath
 * them.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Income grouped by date.
 */
public class IncomeEntity {

    private int code;
    private String msg;
    /**
     * Text rather than a number, so it must be parsed before it can be added or compared, and null
     * must be handled.
     */
    private String sum;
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

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String date;
        private String money;
        /**
         * Per-entry list of rows; it is null when unset, so check for null before looping over it.
         */
        private List<DetailBean> detail;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public List<DetailBean> getDetail() {
            return detail;
        }

        public void setDetail(List<DetailBean> detail) {
            this.detail = detail;
        }

        /**
         * Each row has both an id and an order_id, both ints, so either one reads 0 when it was
         * never set.
         */
        public static class DetailBean {

            private int id;
            private int order_id;
            private String createtime;
            private String goods_name;
            private String parent_name;
            private String memo;
            private String money;
            /**
             * Kept as a String, so comparisons against it must use equals rather than ==, which
             * compares references.
             */
            private String pay_status;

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

            public String getPay_status() {
                return pay_status;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }
        }
    }
}

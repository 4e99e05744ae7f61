/*
 * Holds a status code, a message and a list of DataBean products. Each product has flat id, name,
 * image, price, sales and day-count fields, plus a today_set of type TimeSetBean. TimeSetBean is
 * declared beside DataBean, not inside it, so it is referred to as ParentGoodsEntity.TimeSetBean.
 * No class here implements Serializable, so passing these objects to Java serialization throws
 * NotSerializableException.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * The merchant's own products.
 */
public class ParentGoodsEntity {

    private int code;
    private String msg;
    /**
     * Null until set; check it before iterating, or the loop throws NullPointerException.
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

        private int id;
        private String goods_name;
        private String images;
        /**
         * is_pg and audit are ints with no range enforced; unset they read 0, which cannot be told
         * from a real 0.
         */
        private int is_pg;
        private int audit;
        /**
         * min_price and min_pgprice are Strings, so comparing them as numbers needs parsing.
         * Compared as text, "10.00" sorts before "9.00" because '1' precedes '9'.
         */
        private String min_price;
        private String min_pgprice;
        private int sales;
        private int saledays;
        /**
         * create_time is an int, so it cannot exceed 2147483647, and it reads 0 when never set.
         */
        private int create_time;
        private TimeSetBean today_set;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public int getIs_pg() {
            return is_pg;
        }

        public void setIs_pg(int is_pg) {
            this.is_pg = is_pg;
        }

        public int getAudit() {
            return audit;
        }

        public void setAudit(int audit) {
            this.audit = audit;
        }

        public String getMin_price() {
            return min_price;
        }

        public void setMin_price(String min_price) {
            this.min_price = min_price;
        }

        public String getMin_pgprice() {
            return min_pgprice;
        }

        public void setMin_pgprice(String min_pgprice) {
            this.min_pgprice = min_pgprice;
        }

        public int getSales() {
            return sales;
        }

        public void setSales(int sales) {
            this.sales = sales;
        }

        public int getSaledays() {
            return saledays;
        }

        public void setSaledays(int saledays) {
            this.saledays = saledays;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public TimeSetBean getToday_set() {
            return today_set;
        }

        public void setToday_set(TimeSetBean today_set) {
            this.today_set = today_set;
        }
    }

    /**
     * Holds is_refund as an int and valid_time as a String, both passed through unchanged; an
     * unset is_refund reads 0.
     */
    public static class TimeSetBean {

        private int is_refund;
        private String valid_time;

        public int getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(int is_refund) {
            this.is_refund = is_refund;
        }

        public String getValid_time() {
            return valid_time;
        }

        public void setValid_time(String valid_time) {
            this.valid_time = valid_time;
        }
    }
}

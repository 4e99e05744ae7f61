/*
 * Holds one record's values in plain fields, each with a getter and a setter, and carries no
 * logic. min_price is a String while the counts and create_time are ints, so a price must be
 * parsed before any arithmetic. Names such as peaple and pink_peaple are spelled as they stand,
 * and any mapping by field name has to use these exact spellings.
 */
package com.app.lxx.friendtoo.ui.entity;

public class Combination {
    private int id;
    private int goods_id;
    private int qun_id;
    private int peaple;
    private String min_price;
    private int sales;
    /**
     * An int, so it cannot hold a value above 2147483647, and it reads 0 when never set.
     */
    private int create_time;
    private int browse;
    private int pink_peaple;
    private int remain_peaple;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getQun_id() {
        return qun_id;
    }

    public void setQun_id(int qun_id) {
        this.qun_id = qun_id;
    }

    public int getPeaple() {
        return peaple;
    }

    public void setPeaple(int peaple) {
        this.peaple = peaple;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public int getPink_peaple() {
        return pink_peaple;
    }

    public void setPink_peaple(int pink_peaple) {
        this.pink_peaple = pink_peaple;
    }

    public int getRemain_peaple() {
        return remain_peaple;
    }

    public void setRemain_peaple(int remain_peaple) {
        this.remain_peaple = remain_peaple;
    }
}

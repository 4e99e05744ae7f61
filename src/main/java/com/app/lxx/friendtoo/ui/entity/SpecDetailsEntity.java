/*
 * Holds a reply with an int code, a message and one DataBean giving a goods name, images and a
 * price, all three as strings.
 */
package com.app.lxx.friendtoo.ui.entity;

/**
 * One spec of a product.
 */
public class SpecDetailsEntity {

    private int code;
    private String msg;
    /**
     * Null until setData is called, so check it before reading the goods fields.
     */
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

        private String goods_name;
        /**
         * A single string rather than a list, unlike the List<String> used for life_photos in
         * UserDetailsEntity.
         */
        private String images;
        private String price;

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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}

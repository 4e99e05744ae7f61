/*
 * Holds a list of spec entries, each with a goods id, name, money, image url and content, all as
 * strings. Both the wrapper and the entries implement Serializable, so the whole list can be
 * written as one object.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Specs being edited on the product screens.
 */
public class ShopSpecEntity implements Serializable {

    /**
     * Null until setDataBean is called. Writing the wrapper through Java serialization also writes
     * every entry, so the list implementation must itself be serializable.
     */
    private List<DataBean> dataBean;

    public List<DataBean> getDataBean() {
        return dataBean;
    }

    public void setDataBean(List<DataBean> dataBean) {
        this.dataBean = dataBean;
    }

    public static class DataBean implements Serializable {

        private String goods_id;
        private String name;
        /**
         * money is text; parse it before any arithmetic.
         */
        private String money;
        private String imageurl;
        private String content;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getImageurl() {
            return imageurl;
        }

        public void setImageurl(String imageurl) {
            this.imageurl = imageurl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

/*
 * Holds a status code, a message and one DataBean with the order's fields and three sub-objects:
 * the parent goods, the qun and the user. Each member is reached through a plain getter and
 * setter, with no checks or derived values between them. The outer class and all nested classes
 * implement Serializable, so the whole graph can be written with Java serialization. A nested type
 * that dropped the interface would make that write throw NotSerializableException.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.io.Serializable;

/**
 * Order detail.
 */
public class OnGoingOrderEntity implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set, so data must be checked before any of its getters are called, or the call
     * throws NullPointerException.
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

    /**
     * With no serialVersionUID declared, the JVM computes one from the class shape. Adding,
     * removing or retyping a field changes it, and objects written before then fail to read back
     * with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        /**
         * id is a String here while OrderListEntity.DataBean keeps id as an int. Moving ids
         * between them needs Integer.parseInt, which throws NumberFormatException on non-digit
         * text.
         */
        private String id;
        private String order_no;
        private int order_type;
        private String order_status;
        private String goods_name;
        private String parent_goods_name;
        private int parent_good_id;
        /**
         * total_num is an int here but a String in OrderListEntity.DataBean; when never set it
         * reads 0, which looks the same as a real zero.
         */
        private int total_num;
        /**
         * Prices are Strings, so no rounding happens here. For arithmetic, new
         * java.math.BigDecimal(total_price) keeps decimals exact, e.g. "12.50" minus "0.30" gives
         * 12.20.
         */
        private String total_price;
        private String pay_price;
        private String pay_type;
        private String pre_fanx;
        private int is_refund;
        /**
         * createtime and pay_time are ints, so neither can exceed 2147483647, and both read 0 when
         * never set.
         */
        private int createtime;
        private int pay_time;
        /**
         * vilid_time is spelled as it stands, unlike valid_time in OrderListEntity.DataBean, so
         * code copying between the two must map the names itself.
         */
        private String vilid_time;
        /**
         * These three objects stay null until set. Chains such as
         * getParent_goods().getDeletetime() therefore throw NullPointerException when the parent
         * part was never filled.
         */
        private ParentGoodsBean parent_goods;
        private QunBean qun;
        private UserBean user;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public int getOrder_type() {
            return order_type;
        }

        public void setOrder_type(int order_type) {
            this.order_type = order_type;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getParent_goods_name() {
            return parent_goods_name;
        }

        public void setParent_goods_name(String parent_goods_name) {
            this.parent_goods_name = parent_goods_name;
        }

        public int getParent_good_id() {
            return parent_good_id;
        }

        public void setParent_good_id(int parent_good_id) {
            this.parent_good_id = parent_good_id;
        }

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getPre_fanx() {
            return pre_fanx;
        }

        public void setPre_fanx(String pre_fanx) {
            this.pre_fanx = pre_fanx;
        }

        public int getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(int is_refund) {
            this.is_refund = is_refund;
        }

        public int getCreatetime() {
            return createtime;
        }

        public void setCreatetime(int createtime) {
            this.createtime = createtime;
        }

        public int getPay_time() {
            return pay_time;
        }

        public void setPay_time(int pay_time) {
            this.pay_time = pay_time;
        }

        public String getVilid_time() {
            return vilid_time;
        }

        public void setVilid_time(String vilid_time) {
            this.vilid_time = vilid_time;
        }

        public ParentGoodsBean getParent_goods() {
            return parent_goods;
        }

        public void setParent_goods(ParentGoodsBean parent_goods) {
            this.parent_goods = parent_goods;
        }

        public QunBean getQun() {
            return qun;
        }

        public void setQun(QunBean qun) {
            this.qun = qun;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public static class ParentGoodsBean implements Serializable {

            private String deletetime;

            public String getDeletetime() {
                return deletetime;
            }

            public void setDeletetime(String deletetime) {
                this.deletetime = deletetime;
            }
        }

        /**
         * lat and lng are Strings, so using them as numbers needs Double.parseDouble. It throws
         * NumberFormatException on non-numeric text and NullPointerException on null.
         */
        public static class QunBean implements Serializable {

            private String name;
            private String image;
            private String address;
            private String lat;
            private String lng;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }

        /**
         * Holds only the mobile string, stored as given with no format check.
         */
        public static class UserBean implements Serializable {

            private String mobile;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}

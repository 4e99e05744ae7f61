/*
 * Holds a product-list reply: code, msg and a data list of DataBean rows, each with a nested qun
 * and today_set object. It is a plain bean with getters and setters and no logic. Missing int
 * fields read as 0, and missing strings or objects read as null. This is the same code/msg/data
 * envelope that MineWalletActivity checks on BalanceEntity, where code 1 is success.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Product list of the group-buy feeds.
 */
public class AssembleListEntity {

    private int code;
    private String msg;
    /**
     * Stays null, not empty, when nothing fills it; only the setter or a parser sets it.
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

    /**
     * One product row. Prices are kept as strings, so they show exactly as received and must be
     * parsed before any arithmetic. id and is_pg are ints.
     */
    public static class DataBean {

        private int id;
        private String goods_name;
        private String images;
        private int is_pg;
        private String min_price;
        private String min_pgprice;
        private String min_tgprice;
        /**
         * qun and today_set use this class's own nested types, not the ones in GoodsDetailEntitiy,
         * even where their fields coincide. A row's objects therefore cannot be handed to code
         * that expects the detail's types.
         */
        private QunBean qun;
        private TodaySetBean today_set;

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

        public String getMin_tgprice() {
            return min_tgprice;
        }

        public void setMin_tgprice(String min_tgprice) {
            this.min_tgprice = min_tgprice;
        }

        public QunBean getQun() {
            return qun;
        }

        public void setQun(QunBean qun) {
            this.qun = qun;
        }

        public TodaySetBean getToday_set() {
            return today_set;
        }

        public void setToday_set(TodaySetBean today_set) {
            this.today_set = today_set;
        }

        /**
         * Compared with GoodsDetailEntitiy.DataBean.GunBean, this class adds lat, lng, hpd and
         * salenum and lacks label and tel.
         */
        public static class QunBean {

            private String name;
            private String image;
            private String address;
            /**
             * lat and lng are strings, so any numeric use has to parse them. A null or non-numeric
             * value fails at that parse, not here.
             */
            private String lat;
            private String lng;
            private String distance;
            private String hpd;
            /**
             * membercount and salenum are ints, so an absent count reads as 0 and cannot be told
             * apart from a real zero.
             */
            private int membercount;
            private int salenum;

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

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getHpd() {
                return hpd;
            }

            public void setHpd(String hpd) {
                this.hpd = hpd;
            }

            public int getMembercount() {
                return membercount;
            }

            public void setMembercount(int membercount) {
                this.membercount = membercount;
            }

            public int getSalenum() {
                return salenum;
            }

            public void setSalenum(int salenum) {
                this.salenum = salenum;
            }
        }

        /**
         * Has the same two fields as GoodsDetailEntitiy.DataBean.TodaySetBean, but it is a
         * separate class and is not Serializable.
         */
        public static class TodaySetBean {

            private int is_refund;
            /**
             * valid_time is held as the string received; nothing here parses it as a time.
             */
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
}

/*
 * Holds a product-detail reply: code, msg and one DataBean with nested qun and today_set objects.
 * Every class here implements Serializable, so the whole reply can go through Java serialization,
 * for example via Bundle.putSerializable. None of them declares serialVersionUID, so the id is
 * computed from each class's shape, and changing fields makes earlier serialized copies
 * unreadable. A new object-typed field must also be Serializable, or writing throws
 * NotSerializableException.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.io.Serializable;

/**
 * Product detail.
 */
public class GoodsDetailEntitiy implements Serializable {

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

    public static class DataBean implements Serializable {

        private int id;
        /**
         * qun_id is kept as an int next to the qun object, and that nested object carries no id of
         * its own.
         */
        private int qun_id;
        private String goods_name;
        /**
         * images and video are single strings as received; nothing here splits or checks them.
         */
        private String images;
        private String video;
        private String content;
        private int is_pg;
        /**
         * Prices are strings, so they show as sent and need parsing before any arithmetic. Unlike
         * AssembleListEntity.DataBean, this class has no min_pgprice.
         */
        private String min_price;
        private String min_tgprice;
        /**
         * An int, so a missing count reads as 0.
         */
        private int comment_count;
        private GunBean qun;
        private TodaySetBean today_set;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getQun_id() {
            return qun_id;
        }

        public void setQun_id(int qun_id) {
            this.qun_id = qun_id;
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

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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

        public String getMin_tgprice() {
            return min_tgprice;
        }

        public void setMin_tgprice(String min_tgprice) {
            this.min_tgprice = min_tgprice;
        }

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        public GunBean getQun() {
            return qun;
        }

        public void setQun(GunBean qun) {
            this.qun = qun;
        }

        public TodaySetBean getToday_set() {
            return today_set;
        }

        public void setToday_set(TodaySetBean today_set) {
            this.today_set = today_set;
        }

        /**
         * Stored in the field qun. Compared with AssembleListEntity.DataBean.QunBean, it adds
         * label and tel and lacks lat, lng, hpd and salenum, so the two are not interchangeable.
         */
        public static class GunBean implements Serializable {

            private String name;
            private String image;
            private String address;
            private String distance;
            private String label;
            private String tel;
            private int membercount;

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

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public int getMembercount() {
                return membercount;
            }

            public void setMembercount(int membercount) {
                this.membercount = membercount;
            }
        }

        /**
         * Has the same fields as AssembleListEntity's TodaySetBean, but this one is Serializable
         * and the two are separate types.
         */
        public static class TodaySetBean implements Serializable {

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
}

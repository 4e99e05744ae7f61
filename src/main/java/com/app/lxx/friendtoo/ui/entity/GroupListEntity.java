/*
 * Models a community-list response: a code and msg envelope around a list of DataBean entries.
 * Each entry carries identity, display, rating and count fields, plus an optional order summary
 * (with its own user) and an optional zixun item. All classes implement Serializable, so the same
 * rule holds as in GroupDetailEntity: every value reached, including the raw chat list's elements,
 * must be serializable for the graph to be written.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Community list item.
 */
public class GroupListEntity implements Serializable {

    private int code;
    private String msg;
    /**
     * data is null when unset. Iterating it needs a null check first.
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

    public static class DataBean implements Serializable {

        /**
         * id and qun_id are separate ints that both read as 0 when unset.
         */
        private int id;
        private int qun_id;
        private String name;
        private String image;
        private String labels;
        private String qun_num;
        private String distance;
        private String createtime;
        /**
         * hpd is a float and membercount an int here, while GroupDetailEntity.DataBean keeps both
         * as Strings. Passing a value from one to the other needs String.valueOf or parsing.
         */
        private float hpd;
        /**
         * is_qz, monthsales and today_count are ints that default to 0.
         */
        private int is_qz;
        private int membercount;
        private int monthsales;
        private int today_count;
        /**
         * chat is a raw List, so its elements come back as Object and must be cast. Any element
         * type can be added without a compile error, and serializing this bean needs each element
         * to be serializable.
         */
        private List chat;
        /**
         * order and zixun are independent and each may be null, so callers check them separately
         * before reading nested fields.
         */
        private OrderBean order;
        private ZixunBean zixun;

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

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public String getQun_num() {
            return qun_num;
        }

        public void setQun_num(String qun_num) {
            this.qun_num = qun_num;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public float getHpd() {
            return hpd;
        }

        public void setHpd(float hpd) {
            this.hpd = hpd;
        }

        public int getIs_qz() {
            return is_qz;
        }

        public void setIs_qz(int is_qz) {
            this.is_qz = is_qz;
        }

        public int getMembercount() {
            return membercount;
        }

        public void setMembercount(int membercount) {
            this.membercount = membercount;
        }

        public int getMonthsales() {
            return monthsales;
        }

        public void setMonthsales(int monthsales) {
            this.monthsales = monthsales;
        }

        public int getToday_count() {
            return today_count;
        }

        public void setToday_count(int today_count) {
            this.today_count = today_count;
        }

        public List getChat() {
            return chat;
        }

        public void setChat(List chat) {
            this.chat = chat;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public ZixunBean getZixun() {
            return zixun;
        }

        public void setZixun(ZixunBean zixun) {
            this.zixun = zixun;
        }

        /**
         * A single order summary for a list entry. order_type is an int, while order_status and
         * total_price are Strings. reserve_time here is one String rather than a list of slot
         * objects.
         */
        public static class OrderBean implements Serializable {

            private int order_type;
            private String order_status;
            private String goods_name;
            private String parent_goods_name;
            private String reserve_time;
            private int total_num;
            /**
             * total_price is a String alongside the int total_num. Any arithmetic with them needs
             * the price parsed first, and a null or non-numeric value makes that parse throw.
             */
            private String total_price;
            private UserBean user;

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

            public String getReserve_time() {
                return reserve_time;
            }

            public void setReserve_time(String reserve_time) {
                this.reserve_time = reserve_time;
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

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * Holds only nickname and avatar. It is a separate class from both UserBean types in
             * GroupDetailEntity, so objects cannot be passed between them.
             */
            public static class UserBean implements Serializable {

                private String nickname;
                private String avatar;

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }
            }
        }

        /**
         * A single item attached to a list entry. title, image and jg_time are stored as given,
         * and number is an int that reads as 0 when unset.
         */
        public static class ZixunBean implements Serializable {

            private int id;
            private String title;
            private String image;
            private int number;
            private String jg_time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }

            public String getJg_time() {
                return jg_time;
            }

            public void setJg_time(String jg_time) {
                this.jg_time = jg_time;
            }
        }
    }
}

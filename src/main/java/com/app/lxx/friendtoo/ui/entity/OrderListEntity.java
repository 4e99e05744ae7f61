/*
 * Holds a status code, a message and a list of DataBean orders. Each order carries flat fields
 * plus five nested parts: a qun with a name, a litestoregoods with an id and an image string, a
 * combination with people counts and a time string, a list of pinks each pointing at a user, and a
 * today_set holding reserve-time entries. Every class implements Serializable, so the whole list
 * can be written with Java serialization. Every nested type must keep doing so, or the write
 * throws NotSerializableException. No class computes or checks anything.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * My orders.
 */
public class OrderListEntity implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until set, and it may also arrive as an empty list; iterating a null list throws
     * NullPointerException, so callers check before looping.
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
     * With no serialVersionUID declared, any field change alters the computed one, so objects
     * serialized before the change fail to read back with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        /**
         * id is an int here, while OnGoingOrderEntity.DataBean stores its id as a String; an unset
         * id reads 0.
         */
        private int id;
        private String order_no;
        private int order_type;
        private String show_status;
        private String goods_name;
        private String parent_goods_name;
        /**
         * pay_price and total_price are Strings; for arithmetic parse them with
         * java.math.BigDecimal, e.g. new BigDecimal("9.90").add(new BigDecimal("0.10")) gives
         * 10.00 exactly.
         */
        private String pay_price;
        private String pre_fanx;
        /**
         * total_num is a String here but an int in OnGoingOrderEntity.DataBean. Copying between
         * them needs Integer.parseInt, which throws NumberFormatException on non-digit text.
         */
        private String total_num;
        private String total_price;
        private int is_refund;
        /**
         * pg_endtime is an int, so its largest value is 2147483647, and an unset field reads 0,
         * the same as a real zero.
         */
        private int pg_endtime;
        /**
         * This reserve_time is a single String, whereas TodaySetBean.reserve_time is a List of
         * ReserveTimeBean; the two share a key name but not a type.
         */
        private String reserve_time;
        /**
         * valid_time is spelled normally here, while OnGoingOrderEntity.DataBean uses vilid_time,
         * so code moving between the two must map the names by hand.
         */
        private String valid_time;
        private QunBean qun;
        private LitestoregoodsBean litestoregoods;
        private CombinationBean combination;
        /**
         * Null until set; only a non-null list can be iterated, and each PinksBean in it may
         * itself hold a null user.
         */
        private List<PinksBean> pinks;
        /**
         * today_set here is a TodaySetBean with a reserve-time list. ParentGoodsEntity.DataBean's
         * today_set is instead a TimeSetBean with is_refund and valid_time, so the same key name
         * carries different shapes.
         */
        private TodaySetBean today_set;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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

        public String getShow_status() {
            return show_status;
        }

        public void setShow_status(String show_status) {
            this.show_status = show_status;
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

        public String getPay_price() {
            return pay_price;
        }

        public void setPay_price(String pay_price) {
            this.pay_price = pay_price;
        }

        public String getPre_fanx() {
            return pre_fanx;
        }

        public void setPre_fanx(String pre_fanx) {
            this.pre_fanx = pre_fanx;
        }

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public String getTotal_price() {
            return total_price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public int getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(int is_refund) {
            this.is_refund = is_refund;
        }

        public int getPg_endtime() {
            return pg_endtime;
        }

        public void setPg_endtime(int pg_endtime) {
            this.pg_endtime = pg_endtime;
        }

        public String getReserve_time() {
            return reserve_time;
        }

        public void setReserve_time(String reserve_time) {
            this.reserve_time = reserve_time;
        }

        public String getValid_time() {
            return valid_time;
        }

        public void setValid_time(String valid_time) {
            this.valid_time = valid_time;
        }

        public QunBean getQun() {
            return qun;
        }

        public void setQun(QunBean qun) {
            this.qun = qun;
        }

        public LitestoregoodsBean getLitestoregoods() {
            return litestoregoods;
        }

        public void setLitestoregoods(LitestoregoodsBean litestoregoods) {
            this.litestoregoods = litestoregoods;
        }

        public CombinationBean getCombination() {
            return combination;
        }

        public void setCombination(CombinationBean combination) {
            this.combination = combination;
        }

        public List<PinksBean> getPinks() {
            return pinks;
        }

        public void setPinks(List<PinksBean> pinks) {
            this.pinks = pinks;
        }

        public TodaySetBean getToday_set() {
            return today_set;
        }

        public void setToday_set(TodaySetBean today_set) {
            this.today_set = today_set;
        }

        public static class QunBean implements Serializable {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * images is a single String even though its name is plural; the class neither splits nor
         * checks it.
         */
        public static class LitestoregoodsBean implements Serializable {

            private int goods_id;
            private String images;

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
            }

            public String getImages() {
                return images;
            }

            public void setImages(String images) {
                this.images = images;
            }
        }

        /**
         * people and pink_peaple are independent ints, and nothing here keeps one within the
         * other. pink_peaple is spelled as it stands in the accessor names too.
         */
        public static class CombinationBean implements Serializable {

            private int id;
            private int people;
            private int pink_peaple;
            private String validtime_str;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getPeople() {
                return people;
            }

            public void setPeople(int people) {
                this.people = people;
            }

            public int getPink_peaple() {
                return pink_peaple;
            }

            public void setPink_peaple(int pink_peaple) {
                this.pink_peaple = pink_peaple;
            }

            public String getValidtime_str() {
                return validtime_str;
            }

            public void setValidtime_str(String validtime_str) {
                this.validtime_str = validtime_str;
            }
        }

        /**
         * Each entry pairs a time_str with a nested UserBean that is null until set, so a call
         * such as getUser().getNickname() must be guarded.
         */
        public static class PinksBean implements Serializable {

            private String time_str;
            private UserBean user;

            public String getTime_str() {
                return time_str;
            }

            public void setTime_str(String time_str) {
                this.time_str = time_str;
            }

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * This UserBean belongs to PinksBean and is distinct from
             * OnGoingOrderEntity.DataBean.UserBean, which holds only a mobile; import the right
             * nested class when both are in scope.
             */
            public static class UserBean implements Serializable {

                private int id;
                private String nickname;
                private String avatar;
                /**
                 * gender is an int with no range check, and age is a String, so comparing ages as
                 * numbers needs parsing first.
                 */
                private int gender;
                private String age;
                private String constellation;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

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

                public int getGender() {
                    return gender;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public String getAge() {
                    return age;
                }

                public void setAge(String age) {
                    this.age = age;
                }

                public String getConstellation() {
                    return constellation;
                }

                public void setConstellation(String constellation) {
                    this.constellation = constellation;
                }
            }
        }

        public static class TodaySetBean implements Serializable {

            private List<ReserveTimeBean> reserve_time;

            public List<ReserveTimeBean> getReserve_time() {
                return reserve_time;
            }

            public void setReserve_time(List<ReserveTimeBean> reserve_time) {
                this.reserve_time = reserve_time;
            }

            /**
             * is_select is an int rather than a boolean; the class keeps whatever value arrives,
             * and an unset entry reads 0.
             */
            public static class ReserveTimeBean implements Serializable {

                private String time;
                private int is_select;

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public int getIs_select() {
                    return is_select;
                }

                public void setIs_select(int is_select) {
                    this.is_select = is_select;
                }
            }
        }
    }
}

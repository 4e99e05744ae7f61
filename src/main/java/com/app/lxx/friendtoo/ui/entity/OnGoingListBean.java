/*
 * Holds a list result of an int code, a text msg and entries that each pair a type string and an
 * int source_id with a deep info object. info gathers order fields (id, order_type, order_status,
 * names, prices, counts, reserve_time) and five nested parts: qun, litestoregoods, combination, a
 * pinks list whose rows wrap a user, and today_set, which holds its own list of reserve_time rows.
 * Every class here implements Serializable, so an instance can be written whole with Java
 * serialization as long as each object it reaches is serializable too. Nothing is computed or
 * checked, and any reference at any level may be null.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Orders in progress.
 */
public class OnGoingListBean implements Serializable {

    /**
     * No serialVersionUID is declared in any class here, so the runtime computes one from each
     * class's structure. Adding, removing or retyping a member changes that value, and data
     * serialized before the change then fails to deserialize with InvalidClassException. code and
     * msg are included in serialization because they are neither static nor transient.
     */
    private int code;
    private String msg;
    /**
     * The declared type List is not itself Serializable. Serialization succeeds only if the list
     * instance passed to setData is of a serializable class and holds serializable DataBean
     * objects; otherwise writeObject throws NotSerializableException.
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
     * Being static, it holds no hidden reference to an outer OnGoingListBean, so it can be created
     * and serialized on its own.
     */
    public static class DataBean implements Serializable {

        private String type;
        /**
         * source_id is an int beside the type string, and this class ties neither of them to which
         * parts of info are filled.
         */
        private int source_id;
        /**
         * info is null until setInfo is called, so every read beneath it needs a null check on
         * info first.
         */
        private InfoBean info;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getSource_id() {
            return source_id;
        }

        public void setSource_id(int source_id) {
            this.source_id = source_id;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Collects the order fields and the five nested parts. Each part is a separate object, so
         * getQun, getLitestoregoods, getCombination, getPinks and getToday_set can each return
         * null independently of the others.
         */
        public static class InfoBean implements Serializable {

            private int id;
            /**
             * order_type is an int while order_status is a String, so the first is compared with
             * == and the second with equals.
             */
            private int order_type;
            private String order_status;
            private String goods_name;
            private String parent_goods_name;
            /**
             * pay_price and pre_fanx are text and no arithmetic happens here, so any sum or
             * comparison must parse them and handle null.
             */
            private String pay_price;
            private String pre_fanx;
            /**
             * total_num and is_refund are ints and read 0 when absent, which looks the same as an
             * explicit 0.
             */
            private int total_num;
            private int is_refund;
            /**
             * This reserve_time is a single String on info and is separate from the reserve_time
             * list inside today_set. The two share a name but have different types, and nothing
             * here keeps them in step.
             */
            private String reserve_time;
            private QunBean qun;
            private LitestoregoodsBean litestoregoods;
            private CombinationBean combination;
            /**
             * Declared as List, so serializing info needs the list instance and each PinksBean in
             * it to be serializable; a null list is simply written as null.
             */
            private List<PinksBean> pinks;
            private TodaySetBean today_set;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public int getTotal_num() {
                return total_num;
            }

            public void setTotal_num(int total_num) {
                this.total_num = total_num;
            }

            public int getIs_refund() {
                return is_refund;
            }

            public void setIs_refund(int is_refund) {
                this.is_refund = is_refund;
            }

            public String getReserve_time() {
                return reserve_time;
            }

            public void setReserve_time(String reserve_time) {
                this.reserve_time = reserve_time;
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

            /**
             * name, image, tel and deletetime are all text and default to null, and nothing here
             * checks tel or deletetime.
             */
            public static class QunBean implements Serializable {

                private String name;
                private String image;
                private String tel;
                private String deletetime;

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

                public String getTel() {
                    return tel;
                }

                public void setTel(String tel) {
                    this.tel = tel;
                }

                public String getDeletetime() {
                    return deletetime;
                }

                public void setDeletetime(String deletetime) {
                    this.deletetime = deletetime;
                }
            }

            public static class LitestoregoodsBean implements Serializable {

                /**
                 * images is a single String, not a list, and this class does no splitting or
                 * parsing of it.
                 */
                private String images;

                public String getImages() {
                    return images;
                }

                public void setImages(String images) {
                    this.images = images;
                }
            }

            public static class CombinationBean implements Serializable {

                /**
                 * people and pink_peaple are independent ints; nothing here checks that one does
                 * not exceed the other, and both read 0 when unset.
                 */
                private int people;
                private int pink_peaple;
                /**
                 * The three validtime strings are stored as given, and none is derived from the
                 * others here.
                 */
                private String validtime_str;
                private String validtime_start_text;
                private String validtime_end_text;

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

                public String getValidtime_start_text() {
                    return validtime_start_text;
                }

                public void setValidtime_start_text(String validtime_start_text) {
                    this.validtime_start_text = validtime_start_text;
                }

                public String getValidtime_end_text() {
                    return validtime_end_text;
                }

                public void setValidtime_end_text(String validtime_end_text) {
                    this.validtime_end_text = validtime_end_text;
                }
            }

            /**
             * Each row holds a time_str and a user; the list order is whatever setPinks received,
             * because this class does no sorting.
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
                 * Another UserBean, sharing its simple name with others in this package but with
                 * its own fields. gender and age_switch are ints while age is a String, so an
                 * unset age reads null and an unset gender or age_switch reads 0.
                 */
                public static class UserBean implements Serializable {

                    private int id;
                    private String nickname;
                    private String avatar;
                    private int gender;
                    private String age;
                    private int age_switch;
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

                    public int getAge_switch() {
                        return age_switch;
                    }

                    public void setAge_switch(int age_switch) {
                        this.age_switch = age_switch;
                    }

                    public String getConstellation() {
                        return constellation;
                    }

                    public void setConstellation(String constellation) {
                        this.constellation = constellation;
                    }
                }
            }

            /**
             * Holds a date, a valid_time string and a list of ReserveTimeBean rows, and is
             * separate from the single reserve_time string on info.
             */
            public static class TodaySetBean implements Serializable {

                private String date;
                private String valid_time;
                /**
                 * The same serialization rule as the other List fields applies: the list instance
                 * and each ReserveTimeBean must be serializable.
                 */
                private List<ReserveTimeBean> reserve_time;

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public String getValid_time() {
                    return valid_time;
                }

                public void setValid_time(String valid_time) {
                    this.valid_time = valid_time;
                }

                public List<ReserveTimeBean> getReserve_time() {
                    return reserve_time;
                }

                public void setReserve_time(List<ReserveTimeBean> reserve_time) {
                    this.reserve_time = reserve_time;
                }

                /**
                 * Each row pairs a time string with an int is_select. Nothing here keeps is_select
                 * to 0 or 1 or limits how many rows have it set, so code reading these rows should
                 * not assume exactly one is selected.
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
}

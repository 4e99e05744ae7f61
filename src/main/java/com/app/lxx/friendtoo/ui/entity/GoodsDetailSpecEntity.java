/*
 * Models a product's spec response as a code and msg envelope around one DataBean payload. The
 * payload holds child products (childgoods), group-buy combinations, a per-day schedule
 * (time_json) and today's settings (today_set). Each combination nests one product summary
 * (litestoregoods) and a list of joined users (pinks), each reduced to an avatar. The classes hold
 * values only: a plain getter and setter pair per field, with no checks and no logic. The field
 * names are snake_case, so a reflective mapper that fills beans by field name would look for those
 * exact names, and renaming a field changes what it matches.
 */
package com.app.lxx.friendtoo.ui.entity;

import com.app.lxx.friendtoo.bean.ReserveTimeBean;
import java.util.List;

/**
 * Specs, group-buy combinations and reservation days of a product.
 */
public class GoodsDetailSpecEntity {

    /**
     * An absent code reads as 0 and an absent msg as null, so a missing code cannot be told apart
     * from an explicit 0.
     */
    private int code;
    private String msg;
    /**
     * data stays null until setData runs. A chain such as getData().getChildgoods().get(0) must
     * null-check each step, because every list and nested object here also starts as null.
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

        /**
         * This images value belongs to the whole payload. Each ChildgoodsBean and
         * LitestoregoodsBean carries its own separate images String.
         */
        private String images;
        private List<ChildgoodsBean> childgoods;
        private List<CombinationsBean> combinations;
        /**
         * time_json and today_set both hold lists of ReserveTimeBean imported from the bean
         * package. That is a different class from the ReserveTimeBean nested in
         * GoodsSevenEntity.DataBean, so a list of one type cannot be assigned to a field of the
         * other without copying.
         */
        private List<TimeJsonBean> time_json;
        private TodaySetBean today_set;

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public List<ChildgoodsBean> getChildgoods() {
            return childgoods;
        }

        public void setChildgoods(List<ChildgoodsBean> childgoods) {
            this.childgoods = childgoods;
        }

        public List<CombinationsBean> getCombinations() {
            return combinations;
        }

        public void setCombinations(List<CombinationsBean> combinations) {
            this.combinations = combinations;
        }

        public List<TimeJsonBean> getTime_json() {
            return time_json;
        }

        public void setTime_json(List<TimeJsonBean> time_json) {
            this.time_json = time_json;
        }

        public TodaySetBean getToday_set() {
            return today_set;
        }

        public void setToday_set(TodaySetBean today_set) {
            this.today_set = today_set;
        }

        /**
         * One element of the childgoods list. goods_id is its integer identifier, and the
         * remaining fields are kept as they were set.
         */
        public static class ChildgoodsBean {

            private int goods_id;
            private String goods_name;
            private String images;
            /**
             * price is a String, so comparing or adding prices needs parsing first. For example,
             * new BigDecimal("19.90") works, but a null or non-numeric value makes that parse
             * throw.
             */
            private String price;
            private String content;
            /**
             * sales_actual and validate_switch are ints that read as 0 when never set.
             */
            private int sales_actual;
            private int validate_switch;
            /**
             * click is false on every new instance and changes only through setClick.
             * CombinationsBean has the same flag, and nothing in these classes stops several
             * elements of one list from being marked true at once.
             */
            private boolean click;

            public int getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(int goods_id) {
                this.goods_id = goods_id;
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

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getSales_actual() {
                return sales_actual;
            }

            public void setSales_actual(int sales_actual) {
                this.sales_actual = sales_actual;
            }

            public int getValidate_switch() {
                return validate_switch;
            }

            public void setValidate_switch(int validate_switch) {
                this.validate_switch = validate_switch;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }

        /**
         * One element of the combinations list. Its litestoregoods object and pinks list each
         * start as null and are set independently of the other fields.
         */
        public static class CombinationsBean {

            private int id;
            private int goods_id;
            /**
             * people and pink_peaple are separate ints, both 0 by default. No code here relates
             * one to the other.
             */
            private int people;
            private int pink_peaple;
            /**
             * goods_price and min_price are Strings like ChildgoodsBean.price, so the same parsing
             * rule applies before any numeric use.
             */
            private String goods_price;
            private String min_price;
            /**
             * validtime_str is stored as given and never parsed here.
             */
            private String validtime_str;
            private LitestoregoodsBean litestoregoods;
            private List<PinksBean> pinks;
            private boolean click;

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

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getMin_price() {
                return min_price;
            }

            public void setMin_price(String min_price) {
                this.min_price = min_price;
            }

            public String getValidtime_str() {
                return validtime_str;
            }

            public void setValidtime_str(String validtime_str) {
                this.validtime_str = validtime_str;
            }

            public LitestoregoodsBean getLitestoregoods() {
                return litestoregoods;
            }

            public void setLitestoregoods(LitestoregoodsBean litestoregoods) {
                this.litestoregoods = litestoregoods;
            }

            public List<PinksBean> getPinks() {
                return pinks;
            }

            public void setPinks(List<PinksBean> pinks) {
                this.pinks = pinks;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }

            /**
             * Holds only a name and an image for the combination's product, separate from the
             * fields of ChildgoodsBean.
             */
            public static class LitestoregoodsBean {

                private String goods_name;
                private String images;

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
            }

            /**
             * Each element of pinks wraps one UserBean holding just an avatar. Reaching it takes
             * getPinks().get(i).getUser().getAvatar(), and each link may be null.
             */
            public static class PinksBean {

                private UserBean user;

                public UserBean getUser() {
                    return user;
                }

                public void setUser(UserBean user) {
                    this.user = user;
                }

                public static class UserBean {

                    private String avatar;

                    public String getAvatar() {
                        return avatar;
                    }

                    public void setAvatar(String avatar) {
                        this.avatar = avatar;
                    }
                }
            }
        }

        /**
         * One day of the time_json schedule. date, day and week are display Strings, and
         * reserve_time lists that day's slots.
         */
        public static class TimeJsonBean {

            /**
             * is_today is an int here, so code tests it with == rather than a string compare.
             */
            private int is_today;
            private String date;
            private String day;
            private String week;
            private List<ReserveTimeBean> reserve_time;

            public int getIs_today() {
                return is_today;
            }

            public void setIs_today(int is_today) {
                this.is_today = is_today;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getDay() {
                return day;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public List<ReserveTimeBean> getReserve_time() {
                return reserve_time;
            }

            public void setReserve_time(List<ReserveTimeBean> reserve_time) {
                this.reserve_time = reserve_time;
            }
        }

        /**
         * Settings for the current day, with their own reserve_time list alongside the one in each
         * TimeJsonBean.
         */
        public static class TodaySetBean {

            /**
             * is_refund is an int here but a String in GoodsSevenEntity.DataBean. A test written
             * as is_refund == 1 for this class will not compile against that one, which needs
             * "1".equals(...).
             */
            private int is_refund;
            private String valid_time;
            private List<ReserveTimeBean> reserve_time;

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

            public List<ReserveTimeBean> getReserve_time() {
                return reserve_time;
            }

            public void setReserve_time(List<ReserveTimeBean> reserve_time) {
                this.reserve_time = reserve_time;
            }
        }
    }
}

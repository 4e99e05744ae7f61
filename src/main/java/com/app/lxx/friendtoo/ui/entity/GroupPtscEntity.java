/*
 * Models one response as nested plain beans. The top level carries code, msg, time and a list of
 * DataBean records. Each DataBean holds its own scalar fields plus ParentGoodBean, QunBean and
 * LitestoregoodsBean objects, and ParentGoodBean holds one TodaySetBean and a list of
 * TimeJsonBean. Every class only stores values through getters and setters: nothing validates,
 * converts or links fields, so related fields agree only if whoever fills them makes them agree.
 * Fields typed Object accept any value and must be cast by the reader.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

public class GroupPtscEntity {

    /**
     * Primitive int, so it reads 0 when never set; a missing code cannot be told apart from a real
     * 0.
     */
    private int code;
    private String msg;
    private String time;
    /**
     * Null until setData is called; getData hands back this same list object, so changes to it
     * show up in the entity.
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One element of data. Numeric fields and their _text partners, such as create_time with
     * create_time_text and end_time with end_time_text, are stored separately, and setting one
     * never updates the other.
     */
    public static class DataBean {

        private int id;
        private int goods_id;
        private int qun_id;
        /**
         * Spelled people here, while pink_peaple and remain_peaple keep the other spelling; any
         * by-name mapping must match each spelling exactly.
         */
        private int people;
        /**
         * Prices are kept as Strings, here and in goods_price, so they need parsing before they
         * are compared or summed.
         */
        private String min_price;
        private int sales;
        /**
         * An int, like end_time and validtime_start, so none of them can hold a value above
         * 2147483647.
         */
        private int create_time;
        private int browse;
        /**
         * Typed Object, unlike the int time fields, so it may be null or of any type;
         * use_time_text is a separate String.
         */
        private Object use_time;
        private int week_tb;
        /**
         * validtime_start is an int that reads 0 when unset, while validtime_end below is an
         * Object that reads null, so the two need different empty checks.
         */
        private int validtime_start;
        /**
         * Both switches are plain ints, and no allowed range is enforced here.
         */
        private int refund_switch;
        private int reserve_switch;
        /**
         * A plain String whose contents this class never parses.
         */
        private String reserve_time;
        private String goods_price;
        private int pink_peaple;
        private int end_time;
        private int remain_peaple;
        private Object validtime_end;
        /**
         * Kept apart from the parent_good object, and nothing keeps parent_good.getId() equal to
         * this value.
         */
        private int parent_good_id;
        /**
         * The three nested objects are null until set, so callers must check them before calling
         * their getters.
         */
        private ParentGoodBean parent_good;
        private QunBean qun;
        private LitestoregoodsBean litestoregoods;
        private String create_time_text;
        private String use_time_text;
        private String validtime_start_text;
        private String validtime_end_text;
        /**
         * A standalone String, not built from validtime_start_text or validtime_end_text.
         */
        private String validtime_str;
        private String end_time_text;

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

        public int getPeople() {
            return people;
        }

        public void setPeople(int people) {
            this.people = people;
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

        public Object getUse_time() {
            return use_time;
        }

        public void setUse_time(Object use_time) {
            this.use_time = use_time;
        }

        public int getWeek_tb() {
            return week_tb;
        }

        public void setWeek_tb(int week_tb) {
            this.week_tb = week_tb;
        }

        public int getValidtime_start() {
            return validtime_start;
        }

        public void setValidtime_start(int validtime_start) {
            this.validtime_start = validtime_start;
        }

        public int getRefund_switch() {
            return refund_switch;
        }

        public void setRefund_switch(int refund_switch) {
            this.refund_switch = refund_switch;
        }

        public int getReserve_switch() {
            return reserve_switch;
        }

        public void setReserve_switch(int reserve_switch) {
            this.reserve_switch = reserve_switch;
        }

        public String getReserve_time() {
            return reserve_time;
        }

        public void setReserve_time(String reserve_time) {
            this.reserve_time = reserve_time;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public int getPink_peaple() {
            return pink_peaple;
        }

        public void setPink_peaple(int pink_peaple) {
            this.pink_peaple = pink_peaple;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public int getRemain_peaple() {
            return remain_peaple;
        }

        public void setRemain_peaple(int remain_peaple) {
            this.remain_peaple = remain_peaple;
        }

        public Object getValidtime_end() {
            return validtime_end;
        }

        public void setValidtime_end(Object validtime_end) {
            this.validtime_end = validtime_end;
        }

        public int getParent_good_id() {
            return parent_good_id;
        }

        public void setParent_good_id(int parent_good_id) {
            this.parent_good_id = parent_good_id;
        }

        public ParentGoodBean getParent_good() {
            return parent_good;
        }

        public void setParent_good(ParentGoodBean parent_good) {
            this.parent_good = parent_good;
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

        public String getCreate_time_text() {
            return create_time_text;
        }

        public void setCreate_time_text(String create_time_text) {
            this.create_time_text = create_time_text;
        }

        public String getUse_time_text() {
            return use_time_text;
        }

        public void setUse_time_text(String use_time_text) {
            this.use_time_text = use_time_text;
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

        public String getValidtime_str() {
            return validtime_str;
        }

        public void setValidtime_str(String validtime_str) {
            this.validtime_str = validtime_str;
        }

        public String getEnd_time_text() {
            return end_time_text;
        }

        public void setEnd_time_text(String end_time_text) {
            this.end_time_text = end_time_text;
        }

        /**
         * The record under parent_good. create_time, min_price, audit, update_time and sales are
         * Object here, while DataBean keeps its own min_price as a String and sales as an int, so
         * the same names have different types in the two classes.
         */
        public static class ParentGoodBean {

            private int id;
            private String goods_name;
            private String images;
            private String content;
            private int qun_id;
            private Object create_time;
            /**
             * An int that reads 0 when unset.
             */
            private int is_pg;
            private Object min_price;
            private Object audit;
            private Object update_time;
            private Object sales;
            /**
             * today_set is one TodaySetBean, while time_json is a list of TimeJsonBean with the
             * same fields. Either may be null.
             */
            private TodaySetBean today_set;
            private List<TimeJsonBean> time_json;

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

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getQun_id() {
                return qun_id;
            }

            public void setQun_id(int qun_id) {
                this.qun_id = qun_id;
            }

            public Object getCreate_time() {
                return create_time;
            }

            public void setCreate_time(Object create_time) {
                this.create_time = create_time;
            }

            public int getIs_pg() {
                return is_pg;
            }

            public void setIs_pg(int is_pg) {
                this.is_pg = is_pg;
            }

            public Object getMin_price() {
                return min_price;
            }

            public void setMin_price(Object min_price) {
                this.min_price = min_price;
            }

            public Object getAudit() {
                return audit;
            }

            public void setAudit(Object audit) {
                this.audit = audit;
            }

            public Object getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(Object update_time) {
                this.update_time = update_time;
            }

            public Object getSales() {
                return sales;
            }

            public void setSales(Object sales) {
                this.sales = sales;
            }

            public TodaySetBean getToday_set() {
                return today_set;
            }

            public void setToday_set(TodaySetBean today_set) {
                this.today_set = today_set;
            }

            public List<TimeJsonBean> getTime_json() {
                return time_json;
            }

            public void setTime_json(List<TimeJsonBean> time_json) {
                this.time_json = time_json;
            }

            /**
             * Has the same eight fields as TimeJsonBean but is a separate class, so it cannot be
             * added to time_json without copying each field into a TimeJsonBean.
             */
            public static class TodaySetBean {

                private String date;
                private String day;
                private String week;
                private String week_num;
                private String valid_time;
                private String reserve_time;
                /**
                 * is_refund and is_today are ints that read 0 when never set.
                 */
                private int is_refund;
                private int is_today;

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

                public String getWeek_num() {
                    return week_num;
                }

                public void setWeek_num(String week_num) {
                    this.week_num = week_num;
                }

                public String getValid_time() {
                    return valid_time;
                }

                public void setValid_time(String valid_time) {
                    this.valid_time = valid_time;
                }

                public String getReserve_time() {
                    return reserve_time;
                }

                public void setReserve_time(String reserve_time) {
                    this.reserve_time = reserve_time;
                }

                public int getIs_refund() {
                    return is_refund;
                }

                public void setIs_refund(int is_refund) {
                    this.is_refund = is_refund;
                }
            }

            /**
             * One element of time_json. Its date, day, week, week_num, valid_time and reserve_time
             * are Strings, with no format checked here.
             */
            public static class TimeJsonBean {

                private String date;
                private String day;
                private String week;
                private String week_num;
                private String valid_time;
                private String reserve_time;
                private int is_refund;
                private int is_today;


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

                public String getWeek_num() {
                    return week_num;
                }

                public void setWeek_num(String week_num) {
                    this.week_num = week_num;
                }

                public String getValid_time() {
                    return valid_time;
                }

                public void setValid_time(String valid_time) {
                    this.valid_time = valid_time;
                }

                public String getReserve_time() {
                    return reserve_time;
                }

                public void setReserve_time(String reserve_time) {
                    this.reserve_time = reserve_time;
                }

                public int getIs_refund() {
                    return is_refund;
                }

                public void setIs_refund(int is_refund) {
                    this.is_refund = is_refund;
                }
            }
        }

        /**
         * The record under qun. lat and lng are doubles that read 0.0 when unset, and distance is
         * a separate String that is not computed from them here.
         */
        public static class QunBean {

            private String name;
            private String info;
            private double lat;
            private double lng;
            private String address;
            /**
             * Counts kept as ints that read 0 when unset.
             */
            private int salenum;
            private int membercount;
            private int hpd;
            private String distance;
            private String type_text;
            private String state_text;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public double getLat() {
                return lat;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public double getLng() {
                return lng;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public int getSalenum() {
                return salenum;
            }

            public void setSalenum(int salenum) {
                this.salenum = salenum;
            }

            public int getMembercount() {
                return membercount;
            }

            public void setMembercount(int membercount) {
                this.membercount = membercount;
            }

            public int getHpd() {
                return hpd;
            }

            public void setHpd(int hpd) {
                this.hpd = hpd;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getType_text() {
                return type_text;
            }

            public void setType_text(String type_text) {
                this.type_text = type_text;
            }

            public String getState_text() {
                return state_text;
            }

            public void setState_text(String state_text) {
                this.state_text = state_text;
            }
        }

        /**
         * The record under litestoregoods. Its time_json is a String, whereas
         * ParentGoodBean.time_json is a List of TimeJsonBean; the names match but the types do
         * not, and nothing here turns the String into that list.
         */
        public static class LitestoregoodsBean {

            private String goods_name;
            private String images;
            /**
             * Kept as a String, like the other prices, so it must be parsed before any arithmetic.
             */
            private String price;
            private String time_json;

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

            public String getTime_json() {
                return time_json;
            }

            public void setTime_json(String time_json) {
                this.time_json = time_json;
            }

        }
    }
}

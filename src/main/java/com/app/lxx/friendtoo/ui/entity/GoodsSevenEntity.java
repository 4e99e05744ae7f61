/*
 * Models a response whose data is a list of day entries. Each day has date labels, refund and
 * validity values, and a list of time slots that each carry a selection flag. The only logic is
 * check(), which reports whether any slot of a day is selected. The nested ReserveTimeBean belongs
 * to this class and is distinct from the one GoodsDetailSpecEntity imports.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Reservation settings of a product for the next seven days.
 */
public class GoodsSevenEntity {

    private int code;
    private String msg;
    /**
     * data is null when unset. A null list and an empty list are different cases for any caller
     * that iterates it.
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

    public static class DataBean {

        private int is_today;
        private String date;
        private String day;
        private String week;
        /**
         * week_num and is_refund are Strings, unlike the int is_today and the int is_refund in
         * GoodsDetailSpecEntity.TodaySetBean. Compare them as strings.
         */
        private String week_num;
        private String is_refund;
        private String valid_time;
        private List<ReserveTimeBean> reserve_time;

        /**
         * Returns true as soon as one slot has is_select equal to "1", and false otherwise,
         * including when the list is null or empty. For example, slots marked "0" and "1" give
         * true at the second slot, slots marked "0" and null give false, and an empty list gives
         * false.
         */
        public boolean check() {
            if (reserve_time == null) {
                return false;
            }
            for (ReserveTimeBean bean : reserve_time) {
                // equals is called on the literal, so a slot whose is_select is null counts as
                // unselected instead of throwing.
                if ("1".equals(bean.getIs_select())) {
                    return true;
                }
            }
            return false;
        }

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

        public String getIs_refund() {
            return is_refund;
        }

        public void setIs_refund(String is_refund) {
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

        /**
         * A nested type with only time and is_select, both Strings. Other classes name it
         * GoodsSevenEntity.DataBean.ReserveTimeBean.
         */
        public static class ReserveTimeBean {

            private String time;
            private String is_select;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getIs_select() {
                return is_select;
            }

            public void setIs_select(String is_select) {
                this.is_select = is_select;
            }
        }
    }
}

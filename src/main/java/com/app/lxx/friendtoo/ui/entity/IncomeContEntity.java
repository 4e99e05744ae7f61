/*
 * Carries a single-record result: an int code, a text msg and one data object whose strings
 * include createtime, goods_name, parent_name, memo and money, plus two nested objects, order and
 * user. Every nested level is a static class with only getters and setters. Reading a deep value
 * such as data.order.pay_price therefore means null-checking data and order first, because any
 * reference left unset stays null.
 */
package com.app.lxx.friendtoo.ui.entity;

/**
 * One income record.
 */
public class IncomeContEntity {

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

    public static class DataBean {

        private String createtime;
        private String goods_name;
        private String parent_name;
        private String memo;
        /**
         * money is a String, not a number, so no arithmetic or rounding happens here; a caller
         * that compares or adds it must parse it and cope with null or with text that does not
         * parse.
         */
        private String money;
        private OrderBean order;
        private UserBean user;

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getParent_name() {
            return parent_name;
        }

        public void setParent_name(String parent_name) {
            this.parent_name = parent_name;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Holds pay_price and packet_money, both as text, so neither is checked against money or
         * against the other.
         */
        public static class OrderBean {

            private String pay_price;
            private String packet_money;

            public String getPay_price() {
                return pay_price;
            }

            public void setPay_price(String pay_price) {
                this.pay_price = pay_price;
            }

            public String getPacket_money() {
                return packet_money;
            }

            public void setPacket_money(String packet_money) {
                this.packet_money = packet_money;
            }
        }

        /**
         * Shares its simple name with the UserBean types nested in other result classes of this
         * package, but it is a separate type with its own fields.
         */
        public static class UserBean {

            private String username;
            private String avatar;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}

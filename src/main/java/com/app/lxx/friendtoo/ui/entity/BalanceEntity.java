/*
 * Holds the balance reply that MineWalletActivity parses with Gson. Code 1 means data.balance is
 * shown; any other code means msg is toasted. With Gson's default naming, each field name is the
 * JSON key it is read from, so renaming a field drops that value.
 */
package com.app.lxx.friendtoo.ui.entity;

/**
 * Wallet balance and the biggest usable red packet.
 */
public class BalanceEntity {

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

        /**
         * Goes into the TextView as is, so the screen shows exactly this string, with whatever
         * formatting the server gave it.
         */
        private String balance;
        private MaxbagBean maxbag;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public MaxbagBean getMaxbag() {
            return maxbag;
        }

        public void setMaxbag(MaxbagBean maxbag) {
            this.maxbag = maxbag;
        }

        public static class MaxbagBean {

            private int id;
            private String money;
            /**
             * packet_user_id is a string, while id is an int.
             */
            private String packet_user_id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getPacket_user_id() {
                return packet_user_id;
            }

            public void setPacket_user_id(String packet_user_id) {
                this.packet_user_id = packet_user_id;
            }
        }
    }
}

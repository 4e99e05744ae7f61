/*
 * Holds a list-shaped result: an int code, a text msg and an int number at the top level, plus a
 * list of entries with id, title, image, number and createtime.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Community news list.
 */
public class GroupZxEntity {

    private int code;
    private String msg;
    /**
     * This top-level number is separate from the number inside each entry, and this class derives
     * neither from the other or from the list size.
     */
    private int number;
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

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * Returns the same list reference that setData stored, or null before any call.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String image;
        private int number;
        /**
         * Kept as text, and no parsing or ordering by time happens in this class.
         */
        private String createtime;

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

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}

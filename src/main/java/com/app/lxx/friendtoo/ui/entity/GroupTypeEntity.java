/*
 * Stores a result of an int code, a text msg and a list of entries, each with an int id, a name
 * and two image strings, image and gray_image.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Recommended community categories.
 */
public class GroupTypeEntity {

    private int code;
    private String msg;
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

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object; it is null if setData was never called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String image;
        /**
         * The underscore in gray_image carries into its accessor names, getGray_image and
         * setGray_image.
         */
        private String gray_image;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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

        public String getGray_image() {
            return gray_image;
        }

        public void setGray_image(String gray_image) {
            this.gray_image = gray_image;
        }
    }
}

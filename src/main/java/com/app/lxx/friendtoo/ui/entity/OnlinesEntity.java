/*
 * Holds a status code, a message and a list of DataBean rows, each carrying a title string, an
 * image string and an int read from the key "switch"; the list is null until set.
 */
package com.app.lxx.friendtoo.ui.entity;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Online activities.
 */
public class OnlinesEntity {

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String image;
        @SerializedName("switch")
        private int switchX;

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

        public int getSwitchX() {
            return switchX;
        }

        public void setSwitchX(int switchX) {
            this.switchX = switchX;
        }
    }
}

/*
 * Holds a reply whose data is a list of messages. Each message has content, key_content,
 * ctime_text and a nested ParamsBean with a title, image and image_url, all as strings.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Promotion assistant messages.
 */
public class YouzhiEntity {

    /**
     * Unlike the other replies here, code is a String. It must be compared with equals rather than
     * as an int, and it is null rather than 0 when unset.
     */
    private String code;
    private String msg;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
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

        private String content;
        private String key_content;
        /**
         * Held as text only; no time value is parsed or stored here.
         */
        private String ctime_text;
        /**
         * Null when a message carries no params, so getParams() needs a check before the title or
         * image is read.
         */
        private ParamsBean params;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getKey_content() {
            return key_content;
        }

        public void setKey_content(String key_content) {
            this.key_content = key_content;
        }

        public String getCtime_text() {
            return ctime_text;
        }

        public void setCtime_text(String ctime_text) {
            this.ctime_text = ctime_text;
        }

        public ParamsBean getParams() {
            return params;
        }

        public void setParams(ParamsBean params) {
            this.params = params;
        }

        public static class ParamsBean {

            /**
             * image and image_url are separate fields, and this class does not derive one from the
             * other.
             */
            private String title;
            private String image;
            private String image_url;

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

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }
        }
    }
}

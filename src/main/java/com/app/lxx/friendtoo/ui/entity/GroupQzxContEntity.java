/*
 * Carries a result with an int code, a text msg and a single data object holding title, image,
 * content, createtime and an int number. Unlike the list-shaped results beside it, data here is
 * one object, and it stays null until setData is called.
 */
package com.app.lxx.friendtoo.ui.entity;

/**
 * Community news article.
 */
public class GroupQzxContEntity {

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

        private String title;
        private String image;
        private String content;
        /**
         * createtime is kept as text, so this class does no date parsing, and its format is
         * whatever the setter receives.
         */
        private String createtime;
        /**
         * number defaults to 0 when never set, which cannot be told apart from a value explicitly
         * set to 0.
         */
        private int number;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }
}

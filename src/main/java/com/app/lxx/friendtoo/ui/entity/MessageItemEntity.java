/*
 * Carries a list result of an int code, a text msg and entries whose fields are all strings: code,
 * content, createtime, new_num, nickname, gender, age and constellation.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Message centre rows.
 */
public class MessageItemEntity {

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

        /**
         * Separate from the outer int code of MessageItemEntity: each entry carries its own code
         * as a String. Comparing it with an int therefore needs parsing first, and String.equals
         * returns false for any boxed Integer argument.
         */
        private String code;
        private String content;
        private String createtime;
        /**
         * new_num is text, not an int, so any count check must parse it and cope with null or
         * non-numeric text; an unset value reads null rather than 0.
         */
        private String new_num;
        private String nickname;
        private String gender;
        private String age;
        private String constellation;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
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

        public String getNew_num() {
            return new_num;
        }

        public void setNew_num(String new_num) {
            this.new_num = new_num;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }
    }
}

/*
 * Holds a category reply as a list of top-level DataBean nodes, each with a childlist of
 * ChildlistBeanX leaves. Leaves have no childlist of their own, so the tree has exactly two
 * levels.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Two-level community category tree.
 */
public class CatesTreeEntity {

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

        private int id;
        private String name;
        /**
         * Can be null as well as empty, and a reader has to treat both as no children.
         */
        private List<ChildlistBeanX> childlist;
        /**
         * click is a local flag, false until setClick is called. Each node and each leaf keeps its
         * own flag, so marking a child does not mark its parent.
         */
        private boolean click;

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

        public List<ChildlistBeanX> getChildlist() {
            return childlist;
        }

        public void setChildlist(List<ChildlistBeanX> childlist) {
            this.childlist = childlist;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public static class ChildlistBeanX {

            private int id;
            private String name;
            private boolean click;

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

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }
        }
    }
}

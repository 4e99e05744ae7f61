/*
 * Holds a reply whose data is a list of cities, each with a name, a center string and a list of
 * districts, where every district has an id, an adcode and a name. Both levels also carry a click
 * flag. That flag is only read and written through isClick and setClick, so which city or district
 * is marked depends entirely on the caller.
 */
package com.app.lxx.friendtoo.ui.entity;

import java.util.List;

/**
 * Cities and their districts for the filter screen.
 */
public class ScreenDzBean {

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

        private String name;
        private String center;
        private List<DistrictsBean> districts;
        /**
         * Defaults to false for every new city object. Nothing in this class links it to the click
         * flags of its districts, so keeping them consistent is up to the caller.
         */
        private boolean click;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCenter() {
            return center;
        }

        public void setCenter(String center) {
            this.center = center;
        }

        public List<DistrictsBean> getDistricts() {
            return districts;
        }

        public void setDistricts(List<DistrictsBean> districts) {
            this.districts = districts;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public static class DistrictsBean {

            private int id;
            private String adcode;
            private String name;
            /**
             * Separate from the city's flag and also false by default; setting it on one district
             * leaves its siblings unchanged.
             */
            private boolean click;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAdcode() {
                return adcode;
            }

            public void setAdcode(String adcode) {
                this.adcode = adcode;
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

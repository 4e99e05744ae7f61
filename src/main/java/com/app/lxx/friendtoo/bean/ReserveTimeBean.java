/*
 * Plain data holder with a getter and setter per field; all values start null or false until set.
 */
package com.app.lxx.friendtoo.bean;

/**
 * Reservation time slot; click is the selection state on the client.
 */
public class ReserveTimeBean {

    private String time;
    private String is_select;
    private boolean click;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }

    /**
     * click starts false, so no slot begins selected.
     */
    public boolean getClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}

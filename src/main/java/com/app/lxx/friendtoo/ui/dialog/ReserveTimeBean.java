package com.app.lxx.friendtoo.ui.dialog;

/**
 * Reservation time slot shown in TimeModifyDialog.
 */
public class ReserveTimeBean {

    private String time;
    private String is_select;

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
}

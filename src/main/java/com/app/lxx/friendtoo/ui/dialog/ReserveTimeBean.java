package com.app.lxx.friendtoo.ui.dialog;

/**
 * Reservation time slot shown in TimeModifyDialog (the same slot as bean.ReserveTimeBean).
 */
public class ReserveTimeBean extends com.app.lxx.friendtoo.bean.ReserveTimeBean {
}

/*
 * Contract for view-layer classes; the base activity and base fragment implement it through
 * ToastMsg.
 */
package com.app.lxx.friendtoo.base.base;

/**
 *
 * V层的基类
 */
public interface BaseView {
    void showToast(String msg);
}

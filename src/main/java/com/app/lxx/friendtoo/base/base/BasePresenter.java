package com.app.lxx.friendtoo.base.base;

/**
 * P层的基类
 */
public abstract class BasePresenter<V extends BaseView> {
    /**
     * The screen while attached; null before attchView and after dettchView, so replies that come
     * back later are dropped.
     */
    protected V view;

    /**
     * 绑定view（只保存引用，在setContentView之前调用）
     */
    public void attchView(V view) {
        this.view = view;
    }

    /**
     * 解绑view
     */
    public void dettchView() {
        this.view = null;
    }
}

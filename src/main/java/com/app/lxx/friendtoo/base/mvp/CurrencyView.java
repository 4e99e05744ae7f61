package com.app.lxx.friendtoo.base.mvp;

import com.app.lxx.friendtoo.base.base.BaseView;

/**
 * 通用的V层回调，都在主线程调用
 */
public interface CurrencyView extends BaseView {
    /**
     * @param type 请求时传入的标记，原样返回
     * @param body 服务器返回的原始内容（任何 code 都会返回，由界面自己判断）
     */
    void requestCurrencyView(int type, String body);

    /**
     * 网络请求失败
     *
     * @param type 请求时传入的标记
     */
    void requestCurrencyViewFailed(int type);
}

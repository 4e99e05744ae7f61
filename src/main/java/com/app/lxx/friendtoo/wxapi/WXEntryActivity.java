/*
 * Opens the WeChat callback screen the WeChat SDK routes its results back to.
 */
package com.app.lxx.friendtoo.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

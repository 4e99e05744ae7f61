// Stand-in for the Umeng share SDK (not served): share settings (kept for the calls, no effect here).
package com.umeng.socialize;

public class UMShareConfig {
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}

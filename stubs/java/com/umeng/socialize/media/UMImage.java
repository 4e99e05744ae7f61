// Stand-in for the Umeng share SDK (not served): a share thumbnail (resource or URL).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    /** The resource id (Integer) or URL (String) it was made from. */
    public Object getSource() {
        return source;
    }
}

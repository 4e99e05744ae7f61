/*
 * Shows a single image from the "imgUrl" argument and sends a local broadcast when the image is
 * tapped.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.base.BasePresenter;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLookFragment extends BaseFragment {
    private String imgUrl;

    @Override
    protected void initview() {
        imgUrl = getArguments().getString("imgUrl");
        ImageView viewById = (ImageView) findviewById(R.id.image);
        // Any path containing "http" is loaded as a URL; anything else is loaded as a local file
        // path, e.g. "/sdcard/a.jpg".
        if (imgUrl.contains("http")) {
            Picasso.with(context).load(imgUrl).into(viewById);
        } else {
            Picasso.with(context).load(new File(imgUrl)).into(viewById);
        }
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the page-change action, which any local receiver registered for it can
                // handle.
                localBroadcastUtils.startLocalBroadcast("android.intent.action.viewpagechange");
            }
        });
    }

    @Override
    protected BasePresenter createP() {
        // Returns no presenter, since this fragment makes no requests.
        return null;
    }

    @Override
    protected int setview() {
        return R.layout.activity_image;
    }
}

/*
 * Plays one video whose address comes from the fragment's "videoUrl" argument and starts playback
 * as soon as the views are bound. A play/pause overlay image toggles playback: it fades out while
 * the video runs and fades back in when the video is paused. It also passes a callback to the
 * static GroupPtscShopXqActivity.setPageTouchListener, and that callback pauses a running video.
 * No presenter is created.
 */
package com.app.lxx.friendtoo.ui.fragment;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;

import com.app.lxx.friendtoo.R;
import com.app.lxx.friendtoo.base.base.BaseFragment;
import com.app.lxx.friendtoo.base.base.BasePresenter;
import com.app.lxx.friendtoo.ui.activity.GroupPtscShopXqActivity;

public class VideoPlayFragment extends BaseFragment {

    private VideoView video_view;
    private ImageView imgPlay;
    private String videoUrl = "";
    @Override
    protected int setview() {
        return R.layout.ac_videoplay;
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initview() {
        video_view = (VideoView)findviewById(R.id.video_view);
        imgPlay  = (ImageView)findviewById(R.id.img_play);
        video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
            }
        });

        // Returning false from onInfo and onError means these callbacks take no part in handling,
        // so VideoView's own default behaviour applies.
        video_view.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                return false;
            }
        });

        video_view.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                return false;
            }
        });

        video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.e("TAG", "Video playback completed");
            }
        });
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay's alpha matches the state being entered: fully visible (1.0) when
                // pausing, and transparent (0.0) when starting.
                if (video_view.isPlaying()) {
                    imgPlay.animate().alpha(1.0f).start();
                    video_view.pause();
                } else {
                    imgPlay.animate().alpha(0.0f).start();
                    video_view.start();
                }
            }
        });
        // A fragment created without arguments throws here, because getArguments() is dereferenced
        // directly.
        videoUrl = getArguments().getString("videoUrl");
        video_view.setVideoURI(Uri.parse(videoUrl));
        // start() runs before the video is prepared. VideoView records the target state and begins
        // playing once preparation completes.
        video_view.start();
        GroupPtscShopXqActivity.setPageTouchListener(new GroupPtscShopXqActivity.pageTouchListener() {
            @Override
            public void onTouchListener() {
                if (video_view.isPlaying()) {
                    video_view.pause();
                }
            }
        });
    }

    @Override
    protected BasePresenter createP() {
        // There is no presenter because this fragment makes no requests.
        return null;
    }
}

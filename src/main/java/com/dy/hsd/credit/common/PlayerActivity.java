/*
 * Plays one video from the videoUrl extra in a VideoView with system media controls, under a title
 * bar that shows the videoName extra and closes the screen when clicked. Playback starts in
 * onCreate, pauses in onPause and is released in onDestroy. There is no onResume, so after
 * returning the video stays paused until the user presses play.
 */
package com.dy.hsd.credit.common;

import android.dy.base.DyBaseActivity;
import android.dy.base.view.DyTitleClick;
import android.dy.base.view.DyTitleText;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dy.hsd.credit.R;

/**
 * 视频播放(extras videoUrl, videoName)
 */
public class PlayerActivity extends DyBaseActivity {
    private VideoView mVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_player);
        String videoUrl = getIntent().getStringExtra("videoUrl");
        DyTitleText titText = new DyTitleText(mContext);
        titText.setTxtTitleName(getIntent().getStringExtra("videoName"));
        titText.setClickTitleListener(new DyTitleClick() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((FrameLayout) findViewById(R.id.player_title)).addView(titText);
        mVideo = (VideoView) findViewById(R.id.player_video);
        mVideo.setMediaController(new MediaController(this));
        // An empty or missing videoUrl leaves the player idle and shows no message.
        if (!TextUtils.isEmpty(videoUrl)) {
            mVideo.setVideoURI(Uri.parse(videoUrl));
            mVideo.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mVideo was assigned in onCreate, which runs before onPause.
        mVideo.pause();
    }

    @Override
    protected void onDestroy() {
        // Releases the media player before the activity is torn down.
        mVideo.stopPlayback();
        super.onDestroy();
    }
}

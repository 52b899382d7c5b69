/*
 * Takes one url from its Intent, hands it to a VideoView with a MediaController, and starts
 * playback once the player is prepared. onPause pauses a running video and onMyDestroy stops
 * playback, so the player does not keep running once the screen is gone.
 */
package com.xh.recordscreen.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * 录屏回放: plays one mp4 recording of the classroom (its media url) with the standard controls.
 */
public class RecordPlayMp4Activity extends BaseActivity {

    private static final String TAG = "RecordPlayMp4Activity";
    private static final String KEY_URL = "url";

    private VideoView mVideoView;

    public static void play(Activity activity, String url) {
        // A null activity or an empty url is logged and dropped, so the screen is never opened
        // without something to play.
        if (activity == null || TextUtils.isEmpty(url)) {
            HLog.d(TAG, "play: activity = " + activity + " url = " + url);
            return;
        }
        Intent intent = new Intent(activity, RecordPlayMp4Activity.class);
        intent.putExtra(KEY_URL, url);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.record_play_mp4_activity;
    }

    @Override
    public void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        mVideoView = findViewById(R.id.video_view);
        mVideoView.setMediaController(new MediaController(this));
        // Returning true marks the error as handled, so VideoView shows no dialog of its own and
        // the toast is the only message.
        mVideoView.setOnErrorListener((mp, what, extra) -> {
            HLog.d(TAG, "onError: what = " + what + " extra = " + extra);
            ToastUtils.showShort("录屏播放失败！");
            return true;
        });
        String url = getIntent().getStringExtra(KEY_URL);
        HLog.d(TAG, "initView: url = " + url);
        mVideoView.setVideoURI(Uri.parse(url));
        // Playback begins only when preparation ends, not right after setVideoURI.
        mVideoView.setOnPreparedListener(mp -> mVideoView.start());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a video that is playing; a pause on an idle or unprepared player is skipped.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    @Override
    public XhBasePresenter initPresenter() {
        return new XhBasePresenter();
    }

    @Override
    protected void netWorkChange(boolean connected, int netWorkStatus) {
    }
}

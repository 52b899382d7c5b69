/*
 * Shows a full-screen dialog that plays one video from a file path and drives its controls:
 * play/pause, a seek bar, a volume bar, speed options and a close button. The constructor inflates
 * the layout, shows the dialog at the real screen size, binds the views, selects the first speed
 * option, starts playback at 0 and registers for player events. Player callbacks set the seek
 * bar's range and start or stop a Handler loop that refreshes the position every 500 ms. The same
 * Handler hides the controls 3 seconds after a toggle or a volume change. When the layout
 * detaches, the pending messages, the player listener and playback are stopped, and dismissing the
 * dialog puts the speed back to 1.0.
 */
package com.xh.tea.weiget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.xh.business_module.R;
import com.xh.business_module.menu.XhDisplay;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.TimeUtil;
import com.xh.common.dialog.BaseDialog;
import com.xh.common.util.Utils;
import com.xh.player.util.AnimatorUtils;
import com.xh.player.widget.ShadowDrawable;
import com.xh.player.widget.XhExoVideoPlayer;

import frame.view.alpha.AlphaTextView;

public class VideoPreviewLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, Player.EventListener {

    private View videoPreviewLayout;
    private final BaseDialog dialog;
    private TextView tvDuration, tvProgressTime;
    private XhExoVideoPlayer videoPlayer;
    private SeekBar seekBarVideo;
    private SeekBar seekBarVolume;
    private View ivTogglePauseStart, ivVolume;
    private View videoController;
    private View ivCloseVideoPreview;
    private View ivShowVolumeController;
    private ViewGroup layoutSpeedOptions;
    private ViewGroup layoutVideoController;
    private ViewGroup layoutVideoCloseController;
    private ViewGroup layoutVideoVolumeController;
    private static final int MSG_UPDATE_VIDEO_PROCESS = 100;
    private static final int MSG_HIDE_VIDEO_CONTROLLER = 101;
    private TimeUtil timeUtil = new TimeUtil();

    public VideoPreviewLayout(Context context, String path) {
        videoPreviewLayout = LayoutInflater.from(context).inflate(R.layout.layouyt_dialog_video_preview, null, false);
        dialog = new BaseDialog(context, R.style.full_screen_dialog_fragment);
        dialog.setContentView(videoPreviewLayout);
        // setSpeed is called on the player class rather than on this instance, so the speed chosen
        // here is reset whenever the dialog closes.
        dialog.setOnDismissListener(dialog1 -> XhExoVideoPlayer.setSpeed(1.0f));
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Sizes the dialog's window to the real screen width and height so the preview covers the
        // whole display.
        lp.width = SimpleCommonUtils.getRealWidth();
        lp.height = SimpleCommonUtils.getRealHeight();
        window.setAttributes(lp);
        videoController = videoPreviewLayout.findViewById(R.id.progress_ll);
        // Both seek bars share this listener, so each callback tells them apart by comparing the
        // instance with seekBarVolume or seekBarVideo.
        seekBarVolume = videoPreviewLayout.findViewById(R.id.seek_bar_video_preview);
        seekBarVolume.setOnSeekBarChangeListener(this);
        seekBarVideo = videoPreviewLayout.findViewById(R.id.seek_bar);
        seekBarVideo.setOnSeekBarChangeListener(this);
        ivVolume = videoPreviewLayout.findViewById(R.id.iv_video_volume);
        videoPlayer = videoPreviewLayout.findViewById(R.id.video_player);
        // A transparent touch area whose click toggles the controller overlay.
        videoPreviewLayout.findViewById(R.id.view_touch_delegate).setOnClickListener(this);
        ivTogglePauseStart = videoPreviewLayout.findViewById(R.id.pause_start_iv);
        ivTogglePauseStart.setOnClickListener(this);
        tvDuration = videoPreviewLayout.findViewById(R.id.total_time_tv);
        tvProgressTime = videoPreviewLayout.findViewById(R.id.current_time_tv);
        layoutVideoController = videoPreviewLayout.findViewById(R.id.layout_video_controller);
        layoutVideoCloseController = videoPreviewLayout.findViewById(R.id.layout_video_tools);
        layoutVideoVolumeController = videoPreviewLayout.findViewById(R.id.layout_volume_controller);
        ShadowDrawable.setShadowDrawable(layoutVideoVolumeController, Color.WHITE, XhDisplay.dip2px(Utils.getContext(), 4),
                Color.parseColor("#1E000000"), XhDisplay.dip2px(Utils.getContext(), 3), 0, 0);
        ivCloseVideoPreview = videoPreviewLayout.findViewById(R.id.iv_close_video);
        ivCloseVideoPreview.setOnClickListener(this);
        ivShowVolumeController = videoPreviewLayout.findViewById(R.id.iv_show_volume_controller);
        ivShowVolumeController.setOnClickListener(this);
        layoutSpeedOptions = videoPreviewLayout.findViewById(R.id.layout_speed_options);
        // 默认选中第一个倍速选项
        boolean b = true;
        // Every AlphaTextView child gets the same id, play_rate, so onClick handles all speed
        // options in one branch and reads the speed from the clicked view's tag. Only the first
        // such child starts selected.
        for (int i = 0; i < layoutSpeedOptions.getChildCount(); i++) {
            View childAt = layoutSpeedOptions.getChildAt(i);
            if (childAt instanceof AlphaTextView) {
                if (b) {
                    childAt.setSelected(true);
                    b = false;
                }
                childAt.setId(R.id.play_rate);
                childAt.setOnClickListener(this);
            }
        }
        videoPlayer.setTouchable(true);
        videoPlayer.init(context, path);
        videoPlayer.getPlayer().addListener(this);
        // Starts playback from position 0 as soon as the dialog opens.
        videoPlayer.resume(0);
        videoPreviewLayout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // When the value changes, setting it fires onProgressChanged, which sets the
                // player volume to 0.5 and starts the 3-second hide timer.
                seekBarVolume.setProgress(50);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clearing every message ends both the 500 ms refresh loop and any pending hide,
                // so neither touches views after detach.
                handler.removeCallbacksAndMessages(null);
                videoPlayer.getPlayer().removeListener(VideoPreviewLayout.this);
                videoPlayer.pause();
            }

        });
        setSeekBarTouchEnable(path);
    }

    private void updateProcessText() {
        // The position is in milliseconds, the same unit as the seek bar's max set in
        // onTimelineChanged, so progress maps one to one.
        int curPosition = (int) videoPlayer.getPlayer().getCurrentPosition();
        tvProgressTime.setText(String.valueOf(timeUtil.getFormatTimeForRecordDuration(curPosition)));
        seekBarVideo.setProgress(curPosition);
    }

    /**
     * .flv paths get a disabled seek bar; a null path leaves it as it is.
     */
    private void setSeekBarTouchEnable(String path) {
        // flv NO SEEK
        if (path != null)
            seekBarVideo.setEnabled(!path.endsWith(".flv"));
    }

    /*主动隐藏ViewPreviewLayout*/
    private void hideVideoPreviewLayout() {
        dialog.dismiss();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the volume bar reacts while being dragged; the video bar seeks once, on release, in
        // onStopTrackingTouch. A progress of 50 gives a volume of 0.5.
        if (seekBar == seekBarVolume) {
            updateVolumeSeekBar(seekBar);
            videoPlayer.setVolume(seekBar.getProgress() / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (seekBar == seekBarVideo) {
            onVideoSeekBarStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar == seekBarVideo) {
            onVideoSeekBarStopTrackingTouch(seekBar);
        } else if (seekBar == seekBarVolume) {
            onVolumeSeekBarStopTrackingTouch(seekBar);
        }
    }

    private boolean playingOnSeek = false;

    private void onVideoSeekBarStartTrackingTouch(SeekBar seekBar) {
        // Remembers whether playback was running before the drag pauses it, so the release can
        // restore that state.
        playingOnSeek = videoPlayer.isPlaying();
        videoPlayer.pause();
    }

    private void onVideoSeekBarStopTrackingTouch(SeekBar seekBar) {
        // When playback was running it resumes at the released position. Otherwise it seeks while
        // paused and refreshes the time label at once, because the refresh loop only runs while
        // playing.
        if (playingOnSeek)
            videoPlayer.resume(seekBar.getProgress());
        else {
            videoPlayer.pause(seekBar.getProgress());
            updateProcessText();
        }
    }

    private void onVolumeSeekBarStopTrackingTouch(SeekBar seekBar) {

    }

    private void updateVolumeSeekBar(SeekBar seekBar) {
        // At 0 the volume icon is disabled and the show-volume button is marked selected.
        ivVolume.setEnabled(seekBar.getProgress() > 0);
        ivShowVolumeController.setSelected(seekBar.getProgress() == 0);
        // 设置MSG_HIDE_VIDEO_CONTROLLER延时3秒后执行
        handler.removeMessages(MSG_HIDE_VIDEO_CONTROLLER);
        handler.sendEmptyMessageDelayed(MSG_HIDE_VIDEO_CONTROLLER, 3000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pause_start_iv) {
            // The button's selected state means "playing"; onPlayerStateChanged keeps it in step.
            if (v.isSelected())
                videoPlayer.pause();
            else {
                int position = (int) videoPlayer.getPlayer().getCurrentPosition();
                long duration = videoPlayer.getPlayer().getDuration();
                // A position at or past the duration restarts from 0; e.g. after the video ends,
                // position equals duration, so playback resumes at 0.
                position = position < duration ? position : 0;
                videoPlayer.resume(position);
            }
        } else if (id == R.id.play_rate) {
            // Clicking the speed already selected does nothing.
            if (v.isSelected())
                return;
            for (int i = 0; i < layoutSpeedOptions.getChildCount(); i++) {
                View childAt = layoutSpeedOptions.getChildAt(i);
                if (childAt instanceof AlphaTextView)
                    childAt.setSelected(v == childAt);
            }
            // The tag must be a String that parses as a float, e.g. "1.5" gives 1.5f; any other
            // tag throws here.
            float rate = Float.parseFloat((String) v.getTag());
            XhExoVideoPlayer.setSpeed(rate);
        } else if (id == R.id.iv_close_video) {
            hideVideoPreviewLayout();
        } else if (id == R.id.iv_show_volume_controller) {
            // 显示音量控制器
            layoutVideoVolumeController.setVisibility(View.VISIBLE);
            // Cancels the pending hide so the volume panel stays open until the next toggle.
            handler.removeMessages(MSG_HIDE_VIDEO_CONTROLLER);
        } else if (id == R.id.view_touch_delegate) {
            // isShown is true only when the controller and all its ancestors are visible. The hide
            // timer is rearmed only when the controls are being shown.
            boolean isControllerVisible = videoController.isShown();
            setControllerVisible(!isControllerVisible);
            handler.removeMessages(MSG_HIDE_VIDEO_CONTROLLER);
            if (!isControllerVisible)
                handler.sendEmptyMessageDelayed(MSG_HIDE_VIDEO_CONTROLLER, 3000);
        }
    }

    private AnimatorUtils mAnimatorUtils = new AnimatorUtils();

    private void setControllerVisible(boolean visible) {
        // Toggles that arrive during a fade are dropped, including a hide message from the
        // Handler.
        if (mAnimatorUtils.isInAnimation()) {
            return;
        }
        // Final visibilities are applied once videoController's animation ends. The volume panel
        // ends GONE even after a fade-in, so it only stays open through iv_show_volume_controller.
        AnimatorUtils.OnAnimateFinishCallback animateFinishCallback = () -> {
            videoController.setVisibility(visible ? View.VISIBLE : View.GONE);
            layoutVideoCloseController.setVisibility(visible ? View.VISIBLE : View.GONE);
            layoutVideoVolumeController.setVisibility(View.GONE);
        };
        if (visible) {
            mAnimatorUtils.animateFadeIn(videoController, 200, animateFinishCallback);
            mAnimatorUtils.animateFadeIn(layoutVideoCloseController, 200, null);
            mAnimatorUtils.animateFadeIn(layoutVideoVolumeController, 200, null);
        } else {
            mAnimatorUtils.animateFadeOut(videoController, 200, animateFinishCallback);
            mAnimatorUtils.animateFadeOut(layoutVideoCloseController, 200, null);
            mAnimatorUtils.animateFadeOut(layoutVideoVolumeController, 200, null);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // Called on every timeline change so the seek bar's max and the total-time label follow
        // the current duration in milliseconds.
        int duration = (int) videoPlayer.getPlayer().getDuration();
        seekBarVideo.setMax(duration);
        tvDuration.setText(String.valueOf(timeUtil.getFormatTimeForRecordDuration(duration)));
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            // STATE_ENDED has no break, so after showing the final position it continues into
            // default, which deselects the play button and stops the loop.
            case Player.STATE_ENDED:
                updateProcessText();
                handler.removeMessages(MSG_UPDATE_VIDEO_PROCESS);
            default:
                ivTogglePauseStart.setSelected(false);
                // 不管什么状态都关闭这个刷新，避免循环刷新
                handler.removeMessages(MSG_UPDATE_VIDEO_PROCESS);
                break;
            case Player.STATE_READY:
                // The loop starts only when ready and set to play. Removing pending messages first
                // stops two loops from running at once when this state repeats.
                ivTogglePauseStart.setSelected(playWhenReady);
                handler.removeMessages(MSG_UPDATE_VIDEO_PROCESS);
                if (playWhenReady)
                    handler.sendEmptyMessage(MSG_UPDATE_VIDEO_PROCESS);
                break;
        }
    }

    /**
     * Field initializers run before the constructor body, so this Handler already exists when the
     * constructor's listeners can use it. The no-argument Handler binds to the looper of the
     * thread that creates this object.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_VIDEO_PROCESS: {
                    // Each run reschedules itself, so the loop lasts until
                    // MSG_UPDATE_VIDEO_PROCESS is removed.
                    updateProcessText();
                    // 每隔0.5秒刷新
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_VIDEO_PROCESS, 500);
                    break;
                }
                case MSG_HIDE_VIDEO_CONTROLLER: {

                    // 隐藏控制器
                    setControllerVisible(false);

                    break;
                }
                default:
                    break;
            }
        }
    };
}

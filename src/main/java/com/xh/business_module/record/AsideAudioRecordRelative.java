/*
 * Runs a press-and-hold voice recording button. A long click passes the network, microphone,
 * intercept and permission checks, marks the view ready and starts AudioManager, optionally after
 * a countdown dialog. When AudioManager calls wellPrepared, the handler shows the recording dialog
 * and starts a background ticker. The ticker adds 0.1 s to mTime every 100 ms and posts messages
 * that refresh the remaining-time tip and voice level, and that stop the recording once the limit
 * is passed. On release, onTouchEvent picks one outcome: discard a recording that is too short or
 * never started, finish and report the file after 500 ms, or cancel if the finger slid outside.
 * Every ending path calls reset() to return the shared fields to idle.
 */
package com.xh.business_module.record;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import frame.utils.FileSizeUtil;
import frame.utils.MemInfoUtil;

import java.io.File;

public class AsideAudioRecordRelative extends RelativeLayout implements AudioManager.AudioStageListener, AsideDialogManager.IDialogDismissListener {
    /**
     * Recordings with less than 0.8 s of counted time are discarded on release as too short.
     */
    public static final float MIN_LIMIT = 0.8f;
    private static final String TAG = "AudioRecordRelative";
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Extra distance in pixels allowed above and below the view before a move counts as cancel.
     * Sideways there is no extra distance.
     */
    private static final int DISTANCE_Y_CANCEL = 50;// 滑动取消区间;
    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGE = 0x111;
    private static final int MSG_VOICE_STOP = 0x04;
    private static final int MSG_DIALOG_DIMISS = 0x112;
    private int mCurrentState = STATE_NORMAL;
    private boolean isRecording = false;
    private AsideDialogManager mDialogManager;
    private AudioManager mAudioManager;
    /**
     * Seconds counted by the ticker thread in 0.1 steps and reported to the listener as a
     * truncated int.
     */
    private float mTime = 0;
    private boolean isOverTime = false;
    private AudioFinishRecorderListener mListener;
    private int mMaxRecordTime = 30;// 默认样音录制为30s
    /**
     * The tip showing the seconds left appears once the remaining whole seconds drop below this
     * value.
     */
    private int mRemainedTime = 10;

    private boolean mHasRecordPromission = true;
    private boolean isHasCountDown = false;
    private Vibrator vibrator;
    private AudioRecorderCheckListener audioRecorderCheckListener;

    public AsideAudioRecordRelative(Context context) {
        this(context, null);
    }

    public AsideAudioRecordRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDialogManager = new AsideDialogManager();
        mDialogManager.setDialogDismissListener(this);
        // If the record path does not exist, only its parent directory is created here.
        String path = FilePathUtil.getRecordPath();
        File dir = new File(path);
        if (!dir.exists()) {
            File file = new File(dir.getParent());
            file.mkdirs();
        }
        mAudioManager = new AudioManager(path);
        mAudioManager.setOnAudioStageListener(this);
        // The listener returns false only on the path that starts recording. Every blocked path
        // returns true.
        setOnLongClickListener(v -> {

            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return true;
            }
            if (!AudioRecorderCheckStatusHelper.getInstance().validateMicAvailability()) {
                HLog.d(TAG, "AudioRecordRelative: 检测到其他应用正在使用录音功能，请先结束后再使用该功能");
                ToastUtils.showShort("检测到其他应用正在使用录音功能，请先结束后再使用该功能");
                return true;

            } else if (audioRecorderCheckListener == null || !audioRecorderCheckListener.hasIntercept()) {
                if (isHasRecordPromission()) {
                    // mReady tells ACTION_UP that a long click really started. Without it, a
                    // release just resets.
                    mReady = true;
                    // With the countdown on, prepareAudio waits until the countdown dialog is
                    // dismissed.
                    if (isHasCountDown) {
                        AsideDialogManager mDialogManager = this.mDialogManager;
                        if (mDialogManager != null) {
                            mDialogManager.showCountDown(new AsideDialogManager.IDialogDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mAudioManager.prepareAudio();
                                    changeState(STATE_RECORDING);
                                }
                            });
                        }
                    } else {
                        mAudioManager.prepareAudio();
                        changeState(STATE_RECORDING);
                    }
                    return false;
                } else {
                    return true;
                }
            } else if (audioRecorderCheckListener != null) {
                HLog.d(TAG, "AudioRecordRelative: 暂不支持该功能");
                audioRecorderCheckListener.callBackIntercept("暂不支持该功能");
            }
            return true;
        });
    }

    public void setAudioRecorderCheckListener(AudioRecorderCheckListener audioRecorderCheckListener) {
        this.audioRecorderCheckListener = audioRecorderCheckListener;
    }

    public boolean isHasRecordPromission() {
        return mHasRecordPromission;
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        mHasRecordPromission = hasRecordPromission;
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    public boolean canSetListener() {
        return mListener != null;
    }

    private Runnable mGetVoiceLevelRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs while isRecording is true, so reset() stops it within about one tick. With a 30
            // s limit, the stop message is sent once mTime goes past 30, after about 301 ticks.
            while (isRecording) {
                try {
                    if (mTime > mMaxRecordTime) {
                        mStateHandler.sendEmptyMessage(MSG_VOICE_STOP);
                        return;
                    }
                    Thread.sleep(100);
                    mTime += 0.1f;
                    mStateHandler.sendEmptyMessage(MSG_VOICE_CHANGE);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Messages from the ticker thread and the prepared callback are handled here, on the handler's
     * thread, which updates the dialog.
     */
    private Handler mStateHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    HLog.d(TAG, "handleMessage: 按住说话控件:显示应该是在audio end prepare之后回调");
                    mDialogManager.showRecordingDialog();
                    // isRecording becomes true only once audio is prepared, so a release before
                    // this point counts as not recording.
                    isRecording = true;
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGE:
                    showRemainedTime();
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    break;
                case MSG_VOICE_STOP:
                    // A pending delayed finish from ACTION_UP reports the file itself.
                    if (mIsPosting) break;
                    // Time-limit path: release the recorder, report the file, dismiss the dialog,
                    // then reset. reset clears mReady, so the later finger release takes the
                    // not-ready branch.
                    isOverTime = true;
                    mAudioManager.release();
                    if (canSetListener() && mAudioManager != null && !TextUtils.isEmpty(mAudioManager.getCurrentFilePath())) {
                        mListener.onFinished((int) mTime, mAudioManager.getCurrentFilePath());
                    }
                    mDialogManager.dismissDialog();
                    reset();
                    break;
                case MSG_DIALOG_DIMISS:
                    mDialogManager.dismissDialog();
                    break;
            }
        };
    };

    private void showRemainedTime(
    ) {
        // Remaining time is truncated to whole seconds. With a 30 s limit and mTime of 20.5, it is
        // 9, which is below 10, so the tip shows 9.
        int remainedTime = (int) (mMaxRecordTime - mTime);
        if (remainedTime < mRemainedTime) {
            // isShcok allows only one vibration per recording. reset clears it.
            if (!isShcok) {
                isShcok = true;
                doShock();
            }
            String text = "还可以说 <font color='#ff0000'> " + remainedTime
                    + " </font>秒";
            mDialogManager.getTipsTxt().setText(Html.fromHtml(text));
        }
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    boolean isShcok;

    private void doShock() {
        vibrator = (Vibrator) Utils.getContext()
                .getSystemService(Context.VIBRATOR_SERVICE);
        // 第一个｛｝里面是节奏数组，
        // 第二个参数是重复次数，-1为不重复，0一直震动
        vibrator.vibrate(new long[]{100, 400, 100, 400}, -1);
    }

    @Override
    public void wellPrepared() {
        mStateHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                HLog.d(TAG, "开始录音 " +
                        "平板可用空间大小: " + FileSizeUtil.formatFileSize(MemInfoUtil.getAvailableSDMemorySize(), 3) + "mb");
                // Stops the parent from taking over the gesture while the button is held.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (canSetListener()) mListener.pressDown();
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (isRecording) {
                    if (wantToCancel(x, y)) {
                        changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        if (!isOverTime) {
                            changeState(STATE_RECORDING);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isOverTime) return super.onTouchEvent(event);
                if (canSetListener()) mListener.pressRelease();
                if (!mReady) {
                    HLog.d(TAG, "onTouchEvent: 首先判断是否有触发onlongclick事件，没有的话直接返回reset");
                    reset();
                    return super.onTouchEvent(event);
                }

                // Either recording never started or less than MIN_LIMIT was counted. The recording
                // is cancelled and a dismiss message is queued after the too-short notice.
                if (!isRecording || mTime < MIN_LIMIT) {
                    HLog.d(TAG, "onTouchEvent: 如果按的时间太短，还没准备好或者时间录制太短，就离开了");
                    mDialogManager.tooShort();
                    mAudioManager.cancel();
                    mStateHandler.sendEmptyMessage(MSG_DIALOG_DIMISS);
                    reset();
                    getParent().requestDisallowInterceptTouchEvent(false);

                } else if (mCurrentState == STATE_RECORDING) {
                    HLog.d(TAG, "onTouchEvent: STATE_RECORDING");
                    if (isOverTime) return super.onTouchEvent(event);
                    // mIsPosting makes dispatchTouchEvent swallow events and makes MSG_VOICE_STOP
                    // do nothing, so only the delayed task below reports the file.
                    mIsPosting = true;
                    // After 500 ms, releases the recorder, reports the path if there is one,
                    // resets, re-enables the view and clears mIsPosting.
                    Utils.sHandler.postDelayed(() -> {
                        mAudioManager.release();
                        if (canSetListener() && mAudioManager != null && !TextUtils.isEmpty(mAudioManager.getCurrentFilePath())) {
                            mListener.onFinished((int) mTime, mAudioManager.getCurrentFilePath());
                        }
                        reset();
                        getParent().requestDisallowInterceptTouchEvent(false);
                        setEnabled(true);
                        mIsPosting = false;
                        mDialogManager.dismissDialog();
                    }, 500);


                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    HLog.d(TAG, "onTouchEvent: STATE_WANT_TO_CANCEL");
                    // The finger was released while outside the view, so the recording is
                    // discarded.
                    mAudioManager.cancel();
                    mDialogManager.dismissDialog();
                    reset();
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                HLog.d(TAG, "onTouchEvent: ACTION_CANCEL");
                // A cancelled gesture discards the recording in the same way as sliding out.
                handCancelRecord();
                getParent().requestDisallowInterceptTouchEvent(false);
                if (canSetListener()) mListener.pressRelease();
        }
        return super.onTouchEvent(event);
    }

    private boolean mIsPosting;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the delayed finish is pending, every touch event is consumed without reaching
        // onTouchEvent.
        if (mIsPosting) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean mReady;

    public void removeAllMsg() {
        mStateHandler.removeMessages(0);
    }

    public void handCancelRecord() {
        mAudioManager.cancel();
        mDialogManager.dismissDialog();
        reset();
    }

    /**
     * Returns to idle: clearing isRecording ends the ticker loop, and the counter, ready, overtime
     * and vibration flags are cleared.
     */
    private void reset() {
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        isOverTime = false;
        isShcok = false;
        removeAllMsg();
    }

    /**
     * Example with width 200 and height 80: x = 210 cancels, y = -40 does not, y = -51 cancels.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }

        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * Acts only when the state changes. The recording dialog updates only while isRecording is
     * true, and STATE_NORMAL just stores the state.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_RECORDING:
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    mDialogManager.wantToCancel();
                    break;

                default:
                    break;
            }
        }
    }

    public boolean isHasCountDown() {
        return isHasCountDown;
    }

    public void setHasCountDown(boolean hasCountDown) {
        isHasCountDown = hasCountDown;
    }

    /**
     * Called when the dialog manager reports a dismiss. It releases the recorder and resets the
     * state.
     */
    @Override
    public void onDismiss() {
        mAudioManager.release();
        reset();
    }

    /**
     * The limit is in seconds and is compared against mTime by the ticker.
     */
    public void setMaxRecordTime(int maxRecordTime) {
        mMaxRecordTime = maxRecordTime;
    }

    /**
     * onFinished gets the whole seconds recorded and the file path. pressDown and pressRelease
     * follow the finger.
     */
    public interface AudioFinishRecorderListener {
        void onFinished(int seconds, String path);

        void pressDown();

        void pressRelease();
    }

    /**
     * If hasIntercept returns true, the long click is blocked and callBackIntercept receives the
     * message to show.
     */
    public interface AudioRecorderCheckListener {
        void callBackIntercept(String msg);

        boolean hasIntercept();
    }
}

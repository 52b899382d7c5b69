/*
 * Turns a RelativeLayout into a hold-to-record button. A long press passes network, microphone,
 * intercept and permission checks, then asks AudioManager to prepare. The prepared callback goes
 * through mStateHandler and starts a background thread. That thread adds 0.1 to mTime every 100
 * ms, posts a tick that drives the remaining-time warning, and posts a stop message once the
 * 60-second maximum is passed. On release, the recording is dropped as too short, or released
 * after 500 ms and reported through onFinished. The counting thread and the main thread share
 * mTime and isRecording. reset() clears every flag between recordings.
 */
package com.xh.business_module.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.ZhLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import java.io.File;

public class AudioRecordForYinDaRelative extends RelativeLayout implements AudioManager.AudioStageListener, DialogManager.IDialogDismissListener {
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;// 正在录音
    private static final int STATE_WANT_TO_CANCEL = 3;// 想要取消
    private static final int MSG_AUDIO_PREPARED = 0x110;//已经准备好
    private static final int MSG_VOICE_CHANGE = 0x111;//声音大小变化
    private static final int MSG_VOICE_STOP = 4;//声音停止
    private static final int MSG_DIALOG_DIMISS = 0x112;


    /**
     * Pixels beyond the top or bottom edge that still count as inside the button in wantToCancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * Recordings shorter than 1 second of mTime are treated as too short on release.
     */
    public static final float MIN_LIMIT = 1;

    // 当前状态
    private int mCurrentState = STATE_NORMAL;

    private AudioFinishRecorderListener mListener;
    private AudioManager mAudioManager;

    /**
     * Set only when the long-press checks pass; ACTION_UP without it is handled as an ordinary
     * tap.
     */
    private boolean mReady;// 是否触发OnLongClick
    private boolean isRecording = false;// 是否开始录音
    /**
     * Limits vibration to once per recording; reset clears it.
     */
    boolean isShcok;
    /**
     * Elapsed seconds, advanced by the counting thread and read on the main thread in whole-second
     * casts.
     */
    private float mTime = 0;
    private boolean isOverTime = false;//是否录音超时

    /**
     * The maximum length in seconds; warnings begin once fewer than mRemainedTime seconds are
     * left.
     */
    private int mMaxRecordTime = 60;
    private int mRemainedTime = 10;
    private boolean mHasRecordPromission = true;//是否有录音权限


    public AudioRecordForYinDaRelative(Context context) {
        this(context, null);
    }

    public void setAudioRecorderCheckListener(AudioRecorderCheckListener audioRecorderCheckListener) {
        this.audioRecorderCheckListener = audioRecorderCheckListener;
    }

    /**
     * @description 是否有录音权限
     */
    public boolean isHasRecordPromission() {
        return mHasRecordPromission;
    }

    public void setHasRecordPromission(boolean hasRecordPromission) {
        mHasRecordPromission = hasRecordPromission;
    }

    /**
     * @description 录音校验监听
     */
    private AudioRecorderCheckListener audioRecorderCheckListener;

    public interface AudioRecorderCheckListener {
        boolean hasIntercept();

        void callBackIntercept(String msg);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    public boolean canSetListener() {
        return mListener != null;
    }

    public AudioRecordForYinDaRelative(final Context context, AttributeSet attrs) {
        super(context, attrs);

        // 获取到录音组件
        String mDir = FilePathUtil.getRecordPath();
        // Only the parent directories are created when the record path is missing.
        File file = new File(mDir);
        if (!file.exists()) {
            final File parentDir = new File(file.getParent());
            parentDir.mkdirs();
        }

        mAudioManager = new AudioManager(mDir);
        // This view receives wellPrepared, which starts the timing.
        mAudioManager.setOnAudioStageListener(this);

        // set long click 有长按事件产生
        setOnLongClickListener(v -> {
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return true;
            }

            // If another app holds the microphone, a toast is shown and recording does not start.
            if (!AudioRecorderCheckStatusHelper.getInstance().validateMicAvailability()) {
                ToastUtils.showShort("检测到其他应用正在使用录音功能，请先结束后再使用该功能");
                return true;
            }

            // A listener that reports an intercept gets the message and no recording starts.
            if (audioRecorderCheckListener != null && audioRecorderCheckListener.hasIntercept()) {
                if (audioRecorderCheckListener != null) {
                    audioRecorderCheckListener.callBackIntercept("暂不支持该功能");
                    return true;
                }
            }
            // mReady is set before preparing; isRecording turns true only later, when
            // MSG_AUDIO_PREPARED arrives.
            if (isHasRecordPromission()) {
                mReady = true;
                mAudioManager.prepareAudio();
                changeState(STATE_RECORDING);
                if (canSetListener()) {
                    mListener.longClickPrepare();
                }
                return false;
            }

            return true;
        });

    }


    @SuppressLint("HandlerLeak")
    private Handler mStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:

                    ZhLog.logNoToSave("按住说话控件:显示应该是在audio end prepare之后回调");
                    // mTime is reset and isRecording set before the thread starts, because the
                    // thread's loop exits as soon as isRecording is false.
                    mTime = 0;
                    isRecording = true;
                    // 开始计时
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGE:
                    showRemainedTime();
                    break;
                case MSG_VOICE_STOP:
                    isOverTime = true;
                    mAudioManager.release();
                    if (canSetListener()) {
                        // After the auto-stop, reset clears mReady, so the later ACTION_UP takes
                        // the not-long-pressed path and reports nothing more.
                        mListener.onFinished((int) mTime, mAudioManager.getCurrentFilePath());
                    }
                    reset();

                    break;

            }
        }
    };

    /**
     * @descrption 剩余录制时间提示
     */
    private void showRemainedTime() {
        // The remaining time is truncated: at mTime 50.3 it is (int) 9.7 = 9, which is under 10,
        // so the view vibrates once and reports 9. At 50.0 the value is 10 and no warning is
        // given.
        int remainedTime = (int) (mMaxRecordTime - mTime);
        if (remainedTime < mRemainedTime) {
            if (!isShcok) {//只震动一次，直到状态重置
                isShcok = true;
                doShock();
            }

            if (canSetListener()) {
                mListener.showRemainedTime(remainedTime);
            }
        }
    }

    Vibrator vibrator;

    /**
     * @descrption 震动
     */
    private void doShock() {
        vibrator = (Vibrator) Utils.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(pattern, -1);
    }

    private Runnable mGetVoiceLevelRunnable = new Runnable() {

        @Override
        public void run() {
            // The maximum is checked before each 100 ms sleep, so the stop fires on the first pass
            // after mTime exceeds 60. An interrupt is printed and the loop continues.
            while (isRecording) {
                try {
                    if (mTime > mMaxRecordTime) {//超过最大录制时间直接停止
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

    @Override
    public void wellPrepared() {
        // Routed through the handler so that timing starts on the handler's thread.
        mStateHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //该方法表示自身拦截不要被父View拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                if (canSetListener()) {
                    mListener.pressDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // While recording inside the button bounds, the state stays at recording unless
                // the time limit has already stopped it.
                if (isRecording && !wantToCancel(x, y)) {
                    if (isOverTime) {//按压超时了
                        break;
                    }
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture still sends whatever was recorded, through
                // handCancleRecordToSend.
                handCancleRecordToSend();
                getParent().requestDisallowInterceptTouchEvent(false);
                if (canSetListener()) {
                    mListener.pressRelease();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (canSetListener()) {
                    mListener.pressRelease();
                }

                // 没有触发OnLongClick
                if (!mReady) {
                    reset();
                    return super.onTouchEvent(event);
                }
                // 没有准备好 || 录音时间太短
                if (!isRecording || mTime < MIN_LIMIT) {
                    if (canSetListener()) {
                        mListener.tooShort();
                    }
                    mAudioManager.cancel();
                    mStateHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1300);
                    reset();
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (mCurrentState == STATE_RECORDING && isOverTime) {
                } else if (mCurrentState == STATE_RECORDING) {
                    try {
                        // Clearing isRecording stops the counting thread; the delayed task then
                        // releases the recorder, reports mTime and resets.
                        isRecording = false;
                        Utils.sHandler.postDelayed(() -> {
                            mAudioManager.release();
                            if (mListener != null) {
                                mListener.onFinished((int) mTime, mAudioManager.getCurrentFilePath());
                            }

                            reset();
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                    mAudioManager.cancel();
                    reset();
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void removeAllMsg() {
        mStateHandler.removeMessages(0);
    }

    /**
     * Discards the recording without calling onFinished.
     */
    public void handCancleRecord() {
        mAudioManager.cancel();
        reset();
    }

    /**
     * Stops counting, then after 500 ms releases the recorder and reports the file only if its
     * path is non-empty.
     */
    public void handCancleRecordToSend() {
        try {
            isRecording = false;
            Utils.sHandler.postDelayed(() -> {
                mAudioManager.release();
                if (mListener != null && mAudioManager != null) {
                    String currentFilePath = mAudioManager.getCurrentFilePath();
                    if (!TextUtils.isEmpty(currentFilePath)) {
                        mListener.onFinished((int) mTime, currentFilePath);
                    }
                }

                reset();
                getParent().requestDisallowInterceptTouchEvent(false);
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复状态及标志位
     */
    private void reset() {
        // isRecording is cleared first so that the counting thread's loop ends.
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
        mTime = 0;
        isOverTime = false;
        isShcok = false;
        removeAllMsg();
    }

    /**
     * Example with height 100: y from -50 to 150 stays inside, and y = 160 means cancel. Any x
     * outside 0 to the width means cancel.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {// 超过按钮的宽度
            return true;
        }
        // 超过按钮的高度
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    /**
     * Only stores the new state when it differs; the shown branches do no UI work.
     */
    private void changeState(int state) {
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (state) {
                case STATE_NORMAL:
                    break;
                case STATE_RECORDING:
                    if (isRecording) {
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    break;
            }
        }
    }


    @Override
    public void onDismiss() {
        // When the dialog is dismissed, the recorder is released and all flags are reset.
        mAudioManager.release();
        reset();
    }

    /**
     * 监听事件
     */
    public interface AudioFinishRecorderListener {
        /**
         * 按下时的事件触发
         */
        void pressDown();

        /**
         * 长按事件触发
         */
        void longClickPrepare();

        /***
         * @description 按压释放
         */
        void pressRelease();

        /**
         * 当录音结束
         *
         * @param seconds 录音时间 单位为秒
         */
        void onFinished(int seconds, String filePath);

        void handOpenCancle();

        /**
         * 录音时间太短
         */
        void tooShort();


        /**
         * 剩余录制时间提示
         */
        void showRemainedTime(int remainedTime);
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }
}

/*
 * Runs one mark-point interaction on its own HandlerThread. In point mode 0 it only runs a
 * once-per-second timer on that thread and reports the elapsed time to a listener. In point mode 1
 * it parses the explain rule JSON into a list of timed events and lays a touch-blocking player
 * view over the current activity's content, then plays the explained recording. Player progress
 * fires the pause, resume and submit events through the listener and the shared interaction
 * layout. pausePlayer remembers whether playback was running so resumePlayer can restore it, and
 * closeInteraction stops the timer, quits the thread and removes the view.
 */
package com.xh.calendar_secondary.interaction;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.regularclass.RegularClassLayoutManager;
import com.xh.calendar_secondary.bean.MarkpointStuRes;
import com.xh.calendar_secondary.bean.RecordEventBean;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.log.Log;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.player.base.IPlayerPrepareListener;
import com.xh.player.base.IPlayerProgressChangeListener;
import com.xh.player.presenter.IPlayerController;

import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class InteractionLaunchHelper extends HandlerThread {

    private static String TAG = "InteractionLaunchHelper";

    /**
     * 0 makes onLooperPrepared start the timer; 1 makes launchInteraction build the player. Any
     * other value does neither.
     */
    int pointMode;

    MarkpointStuRes markpointStuRes;
    InterceptPlayerView mInterceptPlayerView;

    IPlayerController mPlayerController;
    RecordEventBean recordEventBean;
    /**
     * Timed events parsed from the explain rule. It starts empty, so the progress and submit loops
     * do nothing before launchInteraction or when parsing yields nothing.
     */
    List<RecordEventBean.Data> mDataList = new ArrayList<>();
    /**
     * Offset within the second of the first tick's uptime, or -1 until that tick runs. Later ticks
     * are scheduled at that same offset.
     */
    private int firstDeltaTime = -1;

    /**
     * Set by pausePlayer once the player is prepared: 0 if it was playing at that moment, 1 if
     * not. resumePlayer restarts playback only on 0.
     */
    int playStatus = 0;
    /**
     * Recovery mode read by startPreview. 1 restores a pause point and 2 restores the submitted
     * state; any other value only starts playback.
     */
    int recoverStatus = 0;
    /**
     * Player position to recover to in mode 1. 0 means every pause event is restored.
     */
    int eventTime = 0;

    /**
     * Bound to this thread's looper in onLooperPrepared, and null before that.
     */
    private Handler mHandler;

    /**
     * 是否已经完成prepare
     */
    volatile boolean isPrepareComplete;

    /**
     * 是否已经播放完毕
     */
    boolean isPlayComplete;

    /**
     * 是否正在预览
     */
    boolean isPlaying = false;

    /**
     * 事件类型
     */
    private int mEventType;

    /**
     * Polls on the helper thread by reposting itself until the player reports prepared. It then
     * posts pausePlayer to Utils.sHandler, and that call now takes the prepared branch.
     */
    private Runnable checkPrepareCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isPrepareComplete) {
                mHandler.post(this);
            } else {
                Utils.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pausePlayer();
                    }
                });
            }
        }
    };

    // 用于更新看板计时
    private Runnable countDownRunnable = new Runnable() {

        @Override
        public void run() {
            long actualTimeMillis = SystemClock.uptimeMillis();
            // Aligns each tick to the first tick's offset within the second. A first run at uptime
            // 12345 gives firstDeltaTime 345, delta 655 and jump 13000, so the next run is at
            // 13345. A late run at 13400 still schedules 14345, so delays do not pile up.
            long deltaActualTimeMills = 1000 - actualTimeMillis % 1000;
            long jumpTimeMillis = actualTimeMillis + deltaActualTimeMills;
            if (firstDeltaTime == -1) {
                firstDeltaTime = (int) (actualTimeMillis % 1000);
            }
            // The value is reported before it is incremented, so the listener sees 0, 1000, 2000
            // and so on.
            countEventTime(time);
            time += 1000l;
            mHandler.postAtTime(countDownRunnable,
                    jumpTimeMillis + firstDeltaTime);
        }
    };

    /**
     * Starts the thread at once. mHandler and the timer exist only after onLooperPrepared has run
     * on that thread, so mHandler can still be null right after construction.
     */
    public InteractionLaunchHelper(int eventType, MarkpointStuRes markpointStuRes) {
        super(TAG);
        mEventType = eventType;
        this.markpointStuRes = markpointStuRes;
        pointMode = markpointStuRes.getPointMode();
        start();
    }

    @Override
    protected void onLooperPrepared() {
        super.onLooperPrepared();
        // A no-argument Handler takes the looper of the calling thread, which here is this
        // HandlerThread. The timer and the prepare polling therefore run off the main thread.
        mHandler = new Handler();
        // pointMode 为 0 时启动看板计时
        if (pointMode == 0) {
            startCountDown();
        }
    }

    /**
     * Acts only in point mode 1. It adds a view to the current activity's content, so it has to
     * run on the main thread; the content view is cast to ViewGroup to host the overlay.
     */
    public void launchInteraction() {
        if (pointMode == 1) {
            View content = AppManager.getAppManager().currentActivity().getContentView();
            String path = markpointStuRes.getExplainUrl();
            String localExRule;
            if (mEventType == 3) {
                // For event type 3 the rule comes from the first attachment when the attachment
                // list is non-empty, and otherwise from the mark point itself. The explain path
                // below follows the same choice.
                localExRule = markpointStuRes.getCwpMarkAttacthmentResList() != null && markpointStuRes.getCwpMarkAttacthmentResList().size() > 0 ? markpointStuRes.getCwpMarkAttacthmentResList().get(0).getExplainRule() : markpointStuRes.getExplainRule();
            } else {
                localExRule = markpointStuRes.getExplainRule();
            }
            recordEventBean = GsonUtil.fromJson(RecordEventBean.class, localExRule);
            // A null parse result or a null list becomes an empty list.
            mDataList = (recordEventBean != null && recordEventBean.getList() != null) ? recordEventBean.getList() : new ArrayList<>();
            // 事件类型为 3 时优先使用附件的讲解地址，并添加互动布局
            if (mEventType == 3) {
                if (markpointStuRes.getCwpMarkAttacthmentResList() != null && markpointStuRes.getCwpMarkAttacthmentResList().size() > 0) {
                    path = markpointStuRes.getCwpMarkAttacthmentResList().get(0).getExplainUrl();
                }
                RegularClassLayoutManager.getInstance().addInteractionLayout();
            }
            mInterceptPlayerView = new InterceptPlayerView(content.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mInterceptPlayerView.setLayoutParams(params);

            ViewUtil.addView((ViewGroup) content, mInterceptPlayerView, ViewUtil.ViewLevel.NONE);
            // Every later playback call goes through this controller from the overlay's
            // PlayerView.
            mPlayerController = mInterceptPlayerView.getPlayerView().getPlayerController();
            String unZipPath = InteractionCwpDownloadAndUnZipHelper.getUnzipPath(path);

            initPlayer(unZipPath);
        }
    }

    /**
     * Removing all handler callbacks stops both the timer and any pending prepare poll before
     * quit() ends the thread's loop. The null check covers a looper that was never prepared.
     */
    public void closeInteraction() {
        if (mPlayerController != null) {
            mPlayerController.pausePlayer();
            isPlaying = false;
        }
        eventTime = 0;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        RegularClassLayoutManager.getInstance().removeInteractionLayout();
        this.quit();
        ViewUtil.removeFromParent(mInterceptPlayerView);
    }

    /**
     * Loads the course at path and wires the player callbacks. On prepare completion it sets
     * volume 6 and starts playback through startPreview, and only then sets isPrepareComplete, so
     * a pausePlayer arriving during startPreview still takes the polling path.
     */
    public void initPlayer(String path) {
        mPlayerController.initCourse(path);
        mPlayerController.setPlayerPrepareCallBack(new IPlayerPrepareListener() {
            @Override
            public void onPrepareStart() {
                HLog.d(TAG, "onPrepareStart");
            }

            @Override
            public void onPrepareComplete() {
                HLog.d(TAG, "onPrepareComplete");
                mPlayerController.setVolume(6);
                startPreview();
                isPrepareComplete = true;
            }
        });
        mPlayerController.setPlayerProgressChangeCallBack(new IPlayerProgressChangeListener() {

            @Override
            public void onProgressChange(int position) {
                onPreviewProgress(position);
            }

            @Override
            public void onPlayComplete() {
                HLog.d(TAG, "onPlayComplete");
                // Once this is set, resumePlayer does nothing.
                isPlayComplete = true;
            }
        });
    }


    /**
     * 预览过程中 时刻监听播放进度
     */
    private void onPreviewProgress(int position) {
        // Fires each not-yet-executed event whose time is strictly before the current position, in
        // list order. With events at 5000 and 9000 and position 6000, only the first fires. Pause
        // (256) and resume (257) events are marked executed so they fire once.
        for (RecordEventBean.Data data : mDataList) {
            if (data.getTime() < position && !data.isExcute()) {
                switch (data.getEvent()) {
                    // 暂停事件
                    case 256:
                        handlePauseEvent(data, true);
                        Log.d(TAG, "执行事件:" + data.getTime() + "type:" + data.getEvent());
                        break;

                    // 开始
                    case 257:
                        // Undoes what handlePauseEvent set up: removes the interaction layout,
                        // notifies onResume and hides the explain text.
                        RegularClassLayoutManager.getInstance().removeInteractionLayout();
                        if (mOnEventLaunchListener != null) {
                            mOnEventLaunchListener.onResume();
                        }
                        mInterceptPlayerView.setExplainVisible(false);
                        data.setExcute(true);
                        Log.d(TAG, "执行事件:" + data.getTime() + "type:" + data.getEvent());
                        break;

                    // Submit event: pauses playback here, and submitPlay later restarts from this
                    // event's time.
                    case 258:
                        if (mPlayerController != null) {
                            mPlayerController.pausePlayer();
                            isPlaying = false;
                        }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts playback, then applies recovery. In mode 1 with eventTime 0, each pause event is
     * reapplied without a listener callback and the player is restarted at its time, so the last
     * one in the list sets the position. With events 256 at 3000 and 8000 and eventTime 8000, 3000
     * is only marked done and 8000 is reapplied. Mode 2 restarts at the submit event's time and
     * marks every event done.
     */
    private void startPreview() {
        if (mPlayerController != null) {
            mPlayerController.startPlayer();
            isPlaying = true;
            for (RecordEventBean.Data data : mDataList) {
                if (recoverStatus == 1) {
                    if (eventTime == 0) {
                        if (data.getEvent() == 256) {
                            handlePauseEvent(data, false);
                            mPlayerController.startPlayer(data.getTime());
                            HLog.d(TAG, "恢复互动暂停 播放的进度:" + data.getTime() + " type:" + mEventType + "eventTime:" + eventTime);
                        }
                    } else {
                        if (data.getTime() < eventTime) {
                            // 置为已执行
                            data.setExcute(true);
                        } else if (data.getEvent() == 256 && data.getTime() == eventTime) {
                            handlePauseEvent(data, false);
                            mPlayerController.startPlayer(data.getTime());
                            HLog.d(TAG, "恢复互动暂停 播放的进度:" + data.getTime() + " type:" + mEventType + "eventTime:" + eventTime);
                        }
                    }
                } else if (recoverStatus == 2) {
                    if (data.getEvent() == 258) {
                        mPlayerController.startPlayer(data.getTime());
                        HLog.d(TAG, "恢复互动上交 播放的进度:" + data.getTime() + " type:" + mEventType);
                    }
                    data.setExcute(true);
                }
            }
        }
    }

    /**
     * Shows the explain text and the interaction layout, then marks the event done. toCallback is
     * false during recovery, so the listener's onPause is called only for events reached by live
     * progress.
     */
    private void handlePauseEvent(RecordEventBean.Data data, boolean toCallback) {
        if (mOnEventLaunchListener != null && toCallback) {
            mOnEventLaunchListener.onPause(data.getTime());
        }
        mInterceptPlayerView.setExplainVisible(true);
        RegularClassLayoutManager.getInstance().addInteractionLayout();
        data.setExcute(true);
    }

    /**
     * 学生上交播放
     */
    public void submitPlay() {
        // Restarts playback at each submit (258) event's time and marks it done; if there are
        // several, the last one in the list sets the position. Does nothing without a controller.
        for (RecordEventBean.Data data : mDataList) {
            if (data.getEvent() == 258 && mPlayerController != null) {
                mPlayerController.startPlayer(data.getTime());
                isPlaying = true;
                data.setExcute(true);
                Log.d(TAG, "执行事件:" + data.getTime() + "type:" + data.getEvent());
                HLog.d(TAG, "学生上交播放的进度:" + data.getTime());
            }
        }
    }

    /**
     * Must be called before the player finishes preparing, because startPreview reads these values
     * from the prepare-complete callback.
     */
    public void setSatusAndEventTime(int status, int eventTime) {
        recoverStatus = status;
        this.eventTime = eventTime;
    }

    public void pausePlayer() {
        HLog.d(TAG, "pausePlayer mPlayerController: " + mPlayerController + " isPlaying: " + isPlaying);
        if (mPlayerController == null) {
            return;
        }
        HLog.d(TAG, "去暂停微录的播放");
        // Before prepare completes, the pause is deferred by polling on the helper thread; this
        // path needs mHandler to exist already.
        if (isPrepareComplete) {
            playStatus = isPlaying ? 0 : 1;
            HLog.d(TAG, "暂停微录播放:  isPlaying " + isPlaying + " playStatus:" + playStatus);
            if (isPlaying) {
                mPlayerController.pausePlayer();
                isPlaying = false;
            }
        } else {
            mHandler.post(checkPrepareCompleteRunnable);
        }
    }

    /**
     * Restarts playback only if it was running at the last pause and has not reached its end.
     * playStatus starts at 0, so a resume with no earlier pause also resumes.
     */
    public void resumePlayer() {
        HLog.d(TAG, "resumePlayer mPlayerController: " + mPlayerController + " playStatus: " + playStatus);
        if (mPlayerController == null) {
            return;
        }
        if (isPlayComplete) {
            return;
        }
        // 上一个状态为播放中
        if (playStatus == 0) {
            mPlayerController.resumePlayer();
            isPlaying = true;
        }
    }

    /**
     * Static, so the timer value is shared by all helpers and keeps its value after one is closed,
     * until the next startCountDown resets it.
     */
    private static long time;

    public long getTime() {
        return time;
    }

    private void countEventTime(long time) {
        if (mOnEventLaunchListener != null) {
            mOnEventLaunchListener.onEventLaunchTime(time);
        }
    }

    OnEventLaunchListener mOnEventLaunchListener;

    public void setOnEventLaunchListener(OnEventLaunchListener onEventLaunchListener) {
        mOnEventLaunchListener = onEventLaunchListener;
    }

    /**
     * Clears pending callbacks so that only one tick chain runs. time and firstDeltaTime are reset
     * after the post, yet the first tick still sees the reset: both run on this handler's thread,
     * and the posted runnable cannot run until the current code returns.
     */
    private void startCountDown() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(countDownRunnable);
        time = 0l;
        firstDeltaTime = -1;
    }


    /**
     * Every method defaults to a no-op, so a listener overrides only what it needs. Ticks arrive
     * on the helper thread.
     */
    public interface OnEventLaunchListener {
        default void onEventLaunchTime(long time) {
        }

        default void onPause(int eventTime) {
        }

        default void onResume() {
        }
    }

}

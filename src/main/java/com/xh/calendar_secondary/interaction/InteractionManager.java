/*
 * Process-wide singleton that starts, recovers, pauses and closes the current interaction. Each
 * launch builds a new InteractionLaunchHelper, initialises AsideDispatcher with the converted
 * event type, resets the submission counters and wires two listeners. Submission counts from
 * InteractionHelper and timer ticks from the helper both end in AsideDispatcher.update, and a
 * submission count of 1 restarts the recording at its submit point. Pause and resume events from
 * the recording are passed, with the event type and event id, to an optional outside listener.
 */
package com.xh.calendar_secondary.interaction;

import com.xh.calendar_aside.AsideDispatcher;
import com.xh.calendar_secondary.bean.MarkpointStuRes;
import com.xh.calendar_secondary.helper.TypeConvertHelper;
import com.xh.common.log.HLog;

import java.util.List;

public class InteractionManager {

    private static String TAG = "InteractionManager";

    /**
     * Optional; when it is null, pause and resume events from the recording are dropped.
     */
    OnQuickWriteAndAnswerStateListener mOnQuickWriteAndAnswerStateListener;
    public interface OnQuickWriteAndAnswerStateListener {
        void onPause(int eventType, String eventId, int time);
        void onResume(int eventType,String eventId);
    }

    /**
     * Created by init and used by clear and setProgress; setProgress skips when it is null.
     */
    InteractionCwpDownloadAndUnZipHelper mInteractionCwpDownloadAndUnZipHelper;
    MarkpointStuRes markpointRes;
    InteractionLaunchHelper mInteractionPlayHelper;
    int pointMode;
    int eventType;

    // data
    private int mSubmitNum;
    /**
     * These counters keep the last submission data, so timer ticks and the two-argument submit
     * callback can resend full values to AsideDispatcher.
     */
    private int mTotalNum;
    private int mChoiceCount;
    private String mContent;
    private int mChoiceCountNum;


    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialisation makes that happen once.
     */
    private static class InteractionManagerHolder {
        private static InteractionManager INSTATNCE = new InteractionManager();
    }

    public static InteractionManager getInstance() {
        return InteractionManager.InteractionManagerHolder.INSTATNCE;
    }

    public void init(List<MarkpointStuRes> list ) {

        mInteractionCwpDownloadAndUnZipHelper = new InteractionCwpDownloadAndUnZipHelper(list);
    }

    /**
     * The previous helper is replaced here, not closed, and closeInteraction reaches only the
     * newest one. The listener is set after launchInteraction, so ticks that come before this
     * point are not reported.
     */
    public void launchInteraction(int eventType, MarkpointStuRes markpointStuRes) {
        pointMode = markpointStuRes.getPointMode();
        this.eventType = TypeConvertHelper.getOldEventType(eventType);
        mInteractionPlayHelper = new InteractionLaunchHelper(TypeConvertHelper.getOldEventType(eventType), markpointStuRes);
        AsideDispatcher.getAsideDispatcher().init(TypeConvertHelper.getOldEventType(eventType),markpointStuRes);

        initValue();
        markpointRes = markpointStuRes;
        mInteractionPlayHelper.launchInteraction();
        mInteractionPlayHelper.setOnEventLaunchListener(mOnEventLaunchTimeListener);
        InteractionHelper.getInstance().setOnSubmitListener(mOnSubmitListener);
    }

    /**
     * The status is set after the launch. That works because the helper reads it only once its
     * player reports prepare complete.
     */
    public void recoverInteraction(int eventType, MarkpointStuRes markpointStuRes, int status, int eventTime) {
        launchInteraction(eventType, markpointStuRes);
        mInteractionPlayHelper.setSatusAndEventTime(status, eventTime);
        HLog.d(TAG, "恢复互动 status:" + status);
    }

    public void closeInteraction() {
        if (mInteractionPlayHelper != null) {
            mInteractionPlayHelper.closeInteraction();
        }
    }


    public void clear() {
        mInteractionCwpDownloadAndUnZipHelper.clear();
    }

    private void initValue() {
        mSubmitNum = 0;
        mTotalNum = 0;
        mChoiceCount = 0;
        mChoiceCountNum = 0;
        mContent = "";
    }

    public void setProgress(long progress) {
        if (mInteractionCwpDownloadAndUnZipHelper != null) {
            mInteractionCwpDownloadAndUnZipHelper.setCurrentProgress(progress);
        }
    }

    InteractionHelper.OnSubmitListener mOnSubmitListener = new InteractionHelper.OnSubmitListener() {

        @Override
        public void onSubmitNum(int submitNum, int totalNum, int choiceCount, String content, int choiceCountNum) {
            mSubmitNum = submitNum;
            mTotalNum = totalNum;
            mChoiceCount = choiceCount;
            mContent = content;
            mChoiceCountNum = choiceCountNum;
            AsideDispatcher.getAsideDispatcher().update(submitNum,totalNum,choiceCount,content,choiceCountNum, mInteractionPlayHelper.getTime());
            // A count of exactly 1 restarts the recording at its submit event.
            if (submitNum == 1) {
                mInteractionPlayHelper.submitPlay();
            }
        }

        // Count-only update; the choice count, content and choice-count number keep their last
        // values.
        @Override
        public void onSubmitNum(int submitNum, int totalNum) {
            HLog.d(TAG, "eventType:" + eventType + "学生上交 submitNum:" + submitNum + "totalNum:" + totalNum);
            mSubmitNum = submitNum;
            mTotalNum = totalNum;
            AsideDispatcher.getAsideDispatcher().update(submitNum,totalNum,mChoiceCount,mContent,mChoiceCountNum, mInteractionPlayHelper.getTime());
            if (submitNum == 1) {
                mInteractionPlayHelper.submitPlay();
            }
        }
    };

    /**
     * Bridges helper callbacks to the outside. markpointRes and eventType come from the latest
     * launch.
     */
    InteractionLaunchHelper.OnEventLaunchListener mOnEventLaunchTimeListener = new InteractionLaunchHelper.OnEventLaunchListener() {
        @Override
        public void onEventLaunchTime(long time) {
            AsideDispatcher.getAsideDispatcher().update(mSubmitNum, mTotalNum, mChoiceCount, mContent, mChoiceCountNum, time);
        }

        @Override
        public void onPause(int eventTime) {
            if(mOnQuickWriteAndAnswerStateListener != null){
                mOnQuickWriteAndAnswerStateListener.onPause(eventType,markpointRes.getEventId(),eventTime);
                HLog.d(TAG,"微录暂停");
            }
        }

        @Override
        public void onResume() {
            if(mOnQuickWriteAndAnswerStateListener != null){
                mOnQuickWriteAndAnswerStateListener.onResume(eventType,markpointRes.getEventId());
                HLog.d(TAG,"微录恢复");
            }
        }
    };

    /**
     * 暂停微录的播放
     */
    public void pausePlayer() {
        if (mInteractionPlayHelper != null) {
            mInteractionPlayHelper.pausePlayer();
        }
    }

    /**
     * 恢复微录的播放
     */
    public void resumePlayer() {
        if (mInteractionPlayHelper != null) {
            mInteractionPlayHelper.resumePlayer();
        }
    }

    public void setOnQuickWriteAndAnswerStateListener(OnQuickWriteAndAnswerStateListener onQuickWriteAndAnswerStateListener) {
        mOnQuickWriteAndAnswerStateListener = onQuickWriteAndAnswerStateListener;
    }
}

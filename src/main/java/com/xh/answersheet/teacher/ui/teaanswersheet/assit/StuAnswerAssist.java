/*
 * Manages one student answer-card panel over the current activity. show() builds a
 * StuTranscriptsLayout for one student record and docks it to the end edge. It then stores the
 * record's task id in AnswerCardRequestConfig.stuTaskId and starts loading. The layout asks for a
 * student's card through onGetStuAnswerCard; the request goes to StuAnswerTask, and the parsed
 * result returns to the layout only if the panel is still open. Close, score and open-statistics
 * events go to an IStuAnswerListener, and the all-correct result is broadcast through
 * ContextMessage. close() clears the shared bean, layout and view.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.assit;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.common.bean.StuAnswerCardResBean;
import com.xh.answersheet.common.config.AnswerCardRequestConfig;
import com.xh.answersheet.teacher.ui.teaanswersheet.StuTranscriptsLayout;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.PreviewTopicOrderBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.TranscriptsResBean;
import com.xh.common.base.AppManager;
import com.xh.common.util.ContextMessage;

import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * There is one shared instance, so only one student panel can exist at a time and a new show()
 * replaces the old one.
 */
public class StuAnswerAssist {

    private static volatile StuAnswerAssist instance = null;

    private StuAnswerAssist() {
    }

    public static StuAnswerAssist getInstance() {
        if (instance == null) {
            synchronized (StuAnswerAssist.class) {
                if (instance == null) {
                    instance = new StuAnswerAssist();
                }
            }
        }
        return instance;
    }


    private StuTranscriptsLayout stuAnswerLayout;
    private View mContentView;
    private AnswerStateBean answerStateBean;

    public void show(AnswerStateBean stateBean, int stuAnswerCardType, boolean backStatistics, TranscriptsResBean.TranscriptsBean item, boolean isStuSubmit) {
        // Any earlier panel is removed first; close() does nothing when none is shown.
        close();
        this.answerStateBean = stateBean;
        // stateBean and item must be non-null, because their fields are read here and when the
        // task id is set.
        stuAnswerLayout = new StuTranscriptsLayout(backStatistics, stuAnswerCardType, item, answerStateBean.getAnswerCardId(), isStuSubmit);
        stuAnswerLayout.setOnStuScoreListener(onStuScoreListener);
        mContentView = stuAnswerLayout.getContentView();
        ViewGroup activityDecorView = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        mContentView.setLayoutParams(lp);
        ViewUtil.addView(activityDecorView, mContentView, ViewUtil.ViewLevel.HIGH_3);
        // The static task id is set before getStuAnswerCard() is called, so it is already in place
        // when loading starts.
        AnswerCardRequestConfig.stuTaskId = item.getTaskId();
        stuAnswerLayout.getStuAnswerCard();
        // showChange(true) is reported here, but close() itself reports nothing; "hidden" is
        // reported only through onClose when notifyStateChange is true.
        if (stuAnswerListener != null) {
            stuAnswerListener.showChange(true);
        }
    }


    private IStuAnswerListener stuAnswerListener;

    public void setIStuAnswerListener(IStuAnswerListener l) {
        stuAnswerListener = l;
    }



    private final StuTranscriptsLayout.OnStuScoreListener onStuScoreListener = new StuTranscriptsLayout.OnStuScoreListener() {

        @Override
        public void onGetStuAnswerCard(long stuId) {
            getStuAnswerCard(stuId);
        }

        @Override
        public void onClose(boolean needOpenStatistics, boolean notifyStateChange) {
            if (stuAnswerListener != null) {
                if (needOpenStatistics) {
                    stuAnswerListener.onOpenStatistics();
                }
                if (notifyStateChange) {
                    stuAnswerListener.showChange(false);
                }
            }
            close();
        }

        @Override
        public void onNotifyResult(boolean allCommitAndRight) {
            // The flag is broadcast under the key "action_stu_answer_card_result" rather than sent
            // to the listener.
            ContextMessage.sendMsg("action_stu_answer_card_result", allCommitAndRight);
        }

        @Override
        public void onNotifyScore(float totalScore) {
            if (stuAnswerListener != null) {
                stuAnswerListener.onNotifyScore(totalScore);
            }
        }
    };

    private void getStuAnswerCard(long stuId) {
        // answerStateBean is read when the layout asks, so this relies on the panel still being
        // open at that moment.
        StuAnswerTask.getStuAnswerCard(stuId, answerStateBean.getAnswerCardId(), new StuAnswerTask.OnGetStuAnswerCardCallBack() {
            @Override
            public void onGetStuAnswerSuccess(StuAnswerCardResBean.StuAnswerCardInfoBean answerCardInfoBean,
                                              List<MultiItemEntity> cardInfoBeans,
                                              ArrayList<PreviewTopicOrderBean> previewTopicOrderBeans,
                                              boolean allCommitAndRigh) {
                // Results posted after close() are dropped, because stuAnswerLayout is then null.
                if (stuAnswerLayout != null) {
                    stuAnswerLayout.setResult(stuId, answerCardInfoBean, cardInfoBeans, previewTopicOrderBeans, allCommitAndRigh);
                }
            }

            @Override
            public void onGetFailed(int code, String msg) {
                if (stuAnswerLayout != null) {
                    stuAnswerLayout.setErrorResult();
                }
            }
        });
    }
    /**
     * 刷新学生得分
     */
    public void refreshScore() {
        // Reloads the open student's card so the displayed score updates; does nothing when no
        // panel is open.
        if (stuAnswerLayout != null) {
            stuAnswerLayout.getStuAnswerCard();
        }
    }

    /**
     * 关闭
     */
    public void close() {
        // Returning early makes close() a no-op when no panel is open, which lets show() call it
        // first every time.
        if (stuAnswerLayout == null) {
            return;
        }
        answerStateBean = null;
        ViewUtil.removeFromParent(mContentView);
        stuAnswerLayout = null;
    }

    public void init() {

    }

    /**
     * Callbacks a host registers to follow the student panel's visibility and score, and to reopen
     * the statistics panel.
     */
    public interface IStuAnswerListener {

        /**
         * 监听学生答题卡界面显示 / 隐藏
         */
        void showChange(boolean isShow);

        /**
         * 监听学生得分
         */
        void onNotifyScore(float totalScore);

        /**
         * 打开统计页面
         */
        void onOpenStatistics();
    }
}

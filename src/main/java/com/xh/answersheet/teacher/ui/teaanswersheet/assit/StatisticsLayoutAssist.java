/*
 * Manages a single statistics panel for an answer card, laid over the current activity. show()
 * builds a StatisticsLayout, docks it to the end edge of the activity's content view and starts
 * loading. The layout's callbacks either start requests through StatisticsTask or are forwarded to
 * an outside IStatisticsListener. The answer card bean, the layout and its view are shared state:
 * show() sets them and close() clears them. The task callbacks check the layout for null, so a
 * result that arrives after close() is dropped. The not-participated request gives each returned
 * student the uppercase pinyin initial of their name and opens a student picker dialog.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.assit;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.StatisticsLayout;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.StatisticsResBean;
import com.xh.answersheet.teacher.ui.teaanswersheet.bean.TranscriptsResBean;
import com.xh.common.base.AppManager;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.ChoiceSearchStudentDialogFragment;
import com.xh.player.util.StringUtils;

import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * There is one shared instance, so every caller works with the same panel and the same listener,
 * and a second show() replaces the first panel.
 */
public class StatisticsLayoutAssist {

    private static volatile StatisticsLayoutAssist instance = null;

    private StatisticsLayoutAssist() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the lock makes sure only one is created.
     */
    public static StatisticsLayoutAssist getInstance() {
        if (instance == null) {
            synchronized (StatisticsLayoutAssist.class) {
                if (instance == null) {
                    instance = new StatisticsLayoutAssist();
                }
            }
        }
        return instance;
    }


    private StatisticsLayout statisticsLayout;
    private View mContentView;
    private boolean isShow;
    private AnswerStateBean answerStateBean;

    public void show(AnswerStateBean stateBean) {
        // Any earlier panel is removed first, so at most one statistics panel is attached; close()
        // does nothing when none is shown.
        close();
        this.answerStateBean = stateBean;
        statisticsLayout = new StatisticsLayout();
        // The listener is set before startGet() so that the layout's requests for data already
        // reach this class.
        statisticsLayout.setOnStatisticsListener(onStatisticsListener);
        mContentView = statisticsLayout.getContentView();
        ViewGroup activityDecorView = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        // Wrap-content width with full height and END gravity gives a full-height panel docked to
        // the end edge of the activity's FrameLayout content.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        mContentView.setLayoutParams(lp);
        ViewUtil.addView(activityDecorView, mContentView, ViewUtil.ViewLevel.HIGH_3);
        statisticsLayout.startGet();
        // The host hears showState(true) only after the view is attached and loading has started.
        notifyShowState(true);
    }


    private IStatisticsListener statisticsListener;

    public void setOnStatisticsListener(IStatisticsListener l) {
        statisticsListener = l;
    }

    private void notifyShowState(boolean isShow) {
        this.isShow = isShow;
        if (statisticsListener != null) {
            statisticsListener.showState(isShow);
        }
    }

    /**
     * Routes layout events: the two data requests are served here, and the other events go to the
     * outside listener. onHide closes first, so the listener gets showState(false) before
     * onBtnClose().
     */
    private final StatisticsLayout.OnStatisticsListener onStatisticsListener = new StatisticsLayout.OnStatisticsListener() {

        @Override
        public void onGetStatisticsInfo() {
            getStatisticsInfo();
        }

        @Override
        public void onNotParticipant() {
            getNotParticipant();
        }

        @Override

        public void onTranscriptsClick() {
            if (statisticsListener != null) {
                statisticsListener.onTranscriptsClick();
            }
        }

        @Override
        public void onRowClick(StatisticsResBean.StatisticsDataTopicBean columnData,
                               List<StatisticsResBean.StatisticsDataTopicBean> orderTopics) {
            if (statisticsListener != null) {
                statisticsListener.onRowClick(columnData, orderTopics);
            }
        }

        @Override
        public void onEdit() {
            if (statisticsListener != null) {
                statisticsListener.onEdit();
            }
        }

        @Override
        public void onHide() {
            close();
            if (statisticsListener != null) {
                statisticsListener.onBtnClose();
            }
        }
    };

    /**
     * 获取答题卡统计信息
     */
    private void getStatisticsInfo() {
        // StatisticsTask posts the outcome through its handler, and the null check drops it if the
        // panel was closed in the meantime.
        StatisticsTask.getStatisticsInfo(answerStateBean.getAnswerCardId(), new StatisticsTask.OnGetStatisticsCallBack() {
            @Override
            public void onGetStatisticsSuccess(StatisticsResBean.StatisticsDataBean statisticsBean) {
                if (statisticsLayout != null) {
                    statisticsLayout.setStatisticsBean(statisticsBean);
                }
            }

            @Override
            public void onGetFailed(int code, String msg) {
                if (statisticsLayout != null) {
                    statisticsLayout.setErrorView();
                }
            }
        });
    }

    /**
     * 获取未参与的学生名单 弹出学生选择框界面
     */
    private void getNotParticipant() {
        StatisticsTask.getNoParticipateStu(answerStateBean.answerCardId, new StatisticsTask.OnGetNoParticipantsListener() {

            @Override
            public void onNotParticipantSuccess(List<TranscriptsResBean.TranscriptsBean> noParticipantDataBeans) {
                // Uppercase without tone marks means a name whose first character reads "zhang"
                // gets the letter "Z".
                HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
                defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
                defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                RelationManager stuManager = RelationManager.getInstance();
                stuManager.getAllStudentClassItems();
                ArrayList<StudentAnswerInfo> studentNameList = new ArrayList<>();
                StudentAnswerInfo student;
                for (TranscriptsResBean.TranscriptsBean participantDataBean : noParticipantDataBeans) {
                    student = new StudentAnswerInfo();
                    String stuName = participantDataBean.getStudentName();
                    student.setStuName(stuName);
                    student.setStuUserId(participantDataBean.getStuId());
                    // Blank names get no letter, but the student is still added to the list.
                    if (!StringUtils.isTrimEmpty(stuName)) {
                        try {
                            // Only the first reading of a character with several readings is used.
                            // For a character pinyin4j cannot convert, such as a Latin letter, the
                            // array is null and the resulting exception is caught, which leaves
                            // the letter unset.
                            String[] strings = PinyinHelper.toHanyuPinyinStringArray(stuName.charAt(0), defaultFormat);
                            char letter = strings[0].charAt(0);
                            student.setLetters(String.valueOf(letter));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    studentNameList.add(student);
                }
                Log.d("getNotParticipant", "initView: studentNameList: " + studentNameList);
                // The picker opens on the current activity's fragment manager with the list of
                // students who have not handed in.
                ChoiceSearchStudentDialogFragment.newInstance(null, "未参与学生名单")
                        .setStudentAnswerInfos(studentNameList)
                        .show(AppManager.getAppManager().currentActivity().getSupportFragmentManager(), "");
            }

            @Override
            public void onNotParticipantFailed(int code, String msg) {
                // On failure the message from StatisticsTask is shown as a long toast, either the
                // server's text or its fixed message.
                ToastUtils.showLongSafe(msg);
            }
        });
    }

    /**
     * 关闭
     */
    public void close() {
        // Returning early makes repeated close() calls harmless, and listeners are not told
        // "hidden" twice.
        if (statisticsLayout == null) {
            return;
        }
        answerStateBean = null;
        // Listeners are told the panel is hidden before its view is taken off the screen.
        notifyShowState(false);
        ViewUtil.removeFromParent(mContentView);
        statisticsLayout = null;
    }

    /**
     * 设置统计界面的显示状态 可见 / 不可见
     *
     * @param isShow isShow
     */

    public void setShowState(boolean isShow) {
        // Only toggles visibility and keeps the layout alive. Making it visible again calls
        // startGet() so the data is refreshed.
        if (statisticsLayout == null) {
            return;
        }
        mContentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            statisticsLayout.startGet();
        }
    }

    public void init() {

    }




    /**
     * Callbacks a host registers to follow the panel's visibility and react to its buttons and row
     * selection.
     */
    public interface IStatisticsListener {

        /**
         * 监听统计界面显示 / 隐藏
         *
         * @param isShow isShow
         */
        void showState(boolean isShow);

        /**
         * 立即改卷按钮
         */
        void onTranscriptsClick();

        /**
         * 题目选中状态改变
         *
         * @param columnData columnData
         * @param orderTopics orderTopics
         */
        void onRowClick(StatisticsResBean.StatisticsDataTopicBean columnData,
                        List<StatisticsResBean.StatisticsDataTopicBean> orderTopics);

        void onBtnClose();

        void onEdit();
    }
}

/*
 * A lazily created, process-wide facade over TeaAnswerCardViewModel for teacher-side answer cards.
 * Nearly every method forwards straight to the view model's singleton, and the listener methods
 * forward to OnAnswerCardStateHelper. requestStateByTask registers a listener whose six callbacks
 * each relay to the matching OnAnswerCardStateHelper method, so listeners added here hear state,
 * failure, visibility, save/edit, left-view and score events. clearAll resets the view model and
 * the helper and drops the instance, so the next getInstance builds a fresh manager.
 */
package com.xh.answersheet.teacher;

import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.common.helper.OnAnswerCardStateHelper;
import com.xh.answersheet.teacher.viewmodel.TeaAnswerCardViewModel;

import java.util.Set;

/**
 * Description: 老师答题卡管理（单例）
 */
public class TeaAnswerCardManager {
    /**
     * Being volatile means that under the double-checked locking in getInstance, a thread that
     * sees a non-null reference also sees a fully constructed object.
     */
    private volatile static TeaAnswerCardManager instance;

    public static TeaAnswerCardManager getInstance() {
        // The unsynchronized first check keeps later calls free of locking. The second check
        // inside the lock stops two threads that both saw null from each creating a manager.
        if (instance == null) {
            synchronized (TeaAnswerCardManager.class) {
                if (instance == null) {
                    instance = new TeaAnswerCardManager();
                }
            }
        }
        return instance;
    }

    private TeaAnswerCardManager() {
    }

    public void init() {
        TeaAnswerCardViewModel.getInstance().init();
    }

    public void requestStateByTask(String taskId) {
        // Each call hands the view model a new anonymous listener, and all results go to
        // OnAnswerCardStateHelper rather than back to the caller.
        TeaAnswerCardViewModel.getInstance().requestStateByTask(taskId, new TeaAnswerCardViewModel.IRequestStateListener() {
            @Override
            public void callBackAnswerCardState(AnswerStateBean answerStateBean) {
                OnAnswerCardStateHelper.getInstance().doAnswerCardStatusChange(answerStateBean);
            }

            @Override
            public void requestStateFailed(String taskId, int code, String msg) {
                // A failure passes the task id, code and message through unchanged.
                OnAnswerCardStateHelper.getInstance().doAnswerCardStatusFailed(taskId, code, msg);
            }

            @Override
            public void callBackShowState(boolean isFrontShow) {
                OnAnswerCardStateHelper.getInstance().doAnswerCardShowChange(isFrontShow);
            }

            @Override
            public void onSaveOrEditSuccess(boolean isEdit) {
                OnAnswerCardStateHelper.getInstance().doSaveOrEditSuccess(isEdit);
            }

            @Override
            public void onLeftViewStateChange(boolean enableClick) {
                OnAnswerCardStateHelper.getInstance().doLeftViewStateChange(enableClick);

            }

            @Override
            public void onNotifyScore(float score) {
                OnAnswerCardStateHelper.getInstance().onNotifyScore(score);
            }
        });
    }

    ///////////////////////////业务逻辑///////////////////////////


    /**
     * 创建答案卡视图
     */
    public void showCreateAnswerCardView() {
        TeaAnswerCardViewModel.getInstance().showCreateAnswerCardView();
    }

    /**
     * 编辑答案卡
     */
    public void showEditView() {
        TeaAnswerCardViewModel.getInstance().showEditView();
    }

    /**
     * 显示全班统计信息
     *
     * @param answerCardChildTaskId 答题卡ID
     * @param desktopIds            设备id列表
     */
    public void showStatisticsViewByClassData(String answerCardChildTaskId, Set<String> desktopIds) {
        TeaAnswerCardViewModel.getInstance().showStatisticsViewByClassData(answerCardChildTaskId, desktopIds);
    }

    /**
     * 删除答题卡
     */
    public void deleteAnswerCard() {
        TeaAnswerCardViewModel.getInstance().deleteAnswerCard();
    }

    /**
     * 显示班级展示 / 显示学生展示结果
     *
     * @param answerCardChildTaskId 答题卡ChildId
     * @param desktopIds            展示学生id列表
     * @param stuId                 学生id
     */
    public void teaShowStuScore(String answerCardChildTaskId, Set<String> desktopIds, int stuId) {
        TeaAnswerCardViewModel.getInstance().teaShowStuScore(answerCardChildTaskId, desktopIds, stuId);
    }


    /**
     * 学生展示 成绩
     */
    public void stuShowScore(int stuId, int desktopType, boolean resultStatus) {
        TeaAnswerCardViewModel.getInstance().stuShowScore(stuId, desktopType, resultStatus);
    }

    public void stuRefreshScore() {
        TeaAnswerCardViewModel.getInstance().refreshStuScore();
    }


    /**
     * 判断答题卡是否可以处理返回事件
     *
     * @return true 如果界面可以返回了
     */
    public boolean onBackHandler() {
        // Returns the view model's answer directly; per the doc comment, true means the screen may
        // go back.
        return TeaAnswerCardViewModel.getInstance().onBackHandler();
    }

    /**
     * 增加监听
     */
    public void addAnswerCardStatusListener(OnAnswerCardStateHelper.OnAnswerCardStateListener listener) {
        // Listeners are held by OnAnswerCardStateHelper rather than here, so they receive the
        // events relayed from every requestStateByTask call.
        OnAnswerCardStateHelper.getInstance().addAnswerCardStatusListener(listener);
    }

    /**
     * 移除监听
     */
    public void removeAnswerCardStatusListener(OnAnswerCardStateHelper.OnAnswerCardStateListener listener) {
        OnAnswerCardStateHelper.getInstance().removeAnswerCardStatusListener(listener);
    }

    public void clearAll() {
        TeaAnswerCardViewModel.getInstance().clearAll();
        OnAnswerCardStateHelper.getInstance().clearAll();
        // Nulling the static field makes the next getInstance build a new manager. References
        // already held keep working, because this class keeps no other state and only forwards to
        // the singletons.
        instance = null;
    }
}

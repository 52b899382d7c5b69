/*
 * Lazily created singleton that fronts TeaAnswerCardManager for teacher answer-card screens and
 * relays that manager's state callbacks to PdfModuleManager. init starts the teacher manager and
 * registers one listener. clear removes that listener and clears all teacher state, so the two
 * calls are meant to be paired. The remaining methods forward their arguments unchanged.
 */
package com.xh.moduleconfig.answersheet;

import com.xh.answersheet.common.bean.AnswerStateBean;
import com.xh.answersheet.common.helper.OnAnswerCardStateHelper;
import com.xh.answersheet.teacher.TeaAnswerCardManager;
import com.xh.moduleconfig.pdf.PdfModuleManager;

import java.util.Set;

public class TeaAnswerCardModuleManager {

    /**
     * volatile makes a thread that sees a non-null reference also see a fully constructed object,
     * which double-checked locking needs.
     */
    private static volatile TeaAnswerCardModuleManager instance;

    public static TeaAnswerCardModuleManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (TeaAnswerCardModuleManager.class) {
                if (instance == null) {
                    instance = new TeaAnswerCardModuleManager();
                }
            }
        }
        return instance;
    }

    private TeaAnswerCardModuleManager() {
    }

    public void init() {
        TeaAnswerCardManager.getInstance().init();
        // The listener is a single final field, so clear removes exactly the object registered
        // here.
        TeaAnswerCardManager.getInstance().addAnswerCardStatusListener(onAnswerCardStateListener);
    }

    public void requestStateByTask(String classChildTaskId) {
        TeaAnswerCardManager.getInstance().requestStateByTask(classChildTaskId);
    }

    public void showCreateAnswerCardView() {
        TeaAnswerCardManager.getInstance().showCreateAnswerCardView();
    }

    public void showEditView() {
        TeaAnswerCardManager.getInstance().showEditView();
    }

    public void showStatisticsViewByClassData(String answerCardTaskId, Set<String> stuIdSet) {
        TeaAnswerCardManager.getInstance().showStatisticsViewByClassData(answerCardTaskId, stuIdSet);
    }

    public void teaShowStuScore(String answerCardTaskId, Set<String> stuIdSet, int stuId) {
        TeaAnswerCardManager.getInstance().teaShowStuScore(answerCardTaskId, stuIdSet, stuId);
    }

    public boolean onBackHandler() {
        return TeaAnswerCardManager.getInstance().onBackHandler();
    }

    public void deleteAnswerCard() {
        TeaAnswerCardManager.getInstance().deleteAnswerCard();
    }

    public void refreshStuScore() {
        TeaAnswerCardManager.getInstance().stuRefreshScore();
    }

    public void clear() {
        TeaAnswerCardManager.getInstance().removeAnswerCardStatusListener(onAnswerCardStateListener);
        TeaAnswerCardManager.getInstance().clearAll();
    }

    /**
     * Each callback is forwarded unchanged to the matching PdfModuleManager method, so that module
     * sees state results, failures, visibility changes, saves, submissions and score refreshes.
     */
    private final OnAnswerCardStateHelper.OnAnswerCardStateListener onAnswerCardStateListener = new OnAnswerCardStateHelper.OnAnswerCardStateListener() {
        @Override
        public void onStateCallBackSuccess(AnswerStateBean answerStateBean) {
            PdfModuleManager.getInstance().setAnswerCardState(answerStateBean);
        }

        @Override
        public void onStateCallBackFailed(String taskId, int errCode, String errorTips) {
            PdfModuleManager.getInstance().setAnswerCardStateFailed(taskId, errCode, errorTips);
        }

        @Override
        public void onShowStateChange(boolean isShow) {
            PdfModuleManager.getInstance().setShowState(isShow);

        }

        @Override
        public void onSaveOrEditSuccess(boolean isCreate) {
            PdfModuleManager.getInstance().setSaveOrEditSuccess(isCreate);
        }

        @Override
        public void onLeftViewStateChange(boolean isShowLeftChange) {
            PdfModuleManager.getInstance().setLeftViewStateChange(isShowLeftChange);
        }

        @Override
        public void doStuSubmitSuccess(AnswerStateBean answerStateBean) {
            PdfModuleManager.getInstance().doStuSubmitSuccess(answerStateBean);
        }

        @Override
        public void onScoreRefresh(float gradeScore) {
            PdfModuleManager.getInstance().onScoreRefresh(gradeScore);
        }
    };
}

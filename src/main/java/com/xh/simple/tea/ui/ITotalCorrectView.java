/*
 * Contract for the whole-class correction screen. It covers the student answer list (first load,
 * appended pages, clearing, per-student updates, new submissions), empty states, correction
 * timing, the submit and send buttons, the self-comment chart, student dialogs and the material
 * button. Every method is void, so the view sends nothing back through this interface.
 */
package com.xh.simple.tea.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 讲评iView
 */
public interface ITotalCorrectView extends IBaseView {
    /**
     * startModifySuccess and stopTimeClock both take the same pair, an end time and a next index,
     * so the two calls carry matching values.
     */
    void startModifySuccess(long modifyOverTime, int nextIndex);

    void initStudentAnswerList(List<SimpleStuAnswersBean> answerListData, boolean isEqual);

    void clearAnswerList(boolean isClearAll);

    void queryStudentAnswerFail(boolean isNotDisable, boolean isClear);

    void updateReceiveAndUnReceiveTextMsg(String simpleTaskEntity);

    void setBtnSubmitTotalEnable(boolean hasDeal);

    /**
     * The empty state for the whole list takes submission and countdown flags, two long time
     * values and the needed versus submitted answer counts. initOtherEmptyStudentAnswerList takes
     * only an error hint.
     */
    void initTotalEmptyStudentAnswerList(boolean isSubmited, boolean isCountDown, long modifyOverTime, long countDownTime,
                                         int needAnswerSize, int submitAnswerSize);

    void initOtherEmptyStudentAnswerList(String errorHint);

    /**
     * Unlike initStudentAnswerList and addRemarkStudentAnswerList, appending a page here takes no
     * boolean flag.
     */
    void addStudentAnswerList(List<SimpleStuAnswersBean> pageAnswerList);

    void startModifyDelay();

    void newStudentSubmitAnswer(int stuId);

    void setChoiceListTypeVisibility(boolean isSubmitListType);

    void updateStudentAnswerInfo(int stuId, SimpleStuAnswersBean studentAnswersBean);

    void setSelfCommentChartViewData(boolean likeClickable, ArrayList<Integer> commentResultCount, int commentCount);

    void addRemarkStudentAnswerList(boolean equal, List<SimpleStuAnswersBean> pageAnswerList);

    void stopTimeClock(long modifyOverTime, int nextIndex);

    void sendAllReply();

    void setSendEnable(boolean hasReviewAnswer);

    void initListAdapterHandWriting(boolean isHandWriting);

    void setScoreIsOpen(boolean isTeaSubmitOpenScore);

    void setSearchStudentBtnVisibility(boolean visible);

    void showRemindClearDataDialog();

    void setSubmitTotalBtnVisibility(boolean visible);

    void setSlidingDrawerVisibility(boolean visible);

    void setMoreButtonVisibility(boolean visible);

    void showStudentListDialog(int type, String clickEvent, int dialogType);

    void showStudentLikeDetailDialog(String title, ArrayList<Integer> studentIdList);

    void initMaterialButton(boolean buttonEnable, String buttonTxt, int buttonImage, MaterialInfoEntity materialInfo);
}

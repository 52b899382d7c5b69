/*
 * Contract a single-student correction screen implements so its presenter can drive it. The
 * presenter sets button visibility and enabled state, timer state, student identity, answer data,
 * score and corrector details through it. isReplyChange is the only method here that returns a
 * value, so it is the one question the presenter can ask the view.
 */
package com.xh.simple.tea.ui;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * describe: 单个学生讲评
 */
public interface ISingleCorrectView extends IBaseView {
    void setSingleModifyVisibilityAndEnable(boolean visibility, boolean enable);

    void setMoreButtonVisibility(boolean visibility);

    void setSynBtnVisibility(boolean visibility);

    void setSendBtnVisibilityAndEnable(boolean visibility);

    void setTimeData(boolean isStartCorrect, long correctTime);

    void setCurrentStuId(int stuId);

    /**
     * Takes whether the reply is being sent and the score mode along with the save request.
     */
    void saveLocalReplyCache(boolean isSendReply, int scoreMode);

    boolean isReplyChange();

    void setInviteClickEnableAndSelected(boolean clickEnable, boolean selected);

    void setCommonData(String fileMd5, String url, String createTime, boolean isClayCanvas);

    void setStudentInfo(String stuName, String stuNo);

    void setHandToolViewVisibility(boolean visibility);

    void setAnswerId(Long answerId);

    void setFinalScoreView(boolean scoreIsOpen, boolean canClick, int reScore);

    /**
     * Passes the current student, that student's answer entries, the invited student id and
     * whether the current student has submitted, all in one call.
     */
    void setCurrStuAnswerInfo(int currStuId, List<SimpleAnswerInfoBean> answerInfoBeanListOut, int inviteStuId, boolean isCurrentStuSubmitAnswer);

    void setCorrectorName(boolean correctorIsSelf, String correctUserName);
}

/*
 * Declares what the single-answer correction screen can display: the student header, the current
 * answer content, the previous and next buttons, the send button, the final score, and the
 * collect, invite, remark and like toggles.
 */
package com.xh.tea.simpletopic.ui;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * SingleCorrectActivity 接口
 */
public interface ISingleCorrectView extends IBaseView {

    void setStudentInfo(String stuName, String className);

    void setCurrStuAnswerInfo(int type, List<SimpleAnswerInfoBean> answerInfoBeen, int index, boolean addKeyboard);

    void setLastAndNextBtnVisibility(boolean isFirstPage, boolean isLastPage);

    void setSendBtnEnable(boolean enable);

    void setFinalScoreView(boolean visible, int score);

    void setCollectSelected(boolean selected);

    void setInviteSelected(boolean selected);

    void setRemarkSelected(boolean selected);

    void setLikeSelected(boolean selected, int likeCount);

}

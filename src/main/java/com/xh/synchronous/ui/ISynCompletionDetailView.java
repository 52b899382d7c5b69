/*
 * Callbacks for a fill-in-the-blank detail screen, each request pairing a success method with a
 * failure method: pages of wrong-answer names, and student lists tagged by an int type.
 */
package com.xh.synchronous.ui;

import com.xh.common.bean.CompletionTopicDetailBean;
import com.xh.xhcore.common.base.IBaseView;

/**
 * Description:填空详情界面UI接口
 */
public interface ISynCompletionDetailView extends IBaseView {

    void getWrongAnswersSuc(CompletionTopicDetailBean.StuNamePage stuNamePage);

    void getWrongAnswersFail();

    void getStusSuc(CompletionTopicDetailBean detailBean, int type);

    void getStusFail(int code);
}

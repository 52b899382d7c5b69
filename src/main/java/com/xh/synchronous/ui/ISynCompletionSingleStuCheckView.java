/*
 * Callbacks for checking one student's blank answers: blank data with a position and an audio
 * flag, material info, a three-part score and a load-failure notice.
 */
package com.xh.synchronous.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * Description: 填空校验答案界面UI接口
 */
public interface ISynCompletionSingleStuCheckView extends IBaseView {
    void showCompletionData(List<CompletionSingle> completionList, int position, boolean isHasAudio);
    void showMaterialInfo(MaterialInfoEntity materialInfoEntity);
    void showStuScore(int audioScore, int answerScore, int finalScore);
    void showGetTaskFailed();

}

/*
 * Callbacks a fill-in-the-blank answer-check screen exposes beyond IBaseView: blank lists with a
 * selected position or a refresh flag, timing, points and material data, plus the outcomes of
 * answering, forced hand-in, revision and task deletion. The interface fixes no call order; that
 * rests with whoever drives it.
 */
package com.xh.synchronous.ui;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.IBaseView;

import java.util.List;

/**
 * Description: 填空校验答案界面UI接口
 */
public interface ICompletionCheckView extends IBaseView {
    void setRefreshUi(boolean refresh, boolean banClick);
    void showUnFinishDialog(int unFinishNumber);
    void showCompletionData(List<CompletionSingle> completionList, int position);
    void refreshCompletionData(List<CompletionSingle> completionList, boolean isRefresh);
    void showTimeAndPoints(int timeAndPointsType, int points);
    void showMaterialInfo(MaterialInfoEntity materialInfoEntity);
    void getMaterialSuccess(MaterialInfoEntity materialInfoEntity);
    /**
     * Durations and the start time are passed as long values alongside a continue flag.
     */
    void showTimeConsuming(long allTimeConsuming, long beginTime, boolean isContinue, long oneTime);//显示超时时间

    void setMaterialRelation(boolean relation, MaterialInfoEntity materialInfoEntity);
    void setAnswerSuccess();
    void forceHandInSuccess();
    void forceHandInFailed();
    void showTaskDeleted();
    void setRevisingSuccess();
    void hideSwipeRefresh();

}

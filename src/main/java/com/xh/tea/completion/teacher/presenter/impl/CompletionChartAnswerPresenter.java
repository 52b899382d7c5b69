/*
 * Gathers the current desktop, the classroom and the stored teacher id to request a task's
 * correction results, then passes the result or failure on to the view. The model is built with
 * this presenter in the field initializer, and getCorrectionSuc and getCorrectionFail forward the
 * outcome to the view.
 */
package com.xh.tea.completion.teacher.presenter.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.tea.completion.bean.responsebean.CompletionCorrectionBean;
import com.xh.tea.completion.teacher.model.ICompletionChartAnswerModel;
import com.xh.tea.completion.teacher.model.impl.CompletionChartAnswerModel;
import com.xh.tea.completion.teacher.presenter.ICompletionChartAnswerPresenter;
import com.xh.tea.completion.teacher.ui.ICompletionChartAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

public class CompletionChartAnswerPresenter extends XhBasePresenter<ICompletionChartAnswerView> implements ICompletionChartAnswerPresenter {
    private ICompletionChartAnswerModel completionChartAnswerModel = new CompletionChartAnswerModel(this);

    /**
     * 获取修改报告请求参数
     * @param taskId
     */
    @Override
    public void getRevisingCount(String taskId) {
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        String classroomId = ClassRoomConfig.getInstance().getClassRoomId();
        // The teacher id comes from the stored preference key teacher_userId, not from
        // ClassRoomConfig.
        int teaId = XHSPUtil.getInt("teacher_userId");
        BaseTaskDetailReqBean taskDetailReqBean = new BaseTaskDetailReqBean(taskId,teaId,desktopId,classroomId);
        completionChartAnswerModel.getCorrectionData(taskDetailReqBean);
    }

    /**
     * 获取阅卷结果成功
     *
     * @param correctionBean
     */
    @Override
    public void getCorrectionSuc(CompletionCorrectionBean correctionBean) {
        // When no view is held, the result is dropped instead of throwing.
        if(mView != null){
            mView.getCorrectionSuc(correctionBean);
        }
    }

    /**
     * 获取阅卷失败
     *
     * @param code
     * @param msg
     */
    @Override
    public void getCorrectionFail(int code, String msg) {
        // Same guard as the success path, so the failure is discarded when no view is held.
        if(mView != null){
            mView.getCorrectionFail(code,msg);
        }
    }
}

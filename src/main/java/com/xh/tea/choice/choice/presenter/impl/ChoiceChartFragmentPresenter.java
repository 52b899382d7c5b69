/*
 * Feeds the answer-chart view from built requests and local database lookups. getStudentAnswer
 * assembles a request from the task id, the current desktop, the stored teacher id, a fixed page
 * size and the last stored answer timestamp. It then hands that request to the answer model
 * created in the constructor. getStudentInfo answers from local tables alone: first the distinct
 * students recorded at one position, then their names. getFailed lets network failures hide
 * progress and report the error.
 */
package com.xh.tea.choice.choice.presenter.impl;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.SelectionEntity;
import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.dbhelper.SelectionEntityDaoHelper;
import com.xh.business_module.dbhelper.SingleStuChoiceAnswerDaoHelper;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaGetStuAnswerReqBean;
import com.xh.tea.choice.choice.model.IChoiceChartAnswerModel;
import com.xh.tea.choice.choice.model.impl.ChoiceChartAnswerModel;
import com.xh.tea.choice.choice.presenter.IChoiceChartFragmentPresenter;
import com.xh.tea.choice.choice.ui.IChoiceChartFragmentView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceChartFragmentPresenter extends XhBasePresenter<IChoiceChartFragmentView> implements IChoiceChartFragmentPresenter {
    private IChoiceChartAnswerModel mIChoiceChartAnswerModel;
    /**
     * Task id from the latest getStudentAnswer call.
     */
    private String mTaskId;
    private final static int PAGE_SIZE = 20;

    public ChoiceChartFragmentPresenter() {
        this.mIChoiceChartAnswerModel = new ChoiceChartAnswerModel(this);
    }

    @Override
    public void getStudentAnswer(String taskId) {
        this.mTaskId = taskId;
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherId = XHSPUtil.getInt("teacher_userId");
        // The last timestamp stored locally for this task is sent together with the page size of
        // 20.
        long lastQueryTime = SingleStuChoiceAnswerDaoHelper.newInstance().queryTimestamp(mTaskId);
        ChoiceTeaGetStuAnswerReqBean chartAnswerReqBean = new ChoiceTeaGetStuAnswerReqBean(mTaskId
                , teacherId
                , desktopId
                , PAGE_SIZE
                , lastQueryTime);
        mIChoiceChartAnswerModel.getStudentAnswer(chartAnswerReqBean);
    }

    @Override
    public void getStudentInfo(String taskId, int processId, int position) {
        List<SelectionEntity> selectionEntityList = SelectionEntityDaoHelper.newInstance().queryBySingleEntity(taskId, processId, position);
        List<Integer> stuIdList = new ArrayList<>();
        // Student ids are deduplicated in first-seen order with a list lookup, so a student with
        // several matching selection rows counts once.
        for(SelectionEntity selectionEntity : selectionEntityList){
            int stuId = selectionEntity.getStuId();
            if(!stuIdList.contains(stuId)){
                stuIdList.add(stuId);
            }
        }
        // When no student matches, the view is told with a null list.
        if (Utils.isListEmpty(stuIdList)) {
            mView.setStudentInfo(null, position);
            return;
        }
        List<SingleStuChoiceAnswerEntity> singleStuChoiceAnswerEntityList = SingleStuChoiceAnswerDaoHelper.newInstance().queryByTaskId(taskId, stuIdList);
        // When ids are found but no answer rows exist, the method returns without calling the
        // view, unlike the empty-id case above.
        if (Utils.isListEmpty(singleStuChoiceAnswerEntityList)) {
            return;
        }
        List<String> stuNameList = new ArrayList<>();
        // Names follow the order in which the answer query returns its rows.
        for(SingleStuChoiceAnswerEntity singleStuChoiceAnswerEntity : singleStuChoiceAnswerEntityList){
            stuNameList.add(singleStuChoiceAnswerEntity.getStuName());
        }
        mView.setStudentInfo(stuNameList, position);
    }

    /**
     * Does nothing once mView (inherited from XhBasePresenter) is null; otherwise it hides
     * progress and passes the error, httpMsg and a toast lambda to the shared error helper.
     */
    public void getFailed(final int errCode, final String errMsg, String httpMsg) {
        if(mView != null) {
            mView.hideProgress();
            HttpCallBackHandleHelper.getInstance().doHandleError(errCode
                    , errMsg, httpMsg
                    , () -> ToastUtils.showShort("msg: " + errMsg + " code: " + errCode));
        }
    }
}

/*
 * Loads a completion (fill-in) task's answer sheet for checking and caches the teacher's correct
 * answers by question. getNetData always goes through getTeaCompletionTaskDetail, which builds the
 * request from the teacher or student classroom config and passes it to the model.
 * getCompletionTaskSuccess updates the view first and then fills teaSetAnswerMap in an
 * AbstractRxAsyncTask. getCurrentTeaAnswer reads from that map.
 */
package com.xh.synchronous.presenter.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.business_module.synchronous.model.ISynCompletionCheckModel;
import com.xh.synchronous.model.impl.SynCompletionCheckModel;
import com.xh.synchronous.presenter.ISynCompletionCheckPresenter;
import com.xh.synchronous.ui.ISynCompletionCheckView;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SynCompletionCheckPresenter extends XhBasePresenter<ISynCompletionCheckView> implements ISynCompletionCheckPresenter {

    //缓存老师设置的答案
    private HashMap<Integer, List<String>> teaSetAnswerMap = new HashMap<>();
    /**
     * The model is built with this presenter, which receives its success and failure results.
     */
    private ISynCompletionCheckModel mISynCompletionCheckModel = new SynCompletionCheckModel(this);


    @Override
    public void getNetData(boolean isTeacher, String taskId) {
        // The same teacher-detail request is made for both roles, and isTeacher only changes where
        // the ids come from.
        getTeaCompletionTaskDetail(taskId, isTeacher);
    }

    @Override
    public void getTeaCompletionTaskDetail(String taskId, boolean isTeacher) {
        // With no network it only hides progress, and no request or failure callback follows.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            mView.hideProgress();
        } else {
            BaseTaskDetailReqBean requestBean;
            if (isTeacher) {
                String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
                // The teacher id is read from shared preferences under "teacher_userId".
                int teacherUserId = XHSPUtil.getInt("teacher_userId");
                String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
                requestBean = new BaseTaskDetailReqBean(taskId, teacherUserId, desktopIdByViewPagerPosition, classRoomId);
            } else {
                int synTeaId = StudentClassRoomConfig.getInstance().getSynTeaId();
                // The student side uses the synced teacher's classroom id, desktop and user id.
                String classRoomId = StudentClassRoomConfig.getInstance().getSynTeaClassRoomId();
                String synTeaDesktopId = StudentClassRoomConfig.getInstance().getSynTeaDesktopId();
                requestBean = new BaseTaskDetailReqBean(taskId, synTeaId, synTeaDesktopId, classRoomId);
            }
            mISynCompletionCheckModel.getCompletionTaskDetail(requestBean);
        }
    }


    @Override
    public List<String> getCurrentTeaAnswer(int index) {
        // Keys are 1-based question numbers. It returns null for an unknown number, or before the
        // cache has been filled.
        return teaSetAnswerMap.get(index);
    }

    @Override
    public void getCompletionTaskSuccess(CompletionAnswerSheetBean answerSheetBean, MaterialInfoEntity material, int materialType) {
        // A null sheet shows a toast and returns before the view or the answer cache is touched,
        // so answers cached from an earlier load stay.
        if (answerSheetBean == null) {
            ToastUtils.showShort("服务端返回数据为空!");
            return;
        }
        List<CompletionSingle> teacherAnswerData = answerSheetBean.getQuestions();
        if (mView != null) {
            mView.hideProgress();
            mView.setRefreshUi(answerSheetBean.isSetAnswer(),answerSheetBean.isModifyStart());
            // Material is shown only when present and its type is not -1.
            if (material != null && materialType != -1) {
                mView.showMaterialInfo(material);
            }
            mView.showCompletionData(teacherAnswerData, answerSheetBean.getEachRowNum());
        }
        // The answer cache is filled through AbstractRxAsyncTask after the view already has the
        // data, and the returned empty string is ignored in onResult.
        AbstractRxAsyncTask abstractRxAsyncTask = new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                List<CompletionSingle> questions = answerSheetBean.getQuestions();
                setCorrectAnswer(questions);
                return "";
            }

            @Override
            protected void onResult(String result) {
            }
        };
        abstractRxAsyncTask.execute();
    }

    /**
     * @param teacherAnswer 遍历老师答案取值放到map
     * @des map的key是题目序号(从1开始),value就是老师的标准答案list
     */
    private void setCorrectAnswer(List<CompletionSingle> teacherAnswer) {
        // The map is cleared, then rebuilt with key i + 1 for each question, so three questions
        // give keys 1, 2, 3. Each value is a new ArrayList holding that question's right answers.
        teaSetAnswerMap.clear();
        if (!Utils.isListEmpty(teacherAnswer)) {
            for (int i = 0; i < teacherAnswer.size(); i++) {
                CompletionSingle teacherItem = teacherAnswer.get(i);
                List<String> rightAnswer = teacherItem.getRightAnswer();
                if (teaSetAnswerMap.get(i + 1) != null) {//已有答案，追加
                    List<String> teaAnswerList = teaSetAnswerMap.get(i + 1);
                    teaAnswerList.addAll(rightAnswer);
                } else {//新建答案列表
                    List<String> teaAnswerList = new ArrayList<>();
                    teaAnswerList.addAll(rightAnswer);
                    teaSetAnswerMap.put(i + 1, teaAnswerList);
                }
            }
        }
    }

    @Override
    public void getTaskDetailFailed(int code, String msg, String httpMsg) {
        // Hides progress, shows the failure state and passes the error to HttpCallBackHandleHelper
        // with a fallback toast of message and code.
        if (mView != null) {
            mView.hideProgress();
            mView.showGetTaskFailed();
            HttpCallBackHandleHelper.getInstance()
                    .doHandleError(code, msg, httpMsg, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
        }
    }
}

/*
 * Fetches one student's fill-in-the-blank answer sheet for a task, shows it and caches the correct
 * answers by question index. A load builds a request from either the teacher's or the student's
 * classroom config, shows progress and passes the request to the model. The model reports back
 * through getStuTaskSuccess or getStuTaskFailed. On success the view is filled and teaSetAnswerMap
 * is rebuilt; getCurrentTeaAnswer then reads that map. Material info is shown at most once for
 * each presenter instance, which the firstLoad flag tracks.
 */
package com.xh.business_module.synchronous.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.synchronous.model.ISynCompletionSingleStuCheckModel;
import com.xh.business_module.synchronous.model.impl.SynCompletionSingleStuCheckModel;
import com.xh.business_module.synchronous.presenter.ISynCompletionSingleStuCheckPresenter;
import com.xh.business_module.synchronous.ui.ISynCompletionSingleStuCheckView;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 议题：填文字同步
 */

public class SynCompletionSingleStuCheckPresenter extends XhBasePresenter<ISynCompletionSingleStuCheckView> implements ISynCompletionSingleStuCheckPresenter {

    /**
     * Created in the constructor. The model reports its results back to this presenter.
     */
    private ISynCompletionSingleStuCheckModel mISynCompletionSingleStuCheckModel;
    //教师正确答案的集合
    private HashMap<Integer, List<String>> teaSetAnswerMap = new HashMap<>();
    //[学生同步] 判断是否是第一次加载资料
    private boolean firstLoad = true;


    public SynCompletionSingleStuCheckPresenter() {
        // Passing this lets the model call getStuTaskSuccess or getStuTaskFailed when the request
        // finishes.
        mISynCompletionSingleStuCheckModel = new SynCompletionSingleStuCheckModel(this);
    }

    @Override
    public void getNetData(boolean isTea, String taskId, int stuId) {
        // The arguments are reordered here: isTea moves from the first position to the last.
        getSingleStuAnswerFromNet(taskId, stuId, isTea);
    }

    @Override
    public void getSingleStuAnswerFromNet(String taskId, int stuId, boolean isTea) {
        // The teacher side sends the desktop id for the current view pager page and its own
        // classroom id. The student side sends the ids of the teacher it is syncing with.
        String clientId = "";
        String clientTerminalId = "";
        if (isTea) {
            clientId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            clientTerminalId = ClassRoomConfig.getInstance().getClassRoomId();
        }else{
            clientId = StudentClassRoomConfig.getInstance().getSynTeaDesktopId();
            clientTerminalId = StudentClassRoomConfig.getInstance().getSynTeaClassRoomId();
        }
        BaseTaskDetailReqBean bean = new BaseTaskDetailReqBean(taskId, stuId, clientId, clientTerminalId);
        // Progress is shown here and hidden on both the success and the failure path.
        mView.showProgress();
        mISynCompletionSingleStuCheckModel.getStuTaskDetail(bean);
    }

    @Override
    public List<String> getCurrentTeaAnswer(int position) {
        // Returns null for a position that has no cached answers, for example before the first
        // successful load or after a load whose question list was empty.
        return teaSetAnswerMap.get(position);
    }

    @Override
    public void getStuTaskSuccess(CompletionAnswerSheetBean bean, MaterialInfoEntity info, int type) {
        // bean must be non-null, because it is read before the view check.
        List<CompletionSingle> questions = bean.getQuestions();
        if (mView != null) {
            mView.hideProgress();
            // firstLoad is cleared only after material is actually shown. A first response with
            // null info or type -1 leaves the flag set, so a later response can still show it.
            if (info != null && type != -1 && firstLoad) {
                mView.showMaterialInfo(info);
                firstLoad = false;
            }
            // An empty or null question list leaves the view and the answer map unchanged, so
            // answers from the previous load stay readable.
            if (!Utils.isListEmpty(questions)) {
                mView.showCompletionData(questions, bean.getEachRowNum(),bean.isCorrected());
                mView.showStuScore(bean.getScore(), bean.getRanking(), bean.getTotalCount());
                //设置正确答案
                teaSetAnswerMap.clear();
                // setCorrectAnswer clears the map again itself, so the clear just above is
                // repeated.
                setCorrectAnswer(questions);
            }
        }
    }

    /**
     * 设置正确答案的下标和答案
     */
    public void setCorrectAnswer(List<CompletionSingle> completionSingleList) {
        // Keys are list indices. Clearing stops entries from a longer earlier list from surviving;
        // after a 3-question list the keys are exactly 0, 1 and 2.
        teaSetAnswerMap.clear();
        if (!Utils.isListEmpty(completionSingleList)) {
            for (int i = 0; i < completionSingleList.size(); i++) {
                // Each question's rightAnswer must be non-null, because addAll throws
                // NullPointerException on null.
                List<String> rightAnswer = completionSingleList.get(i).getRightAnswer();
                if (teaSetAnswerMap.get(i) != null) {//填充答案集合会有相同的值
                    teaSetAnswerMap.get(i).addAll(rightAnswer);
                } else {
                    // The answers are copied into a new list, so later additions to the map do not
                    // change the bean's list.
                    List<String> answers = new ArrayList<>();
                    answers.addAll(rightAnswer);
                    teaSetAnswerMap.put(i, answers);
                }
            }
        }
    }

    /**
     * 设置正确答案的单个下标和答案
     */
    private void setCorrectAnswer(int position, String answer) {
        // Null or empty answers are ignored and duplicates are skipped. Example: if position 2
        // holds ["a"], adding "a" changes nothing and adding "b" gives ["a","b"].
        if (!TextUtils.isEmpty(answer)) {
            if (teaSetAnswerMap.containsKey(position)) {
                List<String> answers = teaSetAnswerMap.get(position);
                if (!answers.contains(answer)) {
                    answers.add(answer);
                }
            } else {
                List<String> answers = new ArrayList<>();
                answers.add(answer);
                teaSetAnswerMap.put(position, answers);
            }

        }

    }

    @Override
    public void getStuTaskFailed(int code, String msg, String remark) {
        // If the view has already been detached, the failure is dropped without any toast or
        // dialog.
        if (mView != null){
            mView.hideProgress();
            mView.showGetTaskFailed();
            // The lambda is a fallback toast handed to the shared error helper, carrying the
            // server message and code.
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, remark, ()->ToastUtils.showShort("msg: " + msg + " code: " + code));
        }
    }

}

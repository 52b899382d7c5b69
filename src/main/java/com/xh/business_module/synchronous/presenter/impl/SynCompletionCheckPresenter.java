/*
 * Fetches a fill-in-the-blank task for a teacher or for a student synced with a teacher, and shows
 * it. getNetData forwards to getTeaCompletionTaskDetail, which builds a request from the
 * teacher-side or student-side classroom config and passes it to the model. On success the view is
 * refreshed with the questions, and the teacher's right answers are copied into teaSetAnswerMap in
 * an async task, keyed by 1-based question position. getCurrentTeaAnswer reads that map, so it
 * returns answers only after a successful load has been stored.
 */
package com.xh.business_module.synchronous.presenter.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.synchronous.model.ISynCompletionCheckModel;
import com.xh.business_module.synchronous.model.impl.SynCompletionCheckModel;
import com.xh.business_module.synchronous.presenter.ISynCompletionCheckPresenter;
import com.xh.business_module.synchronous.ui.ISynCompletionCheckView;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SynCompletionCheckPresenter extends XhBasePresenter<ISynCompletionCheckView> implements ISynCompletionCheckPresenter {

    private ISynCompletionCheckModel mISynCompletionCheckModel;
    /**
     * Maps a 1-based question position to a copy of that question's right answers; rebuilt from
     * scratch on each successful load.
     */
    private HashMap<Integer,List<String>> teaSetAnswerMap = new HashMap<>();

    public SynCompletionCheckPresenter() {
        mISynCompletionCheckModel = new SynCompletionCheckModel(this);
    }

    @Override
    public void getNetData(boolean fromTea, String specifyQuestionId) {
        getTeaCompletionTaskDetail(specifyQuestionId,fromTea);
    }

    @Override
    public void getTeaCompletionTaskDetail(String questionId, boolean fromTeacher) {
        // When noNetWorkCheck reports true, progress is hidden and no request is sent.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            mView.hideProgress();//隐藏进度条
            return;
        }
        BaseTaskDetailReqBean reqBean;
        if (fromTeacher){//如果是老师端
            String deskId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            int teacherId = XHSPUtil.getInt("teacher_userId");
            String roomId = ClassRoomConfig.getInstance().getClassRoomId();
            reqBean = new BaseTaskDetailReqBean(questionId,teacherId,deskId,roomId);
        }else { //如果是学生端

            int teaId = StudentClassRoomConfig.getInstance().getSynTeaId();
            String classRoomId = StudentClassRoomConfig.getInstance().getSynTeaClassRoomId();
            String deskId = StudentClassRoomConfig.getInstance().getSynTeaDesktopId();
            reqBean = new BaseTaskDetailReqBean(questionId,teaId,deskId,classRoomId);
        }
        mISynCompletionCheckModel.getCompletionTaskDetail(reqBean);
    }

    @Override
    public List<String> getCurrentTeaAnswer(int position) {
        // Returns null for a position with no entry, such as 0, since keys start at 1.
        return teaSetAnswerMap.get(position);
    }


    @Override
    public void getCompletionTaskSuccess(CompletionAnswerSheetBean bean, MaterialInfoEntity material, int lastTimeStudentId) {
        // A null bean stops here with a toast, so the view is not updated and the stored answers
        // stay as they were.
        if (bean == null){
            ToastUtils.showShort("服务端返回数据为空!");
            return;
        }
        List<CompletionSingle> questions = bean.getQuestions();
        if (mView != null) {
            mView.hideProgress();
            mView.setRefreshUi(bean.isSetAnswer(),bean.isModifyStart());
            // A lastTimeStudentId of -1 suppresses the material display even when material is
            // present.
            if (material != null && lastTimeStudentId != -1) {
                mView.showMaterialInfo(material);
            }
            mView.showCompletionData(questions,bean.getEachRowNum());
        }
       // Answer storing runs whether or not a view is attached; the task's result is an empty
       // string that onResult ignores.
       new AbstractRxAsyncTask<String>() {//后台线程保存老师设置的答案
            @Override
            protected String call() {
                List<CompletionSingle> questions = bean.getQuestions();
                setCorrectAnswer(questions);
                return "";
            }
            @Override
            protected void onResult(String result) {
            }
        }.execute();
    }

    /**
     * 把老师设置的答案存起来
     */
    private void setCorrectAnswer(List<CompletionSingle> questions) {
        // Clearing first drops answers from any earlier load, so positions the new task lacks
        // return null afterwards.
        teaSetAnswerMap.clear();
        if (!Utils.isListEmpty(questions)) {//设置了老师的批改答案
            for (int i = 0; i < questions.size(); i++) {
                List<String> rightAnswer = questions.get(i).getRightAnswer();
                // For two questions with right answers ["a"] and ["b", "c"], the map becomes {1:
                // ["a"], 2: ["b", "c"]}.
                if (teaSetAnswerMap.get(i+1) != null){
                    teaSetAnswerMap.get(i+1).addAll(rightAnswer);
                }else {
                    List<String> stringList = new ArrayList<>();
                    // Copying into a new list keeps later additions to the map's lists off the
                    // bean's own list.
                    stringList.addAll(rightAnswer);
                    teaSetAnswerMap.put(i+1,stringList);
                }
            }
        }
    }

    @Override
    public void getTaskDetailFailed(int code, String msg, String tag) {
        if (mView != null) {
            mView.hideProgress();
            mView.showGetTaskFailed();
            // Every failure code goes to the shared error helper, with a toast of the message and
            // code as its fallback.
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, tag, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
        }
    }

}

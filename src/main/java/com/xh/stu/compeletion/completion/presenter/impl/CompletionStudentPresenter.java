/*
 * Runs the student side of a cloze-style task: it loads the task sheet, works out whether the
 * student has not submitted, has submitted, or must correct answers, and pushes questions, score
 * and attached material to the view. The model calls back into getTaskSuccess,
 * getTaskDetailFailed, submitWorkSuccess, submitTopicFailed and doRevisingSuccess. Those callbacks
 * update three pieces of state shared across methods: mType, the teacher's answers by position,
 * and the student's answers by question number. checkTopicIsFinish, normally reached through
 * doCheckAndSubmit, must run before doSubmitTopic or submitRevising, because only it fills the
 * answer map those requests send.
 */
package com.xh.stu.compeletion.completion.presenter.impl;

import android.text.TextUtils;
import android.util.SparseArray;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.CompletionAnswerSheetEntity;
import com.xh.business_module.db.CompletionStuAnswerEntity;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.CompletionStuAnswerEntityDaoHelper;
import com.xh.business_module.dbhelper.SingleStuCompletionAnswerDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.log.LLog;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.bean.NewUploadStuBean;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.compeletion.bean.CompletionStuSubmitAnswerBean;
import com.xh.stu.compeletion.completion.model.ICompletionStudentModel;
import com.xh.stu.compeletion.completion.model.impl.CompletionStudentModel;
import com.xh.stu.compeletion.completion.presenter.ICompletionStudentPresenter;
import com.xh.stu.compeletion.completion.ui.ICompletionStudentView;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.intentservice.DownloadIntentServiceManager;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.JsonUtil;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 完型作业学生端逻辑
 * mType -> 3表示学生没提交
 * mType -> 4表示学生已提交 无需订正
 * mType -> 5表示需要订正(评改状态)
 */

public class CompletionStudentPresenter extends XhBasePresenter<ICompletionStudentView> implements ICompletionStudentPresenter {

    /**
     * Created in the constructor with this presenter, so the model can report its results back
     * through the callback methods below.
     */
    private ICompletionStudentModel mCompletionStudentModel;
    private String mTaskId;
    /**
     * Teacher's accepted answers, keyed by 0-based question position and rebuilt by
     * setCorrectAnswer after each task load or submit; checkAllCorrect and getCurrentTeaAnswer
     * read it.
     */
    private SparseArray<List<String>> teaSetAnswerArray = new SparseArray<>();
    /**
     * Student answers keyed by 1-based question number, with null answers stored as "". Only
     * checkTopicIsFinish fills it, so a submit sends whatever that method last collected.
     */
    private HashMap<Integer, String> stuSubmitAnswerMap = new HashMap<>();
    /**
     * Holds 3, 4 or 5 as the class comment describes; it starts at 5, so before any load
     * doCheckAndSubmit still runs the correction check.
     */
    private int mType = 5; // 默认评改
    /**
     * Blocks a second doSubmitTopic while one is in flight; both submitWorkSuccess and
     * submitTopicFailed reset it.
     */
    private boolean isSubmitting = false;

    public CompletionStudentPresenter() {
        mCompletionStudentModel = new CompletionStudentModel(this);
    }

    @Override
    public void getTaskDetail(String taskId, boolean needCheckStatus) {
        // Kept so the later callbacks, the timer key and the database updates all refer to the
        // same task.
        mTaskId = taskId;
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String currentClassRoomDeskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        BaseTaskDetailReqBean taskDetailReq = new BaseTaskDetailReqBean(taskId, stuId, currentClassRoomDeskTopId, classRoomId);
        mView.showProgress();
        mCompletionStudentModel.getTaskDetail(taskDetailReq, needCheckStatus);
    }

    @Override
    public void getTaskSuccess(CompletionAnswerSheetBean taskBean, MaterialInfoEntity
            MaterialInfoEntity, int haveMaterial) {
        // Callback for a loaded task sheet: it stops early when the view is gone, and shows a
        // toast and stops when the bean is null.
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        if (mView != null) {
            mView.hideProgress();
            mView.hideOnRefresh();
        } else {
            return;
        }

        if (taskBean == null) {
            ToastUtils.showShort("返回学生myAnswer的为空!");
            return;
        }

        List<CompletionSingle> questions = taskBean.getQuestions();
        // 有题目数据时才读取批改信息
        boolean isCorrect = false;
        boolean isNeedModify = false;
        boolean isModifyStart = false;
        int score = -1;
        // Correction flags and score are read only when there are questions, so an empty sheet
        // stays uncorrected with score -1.
        if (questions != null && questions.size() > 0) {
            isCorrect = taskBean.isCorrected();
            score = taskBean.getScore();
            isNeedModify =taskBean.isNeedModify();
            isModifyStart =taskBean.isModifyStart();
        }

        // Example: submitted=true and needModify=false gives mType 4; submitted=false gives 3
        // whatever the flags say.
        if (!taskBean.isSubmited()) {
            mType = 3;
        } else if (!isNeedModify) {
            mType = 4;
        } else {
            mType = 5;
        }

        mView.setTopicType(mType, isCorrect, isNeedModify);
        // Material is shown only when the model did not pass -1 and an entity exists.
        if (haveMaterial != -1 && MaterialInfoEntity != null) {
            mView.showAttachMaterial(MaterialInfoEntity);
        }

        // The last argument is true only when the task has a nonzero end time.
        mView.setData(questions, taskBean.getEachRowNum(), taskBean.getTime(), taskBean.getPoints(), taskBean.getEndTime() != 0);

        if (isCorrect) {
            mView.showStuScore(score, taskBean.getRanking(), taskBean.getTotalCount());
        }
        // Runs after the view has its data, so correction checks compare against the answers of
        // this load.
        setCorrectAnswer(questions);
    }

    /**
     * 获取本地存储的学生的完型作业答案 没有则按题目数生成
     */
    private List<CompletionStuAnswerEntity> getLocalStuAnswer(int stuId, CompletionAnswerSheetEntity taskBean, List<CompletionStuAnswerEntity> answerList) {
        // Uses a stored list for this task and student when one exists; in that case it returns
        // that list instead of adding to the list passed in.
        List<CompletionStuAnswerEntity> localList = CompletionStuAnswerEntityDaoHelper.newInstance().queryByTaskIdAndStudId(mTaskId, stuId);
        if (Utils.isListEmpty(localList)) {
            // 没有的话就需要生成实体类
            int eachRowNum = taskBean.getEachRowNum();
            int total = taskBean.getNum();
            CompletionStuAnswerEntity entity;
            // Builds one blank entry per question, numbered from 1; a num of 3 gives indices 1, 2
            // and 3. An isRight of 2 is set when the teacher has set no answer.
            for (int i = 0; i < total; i++) {
                entity = new CompletionStuAnswerEntity();
                entity.setIndex(i + 1);
                entity.setEachRowNum(eachRowNum);
                entity.setStuId(stuId);
                entity.setTaskId(mTaskId);
                if (taskBean.getIsSetAnswer() == 0) {
                    entity.setIsRight(2);
                }
                answerList.add(entity);
            }
        } else {
            answerList = localList;
        }
        return answerList;
    }

    @Override
    public List<String> getCurrentTeaAnswer(int position) {
        return teaSetAnswerArray.get(position);
    }

    private void setCorrectAnswer(List<CompletionSingle> questions) {
        // Clearing first drops the answers of a previous load, so positions match the current
        // question list.
        teaSetAnswerArray.clear();
        if (!Utils.isListEmpty(questions)) {
            for (int i = 0; i < questions.size(); i++) {
                List<String> rightAnswer = questions.get(i).getRightAnswer();
                // A null answer list becomes an empty one, so each position gets a non-null list
                // of its own.
                if (rightAnswer == null) {
                    rightAnswer = new ArrayList<>();
                }
                if (teaSetAnswerArray.get(i) != null) {
                    teaSetAnswerArray.get(i).addAll(rightAnswer);
                } else {
                    List<String> list = new ArrayList<>();
                    list.addAll(rightAnswer);
                    teaSetAnswerArray.put(i, list);
                }
            }
        }
    }

    @Override
    public void getTaskDetailFailed(int ErrorCode, String msg, String json) {
        if (mView != null) {
            mView.hideProgress();
            mView.hideOnRefresh();
        } else {
            return;
        }

        // Code 431 is treated as a deleted task and skips the general error handling.
        if (ErrorCode == 431) {
            mView.showTaskDeleted();
            return;
        }

        // The helper decides how to handle the code; the toast runs as its fallback.
        HttpCallBackHandleHelper.getInstance().doHandleError(ErrorCode, msg, json, () -> {
            ToastUtils.showShort("msg: " + msg + " code: " + ErrorCode);
        });
    }

    @Override
    public void getCorrectAnswer(String taskId) {
        // With no network the loading indicators are cleared and no request is made.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            mView.hideProgress();
            mView.hideOnRefresh();
            return;
        }
        String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        String currentClassRoomDeskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        BaseTaskDetailReqBean taskDetailReq = new BaseTaskDetailReqBean(taskId, stuId, currentClassRoomDeskTopId, classRoomId);
        mCompletionStudentModel.getTeaCorrectAnswer(taskDetailReq);
    }

    @Override
    public void doCheckAndSubmit(List<CompletionSingle> data) {
        // 如果是评改状态 需要做订正判断
        if (mType == 5) {
            // In correction mode, answers must all match before submitting; wrong ones are marked
            // in the data and the list is refreshed to show them.
            int unAchieve = checkAllCorrect(data);
            if (unAchieve > 0) {
                ToastUtils.showShort(String.format(Locale.getDefault(), "还有%d题未订正正确", unAchieve));
                mView.refreshAdapter();
                return;
            }
        }

        // Counting unfinished questions also fills stuSubmitAnswerMap, which the later submit
        // sends.
        int unFinishNum = checkTopicIsFinish(data);
        if (unFinishNum > 0) {
            mView.showUnFinishDialog(unFinishNum);
        } else {
            if (mView != null) {
                mView.showSubmitDialog();
            }
        }
    }

    @Override
    public int checkTopicIsFinish(List<CompletionSingle> mData) {
        int nofinishNum = 0;
        stuSubmitAnswerMap.clear();
        if (mData == null || mData.size() == 0) {
            return nofinishNum;
        }
        int size = mData.size();
        CompletionSingle dataBean;
        for (int i = 0; i < size; i++) {
            dataBean = mData.get(i);
            String answer = dataBean.getStuAnswer();
            stuSubmitAnswerMap.put(i + 1, TextUtils.isEmpty(answer) ? "" : answer);
            // Only a result of 2 marks a question as not yet done; an empty answer with any other
            // result is not counted.
            if (dataBean.getResult() == 2) { // 沒題目的聯係狀態是 2 的時候 纔是沒做的
                if (answer == null || answer.length() == 0) {
                    nofinishNum++;
                }
            }
        }
        return nofinishNum;
    }

    @Override
    public void doSubmitTopic(String taskId) {
        // Guards against repeat taps until a success or failure callback clears the flag.
        if (isSubmitting) {
            return;
        }
        isSubmitting = true;
        String currentClassRoomDeskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        // The start time was stored under task id plus student id; cost is now minus that, in
        // milliseconds.
        long startTime = XHSPUtil.getLong(taskId + stuId);
        long currentTime = System.currentTimeMillis();
        long costTime = currentTime - startTime;
        LLog.d("xhhyj", "doSubmitTopic,costTime:" + costTime);
        CompletionStuSubmitAnswerBean taskDetailReq = new CompletionStuSubmitAnswerBean(taskId, stuId, currentClassRoomDeskTopId, costTime, stuSubmitAnswerMap);
        mView.showProgress();
        mCompletionStudentModel.doSubmitWork(taskDetailReq);
    }

    @Override
    public void submitWorkSuccess(CompletionAnswerSheetBean resultBean, boolean isSubmit) {
        // Reset before the view check so a later submit is not blocked after the view is gone.
        isSubmitting = false;
        if (isSubmit) {
            // 计时的清除掉
            XHSPUtil.remove(mTaskId + StudentClassRoomConfig.getInstance().getStudentId());
        }
        if (mView != null) {
            mView.hideProgress();
            mView.hideOnRefresh();
        } else {
            return;
        }

        List<CompletionSingle> data = resultBean.getQuestions();
        if (data == null) {
            ToastUtils.showShort("学生答案数据为空!");
            return;
        }

        boolean isCorrected = resultBean.isCorrected();
        boolean isNeedModify = resultBean.isNeedModify();
        boolean isModifyStart = resultBean.isModifyStart();
        int score = resultBean.getScore();
        int ranking = resultBean.getRanking();
        int totalCount = resultBean.getTotalCount();
        if (isCorrected) {
            mView.showStuScore(score, ranking, totalCount);
        }

        // After a submit the student is always treated as submitted: 5 when the result needs
        // correction, otherwise 4.
        mType = isNeedModify ? 5 : 4;
        mView.setTopicType(mType, isCorrected, isNeedModify);
        mView.refreshData(data, isSubmit, isCorrected, ranking, totalCount);
        // Rebuilds the teacher answers from the returned questions so correction checks use the
        // latest data.
        setCorrectAnswer(data);
        // Only a real submit notifies the teacher and records the student as completed locally.
        if (isSubmit) {
            sendSubmitSuccessToTea();
            updateCompletedUserIdList(mTaskId);
        }
    }

    /**
     * 更新已完成user列表
     *
     * @param taskId
     */
    private void updateCompletedUserIdList(String taskId) {
        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
        if (taskDetail != null) {
            String completedUserIdList = taskDetail.getCompletedUserIdList();
            String stuId = String.valueOf(StudentClassRoomConfig.getInstance().getStudentId());
            if (TextUtils.isEmpty(completedUserIdList)) {
                completedUserIdList = "" + stuId;
            } else {
                // The stored value is a comma-separated id list. Wrapping both sides in commas
                // avoids partial matches: with "12,345" and id 34, a plain contains would match
                // inside 345, but ",12,345," does not contain ",34,", so 34 is appended.
                if (!("," + completedUserIdList + ",").contains("," + stuId + ",")) {
                    completedUserIdList += "," + stuId;
                }
            }
            taskDetail.setCompletedUserIdList(completedUserIdList);
            TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
        }
    }

    /**
     * 学生提交提交成功了 给老师发送一个socket
     */
    private void sendSubmitSuccessToTea() {
        // Tells the teacher's side over the socket link which task this student submitted.
        NewUploadStuBean uploadBean = new NewUploadStuBean(mTaskId, StudentClassRoomConfig.getInstance().getStudentId());
        SocketMessage msg = SocketMessage.getInstance()
                .setDataBean(uploadBean)
                .setMessageType(ISocketCode.CODE_STUDENT_SUBMIT_CHOICE_OR_COMPLETION_TOPIC_DONE)
                .setMessageCreateByWwz();
        int teaId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(msg, teaId);
    }

    @Override
    public void submitTopicFailed(int errorCode, String msg, String json) {
        // Cleared first so the student can retry once any dialog closes.
        isSubmitting = false;
        if (mView != null) {
            mView.hideProgress();
            mView.hideOnRefresh();
            mView.setTimeout();
        } else {
            return;
        }

        // Codes 432 and 458 mean the work was already handed in; the sheet is reloaded without a
        // status check to show the stored result.
        if (errorCode == 432 || 458 == errorCode) {
            ToastUtils.showShort("作业已经上交过啦!");
            getTaskDetail(mTaskId, false);
            return;
        }

        // Code 438 is treated as a deleted task.
        if (errorCode == 438) {
            mView.showTaskDeleted();
            return;
        }

        // The fallback shows both a toast and a dialog offering the error code and message.
        HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, msg, json, () -> {
            ToastUtils.showShort("msg: " + msg + " code: " + errorCode);
            mView.submitFailedDialog(errorCode, msg);
        });
    }

    /**
     * Marks each question with result 1 (correct) or 0 (wrong) and returns the number of wrong
     * ones.
     */
    @Override
    public int checkAllCorrect(List<CompletionSingle> data) {
        int noCorrectCount = 0;
        if (data == null || data.size() == 0) {
            return noCorrectCount;
        }
        int size = data.size();
        CompletionSingle dataBean;
        List<String> teaAnswersList;
        String stuAnswer;
        for (int i = 0; i < size; i++) {
            dataBean = data.get(i);
            stuAnswer = dataBean.getStuAnswer();
            teaAnswersList = dataBean.getRightAnswer();
            // A question with no right answer in the data is not checked and keeps its result.
            if (teaAnswersList == null || teaAnswersList.size() == 0) { // 不判断空题目
                continue;
            }
            // The comparison uses the stored teacher answers at the same position, not the
            // question's own list. Example: stored ["A","a"] and answer "a" gives result 1; an
            // empty answer gives 0 and adds one to the count.
            teaAnswersList = teaSetAnswerArray.get(i);
            if (stuAnswer != null && stuAnswer.length() != 0) {
                if (teaAnswersList.contains(stuAnswer)) {
                    dataBean.setResult(1);
                } else {
                    noCorrectCount ++;
                    dataBean.setResult(0);
                }
            } else {
                noCorrectCount++;
                dataBean.setResult(0);
            }
        }
        return noCorrectCount;
    }

    @Override
    public void submitRevising(String taskId) {
        String currentClassRoomDeskTopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
        int stuId = StudentClassRoomConfig.getInstance().getStudentId();
        // A correction sends a cost time of 0 and the map from the last checkTopicIsFinish.
        CompletionStuSubmitAnswerBean submitReq = new CompletionStuSubmitAnswerBean(taskId, stuId, currentClassRoomDeskTopId
                , 0L, stuSubmitAnswerMap);
        mView.showProgress();
        mCompletionStudentModel.doSubmitRevising(taskId, submitReq);
    }

    @Override
    public void doRevisingSuccess() {
        // Only runs when the view still exists; otherwise the state and database are left
        // unchanged.
        if (mView != null) {
            mView.hideOnRefresh();
            mView.hideProgress();
            mView.setRevisingDone(); // 已经订正过了
            mType = 4;
            // 订正完成后 更新本地数据库中的订正状态
            int stuId = StudentClassRoomConfig.getInstance().getStudentId();
           // Marks the stored answer record as corrected, then writes it back with insert.
           SingleStuCompletionAnswerEntity dbEntity =  SingleStuCompletionAnswerDaoHelper.newInstance().query(mTaskId,stuId);
            dbEntity.setIsModified(1);
            SingleStuCompletionAnswerDaoHelper.newInstance().insert(dbEntity);

            // Shows the view the corrected state at once; the reload that follows replaces it with
            // server data.
            mView.setTopicType(mType, true, true);
            // 既然已经完成订正 需要再请求一次服务器 再次刷新当前页面 以达到完全订正完成的效果
            getTaskDetail(mTaskId, true);
        }
    }

    @Override
    public void decideNeedDownload(String taskId, MaterialInfoEntity abstractMaterialInfo) {
        String address;
        String localFileAddress;
        // The material id is also used as the task-detail key for the local lookup.
        String materialId = abstractMaterialInfo.getMaterialId();
        // 本地有对应任务详情时优先使用其中的音频地址 否则取资料的第一个音频
        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(materialId);
        if (taskDetail != null) {
            address = taskDetail.getContent();
            localFileAddress = taskDetail.getLocalAudioPath();
        } else {
            // Without a local detail the first audio of the material is used, so that branch needs
            // at least one audio.
            MaterialInfoDetailEntity abstractMaterialInfoDetailEntity = (MaterialInfoDetailEntity) abstractMaterialInfo.getAudios().get(0);
            address = abstractMaterialInfoDetailEntity.getAudioUrl();
            localFileAddress = abstractMaterialInfoDetailEntity.getLocalAudioPath();
        }
        DownloadIntentServiceManager.getInstance().startDownloadService(taskId, materialId, address, localFileAddress);
    }

    @Override
    public void saveData(List<CompletionSingle> data) {

    }

    @Override
    public void saveAnswers(String taskId, List<CompletionSingle> data) {
        // Keys here are 0-based positions, unlike the 1-based keys in stuSubmitAnswerMap; null
        // entries in the list are skipped.
        Map<Integer, String> answerMap = new HashMap<>();
        if(data != null && data.size() > 0){
            for(int i=0;i<data.size();i++){
                CompletionSingle completionSingle = data.get(i);
                if(completionSingle != null){
                    answerMap.put(i,completionSingle.getStuAnswer());
                }
            }
        }
        // Stored as JSON under task id + "answer" + student id, so each student has a separate
        // saved copy per task.
        XHSPUtil.put(taskId+"answer"+ StudentClassRoomConfig.getInstance().getStudentId(),JsonUtil.toJsonString(answerMap));
    }

}

/*
 * Drives the teacher-side check screen for fill-in-the-blank questions. getTaskDetail asks the
 * model for the answer sheet, and the model answers through callbacks such as getTaskSuccess and
 * getTaskDetailFailed. On success the sheet goes to the view and is sent to every client over the
 * socket. The teacher's right answers are also cached in teaSetAnswerMap, which the view edits per
 * question and setCorrectAnswer(String) uploads. State set by getTaskDetail is reused by later
 * calls: mTaskId by reloads, student lookups and material attach, and isTeacher by reloads.
 */
package com.xh.synchronous.presenter.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.CompletionAnswerSheetEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.CompletionAnswerSheetEntityDaoHelper;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.SingleStuCompletionAnswerDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.manager.RelationManager;
import com.xh.common.manager.TeaForceHandInManager;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.completion.teacher.model.ICompletionCheckModel;
import com.xh.synchronous.model.impl.CompletionCheckModel;
import com.xh.synchronous.presenter.ICompletionCheckPresenter;
import com.xh.synchronous.ui.ICompletionCheckView;
import com.xh.tea.bean.req.BaseTeaReqBean;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaGetStuAnswerReqBean;
import com.xh.tea.completion.bean.requestbean.CompletionTeaSetAnswer;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 填空题检查页面 Presenter层实现
 */

public class CompletionCheckPresenter extends XhBasePresenter<ICompletionCheckView>
        implements ICompletionCheckPresenter {
    /**
     * Built with this presenter so the model can report results back through the callback methods
     * below.
     */
    private ICompletionCheckModel mCompletionCheckModel;
    /**
     * Filled from RelationManager by getCurrentRelation; getTaskSuccess only reads its size.
     */
    private ArrayList<ClassRoomStuListBean> mSubItems;
    /**
     * Stays null until the first getStudentInfo lookup finishes, so getUnFinishStuList can return
     * null before then.
     */
    private ArrayList<StudentAnswerInfo> mUnFinishStuList;
    /**
     * Filled in the same asynchronous step as mUnFinishStuList, so getFinishStuList can also
     * return null early.
     */
    private ArrayList<StudentAnswerInfo> mFinishStuList;
    /**
     * Set by getTaskDetail and reused by setAnswerSuccess, getStudentInfo and the answer-sheet
     * update in setAttachDetail.
     */
    private String mTaskId;
    /**
     * Holds the task detail across the asynchronous material request so the success callback can
     * mark it related.
     */
    private TaskDetail mTaskDetail;
    /**
     * Maps a 1-based question number (list index + 1) to that question's right answers; filled
     * from the server sheet, edited per question by the view, checked by checkSetAnswerFinish and
     * uploaded whole by setCorrectAnswer(String).
     */
    private HashMap<Integer,List<String>> teaSetAnswerMap =new HashMap<>();
    /**
     * Chooses whether request ids come from the teacher's ClassRoomConfig or the synced teacher
     * data in StudentClassRoomConfig.
     */
    boolean isTeacher;
    /**
     * Last sheet received in getTaskSuccess; sendData broadcasts this field, so it is null until a
     * load succeeds.
     */
    CompletionAnswerSheetBean answerSheetBean;

    public CompletionCheckPresenter() {
        mCompletionCheckModel = new CompletionCheckModel(this);
    }

    @Override
    public void getTaskDetail(String taskId, boolean isTeacher) {
        this.mTaskId = taskId;
        this.isTeacher = isTeacher;
        // With no network, only the view's loading indicators are cleared and no request is sent.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            mView.hideProgress();
            mView.hideSwipeRefresh();
            return;
        }
        BaseTaskDetailReqBean baseTaskDetailReqBean;
        // A teacher uses their own desktop, classroom and stored teacher_userId; a student uses
        // the synced teacher's id, desktop and classroom instead.
        if (isTeacher) {
            String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            int teacherUserId = XHSPUtil.getInt("teacher_userId");
            String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
            baseTaskDetailReqBean = new BaseTaskDetailReqBean(taskId, teacherUserId, desktopId, classRoomId);
        } else {
            int synTeaId = StudentClassRoomConfig.getInstance().getSynTeaId();
            String classRoomId = StudentClassRoomConfig.getInstance().getSynTeaClassRoomId();
            String syncDesktopId = StudentClassRoomConfig.getInstance().getSynTeaDesktopId();
            baseTaskDetailReqBean = new BaseTaskDetailReqBean(taskId, synTeaId, syncDesktopId, classRoomId);
        }
        // This global progress dialog is hidden in both getTaskSuccess and getTaskDetailFailed.
        CommonDialogHelper.getInstance().showProgress(true);
        mCompletionCheckModel.getCompletionTaskDetail(baseTaskDetailReqBean);
    }

    @Override
    public void getTaskSuccess(CompletionAnswerSheetBean answerSheetBean, MaterialInfoEntity materialInfoEntity, int materialType) {
        this.answerSheetBean=answerSheetBean;
        if (mSubItems != null && mSubItems.size() != 0) {
            mSubItems.size();
        }
        List<CompletionSingle> contentList = answerSheetBean.getQuestions();
        if (mView != null) {
            mView.setRefreshUi(answerSheetBean.isSetAnswer(), answerSheetBean.isModifyStart());
            // Material is shown only when an entity came back and materialType is not -1.
            if (materialInfoEntity != null && materialType != -1) {
                mView.showMaterialInfo(materialInfoEntity);
            }
            mView.showCompletionData(contentList, answerSheetBean.getEachRowNum());
            mView.showTimeAndPoints(answerSheetBean.getTime(), answerSheetBean.getScore());
            long currentTimeStamp = answerSheetBean.getNowTime();
            long beginTime = answerSheetBean.getCreateTime();
            long endTime = answerSheetBean.getEndTime();
            Utils.isListEmpty(answerSheetBean.getQuestions());
            mView.showTimeConsuming(beginTime, currentTimeStamp, answerSheetBean.isAllSubmited(), endTime);
            mView.hideSwipeRefresh();
            mView.hideProgress();
            // The sheet is relayed to all clients only after the view has been refreshed with it.
            sendData();
        }
        CommonDialogHelper.getInstance().hideProgress();
        // Parsing into teaSetAnswerMap is handed to an AbstractRxAsyncTask rather than done
        // inline, so the map may not be filled yet when this method returns.
        setTeacherAnswer(answerSheetBean);

        getStudentInfo();
    }
    /**
     * Wraps answerSheetBean in a new SocketMessage tagged CODE_SYN_COMPLETION_CHECK_DATA and sends
     * it from the teacher to everyone. It relies on getTaskSuccess having stored the sheet first.
     */
    public void sendData(){
        SocketMessage message=new SocketMessage();
        message.setDataBean(answerSheetBean);
        message.setMessageType(ISocketCode.CODE_SYN_COMPLETION_CHECK_DATA);
        message.setMessageCreateByWwz();
        StartServiceHelper.getInstance().sendMsgTeacherToAll(message);

    }

    /**
     * 获取判题界面各个学生提交作业的信息
     */
    private void getStudentInfo() {
        // call() asks RelationManager to build the student lists for mTaskId with type code 6, and
        // onResult copies the finished and unfinished lists into the fields the getters return.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                RelationManager.getInstance().getStudentInfoList(mTaskId, 6);
                return "done";
            }

            @Override
            protected void onResult(String result) {
                mUnFinishStuList = RelationManager.getInstance().getUnFinishStuList();
                mFinishStuList = RelationManager.getInstance().getFinishStuList();
            }
        }.execute();
    }

    /**
     * 设置教师设置的答案
     */
    private void setTeacherAnswer(CompletionAnswerSheetBean answerSheetBean) {
        // Runs setCorrectAnswer(List) inside call(), so the map is rebuilt from the sheet's
        // questions off the calling path.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                List<CompletionSingle> contentEntities  = answerSheetBean.getQuestions();
                setCorrectAnswer(contentEntities);
                return "";
            }

            @Override
            protected void onResult(String result) {
            }
        }.execute();
    }

    /**
     * Rebuilds the map from scratch: question i is stored under key i+1 as a new list holding its
     * right answers. For three questions this gives keys 1, 2 and 3. An empty or null question
     * list leaves the map empty.
     */
    private void setCorrectAnswer(List<CompletionSingle> teacherAnswer) {
        teaSetAnswerMap.clear();
        if (!Utils.isListEmpty(teacherAnswer)) {
            for (int i = 0; i < teacherAnswer.size(); i++) {
                List<String> selectedBeanList = teacherAnswer.get(i).getRightAnswer();
                if(teaSetAnswerMap.containsKey(i+1)){
                    teaSetAnswerMap.get(i+1).addAll(selectedBeanList);
                }else {
                    // A new list is used so that later edits to the map do not change the list
                    // held by the question bean.
                    List<String> selectedAnswerList =new ArrayList<>();
                    selectedAnswerList.addAll(selectedBeanList);
                    teaSetAnswerMap.put(i+1,selectedAnswerList);
                }
            }
        }
    }

    @Override
    public List<String> getCurrentTeaAnswer(int currentItem) {
        return teaSetAnswerMap.get(currentItem);
    }

    @Override
    public void setCurrentTeaAnswer(int currentItem, List<String> selectedBeanList) {
        teaSetAnswerMap.put(currentItem,selectedBeanList);
    }

    @Override
    public void setRevising(String taskId) {
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherUserId = XHSPUtil.getInt("teacher_userId");
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        BaseTaskDetailReqBean baseTaskDetailReqBean =
                new BaseTaskDetailReqBean(taskId, teacherUserId, desktopId, classRoomId);
        mView.showProgress();
        mCompletionCheckModel.setStartRevising(baseTaskDetailReqBean);
    }

    @Override
    public void setRevisingSuccess() {
        if (mView != null) {
            mView.hideSwipeRefresh();
            mView.hideProgress();
            mView.setRevisingSuccess();
        }
    }

    @Override
    public void getTaskDetailFailed(final int code, final String msg, String httpMsg) {
        CommonDialogHelper.getInstance().hideProgress();
        if (mView != null) {
            mView.hideSwipeRefresh();
            if (code == 431) {
                mView.showTaskDeleted();
            } else {
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, () -> {
                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                });
            }
        }
    }

    @Override
    public void setRevisingFailed(final int errorCode, final String msg, String httpMsg) {
        if (mView != null) {
            mView.hideProgress();
            mView.hideSwipeRefresh();
            HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, msg, httpMsg, () -> {
                ToastUtils.showShort("msg: " + msg + " code: " + errorCode);
            });
        }
    }

    @Override
    public boolean checkSetAnswerFinish(List<CompletionSingle> contentEntityList) {
        int unSetAnswerSize = 0;
        for (int i = 0; i < contentEntityList.size(); i++) {
            if (!teaSetAnswerMap.containsKey(i+1) ||Utils.isListEmpty(teaSetAnswerMap.get(i+1))) {
                unSetAnswerSize++;
            }
        }
        // When no question has an answer, a blocking single-button dialog is shown instead of the
        // toast.
        if (contentEntityList.size() == unSetAnswerSize) {
            CommonDialogHelper.getInstance().setFirstButtonText("确认")
                    .setMsgContent("<font color='#333333' font-size='24px'>" + "请至少设置一题答案！" + "</font> ")
                    .setCallBackListener(null)
                    .showSingleDialog();
            return false;
        }
        if (unSetAnswerSize > 0) {
            ToastUtils.showShort(String.format(Locale.getDefault(), "还有%d题未设置答案！", unSetAnswerSize));
            mView.showUnFinishDialog(unSetAnswerSize);
            return false;
        }
        return true;
    }

    @Override
    public void setCorrectAnswer(String taskId) {
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherUserId = XHSPUtil.getInt("teacher_userId");
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        CompletionTeaSetAnswer completionTeaSetAnswerReq =
                new CompletionTeaSetAnswer(taskId,teacherUserId,desktopId,classRoomId,teaSetAnswerMap);
        mCompletionCheckModel.setCorrectAnswer(completionTeaSetAnswerReq);
    }

    @Override
    public void setAnswerSuccess() {
        ToastUtils.showShort("设置正确答案成功!");
        // Reloading with the stored id and role rebuilds teaSetAnswerMap from what the server now
        // holds.
        getTaskDetail(mTaskId, isTeacher);
        if (mView != null) {
            mView.setAnswerSuccess();
        }
    }

    @Override
    public void getStudentAnswer(String taskId, boolean sendBroadcast) {
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherId = XHSPUtil.getInt("teacher_userId");
        long timeStamp = SingleStuCompletionAnswerDaoHelper.newInstance().queryTimestamp(taskId);
        ChoiceTeaGetStuAnswerReqBean choiceTeaGetStuAnswerReqBean =
                new ChoiceTeaGetStuAnswerReqBean(taskId,teacherId,desktopId,10,timeStamp);
        mCompletionCheckModel.getStudentAnswer(choiceTeaGetStuAnswerReqBean, sendBroadcast);
    }

    @Override
    public void getStuAnswerSuccess(boolean sendBroadcast) {
        // The student lists are only refreshed while a view is attached.
        if (mView != null) {
            mView.hideSwipeRefresh();
            getStudentInfo();
        }
    }

    @Override
    public void getCurrentRelation() {
        mSubItems = RelationManager.getInstance().getAllStudentClassItems();
    }

    @Override
    public ArrayList<StudentAnswerInfo> getFinishStuList() {
        return mFinishStuList;
    }

    @Override
    public ArrayList<StudentAnswerInfo> getUnFinishStuList() {
        return mUnFinishStuList;
    }

    /**
     * 获取一个材料
     */
    private void getMaterialInfo(String materialId, final int positionInDeskTopAdapter, TaskDetail taskDetail) {
        mTaskDetail = taskDetail;
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int userId = XHSPUtil.getInt("teacher_userId");
        BaseTaskDetailReqBean baseTaskDetailReqBean = new BaseTaskDetailReqBean(materialId, userId, desktopId);
        mView.showProgress();
        CreateTaskHelper.getInstance().getMaterialDetail(
                baseTaskDetailReqBean, new CreateTaskHelper.IGetMaterialDetailListener() {
                    @Override
                    public void getMaterialDetailSuccess(MaterialInfoEntity materialInfoEntity) {
                        if (mView != null) {
                            mView.hideProgress();
                            MaterialInfoEntityDaoHelper.newInstance().insert(
                                    materialInfoEntity, materialInfoEntity.getType());
                            setRelated(positionInDeskTopAdapter, mTaskDetail, materialInfoEntity.getType());
                            mView.getMaterialSuccess(materialInfoEntity);
                        }
                    }
                    @Override
                    public void getMaterialDetailFailed(final int errorCode, final String msg, String httpMsg) {
                        if (mView != null) {
                            mView.hideProgress();
                            HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, msg, httpMsg, () -> {
                                ToastUtils.showShort("获取失败！code: " + errorCode + " msg: " + msg);
                            });
                        }
                    }
                });
    }

    @Override
    public void setAttachDetail(String taskId, boolean isAttach, final String selectedTaskId, final int positionInDeskTopAdapter) {
        final TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
        if (isAttach) {
            SocketSendMaterialBean socketSendMaterialBean = new SocketSendMaterialBean(taskId);
            MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(selectedTaskId);
            if (materialInfoEntity == null) {
                getMaterialInfo(selectedTaskId, positionInDeskTopAdapter, taskDetail);
            } else {
                materialInfoEntity.setImages(materialInfoEntity.getImages());
                materialInfoEntity.setAudios(materialInfoEntity.getAudios());
                socketSendMaterialBean.setMaterialInfoEntity(materialInfoEntity);
                SocketMessage message = SocketMessage.getInstance().setDataBean(socketSendMaterialBean).
                        setMessageType(ISocketCode.CODE_ATTACH_MATERIAL).setMessageCreateByWwz();
                StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
                setRelated(positionInDeskTopAdapter, taskDetail, materialInfoEntity.getType());
            }
        } else {
            SocketMessage message = SocketMessage.getInstance().setDataBean(taskId).
                    setMessageType(ISocketCode.CODE_CANCEL_ATTACH_MATERIAL).setMessageCreateByWwz();
            StartServiceHelper.getInstance().sendMsgTeacherToAll(message);
            setRelated(positionInDeskTopAdapter, taskDetail, 0);
        }
        // The answer sheet is looked up by mTaskId, not by the taskId argument. Its sheet id
        // becomes the selected id when attaching and "" when detaching.
        CompletionAnswerSheetEntity completionAnswerSheetEntity =
                CompletionAnswerSheetEntityDaoHelper.newInstance().query(mTaskId);
        if (completionAnswerSheetEntity != null) {
            completionAnswerSheetEntity.setAnswerSheetId(isAttach ? selectedTaskId : "");
            CompletionAnswerSheetEntityDaoHelper.newInstance().insert(completionAnswerSheetEntity);
        }
    }

    /**
     * isRelated receives the material type, or 0 when detaching. The detail is saved first, then
     * given the adapter position and posted under the desktop-adapter refresh key.
     */
    private void setRelated(int position, TaskDetail taskDetail, int isRelated) {
        taskDetail.setIsRelated(isRelated);
        TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
        taskDetail.setAdapterPosition(position);
        ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", taskDetail);
    }

    @Override
    public void doForceHandIn(String taskId) {
        BaseTeaReqBean baseTeaReqBean = new BaseTeaReqBean(taskId);
        TeaForceHandInManager.getInstance().doTeaForceHandIn(6, baseTeaReqBean, new TeaForceHandInManager.TeaForceHandInListener() {
            @Override
            public void onSuccess(Object data) {
                if (mView != null) {
                    mView.forceHandInSuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg, String httpMsg) {
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, httpMsg, () -> {
                    ToastUtils.showShort("msg: " + msg + " code: " + code);
                });
                if (mView != null) {
                    mView.forceHandInFailed();
                }
            }
        });
    }
}

/*
 * Drives the teacher's choice-question answer screen. It asks the model for a task's detail, turns
 * the returned answer sheet into one TeaStudentTopicAnswerInfo per question, and pushes that list
 * to the view along with timing and any attached material. A single student's answers take the
 * same path, but with student-answer initialisation. Setting correct answers needs a fixed order:
 * checkTopicIsFinish fills the shared answerList, and only then does setCorrectAnswer send it. A
 * successful set reloads the detail using the task id kept in mTaskId. Attaching or detaching
 * material broadcasts a socket message, marks the related TaskDetail and updates the stored answer
 * sheet entity.
 */
package com.xh.tea.choice.choice.presenter.impl;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ChoiceAnswerSheetEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ChoiceAnswerSheetDaoHelper;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.bean.SocketSendMaterialBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.choice.bean.responsebean.ChoiceStuSingleAnswerBean;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewAnswerSheet;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskDetailBean;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaSetAnswerReqBean;
import com.xh.tea.choice.choice.model.IChoiceAnswerModel;
import com.xh.tea.choice.choice.model.impl.ChoiceAnswerModel;
import com.xh.tea.choice.choice.presenter.IChoiceAnswerPresenter;
import com.xh.tea.choice.choice.ui.IChoiceAnswerView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ChoiceAnswerPresenter extends XhBasePresenter<IChoiceAnswerView>
        implements IChoiceAnswerPresenter {

    private final String TAG = ChoiceAnswerPresenter.class.getSimpleName();
    /**
     * Built with this presenter as its callback target, so its results come back through
     * getChoiceTaskSuccess, getTaskFailed, setAnswerSuccess and the single-student callbacks.
     */
    private IChoiceAnswerModel mChoiceAnswerModel;
    /**
     * Flat list of every answer the teacher set, gathered topic by topic with no marker between
     * topics; checkTopicIsFinish rebuilds it and setCorrectAnswer sends it.
     */
    private List<Integer> answerList = new ArrayList<>();
    /**
     * Holds the TaskDetail passed to getMaterialInfo, because the asynchronous success callback
     * reads this field rather than the parameter when it marks the task as related.
     */
    private TaskDetail mTaskDetail;
    /**
     * Last task id given to getTaskDetail or getSingleStuAnswer; setAnswerSuccess uses it to
     * reload and setAttachDetail uses it to find the answer sheet entity.
     */
    private String mTaskId;

    public ChoiceAnswerPresenter() {
        mChoiceAnswerModel = new ChoiceAnswerModel(this);
    }

    /**
     * The id is stored before the network check, so a later reload or attachment lookup still
     * knows the task even when this call sends no request.
     */
    @Override
    public void getTaskDetail(String taskId) {
        mTaskId = taskId;

        // With no network only the loading indicators are cleared, and the view keeps whatever it
        // already shows.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            mView.hideProgress();
            mView.hideSwipRefresh();
            return;
        }

        // The request combines the task id with the current desktop id, user id and classroom id,
        // all read from ClassRoomConfig at call time.
        String position = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int userId = ClassRoomConfig.getInstance().getUserId();
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();

        BaseTaskDetailReqBean baseTaskDetail = new BaseTaskDetailReqBean(taskId, userId, position, classRoomId);
        mChoiceAnswerModel.getChoiceTaskDetail(baseTaskDetail);
    }

    /**
     * Results that arrive after the view has detached are dropped; a missing body or answer sheet
     * shows a toast and returns before the indicators are hidden.
     */
    @Override
    public void getChoiceTaskSuccess(ChoiceNewTaskDetailBean data) {
        if (mView == null) {
            return;
        }
        if (data == null || data.getAnswerSheet() == null) {
            ToastUtils.showShort("返回数据为空!");
            return;
        }

        ChoiceNewAnswerSheet answerSheet = data.getAnswerSheet();
        handleDataShowView(data.getMaterial(), answerSheet);
        mView.hideProgress();
        mView.hideSwipRefresh();
    }

    @Override
    public void getTaskFailed(int code, String message, String tag) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.hideSwipRefresh();
        // Only this one code gets the dedicated deleted-task screen; every other code goes to the
        // shared error handler, and its fallback toast shows both the message and the code.
        if (code == 431) {
            //当前任务已被删除!
            mView.showTaskDeleted();
        } else {
            HttpCallBackHandleHelper.getInstance().doHandleError(code, message, tag, () -> ToastUtils.showShort("msg: " + message + " code: " + code));
        }
    }

    /**
     * Builds the topic list first, then passes the view the style, time and points, and the timing
     * values; material is shown only when the response carried one.
     */
    private void handleDataShowView(MaterialInfoEntity materialInfoEntity, ChoiceNewAnswerSheet answerSheet) {
        List<TeaStudentTopicAnswerInfo> teaTopicDataList = initChoiceAnswerData(answerSheet);
        if (mView != null) {
            mView.setChoiceData(teaTopicDataList, answerSheet.getStyle());
            mView.showTimeAndPoints(answerSheet.getTime(), answerSheet.getPoints());
            long nowTime = answerSheet.getNowTime();
            long createTime = answerSheet.getCreateTime();
            long endTime = answerSheet.getEndTime();
            // The create, now and end times all come from the server's answer sheet, together with
            // whether every student has submitted.
            mView.showTimeConsuming(createTime, nowTime, answerSheet.isAllSubmited(), endTime);
            if (materialInfoEntity != null) {
                mView.showMaterialInfo(materialInfoEntity);
            }
        }
    }

    /**
     * Produces one entry per question, in order, with a one-based topic index: the third question
     * (i = 2) gets index 3. Its selection count is the number of options, so a question with four
     * options gets 4.
     */
    private List<TeaStudentTopicAnswerInfo> initChoiceAnswerData(ChoiceNewAnswerSheet answerSheet) {
        List<TeaStudentTopicAnswerInfo> teaTopicDataList = new ArrayList<>();
        List<ChoiceSingleSelectionBean> questions = answerSheet.getQuestions();
        int size = questions.size();
        TeaStudentTopicAnswerInfo topicInfo;
        ChoiceSingleSelectionBean choiceSingleSelection;
        List<ChoiceSingleSelectionBean.OptionsBean> options;
        for (int i = 0; i < size; i++) {
            topicInfo = new TeaStudentTopicAnswerInfo();
            choiceSingleSelection = questions.get(i);
            options = choiceSingleSelection.getOptions();
            topicInfo.setCorrectState(choiceSingleSelection.getResult());
            topicInfo.setTopicIndex(i + 1);
            topicInfo.setTopicSelectionNum(options.size());
            topicInfo.setStyle(answerSheet.getStyle());
            topicInfo.setOptions(options);
            topicInfo.setIsCorrectAnswer(answerSheet.isCorrected());
            topicInfo.initTeaAnswerList(choiceSingleSelection, i + 1);
            teaTopicDataList.add(topicInfo);
        }
        return teaTopicDataList;
    }

    /**
     * Orders options by count, highest first, because the arguments to Integer.compare are
     * swapped: counts 3, 7, 5 become 7, 5, 3. A null entry compares as equal to anything.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void sortByPercent(List<ChoiceSingleSelectionBean.OptionsBean> options) {
        Collections.sort(options, (bean, t1) -> {
            if (bean == null || t1 == null) {
                return 0;
            }
            return Integer.compare(t1.getCount(), bean.getCount());
        });
    }

    /**
     * Orders options by their index, lowest first: indexes 2, 0, 1 become 0, 1, 2. A null entry
     * compares as equal.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void sortByChildIndex(List<ChoiceSingleSelectionBean.OptionsBean> options) {
        Collections.sort(options, (bean, t1) -> {
            if (bean == null || t1 == null) {
                return 0;
            }
            return Integer.compare(bean.getIndex(), t1.getIndex());
        });
    }

    /**
     * 根据占比或者索引对每题选项升序或者降序排序
     *
     * @param data
     * @param isSortByPercent 是否根据占比排序
     */
    public void sortSelection(List<TeaStudentTopicAnswerInfo> data, boolean isSortByPercent) {
        // call sorts the list returned by each topic's getOptions, and onResult asks the view to
        // redraw with refreshData unless it has detached; no new list is handed to the view.
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                List<ChoiceSingleSelectionBean.OptionsBean> options;
                for (TeaStudentTopicAnswerInfo info : data) {
                    options = info.getOptions();
                    if (isSortByPercent) {
                        sortByPercent(options);
                    } else {
                        sortByChildIndex(options);
                    }
                }
                return "done";
            }

            @Override
            protected void onResult(String result) {
                if (mView == null) {
                    return;
                }
                mView.refreshData();
            }
        }.execute();
    }

    /**
     * Generic failure path: it clears both indicators and then defers to the shared error handler,
     * with a toast showing message and code as the fallback.
     */
    @Override
    public void getFailed(int code, String message, String tag) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.hideSwipRefresh();
        HttpCallBackHandleHelper.getInstance().doHandleError(code, message, tag, () -> ToastUtils.showShort("msg: " + message + " code: " + code));
    }


    /**
     * Unlike getTaskDetail, the teacher id and classroom id are read from XHSPUtil preferences
     * here; answerList holds whatever the last checkTopicIsFinish call gathered.
     */
    @Override
    public void setCorrectAnswer(String taskId) {

        String position = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherUserId = XHSPUtil.getInt("teacher_userId");
        String classRoomId = XHSPUtil.getString("classroomId");

        ChoiceTeaSetAnswerReqBean reqBean = new ChoiceTeaSetAnswerReqBean(taskId, teacherUserId, position, classRoomId, answerList);
        mView.showProgress();
        mChoiceAnswerModel.setCorrectAnswer(reqBean);
    }

    /**
     * After a successful set the detail is requested again with mTaskId so the screen shows the
     * corrected state; the reload and the toast run even if the view has detached.
     */
    @Override
    public void setAnswerSuccess() {
        if (mView != null) {
            mView.hideProgress();
            mView.setShowSetAnswerSuccess();
        }
        getTaskDetail(mTaskId);
        ToastUtils.showShort("设置答案成功!");

    }

    /**
     * Returns true only when every topic has at least one answer set. For example, with 5 topics
     * of which 2 have none, unFinishNum is 2, so it shows a toast and the unfinished dialog and
     * returns false. With all 5 empty it shows the single-button dialog instead. An empty input
     * list also reaches that dialog, since 0 equals size 0.
     */
    @Override
    public boolean checkTopicIsFinish(List<TeaStudentTopicAnswerInfo> teaTopicDataList) {
        // Cleared on every call, so answers from an earlier check never mix into the next request.
        answerList.clear();
        int unFinishNum = 0;

        for (TeaStudentTopicAnswerInfo teaTopicAnswerInfo : teaTopicDataList) {
            List<Integer> setAnswerList = teaTopicAnswerInfo.getSetAnswerList();
            if (Utils.isListEmpty(setAnswerList)) {
                unFinishNum++;

            } else {
                answerList.addAll(setAnswerList);
            }
        }
        if (unFinishNum == teaTopicDataList.size()) {
            CommonDialogHelper.getInstance().setFirstButtonText("确认").setMsgContent("<font color='#333333' font-size='24px'>请至少设置一题答案！</font> ").
                    setCallBackListener(null).showSingleDialog();
            return false;
        } else if (unFinishNum > 0) {
            ToastUtils.showShort(String.format(Locale.getDefault(), "还有%d题未设置答案！", unFinishNum));
            mView.showUnFinishDialog(unFinishNum);
            return false;
        }
        return true;
    }

    /**
     * Stores the task id so a later setAnswerSuccess or setAttachDetail refers to this task.
     */
    @Override
    public void getSingleStuAnswer(String taskId, int userId, boolean showDialog) {
        mTaskId = taskId;
        mChoiceAnswerModel.getSingleStuAnswer(taskId, userId);
    }

    /**
     * Ignored once the view has detached; the indicators are hidden only after the student's
     * answers have been passed to the view.
     */
    @Override
    public void getSingleStuAnswerSuccess(ChoiceStuSingleAnswerBean data) {
        if (mView == null) {
            return;
        }
        ChoiceNewAnswerSheet answerSheet = data.getAnswerSheet();
        showStudentAnswer(answerSheet);
        mView.hideProgress();
        mView.hideSwipRefresh();
    }

    /**
     * Mirrors initChoiceAnswerData, but each entry is filled with initStuAnswerList. The list is
     * set on the view, the class name is broadcast when present, and score and rank are shown only
     * for a corrected sheet.
     */
    private void showStudentAnswer(ChoiceNewAnswerSheet answerSheet) {
        List<TeaStudentTopicAnswerInfo> stuQuestionList = new ArrayList<>();
        ChoiceSingleSelectionBean choiceSingleSelectionBean;
        TeaStudentTopicAnswerInfo teaTopicAnswerInfo;
        List<ChoiceSingleSelectionBean.OptionsBean> options;
        List<ChoiceSingleSelectionBean> questions = answerSheet.getQuestions();
        int limit = questions.size();
        int correctState;
        for (int i = 0; i < limit; i++) {
            choiceSingleSelectionBean = questions.get(i);
            options = choiceSingleSelectionBean.getOptions();
            correctState = choiceSingleSelectionBean.getResult();
            teaTopicAnswerInfo = new TeaStudentTopicAnswerInfo();
            teaTopicAnswerInfo.setTopicIndex(i + 1);
            teaTopicAnswerInfo.setOptions(options);
            teaTopicAnswerInfo.setTopicSelectionNum(options.size());
            teaTopicAnswerInfo.setStyle(answerSheet.getStyle());
            teaTopicAnswerInfo.setIsCorrectAnswer(answerSheet.isCorrected());
            teaTopicAnswerInfo.setCorrectState(correctState);
            teaTopicAnswerInfo.initStuAnswerList(choiceSingleSelectionBean, i + 1, null);
            stuQuestionList.add(teaTopicAnswerInfo);
        }
        if (mView == null) {
            return;
        }
        mView.setChoiceData(stuQuestionList, answerSheet.getStyle());
        mView.showTimeAndPoints(answerSheet.getTime(), answerSheet.getPoints());
        if (!TextUtils.isEmpty(answerSheet.getClassName())) {
            // Sent through ContextMessage under a fixed key, so any other screen listening for
            // that key can show the student's class.
            ContextMessage.sendMsg("choice_student_class_name", answerSheet.getClassName());
        }
        //批改后显示得分和排名
        if (answerSheet.isCorrected()) {
            int stuRank = answerSheet.getRanking();
            int count = answerSheet.getTotalCount();
            mView.showStuScore(answerSheet.getScore(), stuRank, count);
        }
    }

    /**
     * Same handling as getFailed, kept as the single-student failure callback.
     */
    @Override
    public void getSingleStuAnswerFailed(int code, String message, String tag) {
        if (mView == null) {
            return;
        }
        mView.hideProgress();
        mView.hideSwipRefresh();
        HttpCallBackHandleHelper.getInstance().doHandleError(code, message, tag, () -> ToastUtils.showShort("msg: " + message + " code: " + code));
    }


    /**
     * Fetches material details that are not cached locally. On success with a non-null result it
     * stores the material under its type, marks the task detail as related using that type, and
     * hands the material to the view. A null result only hides the progress indicator.
     */
    private void getMaterialInfo(String materialId, int adapterPosition, TaskDetail taskDetail) {

        mTaskDetail = taskDetail;
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int userId = ClassRoomConfig.getInstance().getUserId();
        BaseTaskDetailReqBean baseTaskDetailReqBean2 = new BaseTaskDetailReqBean(materialId, userId, desktopId);
        mView.showProgress();
        CreateTaskHelper.getInstance().getMaterialDetail(baseTaskDetailReqBean2, new CreateTaskHelper.IGetMaterialDetailListener() {
            @Override
            public void getMaterialDetailSuccess(MaterialInfoEntity materialInfo) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                if (materialInfo != null) {
                    MaterialInfoEntityDaoHelper.newInstance().insert(materialInfo, materialInfo.getType());
                    setRelated(adapterPosition, mTaskDetail, materialInfo.getType());
                    mView.getMaterialSuccess(materialInfo);
                }
            }

            @Override
            public void getMaterialDetailFailed(int code, String msg, String tag) {
                if (mView == null) {
                    return;
                }
                mView.hideProgress();
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, tag, () -> ToastUtils.showShort("获取失败！code: " + code + " msg: " + msg));
            }
        });
    }

    /**
     * When isRes is true, name is the material id. A material cached locally is sent to everyone
     * at once over the socket and the task is marked with its type; otherwise it is fetched first.
     * When isRes is false, a cancel message carrying materialResId is sent and the related flag is
     * set to 0. Either way, the stored answer sheet for mTaskId then records name or an empty
     * string.
     */
    @Override
    public void setAttachDetail(String materialResId, boolean isRes, String name, int adapterPosition) {
        TaskDetail taskDetail = TaskDetailDaoHelper.getInstance().queryTaskDetailById(materialResId);
        if (isRes) {
            SocketSendMaterialBean socketSendMaterialBean = new SocketSendMaterialBean(materialResId);
            String materialId = name;
            MaterialInfoEntity materialInfo = MaterialInfoEntityDaoHelper.newInstance().query(materialId);
            if (materialInfo == null) {
                getMaterialInfo(materialId, adapterPosition, taskDetail);
            } else {
                materialInfo.setImages(materialInfo.getImages());
                materialInfo.setAudios(materialInfo.getAudios());
                socketSendMaterialBean.setMaterialInfoEntity(materialInfo);
                SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(socketSendMaterialBean)
                        .setMessageType(ISocketCode.CODE_ATTACH_MATERIAL).setMessageCreateByWwz();
                StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
                setRelated(adapterPosition, taskDetail, materialInfo.getType());
            }
        } else {
            SocketMessage socketMessage = SocketMessage.getInstance().setDataBean(materialResId)
                    .setMessageType(ISocketCode.CODE_CANCEL_ATTACH_MATERIAL).setMessageCreateByWwz();
            StartServiceHelper.getInstance().sendMsgTeacherToAll(socketMessage);
            setRelated(adapterPosition, taskDetail, 0);
        }

        ChoiceAnswerSheetEntity answerSheetEntity = ChoiceAnswerSheetDaoHelper.newInstance().queryByTaskId(mTaskId);
        if (answerSheetEntity != null) {
            answerSheetEntity.setAnswerSheetId(isRes ? name : "");
            ChoiceAnswerSheetDaoHelper.newInstance().insert(answerSheetEntity);
        }
    }

    /**
     * The related flag is set to the material type, which is 0 on detach, and saved. The adapter
     * position is then set and the whole TaskDetail is broadcast, so the desktop list can refresh
     * the item at that position.
     */
    private void setRelated(int adapterPosition, TaskDetail taskDetail, int materialType) {

        taskDetail.setIsRelated(materialType);
        TaskDetailDaoHelper.getInstance().updateTaskDetail(taskDetail);
        taskDetail.setAdapterPosition(adapterPosition);
        ContextMessage.sendMsg("attach_refresh_desktop_adapter_position_info", taskDetail);
    }

}

/*
 * Shows choice-question answers in a synchronous classroom, either one student's own answers or
 * the teacher-side summary, depending on the correction mode passed to getNetData. getNetData
 * shows progress and routes to getStuTaskDetail or getTeaTaskDetail. Each of these builds a
 * BaseTaskDetailReqBean from the teacher or student classroom config and hands it to the model,
 * and results come back through the getTea…/getStu… Success and Failed overrides. On success each
 * question becomes one TeaStudentTopicAnswerInfo row, and the list goes to the view with the sheet
 * style. mSortByPercent and isFirstLoad carry state from one request to the callback that follows
 * it.
 */
package com.xh.synchronous.presenter.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.business_module.synchronous.model.ISynChoiceAnswerModel;
import com.xh.synchronous.model.impl.SynChoiceAnswerModel;
import com.xh.synchronous.presenter.ISynChoiceAnswerPresenter;
import com.xh.synchronous.ui.ISynChoiceAnswerView;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewAnswerSheet;
import com.xh.tea.choice.bean.newresponsebean.ChoiceNewTaskDetailBean;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SynChoiceAnswerPresenter extends XhBasePresenter<ISynChoiceAnswerView> implements ISynChoiceAnswerPresenter {
    /**
     * Student count, starting at 1; setStuTotalCount keeps it at 1 or more.
     */
    private int mStuTotalCount = 1;
    /**
     * Set by getTeaTaskDetail and read in handleDataShowView, so the flag passed with the latest
     * teacher request decides whether options are sorted.
     */
    private boolean mSortByPercent = false;
    /**
     * Holds the student id of the latest student-detail request.
     */
    private int mStudentId;
    /**
     * Material is shown only on the first student success. The flag is never set back, so later
     * reloads leave the material already on screen alone.
     */
    private boolean isFirstLoad = true;
    private ISynChoiceAnswerModel mSynChoiceAnswerModel = new SynChoiceAnswerModel(this);

    /**
     * Values of zero or below are turned into 1, e.g. 0 or -3 both store 1.
     */
    public void setStuTotalCount(int stuTotalCount) {
        this.mStuTotalCount = stuTotalCount;
        if (mStuTotalCount <= 0) {
            mStuTotalCount = 1;
        }
    }

    @Override
    public void getNetData(boolean isTeacher, int stuTaskCorrectMode, String taskId, int studentId, boolean sortByPercent) {
        if (mView != null) {
            mView.showProgress();
            if (stuTaskCorrectMode == 2) {
                getStuTaskDetail(taskId, studentId, isTeacher);
            } else {
                getTeaTaskDetail(taskId, isTeacher, sortByPercent);
            }
        }
    }

    /**
     * 获取学生试题详情
     *
     * @param taskId
     * @param studentId
     */
    public void getStuTaskDetail(String taskId, int studentId, boolean isTeacher) {
        // isTeacher picks the config source. The teacher side uses the desktop of the current
        // pager position and its classroom, and the student side uses the synced teacher's desktop
        // and classroom. The request carries the student's id in both cases.
        mStudentId = studentId;
        if (isTeacher) {
            String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
            BaseTaskDetailReqBean bean = new BaseTaskDetailReqBean(taskId, studentId, desktopIdByViewPagerPosition, classRoomId);
            mSynChoiceAnswerModel.getTaskDetail(bean);
        } else {
            String synTeaDesktopId = StudentClassRoomConfig.getInstance().getSynTeaDesktopId();
            String synTeaClassRoomId = StudentClassRoomConfig.getInstance().getSynTeaClassRoomId();
            BaseTaskDetailReqBean bean = new BaseTaskDetailReqBean(taskId, studentId, synTeaDesktopId, synTeaClassRoomId);
            mSynChoiceAnswerModel.getTaskDetail(bean);
        }
    }

    /**
     * 获取老师的试题详情
     *
     * @param taskId
     */
    private void getTeaTaskDetail(String taskId, boolean isTeacher, boolean sortByPercent) {
        // Stored before the network check, so it is in place when getTeaChoiceTaskSuccess later
        // reads it.
        mSortByPercent = sortByPercent;
        // With no network it only hides the progress that getNetData showed, and sends no request.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            mView.hideProgress();
        } else {
            BaseTaskDetailReqBean requestBean;
            if (isTeacher) {
                String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
                // The teacher id comes from shared preferences under "teacher_userId", so this
                // request carries the teacher's id where the student path puts the student's.
                int teacherUserId = XHSPUtil.getInt("teacher_userId");
                String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
                requestBean = new BaseTaskDetailReqBean(taskId, teacherUserId, desktopIdByViewPagerPosition, classRoomId);
            } else {
                // The student side takes the synced teacher's id and desktop, with the classroom
                // id from getClassRoomId.
                int synTeaId = StudentClassRoomConfig.getInstance().getSynTeaId();
                String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
                String synTeaDesktopId = StudentClassRoomConfig.getInstance().getSynTeaDesktopId();
                requestBean = new BaseTaskDetailReqBean(taskId, synTeaId, synTeaDesktopId, classRoomId);
            }
            mSynChoiceAnswerModel.getChoiceTaskDetail(requestBean);
        }
    }

    @Override
    public void getTeaChoiceTaskFailed(int code, String msg, String httpMsg) {
        if (mView != null) {
            mView.hideProgress();
            // Code 431 shows the task-deleted state with no toast. Any other code shows the
            // failure state and goes to HttpCallBackHandleHelper, which gets a lambda that toasts
            // "msg: … code: …".
            if (code == 431) {
                mView.showTaskDeleted();
            } else {
                mView.showGetTaskFailed();
                HttpCallBackHandleHelper.getInstance()
                        .doHandleError(code, msg, httpMsg, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
            }
        }
    }

    @Override
    public void getTeaChoiceTaskSuccess(ChoiceNewTaskDetailBean answerData) {
        if (mView != null) {
            // A null response or a missing answer sheet only shows a toast, and progress is not
            // hidden on this branch.
            if (answerData != null && answerData.getAnswerSheet() != null) {
                ChoiceNewAnswerSheet answerSheet = answerData.getAnswerSheet();
                handleDataShowView(answerData.getMaterial(), answerSheet);
                mView.hideProgress();
            } else {
                ToastUtils.showShort("返回数据为空!");
            }
        }
    }

    //处理数据显示到界面上
    private void handleDataShowView(MaterialInfoEntity materialInfoEntity, ChoiceNewAnswerSheet answerSheet) {
        // Rows are built first, then material is shown, then the options may be sorted, and only
        // then is the list passed to the view.
        List<TeaStudentTopicAnswerInfo> dataList = initChoiceAnswerData(answerSheet);
        //显示材料信息
        if (materialInfoEntity != null) {
            mView.showMaterialInfo(materialInfoEntity);
        }
        if (mSortByPercent) {
            sortSelection(dataList);
        }
        //刷新界面
        mView.setChoiceData(dataList, answerSheet.getStyle());
    }

    /**
     * @param dataList
     * @des 按照选择百分比排序
     */
    private void sortSelection(List<TeaStudentTopicAnswerInfo> dataList) {
        // Sorts in place the list that each row's getOptions returns.
        for (TeaStudentTopicAnswerInfo data : dataList) {
            List<ChoiceSingleSelectionBean.OptionsBean> options = data.getOptions();
            sortByPercent(options);
        }
    }

    private void sortByPercent(List<ChoiceSingleSelectionBean.OptionsBean> entityList) {
        // Sorts by selection count, highest first: counts 3, 7, 0 become 7, 3, 0. A pair with a
        // null element compares as equal, and Collections.sort is stable, so tied options keep
        // their order.
        Collections.sort(entityList, (lhs, rhs) -> {
            if (lhs != null && rhs != null) {
                return Integer.compare(rhs.getCount(), lhs.getCount());
            }
            return 0;
        });
    }

    //初始化内容数据
    private List<TeaStudentTopicAnswerInfo> initChoiceAnswerData(ChoiceNewAnswerSheet answerSheet) {
        // One row per question with a 1-based topic index, so three questions give indexes 1, 2,
        // 3. An empty question list gives an empty list of rows.
        List<TeaStudentTopicAnswerInfo> teaDataList = new ArrayList<>();
        List<ChoiceSingleSelectionBean> questions = answerSheet.getQuestions();
        int questionSize = questions.size();
        for (int i = 0; i < questionSize; i++) {
            TeaStudentTopicAnswerInfo teaStudentTopicAnswerInfo = new TeaStudentTopicAnswerInfo();
            ChoiceSingleSelectionBean questionsBean = questions.get(i);
            List<ChoiceSingleSelectionBean.OptionsBean> options = questionsBean.getOptions();
            teaStudentTopicAnswerInfo.setCorrectState(questionsBean.getResult());
            teaStudentTopicAnswerInfo.setTopicIndex(i + 1);
            teaStudentTopicAnswerInfo.setTopicSelectionNum(options.size());
            teaStudentTopicAnswerInfo.setStyle(answerSheet.getStyle());
            teaStudentTopicAnswerInfo.setOptions(options);
            teaStudentTopicAnswerInfo.setIsCorrectAnswer(answerSheet.isCorrected());
            // The teacher answer list is built from the question and the same 1-based index.
            teaStudentTopicAnswerInfo.initTeaAnswerList(questionsBean, i + 1);
            teaDataList.add(teaStudentTopicAnswerInfo);
        }
        return teaDataList;
    }

    @Override
    public void getStuChoiceTaskFailed(int code, String msg, String httpMsg) {
        if (mView != null) {
            mView.hideProgress();
            mView.showGetTaskFailed();
            HttpCallBackHandleHelper.getInstance()
                    .doHandleError(code, msg, httpMsg, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
        }
    }

    /**
     * 显示学生的作答
     *
     * @param answerSheet
     */
    private void showStudentAnswer(ChoiceNewAnswerSheet answerSheet) {
        // Builds the same rows as initChoiceAnswerData, but uses initStuAnswerList with null as
        // its third argument and never sorts by percent.
        List<TeaStudentTopicAnswerInfo> dataList = new ArrayList<>();
        List<ChoiceSingleSelectionBean> questions = answerSheet.getQuestions();
        int questionSize = questions.size();
        for (int i = 0; i < questionSize; i++) {
            ChoiceSingleSelectionBean questionsBean = questions.get(i);
            List<ChoiceSingleSelectionBean.OptionsBean> options = questionsBean.getOptions();
            int correctState = questionsBean.getResult();
            TeaStudentTopicAnswerInfo teaStudentTopicAnswerInfo = new TeaStudentTopicAnswerInfo();
            teaStudentTopicAnswerInfo.setTopicIndex(i + 1);
            teaStudentTopicAnswerInfo.setOptions(options);
            teaStudentTopicAnswerInfo.setTopicSelectionNum(options.size());
            teaStudentTopicAnswerInfo.setStyle(answerSheet.getStyle());
            teaStudentTopicAnswerInfo.setIsCorrectAnswer(answerSheet.isCorrected());
            teaStudentTopicAnswerInfo.setCorrectState(correctState);
            teaStudentTopicAnswerInfo.initStuAnswerList(questionsBean, i + 1, null);
            dataList.add(teaStudentTopicAnswerInfo);
        }
        //设置学生答案
        if (mView != null) {
            mView.setChoiceData(dataList, answerSheet.getStyle());
            // Score, ranking and total student count are shown only once the sheet is corrected.
            if (answerSheet.isCorrected()) {
                int ranking = answerSheet.getRanking();
                int studentsNumber = answerSheet.getTotalCount();
                mView.showStuScore(answerSheet.getScore(), ranking, studentsNumber);
            }
        }
    }

    @Override
    public void getStuChoiceTaskSuccess(ChoiceNewTaskDetailBean dataBean) {
        if (mView != null) {
            // A missing answer sheet shows a toast and returns before any material or answers are
            // shown.
            ChoiceNewAnswerSheet answerSheet = dataBean.getAnswerSheet();
            if (answerSheet == null) {
                ToastUtils.showShort("answer信息为空!");
                return;
            }
            MaterialInfoEntity material = dataBean.getMaterial();
            //初次进入才显示材料信息
            if (material != null && isFirstLoad) {
                mView.showMaterialInfo(material);
                isFirstLoad = false;
            }
            showStudentAnswer(answerSheet);
        }
    }
}

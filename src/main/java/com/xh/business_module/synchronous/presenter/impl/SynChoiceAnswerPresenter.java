/*
 * Loads and shows the answer sheet of a choice question for either a teacher or a student view.
 * getNetData picks the path by role: role 2 goes to getStuTaskDetail and the model's
 * getTaskDetail, any other role goes to getTeaTaskDetail and getChoiceTaskDetail. The model calls
 * back into the matching success or failure method, which turns each question into a
 * TeaStudentTopicAnswerInfo with a 1-based topic index and hands the list to the view. Teacher
 * results may have their options sorted by count, and student results also show score and ranking
 * once the sheet is corrected.
 */
package com.xh.business_module.synchronous.presenter.impl;

import android.annotation.TargetApi;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.synchronous.model.ISynChoiceAnswerModel;
import com.xh.business_module.synchronous.model.impl.SynChoiceAnswerModel;
import com.xh.business_module.synchronous.presenter.ISynChoiceAnswerPresenter;
import com.xh.business_module.synchronous.ui.ISynChoiceAnswerView;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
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
     * Kept at 1 or more by setStuTotalCount.
     */
    private int mStuTotalCount = 1;
    /**
     * Set on each teacher request and read later in handleDataShowView, so the sort choice follows
     * the most recent request.
     */
    private boolean mSortByPercent;
    private int mStudentId;
    private ISynChoiceAnswerModel mSynChoiceAnswerModel;
    /**
     * Guards the material display in getStuChoiceTaskSuccess; it only goes from true to false, so
     * material is shown once per presenter.
     */
    private boolean isFirstLoad = true;


    public SynChoiceAnswerPresenter() {
        // The model receives this presenter so it can call the success and failure callbacks
        // below.
        mSynChoiceAnswerModel = new SynChoiceAnswerModel(this);
    }

    public void setStuTotalCount(int stuTotalCount) {
        this.mStuTotalCount = stuTotalCount;
        // Clamps non-positive input to 1: a count of 0 or -3 is stored as 1.
        if (mStuTotalCount <= 0) {
            mStuTotalCount = 1;
        }
    }

    @Override
    public void getNetData(boolean fromTea, int role, String specifyQuestionId, int lastTimeStudentId, boolean isSortByPercent) {
        // With no view attached nothing happens, not even a request.
        if (mView != null) {
            mView.showProgress();
            if (role == 2) {//如果是学生进入的送去同步数据
                getStuTaskDetail(specifyQuestionId,lastTimeStudentId,fromTea);
            }else {
                getTeaTaskDetail(specifyQuestionId,fromTea,isSortByPercent);
            }
        }
    }

    public void getStuTaskDetail(String specifyQuestionId, int lastTimeStudentId, boolean fromTea) {
        mStudentId =lastTimeStudentId;
        // The second request field here is the student id, whereas getTeaTaskDetail puts a teacher
        // id there; the desktop and classroom ids come from the teacher-side config when fromTea
        // is true and from the student's synced teacher info otherwise.
        if (fromTea){//如果是老师推送题目请求老师的数据
            String deskId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            String roomId = ClassRoomConfig.getInstance().getClassRoomId();
            BaseTaskDetailReqBean reqBean = new BaseTaskDetailReqBean(specifyQuestionId, lastTimeStudentId, deskId, roomId);
            mSynChoiceAnswerModel.getTaskDetail(reqBean);
        }else { //如果是学生推送他自己的答案
            //同步老师需要的信息
            String desktopId = StudentClassRoomConfig.getInstance().getSynTeaDesktopId();
            String roomId = StudentClassRoomConfig.getInstance().getSynTeaClassRoomId();
            BaseTaskDetailReqBean reqBean = new BaseTaskDetailReqBean(specifyQuestionId, lastTimeStudentId, desktopId, roomId);
            mSynChoiceAnswerModel.getTaskDetail(reqBean);
        }
    }

    private void getTeaTaskDetail(String specifyQuestionId, boolean fromTea, boolean isSortByPercent) {
        this.mSortByPercent = isSortByPercent;
        // When noNetWorkCheck reports true, the progress shown in getNetData is hidden and no
        // request is made.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            mView.hideProgress();//隐藏进度条
            return;
        }
        BaseTaskDetailReqBean reqBean;
        if (fromTea) {//如果是老师端
            String deskId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            // The teacher id is read from shared preferences under the key "teacher_userId".
            int teacherId = XHSPUtil.getInt("teacher_userId");
            String roomId = ClassRoomConfig.getInstance().getClassRoomId();
            reqBean = new BaseTaskDetailReqBean(specifyQuestionId, teacherId, deskId, roomId);
        } else {//如果是学生端
            // The student side builds the request from the id, classroom and desktop of the
            // teacher it is synced with.
            int teaId = StudentClassRoomConfig.getInstance().getSynTeaId();
            String classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
            String deskId = StudentClassRoomConfig.getInstance().getSynTeaDesktopId();
            reqBean = new BaseTaskDetailReqBean(specifyQuestionId, teaId, deskId, classRoomId);
        }
        mSynChoiceAnswerModel.getChoiceTaskDetail(reqBean);
    }

    @Override
    public void getTeaChoiceTaskSuccess(ChoiceNewTaskDetailBean bean) {
        if (mView != null) {
            // A null bean or a missing answer sheet ends here with a toast, before the progress is
            // hidden.
            if (bean == null || bean.getAnswerSheet() == null) {
                ToastUtils.showShort("返回数据为空!");
                return;
            }
            ChoiceNewAnswerSheet answerSheet = bean.getAnswerSheet();
            handleDataShowView(bean.getMaterial(),answerSheet);
            // Progress is hidden only after the data has been handed to the view.
            mView.hideProgress();//隐藏进度条
        }
    }

    @Override
    public void getTeaChoiceTaskFailed(int code, String msg, String subject) {
        if (mView != null) {
            mView.hideProgress();//隐藏进度条
            // Code 431 gets its own deleted-task view and skips the shared error helper; any other
            // code shows the generic failure view and passes the toast as the helper's fallback.
            if (code == 431) {//表示题目删除了
                mView.showTaskDeleted();
            } else {//其它情况
                mView.showGetTaskFailed();
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, subject, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
            }
        }
    }



    //展示数据和内容
    private void handleDataShowView(MaterialInfoEntity material, ChoiceNewAnswerSheet answerSheet) {
        List<TeaStudentTopicAnswerInfo> infoList = initChoiceAnswerData(answerSheet);
        if (material != null){
            mView.showMaterialInfo(material);
        }
        // Sorting happens after the list is built and before it reaches the view, so the view
        // receives options already ordered.
        if (mSortByPercent){//如果需要按百分比排序
            sortSelection(infoList);
        }
        mView.setChoiceData(infoList,answerSheet.getStyle());
    }

    private void sortSelection(List<TeaStudentTopicAnswerInfo> dataList) {
        for (TeaStudentTopicAnswerInfo info : dataList) {
            List<ChoiceSingleSelectionBean.OptionsBean> options = info.getOptions();
            sortByPercent(options);
        }
    }

    /**
     * The annotation marks this method for API level 19, the level at which Integer.compare is
     * available on Android.
     */
    @TargetApi(19)
    private void sortByPercent(List<ChoiceSingleSelectionBean.OptionsBean> options) {
        // Sorts the options list in place by count, highest first: counts 3, 7, 5 become 7, 5, 3.
        Collections.sort(options, (bean1, bean2) -> {
            if (bean1 != null && bean2 != null) {
                return Integer.compare(bean2.getCount(), bean1.getCount());
            }
            // A pair that includes a null option compares as equal, so nulls are not moved toward
            // either end.
            return 0;
        });
    }

    private List<TeaStudentTopicAnswerInfo> initChoiceAnswerData(ChoiceNewAnswerSheet answerSheet) {
        List<TeaStudentTopicAnswerInfo> infoList = new ArrayList<>();
        List<ChoiceSingleSelectionBean> questions = answerSheet.getQuestions();
        int count = 0;
        // Each question becomes one info object in the same order; an empty question list yields
        // an empty result.
        for (int i = 0, len = questions.size(); i < len; i++) {
            TeaStudentTopicAnswerInfo info = new TeaStudentTopicAnswerInfo();
            ChoiceSingleSelectionBean bean = questions.get(i);
            List<ChoiceSingleSelectionBean.OptionsBean> options = bean.getOptions();
            int result = bean.getResult();
            info.setCorrectState(result);
            // Topic indexes are 1-based: the question at i = 0 gets index 1.
            count = i + 1;
            info.setTopicIndex(count);
            info.setTopicSelectionNum(options.size());
            info.setStyle(answerSheet.getStyle());
            info.setOptions(options);
            info.setIsCorrectAnswer(answerSheet.isCorrected());
            // The teacher-side answer list is built from the question bean and its 1-based index,
            // whereas showStudentAnswer uses initStuAnswerList.
            info.initTeaAnswerList(bean,count);
            infoList.add(info);
        }
        return infoList;
    }

    @Override
    public void getStuChoiceTaskFailed(int code, String msg, String subject) {
        if (mView != null) {
            mView.hideProgress();
            mView.showGetTaskFailed();
            HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, subject, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
        }
    }

    @Override
    public void getStuChoiceTaskSuccess(ChoiceNewTaskDetailBean bean) {
        if (mView != null) {
            // Progress is hidden first, so it is also cleared when the answer sheet turns out to
            // be missing.
            mView.hideProgress();//隐藏进度条
            ChoiceNewAnswerSheet answerSheet = bean.getAnswerSheet();
            if (answerSheet == null) {
               ToastUtils.showShort("answer信息为空!");
                return;
            }
            MaterialInfoEntity material = bean.getMaterial();
            // Material is shown only on the first successful load; refreshes update the answers
            // alone.
            if (material != null && isFirstLoad){
                mView.showMaterialInfo(material);
                isFirstLoad = false;
            }
            showStudentAnswer(answerSheet);
        }

    }

    private void showStudentAnswer(ChoiceNewAnswerSheet answerSheet) {
        List<TeaStudentTopicAnswerInfo> dataList = new ArrayList<>();
        List<ChoiceSingleSelectionBean> questions = answerSheet.getQuestions();
        int index = 0;
        for (int i = 0, len = questions.size(); i < len; i++) {
            ChoiceSingleSelectionBean bean = questions.get(i);
            List<ChoiceSingleSelectionBean.OptionsBean> options = bean.getOptions();
            int result = bean.getResult();
            TeaStudentTopicAnswerInfo info = new TeaStudentTopicAnswerInfo();
            index = i + 1;
            info.setTopicIndex(index);
            info.setOptions(options);
            info.setTopicSelectionNum(options.size());
            info.setStyle(answerSheet.getStyle());
            info.setIsCorrectAnswer(answerSheet.isCorrected());
            info.setCorrectState(result);
            // The third argument is passed as null here.
            info.initStuAnswerList(bean,index,null);
            dataList.add(info);
        }

        // The view is checked again because this method can also be reached apart from the checked
        // caller.
        if (mView != null) {
            mView.setChoiceData(dataList, answerSheet.getStyle());
            boolean corrected = answerSheet.isCorrected();
            // Score, ranking and total count are shown only once the sheet is corrected.
            if (corrected) {
                int ranking = answerSheet.getRanking();
                int totalCount = answerSheet.getTotalCount();
               mView.showStuScore(answerSheet.getScore(),ranking,totalCount);
            }
        }
    }
}

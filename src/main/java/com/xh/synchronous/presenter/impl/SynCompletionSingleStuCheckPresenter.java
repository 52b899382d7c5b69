/*
 * Loads one student's completion (fill-in) answers for checking and caches the correct answers of
 * each question. getSingleStuAnswerFromNet picks desktop and classroom ids by role, shows progress
 * and asks the model. getStuTaskSuccess shows material once, then answers and score, then rebuilds
 * teaSetAnswerMap. getCurrentTeaAnswer reads that map, whose keys here start at 0.
 */
package com.xh.synchronous.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.business_module.synchronous.model.ISynCompletionSingleStuCheckModel;
import com.xh.synchronous.model.impl.SynCompletionSingleStuCheckModel;
import com.xh.synchronous.presenter.ISynCompletionSingleStuCheckPresenter;
import com.xh.synchronous.ui.ISynCompletionSingleStuCheckView;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SynCompletionSingleStuCheckPresenter extends XhBasePresenter<ISynCompletionSingleStuCheckView> implements ISynCompletionSingleStuCheckPresenter {
    //缓存老师设置的答案
    private HashMap<Integer, List<String>> teaSetAnswerMap = new HashMap<>();
    private ISynCompletionSingleStuCheckModel mISynCompletionSingleStuCheckModel = new SynCompletionSingleStuCheckModel(this);
    /**
     * Material is shown only on the first success that has material. The flag is never set back.
     */
    private boolean firstLoad = true;//是否是第一次加载

    @Override
    public void getNetData(boolean isTeacher, String taskId, int studentId) {
        getSingleStuAnswerFromNet(taskId, studentId, isTeacher);
    }

    @Override
    public void getSingleStuAnswerFromNet(String taskId, int studentId, boolean isTeacher) {
        // The teacher side uses the current pager desktop and classroom, and the student side the
        // synced teacher's. Either way the request carries the student's id. mView is used here
        // without a null check.
        String desktopIdByViewPagerPosition;
        String classRoomId;
        if (isTeacher) {
            desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        } else {
            desktopIdByViewPagerPosition = StudentClassRoomConfig.getInstance().getSynTeaDesktopId();
            classRoomId = StudentClassRoomConfig.getInstance().getSynTeaClassRoomId();
        }
        BaseTaskDetailReqBean requestBean = new BaseTaskDetailReqBean(taskId, studentId, desktopIdByViewPagerPosition, classRoomId);
        mView.showProgress();
        mISynCompletionSingleStuCheckModel.getStuTaskDetail(requestBean);
    }

    @Override
    public List<String> getCurrentTeaAnswer(int index) {
        // Keys are 0-based question positions. It returns null for an unknown position.
        return teaSetAnswerMap.get(index);
    }

    /**
     * @param answerSheetEntity 学生task的详情信息
     * @param material          材料
     * @param materialType      材料类型，为 -1 时不显示材料
     */
    @Override
    public void getStuTaskSuccess(CompletionAnswerSheetBean answerSheetEntity, MaterialInfoEntity material, int materialType) {
        // answerSheetEntity is not checked for null before getQuestions.
        List<CompletionSingle> data = answerSheetEntity.getQuestions();
        if (mView != null) {
            mView.hideProgress();
            // Material needs a non-null value, a type other than -1 and the first-load flag.
            if (material != null && materialType != -1 && firstLoad) {
                mView.showMaterialInfo(material);
                firstLoad = false;
            }
            // An empty or null question list shows nothing more and leaves the cached answers of
            // the last load in place.
            if (!Utils.isListEmpty(data)) {
                mView.showCompletionData(data, answerSheetEntity.getEachRowNum(), answerSheetEntity.isCorrected());
                mView.showStuScore(answerSheetEntity.getScore(), answerSheetEntity.getRanking(), answerSheetEntity.getTotalCount());
                teaSetAnswerMap.clear();
                //缓存老师设置的答案
                setCorrectAnswer(data);
            }
        }
    }

    /**
     * @param teacherAnswer 遍历老师答案取值放到map
     * @des map的key是题目下标(从0开始),value就是老师的标准答案list
     */
    public void setCorrectAnswer(List<CompletionSingle> teacherAnswer) {
        // Clears the map, then stores each question's right answers under its 0-based index, so
        // three questions give keys 0, 1, 2. Each value is a new ArrayList.
        teaSetAnswerMap.clear();
        if (!Utils.isListEmpty(teacherAnswer)) {
            for (int i = 0; i < teacherAnswer.size(); i++) {
                CompletionSingle teacherItem = teacherAnswer.get(i);
                List<String> rightAnswer = teacherItem.getRightAnswer();
                if (teaSetAnswerMap.get(i) != null) {//已有答案，追加
                    List<String> teaAnswerList = teaSetAnswerMap.get(i);
                    teaAnswerList.addAll(rightAnswer);
                } else {//新建答案列表
                    List<String> teaAnswerList = new ArrayList<>();
                    teaAnswerList.addAll(rightAnswer);
                    teaSetAnswerMap.put(i, teaAnswerList);
                }
            }
        }
    }

    /**
     * Adds one non-empty answer under the key and skips duplicates, so adding "x" twice under key
     * 2 leaves one entry. Empty or null answers are ignored.
     */
    private void setCorrectAnswer(int key, String answer) {
        if (!TextUtils.isEmpty(answer)) {
            if (teaSetAnswerMap.containsKey(key)) {
                List<String> teaAnswerList = teaSetAnswerMap.get(key);
                if (!teaAnswerList.contains(answer)) {
                    teaAnswerList.add(answer);
                }
            } else {
                List<String> teaAnswerList = new ArrayList<>();
                teaAnswerList.add(answer);
                teaSetAnswerMap.put(key, teaAnswerList);
            }
        }
    }

    @Override
    public void getStuTaskFailed(int code, String msg, String httpMsg) {
        if (mView != null) {
            mView.hideProgress();
            mView.showGetTaskFailed();
            HttpCallBackHandleHelper.getInstance()
                    .doHandleError(code, msg, httpMsg, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
        }
    }
}

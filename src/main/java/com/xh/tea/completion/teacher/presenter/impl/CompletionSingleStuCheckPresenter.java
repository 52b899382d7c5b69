/*
 * Loads one student's fill-in-blank answer sheet, shows it, and keeps a per-blank list of accepted
 * answers that it submits to the server. The success callback fills teaSetAnswerMap from the sheet
 * before the view draws anything. setStuCorrectAnswer and setCurrentTeaAnswer then edit the map,
 * checkSetAnswerFinish decides whether it may be sent, and setNetCorrectAnswer sends it. Loading
 * shows progress when it starts, and every result callback hides it.
 */
package com.xh.tea.completion.teacher.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.tea.completion.bean.requestbean.CompletionTeaSetAnswer;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionGetStuAnswerBean;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.tea.completion.teacher.model.ICompletionSingleStuCheckModel;
import com.xh.tea.completion.teacher.model.impl.CompletionSingleStuCheckModel;
import com.xh.tea.completion.teacher.presenter.ICompletionSingleStuCheckPresenter;
import com.xh.tea.completion.teacher.ui.ICompletionSingleStuCheckView;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 填空题单个学生答案 Presenter：取学生作答，缓存并提交老师设置的正确答案。
 * 缓存的 key 是题号（从 1 开始），与设置答案请求的题号一致。
 */
public class CompletionSingleStuCheckPresenter extends XhBasePresenter<ICompletionSingleStuCheckView> implements ICompletionSingleStuCheckPresenter {

    /**
     * Keyed by the 1-based blank number; a value is null when a number was never stored and empty
     * when the blank has no answer yet, and checkSetAnswerFinish counts both as unset.
     */
    private final HashMap<Integer, List<String>> teaSetAnswerMap = new HashMap<>();
    private final ICompletionSingleStuCheckModel mModel = new CompletionSingleStuCheckModel(this);

    @Override
    public void getSingleStuAnswer(String taskId, int stuId) {
        if (mView != null) {
            mView.showProgress();
        }
        mModel.getSingleStuAnswer(taskId, stuId);
    }

    @Override
    public void getStuAnswerSuccess(CompletionGetStuAnswerBean answerBean) {
        // The map is rebuilt from this sheet before the view is updated, so edits made against a
        // previous student's answers are discarded here.
        CompletionAnswerSheetBean answerSheet = answerBean.getAnswerSheet();
        List<CompletionSingle> questions = answerSheet.getQuestions();
        setCorrectAnswer(questions);
        if (mView != null) {
            mView.hideProgress();
            mView.showCompletionData(questions, answerSheet.getEachRowNum(), answerSheet.isCorrected());
            mView.showStuScore(answerSheet.getScore(), answerSheet.getRanking(), answerSheet.getTotalCount());
            mView.showTimeAndPoints(answerSheet.getTime(), answerSheet.getPoints());
        }
    }

    @Override
    public void getSingleStuAnswerFailed(int code, String msg) {
        if (mView != null) {
            mView.hideProgress();
        }
        // The toast does not go through mView, so it is shown even when no view is attached.
        ToastUtils.showShort("msg: " + msg + " code: " + code);
    }

    /**
     * 缓存题目里老师已设置的正确答案
     */
    @Override
    public void setCorrectAnswer(List<CompletionSingle> list) {
        // Clearing first leaves no stale keys: after a sheet of five blanks, a sheet of three ends
        // with keys 1 to 3 only. Null or empty input leaves the map empty.
        teaSetAnswerMap.clear();
        if (!Utils.isListEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                List<String> rightAnswer = list.get(i).getRightAnswer();
                // Each answer list is copied, so later additions from setStuCorrectAnswer grow the
                // cached list and not the question's own list. Example: answers ["a"], null and
                // ["b","c"] give {1:["a"], 2:[], 3:["b","c"]}.
                teaSetAnswerMap.put(i + 1, rightAnswer == null ? new ArrayList<>() : new ArrayList<>(rightAnswer));
            }
        }
    }

    /**
     * 本地保存老师纠正的答案：学生答对（result 2）的答案加入该题的正确答案，空的和重复的不加
     */
    @Override
    public void setStuCorrectAnswer(List<CompletionSingle> formatEntityList) {
        for (int i = 0; i < formatEntityList.size(); i++) {
            CompletionSingle item = formatEntityList.get(i);
            String stuAnswer = item.getStuAnswer();
            // Item i of the list is matched to key i+1, so the list must be in the same order as
            // the one that filled the map. Example: blank 2 with result 2 and answer "x" turns
            // {2:["y"]} into {2:["y","x"]}; a second call leaves it unchanged.
            if (item.getResult() == 2 && !TextUtils.isEmpty(stuAnswer)) {
                List<String> answers = teaSetAnswerMap.get(i + 1);
                // A missing key gets a fresh list, so the answer is not dropped.
                if (answers == null) {
                    answers = new ArrayList<>();
                    teaSetAnswerMap.put(i + 1, answers);
                }
                if (!answers.contains(stuAnswer)) {
                    answers.add(stuAnswer);
                }
            }
        }
    }

    @Override
    public void setCurrentTeaAnswer(int index, List<String> teaAnswer) {
        // The given list is stored as it is and replaces any earlier one, so later changes the
        // caller makes to it show up in what is submitted.
        teaSetAnswerMap.put(index, teaAnswer);
    }

    @Override
    public List<String> getCurrentTeaAnswer(int index) {
        // Returns the stored list itself, or null for a number that was never stored.
        return teaSetAnswerMap.get(index);
    }

    /**
     * 没有一题设置答案时提示至少设置一题；部分未设置时交给界面确认；全部设置返回 true
     */
    @Override
    public boolean checkSetAnswerFinish(List<CompletionSingle> formatEntityList) {
        int unSetAnswerSize = 0;
        for (int i = 0; i < formatEntityList.size(); i++) {
            // A blank counts as unset when its key is absent or its list is empty.
            if (Utils.isListEmpty(teaSetAnswerMap.get(i + 1))) {
                unSetAnswerSize++;
            }
        }
        // An empty list also lands here, because zero blanks equals zero unset, so an empty sheet
        // is never reported as finished.
        if (formatEntityList.size() == unSetAnswerSize) {
            CommonDialogHelper.getInstance().setFirstButtonText("确认")
                    .setMsgContent("<font color='#333333' font-size='24px'>" + "请至少设置一题答案！" + "</font> ")
                    .setCallBackListener(null)
                    .showSingleDialog();
            return false;
        }
        // Example: with four blanks and one unset, the toast shows 1, the view is asked to show
        // its confirm dialog, and the method returns false, leaving the decision to that dialog.
        if (unSetAnswerSize > 0) {
            ToastUtils.showShort(String.format(Locale.getDefault(), "还有%d题未设置答案！", unSetAnswerSize));
            if (mView != null) {
                mView.showUnFinishDialog(unSetAnswerSize);
            }
            return false;
        }
        return true;
    }

    @Override
    public void setNetCorrectAnswer(String taskId) {
        // The desktop, teacher and classroom ids are read at send time rather than cached, so they
        // follow the current classroom page and the stored login.
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int teacherUserId = XHSPUtil.getInt("teacher_userId");
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        // The whole map is handed over as the answer data, and its keys match the request's
        // 1-based blank numbers.
        mModel.setCorrectAnswer(new CompletionTeaSetAnswer(taskId, teacherUserId, desktopId, classRoomId, teaSetAnswerMap));
    }

    @Override
    public void setAnswerSuccess() {
        ToastUtils.showShort("设置正确答案成功!");
        if (mView != null) {
            mView.hideProgress();
            mView.setAnswerSuccess();
        }
    }

    @Override
    public void setAnswerFailed(int code, String msg, String activityStatus) {
        if (mView != null) {
            mView.hideProgress();
        }
        // Progress is hidden before the error is handled; the fallback lambda toasts the message
        // and code whenever the helper chooses to call it.
        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, activityStatus, () -> ToastUtils.showShort("msg: " + msg + " code: " + code));
    }
}

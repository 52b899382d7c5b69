/*
 * Sends the teacher-side completion requests for the sync screen and turns every outcome into a
 * call on the one ICompletionCheckPresenter given at construction. Task detail and setting the
 * answer go through the CompletionTaskNetManager singleton. Starting revision and fetching student
 * answers are built directly with HttpBusinessBaseReq and check for code 200 themselves. Fetching
 * answers also writes the sheet, blanks, teacher answers and ranked student answers through the
 * DAO helpers before the presenter is told. Every failure except a task detail failure ends in
 * setRevisingFailed, so that callback cannot tell which request failed.
 */
package com.xh.synchronous.model.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.db.CompletionAnswerEntity;
import com.xh.business_module.db.CompletionAnswerSheetEntity;
import com.xh.business_module.db.CompletionContentEntity;
import com.xh.business_module.db.CompletionStuAnswerEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.dbhelper.CompletionAnswerEntityDaoHelper;
import com.xh.business_module.dbhelper.CompletionAnswerSheetEntityDaoHelper;
import com.xh.business_module.dbhelper.CompletionContentEntityDaoHelper;
import com.xh.business_module.dbhelper.CompletionStuAnswerEntityDaoHelper;
import com.xh.business_module.dbhelper.SingleStuCompletionAnswerDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.CustomLogHelper;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.manager.CompletionTaskNetManager;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.compeletion.bean.CompletionStuSubmitDoneResBean;
import com.xh.tea.choice.bean.requestbean.ChoiceTeaGetStuAnswerReqBean;
import com.xh.tea.completion.bean.requestbean.CompletionTeaSetAnswer;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.teacher.model.ICompletionCheckModel;
import com.xh.synchronous.presenter.ICompletionCheckPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Completion check model of the sync screen (CompletionCheckPresenter): the same requests as the
 * teacher's completion check model (task detail saved to the database, start revising, set the
 * correct answer, fetch and store the students' answers), reported to the sync presenter.
 */
public class CompletionCheckModel implements ICompletionCheckModel {

    /**
     * Log tag used for every local log line written by this model.
     */
    private final String TAG = CompletionCheckModel.class.getSimpleName();

    /**
     * Used without null checks, so it must be non-null before any request finishes.
     */
    private ICompletionCheckPresenter mPresenter;

    /**
     * Keeps the presenter for the model's whole life; there is no setter, so one model serves
     * exactly one presenter.
     */
    public CompletionCheckModel(ICompletionCheckPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * 老师获取最新的填空详情
     *
     */
    @Override
    public void getCompletionTaskDetail(BaseTaskDetailReqBean reqBean) {
        // The true flag is passed straight to the net manager; success and failure are forwarded
        // to the presenter unchanged.
        CompletionTaskNetManager.getInstance().getTeaCompletionTaskDetail(reqBean, true,
                new CompletionTaskNetManager.TaskDetailListener() {
                    @Override
                    public void onGetTeaTaskSuccess(CompletionAnswerSheetBean sheetBean, MaterialInfoEntity
                            materialInfoEntity, int onLineStudents) {
                        // Passes the sheet, material entity and online count on unchanged; unlike
                        // the student answer path, this model stores none of them.
                        mPresenter.getTaskSuccess(sheetBean, materialInfoEntity, onLineStudents);
                    }

                    @Override
                    public void onGetTeaTaskFailed(int code, String error, String detailError) {
                        // Task detail failures use their own presenter callback, the only request
                        // here that does not end in setRevisingFailed.
                        mPresenter.getTaskDetailFailed(code, error, detailError);
                    }
                });
    }


    /**
     * 计算学生排名
     */
    private void calculateStuRank(List<SingleStuCompletionAnswerEntity> stuAnswerBeans) {
        // Sorts in place by totalPoints, highest first; Integer.compareTo avoids overflow that
        // subtraction could cause.
        Collections.sort(stuAnswerBeans, (o1, o2) -> Integer.valueOf(o2.getTotalPoints()).compareTo(Integer.valueOf
                (o1.getTotalPoints())));
        // Every entry stores the same list size as its total count.
        int totalCount = stuAnswerBeans.size();
        // Competition ranking where ties share a rank and the next lower score skips past them,
        // e.g. scores 90, 90, 80 give ranks 1, 1, 3.
        int ranking = 1;
        // Counts how many entries after the first have tied the current score, so the next drop
        // can skip that many places.
        int rank = 0;
        // Holds the score of the current rank group. Null means no entry has been seen yet, which
        // is why it is an Integer and not an int.
        Integer tmp = null;
        // Trace for scores 90, 80, 80, 70: the first entry sets tmp to 90 with ranking 1; 80 is
        // lower, so ranking becomes 1 + 0 + 1 = 2; the next 80 only raises rank to 1; 70 is lower,
        // so ranking becomes 2 + 1 + 1 = 4.
        for (SingleStuCompletionAnswerEntity answerBean : stuAnswerBeans) {
            // The first entry always gets rank 1.
            if (tmp == null) {
                // Starts the first group, leaving rank at 0 and ranking at 1.
                tmp = answerBean.getTotalPoints();
            } else if (answerBean.getTotalPoints() < tmp) {
                // With two ties before the drop, rank is 1 and ranking moves from 1 to 3.
                ranking += rank + 1;
                rank = 0;
                tmp = answerBean.getTotalPoints();
            } else {
                // The list is sorted highest first, so this branch is reached only for a score
                // equal to tmp.
                rank++;
            }
            // Written on every entry in the same pass, so after the loop each entity holds its
            // final ranking; an empty list sets nothing.
            answerBean.setRanking(ranking);
            // totalCount is the number of ranked entries and is the same for all of them, for
            // example 4 in the trace above.
            answerBean.setTotalCount(totalCount);
        }
    }

    /**
     * 老师开启订正
     *
     */
    @Override
    public void setStartRevising(BaseTaskDetailReqBean reqBean) {
        // The request body is logged before sending so that a failure can be traced to its
        // parameters.
        CustomLogHelper.logWithSave2Local(TAG, "老师开启订正 请求url: /api/v1/completion/startModify 请求参数: " + reqBean.toString());
        // Posts reqBean. A failure of the request itself arrives in failedCallBack, while a parsed
        // reply with any code arrives in successCallBack and is checked for 200 there.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST,
                "/api/v1/completion/startModify", reqBean, new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean resBean) {
                        //解析resBean
                        if (resBean.getCode() == 200) {
                            CustomLogHelper.logWithSave2Local(TAG, "开启订正成功！");
                            // Only code 200 counts as success; any other code in a parsed reply
                            // goes to the failure callback.
                            mPresenter.setRevisingSuccess();
                        } else {
                            CustomLogHelper.logWithSave2Local(TAG, "设置订正失败： code: " + resBean.getCode() + " msg: " + resBean.getMsg());
                            // getHttpMsg() supplies the detail text here, because only the net
                            // manager path gives its own detailError.
                            mPresenter.setRevisingFailed(resBean.getCode(), resBean.getMsg(), getHttpMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String msg) {
                        CustomLogHelper.logWithSave2Local(TAG, "设置订正失败： code: " + code + " msg: " + msg);
                        mPresenter.setRevisingFailed(code, msg, getHttpMsg());
                    }
                });
    }

    /**
     * 设置填空正确答案
     *
     */
    @Override
    public void setCorrectAnswer(CompletionTeaSetAnswer reqBean) {
        // Delegates to the net manager, which supplies its own detailError on failure; a success
        // carries no data.
        CompletionTaskNetManager.getInstance().setCorrectAnswer(reqBean,
                new CompletionTaskNetManager.TeaSetCorrectAnswerListener() {
                    @Override
                    public void onTeaSetAnswerSuccess() {
                        mPresenter.setAnswerSuccess();
                    }

                    @Override
                    public void onTeaSetAnswerFailed(int code, String msg, String detailError) {
                        // Failure to set the answer is reported through the same presenter failure
                        // callback as revising.
                        mPresenter.setRevisingFailed(code, msg, detailError);
                    }
                });
    }

    /***
     * 获取填空学生答案
     */
    @Override
    public void getStudentAnswer(ChoiceTeaGetStuAnswerReqBean taskDetail, boolean isJumpToChart) {
        // isJumpToChart is not sent; it is handed back to the presenter on success so the caller
        // can decide what to show next.
        CustomLogHelper.logWithSave2Local(TAG, " 老师刷新获取填空题学生答案 请求url: /api/v1/completion/completionAnswer 请求参数: " + taskDetail.toString
                ());
        // Sends taskDetail as a GET. The reply is read as CompletionStuSubmitDoneResBean, whose
        // data is the whole answer sheet entity.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET,
                "/api/v1/completion/completionAnswer", taskDetail, new
                        BaseRequestCallBack<CompletionStuSubmitDoneResBean>() {
                            @Override
                            public void successCallBack(CompletionStuSubmitDoneResBean resBean) {
                                //解析resBean
                                if (resBean.getCode() == 200) {
                                    // A 200 response with no data is treated as a failure, and
                                    // nothing is written to the database.
                                    CompletionAnswerSheetEntity answerSheetBean = resBean.getData();
                                    if (answerSheetBean == null) {
                                        // isJumpToChart is dropped on this path, since only the
                                        // success callback receives it.
                                        mPresenter.setRevisingFailed(resBean.getCode(), resBean.getMsg(), getHttpMsg());
                                        return;
                                    }
                                    CustomLogHelper.logWithSave2Local(TAG, "获取填空题学生答案 成功： " + answerSheetBean.getTaskId());
                                    //1. 将题干，老师答案保存
                                    CompletionAnswerSheetEntityDaoHelper.newInstance().insert(answerSheetBean);

                                    // Order of saving is sheet, blanks, teacher answers, then
                                    // student answers; the presenter is told only after all writes
                                    // finish.
                                    List<CompletionContentEntity> contentBeans = answerSheetBean.getBlanks();
                                    // Blanks are inserted without an empty check, unlike teacher
                                    // and student answers.
                                    CompletionContentEntityDaoHelper.newInstance().insert(contentBeans);

                                    // Teacher answers go through insertList and are skipped when
                                    // Utils.isListEmpty reports the list empty.
                                    List<CompletionAnswerEntity> answer = answerSheetBean.getTeacherAnswer();
                                    if (!Utils.isListEmpty(answer)) {
                                        CompletionAnswerEntityDaoHelper.newInstance().insertList(answer);
                                    }


                                    //2. 将学生答案保存
                                    List<SingleStuCompletionAnswerEntity> stuAnswerBeans = answerSheetBean
                                            .getStudentAnswers();
                                    // Ranking and the per-student inserts run only when student
                                    // answers exist; otherwise only the sheet, blanks and teacher
                                    // answers are stored.
                                    if (!Utils.isListEmpty(stuAnswerBeans)) {
                                        final String taskId = answerSheetBean.getTaskId();
                                        // Ranking runs on a copy, so sorting it leaves the order
                                        // of the response list unchanged.
                                        List<SingleStuCompletionAnswerEntity> sortedStuAnswer = new ArrayList<>();
                                        sortedStuAnswer.addAll(stuAnswerBeans);
                                        // calculateStuRank sets ranking and totalCount on the same
                                        // entity objects the response list holds, so the loop
                                        // below works on ranked entities too; only the order of
                                        // the copy differs.
                                        calculateStuRank(sortedStuAnswer);
                                        // The ranked copy is what gets stored, so each saved row
                                        // carries its ranking and totalCount.
                                        SingleStuCompletionAnswerDaoHelper.newInstance().insert(sortedStuAnswer);

                                        // Per-blank answers are saved from the unsorted list;
                                        // order does not matter for these inserts.
                                        for (SingleStuCompletionAnswerEntity stuAnswerBean : stuAnswerBeans) {
                                            // Each student's per-blank answers are saved with one
                                            // insertList call per student.
                                            List<CompletionStuAnswerEntity> stuAnswers = stuAnswerBean.getAnswers();
                                                CompletionStuAnswerEntityDaoHelper.newInstance().insertList(stuAnswers);
                                        }
                                    }
                                    // Success is signalled even when there are no student answers,
                                    // since only the sheet data is required.
                                    mPresenter.getStuAnswerSuccess(isJumpToChart);
                                } else {
                                    // A non-200 code is logged with the server's msg, then
                                    // reported through setRevisingFailed with getHttpMsg as the
                                    // detail text.
                                    CustomLogHelper.logWithSave2Local(TAG, "获取填空题学生答案失败： code: " + resBean.getCode() + " msg: " +
                                            resBean.getMsg());
                                    mPresenter.setRevisingFailed(resBean.getCode(), resBean.getMsg(), getHttpMsg());
                                }
                            }

                            @Override
                            public void failedCallBack(int code, String msg) {
                                CustomLogHelper.logWithSave2Local(TAG, "获取填空题学生答案失败： code: " + code + " msg: " + msg);
                                // A failure of the request itself takes the same presenter
                                // callback as a non-200 reply, with the code and message from the
                                // request layer.
                                mPresenter.setRevisingFailed(code, msg, getHttpMsg());
                            }
                        });
    }
}

/*
 * Fetches completion-task details for teachers and students and posts a teacher's corrected
 * answer, all through HttpBusinessBaseReq with callbacks. The detail flows both store the task's
 * material through MaterialInfoEntityDaoHelper, read it back by task id and pass the answer sheet
 * and that stored material to a TaskDetailListener. Listeners and the save flag live in fields of
 * one shared instance, so each call replaces what the previous call stored. Each result comes back
 * through the listener held in the field when the callback runs. Private helpers persist a whole
 * answer sheet and assign tied rankings by total points.
 */
package com.xh.common.manager;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.db.CompletionAnswerEntity;
import com.xh.business_module.db.CompletionAnswerSheetEntity;
import com.xh.business_module.db.CompletionContentEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.dbhelper.CompletionAnswerEntityDaoHelper;
import com.xh.business_module.dbhelper.CompletionAnswerSheetEntityDaoHelper;
import com.xh.business_module.dbhelper.CompletionContentEntityDaoHelper;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.dbhelper.SingleStuCompletionAnswerDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.completion.bean.requestbean.CompletionTeaSetAnswer;
import com.xh.tea.completion.bean.responsebean.CompletionAnswerSheetBean;
import com.xh.tea.completion.bean.responsebean.CompletionTaskDetailBean;
import com.xh.tea.completion.bean.responsebean.CompletionTaskDetailResBean;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 填空题任务的网络请求管理类
 */
public class CompletionTaskNetManager {


    private final static String TAG = "CompletionTaskNetManager";
    /**
     * Set by getStuCompletionTaskDetail and read inside its callbacks, so a newer student request
     * redirects the replies of an older one to the newer listener.
     */
    private TaskDetailListener mStuTaskDetailListener;
    /**
     * Teacher-side counterpart of mStuTaskDetailListener, overwritten on every
     * getTeaCompletionTaskDetail call.
     */
    private TaskDetailListener mTeaTaskDetailListener;
    /**
     * Overwritten on each setCorrectAnswer call; its callbacks report through whatever listener is
     * stored here when they run.
     */
    private TeaSetCorrectAnswerListener mTeaSetCorrectAnswerListener;
    /**
     * Overwritten by both detail requests with the caller's flag; defaults to true until a request
     * sets it.
     */
    private boolean mIsNeedSave = true;//是否需要将数据存数据库


    /**
     * Private so instances come only from getInstance.
     */
    private CompletionTaskNetManager() {
    }


    /**
     * Created lazily on the first getInstance call and shared afterwards.
     */
    private static CompletionTaskNetManager instance;

    /**
     * The null check is repeated inside the class lock so a thread that waited on the lock does
     * not build a second instance after another thread already did.
     */
    public static CompletionTaskNetManager getInstance() {
        if (instance == null) {
            synchronized (CompletionTaskNetManager.class) {
                if (instance == null) {
                    instance = new CompletionTaskNetManager();
                }
            }
        }
        return instance;
    }

    /**
     * 老师获取填空任务详情
     */
    public void getTeaCompletionTaskDetail(BaseTaskDetailReqBean baseTaskDetailReqBean, boolean isNeedSave, final TaskDetailListener taskDetailListener) {
        mTeaTaskDetailListener = taskDetailListener;
        mIsNeedSave = isNeedSave;
        // Locale.ROOT keeps the %d check-lock value in ASCII digits whatever the device locale is;
        // getCheckLock must yield an integer type or String.format throws. Paging is fixed at page
        // 0, size 1, sort 0.
        String url = String.format(Locale.ROOT, "/api/v3/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/detail?checkLock=%d&page=0&size=1&sort=0"
                , baseTaskDetailReqBean.getUserId()
                , baseTaskDetailReqBean.getClassroomId()
                , baseTaskDetailReqBean.getDesktopId()
                , baseTaskDetailReqBean.getTaskId()
                , baseTaskDetailReqBean.getCheckLock()
        );
        HLog.d(TAG, "老师获取填空详情 请求url:" + url + " \n请求参数: " + baseTaskDetailReqBean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<CompletionTaskDetailResBean>() {
            @Override
            public void successCallBack(CompletionTaskDetailResBean completionTaskDetailResBean) {
                HLog.d("xhhyj", completionTaskDetailResBean.toString());
                // Only code 200 counts as success; any other code is reported with the server's
                // own code and message.
                if (completionTaskDetailResBean.getCode() == 200) {
                    CompletionTaskDetailBean completionTaskDetailBean = completionTaskDetailResBean.getData();
                    // A 200 with no data is still a failure, reported with the server message plus
                    // a suffix saying the returned data is empty.
                    if (completionTaskDetailBean == null) {
                        mTeaTaskDetailListener.onGetTeaTaskFailed(completionTaskDetailResBean.getCode(), completionTaskDetailResBean.getMsg() + "服务器返回数据为空!", getHttpMsg());
                        return;
                    }
                    MaterialInfoEntity materialInfo = completionTaskDetailBean.getMaterial();
                    int materialType = completionTaskDetailBean.getMaterialType();

                    // Index fields are set on the material before it is inserted, so the stored
                    // row already carries them; the material type from the response is saved with
                    // it.
                    MaterialInfoEntityDaoHelper
                            .newInstance().setUrlIndexs(materialInfo);
                    MaterialInfoEntityDaoHelper
                            .newInstance().insert(materialInfo, materialType);

                    // The listener gets the row read back from the database by task id rather than
                    // the response object, so it sees whatever the DAO stored for that task.
                    MaterialInfoEntity materialInfoEntity = MaterialInfoEntityDaoHelper.newInstance().query(baseTaskDetailReqBean.getTaskId());

                    CompletionAnswerSheetBean completionAnswerSheetBean = completionTaskDetailBean.getAnswerSheet();
                    // Material has already been stored by this point, so a response without an
                    // answer sheet still leaves its material in the database.
                    if (completionAnswerSheetBean == null) {
                        mTeaTaskDetailListener.onGetTeaTaskFailed(completionTaskDetailResBean.getCode(), completionTaskDetailResBean.getMsg(), getHttpMsg());
                        return;
                    }
                    mTeaTaskDetailListener.onGetTeaTaskSuccess(completionAnswerSheetBean, materialInfoEntity, materialType);
                } else {
                    HLog.d(TAG, "tea get completion taskDetail success： code: " + completionTaskDetailResBean.getCode() + " msg: " + completionTaskDetailResBean.getMsg());
                    mTeaTaskDetailListener.onGetTeaTaskFailed(completionTaskDetailResBean.getCode(), completionTaskDetailResBean.getMsg(), getHttpMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "tea get completion taskDetail failed： code: " + code + " msg: " + msg);
                // Transport-level failures pass the callback's own code and message straight to
                // the listener.
                mTeaTaskDetailListener.onGetTeaTaskFailed(code, msg, getHttpMsg());
            }
        });

    }

    /**
     * Writes one answer sheet in order: the sheet row, then its blanks, then teacher answers and
     * student answers.
     */
    private void saveToDb(CompletionAnswerSheetEntity completionAnswerSheetEntity) {
        //插入答案卷
        CompletionAnswerSheetEntityDaoHelper.newInstance().insert(completionAnswerSheetEntity);
        //插入填空entity列表
        List<CompletionContentEntity> completionContentEntities = completionAnswerSheetEntity.getBlanks();
        // Blanks are inserted unconditionally, while the two answer lists below are skipped when
        // Utils.isListEmpty reports them empty.
        CompletionContentEntityDaoHelper.newInstance().insert(completionContentEntities);
        //插入老师答案
        List<CompletionAnswerEntity> completionAnswerEntities = completionAnswerSheetEntity.getTeacherAnswer();
        if (!Utils.isListEmpty(completionAnswerEntities)) {
            CompletionAnswerEntityDaoHelper.newInstance().insertList(completionAnswerEntities);
        }

        //插入学生答案
        List<SingleStuCompletionAnswerEntity> singleStuCompletionAnswerEntities = completionAnswerSheetEntity.getStuAnswers();
        if (!Utils.isListEmpty(singleStuCompletionAnswerEntities)) {
            SingleStuCompletionAnswerDaoHelper.newInstance().insert(singleStuCompletionAnswerEntities);
        }

    }

    /**
     * 学生获取填空任务详情
     */
    public void getStuCompletionTaskDetail(BaseTaskDetailReqBean baseTaskDetailReqBean, boolean isNeedSave, final TaskDetailListener taskDetailListener) {
        // The student flow reports through the same TaskDetailListener methods as the teacher
        // flow, including the methods whose names say teacher.
        mStuTaskDetailListener = taskDetailListener;
        mIsNeedSave = isNeedSave;
        HLog.d(TAG, " 学生获取填空详情 请求url: " + "/api/v3/students/%s/classrooms/%s/desktops/%s/tasks/%s/detail?checkLock=%d&page=0&size=1&sort=0"
                + " 请求参数: " + baseTaskDetailReqBean.toString());
        String url = String.format(Locale.ROOT, "/api/v3/students/%s/classrooms/%s/desktops/%s/tasks/%s/detail?checkLock=%d&page=0&size=1&sort=0"
                , baseTaskDetailReqBean.getUserId()
                , baseTaskDetailReqBean.getClassroomId()
                , baseTaskDetailReqBean.getDesktopId()
                , baseTaskDetailReqBean.getTaskId()
                , baseTaskDetailReqBean.getCheckLock());
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<CompletionTaskDetailResBean>() {
            @Override
            public void successCallBack(CompletionTaskDetailResBean completionTaskDetailResBean) {
                // Code 200 with null data is handled by the else branch, which reports the
                // server's code and message unchanged.
                if (completionTaskDetailResBean.getCode() == 200 && completionTaskDetailResBean.getData() != null) {
                    CompletionTaskDetailBean completionTaskDetailBean = completionTaskDetailResBean.getData();
                    CompletionAnswerSheetBean completionAnswerSheetBean = completionTaskDetailBean.getAnswerSheet();
                    // Unlike the teacher flow, this check runs before any material is saved, so a
                    // missing answer sheet stores nothing.
                    if (completionAnswerSheetBean == null) {
                        mStuTaskDetailListener.onGetTeaTaskFailed(completionTaskDetailResBean.getCode(), completionTaskDetailResBean.getMsg() + " 服务端返回数据completionAnswerSheetEntity为空!", getHttpMsg());
                        return;
                    }
                    HLog.d(TAG, "学生获取填空详情 成功： ");

                    // Material is optional here; when absent, the query below returns whatever is
                    // already stored for this task id.
                    if (completionTaskDetailBean.getMaterial() != null) {
                        MaterialInfoEntityDaoHelper
                                .newInstance().setUrlIndexs(completionTaskDetailBean.getMaterial());
                        MaterialInfoEntityDaoHelper
                                .newInstance().insert(completionTaskDetailBean.getMaterial(), completionTaskDetailBean.getMaterialType());
                    }

                    // The answer sheet is read from the response again and the material is queried
                    // back from the database by task id.
                    mStuTaskDetailListener.onGetTeaTaskSuccess(completionTaskDetailBean.getAnswerSheet()
                            , MaterialInfoEntityDaoHelper.newInstance().query(baseTaskDetailReqBean.getTaskId())
                            , completionTaskDetailBean.getMaterialType());

                } else {
                    HLog.d(TAG, "获取填空题详情失败： code: " + completionTaskDetailResBean.getCode() + " msg: " + completionTaskDetailResBean.getMsg());
                    mStuTaskDetailListener.onGetTeaTaskFailed(completionTaskDetailResBean.getCode(), completionTaskDetailResBean.getMsg(), getHttpMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "学生获取填空题详情失败： code: " + code + " msg: " + msg);
                mStuTaskDetailListener.onGetTeaTaskFailed(code, msg, getHttpMsg());
            }
        });
    }

    /**
     * 老师设置填空题纠正答案
     */
    public void setCorrectAnswer(CompletionTeaSetAnswer completionTeaSetAnswer, final TeaSetCorrectAnswerListener teaSetCorrectAnswerListener) {
        mTeaSetCorrectAnswerListener = teaSetCorrectAnswerListener;
        HLog.d(TAG, "老师设置填空答案 请求url: " + "/api/v1/completion/setAnswer" + " 请求参数: " + completionTeaSetAnswer.toString());
        // POST to a fixed v1 path with the answer object as the request body; the success and
        // failure handling mirrors the detail flows.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, "/api/v1/completion/setAnswer", completionTeaSetAnswer, new BaseRequestCallBack<BaseResBean>() {

            @Override
            public void successCallBack(BaseResBean baseResBean) {
                if (baseResBean.getCode() == 200) {
                    HLog.d(TAG, "老师设置填空题答案成功： code: " + baseResBean.getCode() + " msg: " + baseResBean.getMsg());
                    mTeaSetCorrectAnswerListener.onTeaSetAnswerSuccess();
                } else {
                    HLog.d(TAG, "设置填空题答案失败： code: " + baseResBean.getCode() + " msg: " + baseResBean.getMsg());
                    mTeaSetCorrectAnswerListener.onTeaSetAnswerFailed(baseResBean.getCode(), baseResBean.getMsg(), getHttpMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "设置填空题答案失败： code: " + code + " msg: " + msg);
                mTeaSetCorrectAnswerListener.onTeaSetAnswerFailed(code, msg, getHttpMsg());
            }
        });
    }


    /**
     * 按分数从高到低设置排名 同分同排名 其后名次顺延跳过
     */
    private void calculateStuRank(List<SingleStuCompletionAnswerEntity> singleStuCompletionAnswerEntities) {
        // Sorts in place, highest total points first, so equal scores sit next to each other for
        // the tie counting below.
        Collections.sort(singleStuCompletionAnswerEntities, (o1, o2) -> Integer.valueOf(o2.getTotalPoints()).compareTo(Integer.valueOf(o1.getTotalPoints())));

        int totalCount = singleStuCompletionAnswerEntities.size();
        //上一个名次对应的分数
        Integer rank = null;
        //同分人数
        int idx = 0;
        // Rank given to the current score group; a new group's rank is the previous rank plus the
        // number of students in that group.
        int idx_rank = 1;
        // Example with scores 90, 90, 80: the first gets 1, the second ties (idx becomes 1) and
        // gets 1, and 80 gets 1+1+1 = 3. An empty list leaves nothing to set.
        for (SingleStuCompletionAnswerEntity singleStuCompletionAnswerEntity : singleStuCompletionAnswerEntities) {

            if (rank == null) {
                rank = singleStuCompletionAnswerEntity.getTotalPoints();
                idx_rank = 1;
            } else if (singleStuCompletionAnswerEntity.getTotalPoints() < rank) {
                rank = singleStuCompletionAnswerEntity.getTotalPoints();
                idx_rank = idx_rank + idx + 1;
                idx = 0;
            } else {
                idx++;
            }
            // Every entry also gets the class size, so a ranking reads as a position out of
            // totalCount.
            singleStuCompletionAnswerEntity.setRanking(idx_rank);
            singleStuCompletionAnswerEntity.setTotalCount(totalCount);
        }

    }

    /**
     * 获取答案单回调
     */
    public interface TaskDetailListener {

        /**
         * Receives the response's answer sheet, the material read from the database (which may be
         * null if none is stored for the task) and the material type.
         */
        void onGetTeaTaskSuccess(CompletionAnswerSheetBean completionAnswerSheetBean,
                                 MaterialInfoEntity materialInfoEntity, int materialType);

        /**
         * Called for non-200 codes, missing data or answer sheet, and transport failures; httpMsg
         * comes from getHttpMsg.
         */
        void onGetTeaTaskFailed(int code, String msg, String httpMsg);
    }

    /**
     * 设置填空答案回调
     */
    public interface TeaSetCorrectAnswerListener {
        /**
         * Called only when the set-answer response code is 200.
         */
        void onTeaSetAnswerSuccess();

        void onTeaSetAnswerFailed(int code, String msg, String httpMsg);

    }

}

/*
 * Teacher-side presenter for a synchronized class session: it asks SynStateHelper to change the
 * sync state and reports the outcome to the attached view. Failures go through
 * HttpCallBackHandleHelper before the view shows a failure dialog. It also wraps RelationManager:
 * getCurrentRelation caches the class roster for getTotalStudentCount, and setTaskId must precede
 * getStudentInfoList, which sends the stored id. getFinishStuList narrows submitted answers to a
 * group, and decideNeedDownload picks a download source from the local task record or the
 * material's audio.
 */
package com.xh.business_module.synchronous.presenter.impl;

import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.helper.SynStateHelper;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.presenter.ISynchronousPapersPresenter;
import com.xh.business_module.synchronous.ui.ISynchronousPapersView;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.manager.RelationManager;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.tea.intentservice.DownloadIntentServiceManager;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;

/**
 * 同步课堂Presenter
 */
public class SynTeaPresenter extends XhBasePresenter<ISynchronousPapersView> implements ISynchronousPapersPresenter {
    static final String TAG = SynTeaPresenter.class.getSimpleName();
    /**
     * Stays null until setTaskId is called; getStudentInfoList passes it on unchecked.
     */
    private String mTaskId;
    /**
     * Class roster cached by getCurrentRelation; null before that call.
     */
    private ArrayList<ClassRoomStuListBean> subItems;

    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    @Override
    public void setSynState(final int stopSyn, String taskId) {
        SynStateHelper.getInstance().setSynState(stopSyn, taskId, new SynStateHelper.SynStateListener() {
            @Override
            public void setSynStateSuccess(int synState) {
                HLog.d(TAG, "同步状态成功： " + synState);
                if (mView != null) {
                    // Reports the requested stopSyn value, not the synState the helper passed
                    // back.
                    mView.setSynStateSuccess(stopSyn);
                }
            }

            // A stop-sync success triggers no view update here.
            @Override
            public void setStopSynStateSuccess(int synState) {

            }

            @Override
            public void setSynStateFailed(final int synState, final String taskId, final int errorCode, final String title, final String detail) {
                // The dialog appears only once the shared handler calls onUI; mView is rechecked
                // because the view may be gone by then.
                HttpCallBackHandleHelper.getInstance().doHandleError(errorCode, title, detail, new HttpCallBackHandleHelper.HttpCallBackError4UIListener() {
                    @Override
                    public void onUI() {
                        if (mView != null) {
                            mView.showFailedDialog(stopSyn, taskId, errorCode, title);
                        }
                    }

                });
            }
        });
    }

    /**
     * 获取学生总数，未初始化时返回1
     */
    public int getTotalStudentCount () {
        // Before getCurrentRelation this returns 1, not 0; an empty cached roster returns 0.
        return subItems == null ? 1 : subItems.size();
    }

    /**
     * 初始化
     */
    public void getCurrentRelation() {
        subItems = RelationManager.getInstance().getCurrentRelation();
    }

    /**
     * 获取指定题目类型的学生排名
     *
     * @param taskType 题目类型
     */
    public void getStudentInfoList(int taskType) {

        // 题目类型映射为排名统计的类型
        int type = 7;
        // Maps question type to ranking type: 4→5, 6→6, 7–10 keep 7, anything else →-1 (e.g. 8
        // gives 7, 3 gives -1).
        if (taskType == 4) {
            type = 5;
        } else if (taskType == 6) {
            type = 6;
        } else if (taskType != 7 && taskType != 8 && taskType != 9 && taskType != 10) {
            type = -1;
        }
        RelationManager.getInstance().getStudentInfoList(mTaskId, type);
    }

    /**
     * 获取已经提交了答卷的学生列表
     *
     * @return
     */
    public ArrayList<StudentAnswerInfo> getFinishStuList(ArrayList<Integer> stuOfGroupList) {
        ArrayList<StudentAnswerInfo> finishStuList = RelationManager.getInstance().getFinishStuList();
        ArrayList<StudentAnswerInfo> finishStuListResult = new ArrayList<>();
        // A null or empty group means no filtering: the whole submitted list is returned.
        if (stuOfGroupList == null || stuOfGroupList.size() == 0) {
            return finishStuList;
        }
        // Output follows the group's id order; break keeps only the first match per id, and ids
        // with no submission are skipped.
        for (Integer stuId : stuOfGroupList) {
            for (StudentAnswerInfo studentAnswerInfo : finishStuList) {
                if (stuId == studentAnswerInfo.getStuUserId()) {
                    finishStuListResult.add(studentAnswerInfo);
                    break;
                }
            }
        }
        return finishStuListResult;
    }


    /**
     * 判断是否需要下载通用的方法
     */
    public void decideNeedDownload(String taskId, MaterialInfoEntity materialInfoEntity) {
        String localAudioPath = "";
        String contentUrl = "";
        String materialId = materialInfoEntity.getMaterialId();
        // A locally stored task detail is looked up by material id.
        TaskDetail task = TaskDetailDaoHelper.getInstance().queryTaskDetailById(materialId);
        if (task != null) {
            // The stored record supplies both the content URL and the local audio path.
            contentUrl = task.getContent();
            localAudioPath = task.getLocalAudioPath();
        } else {
            // Without a stored record the material's first audio URL is used and the local path
            // stays empty; this needs at least one audio.
            contentUrl = materialInfoEntity.getAudios().get(0).getAudioUrl();
        }
        DownloadIntentServiceManager.getInstance().startDownloadService(taskId, materialId, contentUrl, localAudioPath);
    }

}

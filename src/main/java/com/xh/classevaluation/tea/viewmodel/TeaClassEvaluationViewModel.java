/*
 * Drives the teacher's evaluation screen for one task. It fetches the statistics for a desktop,
 * then lets the user step through the students who answered, requesting each one's detail, and
 * reports every outcome to a single OnEvaluationInfoListener. The latest statistics result and a
 * cursor into its answered-student set are shared state, and statistics must load before any
 * navigation or refresh can request a detail. It also saves a screenshot of a LinearLayout to the
 * album on a background thread.
 */
package com.xh.classevaluation.tea.viewmodel;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.utils.SaveImageToAlbumUtil;
import com.xh.classevaluation.common.helper.ScreenShotHelper;
import com.xh.classevaluation.stu.bean.EvaluationDetailBean;
import com.xh.classevaluation.tea.bean.EvaluationStatisticBean;
import com.xh.classevaluation.tea.viewmodel.task.TeaClassEvaluationTask;
import com.xh.common.base.XHApplication;
import com.xh.common.helper.ThreadManager;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;

import java.util.List;

public class TeaClassEvaluationViewModel implements
        TeaClassEvaluationTask.EvalustionStatisticListener,
        TeaClassEvaluationTask.EvalustionDetailListener {
    String taskId;
    /**
     * Cursor into the answered-student set. A value of -1 means no student has been shown yet, so
     * the first "next" moves to 0.
     */
    int index = -1;
    /**
     * Read once at construction from the classroom config, then replaced by the desktop id that
     * each statistics response reports.
     */
    String deskTopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
    OnEvaluationInfoListener mOnEvaluationInfoListener;
    EvaluationStatisticBean statisticBean;

    public TeaClassEvaluationViewModel(String taskId) {
        this.taskId = taskId;
    }

    public String getDesktopId() {
        return deskTopId;
    }

    /**
     * The view must be a LinearLayout, because it is cast for the bitmap helper. Capture and save
     * run on the ThreadManager pool, and only the failure toast is posted to the main handler,
     * since toasts need the UI thread. The millisecond timestamp keeps each file name distinct.
     */
    public void saveScreenShot(View cropView) {
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //保存截图
                Bitmap linearLayoutBitmap = ScreenShotHelper.getLinearLayoutBitmap((LinearLayout) cropView);
                if (linearLayoutBitmap == null) {
                    XHApplication.mMainHandler.post(()->{
                        ToastUtils.showShort("保存截图失败");
                    });
                    return;
                }
                String pictureName = "Evaluation" + System.currentTimeMillis() + ".jpg";
                //更新到相册
                SaveImageToAlbumUtil.savePicToLocal(linearLayoutBitmap, FilePathUtil.getFullCameraPath(), pictureName);
            }
        });
    }

    public void setOnEvaluationInfoListener(OnEvaluationInfoListener onEvaluationInfoListener) {
        mOnEvaluationInfoListener = onEvaluationInfoListener;
    }

    /**
     * 获取评价数据
     */
    public void getEvaluationStatistic() {
        getEvaluationStatistic(deskTopId);
    }

    @Override
    public void onStatisticSuccess(EvaluationStatisticBean evaluationStatisticBean, String deskTopId) {
        // New statistics reset the cursor, so navigation restarts from the first student of the
        // new set.
        index = -1;
        statisticBean = evaluationStatisticBean;
        //保存最新的数据
        this.deskTopId = deskTopId;
        if (!DivisionClassManager.getInstance().isSmallClass()) {
            evaluationStatisticBean.getData().getClassList();
        }

        if (mOnEvaluationInfoListener != null) {


            // An answered set of size zero is reported as empty, instead of passing on statistics
            // that have no students.
            if (evaluationStatisticBean.getData().getStuAnsweredSet().size() == 0) {
                mOnEvaluationInfoListener.onEvaluationEmpty();
            } else {
                mOnEvaluationInfoListener.onEvaluationStatistic(evaluationStatisticBean);
            }
        }
    }

    @Override
    public void onStatisticFailed(int code, String desc) {
        if (mOnEvaluationInfoListener != null) {
            mOnEvaluationInfoListener.onStatisticFail();
        }
    }

    /**
     * Returns null until a statistics response has arrived.
     */
    public List<EvaluationStatisticBean.Data.ClassListBean> getClassList() {
        if (statisticBean == null) {
            return null;
        }
        return statisticBean.getData().getClassList();
    }

    /**
     * 获取评价的统计结果
     */
    public void getEvaluationStatistic(String deskTopId) {
        TeaClassEvaluationTask.getEvaluationStatistic(taskId, deskTopId, this);
    }

    /**
     * 获取下一位学生的评价详情，无网络时不请求
     */
    public void getNextStudentDetail() {
        // Without a network the call returns silently and the cursor stays unchanged.
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            return;
        }
        // With three answered students and the cursor at 2, index + 1 is 3, which is past the last
        // index 2, so the toast shows and no request is made.
        if (statisticBean == null || index + 1 > (statisticBean.getData().getStuAnsweredSet().size() - 1)) {
            ToastUtils.showShort("已是最后一个学生");
            return;
        }
        index++;
        TeaClassEvaluationTask.getEvaluationDetail(taskId, statisticBean.getData().getStuAnsweredSet().get(index), this);
    }

    /**
     * 获取上一位学生的评价详情
     */
    public void getLastStudentDetail() {
        // A cursor of 0 or -1 stops here. This check runs without a network test, unlike the
        // next-student path.
        if (statisticBean == null || index - 1 < 0) {
            ToastUtils.showShort("已是第一个学生");
            return;
        }
        index--;
        TeaClassEvaluationTask.getEvaluationDetail(taskId, statisticBean.getData().getStuAnsweredSet().get(index), this);
    }

    /**
     * 刷新当前学生的评价详情,刷新没有increase,decrease
     */
    public void refreshStudentDetail() {
        if (statisticBean == null) {
            if (mOnEvaluationInfoListener != null) {
                mOnEvaluationInfoListener.onDetailFail();
            }
            return;
        }
        // A cursor of -1, as after fresh statistics, or one past the end is reset to 0, so refresh
        // shows the first student.
        if (index < 0 || index >= statisticBean.getData().getStuAnsweredSet().size()) {
            index = 0;
        }
        TeaClassEvaluationTask.getEvaluationDetail(taskId, statisticBean.getData().getStuAnsweredSet().get(index), this);
    }

    @Override
    public void onGetDetaillSuccess(EvaluationDetailBean data) {
        if (mOnEvaluationInfoListener != null) {
            mOnEvaluationInfoListener.onEvaluationDetail(data);
        }
    }

    @Override
    public void onGetDetailFailed(int code, String desc) {
        if (mOnEvaluationInfoListener != null) {
            mOnEvaluationInfoListener.onDetailFail();
        }
    }

    /**
     * Statistics results arrive as empty, statistic or failure. Detail requests end in
     * onEvaluationDetail or onDetailFail, and refresh also calls onDetailFail when no statistics
     * have loaded.
     */
    public interface OnEvaluationInfoListener {
        void onEvaluationEmpty();

        void onEvaluationStatistic(EvaluationStatisticBean statisticData);

        void onStatisticFail();

        void onEvaluationDetail(EvaluationDetailBean data);

        void onDetailFail();

    }
}

/*
 * Reports how long a student watched a micro-lesson video and keeps unsent time in a local
 * database until the server accepts it. All database work runs in turn on one single-thread
 * executor, so merges, subtractions and scans never overlap. A direct upload that fails in
 * transport is stored through insertBean. A successful direct upload triggers checkUpload, which
 * sends each stored row, and pendingDbUploads counts those row uploads so a new scan waits until
 * all have answered.
 */
package com.xh.studesktop.model;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.CwpPlayTimeDbBean;
import com.xh.business_module.dbhelper.CwpPlayTimeDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.commbean.CwpTimeBean;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoPlayTimeUpLoadModel {

    /**
     * FIFO order matters: a deleteBean queued before a later checkUpload runs first, so the next
     * scan sees the reduced row.
     */
    private final Executor singleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Set to the row count by a scan and decremented once per row response, whatever the outcome.
     */
    private final AtomicInteger pendingDbUploads = new AtomicInteger();

    private final CwpPlayTimeDaoHelper daoHelper = CwpPlayTimeDaoHelper.getInstance();
    private final String TAG = "VideoPlayTimeUpLoadModel";

    public void insertBean(CwpPlayTimeDbBean cwpPlayTimeDbBean) {
        singleExecutor.execute(() -> {
            HLog.d(TAG, "插入数据");
            CwpPlayTimeDbBean cwpPlayTimeDbBean1 = daoHelper.querySingle(cwpPlayTimeDbBean);
            if (cwpPlayTimeDbBean1 != null) {
                // Merges into the matching row: stored 30 plus new 20 writes back one row of 50.
                cwpPlayTimeDbBean1.setTimeLength(cwpPlayTimeDbBean1.getTimeLength() + cwpPlayTimeDbBean.getTimeLength());
                daoHelper.insert(cwpPlayTimeDbBean1);
            } else {
                daoHelper.insert(cwpPlayTimeDbBean);
            }
        });
    }

    /**
     * Takes the uploaded time off the stored row; the row is removed once nothing is left, so time
     * merged in while the upload ran stays stored.
     */
    public void deleteBean(CwpPlayTimeDbBean cwpPlayTimeDbBean, int sentLength) {
        singleExecutor.execute(() -> {
            HLog.d(TAG, "deleteBean");
            CwpPlayTimeDbBean stored = daoHelper.querySingle(cwpPlayTimeDbBean);
            // Example: 50 was sent, but 20 merged during the upload so the row now holds 70; it is
            // rewritten as 20. A row of 50 or less, or none, is deleted.
            if (stored != null && stored.getTimeLength() > sentLength) {
                stored.setTimeLength(stored.getTimeLength() - sentLength);
                daoHelper.insert(stored);
            } else {
                daoHelper.delete(cwpPlayTimeDbBean);
            }
        });
    }

    /**
     * Starts one upload per stored row, unless uploads from an earlier scan are still pending. On
     * success the uploaded time is taken off each row by deleteBean, and the row is never
     * re-stored.
     */
    public void checkUpload() {
        HLog.d(TAG, "checkUpload:start");
        singleExecutor.execute(() -> {
            // Skipping while uploads are pending stops the same rows from being sent twice.
            if (pendingDbUploads.get() > 0) {
                return;
            }
            List<CwpPlayTimeDbBean> cwpPlayTimeDbBeans = daoHelper.queryAll();
            if (Utils.isListEmpty(cwpPlayTimeDbBeans)) {
                HLog.d(TAG, "数据库无数据，无需上传");
                return;
            }
            // Set before any request starts so early responses cannot drop the count to zero while
            // rows are still being sent.
            pendingDbUploads.set(cwpPlayTimeDbBeans.size());
            for (CwpPlayTimeDbBean cwpPlayTimeDbBean : cwpPlayTimeDbBeans) {
                uploadTimeLong(cwpPlayTimeDbBean, true);
            }
        });
    }

    public void uploadTimeLong(CwpPlayTimeDbBean cwpPlayTimeDbBean, boolean isFromDb) {
        // POST /api/v2/classrooms/{classroomId}/desktops/{desktopId}/tasks/{taskId}/stus/{userId}/viewed/time
        String url = String.format(Locale.ROOT, "/api/v2/classrooms/%s/desktops/%s/tasks/%s/stus/%d/viewed/time", cwpPlayTimeDbBean.getClassroomId(), cwpPlayTimeDbBean.getDesktopId(), cwpPlayTimeDbBean.getTaskId(), Integer.valueOf(cwpPlayTimeDbBean.getUserId()));
        // Captured at request time so deleteBean later subtracts exactly the amount this request
        // carried.
        final int sentLength = cwpPlayTimeDbBean.getTimeLength();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, cwpPlayTimeDbBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean baseResBean) {
                // Only code 200 counts as accepted; other codes just log and, for a stored row,
                // leave it for a later scan.
                if (baseResBean.getCode() == 200) {
                    if (isFromDb) {
                        // Queued on the executor before the counter drops, so the row is reduced
                        // before any following scan reads it.
                        deleteBean(cwpPlayTimeDbBean, sentLength);
                        pendingDbUploads.decrementAndGet();
                    } else {
                        checkUpload();
                    }
                    // The teacher is told via socket message type 11 only when the row belongs to
                    // the current classroom, addressed to the row's tchId.
                    if (TextUtils.equals(cwpPlayTimeDbBean.getClassroomId(), StudentClassRoomConfig.getInstance().getClassRoomId())) {
                        CwpTimeBean cwpTimeBean = new CwpTimeBean();
                        cwpTimeBean.setTaskId(cwpPlayTimeDbBean.getTaskId());
                        cwpTimeBean.setUserId(cwpPlayTimeDbBean.getUserId());
                        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(SocketMessage.getInstance().setMessageType(11).setDataBean(cwpTimeBean).setMessageCreateByCanvas(), cwpPlayTimeDbBean.getTchId());
                    }
                    ZhLog.operLogToSave("观看微课时间上报成功");
                } else {
                    ZhLog.operLogToSave("观看微课时间上报失败:" + baseResBean.getCode() + " msg:" + baseResBean.getMsg());
                    if (isFromDb) {
                        pendingDbUploads.decrementAndGet();
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                ZhLog.operLogToSave("观看微课时间上报失败:" + code + " msg:" + msg);
                // A direct upload is kept for a later retry; a stored row is already in the
                // database, so only the counter is released.
                if (!isFromDb) {
                    insertBean(cwpPlayTimeDbBean);
                } else {
                    pendingDbUploads.decrementAndGet();
                }
            }
        });
    }
}

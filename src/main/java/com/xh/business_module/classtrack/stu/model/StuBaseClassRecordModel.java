/*
 * Student-side class record model that fills the base model's classroom, desktop and task URL from
 * StudentClassRoomConfig. It also saves corrected handwriting in three steps that must run in
 * order: write each note's strokes to a local text file, upload the files through
 * UploadFileManager, then POST the resulting URLs as StuCorrectBean entries. saveCorrect handles
 * one note and saveAllCorrect a batch. Both end in exactly one correctSuccess or correctFail on
 * the StuClassRecord callback, which also serves as the base ClassRecordCallback.
 */
package com.xh.business_module.classtrack.stu.model;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classtrack.common.AbstractRequestCallBack;
import com.xh.business_module.classtrack.common.BaseClassRecordModel;
import com.xh.business_module.classtrack.common.manager.ThreadManager;
import com.xh.business_module.classtrack.stu.bean.CorrectNoteBean;
import com.xh.business_module.classtrack.stu.bean.StuCorrectBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.util.ViewUtils;
import com.xh.networkclient.HttpRequest;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StuBaseClassRecordModel extends BaseClassRecordModel {
    StuClassRecord classRecordCallback;
    public StuBaseClassRecordModel(StuClassRecord classRecordCallback){
        this.classRecordCallback = classRecordCallback;
    }

    @Override
    public ClassRecordCallback getCallBack() {
        return classRecordCallback;
    }

    @Override
    public String getClassRoomId() {
        return StudentClassRoomConfig.getInstance().getClassRoomId();
    }



    @Override
    public String getDesktopId() {
        return StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
    }

    @Override
    public String getTaskUrl(String taskId) {
        // With student "s1", classroom "c1", desktop "d1" and task "t1" this gives
        // "/api/v1/students/s1/classroom/c1/desktops/d1/tasks/t1/class_record/overview"; the
        // locale has no effect on plain %s values.
        return String.format(Locale.getDefault(), "/api/v1/students/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview",
                StudentClassRoomConfig.getInstance().getStudentId(), getClassRoomId(), getDesktopId(), taskId);
    }


    /**
     * Fields are read on the calling thread; writing and upload happen on a ThreadManager worker.
     */
    public void saveCorrect(CorrectNoteBean correctNoteBean) {
        String eventId = correctNoteBean.getEventId();
        String answerId = correctNoteBean.getAnswerId();
        String stokes = correctNoteBean.getStrokes();
        String taskId = correctNoteBean.getTaskId();
        String recordId = correctNoteBean.getRecordId();

        ThreadManager.getInstance().execute(() -> {
            String stokePath = FilePathUtil.getCorrectStrokeFile(eventId, answerId + ".txt");
            // If the write fails correctFail is reported and nothing is uploaded.
            if (FileUtil.writeFile(stokePath,stokes)) {
                UploadFileManager.getInstance().singleUpload(stokePath, new UploadFileManager.UploadFileResultObserver() {
                    @Override
                    public void onBatchSuccessCallBack(List<String> urlList) {
                        List<StuCorrectBean> correctBeanList = new ArrayList<>();
                        // Only the first URL is used, matching the single file uploaded.
                        String url = urlList.get(0);
                        correctBeanList.add(new StuCorrectBean(answerId, eventId, url));
                        uploadCorrectMsg(correctBeanList,taskId,recordId);
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                        // This failure is reported on the thread the upload manager calls back on,
                        // while a write failure below is posted to the main thread.
                        classRecordCallback.correctFail();
                    }
                },true);
            } else {
                ViewUtils.runOnMain(classRecordCallback::correctFail);
            }
        });
    }


    /**
     * Uses the plural "classrooms" and "class_records" path segments, unlike getTaskUrl. The whole
     * list is sent as the POST body, and either outcome maps to one callback call.
     */
    final void uploadCorrectMsg(List<StuCorrectBean> correctBeans, String taskId, String recordId) {
        String url = String.format(Locale.getDefault(), "/api/v1/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s",
                StudentClassRoomConfig.getInstance().getStudentId(), getClassRoomId(), getDesktopId(), taskId,
                recordId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, correctBeans, new AbstractRequestCallBack<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean bean) {
                bean.toString();
                classRecordCallback.correctSuccess();
            }

            @Override
            public void onFailure(int code, String reason) {
                classRecordCallback.correctFail();
            }
        });
    }


    public void saveAllCorrect(HashMap<String, CorrectNoteBean> correctNotes){
        ThreadManager.getInstance().execute(() -> {
            List<String> dataSourceOfPaths = new ArrayList<>();
            List<CorrectNoteBean> eventListBeans = new ArrayList<>();
            boolean writeFailed = false;
            // Map keys are only printed; each value's eventId and answerId alone decide its file
            // path.
            for (Map.Entry<String, CorrectNoteBean> entry : correctNotes.entrySet()) {
                // 获取 Key
                String key = entry.getKey();
                // 获取 Value
                CorrectNoteBean value = entry.getValue();
                // 打印键值对
                System.out.println("Key: " + key + " Value: " + value);
                String eventId = value.getEventId();
                String answerId = value.getAnswerId();
                String stokes = value.getStrokes();
                String stokePath = FilePathUtil.getCorrectStrokeFile(eventId, answerId + ".txt");
                // Only notes whose file was written join the two lists, appended together so that
                // index i names the same note in both.
                if (FileUtil.writeFile(stokePath,stokes)) {
                    dataSourceOfPaths.add(stokePath);
                    eventListBeans.add(value);
                }else {
                    // A failed write makes the whole batch report a single failure.
                    writeFailed = true;
                }
            }
            // Any single write failure aborts before upload, even though the other notes' files
            // were already written.
            if (writeFailed) {
                ViewUtils.runOnMain(classRecordCallback::correctFail);
                return;
            }

            // Upload runs even when there is no note, with an empty path list.
            UploadFileManager.getInstance().batchUpload(dataSourceOfPaths, new UploadFileManager.UploadFileResultObserver() {
                @Override
                public void onBatchSuccessCallBack(List<String> urlList) {
                    List<StuCorrectBean> correctBeanList = new ArrayList<>();
                    // The i-th URL is paired with the i-th written note, so the pairing holds only
                    // while the URL list follows the order of dataSourceOfPaths.
                    for (int i = 0; i < urlList.size(); i++) {
                        String url = urlList.get(i);
                        correctBeanList.add(new StuCorrectBean(eventListBeans.get(i).getAnswerId(), eventListBeans.get(i).getEventId(), url));
                    }
                    // taskId and recordId come from the first note, so every note in one batch is
                    // posted under that task and record.
                    uploadCorrectMsg(correctBeanList,eventListBeans.get(0).getTaskId(),eventListBeans.get(0).getRecordId());
                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                    classRecordCallback.correctFail();
                }
            },true);
        });
    }


    /**
     * Correction results arrive here in addition to the base class record events.
     */
    public interface StuClassRecord extends ClassRecordCallback{
        void correctSuccess();
        void correctFail();
    }
}

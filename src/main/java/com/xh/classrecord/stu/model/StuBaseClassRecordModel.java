/*
 * Saves students' handwritten corrections in stages on a background thread: the stroke text is
 * written to a local file per event and answer, the file is uploaded, and the online paths are
 * posted with their answer and event ids to the class-record endpoint for the task and record.
 * Single and batch saves share uploadCorrectMsg for the final POST. Results go back only through
 * the StuClassRecord callback given to the constructor: correctSuccess when the POST succeeds, and
 * correctFail when a local write, the upload or the POST fails. The student, classroom and desktop
 * ids are read from the StudentClassRoomConfig singleton.
 */
package com.xh.classrecord.stu.model;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.classrecord.common.AbstractRequestCallBack;
import com.xh.classrecord.common.BaseClassRecordModel;
import com.xh.classrecord.stu.bean.CorrectNoteBean;
import com.xh.classrecord.stu.bean.StuCorrectBean;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.helper.ThreadManager;
import com.xh.common.log.HLog;
import com.xh.common.util.ViewUtils;
import com.xh.networkclient.HttpRequest;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StuBaseClassRecordModel extends BaseClassRecordModel {
    /**
     * Receives every success and failure result; it is set once, in the constructor.
     */
    StuClassRecord classRecordCallback;
    public StuBaseClassRecordModel(StuClassRecord classRecordCallback) {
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
    public String getDesktopId(int stuId) {
        return StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
    }

    @Override
    public String getTaskUrl(String taskId) {
        // Example: student 7, classroom 3, desktop 5 and task 9 give
        // /api/v4/students/7/classroom/3/desktops/5/tasks/9/class_record/overview.
        return String.format(Locale.getDefault(), "/api/v4/students/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview",  StudentClassRoomConfig.getInstance().getStudentId(),getClassRoomId(), getDesktopId(0), taskId);
    }

    public void saveCorrect(CorrectNoteBean correctNoteBean) {
        // Ids and strokes are copied into locals before the worker task starts, so a later
        // setStrokes on the same bean does not change what this save writes.
        String eventId = correctNoteBean.getEventId();
        String answerId = correctNoteBean.getAnswerId();
        String strokes = correctNoteBean.getStrokes();
        String taskId = correctNoteBean.getTaskId();
        String recordId = correctNoteBean.getRecordId();

        ThreadManager.getInstance().execute(() -> {
            // The file name is the answer id plus .txt under a location chosen from the event id,
            // so every save of the same answer targets the same path.
            String filepath = FilePathUtil.getCorrectStrokeFile(eventId, answerId + ".txt");
            // If the local write fails, correctFail is reported once and nothing is uploaded.
            if (!FileUtil.writeFile(filepath, strokes)) {
                // The callback is posted to the main thread because this branch runs on the
                // ThreadManager worker.
                ViewUtils.runOnMain(classRecordCallback::correctFail);
                HLog.d("StuBaseClassRecordModel", " 学生笔记保存本地未写成功 ");
            } else {
                UploadFileManager.getInstance().singleUpload(filepath, new UploadFileManager.UploadFileResultObserver() {

                    @Override
                    public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                        List<StuCorrectBean> corrects = new ArrayList<>();
                        // Only one file was uploaded, so the first online path belongs to this
                        // answer.
                        StuCorrectBean bean = new StuCorrectBean(answerId,eventId,onlineFilePathList.get(0));
                        corrects.add(bean);
                        uploadCorrectMsg(corrects,taskId,recordId);
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                        classRecordCallback.correctFail();
                        HLog.d("StuBaseClassRecordModel", " 学生笔记未上传成功 code: " + errorCode + "msg: " + errorStr);
                    }
                }, true);
            }
        });
    }

    private void uploadCorrectMsg(List<StuCorrectBean> bean, String taskId, String recordId) {
        // Posts the list as the request body; student 7, classroom 3, desktop 5, task 9 and record
        // 12 give /api/v4/students/7/classrooms/3/desktops/5/tasks/9/class_records/12.
        String url = String.format(Locale.getDefault(), "/api/v4/students/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s", StudentClassRoomConfig.getInstance().getStudentId(),getClassRoomId(), getDesktopId(0), taskId, recordId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, bean, new AbstractRequestCallBack<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean response) {
                response.toString();
                classRecordCallback.correctSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                classRecordCallback.correctFail();
                HLog.d("StuBaseClassRecordModel", " 笔记信息未上传成功 code: " + errorCode + "msg: " + msg);
            }
        });
    }

    /**
     * The presenter implements these callbacks and polls its queue of started saves in each one.
     */
    public interface StuClassRecord extends ClassRecordCallback {
        public void correctSuccess();

        public void correctFail();


    }

    /**
     * Saves every pending note in one batch. Notes are uploaded only if every local file was written,
     * and all of them must share the first note's taskId and recordId.
     */
    public void saveAllCorrect(HashMap<String, CorrectNoteBean> changeNote) {
        // Everything, including iteration over the map, runs on the worker thread.
        ThreadManager.getInstance().execute(() -> {
            // paths and correctNoteBeans are appended together, so index i in one matches index i
            // in the other.
            List<String> paths = new ArrayList<>();
            List<CorrectNoteBean> correctNoteBeans = new ArrayList<>();
            boolean writeFailed = false;
            Set<Map.Entry<String, CorrectNoteBean>> correctNoteBeanSet = changeNote.entrySet();
            Iterator<Map.Entry<String, CorrectNoteBean>> iterator = correctNoteBeanSet.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, CorrectNoteBean> next = iterator.next();
                CorrectNoteBean correctNoteBean = next.getValue();
                String eventId = correctNoteBean.getEventId();
                String answerId = correctNoteBean.getAnswerId();
                String strokes = correctNoteBean.getStrokes();

                String filepath = FilePathUtil.getCorrectStrokeFile(eventId, answerId + ".txt");
                if (FileUtil.writeFile(filepath, strokes)) {
                    paths.add(filepath);
                    correctNoteBeans.add(correctNoteBean);
                } else {
                    // A failed local write makes the whole batch report a single failure.
                    writeFailed = true;
                    HLog.d("StuBaseClassRecordModel", " 学生笔记保存本地未写成功 ");
                }
            }
            // No file is uploaded once any write has failed, even if others succeeded; three notes
            // with one failed write give one correctFail and no upload.
            if (writeFailed) {
                ViewUtils.runOnMain(classRecordCallback::correctFail);
                return;
            }

            UploadFileManager.getInstance().batchUpload(paths, new UploadFileManager.UploadFileResultObserver() {
                @Override
                public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                    List<StuCorrectBean> corrects = new ArrayList<>();
                    for (int i = 0; i < onlineFilePathList.size(); i++) {
                        // The i-th online path is paired with the i-th written note, so the
                        // pairing depends on the returned list keeping the order of paths.
                        StuCorrectBean bean = new StuCorrectBean(correctNoteBeans.get(i).getAnswerId(), correctNoteBeans.get(i).getEventId(), onlineFilePathList.get(i));
                        corrects.add(bean);
                    }

                    uploadCorrectMsg(corrects, correctNoteBeans.get(0).getTaskId(), correctNoteBeans.get(0).getRecordId());
                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                    // One correctFail covers every note in the map.
                    classRecordCallback.correctFail();
                    HLog.d("StuBaseClassRecordModel", " 学生全部笔记未上传成功 code: " + errorCode + "msg: " + errorStr);
                }
            }, true);
        });

    }


}

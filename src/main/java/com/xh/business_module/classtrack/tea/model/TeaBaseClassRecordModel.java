package com.xh.business_module.classtrack.tea.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classtrack.common.AbstractRequestCallBack;
import com.xh.business_module.classtrack.common.BaseClassRecordModel;
import com.xh.business_module.classtrack.common.manager.ThreadManager;
import com.xh.business_module.classtrack.tea.bean.TeaCorrectBean;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.util.ViewUtils;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.util.XHLog;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TeaBaseClassRecordModel extends BaseClassRecordModel {

    TeaClassRecord classRecordCallback;

    public interface TeaClassRecord extends ClassRecordCallback {
        void scoreSuccess();

        void scoreFail();

        void correctFail();

        void correctSuccess();
    }

    public TeaBaseClassRecordModel(TeaClassRecord callBack){
        classRecordCallback = callBack;
    }

    /**
     * Posts the score list for one student. The last path segment is the student id, whereas
     * uploadCorrectMsg puts a record id in the same position.
     */
    public void teacherScore(List<TeaCorrectBean> scoreList, String taskId, String student_id) {
        String uri = "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s";
        String logFormat = "请求url: " + uri + " 请求参数: ";
        XHLog.d(TAG, logFormat);
        int teacherId = ClassRoomConfig.getInstance().getUserId();
        // Every placeholder is %s, so the int teacher id is formatted as its decimal string.
        String url = String.format(Locale.getDefault(), uri, teacherId, getClassRoomId(),
                getDesktopId(), taskId, student_id);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url,
                scoreList, new AbstractRequestCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean data) {
                        data.toString();
                        classRecordCallback.scoreSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        classRecordCallback.scoreFail();
                    }
                });
    }

    /**
     * Writes the teacher's revision text to a local file on a worker thread, uploads it, then
     * posts a copy of the bean whose revision URL is the uploaded key.
     */
    public void saveCorrect(TeaCorrectBean corrrect, final String taskId, final String recordId) {
        final String time = corrrect.getEventId();
        final String questionId = corrrect.getAnswerId();
        final String teaRevision = corrrect.getTeaRevisionUrl();
        ThreadManager.getInstance().execute(
                () -> {
                    // The stroke file is named after the answer id inside a folder keyed by the
                    // event id, so a second save for the same event and question overwrites the
                    // earlier file.
                    String correctPath = FilePathUtil.getCorrectStrokeFile(time, questionId + ".txt");
                    boolean isSuccess = FileUtil.writeFile(correctPath, teaRevision);
                    // When the write fails nothing is uploaded and correctFail is reported, so
                    // the presenter's eventIds queue releases its entry.
                    if (isSuccess) {
                        UploadFileManager.UploadFileResultObserver result
                                = new UploadFileManager.UploadFileResultObserver() {
                            @Override
                            public void onBatchSuccessCallBack(List<String> filesKeyList) {
                                final List<TeaCorrectBean> sparcsCorrect = new ArrayList<>();
                                // The file was uploaded as a single path, so only the first
                                // returned key is used as the revision URL, on a copy, so the
                                // bean passed in keeps its revision text for a retry.
                                sparcsCorrect.add(new TeaCorrectBean(corrrect.getStuId(), time, questionId, filesKeyList.get(0)));
                                uploadCorrectMsg(sparcsCorrect, taskId, recordId);
                            }

                            @Override
                            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                                classRecordCallback.correctFail();
                            }
                        };
                        UploadFileManager.getInstance().singleUpload(correctPath, result, true);
                    } else {
                        ViewUtils.runOnMain(classRecordCallback::correctFail);
                    }

                }

        );

    }

    /**
     * Shared by single and batch saves. It reports correctSuccess or correctFail exactly once per
     * request, which the presenter pairs with one queued entry.
     */
    final void uploadCorrectMsg(List<TeaCorrectBean> sparcsCorrect, String taskId, String recordId) {
        int teacherId = ClassRoomConfig.getInstance().getUserId();
        String url = String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s", teacherId, getClassRoomId(),
                getDesktopId(), taskId, recordId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, sparcsCorrect, new AbstractRequestCallBack<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean data) {
                data.toString();
                classRecordCallback.correctSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                classRecordCallback.correctFail();
            }
        });
    }

    /**
     * The map is iterated on a worker thread; the presenter passes a copy, so changes made to its
     * own map during a save are not seen by this loop.
     */
    public void saveAllCorrect(final HashMap<String, TeaCorrectBean> changeNote, final String taskId, final String recordId) {
        ThreadManager.getInstance().execute(() -> {
            List<String> sparcsPath = new ArrayList<>();
            final List<TeaCorrectBean> sparcsCorrect = new ArrayList<>();
            HashMap<String, TeaCorrectBean> map = changeNote;
            boolean writeFailed = false;
            for (Map.Entry<String, TeaCorrectBean> entry : map.entrySet()) {
                System.out.println("Key: " + entry.getKey() + " Value: " + entry.getValue());
                TeaCorrectBean correctBean = entry.getValue();
                String time = correctBean.getEventId();
                String questionId = correctBean.getAnswerId();
                String teaRevision = correctBean.getTeaRevisionUrl();

                String correctPath = FilePathUtil.getCorrectStrokeFile(time, questionId + ".txt");
                boolean isSuccess = FileUtil.writeFile(correctPath, teaRevision);
                if (isSuccess) {
                    sparcsPath.add(correctPath);
                    sparcsCorrect.add(correctBean);
                } else {
                    // Any failed local write makes the whole batch report correctFail once.
                    writeFailed = true;
                }

            }
            if (writeFailed) {
                ViewUtils.runOnMain(classRecordCallback::correctFail);
                return;
            }


            UploadFileManager.UploadFileResultObserver result = new UploadFileManager.UploadFileResultObserver() {
                @Override
                public void onBatchSuccessCallBack(List<String> filesKeyList) {
                    List<TeaCorrectBean> newCorrect = new ArrayList<>();
                    for (int i = 0; i < filesKeyList.size(); i++) {
                        // Keys are matched to beans by index, which relies on batchUpload
                        // returning keys in the same order as sparcsPath, since both lists were
                        // filled together in the loop. A copy carries the key, so the pending
                        // bean keeps its revision text for a retry.
                        TeaCorrectBean bean = sparcsCorrect.get(i);
                        newCorrect.add(new TeaCorrectBean(bean.getStuId(), bean.getEventId(), bean.getAnswerId(), filesKeyList.get(i)));
                    }
                    uploadCorrectMsg(newCorrect, taskId, recordId);
                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                   classRecordCallback.correctFail();
                }
            };
            // Runs even when there is no note, so sparcsPath can be empty here.
            UploadFileManager.getInstance().batchUpload(sparcsPath, result, true);
        });

    }

    @Override
    public ClassRecordCallback getCallBack() {
        return classRecordCallback;
    }

    @Override
    public String getClassRoomId() {
        return ClassRoomConfig.getInstance().getClassRoomId();
    }

    @Override
    public String getDesktopId() {
        return ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
    }

    @Override
    public String getTaskUrl(String teaId) {
        // The path uses singular "classroom" and "class_record", unlike the POST URLs above.
        return String.format(Locale.getDefault(), "/api/v1/teachers/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview",
                ClassRoomConfig.getInstance().getUserId(), getClassRoomId(), getDesktopId(), teaId);
    }




}

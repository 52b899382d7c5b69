/*
 * Wraps the teacher-side HTTP calls for one student's classroom record: publishing a single
 * record, fetching its detail, saving a correction and submitting a score. Each request builds a
 * path from the student, classroom, desktop, task and event ids, reading the classroom id from
 * ClassRoomConfig at call time. Before a request a progress dialog is shown, the HTTP callbacks
 * hide it, and the result goes to a caller-supplied callback interface. Saving a correction is a
 * chain: write stroke data to a local file on a worker thread, upload that file, then PUT the bean
 * carrying the uploaded path to the same grade endpoint that scoring uses directly.
 */
package com.xh.newclassrecord.tea.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.classrecord.common.AbstractRequestCallBack;
import com.xh.classrecord.tea.bean.TeaCorrectBean;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.helper.ThreadManager;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.newclassrecord.common.bean.ClassRecordDetailBean;

import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TeaViewStuDetailModel {

    private static String TAG = "TeaViewStuDetailModel";

    // 公开单个单笔记录
    public static void teacherPublicSingleRecord(int stuId, String desktopId, String taskId, String eventId, boolean isPublic, PublicSingleCallBack publicSingleCallBack){
        // The int stuId is formatted with %s, so it appears as its decimal text, and isPublic is
        // appended as the query text true or false; e.g. stuId 12 gives
        // /api/v5/students/12/classroom/<room>/... ending in ?isPublic=true.
        String url = String.format(Locale.getDefault(), "/api/v5/students/%s/classroom/%s/desktops/%s/tasks/%s/events/%s/public_stu",
                stuId, getClassRoomId(), desktopId, taskId, eventId) + "?isPublic=" + isPublic;
        HLog.d(TAG, "公开单独记录请求url: " + url);
        // The dialog opened here is closed only inside the two callbacks below, so every
        // completion path of the request must reach one of them.
        CommonDialogHelper.getInstance().showProgress(true);
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.PUT,
                url
                , null
                , new AbstractRequestCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean baseResBean) {
                        CommonDialogHelper.getInstance().hideProgress();
                        baseResBean.toString();
                        HLog.d("TeaBaseClassRecordModel", "公开记录成功");
                        // Hands back the isPublic value that was requested, not anything read from
                        // the response body.
                        publicSingleCallBack.publicSingleSuccess(isPublic);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        publicSingleCallBack.publicSingleFail(code, msg);
                        HLog.d("TeaBaseClassRecordModel", " 公开记录失败 code: " + code +"msg: "+msg);
                    }
                }
        );
    }

    public interface PublicSingleCallBack {
        void publicSingleSuccess(boolean isPublic);

        void publicSingleFail(int code, String msg);
    }

    /**
     * rawIndex plays no part in the URL; it is carried only so detailFail can tell the caller
     * which row failed.
     */
    public static void getStuDetail(String taskId, int stuId, String desktopId, String eventId, int rawIndex, ClassrecordDetailCallBack detailCallBack){
        String url = String.format(Locale.getDefault(), "/api/v5/students/%s/classroom/%s/desktops/%s/tasks/%s/events/%s/info",
                stuId, getClassRoomId(), desktopId, taskId, eventId);
        HLog.d(TAG, "老师获取学生详情请求url: " + url);
        CommonDialogHelper.getInstance().showProgress(true);
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.GET,
                url
                , null
                , new AbstractRequestCallBack<ClassRecordDetailBean>() {
                    @Override
                    public void onSuccess(ClassRecordDetailBean data) {
                        CommonDialogHelper.getInstance().hideProgress();
                        HLog.d(TAG, "老师获取学生详情成功");
                        // Passes on the inner Data payload, not the whole response bean.
                        detailCallBack.detailSuccess(data.getData());

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        HLog.d(TAG, "老师获取学生详情失败"+"code: " + code +"msg: "+msg);
                        detailCallBack.detailFail(rawIndex, code, msg);
                    }
                }
        );
    }

    public interface ClassrecordDetailCallBack{
        void detailSuccess(ClassRecordDetailBean.Data data);

        void detailFail(int rawIndex, int code, String msg);
    }


    // Writes the revision strokes to a local file, uploads it, then submits the online path
    public static void saveCorrect(TeaCorrectBean teaCorrectBean, String taskId, String desktopId, CorrectCallBack correctCallBack, Boolean isNext){
        // At this point the revision field holds the stroke content that is written to the local
        // file; the upload callback later overwrites this same field on the caller's bean with the
        // online path.
        String correctUrl = teaCorrectBean.getTeaRevisionUrl();
        int stuId = teaCorrectBean.getStuId();
        String eventId = teaCorrectBean.getEventId();
        CommonDialogHelper.getInstance().showProgress(true);
        // The file write and upload run on a ThreadManager worker rather than the calling thread,
        // so the callbacks below may arrive off the calling thread.
        ThreadManager.getInstance().execute(()->{
            // The file name is the student id plus .txt inside the event's correction folder, e.g.
            // stuId 7 gives 7.txt, so saving again for the same student and event reuses the same
            // path.
            String correctFilePath = FilePathUtil.getCorrectStrokeFile(eventId, stuId+".txt");
            // The upload starts only when the write reports success.
            if (FileUtil.writeFile(correctFilePath, correctUrl)) {
                UploadFileManager.getInstance().singleUpload(correctFilePath, new UploadFileManager.UploadFileResultObserver() {
                    @Override
                    public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                        List<TeaCorrectBean> teaCorrectBeanList = new ArrayList<>();
                        // A single upload is expected to return one online path, and only the
                        // first list entry is used.
                        teaCorrectBean.setTeaRevisionUrl(onlineFilePathList.get(0));
                        teaCorrectBeanList.add(teaCorrectBean);
                        // The progress dialog stays open through this hand-off; uploadCorrectMsg
                        // hides it when the grade request finishes.
                        uploadCorrectMsg(teaCorrectBeanList, stuId, taskId, desktopId, eventId, correctCallBack, isNext);
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                        CommonDialogHelper.getInstance().hideProgress();
                        correctCallBack.correctFail(errorCode, errorStr);
                        HLog.d("TeaBaseClassRecordModel", " 上传学生笔记失败 code: " + errorCode +"msg: "+errorStr);
                    }
                }, true);
            }
        });
    }


    /**
     * Opens no progress dialog of its own, relying on the one saveCorrect opened. Only the first
     * bean of the list is sent as the request body, so the list must not be empty.
     */
    private static void uploadCorrectMsg(List<TeaCorrectBean> teaCorrectBeanList, int stuId, String taskId, String desktopId, String eventId, CorrectCallBack correctCallBack, Boolean isNext){
        String url = String.format(Locale.getDefault(), "/api/v5/students/%s/classroom/%s/desktops/%s/tasks/%s/events/%s/teacher_check_grade",
                stuId, getClassRoomId(), desktopId, taskId, eventId);
        HLog.d(TAG, "上传笔记打分请求url: " + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.PUT,
                url
                , teaCorrectBeanList.get(0)
                , new AbstractRequestCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean baseResBean) {
                        CommonDialogHelper.getInstance().hideProgress();
                        baseResBean.toString();
                        // isNext is passed through unchanged from saveCorrect so the caller can
                        // choose what to do after a successful save.
                        correctCallBack.correctSuccess(isNext);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        correctCallBack.correctFail(code, msg);
                        HLog.d("TeaBaseClassRecordModel", " 上传学生笔记信息失败 code: " + code +"msg: "+msg);
                    }
                }
        );
    }

    public interface CorrectCallBack{

        void correctSuccess(Boolean isNext);

        void correctFail(int code, String msg);
    }


    /**
     * Uses the same teacher_check_grade endpoint as uploadCorrectMsg but skips the file upload,
     * sending the first bean as the body; the list must hold at least one bean.
     */
    public static void teacherScore(List<TeaCorrectBean> teaCorrectBeanList, int stuId, String taskId, String desktopId, String eventId, ScoreCallBack scoreCallBack){
        String url = String.format(Locale.getDefault(), "/api/v5/students/%s/classroom/%s/desktops/%s/tasks/%s/events/%s/teacher_check_grade",
                stuId, getClassRoomId(), desktopId, taskId, eventId);
        HLog.d(TAG, "打分请求url: " + url);
        CommonDialogHelper.getInstance().showProgress(true);
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.PUT,
                url
                , teaCorrectBeanList.get(0)
                , new AbstractRequestCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean baseResBean) {
                        CommonDialogHelper.getInstance().hideProgress();
                        baseResBean.toString();
                        HLog.d(TAG, " 打分成功 ");
                        // The score reported is taken from the bean that was sent, not from the
                        // server response.
                        scoreCallBack.scoreSuccess(teaCorrectBeanList.get(0).getScore());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        CommonDialogHelper.getInstance().hideProgress();
                        scoreCallBack.scoreFail(code, msg);
                        HLog.d(TAG, " 打分失败 code: " + code +"msg: "+msg);
                    }
                }
        );
    }

    public interface ScoreCallBack{
        void scoreSuccess(int score);

        void scoreFail(int code, String msg);
    }




    /**
     * Read on each call, so every URL uses whatever classroom id ClassRoomConfig holds at the
     * moment the request is built.
     */
    public static String getClassRoomId(){
        return ClassRoomConfig.getInstance().getClassRoomId();
    }
}

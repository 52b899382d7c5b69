/*
 * Sends a teacher's class-record actions to the server: scoring answers, publishing or withdrawing
 * all records or one student's record, and saving revisions. Each request builds a URL from the
 * teacher id, classroom id, desktop id and record ids. It posts through HttpBusinessBaseReq and
 * reports the outcome as a success or fail call on the TeaClassRecord callback. Revisions take
 * three steps on a ThreadManager thread: write each bean's stroke data to a local file, upload the
 * file or files, then post copies of the beans that carry the online paths to the same
 * class_records URL used for scoring. The desktop id comes from a field unless small-class mode is
 * on, in which case it is looked up by student id.
 */
package com.xh.classrecord.tea.model;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.classrecord.common.AbstractRequestCallBack;
import com.xh.classrecord.common.BaseClassRecordModel;
import com.xh.classrecord.tea.bean.TeaCorrectBean;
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

public class TeaBaseClassRecordModel extends BaseClassRecordModel {

    /**
     * Captured once, when the model is constructed, from the current view pager position; it
     * changes only through setDeskTopId, and getDesktopId falls back to it.
     */
    private String deskTopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();

    /**
     * Receives the success or fail call of every request made here, and is also returned by
     * getCallBack to the base class.
     */
    TeaClassRecord classRecordCallback;

    public void setDeskTopId(String deskTopId) {
        this.deskTopId = deskTopId;
    }

    public TeaBaseClassRecordModel(TeaClassRecord classRecordCallback) {
        this.classRecordCallback = classRecordCallback;
    }

    /**
     * 教师打分
     * @param list
     * @param taskId
     * @param recordId
     */
    public void teacherScore(List<TeaCorrectBean> list, String taskId, String recordId){
        // Posts the whole list as one request body. For example, teacher 7, classroom c1, desktop
        // d2, task t3 and record r4 give
        // /api/v4/teachers/7/classrooms/c1/desktops/d2/tasks/t3/class_records/r4.
        int teacherId = ClassRoomConfig.getInstance().getUserId();
        // The local variable shadows the field; in small-class mode the list must be non-empty,
        // because the first bean's student picks the desktop.
        String deskTopId = getdesktopIdByStuId(list);
        String url = String.format(Locale.getDefault(), "/api/v4/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s", teacherId , getClassRoomId(), deskTopId, taskId, recordId);
        HLog.d(TAG ,"打分请求url: "+ url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, list, new AbstractRequestCallBack<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean data) {
                data.toString();
                classRecordCallback.scoreSuccess();
            }
            @Override
            public void onFailure(int code, String msg) {
                classRecordCallback.scoreFail();
                HLog.d("TeaBaseClassRecordModel"," 打分失败 code: " + code +"msg: " + msg);
            }
        });
    }
    /**
     * 开关教师公开全部记录  全班全部
     * @param recordId
     * @param isPublic
     */
    public void teacherPublicAllRecord(String recordId, boolean isPublic){
        String url = String.format(Locale.getDefault(), "/api/v4/classrooms/%s/desktops/%s/class_record/publish_all", getClassRoomId() , deskTopId);
        // optType 1 publishes and 2 withdraws; with isPublic false and record r4 the query becomes
        // ?classrecordId=r4&optType=2.
        url = url + "?classrecordId="+recordId+"&optType="+(isPublic?1:2);
        HLog.d(TAG ,"公开记录请求url: "+ url);
        // The body is null because every parameter travels in the query string.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null,
                new AbstractRequestCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean data) {
                        data.toString();
                        classRecordCallback.publicAllSuccess();
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        classRecordCallback.publicAllFail();
                        HLog.d("TeaBaseClassRecordModel"," 公开记录失败 code: " + code +"msg: " + msg);
                    }
                });
    }

    /**
     * 开关教师公开单个学生的单条记录
     * @param stuId
     * @param eventId
     * @param isPublic
     */
    public void teacherPublicSingleRecord(int stuId, String eventId, boolean isPublic){
        String url = String.format(Locale.getDefault(), "/api/v4/classrooms/%s/desktops/%s/class_record/publish_event", getClassRoomId() , deskTopId);

        // Adds the student to the same optType scheme, for example ?eventId=e1&optType=1&stuId=5
        // to publish student 5's record.
        url = url + "?eventId="+eventId+"&optType="+(isPublic?1:2)+"&stuId="+stuId;
        HLog.d(TAG ,"公开单独记录请求url: "+ url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, null,
                new AbstractRequestCallBack<BaseResBean>() {
                    @Override
                    public void onSuccess(BaseResBean data) {
                        data.toString();
                        classRecordCallback.publicSingleSuccess();
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        classRecordCallback.publicSingleFail();
                        HLog.d("TeaBaseClassRecordModel"," 公开记录失败 code: " + code +"msg: " + msg);
                    }
                });
    }

    /**
     * 根据学生id获取对应设备id
     * @param list
     * @return
     */
    private String getdesktopIdByStuId(List<TeaCorrectBean> list) {
        // In small-class mode the first bean's student sets the desktop for the whole list, so one
        // request covers every bean; an empty list makes get(0) throw. Otherwise getDesktopId(0)
        // skips the per-student lookup and returns the field.
        String deskTopId = "";
        if(DivisionClassManager.getInstance().isSmallClass()){
            deskTopId = DivisionClassManager.getInstance().getDesktopIdByStuId(list.get(0).getStuId());
        }else {
            deskTopId = getDesktopId(0);
        }
        return deskTopId;
    }

    /**
     * Pairs a success and a fail call for scoring, publishing all, publishing one record, and
     * revision saving; each request here triggers exactly one of its pair.
     */
    public interface TeaClassRecord extends ClassRecordCallback{
        void scoreSuccess();
        void scoreFail();
        void publicAllSuccess();
        void publicAllFail();
        void publicSingleSuccess();
        void publicSingleFail();
        void correctSuccess();
        void correctFail();
    }

    /**
     * 保存单次修正的笔迹 写文件上传
     * @param bean
     */
    public void saveCorrect(TeaCorrectBean bean, String taskId, String recordId) {
        // eventId and answerId also name the local file; answerId a9 gives a9.txt through
        // FilePathUtil.getCorrectStrokeFile for that event.
        String eventId = bean.getEventId();
        String answerId = bean.getAnswerId();
        // 笔迹点
        String teaRevisionUrl = bean.getTeaRevisionUrl();
        // The write and upload run on a ThreadManager thread, so the caller returns at once and
        // learns the result only through correctSuccess or correctFail.
        ThreadManager.getInstance().execute(()->{
            String strokePath = FilePathUtil.getCorrectStrokeFile(eventId, (answerId + ".txt"));
            boolean saveFile = FileUtil.writeFile(strokePath, teaRevisionUrl);
            // If the write fails nothing is uploaded and correctFail is called.
            if(saveFile){
                // On upload success the chain continues to uploadCorrectMsg, so correctSuccess
                // arrives only after both the file upload and the post succeed.
                UploadFileManager.getInstance().singleUpload(strokePath, new UploadFileManager.UploadFileResultObserver() {
                    @Override
                    public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                        List<TeaCorrectBean> list = new ArrayList<>();
                        // A copy carries the first returned online path, so the bean passed in
                        // keeps its stroke data for a retry.
                        list.add(new TeaCorrectBean(bean.getStuId(), eventId, answerId, onlineFilePathList.get(0)));
                        uploadCorrectMsg(list, taskId, recordId);
                    }

                    @Override
                    public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                        // Called directly from the upload observer, unlike the write-failure path
                        // below, which posts to the main thread.
                        classRecordCallback.correctFail();
                        HLog.d("TeaBaseClassRecordModel"," 上传学生笔记失败 code: " + errorCode +"msg: " + errorStr);
                    }
                }, true);
            }else {
                ViewUtils.runOnMain(classRecordCallback::correctFail);
            }
        });

    }

    /**
     * 上传批改信息到服务器
     * @param list
     * @param taskId
     * @param recordId
     */
    private void uploadCorrectMsg(List<TeaCorrectBean> list, String taskId, String recordId) {

        // Uses the same URL and desktop choice as teacherScore; what marks these posts as
        // revisions is optType 1 and the online path in each copied bean.
        int teacherId = ClassRoomConfig.getInstance().getUserId();
        String deskTopId = getdesktopIdByStuId(list);
        String url = String.format(Locale.getDefault(), "/api/v4/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/class_records/%s", teacherId , getClassRoomId(), deskTopId, taskId, recordId);
        HLog.d(TAG ,"上传笔记打分请求url: "+ url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, list, new AbstractRequestCallBack<BaseResBean>() {
            @Override
            public void onSuccess(BaseResBean data) {
                data.toString();
                classRecordCallback.correctSuccess();
            }
            @Override
            public void onFailure(int code, String msg) {
                classRecordCallback.correctFail();
                HLog.d("TeaBaseClassRecordModel"," 上传学生笔记信息失败 code: " + code +"msg: " + msg);
            }
        });
    }

    /**
     * 保存多次修改的笔迹  保存完 批量上传
     * @param changeNote
     */
    public void saveAllCorrect(HashMap<String, TeaCorrectBean> changeNote, String taskId, String recordId) {

        ThreadManager.getInstance().execute(()->{
            // updataPath and teaCorrectBeans only grow together, so index i in one matches index i
            // in the other; the success handler below relies on this.
            List<String> updataPath = new ArrayList<>();
            List<TeaCorrectBean> teaCorrectBeans = new ArrayList<>();
            boolean writeFailed = false;
            // Only the map values are read; HashMap iteration order is unspecified, so file and
            // bean order follow whatever order the map yields.
            Set<Map.Entry<String, TeaCorrectBean>> entrySet = changeNote.entrySet();
            Iterator<Map.Entry<String, TeaCorrectBean>> iterator = entrySet.iterator();
            while (iterator.hasNext()){
                Map.Entry<String, TeaCorrectBean> next = iterator.next();
                TeaCorrectBean bean = next.getValue();
                String eventId = bean.getEventId();
                String answerId = bean.getAnswerId();
                String teaRevisionUrl = bean.getTeaRevisionUrl();
                String strokePath = FilePathUtil.getCorrectStrokeFile(eventId, (answerId + ".txt"));

                // Two beans with the same eventId and answerId map to the same path, so the later
                // write replaces the earlier file.
                boolean saveFile = FileUtil.writeFile(strokePath, teaRevisionUrl);
                if(saveFile){
                    updataPath.add(strokePath);
                    teaCorrectBeans.add(bean);
                }else {
                    // Any failed file makes the whole batch report correctFail once, without
                    // uploading.
                    writeFailed = true;
                }
            }
            if(writeFailed){
                ViewUtils.runOnMain(classRecordCallback::correctFail);
                return;
            }

            // Runs even if updataPath is empty, for example when changeNote is empty.
            UploadFileManager.getInstance().batchUpload(updataPath, new UploadFileManager.UploadFileResultObserver() {
                @Override
                public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                    List<TeaCorrectBean> list = new ArrayList<>();
                    // Pairs online paths with beans by index, assuming the upload returns paths in
                    // the order they were submitted; for 3 saved files, path 2 goes to the third
                    // saved bean. Copies carry the paths, so the pending beans keep their stroke
                    // data for a retry.
                    for(int i = 0; i < onlineFilePathList.size(); i++){
                        // The loop is bounded by the number of returned paths, so a shorter
                        // returned list leaves the trailing beans out of the post.
                        TeaCorrectBean correctBean = teaCorrectBeans.get(i);
                        list.add(new TeaCorrectBean(correctBean.getStuId(), correctBean.getEventId(), correctBean.getAnswerId(), onlineFilePathList.get(i)));
                    }
                    // All copies go in one post, whose desktop is chosen from the first copy's
                    // student in small-class mode.
                    uploadCorrectMsg(list, taskId, recordId);
                }

                @Override
                public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                    // One upload failure reports correctFail once for the whole batch, and no
                    // revision info is posted.
                    classRecordCallback.correctFail();
                    HLog.d("TeaBaseClassRecordModel"," 上传多学生笔记失败 code: " + errorCode +"msg: " + errorStr);
                }
            }, true);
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
    public String getDesktopId(int stuId) {
        // stuId 0 acts as "no student" and returns the field; in small-class mode stuId 5 returns
        // DivisionClassManager's desktop for student 5. Outside small-class mode stuId is ignored.
        if(DivisionClassManager.getInstance().isSmallClass() && (stuId != 0)){
            return DivisionClassManager.getInstance().getDesktopIdByStuId(stuId);
        }
        return deskTopId;
    }

    @Override
    public String getTaskUrl(String taskId) {
        return String.format(Locale.getDefault(), "/api/v4/teachers/%s/classroom/%s/desktops/%s/tasks/%s/class_record/overview",
                ClassRoomConfig.getInstance().getUserId(), getClassRoomId(), getDesktopId(0), taskId);
    }
}

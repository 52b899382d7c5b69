/*
 * Wraps the network calls for a classroom task's micro-course records: creating one (file upload
 * and then registration), reordering, deleting, listing and downloading a course file. The teacher
 * requests read the current desktop id and classroom id from ClassRoomConfig, and the teacher id
 * from XHSPUtil, each time they are called. They build their REST path with getUrl. Results come
 * back asynchronously through the three nested listener interfaces. A server reply counts as
 * success only when its code is 200. Creation is a chain: the upload must finish before the insert
 * request is sent.
 */
package com.xh.microrecord.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.MicroRecordCourseEntity;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.comm.manager.DownloadFileManager;
import com.xh.comm.manager.UploadFileManager;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.microrecord.bean.req.InsertMicroRecordReqBean;
import com.xh.microrecord.bean.req.SortMicroRecordReqBean;
import com.xh.microrecord.bean.res.InsertMicroRecordResBean;
import com.xh.microrecord.bean.res.MicroRecordRes;
import com.xh.microrecord.bean.res.MicroRecordTaskDetailResEntity;
import com.xh.networkclient.HttpRequest;
import com.xh.stu.bean.request.BaseStuReqBean;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MicroRecordReqManager {
    private static final String TAG = "MicroRecordReqManager";

    /**
     * 新建、添加微课
     */
    public void upLoadMicroCourse(MicroRecordCourseEntity entity, OnMicroRecordResultListener listener) {
        //先上传
        List<String> list = new ArrayList<>();
        // Order matters here. The thumbnail goes first and the course second, because the success
        // callback reads the returned URLs by these same positions 0 and 1.
        list.add(entity.getThumbnailPath());
        list.add(entity.getCoursePath());


        UploadFileManager.getInstance().batchUpload(list, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> onlineFilePathList) {
                // This assumes the uploader returns online paths in the same order as the local
                // paths it was given.
                entity.setThumbnailUrl(onlineFilePathList.get(0));
                entity.setCourseUrl(onlineFilePathList.get(1));
                //再添加
                addMicroCourseToServer(entity, listener);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                // An upload failure ends the chain. addMicroCourseToServer is never called, and
                // only the error text reaches the listener.
                listener.onFail(errorStr);
            }
        }, false);
    }

    /**
     * 根据微课信息 下载本地课件
     *
     * @param taskId 任务id
     * @param url    课件路径
     */
    public void downloadMicroCourse(String taskId, String url, OnDownloadResultListener listener) {
        //以last_indexof("/")为界限进行拼接
        String fileName = url.substring(url.lastIndexOf("/"));
        String localFilePath = FilePathUtil.getMicroRecordPath() + File.separator + taskId + File.separator + fileName;

        // Start and progress events are ignored. Only success and failure reach the listener, and
        // both check it for null first.
        DownloadFileManager.getInstance().downloadFile(url, localFilePath, new DownloadFileManager.DownloadFileObserver() {
            @Override
            public void onStartDownload(boolean isOutSide) {

            }

            @Override
            public void onDownloadProgress(int currentProgress) {

            }

            @Override
            public void onDownloadSuccess(String successParameter, Object[] objectParameter) {
                if (listener != null) {
                    // The downloader's success parameter is passed on unchanged as the listener's
                    // localPath argument.
                    listener.onSuccess(successParameter);
                }
            }

            @Override
            public void onDownloadFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFail(errorMsg);
                }
            }
        });
    }

    /**
     * 获取微课列表
     */
    public void getMicroCourseList(String taskId, OnGetMicroRecordListListener listener) {
        // The client role picks the endpoint. The teacher request sends the teacher id, desktop
        // and classroom, while the student request sends only the task id.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            getTeaMicroCourseList(taskId, listener);
        } else {
            getStuMicroCourseList(taskId, listener);
        }
    }

    /**
     * 更新微课
     */
    public void updateMicroCourse(String taskId, List<MicroRecordCourseEntity> microRecordCourseEntityList, OnMicroRecordResultListener listener) {
        List<SortMicroRecordReqBean.MicroRecordSortReq> list = new ArrayList<>();

        // Each entity adds its record id and its current index. The whole ordering goes to the
        // server in one request.
        for (MicroRecordCourseEntity entity : microRecordCourseEntityList) {
            list.add(new SortMicroRecordReqBean.MicroRecordSortReq(entity.getMicroRecordId(), entity.getIndex()));
        }

        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        // The teacher id is read from the preference key "teacher_userId". Every teacher request
        // in this class reads it the same way.
        int userId = XHSPUtil.getInt("teacher_userId");
        String classRoomId;
        classRoomId = ClassRoomConfig.getInstance().getClassRoomId();

        SortMicroRecordReqBean sortMicroRecordReqBean = new SortMicroRecordReqBean(classRoomId, desktopIdByViewPagerPosition,
                taskId, userId, list);

        // PATCH goes to the collection path from getUrl, for example ".../tasks/t3/micro_records".
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PATCH, getUrl(userId,
                classRoomId,
                desktopIdByViewPagerPosition, taskId), sortMicroRecordReqBean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean baseResBean) {
                // Reordering returns no record, so success is reported with null. Any other code
                // passes the response's desc text to onFail.
                if (baseResBean.getCode() == 200) {
                    listener.onSuccess(null);
                } else {
                    listener.onFail(baseResBean.getDesc());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                listener.onFail(errorMsg);
            }
        });
    }

    /**
     * 删除微课
     */
    public void deleteMicroCourse(String taskId, String microRecordId, OnMicroRecordResultListener listener) {
        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int userId = XHSPUtil.getInt("teacher_userId");
        String classRoomId;
        classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        // Delete targets one record by adding "/" and its id to the collection path. For id "r9"
        // the path ends ".../tasks/t3/micro_records/r9".
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, getUrl(userId,
                classRoomId,
                desktopIdByViewPagerPosition, taskId) + "/" + microRecordId, null, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean baseResBean) {
                if (baseResBean.getCode() == 200) {
                    listener.onSuccess(null);
                } else {
                    listener.onFail(baseResBean.getDesc());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                listener.onFail(errorMsg);
            }
        });
    }

    /**
     * 教师端获取微课列表
     *
     * @param taskId 作业id
     */
    private void getTeaMicroCourseList(String taskId, OnGetMicroRecordListListener listener) {

        String desktopIdByViewPagerPosition = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int userId = XHSPUtil.getInt("teacher_userId");
        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();

        // The task-detail query identifies the task, the teacher, the desktop and the classroom.
        BaseTaskDetailReqBean reqBean = new BaseTaskDetailReqBean(taskId, userId, desktopIdByViewPagerPosition, classRoomId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/tea/classroom/taskDetail", reqBean, new BaseRequestCallBack<MicroRecordTaskDetailResEntity>() {
            @Override
            public void successCallBack(MicroRecordTaskDetailResEntity resBean) {
                if (resBean.getCode() == 200) {
                    try {
                        // Material type 11 keeps its micro records under the first entry of words.
                        // Every other type reads them from the first entry of files.
                        if (resBean.getData().getMaterial().getType() == 11) {
                            listener.onGetMicroRecordList(resBean.getData().getMaterial().getWords().get(0).getMicroRecordList());
                        } else {
                            listener.onGetMicroRecordList(resBean.getData().getMaterial().getFiles().get(0).getMicroRecordList());
                        }
                    } catch (Exception e) {
                        // Any exception while walking the response lands here, such as null data
                        // or an empty words or files list. The listener then gets a null list
                        // through onGetMicroRecordList, not onFail.
                        listener.onGetMicroRecordList(null);
                        e.printStackTrace();
                    }
                } else {
                    // On a non-200 code this handler reports the response's msg field, not desc.
                    listener.onFail(resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                listener.onFail(errorMsg);
            }
        });
    }

    /**
     * 获取微课列表
     *
     * @param taskId 任务id
     */
    private void getStuMicroCourseList(String taskId, OnGetMicroRecordListListener listener) {
        // The student request carries only the task id. The user and classroom are left to the
        // server.
        BaseStuReqBean reqBean = new BaseStuReqBean(taskId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, "/api/v1/stu/classroom/taskDetail", reqBean, new BaseRequestCallBack<MicroRecordTaskDetailResEntity>() {
            @Override
            public void successCallBack(MicroRecordTaskDetailResEntity resBean) {
                // The whole response is logged before the code is checked.
                XHLog.d(TAG, "获取材料详情成功： " + resBean.toString());
                if (resBean.getCode() == 200) {
                    try {
                        if (resBean.getData().getMaterial().getType() == 11) {
                            listener.onGetMicroRecordList(resBean.getData().getMaterial().getWords().get(0).getMicroRecordList());
                        } else {
                            listener.onGetMicroRecordList(resBean.getData().getMaterial().getFiles().get(0).getMicroRecordList());
                        }
                    } catch (Exception e) {
                        listener.onGetMicroRecordList(null);
                        e.printStackTrace();
                        // Besides printing the stack trace, this logs the message and cause so the
                        // parsing failure appears in the app log.
                        HLog.d(TAG, "获取微课列表失败: " + e.getMessage() + " " + e.getCause());
                    }
                } else {
                    listener.onFail(resBean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                listener.onFail(errorMsg);
            }
        });
    }

    /**
     * 添加微课到服务器
     *
     * @param entity 微课实体
     */
    private void addMicroCourseToServer(MicroRecordCourseEntity entity, OnMicroRecordResultListener listener) {
        String desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
        int userId = XHSPUtil.getInt("teacher_userId");
        String classRoomId;
        classRoomId = ClassRoomConfig.getInstance().getClassRoomId();

        // The request carries the index, the two online URLs set after upload, and the duration
        // narrowed to int with a cast.
        InsertMicroRecordReqBean reqBean = new InsertMicroRecordReqBean(classRoomId, desktopId, entity.getTaskId(), userId,
                new InsertMicroRecordReqBean.MicroRecordReq(entity.getIndex(), entity.getThumbnailUrl(), entity.getCourseUrl(), (int) entity.getDuration()));


        // POST goes to the same collection path used for reorder and delete. The ids in the path
        // are the same ones placed in the body.
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, getUrl(userId,
                classRoomId,
                desktopId, entity.getTaskId()), reqBean, new BaseRequestCallBack<InsertMicroRecordResBean>() {
            @Override
            public void successCallBack(InsertMicroRecordResBean insertMicroRecordResBean) {
                if (insertMicroRecordResBean.getCode() == 200) {
                    // On code 200 the response data is handed on as the created record. Otherwise
                    // the desc text goes to onFail.
                    listener.onSuccess(insertMicroRecordResBean.getData());
                } else {
                    listener.onFail(insertMicroRecordResBean.getDesc());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                listener.onFail(errorMsg);
            }
        });

    }

    /**
     * 本地获取微课
     *
     * @param data 材料信息实体
     */
    private void getMicroCourseList(OnGetMicroRecordListListener listener, MaterialInfoEntity data) {
        // This builds the list from a local material entity: the first image holds the records as
        // a JSON string, which Gson parses into MicroRecordRes objects. A null entity or an empty
        // images list gives a null list.
        if (data != null && data.getImages() != null && !data.getImages().isEmpty()) {
            String microRecordResList = data.getImages().get(0).getMicroRecordResList();

            // If the first image's JSON text is null or empty, neither branch calls the listener.
            if (microRecordResList != null && !microRecordResList.isEmpty()) {
                List<MicroRecordRes> list = new Gson().fromJson(microRecordResList, new TypeToken<List<MicroRecordRes>>() {
                }.getType());
                listener.onGetMicroRecordList(list);
            }
        } else {
            listener.onGetMicroRecordList(null);
        }
    }

    /**
     * The list passed to onGetMicroRecordList may be null, for example after a parse failure in
     * the task-detail handlers.
     */
    public interface OnGetMicroRecordListListener {
        void onGetMicroRecordList(List<MicroRecordRes> list);

        void onFail(String msg);
    }

    /**
     * onSuccess receives the created record after an insert, and null after a reorder or delete.
     */
    public interface OnMicroRecordResultListener {
        void onSuccess(MicroRecordRes microRecordRes);

        void onFail(String msg);
    }

    /**
     * onSuccess reports the download result, and onFail carries the downloader's error message.
     */
    public interface OnDownloadResultListener {
        void onSuccess(String localPath);

        void onFail(String msg);
    }

    /**
     * With userId 7, classroom "c1", desktop "d2" and task "t3", this gives
     * "/api/v1/teachers/7/classrooms/c1/desktops/d2/tasks/t3/micro_records". The int is formatted
     * through %s as its plain decimal string.
     */
    private String getUrl(int userId, String classRoomId, String desktopId, String taskId) {
        return String.format(Locale.getDefault(), "/api/v1/teachers/%s/classrooms/%s/desktops/%s/tasks/%s/micro_records", userId, classRoomId, desktopId, taskId);
    }

}

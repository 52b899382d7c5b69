/*
 * Makes sure a resource's files are on the device and reports each stage to an
 * IDownLoadResourceListener. Given a record, or an id found in the local database, it checks the
 * stored file or the extracted content on disk. If the id is unknown, it first fetches the record
 * from the server. Missing files are downloaded from the teacher through StuFtpManager; the record
 * is then saved and linked to its task, and a 7z archive may be extracted on an IO thread with
 * results delivered on the main thread. The singleton keeps the latest download task and proxy so
 * that stopDownLoad can cancel it.
 */
package com.xh.business_module.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.hzy.lib7z.Z7Extractor;
import com.hzy.lib7z.ExtractCallback;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.business_module.log.ZhLog;
import com.xh.commbean.MsgInfo;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.XHDownloadTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.communits.FilePathCheckToos;
import com.xh.ftp.StuFtpManager;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.SingleResourceResponseBean;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DownLoadResourceHelper {

    /**
     * Set in startDownload of the most recent download; each new download overwrites it, so
     * stopDownLoad only reaches the latest one.
     */
    private XHDownloadOkHttpProxy xhDownloadOkHttpProxy;

    //下载的任务
    private XHDownloadTask xhTask;

    private static DownLoadResourceHelper downLoadResourceHelper;

    /**
     * The method is synchronized, so callers always get the same lazily created instance.
     */
    public static synchronized DownLoadResourceHelper getInstance() {

        if (downLoadResourceHelper == null) {

            synchronized (DownLoadResourceHelper.class) {

                if (downLoadResourceHelper == null) {

                    downLoadResourceHelper = new DownLoadResourceHelper();

                }

            }

        }

        return downLoadResourceHelper;

    }

    /**
     * 下载的资源
     *
     * @param resourceInfo 资源的内容
     * @param taskId       如果是新增的资源就直接绑定 taskId
     */
    public void downloadResourceOnly(ResourceInfo resourceInfo, String taskId, String sourceId, int userId, IDownLoadResourceListener downLoadResourceListener) {

        // Three paths: a given record goes straight to the file check; otherwise a record found by
        // id is linked to taskId and then checked; otherwise the record is fetched from the server
        // and downloaded.
        boolean hasSourceInfo = resourceInfo != null;

        if (hasSourceInfo) {
            ZhLog.log("***resourceInfo 对象不为空");
            doHandleExitResource(resourceInfo, taskId, userId, downLoadResourceListener);
            ZhLog.log("***资源id:" + resourceInfo.getSourceId() + " 资源地址:" + resourceInfo.getDownloadFilePath() + "   文件路径:" + resourceInfo.getLocalPath());
        } else {

            ZhLog.log("resourceInfo 对象为空 查找资源是否存在开始 资源id：" + sourceId);
            //通过id到本地查找资源
            ResourceInfo resourceById = ResourceInfoDaoHelper.getInstance().getResourceById(sourceId);
            if (resourceById != null) {
                ZhLog.log("资源已经下载过了，同步到该任务");

                // The taskId is set before setTaskDetailRelation so the relation is stored with
                // this task.
                resourceById.setTaskId(taskId);
                //设置关联关系
                TaskDetailDaoHelper.getInstance().setTaskDetailRelation(resourceById);

                doHandleExitResource(resourceById, taskId, userId, downLoadResourceListener);
            } else {
                ZhLog.log("资源本地没有下载过，通过资源id获取资源，然后下载");

                downLoadResourceBySourceId(taskId, sourceId, userId, downLoadResourceListener);
            }
        }
    }

    /**
     * @param sourceId 资源id
     * @param taskId   任务id
     */
    public void checkPptResExit(String sourceId, String taskId, ICheckPptHasDownLoadCallBackListener checkPptHasDownLoadCallBackListener) {
        // Looks up the record by id; an unknown id reports pptNotExists without touching the disk.
        ResourceInfo queryResource = ResourceInfoDaoHelper.getInstance().getResourceById(sourceId);
        if (queryResource != null) {
            ZhLog.log("***下载过直接进入");

            queryResource.setTaskId(taskId);
            //设置关联任务
            TaskDetailDaoHelper.getInstance().setTaskDetailRelation(queryResource);
            //校验ppt资源文件是否下载以及解压
            checkFileHasDownLoad(sourceId, new ICheckPptHasDownLoadCallBackListener() {

                @Override
                public void callBackPptResource(ResourceInfo resourceInfo) {

                    if (checkPptHasDownLoadCallBackListener != null) {
                        // Passes queryResource, the record with taskId already set, rather than
                        // the callback's own argument, which checkFileHasDownLoad re-reads from
                        // the database.
                        checkPptHasDownLoadCallBackListener.callBackPptResource(queryResource);
                    }

                }

                @Override
                public void pptNotExists() {

                    if (checkPptHasDownLoadCallBackListener != null) {
                        checkPptHasDownLoadCallBackListener.pptNotExists();
                    }

                }
            });
        } else {

            if (checkPptHasDownLoadCallBackListener != null) {
                checkPptHasDownLoadCallBackListener.pptNotExists();
            }

        }
    }

    /**
     * 校验ppt资源是否存在
     */
    public void checkPptResExit(TaskDetail taskDetail, ICheckPptHasDownLoadCallBackListener checkPptHasDownLoadCallBackListener) {
        // Same flow as the id-based overload, with the source id and task id taken from the
        // TaskDetail.
        ResourceInfo queryResource = ResourceInfoDaoHelper.getInstance().getResourceById(taskDetail.getSourceId());
        if (queryResource != null) {
            ZhLog.log("***下载过直接进入");

            queryResource.setTaskId(taskDetail.getTaskId());
            //设置关联任务
            TaskDetailDaoHelper.getInstance().setTaskDetailRelation(queryResource);
            //校验ppt资源文件是否下载以及解压
            checkFileHasDownLoad(taskDetail.getSourceId(), new ICheckPptHasDownLoadCallBackListener() {

                @Override
                public void callBackPptResource(ResourceInfo resourceInfo) {

                    if (checkPptHasDownLoadCallBackListener != null) {
                        checkPptHasDownLoadCallBackListener.callBackPptResource(queryResource);
                    }

                }

                @Override
                public void pptNotExists() {

                    if (checkPptHasDownLoadCallBackListener != null) {
                        checkPptHasDownLoadCallBackListener.pptNotExists();
                    }

                }
            });
        } else {

            if (checkPptHasDownLoadCallBackListener != null) {
                checkPptHasDownLoadCallBackListener.pptNotExists();
            }

        }
    }

    /**
     * 流程处理
     */
    private void doHandleExitResource(ResourceInfo resourceInfo, String taskId, int userId, IDownLoadResourceListener downLoadResourceListener) {

        //校验ppt资源文件是否下载以及解压
        checkFileHasDownLoad(resourceInfo.getSourceId(), new ICheckPptHasDownLoadCallBackListener() {
            @Override
            public void callBackPptResource(ResourceInfo resourceInfo) {

                if (downLoadResourceListener != null) {
                    downLoadResourceListener.pptFileHasExit(resourceInfo);
                }

            }

            @Override
            public void pptNotExists() {
                downLoadResource(resourceInfo, downLoadResourceListener);
            }

        });
    }

    /**
     * 判断本地文件是否存在
     * 1.如果需要解压,判断解压后的资源内容是否存在
     * 2.如果不需要解压直接判断下载的文件是否存在
     */
    public void checkFileHasDownLoad(String sourceId, ICheckPptHasDownLoadCallBackListener checkPptHasDownLoadCallBackListener) {
        // The record is always re-read by id here, even when a caller already has one, so the
        // check uses the stored download path.
        ResourceInfo resourceInfo = ResourceInfoDaoHelper.getInstance().getResourceById(sourceId);
        if (resourceInfo != null) {
            ZhLog.log("***下载过直接进入");
            //已经下载保存
            String downLoadFilePath = resourceInfo.getDownloadFilePath();

            ZhLog.log("******获取下载本地路径为:" + downLoadFilePath);
            // When the stored path is empty, neither callback is called, so the caller receives no
            // answer from this method.
            if (!TextUtils.isEmpty(downLoadFilePath)) {
                boolean needDecode = FilePathCheckToos.getInstance().needDecode(downLoadFilePath);
                if (needDecode) {
                    ZhLog.log("******下载路径为空并校验是否文件存在");
                    //资源解压后的资源内容地址
                    String fullPath = downLoadFilePath.substring(0, downLoadFilePath.lastIndexOf(".")) + resourceInfo.getLocalPath();
                    File file = new File(fullPath);
                    if (file.exists()) {

                        if (checkPptHasDownLoadCallBackListener != null) {
                            checkPptHasDownLoadCallBackListener.callBackPptResource(resourceInfo);
                        }

                    } else {

                        if (checkPptHasDownLoadCallBackListener != null) {
                            checkPptHasDownLoadCallBackListener.pptNotExists();
                        }

                    }
                } else {

                    // When no extraction is needed, the downloaded file itself must exist.
                    File file = new File(downLoadFilePath);
                    if (file.exists()) {

                        if (checkPptHasDownLoadCallBackListener != null) {
                            checkPptHasDownLoadCallBackListener.callBackPptResource(resourceInfo);
                        }

                    } else {
                        ZhLog.log("ppt资源文件不存在，重新下载");

                        if (checkPptHasDownLoadCallBackListener != null) {
                            checkPptHasDownLoadCallBackListener.pptNotExists();
                        }

                    }
                }
            }
        } else {

            if (checkPptHasDownLoadCallBackListener != null) {
                checkPptHasDownLoadCallBackListener.pptNotExists();
            }

        }
    }

    /**
     * 通过资源id获取资源，然后下载
     *
     * @param taskId         任务id，不为空时设置到资源上
     * @param sourceId       资源id
     * @param userId         用户id
     */
    private void downLoadResourceBySourceId(String taskId, String sourceId, int userId, IDownLoadResourceListener downLoadResourceListener) {

        //本地没有找到已经存储过的资源
        String urlContent = "/api/v1/resource/single?sourceId=" + sourceId + "&userId=" + userId;
        ZhLog.log("获取资源地址:" + urlContent);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, urlContent, null, new BaseRequestCallBack<SingleResourceResponseBean>() {

            @Override
            public void successCallBack(SingleResourceResponseBean data) {
                ZhLog.log("获取到资源实体:" + GsonUtil.toJsonStr(data));
                int code = data.getCode();
                // Only a body code of 200 counts as success; any other code is reported through
                // downLoadHasError with the server's code and message, and no download starts.
                if (code == 200) {

                    if (downLoadResourceListener != null) {
                        downLoadResourceListener.getResourceSuccess();
                    }

                    ResourceInfo resourceInfo = data.getData();
                    // The requested sourceId is written onto the server record, and the taskId
                    // only when it is non-empty, so the saved record can be found by id and linked
                    // to its task.
                    resourceInfo.setSourceId(sourceId);
                    if (!TextUtils.isEmpty(taskId)) {
                        resourceInfo.setTaskId(taskId);
                    }
                    downLoadResource(resourceInfo, downLoadResourceListener);
                } else {

                    if (downLoadResourceListener != null) {
                        downLoadResourceListener.downLoadHasError(data.getCode(), data.getMsg());
                    }

                }
            }

            @Override
            public void failedCallBack(int errorCode, String msg) {

                if (downLoadResourceListener != null) {
                    // Request failures use the same downLoadHasError callback as a non-200 body,
                    // so listeners get one error path.
                    downLoadResourceListener.downLoadHasError(errorCode, msg);
                }

            }
        });

    }

    @SuppressLint("CheckResult")
    public void doHandDownLoadSuccess(String downLoadFilePath, String zipUrl, ResourceInfo resourceInfo, IDownLoadResourceListener downLoadResourceListener) {

        // The order is: store the local path, insert the record, broadcast the success message,
        // link the task, notify the listener, then extract; later checks read the path and record
        // saved here.
        resourceInfo.setDownloadFilePath(downLoadFilePath);

        ZhLog.log("*******下载成功并保持到本地数据库");
        ResourceInfoDaoHelper.getInstance().insert(resourceInfo);

        //通知其他页面下载成功
        ContextMessage.sendMsg("notifi_doanload_resource_success", "");

        // A record without a taskId is saved but not linked to any task.
        if (!TextUtils.isEmpty(resourceInfo.getTaskId())) {
            TaskDetailDaoHelper.getInstance().setTaskDetailRelation(resourceInfo);
        }

        // Whether to extract is decided from the remote zipUrl, not the local path, and the
        // listener learns this before any extraction starts.
        boolean needDecode = FilePathCheckToos.getInstance().needDecode(zipUrl);

        if (downLoadResourceListener != null) {
            downLoadResourceListener.downLoadSuccess(needDecode);
        }

        //解压 7Z文件
        if (needDecode) {

            if (downLoadResourceListener != null) {
                downLoadResourceListener.showDecodeProgress();
            }

            // The output folder name is the file name between the last slash and the last dot; for
            // example, /dl/lesson.7z gives lesson, placed under the download directory.
            String fileName = downLoadFilePath.substring(downLoadFilePath.lastIndexOf("/") + 1, downLoadFilePath.lastIndexOf("."));

            String unzipFile = FilePathUtil.getDownLoadPath() + fileName;


            // Types sent: 1 progress, 2 error, 3 done. Type 3 is sent only when extraction
            // succeeded. LATEST may drop progress messages under load.
            Flowable.create((FlowableOnSubscribe<MsgInfo>) emitter -> {

                // A one-element array because the lambda can only capture effectively final
                // locals, while onError must be able to set the flag.
                boolean[] hasError = {false};
                ExtractCallback extractCallback = new ExtractCallback() {
                    @Override
                    public void onProgress(String name, long size) {
                        emitter.onNext(new MsgInfo(1, name + "  : " + size));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        hasError[0] = true;
                        emitter.onNext(new MsgInfo(2, message));
                    }
                };
                int result = Z7Extractor.extractFile(downLoadFilePath, unzipFile, extractCallback);
                // If onError already sent a type 2 message, neither branch sends anything, so a
                // failed extraction produces a single error message and never a type 3.
                if (result == Z7Extractor.NO_ERROR && !hasError[0]) {
                    emitter.onNext(new MsgInfo(3, "解压完成"));
                } else if (!hasError[0]) {
                    emitter.onNext(new MsgInfo(2, "解压失败"));
                }
                // Completing after the final message ends the stream; the subscriber runs on the
                // main thread while the extraction runs on an IO thread.
                emitter.onComplete();

            }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(msgInfo -> {

                        switch (msgInfo.type) {

                            case 1:
                                if (downLoadResourceListener != null) {
                                    downLoadResourceListener.setDecodeProgressMsg(msgInfo);
                                }
                                break;

                            // Success and failure go to the same listener method, which has to
                            // read msgInfo.type to tell them apart.
                            case 2:
                            case 3:
                                if (downLoadResourceListener != null) {
                                    downLoadResourceListener.callBackDecodeSuccessOrFaild(msgInfo);
                                }
                                break;

                        }

                    });

        }

    }

    /**
     * 下载选中的项目
     */
    private void downLoadResource(ResourceInfo resourceInfo, IDownLoadResourceListener downLoadResourceListener) {
        // Any exception raised while preparing or starting the download, for example a null
        // zipUrl, is reported through callBackException instead of being thrown.
        try {

            //下载的地址
            String zipUrl = resourceInfo.getZipUrl();
            // The local file name is the last segment of the URL; for example, .../files/a.7z
            // saves as a.7z in the download directory.
            String name = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
            ZhLog.log("***zipUrl:" + zipUrl + "    name:" + name);
            String localPath = FilePathUtil.getDownLoadPath() + name;
            ZhLog.logppt("本地路径是:" + localPath);

            //从老师端下载资源
            StuFtpManager.getInstance().downloadFromTeacher(localPath, "ztktv4_resource", zipUrl, true, new StuFtpManager.BaseFtpDownloadCallBack() {

                @Override
                @SuppressLint("CheckResult")
                public void onSuccess(String path) {
                    // A successful download goes on to save the record and, if needed, extract.
                    doHandDownLoadSuccess(path, zipUrl, resourceInfo, downLoadResourceListener);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    super.onFailed(errorCode, msg);

                    // This one error code only shows a short toast and is not passed to
                    // downLoadHasError.
                    if (errorCode == 107001301) {
                        ToastUtils.showShort("取消下载成功");
                    } else {

                        if (downLoadResourceListener != null) {
                            downLoadResourceListener.downLoadHasError(errorCode, msg);
                        }

                    }

                }

                @Override
                public void onProgress(int progress, double total, double totalHasByte, String fileName) {
                    super.onProgress(progress, total, totalHasByte, fileName);

                    // Percentage of bytes received: for example, 512 of 2048 bytes gives 25.
                    int currentLength = (int) (totalHasByte * 100.0 / total);
                    if (downLoadResourceListener != null) {
                        downLoadResourceListener.downLoadProgress(currentLength);
                    }

                }

                @Override
                public void startDownload(XHDownloadTask task, XHDownloadOkHttpProxy xhDownloadOkHttpProxy, int taskId) {
                    super.startDownload(DownLoadResourceHelper.this.xhTask, xhDownloadOkHttpProxy, taskId);
                    // Kept on the singleton so that stopDownLoad can cancel this transfer later.
                    DownLoadResourceHelper.this.xhDownloadOkHttpProxy = xhDownloadOkHttpProxy;
                    DownLoadResourceHelper.this.xhTask = task;

                    if (downLoadResourceListener != null) {
                        downLoadResourceListener.showDownLoadDialog(taskId);
                    }

                }
            });

        } catch (Exception e) {

            if (downLoadResourceListener != null) {
                downLoadResourceListener.callBackException(e.getMessage());
            }

        }
    }

    /**
     * 停止下载
     */
    public void stopDownLoad() {
        // Both the task and the proxy must be set for the cancel calls to run: forceCancel on the
        // task, then stop on the proxy.
        if (xhTask != null) {
            ZhLog.log("停止下载成功");
            if (xhDownloadOkHttpProxy != null) {
                xhTask.forceCancel();
                xhDownloadOkHttpProxy.stop(xhTask);
            }
        } else {
            ZhLog.log("停止下载失败，对象为空");
        }
    }
}

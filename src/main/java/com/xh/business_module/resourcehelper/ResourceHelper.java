/*
 * Finds, verifies, downloads, records and unpacks learning resources, reporting each stage through
 * listener callbacks. The public entry points look a resource up in the local database by id or by
 * url and then call checkFileHasDownLoad to confirm its file is on disk. When no record exists,
 * downLoadResourceBySourceId first fetches one from the server; when the file is missing,
 * downLoadResource fetches it through StuFtpManager. On success, doHandDownLoadSuccess saves the
 * record, links it to its task and, for archives, extracts it on an io thread while posting
 * progress to the main thread. The shared state is the singleton itself and the download proxy
 * kept for stopDownLoad.
 */
package com.xh.business_module.resourcehelper;

import android.text.TextUtils;

import com.hzy.lib7z.ExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.commbean.MsgInfo;
import com.xh.common.base.AppModeManager;
import com.xh.common.helper.BuryHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.communits.FilePathCheckToos;
import com.xh.ftp.StuFtpManager;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.SingleResourceResponseBean;
import com.xh.xhcore.common.http.strategy.xh.download.XHDownloadOkHttpProxy;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * 资源帮助类，统一处理资源的下载、校验和解压缩
 */
public class ResourceHelper {


    /**
     * Set in startDownload each time a download begins, so it holds only the most recent proxy;
     * stopDownLoad cancels through it.
     */
    protected XHDownloadOkHttpProxy xhDownloadOkHttpProxy;
    /**
     * Changed only through setDownloading; nothing else in this class reads or sets it.
     */
    private boolean isDownloading = false;//是否开始下载了

    public boolean isDownloading() {
        HLog.v("chf", "isDownloading " + isDownloading);
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
        HLog.v("chf", "setDownloading " + downloading);
    }

    private static ResourceHelper downLoadResourceHelper;

    /**
     * Lazily creates one shared instance under a class lock, so every caller shares the same proxy
     * field and downloading flag.
     */
    public static ResourceHelper getInstance() {
        synchronized (ResourceHelper.class) {
            if (downLoadResourceHelper == null) {
                synchronized (ResourceHelper.class) {
                    if (downLoadResourceHelper == null) {
                        downLoadResourceHelper = new ResourceHelper();
                    }
                }
            }
            return downLoadResourceHelper;
        }
    }

    /**
     * 下载资源文件，该方法校验数据库是否有该文件的记录，没有则调用后台接口获取资源并下载保存到本地目录
     *
     * @param resourceInfo           若有传值 直接校验该资源文件是否存在，不存在则下载
     * @param taskId
     * @param sourceId
     * @param userId
     * @param downLoadResourceListener
     */
    public void downloadResourceOnly(ResourceInfo resourceInfo,String taskId, String sourceId, int userId, ICommDownLoadResourceListener downLoadResourceListener) {
       // A passed record skips the id lookup and goes straight to the on-disk check, which may
       // start a download.
       if (resourceInfo!=null){
           ZhLog.log("***resourceInfo 对象不为空");
           // Runs before the log below, so a download that starts here begins before the resource
           // details are logged.
           doHandleExitResource(resourceInfo, taskId, userId, downLoadResourceListener);
           ZhLog.log("***资源id:" + resourceInfo.getSourceId() + " 资源地址:" + resourceInfo.getDownloadFilePath() + "   文件路径:" + resourceInfo.getLocalPath());
       }else{
           ZhLog.log("resourceInfo 对象为空 查找资源是否存在开始 资源id："+sourceId);
           ResourceInfo queryResource = ResourceInfoDaoHelper.getInstance().getResourceById(sourceId);//根据sourceId 查询资源是否已经下载
           if (queryResource != null) {
               ZhLog.log("资源已经下载过了，同步到该任务");
               queryResource.setTaskId(taskId);
               // The task link is written before the file is verified, so it exists even if the
               // file must be downloaded again.
               TaskDetailDaoHelper.getInstance().setTaskDetailRelation(queryResource);
               doHandleExitResource(queryResource, taskId, userId, downLoadResourceListener);
           } else {
               ZhLog.log("资源本地没有下载过，通过资源id获取资源，然后下载");
               // An empty sourceUrl is passed; downLoadResourceBySourceId may still replace it
               // with a task's content.
               downLoadResourceBySourceId(taskId, sourceId, userId, downLoadResourceListener, "");
           }
       }


    }



    /**
     * 根据资源url 去下载资源
     * 先根据资源url 校验是否下载过，若已经存在直接返回本地资源
     * 若需要获取本地存储路径请通过 FilePathUtil.getDownLoadPath() 获取下载文件夹根目录 再加上ResourceInfo对象 localPath 属性即可
     * @param sourceUrl                   听课说明资源地址
     * @param userId
     * @param downLoadResourceListener
     */
    public void checkAndDownloadResource(String sourceUrl, int userId, ICommDownLoadResourceListener downLoadResourceListener) {
        // Url lookup, so a resource fetched once by url is reused without contacting the server.
        ResourceInfo resourceInfo = ResourceInfoDaoHelper.getInstance().getResourceByUrl(sourceUrl);//根据url 查询资源是否已经下载
        if (resourceInfo != null) {
            ZhLog.log("听课说明存在下载过啦 : resourceInfo: "+resourceInfo.toString());
            doHandleExitResource(resourceInfo, "", userId, downLoadResourceListener);
        } else {
           // Both taskId and sourceId are empty here, so the server request relies on the url
           // alone, and any id the server returns comes back through resourceChangeUpdateSourceId.
           downLoadResourceBySourceId("", "", userId, downLoadResourceListener, sourceUrl);
        }
    }
    /**
     * ppt 课件 检测本地文件是否存在 不去下载
     *
     * @param checkPptHasDownLoadCallBackListener
     */
    public void checkResourceExit(String sourceId,String taskId,ICheckResourceHasDownLoadCallBackListener checkPptHasDownLoadCallBackListener) {
        // Never downloads; it only reports whether a usable local copy exists.
        ResourceInfo queryResource =ResourceInfoDaoHelper.getInstance().getResourceById(sourceId);
        if (queryResource!=null){
            queryResource.setTaskId(taskId);
            TaskDetailDaoHelper.getInstance().setTaskDetailRelation(queryResource);
            checkFileHasDownLoad(sourceId, new ICheckResourceHasDownLoadCallBackListener() {
                @Override
                public void callBackResource(ResourceInfo resourceInfo) {
                    if (checkPptHasDownLoadCallBackListener != null) {
                        // Passes the record from the lookup above, now carrying taskId, instead of
                        // the record checkFileHasDownLoad reloaded.
                        checkPptHasDownLoadCallBackListener.callBackResource(queryResource);
                    }
                }

                @Override
                public void resourceNotExists() {
                    if (checkPptHasDownLoadCallBackListener!=null){
                        checkPptHasDownLoadCallBackListener.resourceNotExists();
                    }
                }
            });

        }else{
           if (checkPptHasDownLoadCallBackListener!=null){
               checkPptHasDownLoadCallBackListener.resourceNotExists();
           }
        }

    }

    /**
     * ppt 课件 检测本地文件是否存在 不去下载
     * @param taskDetail
     * @param checkPptHasDownLoadCallBackListener
     */
    public void checkResourceExit(TaskDetail taskDetail, ICheckResourceHasDownLoadCallBackListener checkPptHasDownLoadCallBackListener) {
        // Same as the id-based overload, but reads sourceId and taskId from the TaskDetail and
        // treats a missing record differently when offline.
        ResourceInfo queryResource =ResourceInfoDaoHelper.getInstance().getResourceById(taskDetail.getSourceId());
        if (queryResource!=null){
            ZhLog.log("***下载过直接进入");
            queryResource.setTaskId(taskDetail.getTaskId());
            TaskDetailDaoHelper.getInstance().setTaskDetailRelation(queryResource);
            checkFileHasDownLoad(taskDetail.getSourceId(), new ICheckResourceHasDownLoadCallBackListener() {
                @Override
                public void callBackResource(ResourceInfo resourceInfo) {
                    if (checkPptHasDownLoadCallBackListener != null) {
                        checkPptHasDownLoadCallBackListener.callBackResource(queryResource);
                    }
                }

                @Override
                public void resourceNotExists() {
                    if (checkPptHasDownLoadCallBackListener!=null){
                        checkPptHasDownLoadCallBackListener.resourceNotExists();
                    }
                }
            });

        }else{
            // In offline mode with no record, the no-network dialog is shown and the listener gets
            // no callback at all.
            if (AppModeManager.getInstance().isOffLine()){
                NetWorkCheckHelper.getInstance().getNoNetWorkAlertDialog();
            }else{
                if (checkPptHasDownLoadCallBackListener!=null){
                    checkPptHasDownLoadCallBackListener.resourceNotExists();
                }
            }

        }

    }
    /**
     * for ppt 课件 检测本地文件是否存在 不去下载
     * @param taskId
     * @param checkPptHasDownLoadCallBackListener
     */
    public void checkResourceExitTutor(String taskId,String sourceId,ICheckResourceHasDownLoadCallBackListener checkPptHasDownLoadCallBackListener) {
        // Same behaviour as the first overload with the parameters in taskId, sourceId order.
        ResourceInfo queryResource =ResourceInfoDaoHelper.getInstance().getResourceById(sourceId);
        if (queryResource!=null){
            ZhLog.log("***下载过直接进入");
            queryResource.setTaskId(taskId);
            TaskDetailDaoHelper.getInstance().setTaskDetailRelation(queryResource);
            checkFileHasDownLoad(sourceId, new ICheckResourceHasDownLoadCallBackListener() {
                @Override
                public void callBackResource(ResourceInfo resourceInfo) {
                    if (checkPptHasDownLoadCallBackListener != null) {
                        checkPptHasDownLoadCallBackListener.callBackResource(queryResource);
                    }
                }

                @Override
                public void resourceNotExists() {
                    if (checkPptHasDownLoadCallBackListener!=null){
                        checkPptHasDownLoadCallBackListener.resourceNotExists();
                    }
                }
            });

        }else{
            if (checkPptHasDownLoadCallBackListener!=null){
                checkPptHasDownLoadCallBackListener.resourceNotExists();
            }
        }

    }


    /**
     * 处理本地存在资源文件
     *
     * @param resourceInfo
     * @param taskId
     * @param downLoadResourceListener
     */
    private void doHandleExitResource(ResourceInfo resourceInfo, String taskId, int userId, ICommDownLoadResourceListener downLoadResourceListener) {
        // The on-disk check reloads the record by id; if the file is unusable, the record passed
        // in here, with its zipUrl, is what gets downloaded again.
        checkFileHasDownLoad(resourceInfo.getSourceId(), new ICheckResourceHasDownLoadCallBackListener() {
            @Override
            public void callBackResource(ResourceInfo cResourceInfo) {
                if (downLoadResourceListener != null) {
                    downLoadResourceListener.resourceFileHasExit(cResourceInfo);//本地存在不用下载，直接返回
                }
            }//不存在重新下载
            @Override
            public void resourceNotExists() {
                // checkFileHasDownLoad may already have deleted the database row for an empty
                // file; a successful download inserts it again in doHandDownLoadSuccess.
                downLoadResource(resourceInfo, downLoadResourceListener);
            }
        });
    }


    /**
     * 校验资源文件是否存在或者有效
     * @param sourceId
     * @param checkPptHasDownLoadCallBackListener
     */
    public void checkFileHasDownLoad(String sourceId, ICheckResourceHasDownLoadCallBackListener checkPptHasDownLoadCallBackListener) {
        // Each outcome triggers exactly one callback, except when the record exists with an empty
        // download path, where neither callback is invoked.
        ResourceInfo resourceInfo = ResourceInfoDaoHelper.getInstance().getResourceById(sourceId);
        if (resourceInfo != null) {
            String downloadFilePath = resourceInfo.getDownloadFilePath();
            ZhLog.log("******获取下载本地路径为:" + downloadFilePath);
            if (!TextUtils.isEmpty(downloadFilePath)) {
                File file = new File(downloadFilePath);
                 // File.length returns 0 for a file that does not exist, so a missing file also
                 // lands in this branch and has its record deleted.
                 long fileLength = file.length();
                 if(fileLength<=0){
                     HLog.e("chf"," checkFileHasDownLoad 本地文件为空： "+resourceInfo.toString());
                    //文件为空了 删除本次记录，进行再次下载
                     ResourceInfoDaoHelper.getInstance().deleteResourceById(resourceInfo.getSourceId());
                    if (checkPptHasDownLoadCallBackListener!=null){
                        checkPptHasDownLoadCallBackListener.resourceNotExists();
                    }
                     return;
                 }
                // For an archive, the extracted entry is checked instead of the archive itself.
                if (FilePathCheckToos.getInstance().needDecode(downloadFilePath)) {//解压缩的逻辑 校验文件夹是否存在
                    ZhLog.log("******下载路径为空并校验是否文件存在");
                    // The archive extension is dropped and localPath is appended, e.g.
                    // "/dl/abc.zip" with localPath "/index.html" gives "/dl/abc/index.html"; this
                    // matches the extraction folder because downLoadResource saves to the download
                    // root plus file name.
                    String resourceLocalPath = downloadFilePath.substring(0, downloadFilePath.lastIndexOf("."))+resourceInfo.getLocalPath();
                    File resourceLocalFile = new File(resourceLocalPath);
                    if (resourceLocalFile.exists()) {
                        if (checkPptHasDownLoadCallBackListener != null) {
                            checkPptHasDownLoadCallBackListener.callBackResource(resourceInfo);
                        }
                    } else {
                        if (checkPptHasDownLoadCallBackListener != null) {
                            checkPptHasDownLoadCallBackListener.resourceNotExists();
                        }
                    }
                } else {//直接下载的资源文件 并校验文件是否存在
                    // Plain files are usable as they are, so the downloaded file's existence is
                    // enough.
                    File resourceLocalFile = new File(downloadFilePath);
                    if (resourceLocalFile.exists()) {
                        if (checkPptHasDownLoadCallBackListener != null) {
                            checkPptHasDownLoadCallBackListener.callBackResource(resourceInfo);
                        }
                    } else {
                        ZhLog.log("ppt资源文件不存在，重新下载");
                        if (checkPptHasDownLoadCallBackListener != null) {
                            checkPptHasDownLoadCallBackListener.resourceNotExists();
                        }
                    }
                }
            }
        }else{
            if (checkPptHasDownLoadCallBackListener!=null){
                checkPptHasDownLoadCallBackListener.resourceNotExists();
            }
        }
    }


    /**
     * 根据资源id去下载资源
     *
     * @param taskId
     * @param sourceId
     * @param userId
     * @param downLoadResourceListener
     */
    private void downLoadResourceBySourceId(String taskId, String sourceId, int userId, ICommDownLoadResourceListener downLoadResourceListener, String sourceUrl) {
        // Any task found for taskId overrides the sourceUrl argument: task type 4 uses the task's
        // content as the url, and every other type clears it.
        TaskDetail taskDetailById = TaskDetailDaoHelper.getInstance().queryTaskDetailById(taskId);
        if(taskDetailById !=null){
            if(taskDetailById.getTaskType()==4){
                sourceUrl = taskDetailById.getContent();
            }else{
                sourceUrl ="";
            }
        }
        String singleResourceFormat = "/api/v1/resource/single?sourceId=%s&userId=%s&sourceUrl=%s";
        // For example sourceId "s1", userId 7 and an empty url give
        // "/api/v1/resource/single?sourceId=s1&userId=7&sourceUrl=".
        String perfectUrl = String.format(singleResourceFormat, sourceId, userId,sourceUrl);
        ZhLog.log("获取资源地址:" + perfectUrl);
        /**
         * 发送 获取资源请求
         */
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, perfectUrl, null, new BaseRequestCallBack<SingleResourceResponseBean>() {
            @Override
            public void successCallBack(SingleResourceResponseBean responseBean) {
                ZhLog.log("获取到资源实体:" + GsonUtil.toJsonStr(responseBean));
                // Only response code 200 proceeds; any other code and message go to
                // downLoadHasError, so the caller can close its dialog.
                if (responseBean.getCode() == 200) {
                    if (downLoadResourceListener != null) {
                        // Fires before the download starts, marking the end of the lookup stage.
                        downLoadResourceListener.getResourceSuccess();
                    }
                    ResourceInfo resourceInfo = responseBean.getData();
                    if (!TextUtils.isEmpty(sourceId)) {
                        // Forces the record to the requested id so later lookups by that id find
                        // it; with no requested id, the server's id is reported so the caller can
                        // track it.
                        resourceInfo.setSourceId(sourceId);
                    } else {
                        if (!TextUtils.isEmpty(resourceInfo.getSourceId())) {
                            if (downLoadResourceListener != null) {
                                downLoadResourceListener.resourceChangeUpdateSourceId(resourceInfo.getSourceId());
                            }
                        }

                    }
                    if (!TextUtils.isEmpty(taskId)) {//若 taskId 不为空则赋值到资源对象
                        resourceInfo.setTaskId(taskId);
                    }
                    // The record is not saved yet; it reaches the database only in
                    // doHandDownLoadSuccess once the file has arrived.
                    downLoadResource(resourceInfo, downLoadResourceListener);//下载资源
                } else {
                    if (downLoadResourceListener != null) {
                        downLoadResourceListener.downLoadHasError(responseBean.getCode(), responseBean.getMsg());//获取资源也要联动关闭弹出框并提示失败
                    }
                }
            }

            @Override
            public void failedCallBack(int errorCode, String msg) {
                if (downLoadResourceListener != null) {
                    downLoadResourceListener.downLoadHasError(errorCode, msg);

                }
            }
        });
    }

    /**
     * 下载成功处理逻辑 数据库存储数据 和本地资源文件解压缩操作
     * @param localPath
     * @param zipUrl
     * @param resourceInfo
     * @param downLoadResourceListener
     */
    public void doHandDownLoadSuccess(String localPath, String zipUrl, ResourceInfo resourceInfo, ICommDownLoadResourceListener downLoadResourceListener) {
        // A null path or zero-length file fails with code 400 before anything is stored, so no
        // database row ever points at an empty download.
        if (localPath==null||new File(localPath).length() == 0) {
            HLog.e("chf",localPath+" 文件为空");
            if (downLoadResourceListener != null) {
                downLoadResourceListener.downLoadHasError(400, " 文件下载失败，文件为空");
            }
            return;
        }
        // Stores the real saved path, which checkFileHasDownLoad later uses to find the file and
        // to decide whether it is an archive.
        resourceInfo.setDownloadFilePath(localPath);
        ZhLog.log("*******下载成功并保持到本地数据库");
        BuryHelper.setResourceDownloadBury(resourceInfo.getSourceId(),resourceInfo.getType());//资源下载 埋点
        //所有下载到的资源都存储到数据库中
        ResourceInfoDaoHelper.getInstance().insert(resourceInfo);
        //通知资源下载成功
        ContextMessage.sendMsg("notifi_doanload_resource_success",resourceInfo.getSourceId());
        // The task link is written only when a taskId was set, which url-only downloads lack.
        if(!TextUtils.isEmpty(resourceInfo.getTaskId())){
           TaskDetailDaoHelper.getInstance().setTaskDetailRelation(resourceInfo);
        }
        //判断文件是否需要解压缩操作
        boolean needDecode = FilePathCheckToos.getInstance().needDecode(zipUrl);
        if (downLoadResourceListener!=null){
          // Called before any extraction, with the flag, so the listener knows whether decode
          // callbacks will follow.
          downLoadResourceListener.downLoadSuccess(needDecode);
        }
        if (needDecode) {//需要解压缩存储到文件夹
            if (downLoadResourceListener!=null){
                downLoadResourceListener.showDecodeProgress();
            }
            // Takes the text between the last slash and the last dot, e.g. "/dl/abc.zip" gives
            // "abc", so the output folder is the download root plus "abc".
            String title = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.lastIndexOf("."));
            String outDir = FilePathUtil.getDownLoadPath() + title;
            //解压缩需要在子线程去执行
            Flowable.<MsgInfo>create(emitter -> {//需要解压缩
                // A one-element array so the extraction callback can set a flag the enclosing
                // lambda reads afterwards.
                final boolean[] decodeFailed = {false};
                Z7Extractor.extractFile(localPath, outDir, new ExtractCallback() {
                    @Override
                    public void onProgress(String name, long size) {
                        // Type 1 carries progress, type 2 an error message and type 3 completion;
                        // the subscriber below routes on these numbers.
                        emitter.onNext(new MsgInfo(1, name + "  : " + size));
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        decodeFailed[0] = true;
                        emitter.onNext(new MsgInfo(2, message));
                    }
                });
                // Read after extractFile returns, so completion is sent only when no error was
                // reported during extraction.
                if (!decodeFailed[0]) {
                    emitter.onNext(new MsgInfo(3, "解压完成"));
                }
                emitter.onComplete();
            }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(msgInfo -> {
                if (msgInfo.type == 1) {
                    if (downLoadResourceListener!=null){
                        downLoadResourceListener.setDecodeProgressMsg(msgInfo);
                    }
                } else if (msgInfo.type == 2) {//解压缩失败
                    if (downLoadResourceListener!=null){
                        // Failure and completion share one callback; the listener tells them apart
                        // by msgInfo.type.
                        downLoadResourceListener.callBackDecodeSuccessOrFaild(msgInfo);
                    }
                } else if (msgInfo.type == 3) {//解压缩完成处理
                    if (downLoadResourceListener!=null){
                        downLoadResourceListener.callBackDecodeSuccessOrFaild(msgInfo);
                    }
                }
            });
        }


    }


    /**
     * 下载资源
     *
     * @param resourceInfo resourceInfo
     */
    protected void downLoadResource(ResourceInfo resourceInfo, ICommDownLoadResourceListener downLoadResourceListener) {
        // Exceptions thrown while preparing or starting the transfer, such as from a null zipUrl,
        // are reported through callBackException rather than downLoadHasError.
        try {
            String zipUrl = resourceInfo.getZipUrl();//资源下载地址
            String name = zipUrl.substring(zipUrl.lastIndexOf("/") + 1);
            ZhLog.log("***zipUrl:" + zipUrl + "    name:" + name);
            if (!TextUtils.isEmpty(name)) {
                // Removes every "?!" so it does not end up in the local file name.
                name = name.replace("?!", "");
            }
            String localPath = FilePathUtil.getDownLoadPath() + name;
            ZhLog.logppt("本地路径是:" + localPath);
            StuFtpManager.getInstance().downloadFromTeacher(localPath, "ztktv4_resource", zipUrl, true, new StuFtpManager.BaseFtpDownloadCallBack() {
                @Override
                public void onSuccess(String localPath) {
                    // localPath here is the path reported by the downloader, which may differ from
                    // the requested one; later checks use this reported path.
                    doHandDownLoadSuccess(localPath, zipUrl, resourceInfo,downLoadResourceListener);
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    super.onFailed(errorCode, msg);
                    // This error code only shows a short toast, and downLoadHasError is not called
                    // for it.
                    if (errorCode == 107001301) {
                        ToastUtils.showShort("取消下载成功");
                    } else {
                        if (downLoadResourceListener != null) {
                            downLoadResourceListener.downLoadHasError(errorCode, msg);
                        }
                    }

                }

                @Override
                public void onProgress(int currentIndex, double totoalSize, double indexSize, String msg) {
                    super.onProgress(currentIndex, totoalSize, indexSize, msg);
                    // Converts bytes to a whole percentage, e.g. 250 of 1000 gives 25; the cast
                    // drops the fraction.
                    int progrss = (int) ((indexSize * 100) / totoalSize);
                    if (downLoadResourceListener != null) {
                        downLoadResourceListener.downLoadProgress(progrss);
                    }

                }

                @Override
                public void startDownload(XHDownloadOkHttpProxy downloadOkHttpProxy, int totoalSize) {
                    super.startDownload(downloadOkHttpProxy, totoalSize);
                    // Stored so stopDownLoad can cancel the transfer that is now running.
                    xhDownloadOkHttpProxy = downloadOkHttpProxy;

                    if (downLoadResourceListener != null) {
                        downLoadResourceListener.showDownLoadDialog(totoalSize);//弹出进度弹窗
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            if (downLoadResourceListener != null) {
                downLoadResourceListener.callBackException(e.getMessage());//返回异常消息
            }
        }
    }


    /**
     * 停止下载
     */
    public void stopDownLoad() {
        // Cancels only the most recently started download; when none has started, it only logs.
        if (xhDownloadOkHttpProxy != null) {
            xhDownloadOkHttpProxy.cancel();
        } else {
            ZhLog.log("停止下载失败，对象为空");
        }
    }


}

/*
 * Coordinates micro-lesson recording for one classroom: it saves a screenshot into a per-classroom
 * folder for cropping into an album, opens the desktop recording dialog, previews files, and, once
 * a recording finishes, uploads it and either creates a desk task or hands the result back to the
 * page that asked. init, or setDeskId calling it when initSuccess is false, must run before the
 * recording entry points act, and clearAll undoes its registrations. Pages register an
 * OnRecordListener keyed by their Activity's simple class name, and each lookup goes through the
 * current Activity's class name. The isAddToImg flag decides whether an upload result goes to that
 * listener or into task creation.
 */
package com.xh.microclass;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.ftp.FtpManager;
import com.xh.microclass.assist.RecordAssist;
import com.xh.microclass.mp4.RecordMp4Manager;
import com.xh.microclass.receiver.RecordFinishReceiver;
import com.xh.microclass.restore.MicroClassRestoreManager;
import com.xh.microclass.restore.strategy.OnRecordClassHelper;
import com.xh.requestbean.CreateResRequestBean;

import frame.listener.ActivityLifecycleCallbacksAdapter;
import frame.toast.UnifiedToast;
import frame.utils.BitmapUtil;
import frame.utils.FileSizeUtil;
import frame.utils.FileUtil;
import frame.utils.MemInfoUtil;
import frame.utils.UuidUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:桌面、视频、合成微课调度中心
 */
public class RecordManager {


    /**
     * Base name of the screenshot file; toRecordGet always writes IMG_TEMP + ".jpg" into
     * mFileBasePath, so each capture overwrites the previous one.
     */
    public static final String IMG_TEMP = "img_temp";
    public static final String PLAY_RECORD_FILE_NAME = "play_record_temp.txt";
    /**
     * Used both as the prefix of the per-classroom folder in init and as the share-directory name
     * passed to FtpManager.justCopyFile.
     */
    public static final String RECORD_TEMP = "record";//微课文件夹
    private static final String TAG = "RecordManager";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile RecordManager instance;
    private String classroomId;
    private long userId;
    private RecordFinishReceiver recordFinishReceiver;
    /**
     * One listener per Activity class, keyed by getSimpleName(); created lazily in
     * addOnRecordListener and set to null by clearAll, after which every lookup returns null.
     */
    private Map<String, OnRecordListener> onRecordListenerMap;
    /**
     * Non-null only between init and clearAll; startPicRecord, startDeskRecord and the lifecycle
     * callback check it before use.
     */
    private RecordAssist mRecordAssist;
    private Application mApplication;
    /**
     * Built in init as the base path + separator + "record_" + classroomId, e.g. classroom "42"
     * gives ".../record_42".
     */
    private String mFileBasePath;
    /**
     * Set true by startPicRecord and false by startDeskRecord and insertAndUpLoadResource;
     * endRecord recomputes it for current-version records. The upload callbacks in sendToNet read
     * the field when they run, not when the upload started.
     */
    private boolean isAddToImg;//判断微课是否来源于添加到图集

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * from each creating one.
     */
    public static RecordManager getInstance() {
        if (instance == null) {
            synchronized (RecordManager.class) {
                if (instance == null) {
                    instance = new RecordManager();
                }
            }
        }
        return instance;
    }

    private RecordManager() {
    }

    /**
     * 初始化
     *
     * @param context      上下文
     * @param classroomId  课堂id
     */
    private boolean initSuccess;
    /**
     * Registers a receiver and lifecycle callbacks each time it runs; calling it again without
     * clearAll in between leaves the earlier registrations in place. Sets initSuccess first, and
     * clearAll resets it, so setDeskId triggers this once per init/clearAll cycle.
     */
    public void init(Activity context, long userId, String classroomId) {
        initSuccess=true;
        this.classroomId = classroomId;
        this.userId = userId;
        MicroClassRestoreManager.newInstance().init(classroomId);//初始化本地还未生成记录的信息
        //初始化广播
        recordFinishReceiver = new RecordFinishReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(RecordFinishReceiver.RECORD_RECEIVER_ACTION);
        // Registered with the application-wide context from Utils; clearAll unregisters it with
        // the same context.
        recordFinishReceiver.registerReceiver(Utils.getContext(), filter);
        //初始化插件播放管理类
        RecordPlayManager.getInstance().init(classroomId);
        //初始化写入辅助类
        mRecordAssist = new RecordAssist(classroomId, userId);
        // For classroom "42" this gives the base path + separator + "record_42", the same folder
        // RecordPlayManager builds for that classroom.
        mFileBasePath = FilePathUtil.getZalneRexFileBasePath() + File.separator + RECORD_TEMP + "_" + classroomId;//场景文件夹 ..同时作为临时目录使用
        FileUtil.initHideDirectory(mFileBasePath);
        Log.d(TAG, "init: mFileBasePath = " + mFileBasePath);
        //注册生命周期监听
        mApplication = context.getApplication();
        // These callbacks are unregistered in clearAll through the Application saved on the line
        // above.
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        //初始化RecordMp4Manager
        RecordMp4Manager.getInstance().init(context);
    }

    /**
     * app生命周期监听
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityDestroyed(Activity activity) {
            if (mRecordAssist != null) {
                mRecordAssist.onActivityDestroy(activity);
            }
        }
    };

    /**
     * 添加图片到图集
     *
     * @param context     上下文
     * @param name        名字
     * @param sourceFrom  图片来源
     */
    public void startPicRecord(Activity context, String tag, String taskId, int position, String name, int sourceFrom, long answerId, int stuId) {
        // Set before capturing so that a later upload of this recording returns its URL to the
        // page's listener instead of creating a desk task.
        isAddToImg = true;
        if (mRecordAssist != null) {
            // A non-empty path comes back only when this Activity has a registered listener that
            // returns a bitmap; otherwise the enterImmediate branch runs with an empty image path.
            String imgPath = getInstance().toRecordGet(context);//获取截屏
            if (!TextUtils.isEmpty(imgPath)) {//直接跳转裁切图片
                mRecordAssist.cropEnter(context, imgPath, false, tag, taskId, position, name, sourceFrom, answerId, stuId);
            } else {//需要先做截屏
                mRecordAssist.enterImmediate(context, "", false, tag, taskId, position, name, sourceFrom, answerId, stuId);
            }
        }
    }

    /**
     * 桌面合成微课开启
     */
    public void startDeskRecord() {
        //可用空间不足500Mb时提示
        double remainMb = FileSizeUtil.formatFileSize(MemInfoUtil.getAvailableSDMemorySize(), 3);
        Log.d(TAG, "startDeskRecord: remainMb: " + remainMb);
        // tipMsg stays null when 500 or more is available, e.g. 420.5 yields the warning text and
        // 800 yields null.
        String tipMsg = remainMb < 500 ? "请注意，您的平板可用内存已小于500Mb！" : null;
        // The dialog is hosted by whatever Activity AppManager reports as current, not by a
        // caller-supplied one.
        BaseActivity context = AppManager.getAppManager().currentActivity();
        isAddToImg = false;
        if (mRecordAssist != null) {
            boolean mp4Permission = RecordMp4Manager.getInstance().hasMp4Permission();
            mRecordAssist.showDefaultTipDialog(context, tipMsg, mp4Permission, "桌面");
        }
    }

    /**
     * 微课预览
     *
     * @param context
     * @param filePath 文件路径
     */
    public boolean previewRecord(Context context, String filePath) {
        //排除优课端上课中不让播放微课
        if (!RoleJudgmentHelper.getInstance().isYunKeTangApp()) {//上课中
            // Outside the YunKeTang app role, playback is refused during class; the toast is shown
            // and true is returned as already handled.
            if (UpClassStateHelper.isUpClass()) {
                ToastUtils.showShortSafe("上课中暂不能播放微课!");
                return true;
            }
        }
        //前置处理：插件播放
        if (OnRecordClassHelper.getInstance().doMicroClassPlay(filePath)) {
            return true;
        }
        //直接播放
        return RecordPlayManager.getInstance().previewRecord(context, filePath);
    }

    /**
     * 直接插入图集并且上传
     *
     * @param name
     * @param cwpPath
     * @param time
     */
    public void insertAndUpLoadResource(String name, String cwpPath, int time) {
        MicroClassRestoreManager newInstance = MicroClassRestoreManager.newInstance();
        // A fresh UUID is the business id that later identifies this restore record in updateName
        // and deleteRestoreBean.
        String bussinessId = UuidUtil.genUUID();
        int currentType = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition();
        // currentType and isCurrentClass both come from the same view-pager position: position 0
        // gives type 0 and true, position 1 gives type 1 and false.
        boolean isCurrentClass = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0;
        // The callback receives the stored record as JSON, writes the cwp path and time into it,
        // and only then starts the upload.
        newInstance.addRestoreAndReturnJson(bussinessId, "", currentType, isCurrentClass,
                name, 1, 0L, 0, insertBeanJson -> {
                    MicroRestoreEntity updateRecordLesson = newInstance.updateRecordLesson(cwpPath, "", time, insertBeanJson);
                    // Cleared so that sendToNet's success branch creates a desk task rather than
                    // returning the URL to a listener.
                    isAddToImg = false;
                    // Posted to the main handler because sendToNet shows a progress dialog; the
                    // Activity is read when the runnable runs.
                    Utils.sHandler.post(() -> sendToNet(AppManager.getAppManager().currentActivity(), updateRecordLesson));
                });
    }

    /**
     * 合成微课+mp4文件
     *
     * @param filePath
     * @param mp4Path  不为空则是视频微课
     * @param time
     * @param insertBeanJson
     */
    public void endRecord(String filePath, String mp4Path, int time, String insertBeanJson) {
        // Merges the finished file paths and duration into the restore record described by
        // insertBeanJson and returns the updated entity.
        MicroRestoreEntity updateRecordLesson = MicroClassRestoreManager.newInstance().updateRecordLesson(filePath, mp4Path, time, insertBeanJson);
        // Current-version records from another classroom stop here; for this classroom tag 1 means
        // a desk recording, e.g. tag 1 gives isAddToImg false and goes to dealDeskTaskIfRestore,
        // any other tag goes to the album path. Old-version records keep the flag from the last
        // start call.
        if (!updateRecordLesson.isOldVersion()) {
            if (!updateRecordLesson.isCurrentClass()) {//不是当前课堂的不处理
                return;
            } else {
                isAddToImg = updateRecordLesson.getTag() != 1;
            }
        }

        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        if (isAddToImg) {
            // Resolved through the current Activity's class name, so the page that registered must
            // still be on top for the upload to start.
            OnRecordListener recordListener = getRecordListener(currentActivity);
            if (recordListener != null) {//有监听才上传，没有就只存在不上传
                sendToNet(currentActivity, updateRecordLesson);
            }
        } else {
            dealDeskTaskIfRestore(currentActivity, updateRecordLesson);
        }
    }

    private void dealDeskTaskIfRestore(BaseActivity currentActivity, MicroRestoreEntity updateRecordLesson) {
        //判断是否有重启并且接受广播是同一个课堂且存进数据库，是的话拿本地数据发送
        if (!MicroClassRestoreManager.newInstance().isRestore(updateRecordLesson)) {
            HLog.i(TAG, "同一个课堂，应用未被杀死，去判断是否有mp4进行创建微课");
            mRecordAssist.showNameDialog(currentActivity, updateRecordLesson.getName(), name -> {
                if (!TextUtils.isEmpty(updateRecordLesson.getMp4Path())) {//有视频
                    //把本地所有信息都存入内存，生成mp4Entity
                    RecordMp4Manager.getInstance().addVideoPath(updateRecordLesson.getFilePath(), updateRecordLesson.getMp4Path(), name, updateRecordLesson.getTime(), true);
                    // The restore entry is removed once RecordMp4Manager holds the paths.
                    deleteRestoreDb(updateRecordLesson);
                    RecordMp4Manager.getInstance().showMicroClassDialog(currentActivity);
                } else {
                    // The chosen name is written to both the entity and the restore store before
                    // upload, so sendToDeskTaskNotMp4 sends it as the file name.
                    updateRecordLesson.setName(name);
                    MicroClassRestoreManager.newInstance().updateName(updateRecordLesson.getBussinessId(), name);
                    sendToNet(currentActivity, updateRecordLesson);
                }
            });
        } else {//有重启，存在mp4，则加到内存
            if (!TextUtils.isEmpty(updateRecordLesson.getMp4Path())) {
                HLog.i(TAG, "有重启并且接受广播是同一个课堂且mp4不为空，那么加入里面去");
                RecordMp4Manager.getInstance().addVideoPath(updateRecordLesson.getFilePath(), updateRecordLesson.getMp4Path(), updateRecordLesson.getName(), updateRecordLesson.getTime(), false);
                deleteRestoreDb(updateRecordLesson);
            }
        }
    }

    private void deleteRestoreDb(MicroRestoreEntity updateRecordLesson) {
        // Always passes false for both flags; sendToDeskTaskNotMp4 calls deleteRestoreBean with
        // true as the first flag.
        MicroClassRestoreManager.newInstance().deleteRestoreBean(updateRecordLesson, false, false);//本地清除
    }

    /**
     * 重新上传
     *
     * @param registerActivity
     * @param filePath            文件路径
     * @param fileUrl             已上传的url
     */
    public void reSendToNet(Activity registerActivity, String filePath, String fileUrl) {
        // Looked up once before uploading, so the result goes to this listener even if another
        // page is on top when the upload finishes.
        OnRecordListener recordListener = getRecordListener(registerActivity);
        // An existing URL means nothing is uploaded; the listener gets that URL at once.
        if (!TextUtils.isEmpty(fileUrl)) {//fileUrl不为空：直接返回
            if (recordListener != null) {
                recordListener.onReSend(filePath, fileUrl);
            }
        } else {//fileUrl为空,继续上传
            // The progress dialog is shown only on the upload branch and hidden in both callbacks.
            CommonDialogHelper.getInstance().showProgress(false);
            if (!TextUtils.isEmpty(filePath)) {
                HttpBaseUpload.httpUpload("http://files.example/file/upload/CA104004", filePath, new RequestCallBack.UploadListener() {
                    @Override
                    public void onProgress(double progress) {
                    }

                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        // After a successful upload the local file is also copied to the
                        // RECORD_TEMP share directory before the listener gets the new URL.
                        CommonDialogHelper.getInstance().hideProgress();
                        //上传到盒子共享目录
                        FtpManager.getInstance().justCopyFile(RECORD_TEMP, filePath, fileNetUrl);
                        //执行返回结果
                        if (recordListener != null) {
                            recordListener.onReSend(filePath, fileNetUrl);
                        }
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        CommonDialogHelper.getInstance().hideProgress();
                        if (recordListener != null) {
                            // Failure is reported as a null URL, matching the onReSend contract.
                            recordListener.onReSend(filePath, null);
                        }
                    }
                });
            }
        }
    }

    /**
     * 上传文件到服务器
     */
    private void sendToNet(Activity activity, MicroRestoreEntity updateRecordLesson) {
        final String filePath = updateRecordLesson.getFilePath();
        // Narrowed to int because the listener's onResult takes an int duration.
        final int time = (int) updateRecordLesson.getTime();
        // Used by the no-network and failure paths; the success path looks the listener up again
        // when it runs.
        OnRecordListener recordListener = getRecordListener(activity);
        //无网络
        if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
            if (isAddToImg) {
                if (recordListener != null) recordListener.onResult(filePath, null, time);
            } else {
                ToastUtils.showShort("暂无网络");
            }
            return;
        }
        //上传到服务器
        CommonDialogHelper.getInstance().showProgress(false);
        HttpBaseUpload.httpUpload("http://files.example/file/upload/CA104004", filePath, new RequestCallBack.UploadListener() {
            @Override
            public void onProgress(double progress) {
            }

            @Override
            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                // The desk path stores the uploaded URL on the entity, because
                // sendToDeskTaskNotMp4 reads it as the cwp URL.
                if (!isAddToImg) {//非添加图片到图集,直接发送
                    updateRecordLesson.setFileUrl(fileNetUrl);
                    sendToDeskTaskNotMp4(updateRecordLesson);
                } else {
                    //上传到盒子共享目录
                    FtpManager.getInstance().justCopyFile(RECORD_TEMP, filePath, fileNetUrl);
                    //执行返回结果
                    Utils.sHandler.post(() -> CommonDialogHelper.getInstance().hideProgress());
                    OnRecordListener listener = getRecordListener(activity);
                    if (listener != null) {
                        listener.onResult(filePath, fileNetUrl, time);
                    }
                }
            }

            @Override
            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                //执行返回结果
                Utils.sHandler.post(() -> CommonDialogHelper.getInstance().hideProgress());
                // A failed desk upload only hides the dialog; the restore record is kept.
                if (isAddToImg) {
                    if (recordListener != null) {
                        recordListener.onResult(filePath, null, time);
                    }
                }
            }
        });
    }

    /**
     * 带mp4发送到任务
     *
     * @param onSendDeskListener 发送到任务的结果
     */
    public void sendToDeskTaskContainMp4(long time, String cwpPath, final String cwpUrl, String videoUrl, final String title, OnSendDeskListener... onSendDeskListener) {
        // Classroom, desktop and user ids come from ClassRoomConfig at call time, so the desktop
        // is the one for the current view-pager page.
        Log.d(TAG, "sendToDeskTask: cwpPath: " + cwpPath + " cwpUrl: " + cwpUrl + " videoUrl: " + videoUrl + " title: " + title);
        CreateResRequestBean createResRequestBean = new CreateResRequestBean();
        createResRequestBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());//课堂id
        createResRequestBean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());//桌板id
        createResRequestBean.setFileName(title);//原图名字
        createResRequestBean.setSourceId("");//无来源id
        createResRequestBean.setMediaTime(time);//微课时间
        createResRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());//用户id
        createResRequestBean.setCwpUrl(cwpUrl);
        createResRequestBean.setVideoUrl(videoUrl);
        createResRequestBean.setType(1);
        CreateTaskHelper.getInstance().createTask(10, createResRequestBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                // Only the first listener of the varargs is notified; a null or empty array is
                // skipped.
                if (onSendDeskListener != null && onSendDeskListener.length > 0)
                    onSendDeskListener[0].onResult(true, "发送任务成功");
                Utils.sHandler.post(() -> CommonDialogHelper.getInstance().hideProgress());
                if (taskDetail != null) {
                    // Copies the cwp file into the "ztktv4_resource" share directory and saves the
                    // returned local path with the task's source id.
                    String path = FtpManager.getInstance().copyToShareDir("ztktv4_resource", cwpPath, cwpUrl);
                    //把插件数据信息保存至本地
                    ResourceInfoDaoHelper.getInstance().insertResource(taskDetail.getSourceId(), cwpUrl, path, title);
                }
            }

            @Override
            public void createTaskFailed(int code, String msg) {
                if (onSendDeskListener != null && onSendDeskListener.length > 0)
                    onSendDeskListener[0].onResult(false, "发送任务失败");
                // On failure the dialog is hidden directly, while the success path posts the hide
                // to the main handler.
                CommonDialogHelper.getInstance().hideProgress();
                UnifiedToast.showError(msg);
            }
        });
    }

    /**
     * 普通形式发送到任务
     */
    private void sendToDeskTaskNotMp4(MicroRestoreEntity updateRecordLesson) {
        // Unlike sendToDeskTaskContainMp4 no video URL is set, and the cwp URL is the one
        // sendToNet stored on the entity.
        String filePath = updateRecordLesson.getFilePath();
        CreateResRequestBean createResRequestBean = new CreateResRequestBean();
        createResRequestBean.setClassroomId(ClassRoomConfig.getInstance().getClassRoomId());//课堂id
        createResRequestBean.setDesktopId(ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition());//桌板id
        createResRequestBean.setFileName(updateRecordLesson.getName());//原图名字
        createResRequestBean.setSourceId("");//无来源id
        createResRequestBean.setMediaTime(updateRecordLesson.getTime());//微课时间
        createResRequestBean.setUserId(ClassRoomConfig.getInstance().getUserId());//用户id
        createResRequestBean.setCwpUrl(updateRecordLesson.getFileUrl());//cwpurl
        createResRequestBean.setType(1);
        CreateTaskHelper.getInstance().createTask(10, createResRequestBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                // Posted because createTaskSuccess may not run on the main thread while the
                // dialogs are UI.
                Utils.sHandler.post(() -> {
                    CommonDialogHelper.getInstance().hideProgress();
                    if (mRecordAssist != null) {
                        mRecordAssist.dismissEditDialog();
                    }
                });
                //上传到盒子共享目录
                String path = FtpManager.getInstance().justCopyFile(RECORD_TEMP, filePath, updateRecordLesson.getFileUrl());
                if (taskDetail != null) {
                    //把插件数据信息保存至本地
                    ResourceInfoDaoHelper.getInstance().insertResource(taskDetail.getSourceId(), updateRecordLesson.getFileUrl(), path, updateRecordLesson.getName());
                }
                // The restore record is removed only after the task exists; a failed task creation
                // keeps it for a later attempt.
                MicroClassRestoreManager.newInstance().deleteRestoreBean(updateRecordLesson, true, false);
            }

            @Override
            public void createTaskFailed(int code, String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                UnifiedToast.showError(msg);
            }
        });
    }

    /**
     * 资源清除
     */
    public void clearAll() {
        // After this, initSuccess is false and mRecordAssist is null, so the recording entry points
        // do nothing until setDeskId or a direct init call initializes again.
        RecordMp4Manager.getInstance().clearAll();
        MicroClassRestoreManager.newInstance().clearAll();
        // The null checks let clearAll run before init or twice in a row without error.
        if (mApplication != null) {
            mApplication.unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
        }
        mApplication = null;
        if (recordFinishReceiver != null) {
            recordFinishReceiver.unregisterReceiver(Utils.getContext());
        }
        recordFinishReceiver = null;
        mRecordAssist = null;
        initSuccess = false;
        if (onRecordListenerMap != null) {
            onRecordListenerMap.clear();
        }
        onRecordListenerMap = null;
        RecordPlayManager.getInstance().clearAll();
    }

    /**
     * 获取屏幕截图
     *
     * @param registerActivity
     * @return 截图保存路径
     */
    public String toRecordGet(Activity registerActivity) {
        // Returns null when the Activity is null, has no listener, or the listener returns no
        // bitmap; startPicRecord treats null as needing a capture first.
        if (registerActivity != null) {
            OnRecordListener recordListener = getRecordListener(registerActivity);
            if (recordListener != null) {//有监听
                Bitmap bitmap = recordListener.onGetImg();
                if (bitmap != null) {
                    //存储本地，返回路径
                    BitmapUtil.saveBitmapFile(bitmap, mFileBasePath, IMG_TEMP + ".jpg", 100);
                    // The returned path is built the same way as the save target above.
                    return mFileBasePath + File.separator + IMG_TEMP + ".jpg";
                }
            }
        }
        return null;
    }

    /**
     * 获取页面对应的监听
     * @param registerActivity
     * @return
     */
    private OnRecordListener getRecordListener(Activity registerActivity) {
        // Also null when no listener was ever added or after clearAll set the map to null.
        if (registerActivity == null) {
            return null;
        }
        // Lookup by simple class name means any instance of the same Activity class finds the same
        // listener.
        String simpleName = registerActivity.getClass().getSimpleName();
        return onRecordListenerMap != null ? onRecordListenerMap.get(simpleName) : null;
    }

    /**
     * 按页面类名注册监听
     *
     * @param registerActivity
     */
    public void addOnRecordListener(Activity registerActivity, OnRecordListener onRecordListener) {
        String canonicalName = registerActivity.getClass().getSimpleName();
        if (onRecordListenerMap == null) {
            onRecordListenerMap = new HashMap<>();
        }
        // A second listener for an already registered class is ignored until
        // removeOnRecordListener runs; a null listener is ignored, though the map is still
        // created.
        if (onRecordListener != null && !onRecordListenerMap.keySet().contains(canonicalName)) {
            onRecordListenerMap.put(canonicalName, onRecordListener);
        }
    }

    public void removeOnRecordListener(Activity registerActivity) {
        // Removal is by class name, so any instance of the Activity class removes the shared
        // entry.
        String canonicalName = registerActivity.getClass().getSimpleName();
        if (onRecordListenerMap != null) {
            onRecordListenerMap.remove(canonicalName);
        }
    }

    /**
     * 设置信道，未初始化时先初始化
     *  @param desktopIdPrep
     * @param desktopIdClass
     */
    public void setDeskId(BaseActivity baseActivity, String desktopIdPrep, String desktopIdClass) {
        // Initializes lazily with the classroom and user ids from ClassRoomConfig; the desk ids
        // are forwarded whether or not init ran.
        if (!initSuccess) {
            String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
            init(baseActivity, ClassRoomConfig.getInstance().getUserId(), classRoomId);
        }
        MicroClassRestoreManager.newInstance().setDeskId(desktopIdPrep, desktopIdClass);
    }

    /**
     * @param subject 更新的名字
     */
    public void updateName(String bussinessId, String subject) {
        MicroClassRestoreManager.newInstance().updateName(bussinessId, subject);
    }

    /**
     * Implemented by pages and found by their class name: onGetImg serves toRecordGet, onReSend
     * serves reSendToNet, and onResult serves the album branches of sendToNet.
     */
    public interface OnRecordListener {
        /**
         * 获取截屏
         *
         * @return
         */
        Bitmap onGetImg();


        /**
         * 重新上传结果
         *
         * @param filePath 文件路径
         * @param fileUrl  上传后的url，失败为null
         */
        void onReSend(String filePath, String fileUrl);


        /**
         * 上传结果
         *
         * @param filePath 文件路径
         * @param fileUrl  上传后的url，失败为null
         */
        void onResult(String filePath, String fileUrl, int time);

        /**
         * 当前界面是否可以获取截屏
         * @return
         */
        boolean canGetImg();
    }

    public interface OnSendDeskListener {
        /**
         * Called with true and a success text, or false and a failure text, from
         * sendToDeskTaskContainMp4.
         */
        void onResult(boolean state, String msg);
    }

    /**
     * 获取RecordAssist
     * @return
     */
    public RecordAssist getRecordAssist() {
        // Null before init and after clearAll.
        return mRecordAssist;
    }
}

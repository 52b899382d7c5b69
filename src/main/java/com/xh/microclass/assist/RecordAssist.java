/*
 * Launches an external recording app for a micro-lesson and manages the dialogs that lead up to
 * it. Each entry point first checks that the recorder package is installed. It then asks
 * MicroClassRestoreManager to store a restore record, and in that record's callback builds the
 * launch intent through one of two configAndEnter variants. The activity that most recently opened
 * a dialog is kept in mActivity, so that onActivityDestroy dismisses and drops the dialogs only
 * when that same activity is destroyed.
 */
package com.xh.microclass.assist;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.dbhelper.ResourceInfoDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.base.BaseActivity;
import com.xh.common.constants.CommonConstant;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.imagecrop.ImageCropManager;
import com.xh.microclass.receiver.RecordFinishReceiver;
import com.xh.microclass.restore.MicroClassRestoreManager;
import com.xh.microclass.restore.viewmodel.listener.OnInsertSuccessCallBack;
import com.xh.player.util.CWPVideoUrlUtils;
import com.xh.xhcore.common.http.XHMicroServer;

import frame.dialog.EditDialog;
import frame.dialog.SelectedDialog;
import frame.toast.UnifiedToast;
import frame.utils.AppUtil;
import frame.utils.BitmapUtil;
import frame.utils.UuidUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * 录制管理辅助类
 */
public class RecordAssist {
    public static final String CWP_MAKER_PACKAGE = "com.zalnerex.cwpmaker";
    public static final String CWP_MAKER_CLASS = "com.zalnerex.cwpmaker.MainActivity";
    private static final String RECORD_FILE_DIRECT = "";
    private static final String RECORD_FILE_TEMP_NAME = "record_temp.jpg";
    public static final String COURSE_EXTRA_DATA = "course_extra_data"; //私有数据
    public static final String STICKY_BROADCAST = "courseware_sticky_broadcast"; //启动时保持广播
    private static final String COURSEWARE_TYPE_NONE = "NONE";  //白板录课
    private static final String COURSEWARE_TYPE_IMAGE = "IMAGE";
    public static final String COURSEWARE_TYPE_COURSE = "COURSE";
    private static final String COURSEWARE_TYPE_PPT = "PPT";

    private String tempFileDirPath;
    private SelectedDialog recordPicTipDialog;
    private ConfirmDialog recordDefaultTipDialog;
    private EditDialog recordRenameDialog;
    private String classroomId;
    private long userId;
    private SelectedDialog mSelectCropDialog;
    private Activity mActivity;

    public RecordAssist(String classroomId, long userId) {
        // The base path already ends in a separator, and saveBitmap joins this directory with the
        // fixed temp file name.
        tempFileDirPath = FilePathUtil.getZalneRexFileBasePath() + File.separator;
        this.classroomId = classroomId;
        this.userId = userId;
    }


    /**
     * 默认录课微课，默认提示弹窗
     *
     * @param activity   当前页面
     * @param startTag   点击标记
     * @param tipMsg     提示信息
     * @param videoOrPic 是否支持视频
     */
    public void showDefaultTipDialog(final BaseActivity activity, String tipMsg, final boolean videoOrPic, final String startTag) {
        if (recordDefaultTipDialog != null && recordDefaultTipDialog.isShowing()) {
            recordDefaultTipDialog.dismiss();
        }
        // Remembered so that onActivityDestroy can tell whether the activity being destroyed owns
        // these dialogs.
        mActivity = activity;
        // Any earlier instance was dismissed just above, so at most one default tip dialog is on
        // screen from this helper.
        recordDefaultTipDialog = new ConfirmDialog(activity);
        recordDefaultTipDialog.setTitle("确定录微课吗？")
                .setText(tipMsg)
                .setTextColor(Color.RED)
                .toShow();
        recordDefaultTipDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                // Confirming starts a whiteboard-style recording: a fresh UUID as task id, the
                // configured default page position, an empty task name, no wrong-answer data and
                // redo set to 1. This 10-argument overload passes type 0 to configAndEnter, so
                // courseware_type comes from whether pageInfo is empty.
                enterImmediate(activity, RECORD_FILE_DIRECT, videoOrPic, startTag, UuidUtil.genUUID(), ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition(), "",1, 0, 0);
            }
        });
    }

    /**
     * 重命名弹窗
     *
     * @param activity          当前页面
     * @param recordName        初始化名字
     * @param recordOnSaveClick 保存回调
     */
    public void showNameDialog(BaseActivity activity, String recordName, OnSaveListener recordOnSaveClick) {
        if (recordRenameDialog != null && recordRenameDialog.isShowing()) {
            recordRenameDialog.dismiss();
        }
        mActivity = activity;
        recordRenameDialog = new EditDialog(activity);
        // The 12 passed to setMaxLength below matches the hint text, so the dialog itself caps the
        // typed name.
        recordRenameDialog.setEditText("请输入名称(限12字符)", recordName)
                .setCancel("放弃")
                .setConfirm("保存")
                .setMaxLength(12)
                .setSingleLine(true);
        recordRenameDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                // The listener is called only with the first entered value, and only when the
                // dialog delivered at least one.
                if (recordOnSaveClick != null && msg != null && msg.length > 0) {
                    recordOnSaveClick.onSave(msg[0]);
                }
            }
        });
        // With both cancel and back disabled, the user can leave the dialog only through the save
        // or discard buttons.
        recordRenameDialog.setCancelable(false);
        recordRenameDialog.setBackAble(false);
        recordRenameDialog.toShow();
    }

    /**
     * 消失弹窗
     */
    public void dismissEditDialog() {
        if (recordRenameDialog != null && recordRenameDialog.isShowing()) {
            recordRenameDialog.dismiss();
        }
    }

    /**
     * 保存图片到临时文件，返回文件路径
     */
    public String saveBitmap(Bitmap bitmap) {
        // A null bitmap writes nothing and returns an empty path.
        if (bitmap == null) {
            return "";
        }
        // Saves at quality 100 under a fixed name, so each call overwrites the previous temp
        // image.
        BitmapUtil.saveBitmapFile(bitmap, tempFileDirPath, RECORD_FILE_TEMP_NAME, 100);
        return tempFileDirPath + File.separator + RECORD_FILE_TEMP_NAME;
    }

    public void onActivityDestroy(Activity activity) {
        Log.d("RecordAssist", "onActivityDestroy: activity = " + activity + " mActivity = " + mActivity);
        // A destroy event from any other activity is ignored, so dialogs opened for a newer
        // activity stay up.
        if (mActivity != activity) {
            return;
        }
        //退出去销毁所有弹窗
        if (recordPicTipDialog != null && recordPicTipDialog.isShowing()) {
            recordPicTipDialog.dismiss();
        }
        if (recordDefaultTipDialog != null && recordDefaultTipDialog.isShowing()) {
            recordDefaultTipDialog.dismiss();
        }
        if (recordRenameDialog != null && recordRenameDialog.isShowing()) {
            recordRenameDialog.dismiss();
        }
        if (mSelectCropDialog != null && mSelectCropDialog.isShowing()) {
            mSelectCropDialog.dismiss();
        }
        // Clearing these references drops this helper's hold on the destroyed activity and its
        // dialogs; the next show method creates fresh ones.
        mActivity = null;
        recordPicTipDialog = null;
        recordDefaultTipDialog = null;
        recordRenameDialog = null;
        mSelectCropDialog = null;
    }

    /**
     * 裁剪图片后进入录课
     */
    public void cropEnter(Activity activity, String filePath, boolean videoOrPic, String startTag,
                          String taskId, int position,
                          String taskName, int wrongAnswerSource,
                          long wrongAnswerId, int isRedo) {
        // The cropped image's new path, not the original filePath, becomes the page that the
        // recorder opens.
        ImageCropManager.getInstance().startCrop(activity, filePath, null, true,
                (newPath, tag) -> enterImmediate(activity, newPath, videoOrPic, startTag, taskId, position, taskName, wrongAnswerSource, wrongAnswerId, isRedo));
    }

    /**
     * 进入录课
     *
     * @param activity           当前位置
     * @param pageInfo           图片路径
     * @param videoOrPic         录制视频或者图片
     * @param startTag           点击标记
     * @param wrongAnswerSource  错题来源
     * @param wrongAnswerId      错题 ID
     * @param isRedo             是否是重做
     */
    public void enterImmediate(Activity activity, String pageInfo, boolean videoOrPic, String startTag,
                               String taskId, int position,
                               String taskName, int wrongAnswerSource,
                               long wrongAnswerId, int isRedo) {
        // Without the recorder app only a toast is shown: no restore record is written and nothing
        // is launched.
        if (!AppUtil.isAppInstalled(activity, CWP_MAKER_PACKAGE)) {
            UnifiedToast.showMsg("请先安装录课宝");
        } else {
            // The boolean argument is true only when the configured default view-pager position is
            // 0. The launch happens only after the insert reports success and supplies the stored
            // record as JSON.
            MicroClassRestoreManager.newInstance().addRestoreAndReturnJson(taskId, pageInfo, position,
                    ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0, taskName, wrongAnswerSource, wrongAnswerId, isRedo, new OnInsertSuccessCallBack() {
                        @Override
                        public void insertSuccess(String insertBeanJson) {
                            // Type 0 is never 8, so this path sends either NONE or IMAGE as
                            // courseware_type, depending on whether pageInfo is empty.
                            configAndEnter(insertBeanJson, startTag, pageInfo, videoOrPic, activity, 0);
                        }
                    });
        }
    }

    /**
     * 进入录课
     *
     * @param activity   当前位置
     * @param pageInfo   图片路径
     * @param startTag   点击标记
     * @param wrongAnswerSource  错题来源
     */
    public void enterImmediate(Activity activity, String pageInfo, String startTag, int position, int wrongAnswerSource, String taskName, String mSourceId) {
        if (!AppUtil.isAppInstalled(activity, CWP_MAKER_PACKAGE)) {
            UnifiedToast.showMsg("请先安装录课宝");
        } else {
            // The stored record gets the task name with "2" appended; for example, "Unit1" is
            // saved as "Unit12". A new UUID, wrong-answer id 0 and redo 0 are always used here.
            String newName = taskName + "2";
            MicroClassRestoreManager.newInstance().addRestoreAndReturnJson(UuidUtil.genUUID(), pageInfo, position,
                    ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0,
                    newName, wrongAnswerSource, 0, 0, new OnInsertSuccessCallBack() {
                        @Override
                        public void insertSuccess(String insertBeanJson) {
                            // This goes to the String overload of configAndEnter, which tags the
                            // courseware as COURSE and attaches a video map built from mSourceId.
                            // The video flag is always false on this path.
                            configAndEnter(insertBeanJson, startTag, pageInfo, false, activity, mSourceId);
                        }
                    });
        }
    }

    /**
     * 进入录课
     *
     * @param activity           当前位置
     * @param pageInfo           图片路径
     * @param videoOrPic         录制视频或者图片
     * @param startTag           点击标记
     * @param taskId             任务ID
     * @param position           页数
     * @param taskName           任务名字
     * @param wrongAnswerSource  错题来源
     * @param wrongAnswerId      错题 ID
     * @param redo               是否是重做
     * @param type               提交类型
     */
    public void enterImmediate(Activity activity, String pageInfo, boolean videoOrPic, String startTag,
                               String taskId, int position,
                               String taskName, int wrongAnswerSource,
                               long wrongAnswerId, int redo, int type) {
        if (!AppUtil.isAppInstalled(activity, CWP_MAKER_PACKAGE)) {
            UnifiedToast.showMsg("请先安装录课宝");
        } else {
            MicroClassRestoreManager.newInstance().addRestoreAndReturnJson(taskId, pageInfo, position,
                    ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition() == 0, taskName, wrongAnswerSource, wrongAnswerId, redo, new OnInsertSuccessCallBack() {
                        @Override
                        public void insertSuccess(String insertBeanJson) {
                            // Passing type 8 makes the recorder receive PPT as courseware_type;
                            // any other value falls back to NONE or IMAGE, chosen by pageInfo.
                            configAndEnter(insertBeanJson, startTag, pageInfo, videoOrPic, activity, type);
                        }
                    });
        }
    }

    /**
     * Builds the launch for recording over an existing course resource. Unlike the int overload,
     * courseware_type is always COURSE, and the bundle also carries the URL-to-local-path map from
     * getDownloadMap.
     */
    private void configAndEnter(String insertBeanJson, String startTag, String pageInfo, boolean videoOrPic, Activity activity, String mSourceId) {
        // The work is posted to the shared handler rather than run inline, so it runs on that
        // handler's thread whatever thread delivered the insert callback.
        Utils.sHandler.post(() -> {
            HLog.i("RecordManager", "插入数据库数据：" + insertBeanJson + " 传递文件: " + pageInfo);
            // Stores the start tag paired with the launch time before the recorder starts, so the
            // finish receiver can later relate a result to this launch.
            RecordFinishReceiver.setStartTag(new Pair<String, String>(startTag, String.valueOf(System.currentTimeMillis())));
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(RecordAssist.CWP_MAKER_PACKAGE, RecordAssist.CWP_MAKER_CLASS));
            Bundle bundle = new Bundle();
            bundle.putString("path", pageInfo);
            bundle.putBoolean("extra_video", videoOrPic);
            Log.d("RecordManager", "enterImmediate: imgPath = " + pageInfo + " isStartVideo = " + videoOrPic + " exist = " + (TextUtils.isEmpty(pageInfo) ? "" : new File(pageInfo).exists()));
            bundle.putString("courseware_type", RecordAssist.COURSEWARE_TYPE_COURSE);
            bundle.putString("upload_broadcast_receiver", RecordFinishReceiver.RECORD_RECEIVER_ACTION);
            // The restore record JSON and the finish-broadcast action travel in the bundle, so the
            // recorder can report back through RecordFinishReceiver.
            bundle.putBoolean(STICKY_BROADCAST, true);
            bundle.putString(COURSE_EXTRA_DATA, insertBeanJson);
            bundle.putString("lyk_server_ip", XHMicroServer.getInstance().getActualIp(CommonConstant.APP_SERVICE_ID, CommonConstant.CLASS_ID));
            // 拿到文件路径
            HashMap<String, String> downLoadMap = getDownloadMap(mSourceId);
            bundle.putSerializable("videoUrlPathMap", downLoadMap);
            intent.putExtras(bundle);
            // CLEAR_TASK together with NEW_TASK starts the recorder in a fresh task and clears any
            // activities already in that task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        });
    }

    /**
     * Maps each video URL named by the resource's downloaded courseware to the local path it would
     * be stored under. The result is an empty map when the resource is missing, has no download
     * path, or lists no videos.
     */
    private HashMap<String, String> getDownloadMap(String mSourceId) {
        HashMap<String, String> downLoadMap = new HashMap<>();
        ResourceInfo resourceById = ResourceInfoDaoHelper.getInstance().getResourceById(mSourceId);
        if (resourceById != null) {
            String downloadFilePath = resourceById.getDownloadFilePath();
            if (!TextUtils.isEmpty(downloadFilePath)) {
                // Takes the file name without its extension. For "/d/x/lesson.cwp", nameStart is 5
                // and dotIndex is 11, giving "lesson". For "/d/x/lesson", dotIndex is -1, below
                // nameStart, so the rest of the string is used.
                int nameStart = downloadFilePath.lastIndexOf("/") + 1;
                int dotIndex = downloadFilePath.lastIndexOf(".");
                String substring = downloadFilePath.substring(nameStart, dotIndex >= nameStart ? dotIndex : downloadFilePath.length());
                String videoDownPath = FilePathUtil.getDownLoadPath() + substring;
                //拿到所有视频路径
                List<String> videosList = CWPVideoUrlUtils.getVideoUrlsList(videoDownPath);
                if (videosList != null && videosList.size() > 0) {
                    for (String url : videosList) {
                        String fileName = Uri.parse(url.substring(url.lastIndexOf("/"))).getPath();
                        String realPath = FilePathUtil.getCloudBeanDownloadPath(fileName);
                        // Duplicate URLs in the list collapse to a single entry, since the map is
                        // keyed by URL.
                        downLoadMap.put(url, realPath);
                    }
                }
            }
        }
        return downLoadMap;
    }

    /**
     * Builds the launch for image, whiteboard or PPT recordings. It carries no video map, and
     * courseware_type is chosen from type and pageInfo.
     */
    private void configAndEnter(String insertBeanJson, String startTag, String pageInfo, boolean videoOrPic, Activity activity, int type) {
        Utils.sHandler.post(() -> {
            HLog.i("RecordManager", "插入数据库数据：" + insertBeanJson);
            RecordFinishReceiver.setStartTag(new Pair<String, String>(startTag, String.valueOf(System.currentTimeMillis())));
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(RecordAssist.CWP_MAKER_PACKAGE, RecordAssist.CWP_MAKER_CLASS));
            Bundle bundle = new Bundle();
            bundle.putString("path", pageInfo);
            bundle.putBoolean("extra_video", videoOrPic);
            Log.d("RecordManager", "enterImmediate: imgPath = " + pageInfo + " isStartVideo = " + videoOrPic + " exist = " + (TextUtils.isEmpty(pageInfo) ? "" : new File(pageInfo).exists()));
            // Type 8 always gives PPT. Otherwise an empty pageInfo gives NONE and a non-empty one
            // gives IMAGE, so a cropped or saved picture opens as an image page.
            bundle.putString("courseware_type", 8 == type ? RecordAssist.COURSEWARE_TYPE_PPT : (TextUtils.isEmpty(pageInfo) ? RecordAssist.COURSEWARE_TYPE_NONE : RecordAssist.COURSEWARE_TYPE_IMAGE));
            bundle.putString("upload_broadcast_receiver", RecordFinishReceiver.RECORD_RECEIVER_ACTION);
            bundle.putBoolean(STICKY_BROADCAST, true);
            bundle.putString(COURSE_EXTRA_DATA, insertBeanJson);
            bundle.putString("lyk_server_ip", XHMicroServer.getInstance().getActualIp(CommonConstant.APP_SERVICE_ID, CommonConstant.CLASS_ID));
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        });
    }

    /**
     * 保存回调
     */
    public interface OnSaveListener {
        /**
         * Receives the name exactly as entered in the rename dialog; the 12-character cap is the
         * only limit the dialog applies.
         */
        void onSave(String recordName);
    }

}

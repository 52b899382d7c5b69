/*
 * Collects log files into a zip, uploads it, and then posts the returned file URL with the user's
 * identity to a feedback endpoint. One instance held by a nested holder keeps state between calls.
 * That state is a busy flag, a two-minute cooldown timestamp, the extra paths to include and a
 * one-shot listener. uploadLog zips the files on a background task, uploads the zip in onResult,
 * and on success deletes the zip and calls report. The upload callbacks are posted to a
 * main-thread handler, so the busy flag and listener are changed from there.
 */
package com.xh.business_module.log;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.xh.business_module.R;
import com.xh.business_module.app.BusinessApp;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadOkHttpProxy;
import com.xh.xhcore.common.http.strategy.xh.upload.XHUploadProxy;
import com.xh.xhcore.common.util.DensityUtil;

import frame.utils.FileUtil;

import io.agora.rtc.internal.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

public class LogReportHelper {

    public static LogReportHelper getInstance() {
        return Holder.helper;
    }

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization once, so every caller shares one helper.
     */
    private static class Holder {
        static LogReportHelper helper = new LogReportHelper();
    }

    /**
     * Paths added here stay for every later upload, and the set ignores a path that is added
     * twice.
     */
    private Set<String> customPath = new HashSet<>();
    private boolean isUploading;

    public void addLogPath(String path) {
        customPath.add(path);
    }

    public void uploadLog(Listener listener) {
        // The listener is stored before the busy and cooldown checks. If this call is refused, it
        // stays set until an upload reaches onSuccess or onFailed, which notify it and then clear
        // it.
        this.listener = listener;
        uploadLog("");
    }

    public void uploadLog() {
        uploadLog("");
    }

    private long lastReportTime;
    private Listener listener;

    public void uploadLog(@Nullable String logName) {
        if (isUploading) {
            return;
        }
        // at most one upload every two minutes
        long now = System.currentTimeMillis();
        long unit = now - lastReportTime;
        if (unit < 120_000L) {
            ToastUtils.showShortSafe("请在" + (120 - unit / 1000L) + "秒后上传");
            return;
        }
        // The timestamp is taken when the upload starts, not when it succeeds, so a failed upload
        // still starts the two-minute wait.
        lastReportTime = now;
        // This flag is cleared only in the upload callbacks, so calls made while it is set return
        // with no message.
        isUploading = true;
        long start = System.currentTimeMillis();
        HLog.i("chf", "开始日志上报");
        new AbstractRxAsyncTask<String>() {

            @Override
            protected String call() {
                boolean isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
                // A set is used so that a custom path matching a fixed log path is zipped only
                // once.
                Set<String> logs = new HashSet<>();
                String logPath = FilePathUtil.getOperationLogPath() + "/operlog.txt";
                String innerLogPath = FilePathUtil.getOperationLogPath() + "/operlog.1.txt";
                File logCatFolder = new File(FilePathUtil.getZalneRexPath(), "log");
                if (!logCatFolder.exists()) {
                    logCatFolder.mkdirs();
                }
                // The names include the application package name and are resolved under the log
                // folder, which is created here if it does not exist.
                String logCatPath = "catch#" + BusinessApp.getXhBaseApplication().getPackageName() + "#.log";
                String logCatInnerPath = "catch#" + BusinessApp.getXhBaseApplication().getPackageName() + "#.log.1";
                logs.add(logPath);
                logs.add(innerLogPath);
                logs.add(logCatFolder + "/" + logCatPath);
                logs.add(logCatFolder + "/" + logCatInnerPath);
                // Teacher clients add one RTC log file. Student clients add their RTC log plus
                // every regular file in the base folder whose name starts with "Agora".
                if (isTeacher) {
                    logs.add(FilePathUtil.getZalneRexFileBasePath() + "/tea_agora-rtc.log");
                } else {
                    logs.add(FilePathUtil.getZalneRexFileBasePath() + "/stu_agora-rtc.log");
                    File[] files = new File(FilePathUtil.getZalneRexFileBasePath()).listFiles();
                    if (files != null) {
                        for (File file: files) {
                            if (file.isFile() && file.getName().startsWith("Agora")) {
                                logs.add(file.getAbsolutePath());
                            }
                        }
                    }
                }
                logs.addAll(customPath);
                String zipName = logName;
                // With no name given, the zip is named userId_yyyyMMdd_HH.zip, so all uploads
                // within one clock hour share a name.
                if (TextUtils.isEmpty(zipName)) {
                    String userId = isTeacher ?
                            ClassRoomConfig.getInstance().getUserId() + "" : StudentClassRoomConfig.getInstance().getStudentId()+ "";
                    zipName = userId
                            + "_"
                            + new SimpleDateFormat("yyyyMMdd_HH").format(new Date())
                            + ".zip";
                }
                File logZip = new File(FilePathUtil.getZalneRexPath(), zipName);
                // An existing zip with the same name is deleted first, so a second upload in the
                // same hour replaces the earlier archive.
                if (logZip.exists()) {
                    logZip.delete();
                }
                // The set is copied into an array in its iteration order, with index running from
                // 0 to logs.size() − 1.
                File[] files = new File[logs.size()];
                int index = 0;
                for (String item: logs) {
                    files[index++] = new File(item);
                }
                HLog.i("chf", "logs to report " + logs.toString());
                FileUtil.zipFiles(files, logZip);
                // The absolute zip path becomes the argument of onResult, which is where the
                // network upload starts.
                return logZip.getAbsolutePath();
            }

            @Override
            protected void onResult(String path) {
                httpUploadNativeUseLocalName("http://upload-server.example/XHFileServer/file/upload/CA104004",
                        path, new RequestCallBack.UploadListener() {
                            @Override
                            public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                                isUploading = false;
                                // The local zip is deleted only after a successful upload; after a
                                // failure it stays on disk.
                                FileUtil.deleteFile(path);
                                HLog.i("chf", "日志上传成功 " + (System.currentTimeMillis() - start) + "ms " + fileNetUrl);
                                // The uploaded file URL goes to report, which posts it to the
                                // feedback endpoint. The listener is then told the upload
                                // completed, always with an empty string, and cleared so it fires
                                // only once.
                                report(fileNetUrl, listener);
                                if (listener != null) {
                                    listener.onUploadComplete("");
                                    listener = null;
                                }
                            }

                            @Override
                            public void onProgress(double progress) {

                            }

                            @Override
                            public void onFailed(String reqFlag, int errorCode, String errorStr) {
                                isUploading = false;
                                HLog.i("chf", "日志上传失败");
                                ToastUtils.showShortSafe("日志上传失败");
                                // A failed upload leaves the cooldown timestamp set, so a retry
                                // within two minutes is refused.
                                if (listener != null) {
                                    listener.onUploadComplete("");
                                    listener = null;
                                }
                            }
                        });

            }
        }.execute();
    }

    public interface Listener {
        void onUploadComplete(String logUrl);
    }

    /**
     * Uploads the file at localPath through the OkHttp-based upload proxy and converts its success
     * or failure into the onSuccess or onFailed call of the given UploadListener.
     */
    private static void httpUploadNativeUseLocalName(String url, final String localPath, final RequestCallBack.UploadListener listener) {
        HLog.d("LogReportHelper", "httpUploadNative: url = " + url + " localPath = " + localPath);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(localPath)) {
            return;
        }

        XHUploadOkHttpProxy okHttpProxy = (XHUploadOkHttpProxy) XHUploadProxy.createOkHttp()
                .setLocalPath(localPath).setUrl(url).setExchangeToMainThread(true);
        // The extra path list, holding the single entry "yktlog", is passed to the proxy together
        // with the upload request.
        okHttpProxy.setAliyunExtraPath(new ArrayList<String>() {{
            add("yktlog");

        }}).setCallback(new XHRequestCallBack.XHUploadCallBack() {
            @Override
            public void success(int reqId, final String filePath) {
                HLog.d("LogReportHelper", "IDC上传成功: filePath = " + filePath + " listener = " + listener);
                // Both results are posted through Utils.sHandler, which is why uploadLog's
                // callbacks can change isUploading and listener without their own thread handoff.
                Utils.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onSuccess("", "", filePath, "");
                    }
                });
            }

            @Override
            public void failed(final int code, final String msg) {
                HLog.e("LogReportHelper", "IDC上传失败: code = " + code + " msg = " + msg);
                Utils.sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onFailed("", code, msg);
                    }
                });
            }
        });
        // These two headers are added to the request before request() is called.
        okHttpProxy.getBaseRequest().addHeader("Rename", false);
        okHttpProxy.getBaseRequest().addHeader("Bucket", "xhfs5");
        okHttpProxy.request();
    }

    public void setReportIcon(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * The popup is 264 dp wide and appears below the anchor view, shifted left by 210 dp (420 / 2)
     * and down by 19 dp. Tapping its upload entry closes it and starts a default upload.
     */
    public static void showReportDialog(View view) {

        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_report_dialog, null);
        PopupWindow popupWindow = new PopupWindow(view.getContext());
        popupWindow.setWidth(DensityUtil.dp2px(264f));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(dialogView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.showAsDropDown(view, -DensityUtil.dp2px(420f) / 2, DensityUtil.dp2px(19f));
        dialogView.findViewById(R.id.tvUpload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                LogReportHelper.getInstance().uploadLog();
            }
        });
    }

    private static void showReportDialog(final Listener listener) {
        CommonNewInstanceDialogHelper.getInstance()
                .setFirstButtonText("取消")
                .setSecButtonText("上报")
                .setTitle("上报日志")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void secButtonClick() {
                        LogReportHelper.getInstance().uploadLog(new Listener() {
                            @Override
                            public void onUploadComplete(String logUrl) {
                                report(logUrl, listener);
                            }
                        });
                    }

                    @Override
                    public void firstButtonClick() {

                    }
                })
                .show();
    }

    /**
     * An empty URL shows an upload-failed toast and sends nothing.
     */
    private static void report(String logUrl, final Listener listener) {
        if (TextUtils.isEmpty(logUrl)) {
            ToastUtils.showShort("日志上传失败");
            return;
        }
        Bean bean = new Bean();
        bean.logUrl = logUrl;
        String nickName;
        // creatorId and userId are both set to the current user's id, taken from the teacher or
        // the student config depending on the client role.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            bean.creatorId = ClassRoomConfig.getInstance().getUserId();
            bean.userId = ClassRoomConfig.getInstance().getUserId();
            nickName = ClassRoomConfig.getInstance().getNickName();
        } else {
            bean.creatorId = StudentClassRoomConfig.getInstance().getStudentId();
            bean.userId = StudentClassRoomConfig.getInstance().getStudentId();
            nickName = StudentClassRoomConfig.getInstance().getNickName();
        }
        // The problem text combines the current MM/dd HH:mm time, the nickname and the device id.
        bean.problem = new SimpleDateFormat("MM/dd HH:mm").format(new Date()) + "，"
                + nickName + "上报，设备id "
                + DeviceUtils.getDeviceId();
        // The user id is placed into the path with %d, so a user id of 42 gives
        // /api/v1/repair/users/42/feedback/log.
        String url = String.format("/api/v1/repair/users/%d/feedback/log", bean.userId);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.POST, url, bean, new BaseRequestCallBack<BaseResBean>() {
            @Override
            public void successCallBack(BaseResBean results) {
                // A response with a code other than 200 is handled by failedCallBack, which shows
                // the server's message as a toast.
                if (results.getCode() == 200) {
                    ToastUtils.showShort("日志上报成功");
                } else {
                    failedCallBack(results.getCode(), results.getMsg());
                }
            }

            @Override
            public void failedCallBack(int errorCode, String errorMsg) {
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    /**
     * This object is the request body of the feedback POST. userId also appears in the request
     * path.
     */
    private static class Bean {
        public String problem;
        public String logUrl;
        public int userId;
        public int creatorId;

    }
}

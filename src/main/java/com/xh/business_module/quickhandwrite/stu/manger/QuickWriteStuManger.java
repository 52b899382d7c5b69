/*
 * Runs the student side of a quick-write session through one shared instance. It shows the writing
 * layout, wires the layout's callbacks and the model's result listeners, and tracks the task and
 * write ids, the local note file path and the submit flags. Sending is a chain: the strokes are
 * saved to a local file, a thumbnail of the handwriting view is captured and uploaded, then the
 * note file is uploaded, and only then is the note sent through the model. After that the teacher
 * is notified over the socket and the list is fetched. Teacher pause and resume messages toggle
 * the layout and a float icon. The model listeners use the layout without a null check, so they
 * rely on restoreStatus having created it first.
 */
package com.xh.business_module.quickhandwrite.stu.manger;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.log.HLog;
import com.xh.business_module.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.business_module.quickhandwrite.stu.bean.SendNoteResBean;
import com.xh.business_module.quickhandwrite.stu.model.QuickWriteModel;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetDetailTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteGetListTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteSendNoteTask;
import com.xh.business_module.quickhandwrite.stu.model.task.QuickWriteStuStatusTask;
import com.xh.business_module.quickhandwrite.stu.view.QuickWriteLayout;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.business_module.quickhandwrite.tea.bean.QuickWriteSubmitProgressBean;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synplayer.common.bean.SynPlayerBean;
import com.xh.business_module.synplayer.common.view.ReadingTeaFloatLayout;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.manager.UploadFileManager;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.tea.manager.RestoreStrokesManager;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 快写 管理类
 */
public class QuickWriteStuManger {

    private static final String TAG = "QuickWriteStuManger";
    /**
     * Created on the first getInstance call; nothing in this class sets it back to null, so state
     * carries over between sessions unless it is reset explicitly.
     */
    private static QuickWriteStuManger instance = null;

    /**
     * Created in showFloatLayout and set to null in hideFloatLayout, so a show after a hide builds
     * a new icon for the current activity.
     */
    private ReadingTeaFloatLayout mQuickWriteFloatLayout; // 快写浮窗


    /**
     * Created once in showQuickHandWrite and kept after closeQuickHandWrite, which only hides it
     * and detaches its callbacks.
     */
    private QuickWriteLayout quickWriteLayout;

    // 缩略图 uuid
    private String thumbnailUrl;
    // 本地笔记文件路径
    private String notePath;

    // 任务id
    private String taskId;

    // 快写id
    private String writeId;

    // 是否正在发送
    private boolean isSending;

    /**
     * Reported to mOnQuickHandWriteListener by doQuickStatus; this class only ever assigns
     * STATUS_SHOW (on show) and STATUS_CLOSE (on close).
     */
    private int currentStatus = STATUS_CLOSE;
    /**
     * Gates updateSubmitProgress; it is reset in restoreStatus, closeQuickHandWrite and clearAll,
     * and set on a successful send or a submitted status reply.
     */
    private boolean isSubmitSuccess = false;
    // 快写 转态：1-显示 2- 关闭 3-不可用
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_UN_ENABLED = 3;

    // 快写当前状态
    private int mQuickWriteStatus;

    // 底部父布局
    private View bottomView;

   // 学生回来状态监听回调
    private QuickWriteStuStatusTask.OnGetStuStatusListener mOnGetStuStatusListener = new QuickWriteStuStatusTask.OnGetStuStatusListener() {
        // The last state is recorded as 2 (submitted) or 1 (not submitted) every time. The visible
        // state is switched only while mQuickWriteStatus is STATUS_SHOW; with STATUS_CLOSE,
        // restoreStatus has already shown state 4.
        @Override
        public void onSuccess(boolean isSubmitted) {
            HLog.d(TAG, "学生获取快写的状态status: " + isSubmitted + " mQuickWriteStatus :" + mQuickWriteStatus);
            quickWriteLayout.setLastState(isSubmitted ? 2 : 1);
            setSubmitSuccess(isSubmitted);
            if (mQuickWriteStatus == STATUS_SHOW) {
                // For a student who has already submitted, the layout goes straight to the list,
                // starts refreshing, fetches the list and reapplies any progress cached before
                // this reply arrived.
                if (isSubmitted) {
                    quickWriteLayout.switchState(2);
                    quickWriteLayout.setRefreshing(true);
                    // 获取列表
                    getList();
                    // 进度获取
                    setSubmitProgress();
                } else {
                    quickWriteLayout.switchState(1);
                }
            }
        }

        // On failure the status is forced to STATUS_SHOW and the writing state 1 is shown, so the
        // student can still write and send.
        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取学生状态失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("获取学生状态失败code: " + code + " msg: " + msg);
            mQuickWriteStatus = STATUS_SHOW;
            quickWriteLayout.switchState(1);
        }
    };

    // 发送笔记监听回调
    private QuickWriteSendNoteTask.Listener sendNoteListener = new QuickWriteSendNoteTask.Listener() {
        // Steps run in this order: mark submitted, notify the teacher, clear the sending flag,
        // rename the local file to the returned message id, hide the progress dialog, then show
        // and refresh the list.
        @Override
        public void onSuccess(SendNoteResBean.Data data) {
            HLog.d(TAG, "发送笔记成功");
            setSubmitSuccess(true);
            // 提交成功后发通知给老师
            sendMessageToTea();
            setSending(false);
            // 重命名本地文件
            renameNoteFile(data.getQuickWriterMsgId());
            CommonDialogHelper.getInstance().hideProgress();
            quickWriteLayout.switchState(2);
            quickWriteLayout.setRefreshing(true);
            // 获取列表
            getList();
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "发送笔记失败code: " + code + " msg: " + msg);
            CommonDialogHelper.getInstance().hideProgress();
            setSending(false);
            // A 403 reply updates the view the way a success does, switching to the list and
            // fetching it. It does not mark the note submitted, notify the teacher or rename the
            // file. Any other code only shows a toast, and because the sending flag was cleared
            // the student can send again.
            if (code == 403) {
                quickWriteLayout.switchState(2);
                quickWriteLayout.setRefreshing(true);
                // 获取列表
                getList();
            } else {
                ToastUtils.showShort("发送笔记失败code: " + code + " msg: " + msg);
            }
        }
    };

    // 列表获取监听回调
    private QuickWriteGetListTask.Listener getListListener = new QuickWriteGetListTask.Listener() {
        // The student's own entry is always placed at index 0. For example, a server list [A, B]
        // becomes [me, A, B], an empty list becomes [me], and a null list is replaced by a new
        // list holding only [me].
        @Override
        public void onSuccess(List<QuickWriteDetail> list, QuickWriteDetail myBean) {
            HLog.d(TAG, "获取快写列表成功" + (list == null ? " null" : list.size()));
            if (null == list) {
                list = new ArrayList<>();
                list.add(myBean);
            } else if (list.size() == 0) {
                list.add(myBean);
            } else {
                list.add(0, myBean);
            }
            quickWriteLayout.setData(list);
            quickWriteLayout.setRefreshing(false);
            // The merged list is handed to the bottom view with index 0, which is the student's
            // own entry placed first above.
            quickWriteLayout.updateBottomView(list, 0);
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取快写列表失败: code: " + code + " msg: " + msg);
            // Refreshing is stopped on failure as well, so the spinner started by the send or
            // status paths does not stay on.
            quickWriteLayout.setRefreshing(false);
            ToastUtils.showShort(msg);
        }
    };

    // 笔记详情获取回调
    private QuickWriteGetDetailTask.Listener getDetailListener = new QuickWriteGetDetailTask.Listener() {
        @Override
        public void onSuccess(QuickWriteDetail bean) {
            // Shows the detail's content in the layout; the request is started from
            // mOnGetDetailListener through readDetail.
            quickWriteLayout.showNote(bean.getContent());
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取快写详情失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("获取快写详情失败code: " + code + " msg: " + msg);
        }
    };

    // 发送按钮点击回调
    private QuickWriteLayout.OnSendClickListener mOnSendClickListener = new QuickWriteLayout.OnSendClickListener() {
        @Override
        public void onQuickWriteSend(String strokes) {
            // Repeat taps are dropped while a send chain is running; every failure step in the
            // chain, and both send callbacks, clear the flag again.
            if (isSending) return;
            HLog.d(TAG, "开始发送笔记");
            CommonDialogHelper.getInstance().showProgress(false);
            // 本地保存笔记
            saveNote(strokes);
            setSending(true);
            // 发送笔记
            genThumbnail();
        }
    };

    // 还原笔记监听回调
    private QuickWriteLayout.OnRestoreNoteListener mOnRestoreNoteListener =  () -> restoreNote();

    // 获取快写详情回调
    private QuickWriteLayout.OnGetDetailListener mOnGetDetailListener = (detail) -> {
        // Forwards the selected entry's message URL, message id and student name to the model; the
        // result arrives in getDetailListener.
        readDetail(detail.getMsgUrl(), detail.getQuickWriterMsgId(), detail.getStudentName());
    };

    // 刷新列表回调
    private QuickWriteLayout.OnGetQuickWriteListListener mOnGetQuickWriteListListener = () -> getList();

    ////// 快写点击回调   ///////
    private View.OnClickListener mOnHideClickListener = (view) -> {
        // Repeated quick clicks are swallowed so the layout and icon are not toggled twice.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        hideOrShowListLayout(true);  // 展开
        showFloatLayout();
    };

    ///// 快写浮标点击回调  //////
    private View.OnClickListener mOnClickListener = (view) -> {
        // Clicking the float icon reverses mOnHideClickListener: the icon is dismissed and false
        // is passed to the layout.
        hideFloatLayout();
        hideOrShowListLayout(false); // 收起
    };

    /**
     * 设置是否在发送
     */
    private void setSending(boolean isSending) {
        // Read by mOnSendClickListener to block a second send while the chain from genThumbnail to
        // the send callbacks is still running.
        this.isSending = isSending;
    }

    /**
     * Private so the instance can only be obtained through getInstance.
     */
    private QuickWriteStuManger() {

    }

    public static QuickWriteStuManger getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating one.
        if (null == instance ) {
            synchronized (QuickWriteStuManger.class) {
                if (null == instance) {
                    instance = new QuickWriteStuManger();
                }
            }
        }
        return instance;
    }

    /**
     * Null-safe, because the click callbacks can fire before the layout exists.
     */
    private void hideOrShowListLayout(boolean isShow) {
        if (quickWriteLayout != null) {
            quickWriteLayout.hideOrShowListLayout(isShow);
        }
    }

    /**
     * 展示快写 浮标
     */
    private void showFloatLayout() {
        // The icon is attached to the content view of whichever activity is current at the time of
        // the call.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (mQuickWriteFloatLayout == null) {
            mQuickWriteFloatLayout = new ReadingTeaFloatLayout(activity, R.drawable.selector_quick_write_icon_float);
        }
        // show is called every time, even on an icon that already exists; the click listener is
        // then attached again.
        mQuickWriteFloatLayout.show(activity, (ViewGroup) activity.getContentView(), 0);
        mQuickWriteFloatLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * Does nothing when no icon exists, so callers must call showFloatLayout first, as pause and
     * restoreStatus do.
     */
    private void setFloatLayoutEnable(boolean enable) {
        if (mQuickWriteFloatLayout != null) {
            mQuickWriteFloatLayout.setEnable(enable);
        }
    }

    /**
     * 隐藏 快写浮标
     */
    private void hideFloatLayout() {
        if (mQuickWriteFloatLayout != null) {
            // The reference is dropped after dismiss, so the next showFloatLayout creates a fresh
            // icon.
            mQuickWriteFloatLayout.dismiss();
            mQuickWriteFloatLayout = null;
        }
    }

    /**
     * 保存笔记
     * @param strokes
     */
    private void saveNote(String strokes) {
        CPVDUser myInfo = CPVDUserData.getUser(Utils.getContext());
        // When the user's environment value is 1, only the strokes length is logged; otherwise the
        // full strokes text is logged.
        if (myInfo != null
                && myInfo.getEnvironment() == 1) {
            HLog.d(TAG, "保存笔记: " + (strokes == null ? "null" : strokes.length()));
        } else {
            HLog.d(TAG, "保存笔记: " + strokes);
        }
        // The write result is only logged; a failed write does not stop the send chain that
        // follows.
        boolean saveFlag = FileUtil.writeFile(notePath, strokes, false);
        HLog.d(TAG, "写入状态: " + saveFlag);
    }

    /**
     * 生成笔记缩略图
     */
    private void genThumbnail() {
        HLog.d(TAG, "生成缩略图");
        final List<View> views = new ArrayList<>();
        // Only the student's handwriting view is captured for the thumbnail.
        views.add(quickWriteLayout.getHandWritingViewStu());
        final long startTime = System.currentTimeMillis();
        HLog.d("time:", " time 截图开始: " + startTime);
        ScreenshotViewUtil.getInstance().saveViewBitmap(60, views, 0.1953125F, new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(String webpUrl) {
                HLog.d(TAG, "快写生成缩略图: webpUrl: " + webpUrl);
                long endTime = System.currentTimeMillis();
                HLog.d("time:", " time 截图完成时间:  " + endTime + " 耗时: " + (endTime - startTime));
                // A successful capture continues the chain by uploading the produced file.
                uploadThumbnail(webpUrl);
            }

            @Override
            public void onFailedResult(String msg) {
                // A capture failure ends the chain: the progress dialog is hidden and the sending
                // flag is cleared so the student can retry.
                CommonDialogHelper.getInstance().hideProgress();
                setSending(false);
                HLog.d(TAG, "生成缩略图失败 " + msg);
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * 上传缩略图
     */
    private void uploadThumbnail(String localImageFilePath) {
        HLog.d(TAG, "上传缩略图 localImageFilePath ： " + localImageFilePath);
        final long startTime = System.currentTimeMillis();
        HLog.d("time:", " time 上传截图开始: " + startTime);
        UploadFileManager.getInstance().singleUpload(localImageFilePath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> fileNetUrls) {
                // With a missing or empty URL list the chain stops here, without hiding the
                // progress dialog or clearing the sending flag.
                if (null == fileNetUrls || fileNetUrls.isEmpty()) {
                    return;
                }
                //每次只上传一张
                thumbnailUrl = fileNetUrls.get(0);
                HLog.d(TAG, "上传缩略图成功: thumbnailUrl: " + thumbnailUrl);

                long endTime = System.currentTimeMillis();
                HLog.d("time:", " time 上传截图结束: " + endTime + " 耗时: " + (endTime - startTime));
                // 上传文件
                updateNoteFile();
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                // An upload failure ends the chain and clears the dialog and the sending flag so
                // the student can retry.
                CommonDialogHelper.getInstance().hideProgress();
                setSending(false);
                HLog.d(TAG, "图片上传失败 errorCode: " + errorCode + " errorStr: " + errorStr);
                ToastUtils.showShort("图片上传失败，请稍后再试");
            }
        });
    }

    /**
     * 上传文件
     */
    private void updateNoteFile() {
        HLog.d(TAG, "上传笔记文件 notePath: " + notePath);
        final long startTime = System.currentTimeMillis();
        HLog.d("time:", " time 上传笔记文件开始: " + startTime);
        // Uploads the file written by saveNote, which showQuickHandWrite named after writeId.
        UploadFileManager.getInstance().singleUpload(notePath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> fileNetUrls) {
                // As with the thumbnail, an empty result stops the chain and leaves the dialog and
                // sending flag as they are.
                if (null == fileNetUrls || fileNetUrls.isEmpty()) {
                    return;
                }
                HLog.d(TAG, "笔记文件上传成功: 文件地址 fileNetUrls.get(0): " + fileNetUrls.get(0));
                long endTime = System.currentTimeMillis();
                HLog.d("time:", " time 上传笔记文件结束: " + endTime + " 耗时: " + (endTime - startTime));
                // 发送笔记
                sendNote("", fileNetUrls.get(0), thumbnailUrl);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                CommonDialogHelper.getInstance().hideProgress();
                setSending(false);
                HLog.d(TAG, "笔记上传失败 errorCode： " + errorCode + " errorStr： " + errorStr);
                ToastUtils.showShort("笔记上传失败，请稍后再试");
            }
        });
    }

    /**
     * 重命名本地文件
     * @param quickWriterMsgId
     */
    private void renameNoteFile(String quickWriterMsgId) {
        // 重命名为id
        File noteFile = new File(notePath);
        // The target sits in the quick-write note folder and is named by the message id, with no
        // extension. For example, the file "<dir>/w1.txt" becomes "<dir>/<msgId>".
        File targetFile = new File(FilePathUtil.getQuickWriteNotePath(), quickWriterMsgId);
        try {
            if (noteFile.exists()) {
                // The boolean returned by renameTo is ignored.
                noteFile.renameTo(targetFile);
            }
            // notePath is switched to the target even when the source file was missing, so later
            // restore and delete calls use the new name.
            notePath = targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HLog.d(TAG, "本地笔记重命名为 " + notePath);
    }

    /**
     * 恢复本地笔记
     */
    private void restoreNote() {
        // Reads from notePath, which after a successful send already points at the renamed file.
        String strokes = FileUtil.readFile(notePath);
        CPVDUser myInfo = CPVDUserData.getUser(Utils.getContext());
        if (myInfo != null
                && myInfo.getEnvironment() == 1) {
            HLog.d(TAG, "恢复笔记: " + (strokes == null ? "null" : strokes.length()));
        } else {
            HLog.d(TAG, "恢复笔记: " + strokes);
        }
        // An empty or null read leaves the layout unchanged.
        if (TextUtils.isEmpty(strokes)) {
            return;
        }

        if (null != quickWriteLayout) {
            quickWriteLayout.restoreStrokes(strokes);
        }
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Must run after the layout exists, since these listeners call it directly.
        // closeQuickHandWrite clears the first three of these but leaves the status listener in
        // place.
        QuickWriteModel.getInstance().setSendNoteListener(sendNoteListener);
        QuickWriteModel.getInstance().setGetListListener(getListListener);
        QuickWriteModel.getInstance().setGetDetailListener(getDetailListener);
        QuickWriteModel.getInstance().setOnGetStuStatusListener(mOnGetStuStatusListener);
    }

    /**
     * 发送网络消息给老师
     */
    private void sendMessageToTea() {
        // The notice carries an empty QuickWriteBean; the type code alone tells the teacher that
        // this student submitted.
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setType(ISocketCode.CODE_STU_SUBMIT_QUICK_WRITE_ANSWER);
        socketMessage.setDataBean(new QuickWriteBean());
        socketMessage.setMessageCreateByWwz();
        // The teacher id comes from the classroom config at send time.
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage, teacherId);
    }

    /**
     * 暂停
     */
    private void pause() {
        // The current strokes are saved on pause so they can be restored later from notePath.
        HLog.d(TAG, "暂停快写");
        if (quickWriteLayout != null) {
            quickWriteLayout.pause();
            String strokes = quickWriteLayout.getHandWritingViewStu().getStrokes();
            saveNote(strokes);
        }
        // The icon is shown disabled while paused, so its click cannot reopen the layout.
        showFloatLayout();
        setFloatLayoutEnable(false);
    }

    /**
     * 同步老师快写状态 暂停、继续
     * @param bean
     */
    public void teaQuickWriteStatus(QuickWriteBean bean) {
        // Status 2 pauses and status 0 resumes; any other status value is ignored.
        if (bean == null) return;
        HLog.d(TAG, "接收到老师快写状态变化:  暂停、继续" + bean.toString());
        if (bean.getStatus() == 2) {
            // 暂停快写
            pause();
        } else if (bean.getStatus() == 0) {
            // 继续快写
            hideFloatLayout();
            resume();
        }
    }

    /**
     * 继续
     */
    private void resume() {
        // After resuming the layout, any progress cached during the pause is applied again.
        HLog.d(TAG, "继续快写");
        if (quickWriteLayout != null) {
            quickWriteLayout.resume();
        }
        setSubmitProgress();
    }

    /**
     * 设置提交进度
     */
    private void setSubmitProgress() {
        // Reapplies the last progress received; the cache is null after closeQuickHandWrite, so
        // nothing is applied then.
        HLog.d(TAG, "恢复进度: " + mQuickWriteSubmitProgressBean);
        // 恢复进度
        if (null != mQuickWriteSubmitProgressBean) {
            updateSubmitProgress(mQuickWriteSubmitProgressBean);
        }
    }

    /**
     * 发送笔记
     */
    private void sendNote(String strokes, String noteUrl, String thumbnailUrl) {
        // The ids come from the fields set in restoreStatus or through the setters; the result
        // arrives in sendNoteListener.
        QuickWriteModel.getInstance().sendNote(taskId, writeId, strokes, noteUrl, thumbnailUrl);
    }

    /**
     * 获取快写列表
     */
    private void getList() {
        // The layout's list index is sent with the request, so the layout must already exist.
        QuickWriteModel.getInstance().getList(taskId, writeId, quickWriteLayout.getListIndex());
    }

    /**
     * 获取笔记详情
     * @param noteUrl
     */
    private void readDetail(String noteUrl, String quickWriterMsgId, String studentName) {
        QuickWriteModel.getInstance().readDetail(noteUrl, quickWriterMsgId, studentName);
    }

    /**
     * 获取状态
     */
    private void getStuStatus() {
        // The reply arrives in mOnGetStuStatusListener, which reads mQuickWriteStatus, so that
        // field must be set before this call.
        QuickWriteModel.getInstance().getStuStatus(taskId, writeId);
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setWriteId(String writeId) {
        this.writeId = writeId;
    }

    /**
     * 是否已提交
     * @return
     */
    public boolean isSubmitSuccess() {
        return isSubmitSuccess;
    }

    /**
     * 设置是否已提交
     * @param isSubmitSuccess
     */
    private void setSubmitSuccess(boolean isSubmitSuccess) {
        this.isSubmitSuccess = isSubmitSuccess;
    }

    /**
     * 恢复快写 状态
     */
    public void restoreStatus(SynPlayerBean data, String taskId, boolean isSingleToStu) {

        // Clears any submitted flag left from an earlier session before the status reply sets it
        // again.
        setSubmitSuccess(false);

        int status = data.getQuickWriteStatus();
        String quickWriterId = data.getQuickWriterId();
        this.taskId = taskId;
        // The ids must be set before showQuickHandWrite, because it builds notePath from writeId
        // and the status request uses both ids.
        this.writeId = quickWriterId;
        mQuickWriteStatus = status;
        HLog.d(TAG, "快写的恢复状态: mQuickWriteStatus: " + mQuickWriteStatus + " quickWriterId: " + quickWriterId +
                " singleToStu: " + isSingleToStu);
        // Shows the layout before the status request, so the status callback has a layout to
        // update.
        showQuickHandWrite(data.getQuickStartTime());
        // 学生单人
        if (isSingleToStu) {
            // 获取学生提交状态
            getStuStatus();
            // For a closed session, a disabled float icon is shown and the layout is put in state
            // 4.
            if (mQuickWriteStatus == STATUS_CLOSE) {
                showFloatLayout();
                setFloatLayoutEnable(false);
                synQuickWrite();
            }
        }
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    /**
     * 展示快写布局
     */
    private void showQuickHandWrite(long time) {
        // The layout is reused if it exists. Its callbacks are attached again on every show
        // because closeQuickHandWrite sets them to null.
        currentStatus = STATUS_SHOW;
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        if (null == quickWriteLayout) {
            quickWriteLayout = new QuickWriteLayout();
        }
        quickWriteLayout.setOnSendClickListener(mOnSendClickListener);
        quickWriteLayout.setOnRestoreNoteListener(mOnRestoreNoteListener);
        quickWriteLayout.setOnGetDetailListener(mOnGetDetailListener);
        quickWriteLayout.setOnGetQuickWriteListListener(mOnGetQuickWriteListListener);
        quickWriteLayout.setOnHideClickListener(mOnHideClickListener);
        // For example, writeId "42" gives "<note dir>/42.txt"; a successful send later renames
        // this file.
        notePath = FilePathUtil.getQuickWriteNotePath() + "/" + writeId + ".txt";
        initListener();
        quickWriteLayout.show(activity, time);
        // Reports STATUS_SHOW to the registered status listener.
        doQuickStatus();
    }

    /**
     * 关闭快写
     */
    public void closeQuickHandWrite() {
        // The cached progress is dropped so a later session does not show old counts.
        mQuickWriteSubmitProgressBean = null;
        HLog.d(TAG, "关闭快写");
        setSubmitSuccess(false);
        currentStatus = STATUS_CLOSE;
        // 收起 快写
        if (null != quickWriteLayout) {
            // The callbacks are detached before hiding, so late clicks no longer reach this
            // manager.
            quickWriteLayout.setOnSendClickListener(null);
            quickWriteLayout.setOnRestoreNoteListener(null);
            quickWriteLayout.setOnGetDetailListener(null);
            quickWriteLayout.setOnGetQuickWriteListListener(null);
            quickWriteLayout.setOnHideClickListener(null);
            quickWriteLayout.hide();
            // 删除笔记文件
            deleteNoteFile();
        }
        hideFloatLayout();
        QuickWriteModel.getInstance().setSendNoteListener(null);
        QuickWriteModel.getInstance().setGetListListener(null);
        QuickWriteModel.getInstance().setGetDetailListener(null);
        // Reports STATUS_CLOSE to the registered status listener.
        doQuickStatus();
    }

    /**
     * 删除本地笔记文件
     */
    private void deleteNoteFile() {
        HLog.d(TAG, "删除临时笔记文件 notePath :" + notePath);
        // Deletes the current note file and then calls deleteDirectoryFile on the whole
        // quick-write note folder.
        FileUtil.deleteFile(notePath);
        FileUtil.deleteDirectoryFile(FilePathUtil.getQuickWriteNotePath());
    }

    /**
     * Null-safe pass-through; it does nothing before the layout is first shown.
     */
    public void showSynStuDetailInfo(QuickWriteDetail bean, boolean  isSelf) {
        if (quickWriteLayout != null) {
            quickWriteLayout.showSynStuDetailInfo(bean, isSelf);
        }
    }

    /**
     * 同步快写到老师
     */
    private void synQuickWrite() {
        if (quickWriteLayout != null) {
            // State 4 is the view used when restoreStatus finds the session closed for a single
            // student.
            quickWriteLayout.switchState(4);
        }
    }

    private void doQuickStatus() {
        // Sends the current status to the registered listener, if any.
        if (null != mOnQuickHandWriteListener) {
            mOnQuickHandWriteListener.onStatusChange(currentStatus);
        }
    }


    /**
     * 设置实时笔迹
     * @param mas
     */
    public void restoreRealTimeStrokes(List<Ma> mas) {
        if (quickWriteLayout != null) {
            // Teacher strokes are drawn into the layout's teacher view, not the student's
            // handwriting view.
            RestoreStrokesManager.getInstance().restoreRealTimeStrokes(mas,
                    quickWriteLayout.getHandWritingViewTea());
        }
    }

    /**
     * 设置无涂抹几何笔迹
     * @param pptStrokes
     */
    public void restoreGeometryStrokes(String pptStrokes) {
        if (quickWriteLayout != null) {
            RestoreStrokesManager.getInstance().restoreGeometryStrokes(quickWriteLayout.getHandWritingViewTea(), pptStrokes);
        }
    }

    /**
     * 适用于恢复不同界面总笔迹
     * @param data
     */
    public void restoreTotalStrokes(String data) {
        if (quickWriteLayout != null) {
            RestoreStrokesManager.getInstance().restoreTotalStrokes(quickWriteLayout.getHandWritingViewTea(), data);
        }
    }

    public void updateSubmitProgress(QuickWriteSubmitProgressBean bean) {
        // The bean is cached before the submitted check, so progress that arrives before
        // submission is applied later by setSubmitProgress.
        mQuickWriteSubmitProgressBean = bean;
        HLog.d(TAG, "恢复进度: " + isSubmitSuccess() + " bean : " +  bean.toString());
        // Students who have not submitted do not see the progress.
        if (!isSubmitSuccess()) {
            return;
        }
        if (quickWriteLayout != null) {
            // 进度恢复
            quickWriteLayout.updateSubmitProgress(bean.getTotalSubmitNum(), bean.getTotalClassNum());
        }
    }

    /**
     * Latest progress from updateSubmitProgress; it is cleared in closeQuickHandWrite.
     */
    private QuickWriteSubmitProgressBean mQuickWriteSubmitProgressBean;
    /**
     * Null-safe; it does nothing before the layout exists.
     */
    public void setOnlineNum(int num) {
        if (quickWriteLayout != null) {
            quickWriteLayout.showOnlineNum(num);
        }
    }

    /**
     * Null-safe; the volume value is passed to the layout unchanged.
     */
    public void setVolume(int vol) {
        if (quickWriteLayout != null) {
            quickWriteLayout.showWaveVolume(vol);
        }
    }


    /**
     * 快写状态改变监听
     */
    private OnQuickHandWriteListener mOnQuickHandWriteListener;


    /**
     * Receives STATUS_SHOW or STATUS_CLOSE from doQuickStatus on each show and close.
     */
    public interface OnQuickHandWriteListener {
        /**
         * 状态改变
         * @param status
         */
        void onStatusChange(int status);
    }

    /**
     * Replaces any earlier listener; clearAll sets it back to null.
     */
    public void setOnQuickHandWriteListener(OnQuickHandWriteListener listener) {
        mOnQuickHandWriteListener = listener;
    }

    /**
     * Resets the submitted flag and drops the bottom view and status listener. It does not hide
     * the layout or the icon, and it does not unregister the model listeners.
     */
    public void clearAll() {
        setSubmitSuccess(false);
        bottomView = null;
        mOnQuickHandWriteListener = null;
    }
}

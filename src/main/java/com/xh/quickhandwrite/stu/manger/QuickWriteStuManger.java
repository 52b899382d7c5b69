/*
 * Runs the student side of a classroom quick-write session as a single shared instance, driven by
 * status messages from the teacher that handQuickStatus receives. Those messages open, close,
 * pause or resume a QuickWriteLayout and a small float layout, and keep the student's strokes in
 * local files so they can be restored or sent later. A submission is a chain of callbacks: the
 * strokes are saved to a file, a thumbnail of the handwriting view is captured and uploaded, the
 * note file is uploaded, and then QuickWriteModel.sendNote is called; on success the layout
 * switches to the class list. All steps share quickWriteLayout, which is null whenever the session
 * is closed, so every asynchronous callback checks it before touching the UI. Call init() to start
 * receiving disconnect messages and clearAll() to stop.
 */
package com.xh.quickhandwrite.stu.manger;

import android.text.TextUtils;
import android.view.View;

import com.xh.business_module.arouter.QuickToolsStuStatusHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.SynRecoverHelper;
import com.xh.comm.manager.UploadFileManager;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.listener.Interpolator;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.quickhandwrite.common.QuickStatustMsgBean;
import com.xh.quickhandwrite.stu.bean.QuickWriteDetail;
import com.xh.quickhandwrite.stu.bean.SendNoteResBean;
import com.xh.quickhandwrite.stu.model.QuickWriteModel;
import com.xh.quickhandwrite.stu.model.task.QuickWriteGetDetailTask;
import com.xh.quickhandwrite.stu.model.task.QuickWriteGetListTask;
import com.xh.quickhandwrite.stu.model.task.QuickWriteSendNoteTask;
import com.xh.quickhandwrite.stu.model.task.QuickWriteStuStatusTask;
import com.xh.quickhandwrite.stu.view.QuickWriteLayout;
import com.xh.quickhandwrite.stu.view.QuickWriteStuFloatLayout;
import com.xh.quickhandwrite.tea.bean.QuickWriteBean;
import com.xh.quickhandwrite.tea.manager.QuickWriteExplainManager;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import frame.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every listener is held in a field, so the same objects can be registered with QuickWriteModel,
 * the layout and the activity, and later removed by identity.
 */
public class QuickWriteStuManger {
    /**
     * These are the values of currentStatus reported through OnQuickHandWriteListener.
     * showQuickHandWrite sets STATUS_SHOW and closeQuickHandWrite sets STATUS_CLOSE.
     */
    public static final int STATUS_SHOW = 1;
    public static final int STATUS_CLOSE = 2;
    public static final int STATUS_UN_ENABLED = 3;
    private static final String TAG = "QuickWriteStuManger";
    private static QuickWriteStuManger instance;
    /**
     * Set in sendStuNote and cleared on every failure branch, on a successful send with an open
     * layout, and on pause, close and clearAll. While it is true, further send requests are
     * dropped.
     */
    private boolean isSending;
    private String mCurrentStuName;
    private int mStuRealWidth;
    private int mStuRealHeight;
    /**
     * Identifies the current quick-write in notePath, the temp path and every model request. It is
     * replaced only when a status message carries a non-empty id.
     */
    private String writeId;
    /**
     * Local file holding unsent strokes, built as the note directory plus writeId plus ".txt" in
     * showQuickHandWrite. After a successful send, renameNoteFile points it at a file named by the
     * server message id.
     */
    private String notePath;
    private String thumbnailUrl;
    private QuickWriteStuFloatLayout mQuickWriteFloatLayout;
    /**
     * Last quick status from the teacher as dispatched in handQuickStatus: 0 opens, 1 closes, 2
     * pauses, 3 resumes, 4 carries submit counts and 5 changes the background. Several callbacks
     * skip their work while it is 2.
     */
    private int mQuickWriteStatus;
    /**
     * Starts at STATUS_CLOSE, so a disconnect message before any session does nothing.
     */
    private int currentStatus = 2;
    /**
     * Null whenever no session is shown. Network and screenshot callbacks can arrive after a
     * close, which is why each one checks this field.
     */
    private QuickWriteLayout quickWriteLayout;
    private boolean isSubmitSuccess = false;
    private OnQuickHandWriteListener mOnQuickHandWriteListener;
    private int taskStatus = 0;

    /**
     * These class totals arrive with status 4 messages. They are reset to 0 on show, close and
     * clearAll, so progress reads 0 of 0 until the next status 4.
     */
    private int totalNum;
    private int submitNum;

    private QuickWriteStuManger() {

    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops a thread that
     * waited on the lock from building a second instance.
     */
    public static QuickWriteStuManger getInstance() {
        if (instance == null) {
            synchronized (QuickWriteStuManger.class) {
                if (instance == null) {
                    instance = new QuickWriteStuManger();
                }
            }
        }
        return instance;
    }


    /**
     * 判断忽略学生快写
     *
     * @return true 忽略，false 展示
     */
    private boolean ignore() {
        // Only the disconnect handler consults this; in one-to-one formal classes and auto
        // classes, the teacher-offline and no-connection messages leave the session open.
        StudentClassRoomConfig studentClassRoomConfig = StudentClassRoomConfig.getInstance();
        if (studentClassRoomConfig.isFormalToOne() || studentClassRoomConfig.isAutoClass()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only while a layout exists and the session isn't closed. It is added to the
     * current activity in showQuickHandWrite and removed in closeQuickHandWrite.
     */
    private Interpolator mBackInterpolator = new Interpolator() {

        @Override
        public boolean interpolator() {
            return quickWriteLayout != null && currentStatus != STATUS_CLOSE;
        }
    };

    /**
     * Closes an open session when the teacher goes offline or the student loses connection. The
     * sendMsg(true) here matches the sendMsg(false) sent when a session opens; the same pairing
     * appears in handQuickStatus and clearAll.
     */
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String s, Object o) {
            if ("teacher_outline_action".equals(s) || "update_student_noconnection_status".equals(s)) {
                if (ignore()) {
                    return;
                }
                HLog.d(TAG, "收到掉线 action: " + s + " currentStatus:  " + currentStatus);
                if (currentStatus != STATUS_CLOSE) {
                    StuPlayerStatusHelper.sendMsg(true);
                    closeQuickHandWrite();
                }
            }
        }

    };

    /**
     * Receives the result of getStuStatus, where status true means this student has already
     * submitted for writeId.
     */
    private QuickWriteStuStatusTask.OnGetStuStatusListener mOnGetStuStatusListener = new QuickWriteStuStatusTask
            .OnGetStuStatusListener() {
        @Override
        public void onSuccess(boolean status) {
            HLog.d(TAG, "学生获取快写的状态status: " + status + " mQuickWriteStatus :" + mQuickWriteStatus + " quickWriteLayout: " + quickWriteLayout);
            if (quickWriteLayout == null) {
                return;
            }
            // Layout state 2 is the submitted/list view and 1 is the writing view; switchState
            // uses the same codes below.
            quickWriteLayout.setLastState(status ? 2 : 1);
            setSubmitSuccess(status);
            if (status) {
                QuickToolsStuStatusHelper.getInstance().onAlreadySubmit(1);
            }

            // The view changes only while the session is running (status 0). When paused or
            // synced, only the last state and the submit flag are recorded, so the current view is
            // left as it is.
            if (mQuickWriteStatus == 0) {
                if (status) {
                    quickWriteLayout.switchState(2);
                    quickWriteLayout.setRefreshing(true);
                    getList();
                    updateSubmitProgress();
                } else {
                    quickWriteLayout.switchState(1);
                }
            }

        }

        // A failed lookup resets the status to 0 and shows the writing view, so the student can
        // still answer.
        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取学生状态失败code: " + code + " msg: " + msg);
            ToastUtils.showShort("获取学生状态失败code: " + code + " msg: " + msg);
            mQuickWriteStatus = 0;
            if (quickWriteLayout != null) {
                quickWriteLayout.switchState(1);
            }
        }
    };

    /**
     * Completes the submit chain started in sendStuNote. On success the local note is renamed to
     * the server message id, the teacher is notified, and the layout moves to the list view and
     * loads the list.
     */
    private QuickWriteSendNoteTask.Listener sendNoteListener = new QuickWriteSendNoteTask.Listener() {
        @Override
        public void onSuccess(SendNoteResBean.Data data) {
            HLog.d(TAG, "发送笔记成功 currentStatus： " + currentStatus + "  quickWriteLayout: " + quickWriteLayout);
            CommonDialogHelper.getInstance().hideProgress();
            // A layout that is null means the session was closed while the send was in flight, so
            // only the progress dialog is dismissed.
            if (quickWriteLayout == null) {
                //退出快写，不处理样式
            } else {
                setSubmitSuccess(true);
                renameNoteFile(data.getQuickWriterMsgId());
                QuickWriteStuSendHelper.sendMessageToTea();
                QuickToolsStuStatusHelper.getInstance().doSubmitRate(1, 1, 1);
                setSending(false);
                //显示
                quickWriteLayout.switchState(2);
                quickWriteLayout.setRefreshing(true);
                getList();
            }

        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "发送笔记失败code: " + code + " msg: " + msg);
            CommonDialogHelper.getInstance().hideProgress();
            setSending(false);
            // Code 403 follows the same view path as a success (list state, refresh, getList)
            // without a toast, but it does not set isSubmitSuccess or rename the file. Every other
            // code, including 430, shows a toast with the code and message.
            if (code == 430) {
                QuickToolsStuStatusHelper.getInstance().openToolFailed(1);
            }
            if (code == 403) {
                if (quickWriteLayout != null) {
                    QuickToolsStuStatusHelper.getInstance().doSubmitRate(1, 1, 1);
                    quickWriteLayout.switchState(2);
                    quickWriteLayout.setRefreshing(true);
                    getList();
                }
            } else {
                ToastUtils.showShort("发送笔记失败!  " + code + " msg: " + msg);
            }

        }
    };

    public boolean isSubmitSuccess() {
        return isSubmitSuccess;
    }

    private QuickWriteGetListTask.Listener getListListener = new QuickWriteGetListTask.Listener() {
        @Override
        public void onSuccess(List<QuickWriteDetail> data, QuickWriteDetail stuDetail, int totalClassNum) {
            HLog.d(TAG, "获取快写列表成功" + (data == null ? " null" : data.size()));
            if (data == null) {
                data = new ArrayList<>();
            }

            if (stuDetail != null) {
                data.add(0, stuDetail);
            }


            if (quickWriteLayout == null) {
                return;
            }
            quickWriteLayout.setData(data, totalClassNum);
            quickWriteLayout.setRefreshing(false);
            quickWriteLayout.updateBottomView(data, 0);
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取快写列表失败: code: " + code + " msg: " + msg);
            if (quickWriteLayout != null) {
                quickWriteLayout.setRefreshing(false);
            }
            ToastUtils.showShort(msg);
        }
    };


    private QuickWriteGetDetailTask.Listener getDetailListener = new QuickWriteGetDetailTask.Listener() {
        @Override
        public void onSuccess(QuickWriteDetail data) {
            // Detail replies that arrive while the session is paused are dropped instead of being
            // drawn over the paused view.
            if (mQuickWriteStatus == 2) {
                return;
            }
            if (quickWriteLayout != null) {
                quickWriteLayout.showNote(data.getContent());
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG, "获取快写详情失败code: " + code + " msg: " + msg);
            // This server code is reported to the student as the note file still downloading, with
            // a prompt to retry.
            if (code == 107000404) {
                ToastUtils.showShort("笔记文件下载中，请稍后重试");
            } else {
                ToastUtils.showShort("获取详情失败！msg: " + msg);
            }
        }
    };

    public int getQuickWriteStatus() {
        return mQuickWriteStatus;
    }

    /**
     * Sets the layout size directly. setWidthAndHeight overwrites it whenever a status message
     * carries a non-zero teacher width and height.
     */
    public void init(int xhViewWidth, int xhViewHeight) {
        this.mStuRealWidth = xhViewWidth;
        this.mStuRealHeight = xhViewHeight;

    }

    /**
     * Registers the disconnect listener and the IM manager; clearAll undoes both, so call this
     * again after a clearAll.
     */
    public void init() {
        ContextMessage.addMessageListener(messageListener);
        QuickWriteStuIMManager.getInstance().init();
    }

    /**
     * 根据老师端的宽高比来设置学生端快写的比例
     *
     * @param width  老师端宽
     * @param height 老师端高
     */

    public void setWidthAndHeight(final int width, final int height) {
        int mScreenWidth = XHScreenUtil.getScreenWidth();
        //学生端高度
        int localH = SimpleCommonUtils.getRealHeight();
        //学生的宽高比
        float answerLocalAreaRate = mScreenWidth * 1.0f / localH;
        HLog.d(TAG, "setArea: 学生的宽=" + mScreenWidth + "，高=" + localH + "，宽高比 =" + answerLocalAreaRate);
        //老师端的宽高比
        float teaRealAreaRate = width * 1.0f / height;
        // Fits the teacher's aspect ratio inside the student screen. With a 1920x1080 student
        // screen (rate 1.78) and a 1600x1200 teacher (1.33), the else branch gives width
        // 1600*1080/1200 = 1440 and height 1080. With a 2560x1080 teacher (2.37), height is
        // 1080*1920/2560 = 810 and width 1920. Integer division truncates the result.
        if (teaRealAreaRate >= answerLocalAreaRate) {
            mStuRealHeight = height * mScreenWidth / width;
            mStuRealWidth = mScreenWidth;
        } else {
            mStuRealWidth = width * localH / height;
            mStuRealHeight = localH;
        }
    }

    public void changedExplain() {
        // State 5 is the layout's explanation view.
        if (quickWriteLayout != null) {
            quickWriteLayout.switchState(5);
        }
    }

    /**
     * 恢复快写
     */
    private void resume(QuickStatustMsgBean statusMsgBean) {
        // Hides the float layout but keeps it for reuse, re-enables it, and refreshes the submit
        // counts, which show only if already submitted.
        HLog.d(TAG, "继续快写");
        if (quickWriteLayout != null) {
            quickWriteLayout.resume(statusMsgBean);
        }
        hideFloatLayout(false);
        setFloatLayoutEnable(true);
        updateSubmitProgress();
    }


    /**
     * 暂停快写
     */
    private void pause() {
        // An in-flight submission's spinner and sending flag are cleared here, so a new send can
        // be started after a resume.
        setSending(false);
        CommonDialogHelper.getInstance().hideProgress();
        HLog.d(TAG, "暂停快写");
        if (quickWriteLayout != null) {
            quickWriteLayout.pause();
            //手动保存
            String note = quickWriteLayout.getHandWritingViewStu().getStrokes();
            // Unsubmitted strokes are written through saveNote so they survive the pause. A
            // student who already submitted gets no save and no toast.
            if (!TextUtils.isEmpty(note) && !isSubmitSuccess()) {
                ToastUtils.showShort("答题内容已保存");
                saveNote(note);
            }

        }
        showFloatLayout(null);
        setFloatLayoutEnable(false);
    }

    /**
     * Starts the submit chain. The strokes are saved to disk first because the later upload step
     * sends a file, not this string. isOpen is passed through each step to sendNote.
     */
    private void sendStuNote(String strokes, boolean isOpen) {
        if (isSending) {
            return;
        }
        CommonDialogHelper.getInstance().showProgress(false);
        saveNote(strokes);
        setSending(true);
        genThumbnail(isOpen);
        //删除本地旧的离线笔记
        FileUtil.deleteDirectoryFile(FilePathUtil.getQuickWriteTempNotePath());
    }

    /**
     * 关闭快写弹窗
     */
    public void closeQuickHandWrite() {
        // Layout listeners are detached before hiding and the field is then nulled, so late
        // callbacks see the session as closed. The model's list and detail listeners are also
        // cleared, while the send and status listeners stay registered and rely on their own null
        // checks.
        totalNum = 0;
        submitNum = 0;
        HLog.d(TAG, "关闭快写");
        setSubmitSuccess(false);
        setSending(false);
        CommonDialogHelper.getInstance().hideProgress();
        currentStatus = STATUS_CLOSE;
        if (quickWriteLayout != null) {
            quickWriteLayout.setOnSendClickListener(null);
            quickWriteLayout.setOnRestoreNoteListener(null);
            quickWriteLayout.setOnGetDetailListener(null);
            quickWriteLayout.setOnGetQuickWriteListListener(null);
            quickWriteLayout.setOnHideClickListener(null);
            quickWriteLayout.changeQuickBackgroundColor(0);
            quickWriteLayout.hide();
            quickWriteLayout = null;
        }
        hideFloatLayout(true);
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        if (baseActivity != null) {
            baseActivity.removeBackInterpolator(mBackInterpolator);
        }
        QuickWriteModel.getInstance().setGetListListener(null);
        QuickWriteModel.getInstance().setGetDetailListener(null);
        // Notifies the listener of STATUS_CLOSE, then clears the tool info recorded for sync
        // recovery.
        doQuickStatus();
        SynRecoverHelper.clearToolInfo();
    }

    /**
     * 展示快写弹窗
     */
    private void showQuickHandWrite(long startTime, long currentTime) {
        // Any previous layout is hidden first, so at most one is shown. The size from
        // setWidthAndHeight and the writeId must already be set, because the layout and notePath
        // are built from them here.
        totalNum = 0;
        submitNum = 0;
        if (quickWriteLayout != null) {
            quickWriteLayout.hide();
            quickWriteLayout = null;
        }
        currentStatus = STATUS_SHOW;
        DialogFragmentManager.getInstance().removeAllFragmentDialog();
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        quickWriteLayout = new QuickWriteLayout(mStuRealWidth, mStuRealHeight);
        quickWriteLayout.setOnSendClickListener(mOnSendClickListener);
        quickWriteLayout.setOnRestoreNoteListener(mOnRestoreNoteListener);
        quickWriteLayout.setOnGetDetailListener(mOnGetDetailListener);
        quickWriteLayout.setOnGetQuickWriteListListener(mOnGetQuickWriteListListener);
        quickWriteLayout.setOnHideClickListener(mOnHideClickListener);
        notePath = FilePathUtil.getQuickWriteNotePath() + "/" + writeId + ".txt";
        // Re-registers the model listeners, since closeQuickHandWrite clears two of them.
        initListener();
        baseActivity.addBackInterpolator(mBackInterpolator);
        quickWriteLayout.show(baseActivity, startTime, currentTime);
        doQuickStatus();
    }


    private QuickWriteLayout.OnSendClickListener mOnSendClickListener = new QuickWriteLayout.OnSendClickListener() {

        @Override
        public void onQuickWriteSend(String strokes) {
            HLog.d(TAG, "开始发送笔记");
            sendStuNote(strokes, false);
        }

    };

    /**
     * Plain setter; sendStuNote reads the flag to drop repeated send requests.
     */
    private void setSending(boolean sending) {
        isSending = sending;
    }

    //隐藏或显示列表
    private void hideOrShowListLayout(boolean isHide) {
        if (quickWriteLayout != null) {
            // Passes the name recorded by the last readDetail call, so the layout can show whose
            // detail is open.
            quickWriteLayout.isShowStuName(isHide, mCurrentStuName);
            quickWriteLayout.hideOrShowListLayout(isHide);
        }
    }

    //显示浮窗
    private void showFloatLayout(View anchor) {
        // The float layout is built once for the current activity and reused until
        // hideFloatLayout(true) drops it. Pause and sync pass a null anchor.
        BaseActivity baseActivity = AppManager.getAppManager().currentActivity();
        if (mQuickWriteFloatLayout == null) {
            mQuickWriteFloatLayout = new QuickWriteStuFloatLayout(baseActivity);
        }
        mQuickWriteFloatLayout.show(baseActivity, anchor);
        mQuickWriteFloatLayout.setOnClickListener(mOnClickListener);
    }

    private void setFloatLayoutEnable(boolean enable) {
        if (mQuickWriteFloatLayout != null) {
            mQuickWriteFloatLayout.setEnable(enable);
        }
    }

    /**
     * With needDestroyUi true the instance is dropped, so the next show builds a new one for
     * whichever activity is current then.
     */
    private void hideFloatLayout(boolean needDestroyUi) {
        if (mQuickWriteFloatLayout != null) {
            mQuickWriteFloatLayout.hide();
            if (needDestroyUi) {
                mQuickWriteFloatLayout = null;
            }
        }
    }


    /**
     * Called when an end-of-session status arrives and before the layout closes, so leftover work
     * is submitted. Lookup order: the message-id file, then the writeId file, then the live
     * strokes unless the session is paused, where pause has already saved them to a file.
     */
    private void checkStuNoteAndSend() {
        if (quickWriteLayout != null) {
            //如果切换快写笔记，直接发送旧笔记
            String note = null;
            // When a message-id path exists, the note is read from that path.
            String curNotePath = getCurNotePath();
            if (!TextUtils.isEmpty(curNotePath)) {
                note = FileUtil.readFile(curNotePath);
            } else if (new File(notePath).exists()) {
                //发现有笔记残留，直接发送到服务器
                note = FileUtil.readFile(notePath);
            } else if (mQuickWriteStatus != 2) {
                note = quickWriteLayout.getHandWritingViewStu().getStrokes();
            }
            // If nothing was written or the student already submitted, the send listener is
            // detached and the local note files are deleted. Otherwise the note is sent with
            // isOpen true.
            if (TextUtils.isEmpty(note) || isSubmitSuccess()) {
                QuickWriteModel.getInstance().setSendNoteListener(null);
                deleteNoteFile();
            } else {
                ToastUtils.showShortSafe("答题内容已保存至学习记录！");
                HLog.d(TAG, "发送学生未提交的快写笔记");
                sendStuNote(note, true);
            }
        }
    }

    private View.OnClickListener mOnHideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Repeated taps caught by the quick-click check are ignored. A tap collapses the list
            // and shows the float layout anchored to the tapped view.
            boolean fastClick = QuickClickCheckHelper.getInstance().interceptQuickClickEvent();
            if (fastClick) {
                return;
            }
            hideOrShowListLayout(true);
            showFloatLayout(v);
        }
    };

    /**
     * These three lambdas forward layout requests to restoreNote, readDetail and getList.
     */
    private QuickWriteLayout.OnRestoreNoteListener mOnRestoreNoteListener = () -> restoreNote();


    private QuickWriteLayout.OnGetDetailListener mOnGetDetailListener =
            data -> readDetail(data.getMsgUrl(), data.getQuickWriterMsgId(), data.getStudentName());

    private QuickWriteLayout.OnGetQuickWriteListListener mOnGetQuickWriteListListener = () -> getList();

    private void initListener() {
        // Registers all four model callbacks. This is called on every show because
        // closeQuickHandWrite clears the list and detail listeners.
        QuickWriteModel.getInstance().setSendNoteListener(sendNoteListener);
        QuickWriteModel.getInstance().setGetListListener(getListListener);
        QuickWriteModel.getInstance().setGetDetailListener(getDetailListener);
        QuickWriteModel.getInstance().setOnGetStuStatusListener(mOnGetStuStatusListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the float layout hides it without destroying it and expands the list again.
            hideFloatLayout(false);
            hideOrShowListLayout(false);
        }
    };

    /**
     * 保存笔记
     *
     * @param strokes 笔记内容
     */
    private void saveNote(String strokes) {
        // When the user's environment value is 1 only the length of the strokes is logged;
        // otherwise the full strokes are logged.
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null && user.getEnvironment() == 1) {
            HLog.d(TAG, "保存笔记: " + (strokes == null ? "null" : strokes.length()));
        } else {
            HLog.d(TAG, "保存笔记: " + strokes);
        }
        // The message-id file is preferred when the layout has a current message id; otherwise
        // notePath is used. Both writes overwrite the file rather than append.
        String path = getCurNotePath();
        HLog.d(TAG, "写入状态: " + (!TextUtils.isEmpty(path) ? FileUtil.writeFile(path, strokes, false) : FileUtil
                .writeFile(notePath, strokes, false)));
    }

    private String getCurNotePath() {
        // Returns an empty string when there is no layout or no current message id, and callers
        // then fall back to notePath. The name has no ".txt", matching the name renameNoteFile
        // gives.
        String curNotePath = "";
        if (quickWriteLayout != null) {
            String curMsgId = quickWriteLayout.getCurMsgId();
            if (!TextUtils.isEmpty(curMsgId)) {
                curNotePath = FilePathUtil.getQuickWriteNotePath() + "/" + curMsgId;
            }
        }
        return curNotePath;
    }

    /**
     * 生成缩略图
     */
    private void genThumbnail(boolean isOpen) {
        // Captures the handwriting view through ScreenshotViewUtil, so quickWriteLayout must be
        // non-null here. A failure clears the spinner and the sending flag, ending the chain.
        HLog.d(TAG, "生成缩略图");

        List<View> views = new ArrayList<>();
        views.add(quickWriteLayout.getHandWritingViewStu());
        final long startTime = System.currentTimeMillis();
        HLog.d("time:", " time 截图开始: " + startTime);
        ScreenshotViewUtil.getInstance().saveViewBitmap(60, views, 0.1953125f, new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(final String filePath) {
                HLog.d(TAG, "快写生成缩略图: webpUrl: " + filePath);
                long end = System.currentTimeMillis();
                HLog.d("time:", " time 截图完成时间:  " + end + " 耗时: " + (end - startTime));
                uploadThumbnail(filePath, isOpen);
            }

            @Override
            public void onFailedResult(String errMsg) {
                CommonDialogHelper.getInstance().hideProgress();
                setSending(false);
                HLog.d(TAG, "生成缩略图失败 " + errMsg);
                ToastUtils.showShort(errMsg);
            }
        });
    }

    /**
     * 上传缩略图
     *
     * @param localImageFilePath 本地保存webpUrl
     */
    private void uploadThumbnail(String localImageFilePath, final boolean isOpen) {
        // A successful upload stores the first URL in thumbnailUrl for the note-file step. An
        // empty result list ends the chain quietly by clearing the sending flag and spinner.
        HLog.d(TAG, "上传缩略图 localImageFilePath ： " + localImageFilePath);
        final long start = System.currentTimeMillis();
        HLog.d("time:", " time 上传截图开始: " + start);
        UploadFileManager.getInstance().singleUpload(localImageFilePath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> successlist) {
                if (successlist == null || successlist.isEmpty()) {
                    setSending(false);
                    CommonDialogHelper.getInstance().hideProgress();
                    return;
                }
                thumbnailUrl = successlist.get(0);
                HLog.d(TAG, "上传缩略图成功: thumbnailUrl: " + thumbnailUrl);
                long end = System.currentTimeMillis();
                HLog.d("time:", " time 上传截图结束: " + end + " 耗时: " + (end - start));
                updateNoteFile(isOpen);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                CommonDialogHelper.getInstance().hideProgress();
                setSending(false);
                HLog.d(TAG, "图片上传失败 errorCode: " + errorCode + " errorStr: " + errorStr);
                ToastUtils.showShort("图片上传失败，请稍后再试");
            }
        }, true);
    }

    /**
     * 上传笔记文件
     */
    private void updateNoteFile(final boolean isOpen) {
        // Uploads the file at notePath and passes the first returned URL to sendNote as its note
        // path, with an empty strokes path and the stored thumbnail URL.
        HLog.d(TAG, "上传笔记文件 notePath: " + notePath);
        final long start = System.currentTimeMillis();
        HLog.d("time:", " time 上传笔记文件开始: " + start);
        UploadFileManager.getInstance().singleUpload(notePath, new UploadFileManager.UploadFileResultObserver() {
            @Override
            public void onBatchSuccessCallBack(List<String> successlist) {
                if (successlist == null || successlist.isEmpty()) {
                    setSending(false);
                    CommonDialogHelper.getInstance().hideProgress();
                    return;
                }
                HLog.d(TAG, "笔记文件上传成功: 文件地址 fileNetUrls.get(0): " + successlist.get(0));
                long end = System.currentTimeMillis();
                HLog.d("time:", " time 上传笔记文件结束: " + end + " 耗时: " + (end - start));
                sendNote("", successlist.get(0), thumbnailUrl, isOpen);
            }

            @Override
            public void onFailedCallBack(String reqFlag, int errorCode, String errorStr) {
                CommonDialogHelper.getInstance().hideProgress();
                setSending(false);
                HLog.d(TAG, "笔记上传失败 errorCode： " + errorCode + " errorStr： " + errorStr);
                ToastUtils.showShort("笔记上传失败，请稍后再试");
            }
        }, false);

    }

    private void renameNoteFile(String quickWriterMsgId) {
        // notePath is repointed to the message-id name even when no file existed, so later saves,
        // uploads and deletes use the new name. An exception leaves notePath unchanged.
        File file = new File(notePath);
        File newName = new File(FilePathUtil.getQuickWriteNotePath(), quickWriterMsgId);
        try {
            if (file.exists()) {
                file.renameTo(newName);
            }
            notePath = newName.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HLog.d(TAG, "本地笔记重命名为 " + notePath);
    }

    /**
     * 恢复笔记
     */
    private void restoreNote() {
        // Loads the saved note into the layout, then deletes the note files so the same note is
        // not restored twice. An empty note changes nothing.
        String note = FileUtil.readFile(notePath);
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null && user.getEnvironment() == 1) {
            HLog.d(TAG, "恢复笔记: " + note.length());
        } else {
            HLog.d(TAG, "恢复笔记: " + note);
        }
        if (TextUtils.isEmpty(note)) {
            return;
        }
        if (quickWriteLayout != null) {
            quickWriteLayout.restoreStrokes(note);
            deleteNoteFile();
        }
    }

    /**
     * 获取快写列表
     */
    private void getList() {
        // Dereferences quickWriteLayout; every caller in this class invokes it only while a layout
        // is open. The page index comes from the layout.
        QuickWriteModel.getInstance().getList("", writeId, quickWriteLayout.getListIndex());

    }

    /**
     * 发送笔记
     */
    private void sendNote(String strokesPath, String notePath, String thumbnailUrl, boolean isOpen) {
        // The notePath parameter here is the uploaded file's URL, which hides the field of the
        // same name.
        QuickWriteModel.getInstance().sendNote("", writeId, strokesPath, notePath, thumbnailUrl, isOpen);
    }

    private void readDetail(String msgUrl, String msgId, String studentName) {
        // Keeps the name for hideOrShowListLayout before requesting the detail.
        mCurrentStuName = studentName;
        QuickWriteModel.getInstance().readDetail(msgUrl, msgId, studentName);
    }

    private void getStuStatus() {
        QuickWriteModel.getInstance().getStuStatus("", writeId);
    }

    /**
     * 删除临时笔记文件
     */
    private void deleteNoteFile() {
        // Removes the current note file and then clears the whole note directory.
        HLog.d(TAG, "删除临时笔记文件 notePath :" + notePath);
        FileUtil.deleteFile(notePath);
        FileUtil.deleteDirectoryFile(FilePathUtil.getQuickWriteNotePath());
    }

    public void setWriteId(String writeId) {
        this.writeId = writeId;
    }

    /**
     * 处理老师端发送来的快写状态
     *
     * @param statusMsgBean 快写状态
     */
    public void handQuickStatus(QuickStatustMsgBean statusMsgBean) {
        HLog.d(TAG, "接收到快写的状态: mQuickWriteStatus: " + statusMsgBean.toString());
        boolean isOpenQuickStatus = statusMsgBean.isSingle();
        // Runs before mQuickWriteStatus and writeId are overwritten, so checkStuNoteAndSend still
        // sees the old session's note path and pause state.
        if (statusMsgBean.getQuickStatus() == 1) {
            checkStuNoteAndSend();
        }
        // Stores the new status and broadcasts it to the activity in one call.
        ContextMessage.sendMsg("action_changed_quick_write_status_for_activity", mQuickWriteStatus = statusMsgBean.getQuickStatus());
        if (!TextUtils.isEmpty(statusMsgBean.getQuickWriteId())) {
            writeId = statusMsgBean.getQuickWriteId();
            // Records the parent id with the tool info for sync recovery whenever a new id
            // arrives.
            SynRecoverHelper.setToolInfo(10, statusMsgBean.getParentQuickWriteId());
        }
        // A single-flag message rebuilds the session whatever the status. If it says paused, the
        // float layout is shown disabled and the layout enters state 4; otherwise super students
        // go straight to the submitted view.
        if (isOpenQuickStatus) {
            //学生快写切换方案
            StuPlayerStatusHelper.sendMsg(false);
            setSubmitSuccess(false);
            if (statusMsgBean.getTeaWidth() != 0 && statusMsgBean.getTeaHeight() != 0) {
                setWidthAndHeight(statusMsgBean.getTeaWidth(), statusMsgBean.getTeaHeight());
            }
            showQuickHandWrite(statusMsgBean.getStartTime(), statusMsgBean.getCurrentTime());
            changeQuickBackgroundColor(statusMsgBean.isTransparent() ? 0 : 1);
            // 非超级学生才去获取提交状态
            if (!SuperRoleConfig.isSuperStu()) {
                getStuStatus();
            }
            if (mQuickWriteStatus == 2) {
                showFloatLayout(null);
                setFloatLayoutEnable(false);
                synQuickWrite();
            } else {
                //开启快写
                doCheckSuperStuStatus();
            }
        } else {
            // A message without the single flag is dispatched by status value; values other than 0
            // to 5 are ignored.
            switch (mQuickWriteStatus) {
                case 1:
                    if (currentStatus != STATUS_CLOSE) {
                        StuPlayerStatusHelper.sendMsg(true);
                    }
                    closeQuickHandWrite();
                    break;
                case 0:
                    // In new auto classes the submission status is queried on open; otherwise the
                    // writing view opens with the submit flag cleared.
                    if (StudentClassRoomConfig.getInstance().isNewAutoClass()) {
                        getStuStatus();
                    }
                    setSubmitSuccess(false);
                    StuPlayerStatusHelper.sendMsg(false);
                    if (statusMsgBean.getTeaWidth() != 0 && statusMsgBean.getTeaHeight() != 0) {
                        setWidthAndHeight(statusMsgBean.getTeaWidth(), statusMsgBean.getTeaHeight());
                    }
                    showQuickHandWrite(statusMsgBean.getStartTime(), statusMsgBean.getCurrentTime());
                    changeQuickBackgroundColor(statusMsgBean.isTransparent() ? 0 : 1);
                    openCheckSuperStuStatus();
                    break;
                case 2:
                    pause();
                    break;
                case 3:
                    resume(statusMsgBean);
                    break;
                case 4:
                    totalNum = statusMsgBean.getTotalClassNum();
                    submitNum = statusMsgBean.getTotalSubmitNum();
                    updateSubmitProgress();
                    break;
                case 5:
                    changeQuickBackgroundColor(statusMsgBean.isTransparent() ? 0 : 1);
                    break;
            }
        }
    }

    private void openCheckSuperStuStatus() {
        // Super students are marked as submitted on open and shown the list view, without loading
        // the list.
        if (SuperRoleConfig.isSuperStu()) {
            setSubmitSuccess(true);
            quickWriteLayout.switchState(2);
        }
    }


    /**
     * 超级学生直接显示已提交状态
     */
    private void doCheckSuperStuStatus() {
        // Unlike the open path, this also loads the list and the submit counts, but only while the
        // session is running.
        if (SuperRoleConfig.isSuperStu()) {
            setSubmitSuccess(true);
            if (mQuickWriteStatus == 0) {
                quickWriteLayout.switchState(2);
                quickWriteLayout.setRefreshing(true);
                getList();
                updateSubmitProgress();
            }
        }
    }

    public void recoverOfflineNote() {
        // Restores strokes from the temp file written by saveNotSendNote, only when that file is
        // non-empty and a layout is open.
        File file = new File(getTempPath());
        if (file.exists() && file.length() > 0 && quickWriteLayout != null) {
            quickWriteLayout.restoreStrokes(FileUtil.readFile(getTempPath()));
        }
    }

    public void showSynStuDetailInfo(QuickWriteDetail stuDetailInfo, boolean isRecoverMode) {
        if (quickWriteLayout != null) {
            // In normal mode the teacher's explanation strokes are cleared before another
            // student's detail is shown; recover mode keeps them.
            if (!isRecoverMode) {
                HLog.d(TAG, "正常模式，每次切换学生，清除老师讲解笔记");
                if (QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface() != null) {
                    QuickWriteExplainManager.getInstance().getiQuickWriteExplainManagerInterface().stuClearAllStrokes();
                }
            }
            quickWriteLayout.showSynStuDetailInfo(stuDetailInfo);
        }
    }

    private void synQuickWrite() {
        if (quickWriteLayout != null) {
            // State 4 is the layout's sync view, used when a session is rebuilt while paused.
            quickWriteLayout.switchState(4);
        }
    }

    public void setOnQuickHandWriteListener(QuickWriteStuManger.OnQuickHandWriteListener onQuickHandWriteListener) {
        mOnQuickHandWriteListener = onQuickHandWriteListener;
    }

    private void doQuickStatus() {
        // Reports currentStatus; it is called at the end of both showQuickHandWrite and
        // closeQuickHandWrite.
        if (mOnQuickHandWriteListener != null) {
            mOnQuickHandWriteListener.onStatusChange(currentStatus);
        }
    }

    public interface OnQuickHandWriteListener {
        void onStatusChange(int currentStatus);
    }

    public void clearAll() {
        // Teardown counterpart of init(): it drops the layout, the status listener, the disconnect
        // listener and the IM manager state.
        totalNum = 0;
        submitNum = 0;
        StuPlayerStatusHelper.sendMsg(true);
        setSending(false);
        setSubmitSuccess(false);
        if (quickWriteLayout != null) {
            quickWriteLayout.hide();
            quickWriteLayout = null;
        }
        mOnQuickHandWriteListener = null;
        ContextMessage.removeMessageListener(messageListener);
        QuickWriteStuIMManager.getInstance().clearAll();


    }

    public void updateSubmitProgress() {
        // The layout shows submitNum out of totalNum only after a submission; before that this
        // only logs.
        HLog.d(TAG, "恢复进度: " + isSubmitSuccess());
        if (isSubmitSuccess() && quickWriteLayout != null) {
            quickWriteLayout.updateSubmitProgress(submitNum, totalNum);
        }
    }

    public void changeQuickBackgroundColor(int colorType) {
        if (quickWriteLayout != null) {
            quickWriteLayout.changeQuickBackgroundColor(colorType);
        }
    }


    private void setSubmitSuccess(boolean submitSuccess) {
        isSubmitSuccess = submitSuccess;
    }

    public void saveNotSendNote() {
        // Nothing is saved while paused, because pause has already written the strokes to the note
        // file.
        if (mQuickWriteStatus == 2) {
            return;
        }
        // The temp directory is cleared first so only the current temp file remains, even when
        // there are no strokes to save.
        FileUtil.deleteDirectoryFile(FilePathUtil.getQuickWriteTempNotePath());
        if (quickWriteLayout == null) {
            return;
        }
        String note = quickWriteLayout.getHandWritingViewStu().getStrokes();
        if (!TextUtils.isEmpty(note)) {
            FileUtil.writeFile(getTempPath(), note, false);
        }
    }

    private String getTempPath() {
        // writeId and the student id are joined with no separator; a writeId of w1 and student id
        // 42 give temp-w142.txt in the temp note directory.
        return FilePathUtil.getQuickWriteTempNotePath() + "/" + "temp-" + writeId + StudentClassRoomConfig
                .getInstance().getStudentId() + ".txt";
    }

    /**
     * 设置学生评分状态
     *
     * @param markedStuId            学生ID
     * @param isShowHandMarkedStatus 评分状态
     */
    public void setMarkStatus(long markedStuId, boolean isShowHandMarkedStatus) {
        // Forwards the marking state for the given student to the open layout, if any.
        if (quickWriteLayout != null) {
            quickWriteLayout.setMarkStatus(markedStuId, isShowHandMarkedStatus);
        }
    }

    public void setLockStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public void setTaskId(String currentTaskId) {
    }

    @SuppressWarnings("unused")
    public void teaQuickWriteStatus(QuickWriteBean bean) {

    }
}

/*
 * Coordinates screen recording for the apps that appRoleSupport accepts, as one shared instance.
 * init reads whether MP4 recording (permission 2) and Cwp recording (permission 33) are allowed,
 * and it registers for later permission results; losing a permission closes the matching persisted
 * record type. enterDesk binds the desktop activity, creates a RecordScreenAssist and hooks up the
 * view models, and exitDesk undoes all of that, so the two calls must come in pairs. start
 * prepares a recording only when the persisted type is MP4. The assist's callbacks then drive
 * doOpenRecord, which updates isInRecord and notifies open-record listeners.
 */
package com.xh.recordscreen;

import android.text.TextUtils;
import android.util.Log;

import com.xh.authority.AppPermissionManager;
import com.xh.authority.OnGetPermissionHelper;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.listener.Interpolator;
import com.xh.recordscreen.data.bean.RecordScreenBean;
import com.xh.recordscreen.record.RecordScreenAssist;
import com.xh.recordscreen.ui.dialog.RecordBackUploadDialog;
import com.xh.recordscreen.ui.dialog.RecordStatusDialog;
import com.xh.recordscreen.ui.dialog.RecordUploadDialog;
import com.xh.recordscreen.viewmodel.RecordStatusViewModel;
import com.xh.recordscreen.viewmodel.ScreenRecordViewModel;
import com.xh.recordscreen.viewmodel.listener.OnRecordListChangeHelper;
import com.xh.xhcore.common.util.XHSPUtil;

import frame.utils.MLog;

import java.util.List;

/**
 * 功能：录屏管理类
 */
public class ScreenRecordManager {

    public static String PARENT_TAG = "ScreenRecord";

    private static volatile ScreenRecordManager instance;
    private static final String TAG = "ScreenRecordManager";

    /**
     * Double-checked locking: the volatile field makes sure another thread never sees a half-built
     * instance, and the lock is taken only while the instance is still null.
     */
    public static ScreenRecordManager getInstance() {
        if (instance == null) {
            synchronized (ScreenRecordManager.class) {
                if (instance == null) {
                    instance = new ScreenRecordManager();
                }
            }
        }
        return instance;
    }

    private RecordBackUploadDialog mBackUploadDialog;
    private RecordUploadDialog mUploadDialog;
    private RecordStatusDialog mRecordStatusDialog;

    private RecordScreenAssist mRecordScreenAssist;

    private OnRecordPermissionListener onRecordPermissionListener;

    /**
     * Record type values stored under SCREEN_RECORD_TYPE_KEY; recordType is a cached copy that
     * enterDesk and setRecordType refresh.
     */
    public static final int RECORD_CLOSE = 0;

    public static final int RECORD_TYPE_MIX = 1;
    public static final int RECORD_MP4 = 2;
    private int recordType = RECORD_CLOSE;
    /**
     * Set when start hands a recording to the assist and cleared by stop or cancel, so each of
     * those acts at most once per recording; isInRecord, by contrast, turns true only when the
     * assist reports onStart.
     */
    private boolean isRunning;
    /**
     * Both flags start true and keep that value until init or a permission callback supplies the
     * real answer.
     */
    private boolean hasMp4Permission = true;
    private boolean hasCwpPermission = true;

    private String taskId;
    private String taskName;

    private OnRecordChangeHelper mRecordChangeHelper = new OnRecordChangeHelper();
    private OnOpenRecordHelper mOpenRecordHelper = new OnOpenRecordHelper();

    private boolean isInRecord; //是否在录制中

    private ScreenRecordManager() {
    }

    /**
     * Registers the listener before reading the current permission state, so a result that arrives
     * later still reaches the setters; each setter may fire onRecordPermissionListener.
     */
    public void init() {
        if (appIsSupport()) {
            AppPermissionManager.getInstance().addGetPermissionListener(mGetPermissionListener);
            setMp4RecordPermission(AppPermissionManager.getInstance().hasPermission(2));
            setCwpRecordPermission(AppPermissionManager.getInstance().hasPermission(33));
        }
    }

    /**
     * Ignores the list it is given and recounts pending items through getNoUploadNum, then passes
     * the count to record-change listeners.
     */
    private OnRecordListChangeHelper.OnRecordListChangeListener mRecordListChangeListener = screenBeanList ->
            mRecordChangeHelper.doRecordChange(getNoUploadNum());

    /**
     * Losing the permission while the persisted type is MP4 forces RECORD_CLOSE and persists it;
     * gaining the permission never switches recording back on. The permission listener is notified
     * on every call, even when nothing changed.
     */
    private void setMp4RecordPermission(boolean hasMp4Permission) {
        this.hasMp4Permission = hasMp4Permission;
        if (!hasMp4Permission) {
            if (getRecordType() == RECORD_MP4) {
                MLog.d(PARENT_TAG, TAG, "onSuccess: 之前本地设置为Mp4可录屏，现设置为false");
                setRecordType(RECORD_CLOSE);
            }
        }
        if (onRecordPermissionListener != null) {
            onRecordPermissionListener.onChanged();
        }
    }

    /**
     * Same rule as the MP4 setter, but here losing the Cwp permission closes RECORD_TYPE_MIX.
     */
    private void setCwpRecordPermission(boolean hasCwpPermission) {
        this.hasCwpPermission = hasCwpPermission;
        if (!hasCwpPermission) {
            if (getRecordType() == RECORD_TYPE_MIX) {
                MLog.d(PARENT_TAG, TAG, "onSuccess: 之前本地设置为可Cwp录屏，现设置为false");
                setRecordType(RECORD_CLOSE);
            }
        }
        if (onRecordPermissionListener != null) {
            onRecordPermissionListener.onChanged();
        }
    }

    // 2: Mp4 录屏权限，33: Cwp 录屏权限
    private OnGetPermissionHelper.OnGetPermissionListener mGetPermissionListener = (type, hasPermission) -> {
        // Permission types other than 2 and 33 are ignored.
        if (type == 2) {
            MLog.d(PARENT_TAG, TAG, "onSuccess: 成功获取Mp4录屏权限：" + hasPermission);
            setMp4RecordPermission(hasPermission);
        } else if (type == 33) {
            MLog.d(PARENT_TAG, TAG, "onSuccess: 成功获取Cwp录屏权限：" + hasPermission);
            setCwpRecordPermission(hasPermission);
        }
    };

    /**
     * Does nothing for unsupported apps. It re-reads the persisted type into recordType and
     * installs a fresh assist, and start depends on that assist. The back interpolator lets a back
     * press first check for running uploads.
     */
    public void enterDesk(BaseActivity baseActivity) {
        if (appIsSupport()) {
            deskTopActivity = baseActivity;
            isInRecord = false;
            deskTopActivity.addBackInterpolator(backInterpolator);
            recordType = getRecordType();
            mRecordScreenAssist = new RecordScreenAssist();
            ScreenRecordViewModel.getInstance().init(baseActivity);
            ScreenRecordViewModel.getInstance().addRecordListChangeListener(mRecordListChangeListener);
            RecordStatusViewModel.getInstance().init();
        }
    }

    /**
     * Opens a recording only when isSync is true and no recording is open, using the current
     * activity and the classroom's task id and name.
     */
    public void checkToOpenRecord(boolean isSync) {
        if (appIsSupport()) {
            MLog.d(PARENT_TAG, TAG, "checkToOpenRecord: isSync: " + isSync);
            if (isSync) {
                boolean inRecord = ScreenRecordManager.getInstance().isInRecord();
                MLog.d(PARENT_TAG, TAG, "checkToOpenRecord: 开启录屏 isInRecord: " + inRecord);
                if (!inRecord) {
                    String taskId = ClassRoomConfig.getInstance().getTaskId();
                    String taskName = ClassRoomConfig.getInstance().getTaskName();
                    start(AppManager.getAppManager().currentActivity(), taskId, taskName);
                }
            }
        }
    }

    /**
     * 功能描述: 检查关闭录屏
     */
    public void checkToCloseRecord() {
        if (appIsSupport()) {
            MLog.d(PARENT_TAG, TAG, "checkToCloseRecord: ");
            if (ScreenRecordManager.getInstance().isInRecord()) {
                MLog.d(PARENT_TAG, TAG, "checkToCloseRecord: 关闭录屏");
                ScreenRecordManager.getInstance().stop();
            }
        }
    }

    /**
     * 开启录制
     */
    public void start(BaseActivity baseActivity, String taskId, String taskName) {
        // Returns silently unless the type is MP4, the classroom is not playing and enterDesk has
        // created the assist. taskId and taskName are stored before these checks, so reStart
        // reuses them even when this call did nothing.
        boolean isInPlaying = ClassRoomConfig.getInstance().isInPlaying();
        MLog.d(PARENT_TAG, TAG, "start: recordType = " + recordType + " isInPlaying: " + isInPlaying);
        this.taskId = taskId;
        this.taskName = taskName;
        if (canRecordMP4()) {
            if (!isInPlaying) {
                if (mRecordScreenAssist != null) {
                    isRunning = true;
                    // onStart marks the recording as open. onEnd passes the saved path, the
                    // duration and the task id and name given to this call to the view model, then
                    // closes the recording. onFail closes it without saving anything.
                    mRecordScreenAssist.prepare(baseActivity, new RecordScreenAssist.OnRecordScreenListener() {
                        @Override
                        public void onStart() {
                            doOpenRecord(true);
                        }

                        @Override
                        public void onEnd(String savePath, long time) {
                            MLog.d(PARENT_TAG, TAG, "start: savePath = " + savePath);
                            ScreenRecordViewModel.getInstance().addVideoPath(savePath, time, taskId, taskName);
                            doOpenRecord(false);
                        }

                        @Override
                        public void onFail() {
                            doOpenRecord(false);
                        }
                    });
                }
            }
        }

    }

    /**
     * Repeats start with the task id and name from the last start call, in the activity that is
     * current now.
     */
    public void reStart() {
        MLog.d(PARENT_TAG, TAG, "reStart: ");
        start(AppManager.getAppManager().currentActivity(), taskId, taskName);
    }

    /**
     * The entry is added only when the path is non-empty and endTime is positive; for example, a
     * path with endTime 0 is dropped.
     */
    public void addRecordBean(String mediaPath, long endTime) {
        MLog.d(PARENT_TAG, TAG, "addRecordBean: mediaPath: " + mediaPath + " time: " + endTime);
        if (!TextUtils.isEmpty(mediaPath)) {
            if (endTime > 0) {
                ScreenRecordViewModel.getInstance().addRecordBean(mediaPath, endTime, 2);
            }
        }
    }

    /**
     * 关闭录制
     */
    public void stop() {
        MLog.d(PARENT_TAG, TAG, "stop: isRunning = " + isRunning);
        // Does not change isInRecord itself; that flag changes only through doOpenRecord,
        // enterDesk and exitDesk.
        if (isRunning) {
            isRunning = false;
            if (mRecordScreenAssist != null) {
                mRecordScreenAssist.stop();
            }
        }
    }

    /**
     * 功能描述: 取消录制
     */
    public void cancel() {
        MLog.d(PARENT_TAG, TAG, "cancel: 取消录制");
        // Unlike stop, cancel also discards the view model's pending item and closes the open
        // state at once.
        if (isRunning) {
            isRunning = false;
            if (mRecordScreenAssist != null) {
                mRecordScreenAssist.cancel();
            }
            ScreenRecordViewModel.getInstance().cancel();
            doOpenRecord(false);
        }
    }

    /**
     * Dismisses any dialog that is still showing before building a new one, so the field never
     * points at a stale dialog while another is on screen.
     */
    public void showUploadDialog(BaseActivity baseActivity) {
        //重新上传的时候会重新加载界面
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
        mUploadDialog = new RecordUploadDialog(baseActivity);
        mUploadDialog.toShow(baseActivity);
    }

    public void showUploadBackDialog(BaseActivity baseActivity) {
        //重新上传的时候会重新加载界面
        if (mBackUploadDialog != null && mBackUploadDialog.isShowing()) {
            mBackUploadDialog.dismiss();
        }

        mBackUploadDialog = new RecordBackUploadDialog(baseActivity);
        mBackUploadDialog.toShow(baseActivity);
    }

    public void showRecordStatusDialog(BaseActivity baseActivity) {
        if (mRecordStatusDialog != null && mRecordStatusDialog.isShowing()) {
            mRecordStatusDialog.dismiss();
        }

        mRecordStatusDialog = new RecordStatusDialog(baseActivity);
        mRecordStatusDialog.toShow(baseActivity);
    }

    private BaseActivity deskTopActivity;

    /**
     * Shows the back-upload dialog when an upload is running, and returns whether one is running.
     */
    private Interpolator backInterpolator = () -> {
        boolean hasUploadingTask = ScreenRecordViewModel.getInstance().hasUploadingTask();
        if (hasUploadingTask) {
            showUploadBackDialog(AppManager.getAppManager().currentActivity());
        }
        return hasUploadingTask;
    };

    private static final String SCREEN_RECORD_TYPE_KEY = "SCREEN_RECORD_TYPE_KEY";
    private static final String SCREEN_RECORD_OPEN_KEY = "SCREEN_RECORD_OPEN_KEY";

    public void setRecordType(int type) {
        recordType = type;
        MLog.d(PARENT_TAG, TAG, "setRecordType: type = " + type);
        XHSPUtil.put(SCREEN_RECORD_TYPE_KEY, type);
    }

    /**
     * Migrates the old boolean setting. If the new key reads RECORD_CLOSE and the old key is true,
     * the old key is cleared and RECORD_MP4 is persisted. For example, an install with only
     * SCREEN_RECORD_OPEN_KEY=true returns 2 and stores 2, so the migration runs once.
     */
    public int getRecordType() {
        int oldOpen = XHSPUtil.get(SCREEN_RECORD_TYPE_KEY, RECORD_CLOSE);
        //兼容老版本数据的获取问题
        if (oldOpen == RECORD_CLOSE) {
            boolean oldOpenRecord = XHSPUtil.get(SCREEN_RECORD_OPEN_KEY, false);
            if (oldOpenRecord) {
                //老版本录屏是mp4
                XHSPUtil.put(SCREEN_RECORD_OPEN_KEY, false);
                oldOpen = RECORD_MP4;
                //下次直接使用查询新值
                setRecordType(RECORD_MP4);
            }
        }
        return oldOpen;
    }

    public boolean isHasMp4Permission() {
        return hasMp4Permission;
    }

    public boolean isHasCwpPermission() {
        return hasCwpPermission;
    }

    public void startRecord() {
        MLog.d(PARENT_TAG, TAG, "startRecord: ");
        if (mRecordScreenAssist != null) {
            mRecordScreenAssist.start();
        }
    }

    /**
     * Counts the beans whose status is not 6, and a null list gives 0. For example, statuses 6, 1
     * and 3 give 2.
     */
    public int getNoUploadNum() {
        List<RecordScreenBean> screenBeanList = ScreenRecordViewModel.getInstance().getRecordScreenBeanList();
        int num = 0;
        if (screenBeanList != null) {
            for (RecordScreenBean bean : screenBeanList) {
                if (bean.getStatus() != 6) {
                    num++;
                }
            }
        }
        MLog.d(PARENT_TAG, TAG, "getNoUploadNum: num = " + num);
        return num;
    }

    private boolean canRecordMP4() {
        return recordType == RECORD_MP4;
    }

    /**
     * True when any one of the three role checks matches; every desk entry point is gated on this.
     */
    public boolean appIsSupport() {
        return RoleJudgmentHelper.getInstance().isLianYunKeApp() || RoleJudgmentHelper.getInstance().isYunKeTangApp() || RoleJudgmentHelper.getInstance().isBaiFenYunApp();
    }

    public void addRecordChangeListener(OnRecordChangeHelper.OnRecordChangeListener listener) {
        mRecordChangeHelper.addRecordChangeListener(listener);
    }

    public void removeRecordChangeListener(OnRecordChangeHelper.OnRecordChangeListener listener) {
        mRecordChangeHelper.removeRecordChangeListener(listener);
    }

    public boolean isInRecord() {
        return isInRecord;
    }

    /**
     * The open state changes here and through enterDesk and exitDesk; each call here notifies
     * every open-record listener.
     */
    public void doOpenRecord(boolean isOpen) {
        Log.d(TAG, "doOpenRecord: isOpen: " + isOpen);
        isInRecord = isOpen;
        mOpenRecordHelper.doOpenRecord(isOpen);
    }

    public void addOpenRecordListener(OnOpenRecordHelper.OnOpenRecordListener listener) {
        mOpenRecordHelper.addOpenRecordListener(listener);
    }

    public void removeOpenRecordListener(OnOpenRecordHelper.OnOpenRecordListener listener) {
        mOpenRecordHelper.removeOpenRecordListener(listener);
    }

    public void toReportMsg(final RecordScreenBean recordScreenBean) {
        ScreenRecordViewModel.getInstance().toReportMsg(recordScreenBean);
    }

    /**
     * Holds only one listener, so setting a new one replaces the previous one.
     */
    public void setOnRecordPermissionListener(OnRecordPermissionListener onRecordPermissionListener) {
        this.onRecordPermissionListener = onRecordPermissionListener;
    }

    public void clearRecordPermissionListener() {
        onRecordPermissionListener = null;
    }

    /**
     * Dismisses the dialogs and stops recording, then detaches and clears the view models, drops
     * every record-change and open-record listener, removes the back interpolator, releases the
     * assist and resets isInRecord.
     */
    public void exitDesk() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
        if (mBackUploadDialog != null && mBackUploadDialog.isShowing()) {
            mBackUploadDialog.dismiss();
        }
        if (mRecordStatusDialog != null && mRecordStatusDialog.isShowing()) {
            mRecordStatusDialog.dismiss();
        }

        mBackUploadDialog = null;
        mUploadDialog = null;
        mRecordStatusDialog = null;
        stop();
        ScreenRecordViewModel.getInstance().removeRecordListChangeListener(mRecordListChangeListener);
        ScreenRecordViewModel.getInstance().clearAll();
        RecordStatusViewModel.getInstance().clearAll();
        mRecordChangeHelper.clearListenerList();
        mOpenRecordHelper.clearListenerList();
        if (deskTopActivity != null) {
            deskTopActivity.removeBackInterpolator(backInterpolator);
            deskTopActivity = null;
        }
        if (mRecordScreenAssist != null) {
            mRecordScreenAssist.clearAll();
            mRecordScreenAssist = null;
        }
        isInRecord = false;
    }

    /**
     * Fired after every MP4 or Cwp permission update, whether or not the value changed.
     */
    public interface OnRecordPermissionListener {
        void onChanged();
    }

}

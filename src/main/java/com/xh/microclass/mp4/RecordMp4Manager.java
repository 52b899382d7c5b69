/*
 * A process-wide singleton that ties the MP4 microclass feature together. init registers with
 * MicroClassViewModel and AppPermissionManager and restores MP4 files. After that, every list
 * update from the view model becomes a not-uploaded count, which is rebroadcast through this
 * class's own OnMicroClassChangeHelper. The class also caches whether module 6 is permitted and
 * updates that flag from permission callbacks. It keeps a reference to the latest upload dialog.
 * clearAll undoes the registrations made by init and drops every count listener, so init has to
 * run again after clearAll before updates flow.
 */
package com.xh.microclass.mp4;

import android.content.Context;
import android.util.Log;

import com.xh.authority.AppPermissionManager;
import com.xh.authority.OnGetPermissionHelper;
import com.xh.common.base.BaseActivity;
import com.xh.microclass.mp4.data.bean.MicroClassBean;
import com.xh.microclass.mp4.ui.dialog.MicroClassUploadDialog;
import com.xh.microclass.mp4.viewmodel.MicroClassViewModel;
import com.xh.microclass.mp4.viewmodel.listener.OnMicroClassListChangeHelper;
import com.xh.microclass.restore.MicroClassRestoreManager;

import java.util.List;

public class RecordMp4Manager {
    private static final String TAG = "RecordMp4Manager";

    private static volatile RecordMp4Manager instance;

    private MicroClassUploadDialog mUploadDialog;
    private boolean hasMp4Permission;
    /**
     * Broadcasts counts to listeners registered through addMicroClassChangeListener. It is created
     * when the manager is built, so adding and removing listeners works even before init.
     */
    private OnMicroClassChangeHelper mMicroClassChangeHelper = new OnMicroClassChangeHelper();

    /**
     * 微课数据发生变化列表的监听
     */
    private OnMicroClassListChangeHelper.OnMicroClassListChangeListener mMicroClassListChangeListener = new OnMicroClassListChangeHelper.OnMicroClassListChangeListener() {
        @Override
        public void onResult(List<MicroClassBean> microClassBeanList) {
            // A null list counts as 0. For example, a list of 3 beans reports 3 to every count
            // listener.
            int noUploadNum = microClassBeanList == null ? 0 : microClassBeanList.size();
            // 回调未上传数量
            mMicroClassChangeHelper.doMicroClassChange(noUploadNum);
        }
    };
    /**
     * 获取权限的监听
     */
    private OnGetPermissionHelper.OnGetPermissionListener mGetPermissionListener = new OnGetPermissionHelper.OnGetPermissionListener() {
        @Override
        public void onResult(int modelType, boolean hasPermission) {
            // 6：Mp4模块
            if (modelType == 6) {
                Log.d(TAG, "是否有Mp4权限: " + hasPermission);
                // The callback fires for any module type, but only type 6 changes the cached flag
                // that hasMp4Permission() returns.
                hasMp4Permission = hasPermission;
            }
        }
    };

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock ensure
     * that only one instance is ever created.
     */
    public static RecordMp4Manager getInstance() {
        if (instance == null) {
            synchronized (RecordMp4Manager.class) {
                if (instance == null) {
                    instance = new RecordMp4Manager();
                }
            }
        }
        return instance;
    }

    private RecordMp4Manager() {
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // The permission flag is read once during init, and from then on mGetPermissionListener
        // keeps it current.
        MicroClassViewModel.getInstance().init(context);
        // 添加微课列表变化的监听
        MicroClassViewModel.getInstance().addMicroClassListChangeListener(mMicroClassListChangeListener);

        // 是否有Mp4模块的权限
        hasMp4Permission = AppPermissionManager.getInstance().hasPermission(6);
        // 添加获取权限的监听
        AppPermissionManager.getInstance().addGetPermissionListener(mGetPermissionListener);

        // 恢复
        MicroClassRestoreManager.newInstance().restoreMp4File();
    }

    /**
     * 添加mp4文件地址
     */
    public void addVideoPath(String templateKey, String videoPath, String cwpName, long cwpDuration, boolean isScreenRecordMp4) {
        MicroClassViewModel.getInstance().addVideoPath(templateKey, videoPath, cwpName, cwpDuration, isScreenRecordMp4);
    }

    /**
     * 显示微课上传的弹窗
     */
    public void showMicroClassDialog(BaseActivity baseActivity) {
        // A visible earlier dialog is dismissed before the reference is replaced, so only the
        // newest dialog stays tracked.
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
        mUploadDialog = new MicroClassUploadDialog(baseActivity);
        mUploadDialog.toShow(baseActivity);
    }

    /**
     * 清除资源
     */
    public void clearAll() {
        // The reference is cleared only when the dialog is showing; a dialog that is not showing
        // keeps its reference.
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
            mUploadDialog = null;
        }
        MicroClassViewModel.getInstance().clearAll();
        // Because the helper's list is discarded here, count listeners have to be added again
        // after a later init.
        mMicroClassChangeHelper.clearListenerList();
        MicroClassViewModel.getInstance().removeMicroClassListChangeListener(mMicroClassListChangeListener);
        AppPermissionManager.getInstance().removeGetPermissionListener(mGetPermissionListener);
    }

    public boolean hasMp4Permission() {
        return hasMp4Permission;
    }

    /**
     * 返回未上传微课的数量
     */
    public int getNoUploadNum() {
        // Asks the view model for its current list instead of using a cached count, and applies
        // the same null-as-zero rule as the list listener.
        List<MicroClassBean> microClassBeanList = MicroClassViewModel.getInstance().getMicroClassBeanList();
        return microClassBeanList == null ? 0 : microClassBeanList.size();
    }

    /**
     * 添加微课变化的监听：监听未上传数量的变化
     */
    public void addMicroClassChangeListener(OnMicroClassChangeHelper.OnMicroClassChangeListener onMicroClassChangeListener) {
        mMicroClassChangeHelper.addMicroClassChangeListener(onMicroClassChangeListener);
    }

    /**
     * 移除微课变化的监听：监听未上传数量的变化
     */
    public void removeMicroClassChangeListener(OnMicroClassChangeHelper.OnMicroClassChangeListener onMicroClassChangeListener) {
        mMicroClassChangeHelper.removeMicroClassChangeListener(onMicroClassChangeListener);
    }
}

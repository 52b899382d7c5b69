/*
 * Manages the note editor's toolbar buttons (send, sync, clear, close and thumbnail) and keeps
 * their enabled states in step with the current handwriting page. The page-change listener swaps
 * in the current NoteHandWritingView, and that page's info-change listener feeds refreshBtnStatus.
 * Send and sync work goes through the shared NoteSaveViewModel, whose check-sync, send and sync
 * callbacks are registered in init and removed in clearAll. Thumbnail saving goes through one
 * SaveThumbUtil, whose checkToWait gates syncing and the thumbnail panel until pending saves
 * finish. init must run before any page change, because refreshBtnStatus writes to the button
 * views it stores.
 */
package com.xh.notestu.ui.assist;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.comm.utils.ClassRoomVersionUtil;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.notestu.NoteManager;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.ui.dialog.NoteSendDialog;
import com.xh.notestu.ui.layout.NoteThumbLayout;
import com.xh.notestu.ui.listener.ILoadListener;
import com.xh.notestu.ui.utils.SaveThumbUtil;
import com.xh.notestu.ui.view.NoteHandWritingView;
import com.xh.notestu.viewmodel.NoteSaveViewModel;
import com.xh.notestu.viewmodel.listener.OnCheckSyncHelper;
import com.xh.notestu.viewmodel.listener.OnNoteSendHelper;
import com.xh.notestu.viewmodel.listener.OnNoteSyncHelper;
import com.xh.statistics.StatisticsManager;

import frame.toast.UnifiedToast;
import frame.utils.MLog;
import frame.view.InterceptHandWritingView;
import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

import java.util.List;

public class NoteBtnAssist {
    private static final String TAG = "NoteBtnAssist";
    /**
     * A static, non-final copy of NoteManager's tag, used as the parent tag in the MLog calls.
     */
    private static String PARENT_TAG = NoteManager.PARENT_TAG;

    private ImageView ivClose;
    private ImageView ivThumb;

    private CheckTextView ctvSend;
    private CheckImageView civSync;
    private CheckImageView civClear;

    private ConfirmDialog mConfirmDialog;
    private NoteSendDialog mNoteSendDialog;
    private NoteThumbLayout mNoteThumbLayout;

    private ViewPager vpHandleWrite;
    private RelativeLayout rlEditMain;

    private List<NoteBean> mNoteBeanList;

    /**
     * True once a page reports a change that can be synced. setSyncBtn overwrites it, so it goes
     * false after a successful sync.
     */
    private boolean isCanSync;

    /**
     * Set while a sync is in flight, from handleSync until mSyncListener runs, so that edits made
     * meanwhile do not re-enable the sync button.
     */
    private boolean isLockSyncStatus;

    private NoteHandWritingView curNoteHandWritingView;
    private SaveThumbUtil mSaveThumbUtil;

    private ILoadListener onLoadListener;

    /**
     * Attached to each page that becomes current. Every content change re-arms sync unless a sync
     * is locked, then recomputes all button states.
     */
    private NoteHandWritingView.OnInfoChangeListener mInfoChangeListener = new NoteHandWritingView.OnInfoChangeListener() {
        @Override
        public void onInfoChange(boolean receiveImgStrokes) {
            if (!isLockSyncStatus) {
                isCanSync = true;
            }
            refreshBtnStatus();

        }
    };

    /**
     * Handed to HandleWriteAssist through getPageChangeListener.
     */
    private HandleWriteAssist.IPageChangeListener mPageChangeListener = new HandleWriteAssist.IPageChangeListener() {
        @Override
        public void onPageChange(List<NoteBean> noteBeanList, NoteHandWritingView noteHandWritingView) {
            // Runs before curNoteHandWritingView is replaced, so it saves the thumbnail of the
            // page being left rather than the new one.
            saveThumbImg(null);
            mNoteBeanList = noteBeanList;
            curNoteHandWritingView = noteHandWritingView;
            if (curNoteHandWritingView != null) {
                curNoteHandWritingView.setOnInfoChangeListener(mInfoChangeListener);
                refreshBtnStatus();
            }
        }
    };

    public HandleWriteAssist.IPageChangeListener getPageChangeListener() {
        return mPageChangeListener;
    }

    /**
     * Stores the views, starts a sync check, wires the listeners and applies the initial button
     * states. The refresh is skipped while no page is current yet.
     */
    public void init(CheckTextView ctvSend, CheckImageView civSync, CheckImageView civClear, ImageView ivClose,
                     RelativeLayout rlEditMain, ViewPager vpHandleWrite,
                     ImageView ivThumb) {
        this.ctvSend = ctvSend;
        this.civSync = civSync;
        this.civClear = civClear;
        this.ivClose = ivClose;
        this.vpHandleWrite = vpHandleWrite;
        this.rlEditMain = rlEditMain;
        this.ivThumb = ivThumb;

        mSaveThumbUtil = new SaveThumbUtil();

        initConfig();
        initListener();

        refreshBtnStatus();

        //发送按钮在旧版本才显示，新版本不显示
        ctvSend.setVisibility(ClassRoomVersionUtil.clientOldVersion() ? View.VISIBLE : View.GONE);
    }

    private void initConfig() {
        // The result arrives later through mCheckSyncListener, which initListener registers right
        // after this call.
        NoteSaveViewModel.getInstance().checkSync();
    }

    /**
     * Undoes initListener's registrations on the shared view model and drops the send dialog and
     * load listener. A later init registers everything again.
     */
    public void clearAll() {
        if (mNoteThumbLayout != null) {
            mNoteThumbLayout.clearAll();
        }

        if (mNoteSendDialog != null) {
            if (mNoteSendDialog.isShowing()) {
                mNoteSendDialog.dismiss();
            }
        }

        NoteSaveViewModel.getInstance().removeOnCheckSyncListener(mCheckSyncListener);
        NoteSaveViewModel.getInstance().removeOnNoteSendListener(mNoteSendListener);
        NoteSaveViewModel.getInstance().removeOnNoteSyncListener(mSyncListener);

        mNoteSendDialog = null;
        onLoadListener = null;
    }

    private void initListener() {
        NoteSaveViewModel.getInstance().addOnCheckSyncListener(mCheckSyncListener);
        NoteSaveViewModel.getInstance().addOnNoteSendListener(mNoteSendListener);
        NoteSaveViewModel.getInstance().addOnNoteSyncListener(mSyncListener);

        // In each click handler, the checked state of a CheckTextView or CheckImageView serves as
        // its enabled flag, so clicks on unchecked buttons do nothing.
        ctvSend.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            // Send is also blocked when SuperRoleConfig rejects interaction. The other buttons
            // skip this check.
            if (SuperRoleConfig.isInterceptInteractive(false)) {
                return;
            }

            if (ctvSend.isChecked()) {
                StatisticsManager.onStatisticsClick("点击_笔记本_发送");
                // The click statistic is recorded before the network check, so clicks that fail
                // for lack of network are still counted.
                if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                    return;
                }
                handleSend();
            }
        });

        civSync.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            if (civSync.isChecked()) {
                StatisticsManager.onStatisticsClick("点击_笔记本_同步");
                if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                    return;
                }
                handleSync(true, null);
            }

        });

        civClear.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            if (civClear.isChecked()) {
                StatisticsManager.onStatisticsClick("点击_笔记本_清屏");
                handleClear();
            }

        });

        ivClose.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            StatisticsManager.onStatisticsClick("点击_笔记本_关闭");
            closePage();
        });

        // Opens the thumbnail panel only after the current page's thumbnail is saved and any
        // pending saves have finished, so the panel shows current images.
        ivThumb.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            // The panel is built lazily once and then reused. Picking a thumbnail moves the
            // ViewPager to that bean's index.
            if (mNoteThumbLayout == null) {
                mNoteThumbLayout = new NoteThumbLayout(rlEditMain.getContext(), noteBean -> {
                    Log.d(TAG, "NoteThumbAssist: 选中noteBean: " + noteBean);
                    vpHandleWrite.setCurrentItem(noteBean.getIndex());
                });
            }

            setLoadStatus(true);

            saveThumbImg(null);

            mSaveThumbUtil.checkToWait(() -> {
                // The wait callback may not run on the UI thread, so hiding the loading state and
                // showing the panel are posted to the handler.
                Utils.sHandler.post(() -> {
                    setLoadStatus(false);
                    mNoteThumbLayout.show(rlEditMain);
                });
            });


        });
    }

    public void closePage() {
        NoteManager.getInstance().hide();
    }

    /**
     * Saves the current page's thumbnail, waits for pending thumbnail saves, then asks the view
     * model to sync. The outcome comes back through mSyncListener. dismissRunnable runs once the
     * thumbnail save step has completed, not when the sync finishes. With no current page, it only
     * runs dismissRunnable and returns, with no animation or lock.
     */
    public void handleSync(boolean needLoading, Runnable dismissRunnable) {
        MLog.d(PARENT_TAG, TAG, "handleSync: ");

        if (curNoteHandWritingView == null) {
            if (dismissRunnable != null) {
                dismissRunnable.run();
            }
            return;
        }

        setSyncAnim(true);

        // The toolbar click passes true. Callers passing false get the spinning icon but no
        // loading overlay.
        if (needLoading) {
            setLoadStatus(true);
        }

        // Locked before the save starts so that info changes during the sync cannot set isCanSync
        // back to true.
        isLockSyncStatus = true;
        saveThumbImg(() -> {

            mSaveThumbUtil.checkToWait(() -> {
                MLog.d(PARENT_TAG, TAG, "handleSync: saveThumbImg");
                NoteSaveViewModel.getInstance().syncNote();
            });

            if (dismissRunnable != null) {
                dismissRunnable.run();
            }
        });

    }

    /**
     * Saves only when the page says it needs saving. Otherwise the callback runs at once, so
     * callers always get it exactly once from this method.
     */
    private void saveThumbImg(Runnable dismissRunnable) {
        if (curNoteHandWritingView != null && curNoteHandWritingView.isNeedSave()) {
            curNoteHandWritingView.saveThumbImg(mSaveThumbUtil, dismissRunnable);
        } else {
            if (dismissRunnable != null) {
                dismissRunnable.run();
            }
        }
    }

    /**
     * Clearing waits for the user to confirm. The clear button is disabled right away, and the
     * page's later info change recomputes it through refreshBtnStatus.
     */
    private void handleClear() {
        showConfirmDialog("确认清除当前笔记本\n内容？")
                .setDialogListener(new IDialogListener() {
                    @Override
                    public void onConfirm(String... msg) {
                        super.onConfirm(msg);
                        setClearBtn(false);
                        if (curNoteHandWritingView != null) {
                            curNoteHandWritingView.clearBitmapPaint();
                        }
                    }
                });
    }

    /**
     * Any older send dialog is dismissed first, so at most one stays open.
     */
    private void handleSend() {
        if (mNoteSendDialog != null) {
            if (mNoteSendDialog.isShowing()) {
                mNoteSendDialog.dismiss();
            }
        }

        BaseActivity activity = AppManager.getAppManager().currentActivity();
        mNoteSendDialog = new NoteSendDialog(activity);
        mNoteSendDialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                mNoteSendDialog.dismiss();
                setLoadStatus(true);

                // The anonymity choice and the stroke geometry are read on the UI thread before
                // the work moves to the background executor.
                final boolean isAnonymityChecked = mNoteSendDialog.isAnonymityChecked();
                final String strokesSaveGeometry = getSendStrokes();

                // The send button stays disabled until mNoteSendListener re-enables it on failure,
                // or until the bottom bitmap turns out to be missing.
                setSendBtn(false);

                Utils.mostExecutor.execute(() -> {
                    if (curNoteHandWritingView != null) {
                        Bitmap bottomBitmap = curNoteHandWritingView.getBottomBitmap();
                        // If the bottom bitmap is missing, nothing is sent, loading ends and the
                        // send button is re-enabled.
                        if (null == bottomBitmap) {
                            mNoteSendListener.onNoteSend(false, null, "获取图片失败");
                            return;
                        }
                        Bitmap renderBitmap = curNoteHandWritingView.getRenderBitmap(bottomBitmap);
                        HLog.d(TAG, "onConfirm: bottomBitmap.width = " + bottomBitmap.getWidth() + " bottomBitmap.height = " + bottomBitmap.getHeight());
                        HLog.d(TAG, "onConfirm: renderBitmap.width = " + renderBitmap.getWidth() + " renderBitmap.height = " + renderBitmap.getHeight());
                        // The result arrives in mNoteSendListener, which posts its handling back
                        // to the handler.
                        NoteSaveViewModel.getInstance().sendQuesNoteToNet(bottomBitmap, renderBitmap, strokesSaveGeometry, isAnonymityChecked);
                    }
                });
            }
        });

        mNoteSendDialog.toShow();
    }

    /**
     * The three lists come from the sync check and go back unchanged to syncNote, with true as the
     * last argument, only if the user confirms the download.
     */
    private void showSyncTip(List<NoteBean> noteBeanTempList, List<NoteBean> needUploadList, List<NoteBean> needDownloadList) {
        showConfirmDialog("检测到云端数据\n是否下载")
                .setDialogListener(new IDialogListener() {
                    @Override
                    public void onConfirm(String... msg) {
                        super.onConfirm(msg);
                        NoteSaveViewModel.getInstance().syncNote(noteBeanTempList, needUploadList, needDownloadList, true);
                    }
                });
    }

    /**
     * Replaces any open confirm dialog with a new one on the current activity. Callers attach
     * their listener to the returned dialog after it is already shown.
     */
    private ConfirmDialog showConfirmDialog(String msg) {
        if (mConfirmDialog != null) {
            if (mConfirmDialog.isShowing()) {
                mConfirmDialog.dismiss();
            }
        }
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        mConfirmDialog = new ConfirmDialog(activity);
        mConfirmDialog.setTitle(msg)
                .toShow();
        return mConfirmDialog;
    }

    /**
     * Returns null when there is no current page, no inner handwriting view, or that view has not
     * been laid out yet (zero width or height).
     */
    private String getSendStrokes() {
        if (curNoteHandWritingView == null) {
            return null;
        }
        InterceptHandWritingView handWritingView = curNoteHandWritingView.getHandWritingView();
        if (handWritingView == null || handWritingView.getWidth() <= 0 || handWritingView.getHeight() <= 0) {
            return null;
        }
        return handWritingView.getStrokesSaveGeometry();
    }

    private void setSyncBtn(boolean isCanSync) {
        this.isCanSync = isCanSync;
        civSync.setCheck(isCanSync);
    }

    /**
     * True starts an endless spin of the sync icon around its centre, one full turn every 500 ms
     * at constant speed. False stops it.
     */
    private void setSyncAnim(boolean isStartOrEnd) {
        if (isStartOrEnd) {
            Animation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(500);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.RESTART);
            animation.setInterpolator(new LinearInterpolator());
            civSync.startAnimation(animation);
        } else {
            civSync.clearAnimation();
        }
    }

    private void setClearBtn(boolean isCanClear) {
        civClear.setCheck(isCanClear);
    }

    /**
     * Also pushes the flag to the current page, so refreshBtnStatus later reads it back through
     * isCanSend.
     */
    private void setSendBtn(boolean isCanSend) {
        //超级学生不能发送
        ctvSend.setCheck(isCanSend && !SuperRoleConfig.isSuperStu());
        curNoteHandWritingView.setCanSend(isCanSend);
    }

    /**
     * Clear needs the current page out of edit mode and holding content. Send needs the page out
     * of edit mode and sendable. Sync needs no page in the list to be in edit and isCanSync to be
     * set. For example, if the current page is idle with content but another page is in edit,
     * clear and send are enabled and sync is not.
     */
    private void refreshBtnStatus() {
        if (curNoteHandWritingView == null) {
            return;
        }
        boolean isNowInEdit = curNoteHandWritingView.isInEdit();
        boolean isHaveInEditAll = isHaveInEditAll();
        setClearBtn(!isNowInEdit && curNoteHandWritingView.isHaveContent());
        setSendBtn(!isNowInEdit && curNoteHandWritingView.isCanSend());
        setSyncBtn(!isHaveInEditAll && isCanSync);
        HLog.d(TAG, "refreshBtnStatus: isNowInEdit = " + isNowInEdit
                + " isHaveInEditAll = " + isHaveInEditAll
                + " isHaveContent() = " + curNoteHandWritingView.isHaveContent()
                + " isCanSend() = " + curNoteHandWritingView.isCanSend()
        );

    }

    /**
     * Returns false for a null or empty list, and true as soon as any bean reports edit mode.
     */
    private boolean isHaveInEditAll() {
        if (mNoteBeanList != null) {
            for (NoteBean bean : mNoteBeanList) {
                if (bean.isInEdit()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Loading changes are dropped while no listener is set, for example after clearAll.
     */
    private void setLoadStatus(boolean isLoad) {
        if (onLoadListener != null) {
            onLoadListener.onLoad(isLoad);
        }
    }

    public void setLoadListener(ILoadListener loadListener) {
        this.onLoadListener = loadListener;
    }


    /**
     * Prompts only when the check succeeded and at least one note needs downloading. Failures and
     * empty download lists are ignored without any message.
     */
    private OnCheckSyncHelper.OnCheckSyncListener mCheckSyncListener = (isOk, errMsg, noteBeanTempList, needUploadList, needDownloadList) -> {
        Utils.sHandler.post(() -> {
            if (isOk && needDownloadList != null && needDownloadList.size() > 0) {
                showSyncTip(noteBeanTempList, needUploadList, needDownloadList);
            }
        });
    };

    /**
     * handleSend also calls this directly from the executor when the bottom bitmap is missing, so
     * UI work is posted to the handler. On failure the error is shown and send is re-enabled. On
     * success the result goes to NoteManager.doSend.
     */
    private OnNoteSendHelper.OnNoteSendListener mNoteSendListener = (isOk, res, errMsg) -> {
        Utils.sHandler.post(() -> {
            setLoadStatus(false);
            if (!isOk) {
                UnifiedToast.showError(errMsg);
                setSendBtn(true);
                return;
            }
            NoteManager.getInstance().doSend(res);
        });
    };

    /**
     * Always ends the loading state, the lock and the spin. Success disables sync until the next
     * page change re-arms it. Failure keeps the earlier isCanSync and shows a toast only when
     * there is an error message.
     */
    private OnNoteSyncHelper.OnNoteSyncListener mSyncListener = (isOk, errMsg) -> {
        Utils.sHandler.post(() -> {
            setLoadStatus(false);
            isLockSyncStatus = false;
            setSyncAnim(false);
            if (isOk) {
                setSyncBtn(false);
            } else {
                if (!TextUtils.isEmpty(errMsg)) {
                    UnifiedToast.showError(errMsg);
                }
            }
        });
    };

}

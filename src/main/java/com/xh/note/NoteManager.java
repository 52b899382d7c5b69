/*
 * Keeps a single shared controller that switches between a floating note button (BtnPopup) and a
 * full note panel (NotePopupLayout) through a PageChangeHelper. init builds the button and helper,
 * registers listeners for sync status and floating-window changes, and shows the button. After
 * that, the helper calls back into mPageChangeListener, which opens or closes the panel or button
 * and decides visibility in isCanShow. The two listener flags plus the hideClass list decide where
 * the button may appear. show, hide and the refreshes do nothing until init runs and again after
 * clearAll nulls the helper.
 */
package com.xh.note;

import android.view.ViewGroup;

import com.xh.business_module.helper.FloatingWindowHelper;
import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.communits.OnSyncStatusHelper;
import com.xh.note.btn.BtnPopup;
import com.xh.note.ui.layout.NotePopupLayout;
import com.xh.note.viewmodel.NoteSaveViewModel;
import com.xh.smartclassstu.homepage.ui.impl.HideListActivity;
import com.xh.smartclassstu.homepage.ui.impl.HomePageActivity;
import com.xh.smartclassstu.searchclassroom.ui.impl.SearchClassRoomActivity;
import com.xh.statistics.StatisticsManager;
import com.xh.stu.blank.ui.impl.CropImageActivity;
import com.xh.stu.simpletopic.ui.impl.TakeCameraActivity;

import frame.activity.PageChangeHelper;

public class NoteManager {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile NoteManager instance;

    private PageChangeHelper mPageChangeHelper;

    private BtnPopup mBtnPopup;

    private NotePopupLayout mNotePopupLayout;

    /**
     * Set from the sync-status callback; while true, isCanShow answers false on every page.
     */
    private boolean isLockSync = false;

    /**
     * Set from the floating-window callback to that window's open state; while true, isCanShow
     * also answers false.
     */
    private boolean isStartPoint;

    // Pages on which the note button must not be shown
    private Class[] hideClass = {HomePageActivity.class,
            SearchClassRoomActivity.class,
            HideListActivity.class,
            TakeCameraActivity.class,
            CropImageActivity.class,
    };


    public static NoteManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // racing threads from each constructing one.
        if (instance == null) {
            synchronized (NoteManager.class) {
                if (instance == null) {
                    instance = new NoteManager();
                }
            }
        }
        return instance;
    }

    private NoteManager() {

    }

    /**
     * Builds a fresh button and helper on each call and resets both flags, so a lock left from an
     * earlier session does not keep the button hidden.
     */
    public void init(BaseActivity activity) {
        mBtnPopup = new BtnPopup(activity.getApplicationContext());

        isLockSync = false;
        isStartPoint = false;

        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), " 笔记本");
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);
        mPageChangeHelper.setRequestActivityFocus(false);
        OnSyncStatusHelper.getInstance().addSyncStatusListener(mISyncStatusListener);
        FloatingWindowHelper.getInstance().addFloatingWindowListener(mFloatingWindowListener);
        NoteSaveViewModel.getInstance().init(activity);
        // The button is shown only after the listeners and view model are set up.
        mPageChangeHelper.showBtn(activity);
    }

    public void show(BaseActivity activity) {
        HLog.d("NoteManager", "show: ");

        // Hides the button before showing the panel, so the two are not on screen together.
        if (mPageChangeHelper != null) {
            mPageChangeHelper.hideBtn();
            mPageChangeHelper.showPage(activity);
        }
    }

    public void hide() {
        HLog.d("NoteManager", "hide: ");
        if (mPageChangeHelper != null) {
            mPageChangeHelper.hidePage();
            // The button goes back onto whatever activity is current now, which need not be the
            // one the panel was opened on.
            mPageChangeHelper.showBtn(AppManager.getAppManager().currentActivity());
        }
    }

    public void clearAll() {
        isLockSync = false;
        isStartPoint = false;
        // Nulling the helper turns later show, hide and listener refreshes into no-ops until init
        // is called again.
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
            mPageChangeHelper = null;
        }
        OnSyncStatusHelper.getInstance().removeSyncStatusListener(mISyncStatusListener);
        FloatingWindowHelper.getInstance().removeFloatingWindowListener(mFloatingWindowListener);
        NoteSaveViewModel.getInstance().clearAll();
        if (mNotePopupLayout != null) {
            mNotePopupLayout.clearAll();
            mNotePopupLayout = null;
        }
        if (mBtnPopup != null) {
            mBtnPopup.clear();
            mBtnPopup = null;
        }
    }

    private OnSyncStatusHelper.OnSyncStatusListener mISyncStatusListener = new OnSyncStatusHelper.OnSyncStatusListener() {
        @Override
        public void isSync(boolean isSync) {
            isLockSync = isSync;
            // Asks the helper to re-apply visibility now that the flag has changed.
            if (mPageChangeHelper != null) {
                mPageChangeHelper.refreshShowStatus();
            }
        }
    };

    private FloatingWindowHelper.OnFloatingWindowListener mFloatingWindowListener = (isOpen) -> {
        // The flag update and refresh are posted to Utils.sHandler instead of running inside the
        // callback itself.
        Utils.sHandler.post(() -> {
            HLog.d("NoteManager", ": isOpen = " + isOpen);
            isStartPoint = isOpen;
            if (mPageChangeHelper != null) {
                mPageChangeHelper.refreshShowStatus();
            }
        });
    };

    private PageChangeHelper.BasePageChangeListener mPageChangeListener = new PageChangeHelper.BasePageChangeListener() {
        @Override
        public void showPage(BaseActivity baseActivity) {
            realToShow(baseActivity);
        }

        @Override
        public void hidePage() {
            realToDismiss();
        }

        @Override
        public void showBtn(BaseActivity baseActivity) {
            showFloatBtn(baseActivity);
        }

        @Override
        public void hideBtn(boolean b) {
            hideFloatBtn();
        }

        @Override
        public boolean isCanShow(Class aClass) {
            // Classes are compared by identity, so a subclass of a listed activity is not hidden;
            // for HomePageActivity the result is false whatever the flags are.
            boolean isInList = false;
            for (Class activity : hideClass) {
                if (activity == aClass) {
                    isInList = true;
                    break;
                }
            }
            return !isLockSync && !isStartPoint && !isInList;
        }

        @Override
        public boolean onBackInterpolator() {
            // Back is consumed only while the panel is open, and closing goes through hide() so
            // the button comes back too.
            if (isShow()) {
                hide();
                return true;
            }
            return false;
        }
    };

    private void realToShow(BaseActivity baseActivity) {
        HLog.d("NoteManager", "realToShow: ");

        // The layout is created once and reused for later opens until clearAll drops it.
        if (mNotePopupLayout == null) {
            mNotePopupLayout = new NotePopupLayout();
            mNotePopupLayout.init(baseActivity);
        }
        mNotePopupLayout.show((ViewGroup) baseActivity.getContentView());
        StatisticsManager.onStatisticsPage("笔记本_打开");
    }

    private void realToDismiss() {
        HLog.d("NoteManager", "realToDismiss: ");
        // A close is only recorded when a layout has been created.
        if (mNotePopupLayout != null) {
            mNotePopupLayout.dismiss();
            StatisticsManager.onStatisticsPage("笔记本_关闭");
        }
    }

    private boolean isShow() {
        return mNotePopupLayout != null && mNotePopupLayout.isShow();
    }

    private void showFloatBtn(BaseActivity activity) {
        HLog.d("NoteManager", "showFloatBtn: ");
        if (mBtnPopup != null)
            mBtnPopup.show(activity);
    }

    private void hideFloatBtn() {
        HLog.d("NoteManager", "hideFloatBtn: ");
        if (mBtnPopup != null)
            mBtnPopup.hide();
    }


}

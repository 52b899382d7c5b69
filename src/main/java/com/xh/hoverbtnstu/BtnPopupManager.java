/*
 * Process-wide singleton that connects page-change callbacks to one BtnLayout: init creates both,
 * the listener shows or hides the layout as pages change, and clearAll releases both. Whether a
 * page may show the buttons is decided in isCanShow from a list of excluded activity classes, the
 * lock state and the sign-tip flags.
 */
package com.xh.hoverbtnstu;

import android.app.Activity;
import android.util.Log;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.microclass.RecordManager;
import com.xh.pictureprocess.ui.impl.CropImageActivity;
import com.xh.pictureprocess.ui.impl.TakeCameraActivity;
import com.xh.signtip.SignTipStuManager;
import com.xh.smartclassstu.homepage.ui.impl.ClassPackageActivity;
import com.xh.smartclassstu.homepage.ui.impl.HomePageActivity;
import com.xh.stumoduleconfig.sign.SignManager;

import frame.activity.PageChangeHelper;

public class BtnPopupManager {

    private static final String TAG = "BtnPopupManager2";

    private PageChangeHelper mPageChangeHelper;
    private BtnLayout mBtnLayout;


    // 不显示悬浮按钮数组
    private static Class hideClass[] = {
            TakeCameraActivity.class,
            SignManager.getInstance().getStuTakeCameraActivity(),
            CropImageActivity.class,
            HomePageActivity.class,
            ClassPackageActivity.class,
            SignManager.getInstance().getStuUnFinishSignActivity(),
            SignManager.getInstance().getStuFinishSignActivity()
    };


    private PageChangeHelper.BasePageChangeListener mPageChangeListener = new PageChangeHelper.BasePageChangeListener() {

        @Override
        public void showBtn(BaseActivity activity) {
            super.showBtn(activity);
            Log.d(TAG, "showBtn: activity: " + activity);
            // Forwards to the private show, which does nothing once clearAll has dropped
            // mBtnLayout.
            BtnPopupManager.this.show(activity);
        }

        @Override
        public void hideBtn(boolean isTemporary) {
            super.hideBtn(isTemporary);
            BtnPopupManager.this.hide();
        }

        @Override
        public boolean isCanShow(Activity activity) {
            boolean isCanShow = true;
            // 判断指定页面是否显示
            Class curActivity = activity.getClass();
            // Matching uses ==, so only the exact listed classes are excluded, not their
            // subclasses; the SignManager entries are read once, when this class is initialized.
            for (Class c : hideClass) {
                if (c == curActivity) {
                    isCanShow = false;
                    break;
                }
            }
            boolean isShowTime = SignTipStuManager.getInstance().isShowEndClassTime();
            // 锁屏状态不显示
            boolean isLock = StudentClassRoomConfig.getInstance().getLockState() != StudentClassRoomConfig.ClassLockState.NONE;
            boolean isShowBody = false;
            if (mBtnLayout != null) {
                // 判断样式是否有效
                isShowBody = mBtnLayout.isShowBody(activity);
                // Besides computing the body flag, this refreshes the exit button and end-time
                // area on every call.
                mBtnLayout.refreshTopVisibility(isShowTime, isShowBody);
            }
            // 退出按钮显示状态
            boolean isShowExit = SignTipStuManager.getInstance().isShowExitBtn();
            Log.d(TAG, "isCanShow: isLock：" + isLock + " isActivityUseful: " + isCanShow
                    + " isAttendClass: " + SignTipStuManager.getInstance().isClassDoing()
                    + " isShowTime: " + isShowTime
                    + " isShowExit: " + isShowExit
                    + " isShowBody: " + isShowBody);
            // Example: unlocked, page not excluded, isNewAutoClass true, isShowExit false and
            // isShowBody true gives true; with isNewAutoClass false the end-time flag takes the
            // exit flag's place, and a locked state gives false regardless.
            return !isLock && isCanShow && (
                    (StudentClassRoomConfig.getInstance().isNewAutoClass() ? isShowExit : isShowTime)
                            || isShowBody);
        }

    };

    private BtnPopupManager() {
    }


    private static volatile BtnPopupManager instance;

    public static BtnPopupManager getInstance() {
        if (instance == null) {
            synchronized (BtnPopupManager.class) {
                // Double-checked locking: the volatile field plus this second null check inside
                // the lock make sure only one instance is created across threads.
                if (instance == null) {
                    instance = new BtnPopupManager();
                }
            }
        }
        return instance;
    }


    /**
     * 初始化，将核心activity页面回传到当前类
     *
     * @param activity 传入的页面
     */
    public void init(BaseActivity activity) {
        Log.d(TAG, "init: ");
        mPageChangeHelper = new PageChangeHelper(activity.getApplication(), "学生悬浮按钮");
        mPageChangeHelper.setHelperType(20200723);
        // The listener is set before mBtnLayout is assigned, which is why both the listener and
        // the show path check it for null.
        mPageChangeHelper.setPageChangeListener(mPageChangeListener);

        String classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        RecordManager.getInstance().init(activity, ClassRoomConfig.getInstance().getUserId(), classRoomId);

        // The layout is inflated against the passed activity, and showBtn is called only after it
        // exists, so the first show has a layout to add.
        mBtnLayout = new BtnLayout(activity);
        Log.d(TAG, "init: mBtnLayout: " + mBtnLayout);
        initListener();
        mPageChangeHelper.showBtn(activity);
        Log.d(TAG, "init: showBtn");
    }

    /**
     * 刷新显示状态
     * 一般用于收到某种状态时，需要主动刷新显示状态
     */
    public void refreshBtn() {
        if (mPageChangeHelper != null) {
            mPageChangeHelper.refreshShowStatus();
        }
    }

    public void clearAll() {
        Log.d(TAG, "clearAll: ");
        if (mBtnLayout != null) {
            mBtnLayout.clearAll();
        }
        // After clearAll, show, hide and refreshBtn do nothing until init is called again.
        mBtnLayout = null;
        if (mPageChangeHelper != null) {
            mPageChangeHelper.clearAll();
            mPageChangeHelper = null;
        }
    }

    private void initListener() {

    }

    private void show(BaseActivity activity) {
        HLog.d(TAG, "show: activity = " + activity + " mBtnLayout: " + mBtnLayout);
        // Null-guarded because page callbacks can arrive when no layout exists, such as before
        // init assigns it or after clearAll.
        if (mBtnLayout != null) {
            mBtnLayout.show(activity);
        }
    }

    private void hide() {
        HLog.d(TAG, "hide: ");
        if (mBtnLayout != null) {
            mBtnLayout.hide();
        }
    }
}

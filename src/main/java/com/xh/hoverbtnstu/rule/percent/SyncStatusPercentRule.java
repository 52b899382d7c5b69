/*
 * Marks the crop, doubt, happy, message, split and emoji views as synced or not, depending on
 * which activity is showing. setNowShowActivity counts an activity as synced when its exact class
 * is one of the four listed activity classes or the record-sound activity class. The constructor
 * starts every view as not synced. No listener is registered, and clearAll is empty.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.app.Activity;

import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.hoverbtnstu.view.btn.DoubtBtnView;
import com.xh.hoverbtnstu.view.btn.EmojiBtnView;
import com.xh.hoverbtnstu.view.btn.HappyBtnView;
import com.xh.hoverbtnstu.view.btn.MessageBtnView;
import com.xh.hoverbtnstu.view.btn.SplitView;
import com.xh.moduleconfig.recordsound.RecordSoundManager;
import com.xh.pdf.ui.impl.stu.SynStuPdfActivity;
import com.xh.ppt.ui.impl.sync.SyncPptDisplayActivity;
import com.xh.stusynplayer.stu.ui.SynStuPlayerActivity;
import com.xh.synchronous.ui.impl.SynStuActivity;

public class SyncStatusPercentRule {
    private static final String TAG = "SyncStatusRule";
    private CropBtnView mCropBtnView;
    private DoubtBtnView mDoubtBtnView;
    private HappyBtnView mHappyBtnView;
    private EmojiBtnView mEmojiBtnView;
    private MessageBtnView mMessageBtnView;
    private SplitView mSplitView;

    /**
     * 保存一些需要进行同步状态判断的界面
     */
    private Class[] showClassArray = {
            SyncPptDisplayActivity.class,
            SynStuPdfActivity.class,
            SynStuPlayerActivity.class,
            SynStuActivity.class,
            RecordSoundManager.getInstance().getStuRecordSoundActivity()
    };

    /**
     * Default false; initView pushes it to all six views during construction.
     */
    private boolean isSync = false;

    public SyncStatusPercentRule(CropBtnView cropBtnView,
                                 DoubtBtnView doubtBtnView,
                                 HappyBtnView happyBtnView,
                                 EmojiBtnView emojiBtnView,
                                 MessageBtnView messageBtnView,
                                 SplitView splitView) {
        this.mCropBtnView = cropBtnView;
        this.mDoubtBtnView = doubtBtnView;
        this.mHappyBtnView = happyBtnView;
        this.mEmojiBtnView = emojiBtnView;
        this.mMessageBtnView = messageBtnView;
        this.mSplitView = splitView;
        initView();
    }

    public void clearAll() {

    }

    /**
     * 设置当前是哪个页面
     */
    public void setNowShowActivity(Activity nowActivity) {
        // Classes are compared with ==, so only the exact listed classes match. For example, a
        // subclass of SynStuActivity gives isSyn = false.
        Class thisActivityCls = nowActivity.getClass();
        boolean isSyn = false;
        for (Class cls : showClassArray) {
            if (cls == thisActivityCls) {
                isSyn = true;
                break;
            }
        }
        //设置是否处于同步状态
        setSync(isSyn);
    }


    /**
     * Until setNowShowActivity is first called, every view stays in the not-synced state.
     */
    private void initView() {
        //默认非同步状态，进入同步界面后再更新
        setSync(isSync);
    }


    /**
     * 设置是否同步
     */
    private void setSync(boolean isSync) {
        LLog.d(TAG, "setSync: isSync: " + isSync);
        // The field is stored first, then the same value goes to all six views in a fixed order.
        this.isSync = isSync;
        mCropBtnView.setSync(isSync);
        mDoubtBtnView.setSync(isSync);
        mHappyBtnView.setSync(isSync);
        mMessageBtnView.setSync(isSync);
        mSplitView.setSync(isSync);
        mEmojiBtnView.setSync(isSync);
    }


}

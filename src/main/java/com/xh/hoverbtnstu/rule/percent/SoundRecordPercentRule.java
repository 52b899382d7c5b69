/*
 * Tells the crop button whether the current page is the student record-sound screen. The
 * constructor starts with "not that page". setNowShowActivity compares the given activity's class
 * by identity with the class RecordSoundManager reports, then passes the result to the button.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.app.Activity;

import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.moduleconfig.recordsound.RecordSoundManager;

/**
 * 录音同步状态判断
 */

public class SoundRecordPercentRule {

    /**
     * 保存录音同步的界面
     */
    private Class[] showClassArray = {
            RecordSoundManager.getInstance().getStuRecordSoundActivity()
    };

    /**
     * Default false, pushed to the button by initView during construction.
     */
    private boolean isRecordSyn = false;

    private CropBtnView mCropBtnView;

    public SoundRecordPercentRule(CropBtnView cropBtnView) {
        this.mCropBtnView = cropBtnView;
        initView();
    }

    /**
     * 设置当前是哪个页面
     */
    public void setNowShowActivity(Activity nowActivity) {
        // Exact class identity only, so a subclass of the record-sound activity gives false;
        // nowActivity must not be null.
        Class thisActivityCls = nowActivity.getClass();
        boolean isSyn = false;
        for (Class cls : showClassArray) {
            if (cls == thisActivityCls) {
                isSyn = true;
                break;
            }
        }
        //设置是否为录音同步
        setSync(isSyn);
    }

    private void initView() {
        //默认不是录音同步
        setSync(isRecordSyn);
    }


    /**
     * 设置是否同步
     */
    private void setSync(boolean isSyn) {
        LLog.d("MVideoPlayer", "setSync: isSync: " + isSyn);
        this.isRecordSyn = isSyn;
        mCropBtnView.setIsSynSoundRecord(isSyn);

    }
}

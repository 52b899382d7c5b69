/*
 * Marks the crop button as being on the sound-recording page or not, based on the activity the
 * owner passes to setNowShowActivity. The flag starts false and is pushed to the button during
 * construction.
 */
package com.xh.hoverbtnstu.rule.online;

import android.app.Activity;

import com.xh.common.log.LLog;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.moduleconfig.recordsound.RecordSoundManager;

/**
 * 更新按钮类型相关规则
 *
 */

public class SoundRecordOnlineRule {

    private CropBtnView mCropBtnView;

    public SoundRecordOnlineRule(CropBtnView cropBtnView) {
        this.mCropBtnView = cropBtnView;
        initView();
    }


    private boolean isRecordSyn;
    //录音页面
    private Class[] showClassArray = new Class[]{
            RecordSoundManager.getInstance().getStuRecordSoundActivity(),
    };

    /**
     * Matches by class identity against the record-sound activity class supplied by
     * RecordSoundManager, so only that exact class sets the flag true.
     */
    public void setNowShowActivity(Activity nowActivity) {
        Class nowClass = nowActivity.getClass();
        boolean isSync = false;
        for (Class item : showClassArray) {
            if (item == nowClass) {
                isSync = true;
                break;
            }
        }
        setSync(isSync);
    }

    private void initView() {
        setSync(this.isRecordSyn);
    }

    private void setSync(boolean isRecordSyn) {
        LLog.d("MVideoPlayer", "setSync: isSync: " + isRecordSyn);
        this.isRecordSyn = isRecordSyn;
        mCropBtnView.setIsSynSoundRecord(isRecordSyn);
    }
}

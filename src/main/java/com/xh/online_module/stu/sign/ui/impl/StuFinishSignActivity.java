/*
 * Shows the student sign-in screen once a sign-in task is finished or the student has already
 * signed. It copies the finish and sign flags from the received state into fields inherited from
 * BaseStuSignActivity and hides the audio-related views. When either flag matches, it shows the
 * classroom chat view and adds the chat fragment.
 */
package com.xh.online_module.stu.sign.ui.impl;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.xh.business_module.log.HLog;
import com.xh.online_module.stu.sign.bean.SignStateInfo;
import com.xh.online_module.tea.sign.bean.SignState;
import com.xh.online_module.tea.sign.bean.SignTaskState;

@Route(path = "/online/StuFinishSignActivity")
public class StuFinishSignActivity extends BaseStuSignActivity {

    private static final String TAG = StuUnFinishSignActivity.class.getSimpleName();

    @Override
    public void showData(SignStateInfo signStateResBean) {

        try {
            mIsFinish = signStateResBean.getIsFinish();
            mIsSign =  signStateResBean.getIsSign();
            HLog.d(TAG, "状态:isFinish  " + mIsFinish + " isSign: " + mIsSign);

            showMusicState();

            this.signStateResBean = signStateResBean;
            HLog.d(TAG, "进入签到界面！mIsFinish: " + mIsFinish + " mIsSign: " + mIsSign);
            //签到结束，或者已签到
            if (mIsFinish == SignTaskState.FINISH.getCode() || mIsSign == SignState.SIGNED_STATE.getCode()) {
                // Either condition alone is enough, and the view receives the classroom student
                // count and the signed student count from the state.
                showChatView(signStateResBean.getClassroomStuCnt(),signStateResBean.getSignedStuCnt());
                addStuChatFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }

    }

    /**
     * Hides the teacher status text, volume wave and music icon, so no audio state is shown on
     * this screen.
     */
    private void showMusicState() {
        mTeaStatusTv.setVisibility(View.GONE);
        mVolumeWaveView.setVisibility(View.GONE);
        mMusicIv.setVisibility(View.GONE);
    }
}

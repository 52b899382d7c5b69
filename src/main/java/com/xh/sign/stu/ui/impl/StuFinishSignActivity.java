package com.xh.sign.stu.ui.impl;

import android.view.View;

import com.xh.common.log.HLog;
import com.xh.sign.common.bean.SignStateInfo;
import com.xh.sign.tea.bean.SignState;
import com.xh.sign.tea.bean.SignTaskState;
import com.xh.sign_module_new.R;

public class StuFinishSignActivity extends BaseStuSignActivity {
    private static final String TAG = "StuFinishSignActivity";
    @Override
    public void showData(SignStateInfo signStateResBean) {
        try {
            //初始化数据
            //已结束
            mIsFinish = signStateResBean.getIsFinish();
            //签到状态
            mIsSign = signStateResBean.getIsSign();
            HLog.d(TAG, "状态:isFinish  " + mIsFinish + " isSign: " + mIsSign);
            showMusicState();
            this.signStateResBean = signStateResBean;
            HLog.d(TAG, "进入签到界面！mIsFinish: " + mIsFinish + " mIsSign: " + mIsSign);
            // The chat fragment is added only when the task has finished or this student has
            // already signed in. Otherwise only the state is stored.
            if (mIsFinish == SignTaskState.FINISH.getCode()
                    || mIsSign == SignState.SIGNED_STATE.getCode()) {
                showChatView(signStateResBean.getClassroomStuCnt(), signStateResBean.getSignedStuCnt());
                addStuChatFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            HLog.d("xhhyj", e.getMessage());
        }
    }

    private void showMusicState() {
        // On this screen the sign-in count, wave and music views are hidden, and a back button
        // that closes the activity is shown instead.
        mSignNumTv.setVisibility(View.GONE);
        mVolumeWaveView.setVisibility(View.GONE);
        mMusicIv.setVisibility(View.GONE);
        View ivBack = findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

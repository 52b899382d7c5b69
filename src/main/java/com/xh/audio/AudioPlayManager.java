/*
 * Lazily created singleton for playing an audio stream, with VoiceChatListener as the callback
 * contract. The only method with behaviour, showFailedDialog, reports a start failure to the
 * listener and stops play when no activity is in front. Otherwise it builds a two-choice failure
 * dialog once, then shows it in the current activity if the client role and screen allow.
 */
package com.xh.audio;

import android.content.Context;
import android.util.Log;

import com.xh.business_module.livechat.widget.AudioStartFailedDialog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;

public class AudioPlayManager {

    private Context mContext;

    /**
     * 反馈通知
     */
    public interface VoiceChatListener {

        void onStartSuccess();

        void onStartFailed(String error);

        void onFailedContinue();
    }

    private VoiceChatListener mVoiceChatListener;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AudioPlayManager instance;

    /**
     * The outer null check skips locking once the instance exists, and the inner check stops two
     * threads that both passed the first check from creating two instances.
     */
    public static AudioPlayManager getInstance() {
        if (instance == null) {
            synchronized (AudioPlayManager.class) {
                if (instance == null) {
                    instance = new AudioPlayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private AudioPlayManager() {

    }

    /**
     * Created on the first showFailedDialog call and reused afterwards.
     */
    private AudioStartFailedDialog mDialog;

    private String mRtmpUrl;

    /**
     * 播放
     */
    public void startPlay(Context context, String rtmpUrl, final VoiceChatListener voiceChatListener) {

    }

    public void stopPlay() {

    }

    private void reStart() {

    }

    private void showTip(final String msg) {
        Log.d("AudioPlayManager", "showTip: tip = " + msg);
    }


    /**
     * 弹出框
     */
    private void showFailedDialog(final String title, final VoiceChatListener voiceChatListener) {
        Log.d("AudioPlayManager", "showFailedDialog: title = " + title);
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // With no current activity nothing can host the dialog, so failure is reported straight to
        // the listener and playback is stopped.
        if (activity == null) {
            if (voiceChatListener != null) {
                voiceChatListener.onStartFailed(title);
            }
            stopPlay();
            return;
        }
        // The title and listener are captured only when the dialog is first built, so later calls
        // with a different title or listener still show and notify the first ones.
        if (mDialog == null) {
            mDialog = new AudioStartFailedDialog();
            mDialog.setTitle(title);
            // Choice 0 is "continue entering" and choice 1 is "retry", matching the branches in
            // onClickIndex below.
            mDialog.setSelectedStr(new String[]{"继续进入", "重试"});
            mDialog.setDialogListener(new AudioStartFailedDialog.AudioDialogListener() {
                @Override
                public void onClickCancel() {
                    if (voiceChatListener != null) {
                        voiceChatListener.onStartFailed(title);
                    }
                    Log.d("AudioPlayManager", "onClickCancel 用户取消同步 ");
                    stopPlay();
                }

                @Override
                public void onClickIndex(int index) {
                    if (index == 0) {
                        if (voiceChatListener != null) {
                            voiceChatListener.onFailedContinue();
                        }
                        Log.d("AudioPlayManager", "onClickIndex: 继续进入 " + index);
                        stopPlay();
                    } else if (index == 1) {
                        Log.d("AudioPlayManager", "onClickIndex: 重试");
                        reStart();
                    }
                }

            });
        }
        // Non-student clients always allow the dialog; student clients allow it only when the
        // front activity's simple class name is one of the three listed.
        boolean isUserExit;
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            if (("SyncPptDisplayActivity".equals(activity.getClass().getSimpleName()))
                    || ("SynStuActivity".equals(activity.getClass().getSimpleName()))
                    || ("StuSignActivity".equals(activity.getClass().getSimpleName()))) {
                isUserExit = true;
            } else {
                isUserExit = false;
            }
        } else {
            isUserExit = true;
        }

        // The isAdded check keeps the same fragment from being shown a second time while it is
        // already attached.
        if (null != mDialog && !mDialog.isAdded() && isUserExit) {
            mDialog.show(activity.getSupportFragmentManager(), "AudioStartFailedDialog");
        }
    }

    /**
     * 速度
     */
    public static final int SPEED_COUNT_TIMES = 60;

    private int speedIndex;

    private int state;

    // 测试速度
    private long[] speedSum = new long[SPEED_COUNT_TIMES];
}

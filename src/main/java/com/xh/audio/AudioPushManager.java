/*
 * Lazily created singleton for pushing an audio stream, with VoiceChatListener as its callback
 * contract and a push address field read through getRtmpUrl. showFailedDialog is the failure path:
 * with no front activity it reports failure and stops the push. Otherwise it builds a "continue
 * entering" or "retry" dialog once and shows it when the client role and current screen allow.
 */
package com.xh.audio;

import android.content.Context;
import android.util.Log;

import com.xh.business_module.livechat.widget.AudioStartFailedDialog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;

/**
 * 音频传输类
 */
public class AudioPushManager {


    /**
     * 反馈通知
     */
    public interface VoiceChatListener {

        void onStartSuccess();

        void onStartFailed(String error);

        void onFailedContinue();
    }

    private VoiceChatListener mVoiceChatListener;
    private Context mContext;


    /**
     * volatile lets getInstance's double-checked locking hand other threads a fully built object.
     */
    private static volatile AudioPushManager instance;

    /**
     * Creation is locked on the class and checked twice, so at most one instance is made even
     * under concurrent first calls.
     */
    public static AudioPushManager getInstance() {
        if (instance == null) {
            synchronized (AudioPushManager.class) {
                if (instance == null) {
                    instance = new AudioPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private constructor; instances come only from getInstance.
     */
    private AudioPushManager() {


    }

    /**
     * 对话框
     */
    private AudioStartFailedDialog mDialog;

    /**
     * 推流地址
     */
    private String rtmpUrl;

    /**
     * Returns the stored push address as it stands.
     */
    public String getRtmpUrl() {
        return rtmpUrl;
    }

    /**
     * 推流
     */

    public void startPush(Context context, String rtmpUrl, final VoiceChatListener voiceChatListener) {

    }

    public void stopPush() {

    }

    /**
     * Invoked by the dialog's retry choice, index 1.
     */
    public void reStart() {

    }


    private void showTip(final String msg) {
        Log.d("AudioPushManager", "showTip: msg = " + msg);
    }

    /**
     * 弹出框
     */
    private void showFailedDialog(final String title, final VoiceChatListener voiceChatListener) {
        Log.d("AudioPushManager", "showFailedDialog: ");
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // Without a front activity there is nowhere to show the dialog, so the listener gets
        // onStartFailed with the title and the push is stopped.
        if (activity == null) {
            if (voiceChatListener != null) {
                voiceChatListener.onStartFailed(title);
            }
            stopPush();
            return;
        }
        // Only the first call builds the dialog, so its title and captured listener stay fixed for
        // every later show.
        if (mDialog == null) {
            mDialog = new AudioStartFailedDialog();
            mDialog.setTitle(title);
            mDialog.setSelectedStr(new String[]{"继续进入", "重试"});
            mDialog.setDialogListener(new AudioStartFailedDialog.AudioDialogListener() {
                @Override
                public void onClickCancel() {
                    // Cancelling is treated as a start failure: the listener is told and the push
                    // stops.
                    if (voiceChatListener != null) {
                        voiceChatListener.onStartFailed(title);
                    }
                    Log.d("AudioPushManager", "onClickCancel 用户取消同步 ");
                    stopPush();
                }

                @Override
                public void onClickIndex(int index) {
                    // Index 0 lets the caller continue without audio through onFailedContinue and
                    // then stops the push; any index other than 0 or 1 does nothing.
                    if (index == 0) {
                        if (voiceChatListener != null) {
                            voiceChatListener.onFailedContinue();
                        }
                        Log.d("AudioPushManager", "onClickIndex: 继续进入 " + index);
                        stopPush();
                    } else if (index == 1) {
                        Log.d("AudioPushManager", "onClickIndex: 重试");
                        reStart();
                    }
                }

            });
        }
        // True for every non-student client; for student clients only when the front activity's
        // simple class name matches one of three screens.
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

        // Skips showing when the fragment is already added, which avoids attaching the same dialog
        // twice.
        if (null != mDialog && !mDialog.isAdded() && isUserExit) {
            mDialog.show(activity.getSupportFragmentManager(), "AudioStartFailedDialog");
        }
    }
}

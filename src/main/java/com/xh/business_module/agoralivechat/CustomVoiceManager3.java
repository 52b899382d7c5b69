/*
 * Provides one shared instance that runs a CustomVoiceHelper and passes each result code and data
 * block it reports to listeners held in an OnCustomDataHelper. start and stop are synchronized,
 * but neither returns early, so each start builds a new helper and each stop logs and resets the
 * flag. checkToStart and checkToStop act only when RoleJudgmentHelper reports isYunKeTangApp and
 * the flag allows it. The listener list survives start and stop and is emptied only by clearAll.
 */
package com.xh.business_module.agoralivechat;

import com.xh.business_module.agoralivechat.custom.CustomVoiceHelper;
import com.xh.business_module.agoralivechat.custom.OnCustomDataListener;
import com.xh.common.clientrole.RoleJudgmentHelper;

import frame.utils.MLog;

public class CustomVoiceManager3 {

    public static String PARENT_TAG = "Voice";
    private static final String TAG = "CustomVoiceManager";
    private boolean isStart;

    private CustomVoiceHelper mCustomVoiceHelper;

    /**
     * Bound once to this instance, so each new CustomVoiceHelper is given the same callback.
     */
    private OnCustomDataListener onCustomDataListener = this::doCustomData;
    private final OnCustomDataHelper     mCustomDataHelper = new OnCustomDataHelper();


    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static class CustomVoiceManagerInstance {
        private static final CustomVoiceManager3 INSTANCE = new CustomVoiceManager3();
    }

    //不干预任何业务，但是仅仅作为辅助来处理是否初始化，不作其他
    public static CustomVoiceManager3 getInstance() {
        return CustomVoiceManagerInstance.INSTANCE;
    }

    private CustomVoiceManager3() {

    }

    public synchronized boolean isStart(){
        return isStart;
    }

    /**
     * Reads isStart without the lock, so two racing callers can both reach start, and the later
     * call replaces the helper the first one created.
     */
    public void checkToStart(){
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()&&!isStart) {
            start();
        }
    }
    public void checkToStop(){
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()&&isStart) {
            stop();
        }
    }


    public synchronized void start() {
        MLog.d(PARENT_TAG, TAG, "start: isStart: " + isStart);
        // A call made while already running stops the current helper below and starts a new one,
        // and the flag stays true throughout.
        isStart = true;
        if (mCustomVoiceHelper!=null){
            mCustomVoiceHelper.stopAudioRecord();
        }
        mCustomVoiceHelper = new CustomVoiceHelper();
        mCustomVoiceHelper.setOnCustomDataListener(onCustomDataListener);
        mCustomVoiceHelper.start();
    }

    public synchronized void stop() {
        MLog.d(PARENT_TAG, TAG, "stop: isStart: " + isStart);
        // After the first stop the helper is null, so further calls only log and clear the flag.
        isStart = false;
        if (mCustomVoiceHelper!=null){
            mCustomVoiceHelper.stopAudioRecord();
            mCustomVoiceHelper = null;
        }
    }

    /**
     * Clears listeners and the flag, and stops any running helper.
     */
    public synchronized void clearAll() {
        // Stopping before clearing means data reported while the helper shuts down can still reach
        // the current listeners.
        stop();
        mCustomDataHelper.clearListenerList();
    }


    public void doCustomData(int result,byte[] data){
        mCustomDataHelper.doCustomData(result,data);
    }

    public void addCustomDataListener(OnCustomDataHelper.OnCustomDataListener onCustomDataListener) {
        mCustomDataHelper.addCustomDataListener(onCustomDataListener);
    }

    public void removeCustomDataListener(OnCustomDataHelper.OnCustomDataListener onCustomDataListener) {
        mCustomDataHelper.removeCustomDataListener(onCustomDataListener);
    }





}

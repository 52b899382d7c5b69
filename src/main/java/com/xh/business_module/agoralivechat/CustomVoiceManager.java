/*
 * Provides one shared instance that starts and stops an AudioRecordTask and passes each result
 * code and data block it reports to the listeners held in an OnCustomDataHelper. start and stop
 * are synchronized and guarded by isStart, so a repeated call returns early. checkToStart and
 * checkToStop act only when RoleJudgmentHelper reports isYunKeTangApp. Because the helper outlives
 * each recording run, listeners can be added before or after start.
 */
package com.xh.business_module.agoralivechat;

import com.xh.business_module.agoralivechat.custom.AudioRecordTask;
import com.xh.common.clientrole.RoleJudgmentHelper;

import frame.utils.MLog;

public class CustomVoiceManager {

    public static String PARENT_TAG = "Voice";
    private static final String TAG = "CustomVoiceManager";
    private boolean isStart;

    private AudioRecordTask mAudioRecordTask;

    /**
     * Bound once to this instance, so every new AudioRecordTask receives the same listener object.
     */
    private AudioRecordTask.OnAudioDataListener      onCustomDataListener = this::doCustomData;
    private final OnCustomDataHelper     mCustomDataHelper = new OnCustomDataHelper();


    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * makes that creation thread-safe without locking.
     */
    private static class CustomVoiceManagerInstance {
        private static final CustomVoiceManager INSTANCE = new CustomVoiceManager();
    }

    //不干预任何业务，但是仅仅作为辅助来处理是否初始化，不作其他
    public static CustomVoiceManager getInstance() {
        return CustomVoiceManagerInstance.INSTANCE;
    }

    private CustomVoiceManager() {

    }

    public synchronized boolean isStart(){
        return isStart;
    }

    /**
     * Reads isStart without the lock, but start checks it again while holding the lock, so a race
     * here at worst makes a second start return early.
     */
    public void checkToStart(){
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()&&!isStart) {
            start();
        }
    }
    /**
     * Same unlocked pre-check as checkToStart; stop checks the flag again under the lock.
     */
    public void checkToStop(){
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()&&isStart) {
            stop();
        }
    }


    public synchronized void start() {
        MLog.d(PARENT_TAG, TAG, "start: isStart: " + isStart);
        if (isStart) {
            return;
        }
        isStart = true;

        if (mAudioRecordTask!=null){
            mAudioRecordTask.stop();
        }
        mAudioRecordTask = new AudioRecordTask();
        mAudioRecordTask.setOnAudioDataListener(onCustomDataListener);
        mAudioRecordTask.start();
    }

    public synchronized void stop() {
        MLog.d(PARENT_TAG, TAG, "stop: isStart: " + isStart);
        if (!isStart){
            return;
        }
        isStart = false;
        if (mAudioRecordTask!=null){
            mAudioRecordTask.stop();
            mAudioRecordTask = null;
        }
    }

    /**
     * Listeners are dropped before stopping, so any data still arriving while the task stops is
     * ignored because the helper's list is then null.
     */
    public synchronized void clearAll() {
        mCustomDataHelper.clearListenerList();
        stop();
    }


    /**
     * Invoked for each block the recording task reports; the helper copies its list before calling
     * out, so a listener may remove itself while handling data.
     */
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

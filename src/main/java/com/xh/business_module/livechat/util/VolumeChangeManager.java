/*
 * Reads and sets the media and voice-call stream volumes through AudioManager, and reports volume
 * and headset changes to one optional listener. registerReceiver subscribes an inner receiver to
 * volume-change, wired-headset and Bluetooth-headset broadcasts. The receiver routes each
 * broadcast by action and stream type, re-reads the volume or resolves a headset state, and calls
 * the matching listener method. Headset states are also saved under the preference key
 * user_head_set_state. unRegisterReceiver does nothing unless registerReceiver ran first, and it
 * drops the listener.
 */
package com.xh.business_module.livechat.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.XHSPUtil;

import java.lang.ref.WeakReference;

public class VolumeChangeManager {
    private static final String TAG = "VolumeChangeManager";

    /**
     * Lets unRegisterReceiver act only after registerReceiver has run; it is cleared only when
     * unregistering succeeds.
     */
    private boolean isRegister = false;

    private AudioManager mAudioManager;

    private VolumeChangeListener mVolumeChangeListener;
    /**
     * When true, the receiver's volume reads skip their log line and headset changes are logged;
     * when false, the reverse holds.
     */
    private final boolean justStateLog;

    private VolumeBroadcastReceiver mVolumeBroadcastReceiver;

    // 音量变化全局通知

    public interface VolumeChangeListener {
        //耳机状态
        void headSetChanged(int headSetState);
        //通话音量
        void onCallVolumeChanged(int volume);
        //媒体，视频使用音量
        void onVolumeChanged(int volume);
    }

    /**
     * The AudioManager comes from Utils.getContext(), not from the context argument, which is not
     * kept.
     */
    public VolumeChangeManager(Context context, boolean justStateLog) {
        //根据Context.getSystemService(String name)获得系统服务的handle，获得AudioManager。
        mAudioManager = (AudioManager) Utils.getContext().getSystemService(Context.AUDIO_SERVICE);
        this.justStateLog = justStateLog;
    }

    private boolean isJustStateLog() {
        return justStateLog;
    }


    //判断当前耳机是否是插入状态，有线耳机
    public boolean isWiredHeadsetOn() {
        boolean b = mAudioManager != null && mAudioManager.isWiredHeadsetOn();
        HLog.d(TAG, "是否插入耳机: " + b);
        return b;
    }

    //蓝牙耳机状态
    public static int getBluetoothHeadSetState() {
        // Returned unchanged when the device has no Bluetooth adapter. Otherwise the result is the
        // adapter's connection state for the headset profile, such as
        // BluetoothProfile.STATE_CONNECTED.
        int state = 3;
        BluetoothAdapter mBMDefaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != mBMDefaultAdapter) {
            state = mBMDefaultAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        }
        return state;
    }

    public void setCallVolume(int currentVolume) {
        if (mAudioManager != null) {
            HLog.d(TAG, "设置当前的通话音量为: " + currentVolume);
            // The volume must lie between 0 and getCallMaxVolume(). FLAG_PLAY_SOUND has the system
            // play a sound at the new level.
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, currentVolume,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }

    public int getCallCurrentVolume() {
        int currentVolume = 1;
        if (mAudioManager != null)
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        HLog.e(TAG, "通话当前音量值：" + currentVolume);
        return currentVolume;
    }

    public int getCallMaxVolume() {
        int maxVolume = 5;
        if (mAudioManager != null)
            maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        HLog.e(TAG, "通话最大音量值：" + maxVolume);
        return maxVolume;
    }

    public void setVolumeValue(int currentVolume) {
        if (mAudioManager != null) {
            HLog.d(TAG, "设置当前的媒体音量为: " + currentVolume);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
                    AudioManager.FLAG_PLAY_SOUND);
        }
    }

    /**
     * The argument, not the field, decides logging. The receiver passes isJustStateLog(), so a
     * manager built with true reads silently.
     */
    public int getCurrentVolume(boolean justStateLog) {
        int currentVolume = 1;
        if (mAudioManager != null)
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (!justStateLog)//判断是否打印当前音量
            HLog.e(TAG, "媒体当前音量值：" + currentVolume);
        return currentVolume;
    }

    public int getMaxVolume() {
        int maxVolume = 15;
        if (mAudioManager != null)
            maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        HLog.e(TAG, "媒体最大音量值：" + maxVolume);
        return maxVolume;
    }

    public void setVolumeChangeListener(VolumeChangeListener l) {
        mVolumeChangeListener = l;
    }

    public VolumeChangeListener getVolumeChangeListener() {
        return mVolumeChangeListener;
    }

    public void registerReceiver() {
        // Each call builds a new receiver and overwrites the stored one, so only the latest
        // receiver can be unregistered.
        mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
        IntentFilter volumeFilter = new IntentFilter();
        volumeFilter.addAction(VolumeChangeManager.VOLUME_CHANGED_ACTION);//音量发生变化，监听到广播，则更新音量条进度
        volumeFilter.addAction(Intent.ACTION_HEADSET_PLUG);//有线耳机插拔广播
        volumeFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);//蓝牙耳机状态改变广播
        Utils.getContext().registerReceiver(mVolumeBroadcastReceiver, volumeFilter);
        isRegister = true;
    }

    public void unRegisterReceiver() {
        if (isRegister) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the catch then leaves isRegister true.
                Utils.getContext().unregisterReceiver(mVolumeBroadcastReceiver);
                //防止内存泄漏，置空监听对象
                mVolumeChangeListener = null;
                isRegister = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    //广播接收类
    private class VolumeBroadcastReceiver extends BroadcastReceiver {

        /**
         * The manager is held weakly, so the registered receiver does not on its own keep it
         * reachable. The volume branches skip their work when get() returns null.
         */
        private WeakReference<VolumeChangeManager> mObserverWeakReference;

        public VolumeBroadcastReceiver(VolumeChangeManager changeManager) {
            mObserverWeakReference = new WeakReference<>(changeManager);
        }

        /**
         * A missing stream-type extra defaults to 0, which equals STREAM_VOICE_CALL. Such a volume
         * broadcast is therefore handled as a call-volume change. Volume broadcasts for any other
         * stream match neither volume branch and are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            //监听到变化时，获取媒体音量
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, 0)
                    == AudioManager.STREAM_MUSIC) {
                VolumeChangeManager changeManager = mObserverWeakReference.get();
                if (changeManager != null) {
                    //获取listener监听实例
                    VolumeChangeManager.VolumeChangeListener l =
                            changeManager.getVolumeChangeListener();
                    // The volume is re-read from AudioManager rather than taken from the broadcast
                    // extras; the check below drops negative readings.
                    int volume = changeManager.getCurrentVolume(changeManager.isJustStateLog());
                    //回调方法，把变化的音量值返回
                    if (l != null && volume >= 0) {
                        l.onVolumeChanged(volume);
                    }
                }
                //监听通话音量改变的广播
            } else if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, 0)
                    == AudioManager.STREAM_VOICE_CALL) {
                VolumeChangeManager changeManager = mObserverWeakReference.get();
                if (changeManager != null) {
                    //获取listener监听实例
                    VolumeChangeManager.VolumeChangeListener l =
                            changeManager.getVolumeChangeListener();
                    // This reads the call stream volume, which is reported through
                    // onCallVolumeChanged.
                    int volume = changeManager.getCallCurrentVolume();
                    //回调方法，把变化的音量值返回
                    if (l != null && volume >= 0) {
                        l.onCallVolumeChanged(volume);
                    }
                }
                //监听有线耳机的广播回调
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    // A wired unplug (0) is replaced by the Bluetooth headset profile state.
                    // Listeners see 2 instead of 0 while a Bluetooth headset stays connected; a
                    // plugged wired headset passes 1 unchanged.
                    if (state == 0) {
                        state = getBluetoothHeadSetState();
                    }
                    headCallback(state);
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                if (intent.hasExtra(BluetoothProfile.EXTRA_STATE)) {
                    // The Bluetooth connection state is passed through as is, so wired plug states
                    // and Bluetooth profile states share one int range in the callback.
                    int state =
                            intent.getIntExtra(BluetoothProfile.EXTRA_STATE,
                                    0);
                    headCallback(state);
                }
            }
        }

        //耳机回调
        private void headCallback(int state) {
            VolumeChangeManager changeManager = mObserverWeakReference.get();
            VolumeChangeListener l = changeManager.getVolumeChangeListener();
            if (l != null) {
                l.headSetChanged(state);
            }
            // The state is stored whether or not a listener is set.
            XHSPUtil.put("user_head_set_state",state);

            // Only a manager created with justStateLog true logs here, and only for states 0, 1
            // and 2.
            if(changeManager.isJustStateLog()){
                // 无耳机接入
                if (state == 0) {
                    HLog.d(TAG, "headset not connected");
                    // 有线耳机
                } else if (state == 1) {
                    HLog.d(TAG, "headset  connected");
                    // 蓝牙耳机
                } else if (state == 2) {
                    HLog.d(TAG, "BluetoothProfile connnected ");
                }
            }

        }
    }
}

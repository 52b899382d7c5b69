/*
 * Connects AudioRecordService to a caller: binding the service starts recording, and the bound
 * binder gets a listener that forwards each buffer to the current OnCustomDataListener.
 * startAudioRecord binds with the context from Utils, and stopAudioRecord unbinds. Unbinding lets
 * the system destroy the service when nothing else holds it, which ends its recording loop.
 */
package com.xh.business_module.agoralivechat.custom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.xh.common.util.Utils;

public class CustomVoiceHelper {
    private static final String TAG = "CustomVoiceHelper";

    private Context mContext;
    private OnCustomDataListener mOnCustomDataListener;
    private AudioRecordService.AudioServiceBind mAudioServiceBind;

    /**
     * Runs on the service's recording thread. Reading the field into a local keeps a call to
     * clearCustomDataListener during delivery from causing a null call.
     */
    private AudioRecordService.OnAudioDataListener mAudioDataListener = (size, data) -> {
        OnCustomDataListener listener = mOnCustomDataListener;
        if (listener != null) {
            listener.onData(size, data);
        }
    };

    public void setOnCustomDataListener(OnCustomDataListener onCustomDataListener) {
        mOnCustomDataListener = onCustomDataListener;
    }

    public void clearCustomDataListener() {
        mOnCustomDataListener = null;
    }

    public void start() {
        Log.d(TAG, "start: ");
        startAudioRecord();
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast works only when the service returns its own Binder object in the same
            // process. With any other binder, no listener is attached.
            if (service instanceof AudioRecordService.AudioServiceBind) {
                mAudioServiceBind = (AudioRecordService.AudioServiceBind) service;
                mAudioServiceBind.setOnAudioDataListener(mAudioDataListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (mAudioServiceBind != null) {
                // Detaches the forwarding listener, so the old binder delivers nothing more to
                // this helper.
                mAudioServiceBind.setOnAudioDataListener(null);
            }
        }
    };

    public void startAudioRecord() {
        Log.d(TAG, "startAudioRecord: ");
        mContext = Utils.getContext();
        Intent intent = new Intent(mContext, AudioRecordService.class);
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void stopAudioRecord() {
        Log.d(TAG, "stopAudioRecord: ");
        Context context = mContext;
        if (context != null) {
            context.unbindService(mServiceConnection);
        }
        // Clearing the context makes a repeated stop skip unbindService, which would otherwise
        // throw IllegalArgumentException for a connection that is no longer bound.
        mContext = null;
    }
}

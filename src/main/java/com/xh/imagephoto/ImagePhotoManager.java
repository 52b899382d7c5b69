/*
 * Opens the camera screen and passes the photo it returns to the caller's OnPhotoListener.
 * startPhoto stores the listener, registers a PhotoLocalReceiver for
 * "actionTakeCameraResultReceiver" on the LocalBroadcastManager obtained from Utils.getContext(),
 * and jumps to TakeCameraActivity with the tag. doPhotoResult, called by that receiver, notifies
 * the listener and then tears down the registration.
 */
package com.xh.imagephoto;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xh.common.constants.PictureProcessActivityHelper;
import com.xh.common.util.Utils;

/**
 * description：拍照管理者
 */
public class ImagePhotoManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile ImagePhotoManager instance = null;

    private OnPhotoListener mPhotoListener;
    private PhotoLocalReceiver mPhotoLocalReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private ImagePhotoManager() {

    }

    public static ImagePhotoManager getInstance() {
        if (instance == null) {
            synchronized (ImagePhotoManager.class) {
                if (instance == null) {
                    instance = new ImagePhotoManager();
                }
            }
        }
        return instance;
    }

    /**
     * 开启拍照
     *
     * @param context       context
     * @param tag           tag
     * @param onPhotoListener 拍照监听
     */
    public void startPhoto(Context context, String tag, OnPhotoListener onPhotoListener) {
        this.mPhotoListener = onPhotoListener;

        localBroadcastManager = LocalBroadcastManager.getInstance(Utils.getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("actionTakeCameraResultReceiver");
        mPhotoLocalReceiver = new PhotoLocalReceiver();
        localBroadcastManager.registerReceiver(mPhotoLocalReceiver, filter);

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The tag goes out under "PHOTO_TEMP_TAG", the same key PhotoLocalReceiver reads back, so
        // the caller gets back the tag it passed in.
        intent.putExtra("PHOTO_TEMP_TAG",tag);

        // The camera screen answers with the actionTakeCameraResultReceiver broadcast registered above.
        PictureProcessActivityHelper.jump(
                "TakeCameraActivity",
                intent);
    }


    /**
     * Delivers one path and tag, then clears the listener and unregisters the receiver so nothing
     * further reaches this caller. A null path from the broadcast is passed through unchanged.
     */
    public void doPhotoResult(String photoImgPath,String tag){
        if(mPhotoListener != null) {
            mPhotoListener.onResult(photoImgPath,tag);
        }
        mPhotoListener = null;

        if (mPhotoLocalReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(mPhotoLocalReceiver);
        }
        localBroadcastManager = null;
        mPhotoLocalReceiver = null;

    }

    /**
     * Drops only the listener; the receiver stays registered until a result arrives.
     */
    public void clearPhotoListener(){
        this.mPhotoListener = null;
    }

    public interface OnPhotoListener{
        void onResult(String path,String tag);
    }
}

/*
 * Reads the photo path ("picPath") and tag from the camera result broadcast and forwards both to
 * ImagePhotoManager without checking them, so either may arrive as null.
 */
package com.xh.imagephoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * description：接收拍照结果的本地广播
 */
public class PhotoLocalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String picPath = intent.getStringExtra("picPath");
        String tag = intent.getStringExtra("PHOTO_TEMP_TAG");

        ImagePhotoManager.getInstance().doPhotoResult(picPath,tag);
    }
}

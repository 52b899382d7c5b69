/*
 * Receives the crop screen's local broadcast, takes the first path from the "selected" list
 * together with its "crop_image_index_tag" tag, and hands both to ImageCropManager. The manager
 * delivers them and unregisters this receiver.
 */
package com.xh.imagecrop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xh.common.log.HLog;

import java.util.List;

/**
 * description：接收裁剪结果的本地广播
 */
public class CropLocalReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        HLog.d("CropLocalReceiver", "onReceive: ");
        //获取携带数据
        List<String> paths = intent.getStringArrayListExtra("selected");
        String tag = intent.getStringExtra("crop_image_index_tag");

        // A missing or empty list is ignored, so the manager keeps both its listener and its
        // registration.
        if (paths != null && paths.size() > 0) {
            String imagePath = paths.get(0);
            HLog.d("CropLocalReceiver", "onReceive: path = " + paths.get(0));
            ImageCropManager.getInstance().doCropResult(imagePath, tag);
        }

    }
}

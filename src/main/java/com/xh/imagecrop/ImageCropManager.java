/*
 * Launches the crop screen for one image and routes its result back to the caller's OnCropListener
 * through a local broadcast. startCrop stores the listener, registers a new CropLocalReceiver for
 * the image-selected action and jumps to CropImageActivity. The receiver calls doCropResult, which
 * notifies the listener once, then unregisters and drops the receiver. The listener, receiver and
 * broadcast manager are held as singleton fields, so only one pending crop is tracked at a time.
 */
package com.xh.imagecrop;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xh.common.constants.PictureProcessActivityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * description：图片裁剪管理者
 */
public class ImageCropManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImageCropManager instance = null;

    private OnCropListener mOnCropListener;
    private CropLocalReceiver mCropLocalReceiver;
    private LocalBroadcastManager localBroadcastManager;

    private ImageCropManager() {

    }

    public static ImageCropManager getInstance() {
        if (instance == null) {
            synchronized (ImageCropManager.class) {
                if (instance == null) {
                    instance = new ImageCropManager();
                }
            }
        }
        return instance;
    }

    /**
     * 启动裁剪
     *
     * @param context          上下文
     * @param originalPath     图片路径
     * @param tag              图片标签
     * @param landscape        是否横屏
     * @param onCropListener   裁剪监听
     */
    public void startCrop(Context context,String originalPath,String tag,boolean landscape,OnCropListener onCropListener){
        this.mOnCropListener = onCropListener;
        mCropLocalReceiver = new CropLocalReceiver();

        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.xh.image.image.ui.impl.image_selected");
        localBroadcastManager.registerReceiver(mCropLocalReceiver, intentFilter);

        List<String> paths = new ArrayList<>();
        paths.add(originalPath);
        Bundle data = new Bundle();
        // The crop screen receives the path as a list under "image_path"; the cast holds because
        // paths was created as an ArrayList.
        data.putStringArrayList("image_path", (ArrayList<String>) paths);
        data.putBoolean("screen_orientation", landscape);
        data.putString("crop_image_index_tag", tag);

        Intent intent = new Intent();
        intent.putExtra("bundle", data);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PictureProcessActivityHelper.jump(
                "CropImageActivity",
                intent);
    }

    /**
     * 处理裁剪结果
     *
     * @param cropImgPath 裁剪后路径
     * @param tag         图片标签
     */
    public void doCropResult(String cropImgPath,String tag) {

        if(mOnCropListener != null) {
            mOnCropListener.onCrop(cropImgPath,tag);
        }
        // Clearing the listener right after the call means each startCrop delivers at most one
        // result to its caller.
        mOnCropListener = null;


        if (mCropLocalReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(mCropLocalReceiver);
        }

        localBroadcastManager = null;
        mCropLocalReceiver = null;
    }


    /**
     * Drops only the listener and leaves the receiver registered, so a later result still
     * unregisters it but notifies nobody.
     */
    public void clearCropListener(){
        this.mOnCropListener = null;
    }

    public interface OnCropListener {
        void onCrop(String path,String tag);
    }

}

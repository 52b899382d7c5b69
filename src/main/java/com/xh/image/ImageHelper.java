/*
 * Static entry points for the image features: photo capture, picking, preview, cropping and
 * compression. Each of the ten methods takes a host, either an Activity or a Fragment, plus one of
 * five builder types, and passes both unchanged to the matching IMGUtils.start overload. All setup
 * lives in the builder, and nothing is kept here.
 */
package com.xh.image;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.xh.common.entity.builder.IMGCropBuilder;
import com.xh.common.entity.builder.IMGPreviewBuilder;
import com.xh.common.entity.builder.IMGSelectBuilder;
import com.xh.common.entity.builder.IMGTakePhotoBuilder;
import com.xh.common.entity.builder.IMGZipBuilder;
import com.xh.common.util.IMGUtils;

public class ImageHelper {

    public static void startTakePhoto(Activity activity, IMGTakePhotoBuilder builder){
        IMGUtils.start(activity, builder);
    }

    public static void startImageSelect(Activity activity, IMGSelectBuilder builder){
        IMGUtils.start(activity, builder);
    }

    public static void startPreviewImage(Activity activity, IMGPreviewBuilder builder){
        IMGUtils.start(activity, builder);
    }

    public static void startCropImage(Activity activity, IMGCropBuilder builder){
        IMGUtils.start(activity, builder);
    }

    public static void startZipImage(Activity activity, IMGZipBuilder builder){
        IMGUtils.start(activity, builder);
    }

    /**
     * The Fragment overloads mirror the Activity ones above; the kind of host passed decides which
     * IMGUtils.start overload receives the builder.
     */
    public static void startTakePhoto(Fragment fragment, IMGTakePhotoBuilder builder){
        IMGUtils.start(fragment, builder);
    }

    public static void startImageSelect(Fragment fragment, IMGSelectBuilder builder){
        IMGUtils.start(fragment, builder);
    }

    public static void startPreviewImage(Fragment fragment, IMGPreviewBuilder builder){
        IMGUtils.start(fragment, builder);
    }

    public static void startCropImage(Fragment fragment, IMGCropBuilder builder){
        IMGUtils.start(fragment, builder);
    }

    public static void startZipImage(Fragment fragment, IMGZipBuilder builder){
        IMGUtils.start(fragment, builder);
    }
}

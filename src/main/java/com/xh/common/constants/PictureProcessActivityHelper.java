/*
 * Resolves four picture-processing route names to activity class names and launches them in two
 * ways. jump starts the screen from AppManager's current activity. jumpForResult starts it from an
 * activity the caller passes in, with a request code, so the result comes back to that activity.
 * The remaining fields are keys, a broadcast action, and request and result codes shared between
 * launchers and these screens.
 */
package com.xh.common.constants;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;

public class PictureProcessActivityHelper {
    public static final String GL_SURFACE_CAMERA_ACTIVITY = "GLSurfaceCameraActivity";
    public static final String CROP_IMAGE_ACTIVITY = "CropImageActivity";
    public static final String IMAGE_GALLERY_ACTIVITY = "ImageGalleryActivity";
    public static final String TAKE_CAMERA_ACTIVITY = "TakeCameraActivity";

    /**
     * An unmatched or null route gives the empty string, the same as in ActivityLaunchHelper.
     */
    public static String getClassName(String activityRouteName) {
        if (TextUtils.equals(CROP_IMAGE_ACTIVITY, activityRouteName)) {
            return "com.xh.pictureprocess.ui.impl.CropImageActivity";
        } else if (TextUtils.equals(GL_SURFACE_CAMERA_ACTIVITY, activityRouteName)) {
            return "com.xh.pictureprocess.ui.impl.GLSurfaceCameraActivity";
        } else if (TextUtils.equals(IMAGE_GALLERY_ACTIVITY, activityRouteName)) {
            return "com.xh.pictureprocess.ui.impl.ImageGalleryActivity";
        } else if (TextUtils.equals(TAKE_CAMERA_ACTIVITY, activityRouteName)) {
            return "com.xh.pictureprocess.ui.impl.TakeCameraActivity";
        } else {
            return "";
        }
    }


    public static void jump(String activityRouteName, Intent intent) {
        BaseActivity curActivity = AppManager.getAppManager().currentActivity();
        // With no tracked activity there is no Context to launch from, so nothing starts.
        if (curActivity == null) {
            return;
        }
        intent.setClassName(curActivity, getClassName(activityRouteName));
        curActivity.startActivity(intent);
    }
    /**
     * activity must not be null, because the log call dereferences it before any launch.
     */
    public static void jumpForResult(Activity activity, String activityRouteName, int requestCode, Intent intent) {
        HLog.d("TAG","jumpForResult: activity="+activity.getLocalClassName());
        intent.setClassName(activity, getClassName(activityRouteName));
        // The result is delivered to this activity's onActivityResult along with the same
        // requestCode.
        activity.startActivityForResult(intent,requestCode);
    }

    //拍照结果回传
    public static final String ACTION_TAKE_CAMERA_RESULT_RECEIVER = "actionTakeCameraResultReceiver";
    /**
     * Extra keys for a picture path and its size; the writer and the reader must use these same
     * strings.
     */
    public static final String EXTRA_PIC_PATH = "picPath";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    //裁剪使用的常量
    public static final String PATH = "path";
    //文件选择请求码
    public static final int FILE_SELECT_CODE = 2000;
    //图片裁剪请求码
    public static final int REQUEST_CODE_CROP = 101;
    //拍照临时存储的tag，用于获取临时目下的临时图片
    public static final String PHOTO_TEMP_TAG = "PHOTO_TEMP_TAG";
    //  拍照Activity跳转的requestCode
    public static final int REQUEST_CODE_TAKE_CAMERA = 15;
    /**
     * Distinct from REQUEST_CODE_TAKE_CAMERA (15), so a result handler matches only the code its
     * own launch used.
     */
    public static final int REQUEST_TAKE_CAMERA_CODE = 100;
    /**
     * Result codes are returned by the finishing screen and compared by the caller; 16 and 300
     * differ from Activity.RESULT_OK (-1).
     */
    public static final int RESULT_CODE_TAKE_CAMERA = 16;
    public static final int REQUEST_EDIT_CODE = 200;
    public static final int RESULT_EDIT_CODE = 300;
}

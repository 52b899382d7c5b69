/*
 * Captures a view to an image file and starts ScreenshotUploadIntentService for it. The first
 * startScreenShot stamps the current classroom id on the record and saves it before the capture.
 * The second saves the bitmap and stores the returned path against the record id in XHSPUtil. The
 * success callback then looks the id up by image path and passes both to the service.
 */
package com.xh.business_module.upload.manager;

import android.content.Intent;
import android.view.View;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbhelper.ScreenshotBeanDaoHelper;
import com.xh.business_module.upload.intentservice.ScreenshotUploadIntentService;
import com.xh.comm.utils.ScreenshotViewUtil;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.stu.observer.IScreenshotAndParseWebpResultObserver;
import com.xh.xhcore.common.util.XHSPUtil;

public class ScreenshotManager {

    private static String TAG = "ScreenshotManager";

    public static void startScreenShot(final View view, final ScreenshotBean screenshotBean) {
        if (view == null) {
            HLog.d(TAG, "截图view为null");
            return;
        }
        // screenshotBean must not be null; only the view is checked before it is used.
        screenshotBean.setClassRoomId(ClassRoomConfig.getInstance().getClassRoomId());
        ScreenshotBeanDaoHelper.newInstance().insertOrReplaceData(screenshotBean);
        startScreenShot(view, screenshotBean.getId());
    }

    public static void startScreenShot(final View view, final String id) {
        if (view == null) {
            HLog.d(TAG, "截图view为null id: " + id);
            return;
        }
        String path = ScreenshotViewUtil.getInstance().saveViewBitmap(view, new IScreenshotAndParseWebpResultObserver() {
            @Override
            public void onSuccessResult(final String imageLocalPath) {
                HLog.d(TAG, "快答或者快写截图ok imageLocalPath： " + imageLocalPath + " id : " + id);
                // The id is read back from preferences by path rather than taken from the
                // enclosing id, so it relies on the put below having stored this path.
                startImageUploadService(imageLocalPath, XHSPUtil.getString(imageLocalPath));
            }

            @Override
            public void onFailedResult(final String errMsg) {
                HLog.d(TAG, "快答或者快写截图失败errMsg: " + errMsg);
            }
        });
        HLog.d(TAG, "快答或者快写存储的截图 path:" + path);
        // 记录截图路径对应的id，上传时按路径取回
        XHSPUtil.put(path, id);
    }

    /**
     * Fills the two extras the service reads. Each call queues one intent, and the IntentService
     * handles queued intents one at a time in order.
     */
    private static void startImageUploadService(final String imageLocalPath, final String id) {
        Intent intent = new Intent(Utils.getContext(), ScreenshotUploadIntentService.class);
        intent.putExtra(ScreenshotUploadIntentService.SCREEN_SHOT_PATH, imageLocalPath);
        intent.putExtra(ScreenshotUploadIntentService.SCREEN_SHOT_PATH_KEY, id);
        Utils.getContext().startService(intent);
    }
}

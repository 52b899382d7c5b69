/*
 * Shows a front-camera preview on a SurfaceView, captures one JPEG, and lets the user either
 * retake it or confirm it. On confirm, the bytes are written to a timestamped file that goes to
 * the presenter for WebP conversion and upload. The camera is opened in onResume and released in
 * onPause, onDestroy and surfaceDestroyed, and the surface callbacks start or restart the preview
 * on the current holder. The safeToTakePicture flag gates the shutter: a successful preview start
 * sets it, and a capture request clears it. A successful upload broadcasts the returned URL and
 * closes the screen, and a close message from elsewhere also finishes it.
 */
package com.xh.sign.stu.ui.impl;

import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.sign.stu.presenter.impl.StuTakeCameraPresenter;
import com.xh.sign.stu.ui.IStudentTakeCameraView;
import com.xh.sign_module_new.R;
import com.xh.xhcore.common.util.XHFileUtil;

import frame.utils.ScreenUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class StuTakeCameraActivity extends BaseActivity<IStudentTakeCameraView, StuTakeCameraPresenter> implements IStudentTakeCameraView, SurfaceHolder.Callback, View.OnClickListener {

    private static final String TAG = "StuTakeCameraActivity";
    private SurfaceView mSurfaceViewPreview;
    private Camera mCamera;
    private ImageView mBtnTakeCamera;
    private SurfaceHolder mHolder;
    private View rlPreView;
    private View tvCancel;
    private View llConfirm;
    private View tvPreView;
    private View tvConfirm;
    public static final String EXTRA_PIC_PATH="picPath";
    /**
     * Becomes true only after startPreview succeeds or a retake restarts the preview, and false
     * once takePicture is requested. This stops a second capture while the first is still in
     * progress.
     */
    private boolean safeToTakePicture = false;
    /**
     * Holds the JPEG data from the last capture until the user confirms. A retake does not clear
     * it, so the next capture's callback replaces it.
     */
    private byte[] picBytes;

    @Override
    protected void onResume() {
        super.onResume();
        // 相机在onPause中被释放，恢复时重新打开并开始预览
        if (mCamera == null) {
            // getCamera may return null. In that case initParameters shows a toast and
            // setStartPreview only logs, so the screen stays without a preview.
            mCamera = getCamera();
            initParameters();
            if (mHolder != null) {
                setStartPreview(mCamera, mHolder);
            }
        }
        // Always returns to the preview panel on resume, because the camera was reopened and any
        // captured image is no longer being shown.
        llConfirm.setVisibility(View.GONE);
        rlPreView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public StuTakeCameraPresenter initPresenter() {
        return new StuTakeCameraPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_stu_take_camera;
    }

    @Override
    public void initView() {
        mSurfaceViewPreview = findViewById(R.id.surface_view_preview);
        mBtnTakeCamera = findViewById(R.id.btn_take_camera);
        rlPreView = generateFindViewById(R.id.rl_preview);
        tvCancel = generateFindViewById(R.id.tv_cancel);
        llConfirm = generateFindViewById(R.id.ll_confirm);
        tvPreView = generateFindViewById(R.id.tv_preview);
        tvConfirm = generateFindViewById(R.id.tv_confirm);

        mHolder = mSurfaceViewPreview.getHolder();

        mBtnTakeCamera.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.bg_take_camera_layer_list));

        initListener();
    }

    private void initListener() {
        mHolder.addCallback(this);
        mBtnTakeCamera.setOnClickListener(this);
        // Tapping the preview asks the camera to focus once. The result callback is empty, and any
        // exception from autoFocus is only printed.
        mSurfaceViewPreview.setOnClickListener(v -> {
            try {
                if (mCamera!=null) {
                    mCamera.autoFocus((success, camera) -> {
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvPreView.setOnClickListener(this);
    }

    /**
     * 初始化相机的预览尺寸、照片尺寸和照片格式
     */
    private void initParameters() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();//取出Camera的默认参数
            // The preview size and picture size are chosen separately, each as the supported size
            // whose aspect ratio is closest to the screen's.
            Camera.Size mPreviewSize = getCameraSize(parameters.getSupportedPreviewSizes());
            parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);//设定预览的尺寸大小
            mPreviewSize = getCameraSize(parameters.getSupportedPictureSizes());
            parameters.setPictureSize(mPreviewSize.width, mPreviewSize.height);
            parameters.setPictureFormat(ImageFormat.JPEG);
            mCamera.setParameters(parameters);
        } else {
            HLog.d(TAG, "initParameters: 相机硬件不可用...");
            ToastUtils.showShort("相机硬件不可用！");
        }
    }


    /**
     * @param sizes 相机支持的分辨率列表
     * @description 根据屏幕尺寸寻找相同比例的相机分辨率
     */
    private Camera.Size getCameraSize(List<Camera.Size> sizes) {
        int previewHeight = ScreenUtil.getScreenHeight(this);
        int previewWidth = ScreenUtil.getScreenWidth(this);
        // The longer screen side divided by the shorter side is compared with each camera size's
        // width divided by height. For example, a 1080x1920 portrait screen gives about 1.78, and
        // camera sizes are usually listed landscape, such as 1920x1080 giving about 1.78.
        float previewRatio = Math.max(previewWidth, previewHeight) * 1.0f / Math.min(previewWidth, previewHeight);
        // The first size is the fallback and the starting bound is 5. If every size differs from
        // the screen ratio by 5 or more, the first listed size is returned. The list must not be
        // empty.
        Camera.Size tempSize = sizes.get(0);
        float minRatio = 5.f;

        for (Camera.Size size : sizes) {
            // Example with a screen ratio of about 1.78: 1920x1080 differs by about 0, 640x480 by
            // about 0.44, and 1280x720 also by about 0. A later size that merely ties does not
            // replace an earlier one, because the comparison is strict.
            float ratio = Math.abs(size.width * 1.f / size.height - previewRatio);
            if (ratio < minRatio) {
                minRatio = ratio;
                tempSize = size;
            }
        }
        return tempSize;
    }

    /**
     * 打开前置摄像头，失败时返回null
     */
    private Camera getCamera() {
        // Returns the first camera that reports front facing. It returns null when there is no
        // front camera or when opening it throws, because the exception is swallowed.
        Camera camera = null;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i);
                    break;
                }
            }
        } catch (Exception e) {
        }
        return camera;
    }

    /**
     * 相片的方向由ExifInterface的orientation属性确定，这里把它设置为不旋转
     *
     * @param pictureFilePath
     */
    private void setPictureDegreeZero(String pictureFilePath) {
        try {
            ExifInterface exifInterface = new ExifInterface(pictureFilePath);
            // 修正图片的旋转角度，设置其不旋转
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "no");
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始预览相机内容
     */
    private void setStartPreview(Camera camera, SurfaceHolder holder) {
        if (camera == null) {
            HLog.e(TAG, "camera is null");
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Anything other than landscape is treated as portrait. The preview and the
            // saved-image rotation hint are both turned 90 degrees so they match the device held
            // upright.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                parameters.set("orientation", "portrait");
                camera.setDisplayOrientation(90);
                parameters.setRotation(90);
            } else {
                parameters.set("orientation", "landscape");
                camera.setDisplayOrientation(0);
                parameters.setRotation(0);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            safeToTakePicture = true;
        } catch (IOException e) {
            e.printStackTrace();
            // The shutter stays disabled when the preview failed to start.
            safeToTakePicture = false;
        }
    }

    /**
     * Dispatches the shutter, cancel, confirm and retake views by their id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_take_camera) {
            if (safeToTakePicture && mCamera!=null) {//如果相机当前可以拍照则拍照
                HLog.d(TAG, "点击了拍照按钮");
                mCamera.takePicture(null, null, pictureCallback);
                // Per the Camera API, the preview stops after takePicture, so the flag stays false
                // until a retake restarts it.
                safeToTakePicture = false;
            }
        } else if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_confirm) {
            HLog.d(TAG, "拍照完之后点击确定上传");
            transFormByte2FileAndUpLoad();
        } else if (id == R.id.tv_preview) {
            //重新开始预览，以便重新拍照
            if (mCamera != null && mHolder != null) {
                // Restarts the preview that takePicture stopped, without reapplying parameters or
                // orientation, and switches the panels back.
                mCamera.startPreview();
                rlPreView.setVisibility(View.VISIBLE);
                llConfirm.setVisibility(View.GONE);
                safeToTakePicture = true;
            }
        }

    }

    private void transFormByte2FileAndUpLoad() {
        final String path = FilePathUtil.getFilePathWithTime(".jpg");
        // Deletes any existing file at the path before writing, so the new file holds only this
        // capture.
        XHFileUtil.createFileByDeleteOldFile(path);
        File pictureFile = new File(path);

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            try {
                fos.write(picBytes);
                // The presenter receives the saved JPEG file. Its result comes back through
                // onUpLoadSuccess.
                presenter.doConvert2webp(pictureFile);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs when the capture finishes. It stores the bytes and swaps to the confirm panel, while
     * the shutter stays disabled.
     */
    private Camera.PictureCallback pictureCallback = (data, camera) -> {//当拍照结束之后会回调onPictureTaken方法
        picBytes = data;
        llConfirm.setVisibility(View.VISIBLE);
        rlPreView.setVisibility(View.GONE);
    };

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Covers the case where the surface appears after onResume has opened the camera. If the
        // camera is still null, this only logs.
        setStartPreview(mCamera, surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Stops before restarting so the new surface and the orientation are applied to a fresh
        // preview.
        if (mCamera != null) {
            mCamera.stopPreview();
            setStartPreview(mCamera, surfaceHolder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releasing here means a recreated surface gets no camera until onResume opens one again.
        releaseCamera();
    }

    @Override
    public void onMsgEvent(String action, Object message) {
        super.onMsgEvent(action, message);
        // Closes the screen when another component sends this action.
        if (TextUtils.equals(action, "action_stu_close_camera")) {
            HLog.d(TAG, "接收到签到关闭消息，拍照页面关闭");
            finish();
        }
    }

    /**
     * Can be called any number of times, because the null check and the reset to null turn repeat
     * calls from onPause, surfaceDestroyed and onDestroy into no-ops.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void netWorkChange(boolean isConnect, int netWorkType) {

    }

    @Override
    public void onUpLoadSuccess(String webpUrl) {
        // Broadcasts the uploaded image URL before finishing, so listeners receive it even though
        // the screen closes.
        ContextMessage.sendMsg("action_camera_url",webpUrl);
        finish();
    }

    @Override
    public boolean nativeStatusBarIsDark() {
        return false;
    }
}

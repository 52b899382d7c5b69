/*
 * Keeps one opened camera in mCamera, with null meaning closed, and every public method checks it:
 * openCamera fills it, startPreview opens on demand, and releaseCamera empties it so the cycle can
 * repeat. The orientation listener runs only while the camera is open and feeds
 * mDeviceOrientation, which takePicture freezes into mLatestRotation for the picture callback to
 * read. Rotation and focus events reach the Activity only if it implements the matching interface;
 * otherwise they are dropped.
 */
package com.xh.pictureprocess;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import com.xh.common.log.HLog;
import com.xh.pictureprocess.inter.IPoint;
import com.xh.pictureprocess.inter.IRotateChange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 相机代理：打开后置相机、向 SurfaceTexture 预览、点按对焦、拍照。
 * 通过方向监听记录设备方向，拍照时记下当时应旋转的角度（getLatestRotation），
 * 方向变化时通知实现了 IRotateChange 的界面，对焦结束时通知实现了 IPoint 的界面。
 */
public class CameraProxy {

    private static final String TAG = "CameraProxy";

    private final Activity mActivity;
    private Camera mCamera;
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private final Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
    private OrientationEventListener mOrientationEventListener;
    /**
     * Last rounded orientation in degrees; it stays 0 when the device cannot report orientation,
     * because the listener is then never enabled.
     */
    private int mDeviceOrientation = 0;
    private int mLatestRotation = 0;

    public CameraProxy(Activity activity) {
        mActivity = activity;
        mOrientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // 取最近的 0/90/180/270
                int rounded = ((orientation + 45) / 90 * 90) % 360;
                if (rounded != mDeviceOrientation) {
                    mDeviceOrientation = rounded;
                    if (mActivity instanceof IRotateChange) {
                        ((IRotateChange) mActivity).rotate(rounded);
                    }
                }
            }
        };
    }

    /**
     * 打开相机（已打开时不重复打开）
     */
    public void openCamera() {
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            Camera.getCameraInfo(mCameraId, mCameraInfo);
            initParameters();
            mCamera.setDisplayOrientation(getDisplayOrientation());
            if (mOrientationEventListener.canDetectOrientation()) {
                mOrientationEventListener.enable();
            }
        } catch (Exception e) {
            // Camera.open throws when the camera is missing or held elsewhere; any half-opened
            // camera is released and mCamera is left null, which every other method treats as
            // closed.
            HLog.e(TAG, "openCamera: " + e.getMessage());
            if (mCamera != null) {
                mCamera.release();
            }
            mCamera = null;
        }
    }

    private void initParameters() {
        Camera.Parameters parameters = mCamera.getParameters();
        // Both sizes take the largest area the camera offers; a null or empty list keeps the
        // camera's default size.
        Camera.Size previewSize = getLargestSize(parameters.getSupportedPreviewSizes());
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        Camera.Size pictureSize = getLargestSize(parameters.getSupportedPictureSizes());
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous-picture focus is preferred and auto focus is the fallback; if neither is
        // supported, the mode is left unchanged.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        mCamera.setParameters(parameters);
    }

    private Camera.Size getLargestSize(List<Camera.Size> sizes) {
        Camera.Size largest = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (largest == null || size.width * size.height > largest.width * largest.height) {
                    largest = size;
                }
            }
        }
        return largest;
    }

    private int getDisplayOrientation() {
        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front case counts in the mirrored direction: sensor orientation 270 with display
            // rotation 0 gives (360 - 270) % 360 = 90.
            return (360 - (mCameraInfo.orientation + rotation) % 360) % 360;
        }
        // For the back camera, sensor orientation 90 gives 90 with the display at rotation 0, and
        // 0 at rotation 1 (90 degrees).
        return (mCameraInfo.orientation - rotation + 360) % 360;
    }

    /**
     * 开始（或拍照后重新开始）向 surfaceTexture 预览
     */
    public void startPreview(SurfaceTexture surfaceTexture) {
        // Opening here lets startPreview follow releaseCamera directly; a null texture returns
        // after the camera is open but before preview starts.
        openCamera();
        if (mCamera == null || surfaceTexture == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.startPreview();
        } catch (IOException e) {
            HLog.e(TAG, "startPreview: " + e.getMessage());
        }
    }

    /**
     * 预览的宽高（相机坐标，横向）；相机未打开时为 null
     */
    public Camera.Size getPreviewSize() {
        return mCamera == null ? null : mCamera.getParameters().getPreviewSize();
    }

    /**
     * 在 view 的 (x, y) 处对焦，结束后通知界面
     */
    public void focusOnPoint(int x, int y, int viewWidth, int viewHeight) {
        if (mCamera == null || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                // 相机对焦区域坐标为 -1000..1000
                int cx = x * 2000 / viewWidth - 1000;
                int cy = y * 2000 / viewHeight - 1000;
                // 将 view 坐标转换为相机（传感器）坐标
                float[] point = {cx, cy};
                Matrix matrix = new Matrix();
                // Undoes the display rotation: with display orientation 90, the top-centre point
                // (0, -1000) maps to (-1000, 0); for the front camera the point is then mirrored
                // on x.
                matrix.setRotate(-getDisplayOrientation());
                if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    matrix.postScale(-1, 1);
                }
                matrix.mapPoints(point);
                cx = Math.round(point[0]);
                cy = Math.round(point[1]);
                // A 200 by 200 box around the point, clipped to the sensor range, so it shrinks
                // near an edge: cx 950 gives left 850 and right 1000.
                Rect rect = new Rect(Math.max(cx - 100, -1000), Math.max(cy - 100, -1000),
                        Math.min(cx + 100, 1000), Math.min(cy + 100, 1000));
                List<Camera.Area> areas = new ArrayList<>();
                areas.add(new Camera.Area(rect, 1000));
                parameters.setFocusAreas(areas);
            }
            // Auto mode is set even without focus areas, and it replaces the continuous mode
            // chosen in initParameters until the camera is opened again.
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(parameters);
            // Cancelling first stops any focus still running, so each tap starts a fresh focus
            // pass, and the Activity is notified whether focusing succeeded or not.
            mCamera.cancelAutoFocus();
            mCamera.autoFocus((success, camera) -> notifyFocused());
        } catch (Exception e) {
            HLog.e(TAG, "focusOnPoint: " + e.getMessage());
            // The Activity is notified on failure too, so the screen is not left waiting for a
            // focus result.
            notifyFocused();
        }
    }

    private void notifyFocused() {
        if (mActivity instanceof IPoint) {
            mActivity.runOnUiThread(((IPoint) mActivity)::focus);
        }
    }

    /**
     * 拍照；记下本次拍照时图片需要旋转的角度
     */
    public void takePicture(Camera.PictureCallback pictureCallback) {
        if (mCamera == null) {
            return;
        }
        if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera subtracts the device angle: orientation 270 with the device at 90
            // gives (270 - 90 + 360) % 360 = 180.
            mLatestRotation = (mCameraInfo.orientation - mDeviceOrientation + 360) % 360;
        } else {
            // The back camera adds it: orientation 90 with the device at 270 gives (90 + 270) %
            // 360 = 0.
            mLatestRotation = (mCameraInfo.orientation + mDeviceOrientation) % 360;
        }
        mCamera.takePicture(null, null, pictureCallback);
    }

    public int getLatestRotation() {
        return mLatestRotation;
    }

    public boolean isFrontCamera() {
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * 停止预览并释放相机
     */
    public void releaseCamera() {
        mOrientationEventListener.disable();
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Clearing the field lets openCamera open a fresh camera later, and a second call to
            // releaseCamera skips this block.
            mCamera = null;
        }
    }
}

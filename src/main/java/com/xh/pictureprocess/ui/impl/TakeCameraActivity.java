/*
 * Shows a live rear-camera preview with the legacy Camera API and captures one JPEG. The capture
 * is saved to a time-named file and returned both as a local broadcast and as the activity result.
 * The camera is opened in onResume, and it is released in onPause, surfaceDestroyed and onDestroy.
 * setStartPreview is called from onResume and from the surface callbacks, whichever sees both a
 * camera and a holder. It sets safeToTakePicture, which gates the shutter button so that only one
 * capture runs per started preview. When the activity was opened from the simple-answer flow,
 * message events can close it.
 */
package com.xh.pictureprocess.ui.impl;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.picture_process.R;
import com.xh.pictureprocess.presenter.impl.TakeCameraPresenter;
import com.xh.pictureprocess.ui.ITakeCameraView;
import com.xh.xhcore.common.util.XHFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Apart from onMsgEvent, a tap on the shutter button is the only way a picture is taken here.
 * byCamera, which hands capture to the system camera app, is a separate public entry.
 */
public class TakeCameraActivity extends BaseActivity<ITakeCameraView, TakeCameraPresenter> implements ITakeCameraView, SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "TakeCameraActivity";
    /**
     * Length in milliseconds of the shutter button's rotation animation.
     */
    private int duration;
    /**
     * Full path of the file that byCamera asks the external camera app to write.
     */
    private String imagePath;
    private int orientation;
    /**
     * Opaque tag from the launching intent, echoed back unchanged with the picture path.
     */
    private String photoTempTag;
    private ImageView mBtnTakeCamera;
    private SurfaceView mSurfaceViewPreview;
    private Camera mCamera;
    private SurfaceHolder mHolder;
    /**
     * Set from the launching intent, it decides whether onMsgEvent may close this screen.
     */
    private boolean mIsFromSimpleAnswer;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_take_camera;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            photoTempTag = intent.getStringExtra("PHOTO_TEMP_TAG");
            //true 表示从小测进入
            mIsFromSimpleAnswer = intent.getBooleanExtra("take_camera_from_simple_answer", false);
        }
        mSurfaceViewPreview = findViewById(R.id.surface_view_preview);
        mBtnTakeCamera = findViewById(R.id.btn_take_camera);
        mHolder = mSurfaceViewPreview.getHolder();
        mHolder.addCallback(this);
        mBtnTakeCamera.setOnClickListener(this);
        mBtnTakeCamera.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.take_camera));
        // Tapping the preview requests autofocus. The catch absorbs the runtime exception
        // autoFocus throws when no preview is running.
        mSurfaceViewPreview.setOnClickListener(v -> {
            try {
                if (mCamera != null) {
                    mCamera.autoFocus((success, camera1) -> {
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public TakeCameraPresenter initPresenter() {
        return new TakeCameraPresenter();
    }




    /**
     * Turns the shutter icon a quarter turn to match the screen: 0 to 90 degrees for landscape,
     * and back from 90 to 0 otherwise.
     */
    private void changeBtnTakeCameraOrientation() {
        ObjectAnimator animator;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横向,顺时针旋转90度
            animator = ObjectAnimator.ofFloat(mBtnTakeCamera, "rotation", 0f, 90f);
        } else {//纵向，逆时针旋转90度
            animator = ObjectAnimator.ofFloat(mBtnTakeCamera, "rotation", 90f, 0f);
        }
        animator.setDuration(duration).start();
    }

    /**
     * 通过相机照相  只负责调用不负责结果发往何处
     */
    public void byCamera() {
        // Stays empty unless external storage is mounted, so the check below stops the capture
        // when there is nowhere to save.
        String imagePath = "";
        String state = Environment.getExternalStorageState();
        if (TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            File fileDir = Environment.getExternalStorageDirectory();
            imagePath = fileDir.getAbsolutePath() + "/camera/";
            File file = new File(imagePath);

            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (imagePath == null || "".equals(imagePath)) {
            System.out.println("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        // The name is a 14-digit timestamp down to the second, so two captures within one second
        // would get the same file name.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        Uri imageUri = Uri.fromFile(new File(imagePath, fileName));

        this.imagePath = imagePath + fileName;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 0x08 (8) identifies this capture when the result comes back.
        startActivityForResult(intent, 0x08);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened only when none is held. Because onPause releases it and sets it to
        // null, every resume opens it afresh. A failed open leaves it null, which initParameters
        // and setStartPreview both report.
        if (mCamera == null) {
            mCamera = getCamera();
            initParameters();
            if (mHolder != null) {
                setStartPreview(mCamera, mHolder);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing in onPause lets other apps use the camera while this screen is in the
        // background.
        releaseCamera();
    }

    // 停止预览并释放摄像头资源
    private void releaseCamera() {
        if (mCamera != null) {
            // The preview callback is cleared and the preview stopped before release. Setting the
            // field to null marks the camera as gone for every later null check.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is consumed by the true return, and only Back acts, by finishing without
        // a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    // 获得摄像头
    private Camera getCamera() {
        // Camera.open() opens the first rear-facing camera. Failures such as a busy camera or a
        // missing permission throw, and they are mapped to null here.
        Camera camera = null;
        try {
            camera = Camera.open();//默认打开的是后置, 如需添加多个不同的相机, 则使用Camera.open(int cameraId)打开
        } catch (Exception e) {
            return null;
        }
        return camera;
    }

    // 初始化相机参数
    private void initParameters() {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // 选择合适的预览尺寸
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                parameters.setPreviewSize(size.width, size.height);
                break;
            }
            // 选择拍照图像尺寸
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                parameters.setPictureSize(size.width, size.height);
                break;
            }
            // 设置图片格式
            parameters.setPictureFormat(ImageFormat.JPEG);
            // 设置自动聚焦模式
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            // Applies all the chosen settings in one call. This must happen before the preview
            // starts.
            mCamera.setParameters(parameters);
        } else {
            HLog.d(TAG, "initParameters: 相机硬件不可用...");
            ToastUtils.showShort("相机硬件不可用！");
        }
    }


    // 设置预览角度
    private void setStartPreview(Camera camera, SurfaceHolder holder) {//开启预览
        if (camera == null) {
            HLog.e(TAG, "camera is null");
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Any configuration other than landscape is handled as portrait, with both the display
            // and the saved JPEG rotated 90 degrees.
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                //竖屏模式下，预览和照片都旋转
                parameters.set("orientation", "portrait");
                //这个是用来旋转展示给用户预览的角度, 90表示竖屏
                camera.setDisplayOrientation(90);
                //这个是用来设置保存图片时旋转的角度
                parameters.setRotation(90);
            } else { // 如果是横向的
                parameters.set("orientation", "landscape");
                camera.setDisplayOrientation(0);
                parameters.setRotation(0);
            }
            camera.setParameters(parameters);
            camera.setPreviewDisplay(holder); // 通过surfaceview显示取景画面
            camera.startPreview(); // 开始预览
            // The flag is set only once the preview has started, so the shutter stays disabled
            // when the preview failed to start.
            safeToTakePicture = true; // 设置安全拍照标志为true
        } catch (IOException e) {
            e.printStackTrace();
            safeToTakePicture = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Also covers the case where the surface appears after onResume has opened the camera.
        setStartPreview(mCamera, holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {//如果预览效果和实际获取的图片有旋转差，可在此处调整
        // The running preview is stopped before setStartPreview changes parameters and restarts it
        // on the changed surface.
        if (mCamera != null) {
            mCamera.stopPreview();
            setStartPreview(mCamera, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here as well means a destroyed surface never leaves a camera previewing into
        // nothing.
        releaseCamera();
    }

    /**
     * Becomes true only after startPreview succeeds and false as soon as a picture is requested,
     * so each started preview allows one capture.
     */
    private boolean safeToTakePicture = false; // 是否安全拍照，如果为false则不允许拍照

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_take_camera) {
            // 安全拍照，且摄像头不为空
            if (safeToTakePicture && mCamera != null) {
                // The shutter and raw callbacks are null, so only the JPEG bytes reach
                // pictureCallback.
                mCamera.takePicture(null, null, pictureCallback);
                // Cleared straight after takePicture so that a second tap before the callback
                // arrives cannot request another capture.
                safeToTakePicture = false;
            }
        }
    }

    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // 以当前系统时间为文件名保存图片
            String saveFilePath = FilePathUtil.getFilePathWithTime(".jpg");
            // Deletes any existing file at the generated path and creates a new one, so the stream
            // below starts from an empty file.
            XHFileUtil.createFileByDeleteOldFile(saveFilePath);
            File pictureFile = new File(saveFilePath);
            try {
                // 实例化一个写文件流
                FileOutputStream fos = new FileOutputStream(pictureFile);
                setPictureDegreeZero(pictureFile.getAbsolutePath());
                try {
                    fos.write(data); // 通过写文件流向文件写入内容

                    //设置返回结果
                    Intent intent = new Intent("actionTakeCameraResultReceiver");
                    // The same intent carries the path and tag both to local broadcast receivers
                    // and back to the caller, with result code 16.
                    intent.putExtra("picPath", pictureFile.getAbsolutePath());
                    intent.putExtra("PHOTO_TEMP_TAG", photoTempTag);
                    LocalBroadcastManager.getInstance(TakeCameraActivity.this).sendBroadcast(intent);
                    TakeCameraActivity.this.setResult(16, intent);
                    TakeCameraActivity.this.finish();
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
    };


    /**
     * 设置图片的旋转角度
     */
    private void setPictureDegreeZero(String path) {
        try {
            // Rewrites the EXIF orientation attribute of the file at the given path and saves it;
            // IO failures are only logged.
            ExifInterface exifInterface = new ExifInterface(path);
            exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, "no");
            exifInterface.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从小测进入时, 收到提交成功或相机权限变更的通知后关闭当前页面.
     *
     * @param tag
     * @param o
     */
    @Override
    public void onMsgEvent(String tag, Object o) {
        super.onMsgEvent(tag, o);
        // Events are ignored unless the screen was opened from the simple-answer flow. There, a
        // submit-success event always closes it, and a permission-change event closes it only when
        // its payload map has "fromWs" set to true.
        if (mIsFromSimpleAnswer) {
            if ("simple_student_submit_answer_success".equals(tag) || "action_socket_tea_camera_change_permission".equals(tag)) {
                boolean forBid = false;
                if (TextUtils.equals(tag, "action_socket_tea_camera_change_permission")) {
                    // The permission payload is expected to be a HashMap with Boolean "status" and
                    // "fromWs" entries. Any other type is ignored and the screen stays open.
                    if (o instanceof HashMap) {
                        HashMap<String, Object> mHashMap = (HashMap<String, Object>) o;
                        forBid = (boolean) mHashMap.get("status");
                        boolean fromWs = (boolean) mHashMap.get("fromWs");
                        if (fromWs) {
                            finish();
                        }
                    }
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Network changes have no effect on this screen.
     */
    @Override
    protected void netWorkChange(boolean isNetworkAvailable, int networkType) {

    }
}

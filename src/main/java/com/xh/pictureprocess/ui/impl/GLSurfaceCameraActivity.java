/*
 * Runs a camera preview screen that takes a single photo, saves it and hands it to an edit screen,
 * then passes the editor's result straight back to this activity's caller. A tap on any of four
 * capture buttons calls the camera proxy. The picture callback restarts preview and starts a
 * background task that decodes, rotates and saves the image bytes, and that task opens the editor
 * for result. Rotation callbacks choose which one of four orientation-specific control layouts is
 * visible. Touch-point and focus callbacks show and hide an animated focus marker, and the camera
 * is released when the activity is destroyed.
 */
package com.xh.pictureprocess.ui.impl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.picture_process.R;
import com.xh.pictureprocess.CameraProxy;
import com.xh.pictureprocess.inter.IPoint;
import com.xh.pictureprocess.inter.IRotateChange;
import com.xh.pictureprocess.presenter.impl.TakeCameraPresenter;
import com.xh.pictureprocess.ui.ITakeCameraView;
import com.xh.pictureprocess.utils.ImageUtils;
import com.xh.pictureprocess.weiget.CameraGLSurfaceView;
import com.xh.pictureprocess.weiget.DragView;

public class GLSurfaceCameraActivity extends BaseActivity<ITakeCameraView, TakeCameraPresenter> implements ITakeCameraView, View.OnClickListener, IRotateChange, IPoint {

    /**
     * Intent extra key naming where the photo is saved; ImageSaveTask reads it, and when it is
     * absent or empty ImageUtils picks the location itself.
     */
    public static final String CAMERA_CACHE_PATH = "cache_path";
    private static final String TAG = GLSurfaceCameraActivity.class.getSimpleName();
    private CameraGLSurfaceView mCameraView;
    private ImageView mFloatFocusImage;
    /**
     * compensate is the pixel offset subtracted from a touch point to place the focus marker, and
     * the real screen sizes bound the marker's margins.
     */
    private int mScreenWidth, mScreenHeight, compensate;
    private FrameLayout.LayoutParams mFloatFocusImageParams;
    private ImageView mTakePictureIv;
    private ImageView mTakePictureIv1;
    private ImageView mTakePictureIv2;
    private ImageView mTakePictureIv3;
    private RelativeLayout mClControl0;
    private RelativeLayout mClControl1;
    private RelativeLayout mClControl2;
    private RelativeLayout mClControl3;
    private CameraProxy mCameraProxy;
    private boolean canClick = true;

    private TextView back;
    private TextView back1;
    private TextView back2;
    private TextView back3;

    private DragView dragview;
    private DragView dragview1;
    private DragView dragview2;
    private DragView dragview3;

    /**
     * isRun gates the blink loop in change(), and time counts the toggles that have run, capped at
     * four for the life of the activity.
     */
    private boolean isRun = true;
    private int time = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_glsurface_camera;
    }

    @Override
    public void initView() {
        // This is read once here and used by point() on every tap, so changing the dimension
        // resource moves where the marker lands.
        this.compensate = getResources().getDimensionPixelOffset(R.dimen.dp_26);
        mCameraView = (CameraGLSurfaceView) findViewById(R.id.camera_view);
        mFloatFocusImage = (ImageView) findViewById(R.id.iv_float);
        mClControl0 = (RelativeLayout) findViewById(R.id.layout_control_take_camera_control_0);
        mClControl1 = (RelativeLayout) findViewById(R.id.layout_control_take_camera_control_90);
        mClControl2 = (RelativeLayout) findViewById(R.id.layout_control_take_camera_control_180);
        mClControl3 = (RelativeLayout) findViewById(R.id.layout_control_take_camera_control_270);

        mTakePictureIv = (ImageView) findViewById(R.id.iv0_take_camera);
        mTakePictureIv1 = (ImageView) findViewById(R.id.iv90_take_camera);
        mTakePictureIv2 = (ImageView) findViewById(R.id.iv180_take_camera);
        mTakePictureIv3 = (ImageView) findViewById(R.id.iv270_take_camera);

        back = (TextView) findViewById(R.id.btn_back0_take_camera);
        back1 = (TextView) findViewById(R.id.btn_back90_take_camera);
        back2 = (TextView) findViewById(R.id.btn_back180_take_camera);
        back3 = (TextView) findViewById(R.id.btn_back270_take_camera);

        dragview = (DragView) findViewById(R.id.drag_view0_take_camera);
        dragview1 = (DragView) findViewById(R.id.drag_view90_take_camera);
        dragview2 = (DragView) findViewById(R.id.drag_view180_take_camera);
        dragview3 = (DragView) findViewById(R.id.drag_view270_take_camera);

        mTakePictureIv.setOnClickListener(this);
        mTakePictureIv1.setOnClickListener(this);
        mTakePictureIv2.setOnClickListener(this);
        mTakePictureIv3.setOnClickListener(this);
        back.setOnClickListener(this);
        back1.setOnClickListener(this);
        back2.setOnClickListener(this);
        back3.setOnClickListener(this);

        // point() changes this same LayoutParams object and applies it again, so the cast requires
        // the marker to sit inside a FrameLayout.
        this.mFloatFocusImageParams = (FrameLayout.LayoutParams) mFloatFocusImage.getLayoutParams();
        // The proxy comes from the GL view, so taking pictures, restarting preview and releasing
        // the camera all act on the view's camera.
        mCameraProxy = mCameraView.getCameraProxy();
        this.mScreenWidth = SimpleCommonUtils.getRealWidth();
        this.mScreenHeight = SimpleCommonUtils.getRealHeight();

    }

    @Override
    public TakeCameraPresenter initPresenter() {
        return new TakeCameraPresenter();
    }

    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the hint blinking on return from the background, but only while fewer than four
        // toggles have run; once time reaches 4 it never restarts.
        if (time<4){
            isRun=true;
            change();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag makes the pending delayed callback return without toggling or
        // rescheduling, so the loop halts while paused.
        isRun=false;
    }

    /**
     * Toggles the selected state of all four drag views every 500 ms and reschedules itself until
     * time reaches 4. Four toggles leave each view in its starting state, so the hint blinks twice
     * and ends unchanged. Each pass checks isRun, and that no view is null, before touching
     * anything.
     */
    private void change() {

        dragview.postDelayed(() -> {
            if (!isRun){
                return;
            }
            if (dragview != null && dragview1 != null && dragview2 != null && dragview3 != null) {

                dragview.setSelected(!dragview.isSelected());
                dragview1.setSelected(!dragview1.isSelected());
                dragview2.setSelected(!dragview2.isSelected());
                dragview3.setSelected(!dragview3.isSelected());
                time++;
                if (time<4){
                    change();
                }
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too soon after the previous one are dropped before any button is
        // checked.
        if(QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v == null){
            return;
        }
        if (v == this.mTakePictureIv || v == mTakePictureIv1 || v == mTakePictureIv2 || v == mTakePictureIv3) {
            // canClick is cleared on the first capture and is set back here only if the capture
            // fails to start. Only one picture is taken per activity; later taps show a toast instead.
            if (canClick) {
                canClick = false;
                try {
                    mCameraProxy.takePicture(mPictureCallback);
                } catch (Exception e) {
                    canClick = true;
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(GLSurfaceCameraActivity.this, "已经拍照请稍后", Toast.LENGTH_SHORT).show();
            }
        } else if (v == back || v == back1 || v == back2 || v == back3) {
            // Result code 0 equals RESULT_CANCELED, so the caller sees a cancelled capture.
            setResult(0);
            finish();
        }
    }

    @Override
    public void rotate(int degree) {
        // Maps the reported degree to a control layout: 90 gives (450-90)%360 = 0, 0 gives 90, 180
        // gives 270 and 270 gives 180. Any other result falls to default and leaves the current
        // layout visible.
        int rotate = (450 - degree) % 360;
        HLog.d(TAG, "rotate: rotate=" + rotate);
        switch (rotate) {
            default:
                break;
            case 0:
                mClControl0.setVisibility(View.VISIBLE);
                mClControl1.setVisibility(View.GONE);
                mClControl2.setVisibility(View.GONE);
                mClControl3.setVisibility(View.GONE);
                break;
            case 90:
                mClControl0.setVisibility(View.GONE);
                mClControl1.setVisibility(View.VISIBLE);
                mClControl2.setVisibility(View.GONE);
                mClControl3.setVisibility(View.GONE);
                break;
            case 180:
                mClControl0.setVisibility(View.GONE);
                mClControl1.setVisibility(View.GONE);
                mClControl2.setVisibility(View.VISIBLE);
                mClControl3.setVisibility(View.GONE);
                break;
            case 270:
                mClControl0.setVisibility(View.GONE);
                mClControl1.setVisibility(View.GONE);
                mClControl2.setVisibility(View.GONE);
                mClControl3.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void point(final int x, final int y) {
        // While the marker is showing, further taps are ignored; focus() hides it and so makes
        // this method respond again.
        if (mFloatFocusImage.getVisibility() == View.VISIBLE) {
            return;
        }

        // Centres the marker on the touch by subtracting compensate, clamped at the edges. With
        // compensate 52 and width 1080: x = 300 gives 248, x = 30 gives 0, and x = 1060 gives 1080
        // - 104 = 976.
        if (x < compensate) {
            mFloatFocusImageParams.leftMargin = 0;
        } else if (x + compensate > mScreenWidth) {
            mFloatFocusImageParams.leftMargin = mScreenWidth - 2 * compensate;
        } else {
            mFloatFocusImageParams.leftMargin = x - compensate;
        }

        if (y < compensate) {
            mFloatFocusImageParams.topMargin = 0;
        } else if (y + compensate > mScreenHeight) {
            // Near the bottom edge, the top margin is the touch point minus twice compensate
            // instead of being derived from the screen height.
            mFloatFocusImageParams.topMargin = y - 2 * compensate;
        } else {
            mFloatFocusImageParams.topMargin = y - compensate;
        }

        mFloatFocusImage.setLayoutParams(mFloatFocusImageParams);
        mFloatFocusImage.setVisibility(View.VISIBLE);
        animate();
    }

    @Override
    public void focus() {
        // Hiding the marker lets point() place it again on the next tap.
        if (mFloatFocusImage != null) {
            mFloatFocusImage.setVisibility(View.GONE);
        }
    }

    private void animate() {
        // Grows the marker to 1.3 times its size about its centre over 300 ms, then one reversed
        // repeat shrinks it back, for 600 ms in all, ending at normal size.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        scaleAnimation.setRepeatCount(1);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setInterpolator(new LinearInterpolator());

        mFloatFocusImage.startAnimation(scaleAnimation);
    }

    @Override
    protected boolean isNeedSetRequestedOrientation() {
        return false;
    }

    /**
     * Decodes, rotates and saves the captured bytes off the UI thread, and hands the saved file
     * path to onPostExecute.
     */
    private class ImageSaveTask extends AsyncTask<byte[], Void, String> {
        @Override
        protected String doInBackground(byte[]... data) {
            long startTime = System.currentTimeMillis();
            Bitmap bitmap = BitmapFactory.decodeByteArray(data[0], 0, data[0].length);
            HLog.d(TAG, "BitmapFactory.decodeByteArray time: " + (System.currentTimeMillis() - startTime));
            // The rotation and the front-camera flag are read from the proxy when the task runs,
            // not when the shutter fired.
            int rotation = mCameraProxy.getLatestRotation();
            HLog.d(TAG, "LatestRotation: " + rotation);
            startTime = System.currentTimeMillis();
            Bitmap newBitmap = ImageUtils.rotateBitmap(bitmap, rotation, mCameraProxy.isFrontCamera(), true);
            HLog.d(TAG, "rotateBitmap time: " + (System.currentTimeMillis() - startTime));
            startTime = System.currentTimeMillis();

            Intent intent = getIntent();
            String path;

            // A non-empty cache_path extra chooses the save location; otherwise the two-argument
            // saveBitmap picks one.
            if(intent!=null&&!TextUtils.isEmpty(intent.getStringExtra(CAMERA_CACHE_PATH))){
                String cachePath = intent.getStringExtra(CAMERA_CACHE_PATH);
                path = ImageUtils.saveBitmap(GLSurfaceCameraActivity.this,newBitmap,cachePath);
            }else {
                path = ImageUtils.saveBitmap(GLSurfaceCameraActivity.this,newBitmap);
            }
            HLog.d(TAG, "saveBitmap time: " + (System.currentTimeMillis() - startTime));
            return path;
        }

        @Override
        protected void onPostExecute(String path) {
            // Opens the editor for result; its answer arrives in onActivityResult below.
            EditPictureActivity.startForResult(GLSurfaceCameraActivity.this, path);
        }
    }

    private final Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            HLog.d(TAG, "onPictureTaken: callback");
            // Android's camera stops its preview after a picture is taken, so preview is restarted
            // on the GL view's texture before the slower save begins.
            mCameraProxy.startPreview(mCameraView.getSurfaceTexture());
            new ImageSaveTask().execute(data);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the editor returns, both code and data, is forwarded unchanged to this
        // activity's caller, and this screen closes.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCameraProxy != null) {
            // Releases the camera held through the GL view's proxy so that it can be opened
            // elsewhere.
            mCameraProxy.releaseCamera();
        }
    }
}

/*
 * Records the device screen to an MP4 through a consent, set-up and muxing sequence. startPrepare
 * opens the system screen-capture consent screen, and onActivityResult, when given its result,
 * stores the grant and signals onPrepareComplete. startRecord then gets a MediaProjection and,
 * after 150 ms, builds an H.264 surface encoder, a MediaMuxer and a mirroring VirtualDisplay, and
 * starts an AudioEncoderThread and a video-draining loop on a pool thread. The muxer starts only
 * after both the video and audio sides report ready. stopRecord or cancelRecord set the quit flag,
 * tear everything down, and either rename the .tmp output to .mp4 or delete it.
 */
package com.xh.recordscreen.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.base.XHApplication;
import com.xh.common.dialog.ConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.util.Utils;
import com.xh.recordscreen.ScreenRecordManager;

import frame.toast.UnifiedToast;
import frame.utils.MLog;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用MediaProjection + MediaCodec硬编码录屏，音频由AudioEncoderThread采集编码，最终由MediaMuxer合成mp4
 */
public class ScreenRecordHelper2 {

  private static final String TAG = "ScreenRecordHelper2";

  private static String PARENT_TAG = ScreenRecordManager.PARENT_TAG;

  private OnVideoRecordListener listener;
  private MediaProjectionManager mediaProjectionManager;
  private Activity activity;

  private String savePath;
  private String saveName;
  private File saveFile;

  private ConfirmDialog mConfirmDialog;

  /**
   * Set true only after initRecorder succeeds and cleared at the start of stop, so it blocks
   * repeat starts and makes stopRecord and cancelRecord return early when nothing is running.
   */
  private boolean isRecording = false;//是否正在录屏

  public ScreenRecordHelper2(Activity activity, OnVideoRecordListener listener, String savePath) {
    this.activity = activity;
    this.listener = listener;
    this.savePath = savePath;
    if (mediaProjectionManager == null) {
      mediaProjectionManager = (MediaProjectionManager)
          XHApplication.getXhBaseApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }
  }

  public void setSaveName(String saveName) {
    this.saveName = saveName;
  }

  /**
   * resultCode and data are cleared first, so a grant from an earlier round cannot be reused by
   * startRecord. The consent screen is launched only when a listener is set and some activity can
   * handle the capture intent.
   */
  public void startPrepare() {
    resultCode = -1;
    data = null;
    //获取权限
    if (mediaProjectionManager == null) {
      MLog.e(PARENT_TAG, TAG, "当前设备暂不支持录屏");
      return;
    }
    if (isRecording) {//重复点击按钮，直接return掉
      MLog.e(PARENT_TAG, TAG, "当前正在录制，请不要重复点击");
      return;
    }
    //开始录屏前，先弹窗请求用户允许录屏
    MLog.d(PARENT_TAG, TAG, "开始录屏 " + saveName);
    if (listener != null) {
      listener.onBeforeRecord();
      Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
      if (activity.getPackageManager().resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
        //开始申请权限
        activity.startActivityForResult(captureIntent, REQUEST_CODE);
      } else {
        MLog.e(PARENT_TAG, TAG, "当前设备暂不支持录屏2");
      }
    }
  }

  /**
   * Does nothing unless onActivityResult has stored a granted intent. The delayed block checks
   * mQuit so that a stop requested during the 150 ms wait still releases the projection instead of
   * starting the encoders.
   */
  public void startRecord() {
    if (data != null) {
      mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
      if (mediaProjection == null) {
        MLog.e(PARENT_TAG, TAG, "当前设备暂不支持录屏4");
        return;
      }
      //延迟150ms后再初始化编码器和VirtualDisplay
      mAudioEncoderThread = new AudioEncoderThread(this);//创建音频采集线程
      Utils.sHandler.postDelayed(() -> {
        if (mQuit.get()) {
          if (mediaProjection != null) {
            mediaProjection.stop();
          }
          return;
        }
        // On success the order is: audio thread started, recording flag set, then the video loop
        // handed to the executor, so stop can see isRecording while both workers run.
        if (initRecorder()) {
          //开始音频采集、编码线程
          mAudioEncoderThread.start();
          //改变录屏状态
          isRecording = true;
          UnifiedToast.showMsg("录屏功能已开启！");
          //开启视频编码线程
          Utils.mostExecutor.execute(() -> recordVirtualDisplay());
          if (listener != null) {
            listener.onStartRecord();
          }
        } else {
          MLog.e(PARENT_TAG, TAG, "当前设备暂不支持录屏3");
        }
      }, 150);
    }
  }

  /**
   * Only REQUEST_CODE is handled. A granted result is kept for startRecord, and any other result
   * code, such as the user cancelling, opens the retry dialog.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    MLog.d(PARENT_TAG, TAG, "onActivityResult: requestCode = " + requestCode +
        " resultCode = " + resultCode + " data = " + data);
    if (requestCode == REQUEST_CODE) {
      if (resultCode == activity.RESULT_OK) {
        this.resultCode = resultCode;
        this.data = data;
        //执行开始录制屏幕的操作
        if (listener != null) {
          listener.onPrepareComplete();
        }
      } else {
        MLog.d(PARENT_TAG, TAG, "onActivityResult: 老师主动点击了取消，录屏开启权限失败");
        //当前未开启录屏功能，弹窗提醒
        showConfirmCancelDialog();
      }
    }
  }

  //当前未开启录屏功能，是否重新开启
  private void showConfirmCancelDialog() {
    //关闭弹窗
    if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
      mConfirmDialog.dismiss();
    }
    // The dialog is built on the activity AppManager reports as current, not the one passed to the
    // constructor, and onConfirm relaunches the consent screen from that same activity.
    BaseActivity activity = AppManager.getAppManager().currentActivity();
    mConfirmDialog = new ConfirmDialog(activity);
    mConfirmDialog.setTitle("录屏提醒").setText("当前未开启录屏功能，是否重新开启？")
        .setConfirm("开启").setDialogListener(new IDialogListener() {
      @Override
      public void onCancel() {
        super.onCancel();
        MLog.d(PARENT_TAG, TAG, "onCancel: 用户主动点击取消重试");
        //关闭弹窗，不再显示录屏提示条
        ScreenRecordManager.getInstance().cancel();
      }

      @Override
      public void onConfirm(String... msg) {
        super.onConfirm(msg);
        if (mediaProjectionManager != null) {
          Intent captureIntent = mediaProjectionManager.createScreenCaptureIntent();
          if (activity.getPackageManager().resolveActivity(captureIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            //重新申请权限
            activity.startActivityForResult(captureIntent, REQUEST_CODE);
          } else {
            MLog.e(PARENT_TAG, TAG, "当前设备暂不支持录屏5");
          }
        }
      }
    });
    // Neither touching outside nor the back key closes it, so the user must choose retry or
    // cancel.
    mConfirmDialog.setCancelable(false);
    mConfirmDialog.setBackAble(false);
    mConfirmDialog.toShow();
  }

  /**
   * Shared by the caller thread, the delayed handler block and the video loop; once set, the loop
   * exits and a pending delayed start releases the projection instead.
   */
  private final AtomicBoolean mQuit = new AtomicBoolean(false);
  /**
   * Held by the video loop while it dequeues and by stop while it releases the encoder and muxer,
   * so the encoder is never released in the middle of a dequeue.
   */
  private final Object mCodecLock = new Object();
  private MediaMuxer mMuxer;
  private boolean isVideoReady;
  private boolean isAudioReady;
  /**
   * Stays -1 until checkToAddStart adds both tracks.
   */
  private int mVideoTrackIndex = -1;
  private int mAudioTrackIndex;
  private MediaCodec mEncoder;
  /**
   * Reused for every dequeue and read by encodeToVideoTrack right after, so only the video loop
   * thread may touch it.
   */
  private MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
  private Surface mSurface;
  private AudioEncoderThread mAudioEncoderThread;
  private MediaFormat audioFormat;

  public final void quit() {
    mQuit.set(true);
  }

  private int resultCode;
  private Intent data;
  private MediaProjection mediaProjection;
  private VirtualDisplay virtualDisplay;

  private static final int REQUEST_CODE = 1024;
  private static final String MIME_TYPE_VP8 = "video/x-vnd.on2.vp8";
  private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC; // H.264 Advanced Video
  /**
   * With IFRAME_INTERVAL of 5 seconds this asks for a key frame about every 75 frames.
   */
  private static final int VIDEO_FRAME_RATE = 15;//帧率
  //默认分辨率
  private static final int DEFAULT_WIDTH = 768;
  private static final int DEFAULT_HEIGHT = 1024;
  //I帧间隔（秒）
  private static final int IFRAME_INTERVAL = 5;
  /**
   * Each dequeueOutputBuffer call waits at most 10 ms.
   */
  private static final int TIMEOUT_US = 10000;

  //录制视频的最大高度
  private static final float MIN_HEIGHT = 1080;
  /**
   * Output goes to a .tmp file that stopRecord later renames. The video size is the real screen
   * size passed through calculateScaleSize, and the bit rate equals width times height, so
   * 608x1080 gives 656,640 bits per second.
   */
  private boolean initRecorder() {
    MLog.d(PARENT_TAG, TAG, "初始化录制参数");
    //创建保存路径，已经存在则不再创建
    DisplayMetrics metrics;
    File mediaStorageDir = new File(savePath);
    if (!mediaStorageDir.exists()) {
      mediaStorageDir.mkdirs();
    }
    saveFile = new File(savePath, saveName + ".tmp");
    if (saveFile.exists()) {
      saveFile.delete();
    }
    //获取视频尺寸
    int targetWidth;
    int targetHeight;
    metrics = getScreenConfig();
    // 按屏幕真实尺寸缩放到不超过最大高度
    int[] wh = new int[]{metrics.widthPixels, metrics.heightPixels};
    ScreenRecordHelper2.calculateScaleSize(wh);
    targetWidth = wh[0];
    targetHeight = wh[1];
    //配置mediaFormat
    MediaFormat mediaformat = null;
    mediaformat = MediaFormat.createVideoFormat(MIME_TYPE, targetWidth, targetHeight);
    mediaformat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
    mediaformat.setInteger(MediaFormat.KEY_BIT_RATE, targetWidth * targetHeight);
    mediaformat.setInteger(MediaFormat.KEY_FRAME_RATE, VIDEO_FRAME_RATE);
    mediaformat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);//I帧间隔
    MLog.d(PARENT_TAG, TAG, "created video format: " + mediaformat);
    try {
      //创建编码器
      mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
      // MediaCodec requires createInputSurface after configure and before start; the virtual
      // display then renders straight into that surface, so no frames are copied by hand.
      mEncoder.configure(mediaformat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      mSurface = mEncoder.createInputSurface();
      mEncoder.start();
      // The muxer is created but not started here; tracks can only be added before start, which
      // checkToAddStart does once both sides are ready.
      mMuxer = new MediaMuxer(saveFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
      Log.d("ScreenRecordHelper2", "initRecorder:new MediaMuxer mMuxer: " + mMuxer);
      // AUTO_MIRROR shows the default display's content on this virtual display, scaled to the
      // target size, with the encoder surface as its output.
      virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen", targetWidth, targetHeight,
          metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
          mSurface, null, null);
      return true;
    } catch (IOException e) {
      e.printStackTrace();
    }
    return false;
  }

  public MediaMuxer getMuxer() {
    return mMuxer;
  }

  /**
   * While video is ready but audio is not, the loop sleeps 100 ms per pass so both tracks begin
   * near the same moment. The first INFO_OUTPUT_FORMAT_CHANGED marks video ready, and encoded
   * buffers are then written to the muxer and released under mCodecLock.
   */
  private void recordVirtualDisplay() {
    while (!mQuit.get()) {
      try {
        //视频已准备好而音频还没准备好时继续等待，让音视频帧大概在一个起跑点上
        if (isVideoReady() && !isAudioReady()) {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          continue;
        }
        int index;
        synchronized (mCodecLock) {
          // Checked again inside the lock because stop may have released the encoder between the
          // loop test and acquiring the lock.
          if (mQuit.get()) {
            break;
          }
          //MediaCodec.dequeueOutputBuffer 从输出队列中获取已经编码成功的数据
          index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
          if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            resetOutputFormat();  //手动设置编码器已经准备好
            continue;
          }
          if (index >= 0) {
            // Both readiness flags are normally set by now, since the wait above holds the loop
            // while audio lags; if a frame still arrives first, the return ends this video thread.
            if(!isMuxerStarted()){
              return;
            }
            encodeToVideoTrack(index);
            mEncoder.releaseOutputBuffer(index, false);
          }
        }
        // Naps outside the lock, so stop() can take it meanwhile.
        if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
          try {
            Thread.sleep(10);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      } catch (Error e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Codec config buffers are dropped because the muxer already got that data through the output
   * format passed to addTrack; empty buffers are skipped too.
   */
  private void encodeToVideoTrack(int index) {
    ByteBuffer encodedData = mEncoder.getOutputBuffer(index);
    //编码配置数据不写入
    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
        mBufferInfo.size = 0;
    }
    if (mBufferInfo.size == 0) {
        encodedData = null;
    }
    if (encodedData != null) {
      Log.d("ScreenRecordHelper2", "encodeToVideoTrack: writeSampleData mMuxer: " + mMuxer);
      //写入数据
      mMuxer.writeSampleData(mVideoTrackIndex, encodedData, mBufferInfo);
    }
  }
  /**
   * Only the first format change counts, so later ones cannot trigger checkToAddStart again.
   */
  private void resetOutputFormat() {
    if (isVideoReady) {
      //已经准备好了
      return;
    }
    setVideoToReady(true);
  }

  /**
   * 获取屏幕宽度和高度
   * @return
   */
  private DisplayMetrics getScreenConfig() {
    DisplayMetrics metrics = new DisplayMetrics();
    //使用了getRealMetrics之后，hight和width都是含有状态栏高度的
    WindowManager manager = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      manager.getDefaultDisplay().getRealMetrics(metrics);
    }
    return metrics;
  }

  /**
   * The quit flag is set even when not recording, so a delayed start still pending will stop the
   * projection instead of starting. The .tmp file is deleted and no .mp4 is produced.
   */
  public void cancelRecord() {
    MLog.d(PARENT_TAG, TAG, "cancelRecord: ");
    quit();
    if (!isRecording) {
      return;
    }
    stop();
    if (saveFile != null) {
      saveFile.delete();
      saveFile = null;
    }
    if (listener != null) {
      listener.onCancelRecord();
    }
  }

  /**
   * A successful stop renames name.tmp to name.mp4 in savePath and reports the absolute path; if
   * stop throws, onRecordFail is called instead.
   */
  public void stopRecord() {
    MLog.d(PARENT_TAG, TAG, "stopRecord: ");
    quit();
    if (!isRecording) {
      return;
    }
    if (stop()) {
      MLog.d(PARENT_TAG, TAG, "录屏停止并生成视频");
      if (saveFile != null) {
        File file = new File(savePath, saveName + ".mp4");
        saveFile.renameTo(file);
        if (listener != null) {
          listener.onEndRecord(file.getAbsolutePath());
        }
      }
    } else {
      if (listener != null) {
        listener.onRecordFail();
      }
    }
    saveFile = null;
  }

  /**
   * MediaMuxer.stop throws when the muxer was never started, for example if audio never became
   * ready, so that path returns false. The finally block releases the virtual display and the
   * projection even on failure.
   */
  private boolean stop() {
    if (isRecording) {
      isRecording = false;
    } else {
      return true;
    }
    try {
      //关闭工作线程
      setVideoToReady(false);
      if(mAudioEncoderThread!=null){
        mAudioEncoderThread.stopMediaCodec();
      }
      synchronized (mCodecLock) {
        if (mEncoder != null) {
          mEncoder.stop();
          mEncoder.release();
          mEncoder = null;
        }
        if (mMuxer != null) {
          mMuxer.stop();
          mMuxer.release();
          mMuxer = null;
          Log.d("ScreenRecordHelper2", "stop: release mMuxer: "+mMuxer);
        }
      }
      MLog.d(PARENT_TAG, TAG, "视频录制停止");
    } catch (Exception e) {
      e.printStackTrace();
      MLog.e(PARENT_TAG, TAG, "停止视频录制失败");
      return false;
    } finally {
      //释放虚拟屏
      if (virtualDisplay != null) {
        virtualDisplay.release();
      }
      if (mediaProjection != null) {
        mediaProjection.stop();
      }
    }
    return true;
  }

  /**
   * Files of 5000 bytes or less are deleted; larger ones are announced to the media scanner so
   * gallery apps can list them.
   */
  private void refreshVideo(File videoFile) {
    MLog.d(PARENT_TAG, TAG, "视频录制成功" + videoFile.getName());
    //文件不大于5000字节时认为是无效的
    if (videoFile.length() > 5000) {
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      mediaScanIntent.setData(Uri.fromFile(videoFile));
      activity.sendBroadcast(mediaScanIntent);
      MLog.d(PARENT_TAG, TAG, "视频存入相册成功" + videoFile.getName());
    } else {
      videoFile.delete();
      MLog.d(PARENT_TAG, TAG, "视频存入相册失败" + videoFile.getName());
    }
  }

  public interface OnVideoRecordListener {
    void onBeforeRecord();
    void onPrepareComplete();
    void onStartRecord();
    void onCancelRecord();
    void onEndRecord(String filePath);
    void onRecordFail();
  }

  /**
   * 按高度不超过MIN_HEIGHT计算缩放后的宽高（取偶数），结果写回数组
   *
   * @param wh 宽高参数
   * @return 缩放比例
   */
  public static float calculateScaleSize(final int[] wh) {
    float scaleFactor = MIN_HEIGHT / wh[1];
    if (scaleFactor > 1.0f) {
      return 1.0f;
    }
    //宽高凑成偶数
    final int scaleWidth = (int) (wh[0] * scaleFactor);
    final int scaleHeight = (int) (wh[1] * scaleFactor);
    wh[0] = (scaleWidth % 2 == 1) ? scaleWidth + 1 : scaleWidth;
    wh[1] = (scaleHeight % 2 == 1) ? scaleHeight + 1 : scaleHeight;
    MLog.d(PARENT_TAG, TAG, "calculateScaleSize"
        + " heightScale:" + scaleFactor
        + " scaleWidth:" + wh[0]
        + " scaleHeight:" + wh[1]
    );
    return scaleFactor;
  }

  public synchronized boolean isAudioReady() {
    return isAudioReady;
  }

  public synchronized boolean isVideoReady() {
    return isVideoReady;
  }

  public synchronized int getAudioTrackIndex() {
    return mAudioTrackIndex;
  }

  /**
   * Stores the audio side's readiness and format and tries to start the muxer.
   */
  public synchronized void setAudioToReady(boolean isAudioReady, final MediaFormat audioFormat) {
    Log.d("ScreenRecordHelper2", "setAudioToReady: muxer isAudioReady: " + isAudioReady);
    this.isAudioReady = isAudioReady;
    this.audioFormat = audioFormat;
    //只有已经有轨道信息 才可以开始
    checkToAddStart();
  }


  private synchronized void setVideoToReady(boolean ready) {
    Log.d("ScreenRecordHelper2", "setVideoToReady: muxer isVideoReady: " + ready);
    isVideoReady = ready;
    checkToAddStart();
  }

  /**
   * Runs only while holding this object's monitor, through its two synchronized callers. It needs
   * both flags, a muxer and an audio format; the audio track is added before the video track taken
   * from the encoder's current output format.
   */
  private void checkToAddStart() {
    if (isAudioReady && isVideoReady && mMuxer != null &&audioFormat!=null) {
      MediaFormat format = mEncoder.getOutputFormat();
      mAudioTrackIndex = mMuxer.addTrack(audioFormat);
      mVideoTrackIndex = mMuxer.addTrack(format);
      mMuxer.start();
      MLog.d(PARENT_TAG, TAG, "checkToAddStart: started media muxer, videoIndex: " + mVideoTrackIndex + " mAudioTrackIndex: " + mAudioTrackIndex);
    }
  }


  /**
   * Reports both readiness flags, not the muxer's own state.
   */
  public synchronized boolean isMuxerStarted() {
    return isAudioReady && isVideoReady;
  }

  /**
   * Releases only the dialog, the virtual display and the projection; the encoder and muxer are
   * left to stop.
   */
  public void clearAll(){
    if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
      mConfirmDialog.dismiss();
    }
    mConfirmDialog = null;
    if (virtualDisplay != null) {
      virtualDisplay.release();
      virtualDisplay = null;
    }
    if (mediaProjection != null) {
      mediaProjection.stop();
      mediaProjection = null;
    }
  }
}

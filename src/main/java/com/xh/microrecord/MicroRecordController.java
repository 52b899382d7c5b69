/*
 * Recording controller that builds a MicroRecordModel through its Builder and then forwards every
 * public call to that model, either directly or through an overload. Construction gives the model
 * its course type and audio provider, then initialises it with the context and recording path, and
 * only then sets the resource path. Callers start, pause, resume and stop recording through it and
 * push page, zoom, handwriting, image and PowerPoint stroke actions. Views get the listener
 * objects they need from it to feed scroll, PDF, PowerPoint and handwriting events to the model.
 */
package com.xh.microrecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.text.TextUtils;

import com.xh.microrecord.audio.IAudioProvider;
import com.xh.microrecord.lisener.MicroRecordListener;
import com.xh.microrecord.lisener.PowerPointJsListener;
import com.xh.microrecord.model.MicroRecordModel;
import com.xh.microrecord.widget.RecordScrollView;
import com.xh.player.widget.RecordHandWritingListener;
import com.xh.player.widget.RecordPdfListener;

/**
 * 微课录制控制器
 **/
public class MicroRecordController {
    private static final String TAG = "MicroRecordController";
    /**
     * 录制器的Model层
     */
    private final MicroRecordModel microRecordModel = new MicroRecordModel();

    /**
     * 录制Builder
     */
    public static class Builder {
        /**
         * Kept only so build() can pass it to the controller constructor.
         */
        private Context context;
        /**
         * 资源文件夹路径
         */
        private String mResourcePath;
        /**
         * 微课录制文件夹路径
         */
        private String mMicroRecordPath;
        /**
         * 课程类型
         */
        private String courseType;
        /**
         * 音频帧数据提供者
         */
        private IAudioProvider audioProvider;

        public IAudioProvider getAudioProvider() {
            return audioProvider;
        }

        /**
         * The provider reaches the controller only when a non-empty course type is also set; see
         * build().
         */
        public Builder setAudioProvider(IAudioProvider audioProvider) {
            this.audioProvider = audioProvider;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setResourcePath(String resourcePath) {
            this.mResourcePath = resourcePath;
            return this;
        }

        public Builder setMicroRecordPath(String microRecordPath) {
            this.mMicroRecordPath = microRecordPath;
            return this;
        }

        public Builder setCourseType(String courseType) {
            this.courseType = courseType;
            return this;
        }

        public MicroRecordController build() {
            // An empty or null course type selects the short constructor. That constructor fixes
            // the type to "PDF" and passes a null audio provider, so any provider set on this
            // builder is not used in that case.
            if (TextUtils.isEmpty(courseType)) {
                return new MicroRecordController(context, mResourcePath, mMicroRecordPath);
            } else {
                // A non-empty course type selects the full constructor, which passes the provider
                // as set; the provider may still be null.
                return new MicroRecordController(context,mResourcePath,mMicroRecordPath,courseType,audioProvider);
            }
        }

    }

    private MicroRecordController(Context context, String resourcePath, String microRecordPath) {
        this(context, resourcePath, microRecordPath, "PDF",null);
    }

    private MicroRecordController(Context context, String resourcePath, String microRecordPath, String courseType,IAudioProvider audioProvider) {
        //设置课程类型
        microRecordModel.setCourseType(courseType);
        //设置自定义音频提供者
        microRecordModel.setUpAudioProvider(audioProvider);
        microRecordModel.init(context, microRecordPath);
        microRecordModel.setResourcePath(resourcePath);
    }

    // 三条操作指令的执行

    /**
     * 画布缩放
     *
     * @param nx    x坐标
     * @param ny    y坐标
     * @param scale 缩放比例
     */
    public void obtainPageCanvasMatrixAction(float nx, float ny, float scale) {
        // Page zoom is sent as one action made of the point (nx, ny) and the scale factor
        // together.
        microRecordModel.obtainPageCanvasMatrixAction(nx, ny, scale);
    }

    /**
     * 页面切换
     *
     * @param msgType 页面顺序
     */
    public void obtainPageChangeAction(int msgType) {
        microRecordModel.addPageChangeAction(msgType);
    }

    /**
     * 画笔指令
     *
     * @param isShow true 显示手写层/false 隐藏手写层
     */
    public void obtainHandwritingLayerAction(boolean isShow) {
        microRecordModel.addHandwritingLayerAction(isShow);
    }

    // 录制流程控制

    /**
     * 是否正在录屏
     */
    public boolean isRecording() {
        // Both recording states come straight from the model; this class keeps no recording state
        // of its own.
        return microRecordModel.isRecording();
    }

    /**
     * 是否暂停录屏
     */
    public boolean isPausing() {
        return microRecordModel.isPausing();
    }


    /**
     * 设置录屏回调监听
     *
     * @param microRecordListener 外部调用层提供回调监听实体
     */
    public void setRecordListener(final MicroRecordListener microRecordListener) {
        // Wraps the caller's listener in a new one that forwards each of the six callbacks
        // unchanged. The argument is not null-checked, so passing null leads to a
        // NullPointerException when the model fires any callback.
        microRecordModel.setMicroRecordListener(new MicroRecordListener() {
            @Override
            public void onRecordProgress(long progress) {
                microRecordListener.onRecordProgress(progress);
            }

            @Override
            public void onAmplitudeCallback(int amplitude) {
                microRecordListener.onAmplitudeCallback(amplitude);
            }

            @Override
            public void onPackageCourseStart() {
                microRecordListener.onPackageCourseStart();
            }

            @Override
            public void onPackageCourseProgress(int progress) {
                microRecordListener.onPackageCourseProgress(progress);
            }

            @Override
            public void onPackageCourseComplete(String courseType, String courseRecordResultPath, long duration) {
                microRecordListener.onPackageCourseComplete(courseType, courseRecordResultPath, duration);
            }

            @Override
            public void onPackageCourseFailed() {
                microRecordListener.onPackageCourseFailed();
            }
        });
    }

    /**
     * 滚动报告录制监听器提供
     */
    public RecordScrollView.IScrollRecorder obtainScrollRecordListener() {
        return microRecordModel.obtainScrollRecordListener();
    }

    /**
     * powerPoint录制监听器提供
     */
    public PowerPointJsListener obtainPowerPointJsListener() {
        return microRecordModel.obtainPowerPointJsListener();
    }

    /**
     * 取得课堂笔记录制监听器
     */
    public RecordHandWritingListener obtainHandWritingListener() {
        return microRecordModel.obtainHandWritingListener();
    }

    /**
     * 取得学生作答录制监听器
     */
    public RecordHandWritingListener obtainMinorHandWritingListener() {
        return microRecordModel.obtainMinorHandWritingListener();
    }

    /**
     * Pdf滚动报告录制监听器提供
     */
    public RecordPdfListener obtainPdfListener() {
        return microRecordModel.obtainPdfListener();
    }

    /**
     * 课堂笔记路径
     */
    public void setPdfHandWritingNoteDir(String handWritingNoteDir) {
        microRecordModel.setPdfHandWritingNoteDir(handWritingNoteDir);
    }

    public void setCoverListData(String listData) {
        microRecordModel.setCoverListData(listData);
    }

    public void updatePDFPageStroke(String page, String strokeStr) {
        microRecordModel.updatePDFPageStroke(page, strokeStr);
    }

    public void startRecord() {
        // Starting takes no path; the recording directory was fixed when the constructor
        // initialised the model.
        microRecordModel.startRecord();
    }

    /**
     * 在画布中插入图片
     *
     * @param rect      座标
     * @param imagePath 图片本地路径
     */
    public void insertImage(RectF rect, String imagePath) {
        // The path-based overload goes to the model's path variant; the Bitmap overloads also
        // carry a line colour.
        microRecordModel.obtainImageInsertAction(rect, imagePath);
    }

    /**
     * 在画布中插入图片
     *
     * @param rect   座标
     * @param bitmap 图片
     */
    public void insertImage(RectF rect, Bitmap bitmap) {
        // Delegates with a path colour of 0, the value used for callers that give none.
        insertImage(rect, bitmap, 0);
    }

    /**
     * 在画布中插入图片
     *
     * @param rect       座标
     * @param bitmap     图片
     * @param pathColour 线的颜色
     */
    public void insertImage(RectF rect, Bitmap bitmap, int pathColour) {
        microRecordModel.obtainImageInsertAction(rect, bitmap, pathColour);
    }

    /**
     * powerPoint页面划线
     *
     * @param page 页码
     */
    public void createPowerPointStrokeAction(String page) {
        microRecordModel.obtainPowerPointStrokeAction(page);
    }

    /**
     * powerPoint页面划线
     *
     * @param page 页码
     * @param id   id
     */
    public void createPowerPointStrokeAction(String page, int id) {
        // The overload with an id passes it to the model alongside the page; the page stays a
        // String in both overloads.
        microRecordModel.obtainPowerPointStrokeAction(page, id);
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        // Stopping without an argument always keeps the recording as courseware.
        stopRecord(true);
    }

    /**
     * 停止录制
     *
     * @param save  是否保存录制为课件  true：保存   false：不保存
     */
    public void stopRecord(boolean save) {
        // With save=false recording stops without keeping the result as courseware; what that
        // involves is left entirely to the model.
        microRecordModel.stopRecord(save);
    }

    /**
     * 暂停录制
     */
    public void pauseRecord() {
        microRecordModel.pauseRecord();
    }

    /**
     * 继续录制
     */
    public void resumeRecord() {
        microRecordModel.resumeRecord();
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        // This class holds no state besides the model, so destroying the model is its whole
        // teardown.
        microRecordModel.onDestroy();
    }
}

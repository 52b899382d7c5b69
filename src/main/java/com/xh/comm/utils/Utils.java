/*
 * Static helpers for an Android app: resizing Bitmaps to fit a container, the screen width or the
 * device's OpenGL texture-size limit; drawing handwriting strokes onto an image; reading screen
 * dimensions; classifying resource strings as URLs or local paths and reading file text; and
 * comparing files by MD5. The size calculators return a target width and height, and the resizing
 * paths all end in decodeSampledBitmap, which performs the actual Matrix scale through
 * Bitmap.createBitmap. getBitmapWithStrokes chains decodeSampledBitmap and
 * decodeSampledBitmapByScreen. No state is shared; the display helpers and the stroke renderer
 * take their Context from com.xh.common.util.Utils.getContext().
 */
package com.xh.comm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES10;
import android.os.Build;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.xh.business_module.log.HLog;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;
import com.pelnotor.xh_handwriting.utils.HandWritingCacheUtils;

import frame.utils.FileUtil;

import java.lang.reflect.Method;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 工具类
 */
public class Utils {
    /**
     * 判断是否需要过滤该触摸事件（非按下/移动/抬起/取消时返回true）
     *
     * @param event
     * @return
     */
    public static boolean filterEvent(MotionEvent event) {
        // getActionMasked strips the pointer index, so multi-touch ACTION_POINTER_DOWN/UP, hover
        // and other actions fall to the default branch and are filtered; only the four
        // single-gesture actions pass.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
            default:
                return true;
        }
        return false;
    }

    /**
     * 数字小于10时前面拼接0
     *
     * @param num
     * @return
     */
    public static String getDoubleStr(int num) {
        String timeStr = "";
        // Pads to two digits only below 10, e.g. 7 gives "07", while 10 gives "10" and 123 stays
        // "123".
        if (num < 10) {
            timeStr = "0" + num;
        } else {
            timeStr = String.valueOf(num);
        }
        return timeStr;
    }

    /**
     * 计算字体高度
     *
     * @param paint
     * @return
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();

        // ascent is negative (above the baseline), so descent minus ascent is the full glyph
        // height, without leading.
        return fm.descent - fm.ascent;
    }

    /**
     * 获取缩放后的Bitmap宽高（一般Bitmap宽高都大于容器宽高）
     *
     * @param bitmap
     * @param parentWidth
     * @param parentHeight
     * @return
     */
    public static int[] getNewVersionImageParams(Bitmap bitmap, int parentWidth, int parentHeight) {
        // Fit-to-container size: each ratio is bitmap size over parent size, and dividing both
        // sides by the larger ratio keeps the aspect ratio while making one side touch the parent.
        // Example: 200x100 in 400x400 gives ratios 0.5 and 0.25, scale 0.5, result 400x200;
        // 800x600 in 400x400 gives ratios 2 and 1.5, scale 2, result 400x300.
        int[] size = new int[2];
        //图片原大小
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        //父控件宽高与图片宽高的比例
        float scaleWidth = bitmapWidth * 1.0f / parentWidth;
        float scaleHeight = bitmapHeight * 1.0f / parentHeight;
        //缩放后
        int imageViewHeight = 0;
        int imageViewWidth = 0;
        /** 该情况一般不存在，以防万一 */
        if (scaleHeight < 1 && scaleWidth < 1) {
            float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
            // Bitmap按比例放大
            imageViewWidth = (int) (bitmapWidth / scale);
            imageViewHeight = (int) (bitmapHeight / scale);
        }
        /** 以长边为基础 */
        else if (scaleHeight >= 1 && scaleWidth >= 1) {
            float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
            // Bitmap按比例缩小
            imageViewWidth = (int) (bitmapWidth / scale);
            imageViewHeight = (int) (bitmapHeight / scale);
        }
        /**  父控件两边都大于图片，比较哪一边相差更小的 */
        else if (scaleHeight <= 1 && scaleWidth <= 1) {
            float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
            // Bitmap按比例放大
            imageViewWidth = (int) (bitmapWidth / scale);
            imageViewHeight = (int) (bitmapHeight / scale);
        }
        /** 以高为基础 */
        else if (scaleHeight > 1) {
            // Bitmap按比例缩小
            imageViewWidth = bitmapWidth * parentHeight / bitmapHeight;
            imageViewHeight = parentHeight;
        }
        /** 以宽为基础 */
        else {
            // Remaining case: width overflows and height fits, so width is pinned: 800x300 in
            // 400x400 gives 300*400/800 = 150, so 400x150.
            imageViewHeight = bitmapHeight * parentWidth / bitmapWidth;
            imageViewWidth = parentWidth;
        }
        HLog.d("tangwl", "父控件宽=" + parentWidth + "  "
                + "父控件高=" + parentHeight + " "
                + "原图宽=" + bitmapWidth + "  "
                + "原图高=" + bitmapHeight + "" + "缩放后宽=" + imageViewWidth + "  "
                + "缩放后高=" + imageViewHeight);

        size[0] = imageViewWidth;
        size[1] = imageViewHeight;
        return size;
    }

    /**
     * 获取缩放后的Bitmap宽高（一般Bitmap宽高都大于容器宽高）
     *
     * @param bitmap
     * @param parentWidth
     * @param parentHeight
     * @param zoom         父容器大于Bitmap也是否等比例放大
     * @return
     */
    public static int[] getNewVersionImageParams(Bitmap bitmap, int parentWidth, int parentHeight, boolean zoom) {
        // Same branch logic as the three-argument overload; the only difference is the
        // both-smaller case, where zoom decides between enlarging to touch the parent and keeping
        // the bitmap's own size (200x100 in 400x400 stays 200x100 when zoom is false).
        int[] size = new int[2];
        //图片原大小
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        //父控件宽高与图片宽高的比例
        float scaleWidth = bitmapWidth * 1.0f / parentWidth;
        float scaleHeight = bitmapHeight * 1.0f / parentHeight;
        //缩放后
        int imageViewHeight = 0;
        int imageViewWidth = 0;
        /** 该情况一般不存在，以防万一 */
        if (scaleHeight < 1 && scaleWidth < 1) {
            //父容器大于Bitmap是否需要等比例放大的需求
            if (zoom) {
                float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
                // Bitmap按比例放大
                imageViewWidth = (int) (bitmapWidth / scale);
                imageViewHeight = (int) (bitmapHeight / scale);
            } else {
                imageViewWidth = bitmapWidth;
                imageViewHeight = bitmapHeight;
            }
        }
        /** 以长边为基础 */
        else if (scaleHeight >= 1 && scaleWidth >= 1) {
            float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
            // Bitmap按比例缩小
            imageViewWidth = (int) (bitmapWidth / scale);
            imageViewHeight = (int) (bitmapHeight / scale);
        }
        /**  父控件两边都大于图片，比较哪一边相差更小的 */
        else if (scaleHeight <= 1 && scaleWidth <= 1) {
            float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
            // Bitmap按比例放大
            imageViewWidth = (int) (bitmapWidth / scale);
            imageViewHeight = (int) (bitmapHeight / scale);
        }
        /** 以高为基础 */
        else if (scaleHeight > 1) {
            // Bitmap按比例缩小
            imageViewWidth = bitmapWidth * parentHeight / bitmapHeight;
            imageViewHeight = parentHeight;
        }
        /** 以宽为基础 */
        else {
            imageViewHeight = bitmapHeight * parentWidth / bitmapWidth;
            imageViewWidth = parentWidth;
        }
        HLog.d("tangwl", "父控件小:parentWidth:" + parentWidth + "  parentHeight:" + parentHeight);
        HLog.d("tangwl", "原图大小:bitmapWidth:" + bitmapWidth + "  bitmapHeight:" + bitmapHeight);
        HLog.d("tangwl", "缩放比例:scaleWidth:" + scaleWidth + "  scaleHeight:" + scaleHeight);
        size[0] = imageViewWidth;
        size[1] = imageViewHeight;
        HLog.d("tangwl", "缩放后大小:imageViewWidth:" + imageViewWidth + "  imageViewHeight:" + imageViewHeight);
        return size;
    }

    /**
     * 将笔迹转为图片，与原图叠加并显示
     */
    public static Bitmap getBitmapWithStrokes(Bitmap bitmap, String strokes) {
        if (strokes != null && !TextUtils.isEmpty(strokes)) {
            //生成笔迹
            HandWritingView handWritingView = HandWritingViewHelper.getHandWriteViewByStroke(com.xh.common.util.Utils.getContext(), strokes);
            if (handWritingView != null) {
                //将笔迹转为bitmap
                Bitmap handbitmap = handWritingView.getBitmap();
                //设置bitmp大小为笔迹bitmap宽高
                Bitmap mergedBitmap = Utils.decodeSampledBitmap(bitmap, handbitmap.getWidth(), handbitmap.getHeight());
                // createBitmap can hand back the source itself when no resize is needed, and
                // Canvas rejects immutable bitmaps, so a mutable ARGB_8888 copy is made to avoid
                // drawing on the caller's bitmap or failing on an immutable one.
                if (mergedBitmap != null && (mergedBitmap == bitmap || !mergedBitmap.isMutable())) {
                    mergedBitmap = mergedBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                if (mergedBitmap != null) {
                    //创建画布
                    Canvas canvas = new Canvas(mergedBitmap);
                    //设置画笔
                    Paint paint = new Paint();
                    //防抖动
                    paint.setDither(true);
                    //设置过滤
                    paint.setFilterBitmap(true);
                    //画bitmap
                    canvas.drawBitmap(handbitmap, 0, 0, paint);
                    //按屏幕宽度缩放bitmap
                    return Utils.decodeSampledBitmapByScreen(mergedBitmap);
                }
            }
        }
        // Fallback for empty strokes, a null view or a null merge result: the original image is
        // only scaled to screen width.
        return Utils.decodeSampledBitmapByScreen(bitmap);
    }

    /**
     * 获取当前OPENGL ES 渲染Bitmap对每个维度的限制
     *
     * @return
     */
    static int getOpenGlRenderLimitValue() {
        // Picks the query by API level; the result arrays start at 0, so a query that writes
        // nothing, or a missing EGL config, yields 0 and the fixed default of 4096 is used
        // instead.
        int limitValue = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            limitValue = getOpenGlRenderLimitEqualAboveLollipop();
        } else {
            limitValue = getOpenGlRenderLimitBelowLollipop();
        }
        //未获取到限制值时使用默认值
        if (limitValue == 0) {
            return 4096;
        }
        return limitValue;
    }

    /**
     * android 5.0（API level 21）以下获取当前OPENGL ES 渲染Bitmap对每个维度的限制
     *
     * @return
     */
    private static int getOpenGlRenderLimitBelowLollipop() {
        int[] maxSize = new int[1];
        // Reads GL_MAX_TEXTURE_SIZE from whatever GL context is current on the calling thread; no
        // context is created on this path.
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }


    /**
     * android 5.0（API level 21）及其以上获取当前OPENGL ES 渲染Bitmap对每个维度的限制
     *
     * @return
     */
    private static int getOpenGlRenderLimitEqualAboveLollipop() {
        // Creates a throwaway EGL display, 64x64 pbuffer surface and context solely so a GL query
        // has a current context, then tears them down. The order matters: the context must be made
        // current before glGetIntegerv, and unbound before the surface and context are destroyed.
        EGL10 egl = (EGL10) EGLContext.getEGL();
        EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(display, version);

        // Requests an RGB config at level 0 that supports pbuffer surfaces, the surface type
        // created below.
        int[] configurationAttributes = {
                EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RGB_BUFFER,
                EGL10.EGL_LEVEL, 0,
                EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT,
                EGL10.EGL_NONE
        };

        EGLConfig[] configurations = new EGLConfig[1];

        int[] numConfigurations = new int[1];
        egl.eglChooseConfig(display, configurationAttributes, configurations, 1, numConfigurations);
        // No matching config gives 0, which getOpenGlRenderLimitValue turns into its default.
        if (numConfigurations[0] == 0) {
            return 0;
        }

        EGLConfig configuration = configurations[0];

        int[] surfaceAttributes = {
                EGL10.EGL_WIDTH, 64,
                EGL10.EGL_HEIGHT, 64,
                EGL10.EGL_NONE
        };

        EGLSurface surface = egl.eglCreatePbufferSurface(display, configuration, surfaceAttributes);

        // Requests a client-version-1 context so the GLES10 query below runs against an ES 1
        // context.
        int[] contextAttributes = {
                0x3098, 1, // EGL_CONTEXT_CLIENT_VERSION
                EGL10.EGL_NONE
        };
        javax.microedition.khronos.egl.EGLContext context = egl.eglCreateContext(display, configuration, EGL10.EGL_NO_CONTEXT, contextAttributes);
        egl.eglMakeCurrent(display, surface, surface, context);

        int[] size = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, size, 0);

        // Unbinds the context from the thread before destroying it, then terminates the display
        // opened above.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);

        return size[0];
    }

    /**
     * 将Bitmap按照现有屏幕width等比例缩放
     *
     * @param bitmap
     */
    public static Bitmap decodeSampledBitmapByScreen(Bitmap bitmap) {
        // Target width is the screen width and height keeps the aspect ratio; smaller images are
        // enlarged too. Example with a 1080-pixel screen: 2160x1000 gives scale 2, so 1080x500;
        // 540x300 gives scale 0.5, so 1080x600.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int mPictureWidth = XHScreenUtil.getScreenWidth();  //目标宽度为屏幕宽度
        float scale = bitmapWidth * 1.0f / mPictureWidth;
        float picHeight = bitmapHeight / scale;
        int mPictureHeight = (int) picHeight;

        HLog.d("tangwl", "decodeSampledBitmapByScreen: 原图大小 Width=" + bitmapWidth + " Height=" + bitmapHeight);
        HLog.d("tangwl", "decodeSampledBitmapByScreen: 缩放/扩大后，Width=" + mPictureWidth + " Height=" + mPictureHeight);
        return decodeSampledBitmap(bitmap, mPictureWidth, mPictureHeight);
    }


    /**
     * Fits the bitmap inside reqWidth x reqHeight with the aspect ratio kept, enlarging it if it
     * is smaller on both sides.
     */
    public static Bitmap decodeSampledBitmapBySize(Bitmap bitmap, int reqWidth, int reqHeight) {
        //获取最新imageViewWidth（控件宽）和imageViewHeight（控件高）
        int[] newImageParams = Utils.getNewVersionImageParams(bitmap, reqWidth, reqHeight);
        //将Bitmap按照想要的大小压缩
        int imageViewWidth = newImageParams[0];
        int imageViewHeight = newImageParams[1];
        bitmap = Utils.decodeSampledBitmap(bitmap, imageViewWidth, imageViewHeight);
        return bitmap;
    }

    /**
     * As above, but with zoom false a bitmap smaller than the box on both sides keeps its size.
     */
    public static Bitmap decodeSampledBitmapBySize(Bitmap bitmap, int reqWidth, int reqHeight, boolean zoom) {
        //获取最新imageViewWidth（控件宽）和imageViewHeight（控件高）
        int[] newImageParams = Utils.getNewVersionImageParams(bitmap, reqWidth, reqHeight, zoom);
        //将Bitmap按照想要的大小压缩
        int imageViewWidth = newImageParams[0];
        int imageViewHeight = newImageParams[1];
        bitmap = Utils.decodeSampledBitmap(bitmap, imageViewWidth, imageViewHeight);
        return bitmap;
    }

    /**
     * Width-only resize: height follows the aspect ratio, e.g. 1000x500 to width 400 gives scale
     * 2.5, so 400x200.
     */
    public static Bitmap decodeSampledBitmapBySize(Bitmap bitmap, int reqWidth) {
        //按目标宽度等比例计算新的宽高
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale = bitmapWidth * 1.0f / reqWidth;
        float picHeight = bitmapHeight / scale;
        int newWidth = reqWidth;
        int newHeight = (int) picHeight;
        return Utils.decodeSampledBitmap(bitmap, newWidth, newHeight);
    }

    /**
     * Scales x and y independently by the requested sizes, so the aspect ratio is kept only if the
     * caller passes proportional values; the filter flag enables bilinear filtering. When the
     * result would equal the source, createBitmap may return the same object.
     */
    public static Bitmap decodeSampledBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        HLog.d("tangwl", "decodeSampledBitmap: 需要将图片进行缩放/扩大 reqWidth=" + reqWidth + " reqHeight=" + reqHeight);
        int oldbmWidth = bitmap.getWidth();
        int oldbmHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(reqWidth / (float) oldbmWidth, reqHeight / (float) oldbmHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, oldbmWidth, oldbmHeight, matrix, true);
    }

    /**
     * 获取到可以进行渲染的bitmap图片 【如果当前Bitmap长宽超过系统OPENGL ES 浮现Bitmap限制时，会进行压缩处理】
     *
     * @param bitmap
     * @return
     */
    public static Bitmap getCalculateLimitBitmap(Bitmap bitmap) {
        // Caps each side at the GL texture limit while keeping the aspect ratio; images within the
        // limit keep their size but still pass through decodeSampledBitmap.
        int limitWidthAndHeight = getOpenGlRenderLimitValue();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        HLog.d("tangwl", "getCalculateLimitBitmap: 宽高限制值=" + limitWidthAndHeight);
        HLog.d("tangwl", "getCalculateLimitBitmap: 原图大小 Width=" + bitmapWidth + " Height=" + bitmapHeight);
        //图片宽高与限制值的比例
        float scaleWidth = bitmapWidth * 1.0f / limitWidthAndHeight;
        float scaleHeight = bitmapHeight * 1.0f / limitWidthAndHeight;
        //缩放后
        int imageViewHeight = 0;
        int imageViewWidth = 0;
        /** 该情况一般不存在，以防万一 */
        if (scaleHeight < 1 && scaleWidth < 1) {
            //未超过限制，保持原图尺寸
            imageViewWidth = bitmapWidth;
            imageViewHeight = bitmapHeight;
        }
        /** 以长边为基础 */
        else if (scaleHeight >= 1 && scaleWidth >= 1) {
            float scale = scaleHeight > scaleWidth ? scaleHeight : scaleWidth;
            // Bitmap按比例缩小
            imageViewWidth = (int) (bitmapWidth / scale);
            imageViewHeight = (int) (bitmapHeight / scale);
        }
        /**  两边都小于限制值 */
        else if (scaleHeight <= 1 && scaleWidth <= 1) {
            //未超过限制，保持原图尺寸
            imageViewWidth = bitmapWidth;
            imageViewHeight = bitmapHeight;
        }
        /** 以高为基础 */
        else if (scaleHeight > 1) {
            // Bitmap按比例缩小
            imageViewWidth = bitmapWidth * limitWidthAndHeight / bitmapHeight;
            imageViewHeight = limitWidthAndHeight;
        }
        /** 以宽为基础 */
        else {
            imageViewHeight = bitmapHeight * limitWidthAndHeight / bitmapWidth;
            imageViewWidth = limitWidthAndHeight;
        }
        HLog.d("tangwl", "getCalculateLimitBitmap: 压缩后大小 Width=" + imageViewWidth + " Height=" + imageViewHeight);
        return decodeSampledBitmap(bitmap, imageViewWidth, imageViewHeight);
    }

    /**
     * 虚拟按键的高度
     **/
    public static int getVirtualBarHeight() {
        // Real display height from getRealMetrics, called by reflection, minus getHeight, which
        // excludes system decorations; e.g. 1920 - 1800 = 120. Any reflection failure is logged
        // and leaves 0.
        int vh = 0;
        WindowManager windowManager = (WindowManager) com.xh.common.util.Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            vh = dm.heightPixels - display.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vh;
    }

    public static int getRealHeight() {
        WindowManager windowManager = (WindowManager) com.xh.common.util.Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics exists from API 17 and includes the system bars; older devices fall back
        // to getMetrics, which reports only the app-usable area.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm.heightPixels;
    }

    /**
     * Width counterpart of getRealHeight with the same API-17 split.
     */
    public static int getRealWidth() {
        WindowManager windowManager = (WindowManager) com.xh.common.util.Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm.widthPixels;
    }

    public static boolean isOnlineUrl(String resourceId) {
        // Empty or null gives false here and in isLocalPath, so an empty id is neither online nor
        // local.
        if (TextUtils.isEmpty(resourceId)) {
            return false;
        }
        // Case-sensitive "http" prefix, which also covers "https"; any other string counts as not
        // online.
        if (resourceId.startsWith("http")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Complement of isOnlineUrl for non-empty input: anything not starting with "http" is treated
     * as local.
     */
    public static boolean isLocalPath(String resourceId) {
        if (TextUtils.isEmpty(resourceId)) {
            return false;
        }
        if (resourceId.startsWith("http")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 读取在线资源href中的文本内容
     *
     * @param resourceId  新增传入的文本数据
     * @param defaultPath 文件路径
     * @return
     */
    public static String readOnlineFileContent(String resourceId, String defaultPath) {
        //resourceId不是在线地址时直接将其作为内容返回
        if (TextUtils.isEmpty(resourceId)) {
            // An empty resourceId also falls back to reading defaultPath, the same as an online
            // URL.
            return FileUtil.readFile(defaultPath);
        }
        if (isOnlineUrl(resourceId)) {
            return FileUtil.readFile(defaultPath);
        } else {
            return resourceId;
        }
    }

    /**
     * 读取本地文件中的文本内容，不是文件时原样返回
     *
     * @param defaultPath 文件路径
     * @return
     */
    public static String readLocalFileContent(String defaultPath) {
        // When the argument is not an existing file it is returned unchanged, so callers may pass
        // either a path or inline text.
        if (FileUtil.isFile(defaultPath)) {
            return FileUtil.readFile(defaultPath);
        } else {
            return defaultPath;
        }
    }

    /**
     * 比较两个文件的内容
     *
     * @param path1
     * @param path2
     * @return
     */
    public static boolean compareFileContent(String path1, String path2) {
        // Equality is by MD5 digest of the contents, not by path or timestamp.
        String md5Value1 = XHFileUtil.getFileMD5ToString(path1);
        String md5Value2 = XHFileUtil.getFileMD5ToString(path2);
        // Two null digests count as equal, while exactly one null counts as different.
        if (md5Value1 == null && md5Value2 == null) {
            return true;
        }
        if (md5Value1 == null || md5Value2 == null) {
            return false;
        }
        return md5Value1.equals(md5Value2);
    }

    /**
     * Parses the header before the first '&' in a stroke string as comma-separated numbers, taking
     * the first two as width and height. Example: "800,600&..." gives [800, 600]; a header with 3
     * fields, or a string with no '&', gives [0, 0]; an empty string gives null.
     */
    @Nullable
    public static int[] getWidthAndHeight(String strokes) {
        int strokesWidth = 0;
        int strokesHeight = 0;
        if (TextUtils.isEmpty(strokes)) {
            HLog.d("hezq", "strokes is null");
            return null;
        }

        int index = strokes.indexOf("&");
        if (index == -1) {
            return new int[]{strokesWidth, strokesHeight};
        }
        String positionStr = strokes.substring(0, index);
        String[] positionArr = positionStr.split(",");
        // Only 2- or 4-field headers are accepted; fields beyond the second are ignored.
        if (positionArr.length == 2 || positionArr.length == 4) {
            strokesWidth = Math.round(HandWritingCacheUtils.toInt(positionArr[0]));
            strokesHeight = Math.round(HandWritingCacheUtils.toInt(positionArr[1]));
        }
        return new int[]{strokesWidth, strokesHeight};
    }
}

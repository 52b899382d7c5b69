/*
 * Reads display sizes and takes screenshots of an activity's decor view. Width and height do not
 * depend on orientation: width is the longer side and height the shorter. Each getter stores its
 * result in a static field and returns that field. A null context, a missing service or a
 * reflection failure therefore returns the value from an earlier call, or 0 if there was none. The
 * snapshot methods crop the decor view's drawing cache to these sizes.
 */
package frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.xh.common.base.ScreenConfig;

import java.lang.reflect.Method;

public class ScreenUtil {
    private static int screenWidth;
    private static int screenHeight;
    private static int statusHeight;
    private static int screenTotalHeight;
    private static boolean isLandscape;

    /**
     * Also blocks creation through reflection.
     */
    private ScreenUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 獲取屏幕寬度（取長邊）
     */
    public static int getScreenWidth(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(metrics);
                // For example, portrait metrics of 1080x1920 give 1920, and landscape 1920x1080
                // gives 1920 too.
                screenWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
            }
        }

        return screenWidth;
    }

    /**
     * 屏幕高度（取短邊）
     */
    public static int getScreenHeight(Context context) {
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(metrics);
                screenHeight = Math.min(metrics.widthPixels, metrics.heightPixels);
            }
        }

        return screenHeight;
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        try {
            // Looks up the status_bar_height resource id in the platform's internal R class
            // through reflection, then turns it into pixels. Any failure, including a null
            // context, keeps the previous statusHeight.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int height = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 内容区域高度
     */
    public static int getContentHeight(Activity activity) {
        // Returns the full real height, without taking off the status bar.
        return getScreenTotalHeight(activity);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenTotalHeight(Activity activity) {
        // Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape; sensor or unspecified
        // orientations count as not landscape.
        boolean isLandscape = activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // The cached height is reused only while it is non-zero, the requested orientation is
        // unchanged and isUsefulHeight accepts it.
        if (screenTotalHeight == 0 || ScreenUtil.isLandscape != isLandscape || !isUsefulHeight()) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null){
                try {
                    Display display = windowManager.getDefaultDisplay();
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    // getRealMetrics is reached through reflection and includes system
                    // decorations. On failure, both the cached height and isLandscape stay as they
                    // were, so the next call tries again.
                    Class<?> c = Class.forName("android.view.Display");
                    Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                    method.invoke(display, displayMetrics);
                    screenTotalHeight = displayMetrics.heightPixels;
                    ScreenUtil.isLandscape = isLandscape;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return screenTotalHeight;
    }

    public static Bitmap snapShotWithStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        // The screen's short side caps the bitmap's shorter dimension. For example, a portrait
        // bitmap of 1080x2340 on a 2400x1080 screen gives width min(1080,1080)=1080 and height
        // min(2340,2400)=2340.
        int width = Math.min(bitmap.getWidth(), bitmap.getWidth() < bitmap.getHeight() ? getScreenHeight(activity) : getScreenWidth(activity));
        int height = Math.min(bitmap.getHeight(), bitmap.getWidth() < bitmap.getHeight() ? getScreenWidth(activity) : getScreenHeight(activity));
        // Crops to the screen size in the decor view's orientation from the top-left, kept within
        // the bitmap bounds.
        Bitmap bp = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        // The drawing cache is destroyed only after the crop is taken from it.
        view.destroyDrawingCache();

        return bp;
    }

    public static Bitmap snapShotWithoutStatusBar(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is used as the status bar height. The crop starts
        // there and is shortened by the same amount; for example, height 2340 with top 80 gives
        // rows 80 to 2339, a height of 2260.
        int statusBarHeight = frame.top;
        int width = Math.min(bitmap.getWidth(), bitmap.getWidth() < bitmap.getHeight() ? getScreenHeight(activity) : getScreenWidth(activity));
        int height = Math.min(bitmap.getHeight(), bitmap.getWidth() < bitmap.getHeight() ? getScreenWidth(activity) : getScreenHeight(activity));
        Bitmap bp = Bitmap.createBitmap(bitmap, 0, statusBarHeight, width, height - statusBarHeight);
        view.destroyDrawingCache();

        return bp;
    }

    /**
     * 当前手机是否是大于16:9
     */
    public static boolean isFullScreen(Context context) {
        int width = getScreenWidth(context);
        // 长边与短边之比
        float ratio = 1.0F * width / getScreenHeight(context);
        return ratio > (16f / 9f);
    }

    public static boolean isUsefulHeight() {
        // Accepts the cached total height only for plate type 1 with 768 or plate type 2 with
        // 1200. Any other combination makes getScreenTotalHeight read the metrics again on every
        // call.
        return (ScreenConfig.getPlateType() == 1 && screenTotalHeight == 768) ||
                (ScreenConfig.getPlateType() == 2 && screenTotalHeight == 1200);
    }

}

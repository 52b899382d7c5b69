/*
 * Renders views into bitmaps for long screenshots. getLinearLayoutBitmap stacks the children of a
 * LinearLayout into one white-backed bitmap. For a SwipeRefreshLayout child, it instead posts
 * screenShotRecycleView to the main handler and blocks on a shared lock until that capture
 * delivers the full list image. screenShotRecycleView measures the whole list by binding a
 * throwaway view holder per item and pairing side-by-side items as the packed height codes say. It
 * then scrolls the list to the top and copies it one screen at a time into a large bitmap on
 * delayed posts. The image passes between the two through the static bmp field, and saveBitmap
 * writes a bitmap out as PNG.
 */
package com.xh.classevaluation.common.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.classevaluation.common.adapter.EvaluationDetailAdapter;
import com.xh.common.base.XHApplication;
import com.xh.xhcore.common.util.DensityUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏工具类
 */

public class ScreenShotHelper {
    /**
     * Monitor for the hand-off between the main-thread capture and the caller waiting in
     * getLinearLayoutBitmap.
     */
    private static final Object OBJECT = new Object();
    /**
     * Last list capture, written by the callback and read by both loops of getLinearLayoutBitmap;
     * being static, it holds one image at a time.
     */
    private static Bitmap bmp;

    /**
     * 截取某个LinearLayout中的View(recycleView 全部)
     *
     * @param rootView
     */
    public static Bitmap getLinearLayoutBitmap(LinearLayout rootView) {
        // First pass sums heights: plain children add their laid-out height, while a
        // SwipeRefreshLayout adds the height of its captured list rather than its on-screen
        // height.
        int height = 0;

        //遍历所有子view获取到总高度
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof SwipeRefreshLayout) {
                RecyclerView recyclerView = null;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) child;
                // The RecyclerView is looked for as child 0 or child 1 of the refresh layout; if
                // neither matches, this child adds no height.
                if (swipeRefreshLayout.getChildAt(0) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) swipeRefreshLayout.getChildAt(0);
                } else if (swipeRefreshLayout.getChildCount() > 1 && swipeRefreshLayout.getChildAt(1) instanceof RecyclerView) {
                    recyclerView = (RecyclerView) swipeRefreshLayout.getChildAt(1);
                }
                log("screen swipeLayout child count :" + swipeRefreshLayout.getChildCount());

                if (recyclerView != null) {
                    RecyclerView finalRecyclerView = recyclerView;
                    // An array so the lambda can set the flag; it is only written and read while
                    // holding OBJECT.
                    final boolean[] done = {false};
                    XHApplication.mMainHandler.post(() -> screenShotRecycleView(finalRecyclerView, bitmap -> {
                        bmp = bitmap;

                        synchronized (OBJECT) {
                            done[0] = true;
                            OBJECT.notify();
                        }
                    }));

                    //一直等到主线程截屏完成之后，再继续执行
                    try {
                        // Looping on done[0] covers spurious wakeups and a callback that runs
                        // before this thread reaches wait. The wait lasts until the main thread
                        // runs the capture, so this method is called from a thread other than the
                        // main one.
                        synchronized (OBJECT) {
                            // If the capture returns early (no adapter or empty data), it calls
                            // back with null.
                            while (!done[0]) {
                                OBJECT.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        // On interrupt the wait ends and the method carries on with whatever bmp
                        // holds.
                        e.printStackTrace();
                    }
                    // bmp is null when the capture had nothing to draw.
                    if (bmp == null) return null;
                    height += bmp.getHeight();
                }
            } else {
                height += child.getHeight();
            }


        }

        //生成bitmap
        Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(), height, Bitmap.Config.ARGB_8888);
        //构建绘图引擎
        Canvas canvas = new Canvas(bitmap);
        //绘制白色底色
        canvas.drawColor(Color.WHITE);

        //具体绘制某个组件内容
        for (int i = 0; i < rootView.getChildCount(); i++) {
            // Second pass draws each child at a running vertical offset kept by canvas.translate.
            // The list image replaces the refresh layout and is centred horizontally, e.g. a 1080
            // wide root and a 1000 wide image give x = 40.
            View child = rootView.getChildAt(i);
            if (child instanceof SwipeRefreshLayout) {
                if (bmp == null) return null;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                canvas.drawBitmap(bmp, (bitmap.getWidth() - bmp.getWidth()) / 2, 0, paint);
                canvas.translate(0, bmp.getHeight());
            } else {
                child.draw(canvas);
                canvas.translate(0, child.getHeight());
            }
        }
        return bitmap;
    }


    /**
     * Receives the whole-list bitmap, or null when the adapter is missing or has no data.
     */
    public interface RecycleViewRecCallback {

        void onRecFinished(Bitmap bitmap);

    }

    /**
     * Gates the log helper; while false nothing is logged.
     */
    private static boolean isDebug = false;

    private static void log(String msg) {
        if (isDebug) {
            Log.d(ScreenShotHelper.class.getSimpleName(), msg);
        }
    }


    /**
     *
     * recyclerView 长图截屏 截取全部
     */
    public static void screenShotRecycleView(final RecyclerView mRecyclerView, RecycleViewRecCallback callBack) {

        if (mRecyclerView == null) {
            return;
        }

        // The adapter has to be an EvaluationDetailAdapter, because both startConvert and the cast
        // depend on it.
        final EvaluationDetailAdapter adapter = (EvaluationDetailAdapter) mRecyclerView.getAdapter();
        final Paint paint = new Paint();

        final int oneScreenHeight = mRecyclerView.getMeasuredHeight();// RecyclerView的可见高度
        // A missing or empty adapter reports null at once; a null list view returns above without
        // any callback.
        if (adapter == null || adapter.getData().size() <= 0) {
            if (callBack != null) {
                callBack.onRecFinished(null);
            }
            return;
        }

        /** recyclerview总高度  */
        int totalHeight = 0;
        //判断是否是留言布局 (一行同时显示两个判断处理)
        int[] array = new int[adapter.getHeaderLayoutCount() + adapter.getData().size()];
        // Each entry packs a layout mode in the top two bits and a height in the low 30 (see
        // MODE_MASK). Header slots are never filled, so they stay 0.
        int last = adapter.getHeaderLayoutCount() + adapter.getData().size();
        for (int i = 0; i < last; i++) {
            // Each position gets a fresh holder that startConvert binds and measures, so heights
            // come from every item's layout, not only the ones on screen.
            final RecyclerView.ViewHolder holder = adapter.createViewHolder(mRecyclerView, adapter.getItemViewType(i));
            if (i >= adapter.getHeaderLayoutCount()) {
                array[i] = adapter.startConvert((BaseViewHolder) holder, adapter.getData().get(i - adapter.getHeaderLayoutCount()));
            }

            log("index ：" + i + " itemview height: " + (array[i] & ~MODE_MASK));
        }

        // Two neighbouring entries that are both not LEAVING_MSG share a row and add only the
        // taller height. A LEAVING_MSG entry, or a lone last entry, takes a full row. E.g.
        // [LEAVING_MSG|200, 150, 180, 90] gives 200 + 180 + 90 = 470.
        for (int i = 0; i < last; ) {
            if ((array[i] & MODE_MASK) != LEAVING_MSG && i + 1 < last
                    && (array[i + 1] & MODE_MASK) != LEAVING_MSG) {
                totalHeight += (array[i] > array[i + 1] ? array[i] : array[i + 1]) & ~MODE_MASK;
                i = i + 2;
            } else {
                totalHeight += (array[i] & ~MODE_MASK);
                i++;
            }

        }

        final int footHight = DensityUtil.dp2px(mRecyclerView.getContext(), 0);
        final int finalShotHeight = totalHeight + footHight;

        //将recyclerview滚动到顶部,方便自动化截图从上到下
        while (mRecyclerView.canScrollVertically(-1)) {
            // Scrolls up one screen at a time until the top is reached, so the paged copy starts
            // at offset 0.
            mRecyclerView.scrollBy(0, -oneScreenHeight);
        }


        log("final shotHeight: " + finalShotHeight + "height:" + mRecyclerView.computeVerticalScrollRange());

        /** 用于保存一次截取整个列表的图片 */
        final Bitmap bigBitmap = Bitmap.createBitmap(mRecyclerView.getMeasuredWidth(), finalShotHeight, Bitmap.Config.ARGB_8888);

        final Canvas bigCanvas = new Canvas(bigBitmap);

        // Only a plain colour background is painted into the big bitmap; any other background
        // leaves it transparent.
        Drawable lBackground = mRecyclerView.getBackground();
        if (lBackground instanceof ColorDrawable) {
            ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
            int lColor = lColorDrawable.getColor();
            bigCanvas.drawColor(lColor);
        }

        // Offset of the next page in the big bitmap, held in an array so the Runnable can update
        // it.
        final int drawOffset[] = {0};

        final Canvas canvas = new Canvas();

        // When the content fits in one screen, the visible view is drawn directly and bigBitmap is
        // not used.
        if (finalShotHeight <= oneScreenHeight) {
            Bitmap bitmap = Bitmap.createBitmap(mRecyclerView.getWidth(), mRecyclerView.getHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            mRecyclerView.draw(canvas);
            if (callBack != null) {
                callBack.onRecFinished(bitmap);
            }

        } else {
            // Each 10 ms post draws the visible screen at drawOffset, scrolls one screen down and
            // reposts itself, so the list lays out the next rows before the next draw.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (drawOffset[0] + oneScreenHeight < finalShotHeight) {
                        Bitmap bitmap = Bitmap.createBitmap(mRecyclerView.getWidth(), mRecyclerView.getHeight(), Bitmap.Config.ARGB_8888);
                        canvas.setBitmap(bitmap);
                        mRecyclerView.draw(canvas);
                        bigCanvas.drawBitmap(bitmap, 0, drawOffset[0], paint);
                        drawOffset[0] += oneScreenHeight;
                        mRecyclerView.scrollBy(0, oneScreenHeight);
                        log("drawOffset[0]" + drawOffset[0] + "oneScreenHeight: " + oneScreenHeight);

                        try {
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        mRecyclerView.postDelayed(this, 10);

                    } else {
                        // On the last page, only the remaining rows are scrolled in, so they sit
                        // at the bottom of the viewport and are cropped from row top. E.g. screen
                        // 800, total 2000, footHight 0: pages land at 0 and 800, then offset 1600
                        // leaves 400, top = 800 - 400 = 400, and view rows 400 to 800 go to y =
                        // 1600.
                        int leftHeight = finalShotHeight - drawOffset[0] - footHight;
                        mRecyclerView.scrollBy(0, leftHeight);


                        int top = oneScreenHeight - (finalShotHeight - drawOffset[0]);
                        // If either value is not positive, nothing more is drawn and the big
                        // bitmap is delivered as it is.
                        if (top > 0 && leftHeight > 0) {

                            Bitmap bitmap = Bitmap.createBitmap(mRecyclerView.getWidth(), mRecyclerView.getHeight(), Bitmap.Config.ARGB_8888);
                            canvas.setBitmap(bitmap);
                            mRecyclerView.draw(canvas);

                            Bitmap finaBitmap = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), leftHeight, null, false);
                            bigCanvas.drawBitmap(finaBitmap, 0, drawOffset[0], paint);

                            try {
                                finaBitmap.recycle();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        log("final leftHeight" + leftHeight + "oneScreenHeight: " + oneScreenHeight + "top: " + top);

                        if (callBack != null) {
                            callBack.onRecFinished(bigBitmap);

                        }
                    }
                }
            }, 10);
        }

    }


    /**
     * Replaces any existing file of that name under /sdcard/. Failures are only printed and
     * nothing is reported to the caller; PNG is lossless, so the quality argument does not change
     * the output.
     */
    public static void saveBitmap(Bitmap bm, String picName) {
        log("保存图片");

        File f = new File("/sdcard/", picName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);

            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            log("已经保存");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 高两位表示布局模式，低30位表示高度
     */
    public static final int LEAVING_MSG = 1 << 30;
    /**
     * Mode value for a selection item; with mode 0 the packed value equals the height.
     */
    public static final int SELECT_CONTENT = 0;
    /**
     * Covers the top two bits: value & MODE_MASK gives the mode and value & ~MODE_MASK gives the
     * height.
     */
    public static final int MODE_MASK = 3 << 30;
    private static final int MODE_SHIFT = 30;
}

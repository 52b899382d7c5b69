/*
 * Paints animated wave bands behind each visible WaveView child and masks the whole result into a
 * rounded shape. Whenever a child's layout changes, updateWaves rebuilds one WavePath per visible,
 * non-empty WaveView from that child's position and colours. An infinite ValueAnimator feeds a
 * horizontal offset to every WavePath and invalidates. dispatchDraw then renders the waves and the
 * children into an offscreen bitmap and composites it through the rounded path. onLayout rebuilds
 * the clip path and restarts the animator whenever the bounds change, and the animator is
 * cancelled on detach.
 */
package com.xh.red_green_light.tea.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WaveContainer extends LinearLayout {
    /**
     * Rounded outline with a corner radius of half the width, rebuilt in onLayout; everything
     * drawn is masked to it in dispatchDraw.
     */
    private final Path clipPath = new Path();
    /**
     * Holds one entry per visible WaveView and is rebuilt from scratch by updateWaves; entries are
     * drawn in list order, so a later child's wave paints over an earlier one.
     */
    private final List<WavePath> wavePaths = new ArrayList<>();
    private ValueAnimator valueAnimator;
    private final Paint paint = new Paint();
    /**
     * Offscreen target for the waves and children, recreated only when the view size changes and
     * cleared on every other frame.
     */
    private Bitmap canvasBitmap;
    /**
     * SRC_IN keeps the bitmap's pixels only where the already drawn clip shape is opaque.
     */
    private final PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private Canvas bitmapCanvas;

    /**
     * Geometry and paints for one wave band: an animated upper curve at waveY and a lower curve
     * about waveHeight below it, with the band between them filled in waveColor and the rest down
     * to endY filled by a vertical gradient.
     */
    static class WavePath {
        private float topWaveHeight;
        private float bottomWaveHeight;
        private float waveHeight;
        private Path path, fullPath;
        private int width;
        private float waveY;
        private int dx;
        private final Paint wavePaint = new Paint();

        private final Paint paint = new Paint();
        private float endY;
        /**
         * Divides the width to place the lower curve's start point; random() keeps it within 3..4.
         */
        private float step = 3;

        /**
         * Called on every animator frame, but the crest heights and step only change on frames
         * whose offset is 0, such as the start of a cycle.
         */
        private void updateDx(int dx) {
            this.dx = dx;
            if (dx == 0) {
                random();
            }
        }

        /**
         * Nudges each of the three shape values up or down by 0.1, choosing by the parity of a
         * random int, and then clamps it; on the first call from init, all three start from 0.
         */
        private void random() {
            topWaveHeight += random.nextInt() % 2 == 0 ? 0.1f : -0.1f;
            topWaveHeight = Math.min(waveHeight / 3, topWaveHeight);
            topWaveHeight = Math.max(waveHeight, topWaveHeight);
            step += random.nextInt() % 2 == 0 ? 0.1f : -0.1f;
            step = Math.max(3, step);
            step = Math.min(4, step);
            bottomWaveHeight += random.nextInt() % 2 == 0 ? 0.1f : -0.1f;
            bottomWaveHeight = Math.min(waveHeight / 4, bottomWaveHeight);
            bottomWaveHeight = Math.max(waveHeight / 1.5f, bottomWaveHeight);

        }

        private void setColor(int waveColor) {
            wavePaint.setColor(waveColor);
            wavePaint.setAntiAlias(true);
            wavePaint.setStyle(Paint.Style.FILL);
        }

        /**
         * The gradient runs vertically from the top wave line to the child's bottom, so waveY and
         * endY must be set before this call, as createWavePath does.
         */
        private void initShader(int colorStart, int colorEnd) {
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            Shader shader = new LinearGradient(0, waveY, 0, endY,
                    new int[]{colorStart, colorEnd}, null, Shader.TileMode.REPEAT);
            paint.setShader(shader);
            paint.setColor(colorStart);
        }

        private final Random random = new Random();

        /**
         * Must run before onDraw, which resets both paths and would fail on null.
         */
        private void init() {
            path = new Path();
            fullPath = new Path();
            random();
        }

        /**
         * Each loop runs three times (start = -width, 0, width), and each pass adds two
         * half-wavelength quads of width/2 each, so a curve spans 3*width starting at -width+dx;
         * with dx in 0..width, the visible range 0..width stays covered while the curve slides
         * right.
         */
        protected void onDraw(Canvas canvas) {
            path.reset();
            fullPath.reset();
            path.moveTo(-width + dx, waveY);
            for (int start = -width; start <= width; start += width) {
                path.rQuadTo(width / 4f, -topWaveHeight, width / 2f, 0);
                path.rQuadTo(width / 4f, topWaveHeight, width / 2f, 0);
            }
            // fullPath becomes the region under the top curve down to endY; it is copied before
            // the lower curve is appended to path.
            fullPath.set(path);
            fullPath.lineTo(width, endY);
            fullPath.lineTo(0, endY);
            fullPath.close();
            // Drops to the lower curve's start point; for example, width 800, step 3, dx 0 and
            // waveHeight 100 give (533.3, waveY + 100). The second loop then traces three
            // wavelengths back leftward using bottomWaveHeight.
            path.lineTo(dx + width - width / step, waveY + waveHeight);
            for (int start = width; start >= -width; start -= width) {
                path.rQuadTo(-width / 4f, bottomWaveHeight, -width / 2f, 0);
                path.rQuadTo(-width / 4f, -bottomWaveHeight, -width / 2f, 0);
            }
            path.close();
            canvas.drawPath(path, wavePaint);
            // Removing the band from fullPath leaves only the area outside it for the gradient, so
            // the two fills never overlap.
            fullPath.op(path, Path.Op.DIFFERENCE);
            canvas.drawPath(fullPath, paint);
        }
    }

    public WaveContainer(Context context) {
        super(context);
    }

    public WaveContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public WaveContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // When the bounds change, both the clip radius and the animator's 0..width range are
        // stale, so both are rebuilt; for example, a 400x600 view gets 200 px corners.
        if (changed) {
            float radius = getWidth() / 2f;
            float[] floats = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
            clipPath.reset();
            clipPath.addRoundRect(0, 0, getWidth(), getHeight(), floats, Path.Direction.CW);
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            startAnim();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only children present at attach time get this listener; any layout change in one of them
        // rebuilds every wave path, since each path depends on its child's position.
        View.OnLayoutChangeListener listener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> updateWaves();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.addOnLayoutChangeListener(listener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    /**
     * Offsets sweep linearly from 0 to the width every 3 s; one wavelength equals the width, so
     * the wrap back to 0 shows the same shape and the motion looks continuous.
     */
    public void startAnim() {
        valueAnimator = ValueAnimator.ofInt(0, getWidth());
        valueAnimator.setDuration(3000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            for (WavePath wavePath : wavePaths) {
                int dx = (int) valueAnimator.getAnimatedValue();
                wavePath.updateDx(dx);
            }
            invalidate();
        });
        valueAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A size change needs a new bitmap; otherwise the old frame is erased so the waves do not
        // smear.
        if (bitmapCanvas == null || bitmapCanvas.getWidth() !=
                getWidth() || bitmapCanvas.getHeight() != getHeight()) {
            canvasBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmapCanvas = new Canvas(canvasBitmap);
        } else {
            canvasBitmap.eraseColor(Color.TRANSPARENT);
        }
        for (WavePath wavePath : wavePaths) {
            wavePath.onDraw(bitmapCanvas);
        }
        // Children draw over the waves into the same bitmap, so they are masked by the rounded
        // shape too.
        super.dispatchDraw(bitmapCanvas);
        // Draw the rounded shape, then mask the offscreen content into it
        paint.setXfermode(null);
        canvas.drawPath(clipPath, paint);
        paint.setXfermode(mode);
        canvas.drawBitmap(canvasBitmap, 0, 0, paint);
    }

    private void updateWaves() {
        wavePaths.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Invisible or zero-size WaveViews get no wave, which also skips children that have
            // not been measured yet.
            if (child instanceof WaveView && child.getVisibility() == VISIBLE && child.getHeight() > 0 && child.getWidth() > 0) {
                WaveView waveView = (WaveView) child;
                createWavePath(child, waveView.getWaveColor(), waveView.getColorStart(), waveView.getColorEnd());
            }
        }
        invalidate();
    }

    /**
     * For example, a container width of 800 gives waveHeight 100; a child at y 300 with height 200
     * then gives waveY 200 and endY 500, so the wave rises one waveHeight above the child's top.
     */
    private void createWavePath(View child, int waveColor, int colorStart, int colorEnd) {
        WavePath wavePath = new WavePath();
        wavePath.width = getWidth();
        wavePath.waveHeight = wavePath.width / 8f;
        wavePath.waveY = child.getY() - wavePath.waveHeight;
        wavePath.endY = child.getY() + child.getHeight();
        wavePath.setColor(waveColor);
        wavePath.initShader(colorStart, colorEnd);
        wavePath.init();
        wavePaths.add(wavePath);
    }
}

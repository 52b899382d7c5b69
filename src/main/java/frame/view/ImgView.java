/*
 * Draws one bitmap, scaled to a chosen width and placed by an alignment constant. setBitmap
 * supplies the image either with a fill flag, which scales it to the view width, or with a target
 * width in pixels. onDraw derives a uniform scale from that width, then translates by an offset
 * picked from alignType. On any axis measured AT_MOST, the size falls back to 200 pixels. The
 * right, bottom and centre offsets use those measured values rather than the current width.
 */
package frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ImgView extends View {



    public static final int ALIGN_TOP = 0x01;
    public static final int ALIGN_RIGHT = 0x02;
    public static final int ALIGN_BOTTOM = 0x03;
    public static final int ALIGN_LEFT = 0x04;
    public static final int ALIGN_VERTICAL_CENTER = 0x05;
    public static final int ALIGN_HORIZONTAL_CENTER = 0x06;
    public static final int ALIGN_CENTER = 0x07;
    private static final String TAG = "ImgView";
    private Paint mPaint;
    private Bitmap bitmap;
    private int mWidth;
    private int mHeight;

    /**
     * Defaults to 4, the value of ALIGN_LEFT, so the bitmap starts at the top-left corner.
     */
    private int alignType = 4;

    /**
     * Target drawn width in pixels, used only when isFull is false. A value of 0 means the bitmap
     * is drawn at its own width.
     */
    private int mBitmapWidth;
    private Matrix mMatrix;
    private boolean isFull;

    public ImgView(Context context) {
        super(context);
        init();
    }

    public ImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mMatrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        // Any AT_MOST axis is fixed at 200 pixels instead of the parent's limit. For example,
        // AT_MOST on both axes gives 200x200 whatever the bitmap size.
        if(wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST){
            mWidth = 200;
            mHeight = 200;
        }else if(wMode == MeasureSpec.AT_MOST){
            mWidth = 200;
            mHeight = hSize;
        }else if(hMode == MeasureSpec.AT_MOST){
            mWidth = wSize;
            mHeight = 200;
        }else{
            mWidth = wSize;
            mHeight = hSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    public void setBitmap(Bitmap bitmap, boolean fill) {
        this.bitmap = bitmap;
        isFull = fill;
        invalidate();
    }

    /**
     * Leaves isFull as it was, so a fill flag set through the other overload still overrides this
     * width.
     */
    public void setBitmap(Bitmap bitmap, int bitmapWidth) {
        this.bitmap = bitmap;
        this.mBitmapWidth = bitmapWidth;
        invalidate();
    }

    /**
     * Takes effect on the next draw only, because no invalidate is requested here.
     */
    public void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);



        if (bitmap != null && !bitmap.isRecycled()) {

            int bitmapWidth;

            if (isFull) {
                bitmapWidth = getWidth();
            } else {
                bitmapWidth = (mBitmapWidth == 0 ? bitmap.getWidth() : mBitmapWidth);
            }

            // One factor is used for both axes. For example, a 400-pixel-wide bitmap with target
            // width 200 gives scale 0.5, so the height also halves.
            float scale = bitmapWidth * 1.0F / bitmap.getWidth();

            Log.d(TAG, "onDraw: scale = " + scale + " bitmapWidth = " + bitmapWidth + " bitmap.getWidth() = " + bitmap.getWidth() + " width = " + getWidth());

            mMatrix.setScale(scale, scale);

            float dx = 0;
            float dy = 0;

            switch (alignType) {
                case ALIGN_TOP:
                    break;
                case ALIGN_RIGHT:
                    // Uses the target width directly, which equals the bitmap width times scale.
                    dx = mWidth - bitmapWidth;
                    break;
                case ALIGN_BOTTOM:
                    dy = mHeight - bitmap.getHeight() * scale;
                    break;
                case ALIGN_LEFT:
                    break;
                case ALIGN_VERTICAL_CENTER:
                    dy = (mHeight - bitmap.getHeight() * scale) / 2F;
                    break;
                case ALIGN_HORIZONTAL_CENTER:
                    dx = (mWidth - bitmap.getWidth() * scale) / 2F;
                    break;
                case ALIGN_CENTER:
                    dx = (mWidth - bitmap.getWidth() * scale) / 2F;
                    dy = (mHeight - bitmap.getHeight() * scale) / 2F;
                    break;
            }

            // setScale replaced the previous matrix contents, so this translation applies after
            // scaling and the offsets are in view pixels.
            mMatrix.postTranslate(dx, dy);

            canvas.drawBitmap(bitmap, mMatrix, mPaint);
        } else {
            Log.d(TAG, "onDraw: isRecycled");
        }
    }
}

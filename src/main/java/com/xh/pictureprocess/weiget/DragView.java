/*
 * Shows an inflated image inside a strip with two dashed edge lines and lets the user drag the
 * strip along one axis by changing its RelativeLayout margins, so its parent must be a
 * RelativeLayout. The orientation flag picks the axis. When true, the strip is a fixed-width
 * column that slides horizontally through leftMargin. When false, it is a fixed-height row that
 * slides vertically through topMargin. After the first layout pass, a posted task centres the
 * strip and sets its thickness. Touch events then move it within screen bounds, and setSelected
 * swaps the line colour.
 */
package com.xh.pictureprocess.weiget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.picture_process.R;

public class DragView extends ConstraintLayout {

    private static final String TAG = DragView.class.getSimpleName();
    /**
     * Sentinel meaning mWidth has not been measured yet.
     */
    private final int DEFAULT = 0;
    /**
     * Only 0, 90, 180 and 270 select an image in init; other values leave the layout's own image.
     */
    private int mRotateDegree;
    private int mScreenWidth; //可移动动的最大宽度
    private int mScreenHeight;

    /**
     * Raw screen coordinates of the previous touch, used to turn each move into a delta.
     */
    private int mLastX;
    private int mLastY;
    private Paint mPaint;
    /**
     * Stroke width in pixels (1dp); onDraw also uses it to inset the second line.
     */
    private int mStockWidth;
    /**
     * Current stroke colour, switched between mDefaultColor and mSelectColor.
     */
    private int color;


    /**
     * When no attributes are given, this stays false, so the strip moves vertically.
     */
    private boolean mIsLandscape;
    /**
     * Size along the drag axis (width if horizontal, height otherwise); 0 until measured.
     */
    private int mWidth;
    private int mSelectColor = Color.parseColor("#14C49B");
    private int mDefaultColor = Color.parseColor("#ffffff");

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attrs, colours keep their initial values, mIsLandscape stays false and
        // mRotateDegree stays 0.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DragImageView, defStyleAttr, defStyleAttr);
            mDefaultColor = typedArray.getColor(R.styleable.DragImageView_drag_default, mDefaultColor);
            mSelectColor = typedArray.getColor(R.styleable.DragImageView_drag_select, mSelectColor);
            mIsLandscape = typedArray.getBoolean(R.styleable.DragImageView_drag_is_landscape, true);
            mRotateDegree = typedArray.getInteger(R.styleable.DragImageView_drag_rotate_degree, 90);
            typedArray.recycle();
        }

        // Inflating with this as root attaches the children before init looks up the image view.
        LayoutInflater.from(context).inflate(R.layout.layout_drag_image_view, this);
        init();
    }


    private void init() {
        ImageView imageView = findViewById(R.id.iv_drag_image_view);
        mScreenWidth = SimpleCommonUtils.getRealWidth();
        mScreenHeight = SimpleCommonUtils.getRealHeight();
        int length = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        int length1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        // Each dash and gap is 4dp; at density 2 that is an 8px dash followed by an 8px gap.
        mDashPathEffect = new DashPathEffect(new float[]{length, length1, length, length1}, 0);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mStockWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(mStockWidth);
        color = mDefaultColor;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setPathEffect(mDashPathEffect);

        // Deferred until after layout so getWidth/getHeight return measured sizes. Example: a
        // 2000px real height and a 40px width give leftMargin 980.
        post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                if (mIsLandscape) {
                    mWidth = getWidth();
                    layoutParams.leftMargin = (mScreenHeight - mWidth) / 2;
                    layoutParams.width = Utils.getDimension(R.dimen.dp_40);
                } else {
                    mWidth = getHeight();
                    layoutParams.topMargin = (mScreenWidth - mWidth) / 2;
                    layoutParams.height = Utils.getDimension(R.dimen.dp_40);
                }
                DragView.this.setLayoutParams(layoutParams);
            }
        });
        // Picks the text image for the configured rotation.
        if (mRotateDegree == 0) {
            imageView.setImageResource(R.drawable.take_camera_drag_view_text0);
        } else if (mRotateDegree == 90) {
            imageView.setImageResource(R.drawable.take_camera_drag_view_text90);
        } else if (mRotateDegree == 180) {
            imageView.setImageResource(R.drawable.take_camera_drag_view_text180);
        } else if (mRotateDegree == 270) {
            imageView.setImageResource(R.drawable.take_camera_drag_view_text270);
        }
        // Gives the image the same dp_40 thickness across the drag axis.
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (mIsLandscape) {
            layoutParams.width = Utils.getDimension(R.dimen.dp_40);
        } else {
            layoutParams.height = Utils.getDimension(R.dimen.dp_40);
        }
        imageView.setLayoutParams(layoutParams);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Children still receive the event, but its result is ignored.
        super.dispatchTouchEvent(event);
        // Covers a touch arriving before the posted task has recorded mWidth.
        if (mWidth == DEFAULT) {
            if (mIsLandscape) {
                mWidth = getWidth();
            } else {
                mWidth = getHeight();
            }
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are relative to the screen, so they do not shift as the view
                // itself moves.
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                if (mIsLandscape) {
                    // New margin is the old margin plus the finger delta, clamped to [0,
                    // mScreenHeight - mWidth]. Example: margin 100 with the finger moving from 500
                    // to 530 gives 130; with a 2000 height and 40 width, anything above 1960
                    // becomes 1960.
                    layoutParams.leftMargin = Math.max(Math.min((int) event.getRawX() - mLastX + layoutParams.leftMargin, mScreenHeight - mWidth), 0);
                } else {
                    // The vertical branch clamps with the current height rather than mWidth.
                    layoutParams.topMargin = Math.max(Math.min((int) event.getRawY() - mLastY + layoutParams.topMargin, mScreenWidth - getHeight()), 0);
                }
                setLayoutParams(layoutParams);
                // Storing the new position keeps each move's delta incremental.
                mLastX = (int) event.getRawX();
                mLastY = (int) event.getRawY();
                break;
            default:
                break;
        }
        // Every action is reported as consumed, so this view keeps the whole gesture.
        return true;
    }

    /**
     * Built in init and applied to mPaint there.
     */
    PathEffect mDashPathEffect;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The colour is reapplied on each draw so a setSelected change shows after invalidate.
        mPaint.setColor(color);
        if (mIsLandscape) {
            // The two lines run along the long edges, at 1px and at width minus the stroke width.
            canvas.drawLine(1, 0, 1, height, mPaint);
            canvas.drawLine(width - mStockWidth, 0, width - mStockWidth, height, mPaint);
        } else {
            canvas.drawLine(0, 1, width, 1, mPaint);
            canvas.drawLine(0, height - mStockWidth, width, height - mStockWidth, mPaint);
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        HLog.d(TAG, "setSelected: selected=" + selected);
        // invalidate triggers onDraw with the new colour.
        color = selected ? mSelectColor : mDefaultColor;
        invalidate();
    }
}

/*
 * Draws a ring progress indicator with a number in its centre. setPercentage stores the value as
 * the displayed number and turns value/maxValue into a sweep angle. onDraw centres the canvas
 * using the size cached by onSizeChanged. It then draws a full background circle with paintGray,
 * the progress arc with a negative sweep (counter-clockwise) with paint, and the number with
 * paintText. resetView zeroes both values and also clears PersonStatisticsHelper's data.
 */
package frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.xh.business_module.R;
import com.xh.business_module.helper.PersonStatisticsHelper;

public class PercentCircleView extends View {

    private Paint paint;
    private Paint paintGray;
    private Paint paintText;
    private RectF rectF;
    private int count = 0;
    private float angle;
    private Paint.FontMetrics fontMetrics;
    private int w;
    private int h;

    public PercentCircleView(Context context) {
        this(context, null);
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public PercentCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initPaint(context);
    }

    private void initView() {
        // Runs before initPaint. This works because postInvalidate only schedules a redraw, so the
        // paints exist by the time onDraw uses them.
        setPercentage(0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    private void initPaint(Context context) {
        paint = new Paint();
        paintGray = new Paint();
        paintText = new Paint();

        paint.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        paintText.setColor(getResources().getColor(R.color.comm_btn_menu_text_color));
        paintGray.setColor(getResources().getColor(R.color.gray));

        paint.setStyle(Paint.Style.STROKE);
        paintGray.setStyle(Paint.Style.STROKE);
        paintText.setStyle(Paint.Style.FILL);

        paint.setTextSize(context.getResources().getDimension(R.dimen.dp_3));
        paintGray.setTextSize(context.getResources().getDimension(R.dimen.dp_3));
        paintText.setTextSize(context.getResources().getDimension(R.dimen.dp_16));

        paintText.setFakeBoldText(true);
        paintText.setTextAlign(Paint.Align.CENTER);

        paint.setAntiAlias(true);
        paintGray.setAntiAlias(true);
        paintText.setAntiAlias(true);


        paint.setDither(true);
        paintGray.setDither(true);

        paint.setStrokeWidth(context.getResources().getDimension(R.dimen.dp_3));
        paintGray.setStrokeWidth(context.getResources().getDimension(R.dimen.dp_3));

        rectF = new RectF();

        // Only the progress arc gets rounded ends; the background ring is a closed circle.
        paint.setStrokeCap(Paint.Cap.ROUND);

        // Cached once from the text size set above. A later setTextTypeFace does not refresh it,
        // so the baseline keeps these metrics.
        fontMetrics = paintText.getFontMetrics();
    }

    /**
     * Expects a colour resource id and resolves it through getResources; the other colour setters
     * do the same.
     */
    public void setPaintTextColor(int color) {
        paintText.setColor(getResources().getColor(color));
    }

    public void setPaintBgColor(int color) {
        paintGray.setColor(getResources().getColor(color));
    }

    public void setPaintProgressColor(int color) {
        paint.setColor(getResources().getColor(color));
    }

    public void setTextTypeFace(Typeface typeFace) {
        paintText.setTypeface(typeFace);
    }


    public void setPercentage(int value, int maxValue) {
        //也就是说插进来的数值,是整数
        count = value;
        //360这个值表示扫过一圈
        if (maxValue > 0) {
            // With maxValue 0 or less, the angle keeps its previous value while the number still
            // updates. For example, 3 of 12 gives 90 degrees.
            angle = value / (float) maxValue * 360;
        }
        postInvalidate();
    }

    public void resetView() {
        count = 0;
        angle = 0;
        PersonStatisticsHelper.getInstance().clearData();
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(w / 2, h / 2);
        // Uses integer division before subtracting 3 pixels. For example, a 101x80 view gives min
        // 80, half 40, radius 37.
        float radius = (Math.min(w, h)) / 2 - 3;
        rectF.set(-radius, -radius, radius, radius);
        //起始位置为-90就可以一开始从12点开始了,因为整个控件是顺时针!!!
        canvas.drawArc(rectF, -90, 360, false, paintGray);
        //根据比例画进度圆弧
        canvas.drawArc(rectF, -90, -angle, false, paint);

        //文字垂直居中的基线
        float baseline = rectF.centerY() - fontMetrics.top / 2 - fontMetrics.bottom / 2;
        // The baseline puts the midpoint of the font's top and bottom at the centre. For example,
        // top -20 and bottom 5 give baseline 0 + 10 - 2.5 = 7.5, below centre because top is
        // negative.
        canvas.drawText(count + "", rectF.centerX(), (int) baseline, paintText);
    }
}

/*
 * Draws stylus input onto an offscreen handwriting canvas and shows it, scaled, on screen. Touch
 * events from a listed pen device become a mouse-action string. That string goes to an
 * ActionEventCall, which returns a BasePenAction for drawPenAction to apply. A Path is built on
 * down and move and committed to the HandWritingCanvas on up. Each action's status picks pen (2),
 * eraser (7) or straight line (10), and onDraw shows the committed bitmap plus a live preview of
 * the stroke in progress. The parent is told not to intercept while a supported pen writes, and is
 * released on up.
 */
package com.xh.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xh.player.R;
import com.xh.player.action.base.BasePenAction;
import com.xh.player.model.MouseAction;
import com.xh.player.util.ColorUtil;

public class MineHandWriteView extends View {

    /**
     * 支持的手写笔设备名
     */
    public final static String PENSEC = "sec_e-pen,wacom_pen";
    private static final String TAG = MineHandWriteView.class.getSimpleName();
    private HandWritingCanvas handWritingCanvas;
    private Paint bitmapPaint;
    private Path path;

    /**
     * 操作：2 画笔，7 橡皮，10 直线
     */
    private int actionName = 2;

    /**
     * 画布宽度
     */
    private int mMyW = 1280;
    /**
     * 画布高度
     */
    private int mMyH = 800;
    /**
     * 画笔粗细, 单位像素
     */
    private int penStrokeWidth = 2;
    /**
     * 橡皮粗细，单位像素
     */
    private int rubberStrokeWidth = 30;

    /**
     * 画笔颜色 默认蓝色
     */
    private int penColor = ColorUtil.BLUE;

    /**
     * The CLEAR transfer mode wipes the pixels this paint covers, so a path drawn with it on the
     * handwriting canvas erases ink instead of adding colour.
     */
    private Paint rubberPaint;
    private Paint penPaint;
    /**
     * Previous stroke point; it is the control point for the next curve segment and the position
     * of the tool icon.
     */
    float mX, mY;
    private InterceptTouchHelper interceptTouchHelper;
    /**
     * Where the current stroke began; the start of a mode-10 line and one corner of the dirty
     * rectangle.
     */
    float firstX, firstY;
    float lastX, lastY;
    private Bitmap bitmapPen;
    private Bitmap bitmapRubber;
    private boolean writeEnable;
    private MouseAction mMouseAction;
    ActionEventCall actionEventCall;
    /**
     * Half the active stroke width, added around the dirty rectangle so the edges of a thick
     * stroke are redrawn too.
     */
    private int invalidateStrokeWidth;

    private int recordStatus;
    private final RectF dirtyRect = new RectF();

    private float canvasScale = 1f;

    public MineHandWriteView(Context context) {
        super(context);
        initPaint();
    }

    public MineHandWriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MineHandWriteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }


    public void setCourseInfo(int width, int height) {
        loadBitmap(width, height);
    }


    public void setCanvasScale(float canvasScale) {
        if (this.canvasScale == canvasScale) {
            return;
        }

        if (canvasScale <= 0) {
            return;
        }

        this.canvasScale = canvasScale;
        invalidate();
    }

    private void initPaint() {
        // Field initialisers have already set the size to 1280x800, so 1x1 differs and a
        // placeholder canvas is created; setCourseInfo later replaces it with the real size.
        loadBitmap(1, 1);

        path = new Path();
        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        //橡皮
        rubberPaint = new Paint();
        rubberPaint.setAntiAlias(true);
        rubberPaint.setDither(true);
        rubberPaint.setStyle(Paint.Style.STROKE);
        rubberPaint.setStrokeJoin(Paint.Join.ROUND);
        rubberPaint.setStrokeCap(Paint.Cap.ROUND);
        rubberPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        rubberPaint.setStrokeWidth(rubberStrokeWidth);

        //画笔
        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(penColor);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(penStrokeWidth);

        //图标
        bitmapPen = BitmapFactory.decodeResource(getResources(), R.drawable.pen);
        bitmapRubber = BitmapFactory.decodeResource(getResources(), R.drawable.ip_rubber);
    }

    public void setInterceptTouchHelper(InterceptTouchHelper interceptTouchHelper) {
        this.interceptTouchHelper = interceptTouchHelper;
    }

    public void setActionName(int actionName) {
        this.actionName = actionName;
    }

    public void resetMouseAction() {
        mMouseAction = null;
    }

    public void setActionEventCall(ActionEventCall actionEventCall) {
        this.actionEventCall = actionEventCall;
    }

    /**
     * A new size always creates a fresh blank HandWritingCanvas, dropping earlier ink; the same
     * size keeps the existing canvas and its content.
     */
    public void loadBitmap(int myW, int myH) {
        if (this.mMyW == myW && this.mMyH == myH) {
            return;
        }

        this.mMyW = myW;
        this.mMyH = myH;

        handWritingCanvas = new HandWritingCanvas(myW, myH);
    }

    public void clearCanvas() {
        handWritingCanvas.clearCanvas();
        if (path != null) {
            path.reset();
        }
        // Zeroing these collapses the line preview to a point; mX and mY are kept, so the tool
        // icon stays put.
        firstX = 0;
        firstY = 0;
        lastX = 0;
        lastY = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events go to default handling when writing is off or the device is not a listed pen.
        if (!writeEnable || !isDeviceSupport(event)) return super.onTouchEvent(event);
        needIntercept(event);
        float x = event.getX();
        float y = event.getY();

        boolean iContinue = false;

        // getAction is not masked, so multi-pointer codes, cancel and hover reach the default
        // branch and are consumed without drawing.
        int actionMasked = event.getAction();
        String pointAction = null;
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                pointAction = MouseAction.LBUTTONDOWN.getValue();
                break;
            case MotionEvent.ACTION_MOVE:
                pointAction = MouseAction.MOUSEMOVE.getValue();
                break;
            case MotionEvent.ACTION_UP:
                pointAction = MouseAction.LBUTTONUP.getValue();
                interceptTouchHelper.setDisallowInterceptTouchEvent(false);
                break;
            default:
                iContinue = true;
        }

        if (iContinue) return true;

        BasePenAction actionEvent = actionEventCall.onActionEvent(x, y, pointAction);
        drawPenAction(actionEvent);
        return true;
    }

    /**
     * Status and colour are applied first so the touch helpers use the right mode and paint;
     * afterwards only the area spanned since the stroke began is redrawn.
     */
    public void drawPenAction(BasePenAction curPenAction) {
        mMouseAction = curPenAction.getAction();

        setPenParams(curPenAction);

        //作图
        float axisX = curPenAction.getAxisX();
        float axisY = curPenAction.getAxisY();

        switch (mMouseAction) {
            case LBUTTONDOWN:
                touchStart(axisX, axisY);
                // A down only starts the path and draws nothing, so no redraw is requested.
                return;
            case MOUSEMOVE:
                touchMove(axisX, axisY);
                resetDirtyRect(axisX, axisY);
                break;
            case LBUTTONUP:
                touchUp(axisX, axisY);
                resetDirtyRect(axisX, axisY);
                break;
            default:
                break;
        }
        // Example: a stroke begun at (100, 50), now at (140, 30), with pen width 2 gives a margin
        // of 1 and invalidates (99, 29, 141, 51).
        invalidate((int) (dirtyRect.left - invalidateStrokeWidth), (int) (dirtyRect.top - invalidateStrokeWidth),
                (int) (dirtyRect.right + invalidateStrokeWidth), (int) (dirtyRect.bottom + invalidateStrokeWidth));
    }

    private void resetDirtyRect(float axisX, float axisY) {
        dirtyRect.left = Math.min(firstX, axisX);
        dirtyRect.right = Math.max(firstX, axisX);
        dirtyRect.top = Math.min(firstY, axisY);
        dirtyRect.bottom = Math.max(firstY, axisY);
    }

    private void setPenParams(BasePenAction curPenAction) {
        setActionName(curPenAction.getStatus());
        if (actionName != 7) {
            int penColor = curPenAction.getPenColor();
            this.penColor = penColor;
            penPaint.setColor(penColor);
            invalidateStrokeWidth = (penStrokeWidth / 2);
        } else {
            invalidateStrokeWidth = (rubberStrokeWidth / 2);
        }
    }

    private boolean isDeviceSupport(MotionEvent event) {
        return PENSEC.contains(event.getDevice().getName());
    }

    private void touchStart(float x, float y) {
        firstX = x;
        firstY = y;
        if (actionName == 2 || actionName == 7 || actionName == 10) {
            path.reset();//清除之前路径
            path.moveTo(x, y);
        }
        mX = x;
        mY = y;
    }

    private void touchMove(float x, float y) {
        lastX = x;
        lastY = y;
        if (actionName == 2 || actionName == 7) {
            // Curves through the previous point to the midpoint of it and the new point, smoothing
            // the stroke; previous (10, 10) and new (20, 30) add a curve ending at (15, 20).
            path.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
        }

        mX = x;
        mY = y;
    }

    private void touchUp(float x, float y) {
        switch (actionName) {
            case 2:
                //画笔
                handWritingCanvas.drawPath(path, penPaint);
                path.reset();
                break;
            case 7:
                handWritingCanvas.drawPath(path, rubberPaint);
                path.reset();
                break;
            case 10:
                // The committed line runs from the down point to the up point; the path needs no
                // reset because line mode only holds a moveTo.
                handWritingCanvas.drawLine(firstX, firstY, x, y, penPaint);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.scale(canvasScale, canvasScale);

        // The icon is drawn before the bitmap, so committed ink lies on top of it.
        drawActionIcon(canvas);

        handWritingCanvas.drawCanvas(canvas, bitmapPaint);

        switch (actionName) {
            case 2:
                penPaint.setColor(penColor);
                canvas.drawPath(path, penPaint);
                break;
            case 7:
                rubberPaint.setColor(Color.TRANSPARENT);
                // The eraser path is applied to the handwriting canvas itself, so ink disappears
                // while the eraser is still moving.
                handWritingCanvas.drawPath(path, rubberPaint);
                break;
            case 10:
                penPaint.setColor(penColor);
                canvas.drawLine(firstX, firstY, lastX, lastY, penPaint);
                break;
            default:
                break;
        }
    }

    private void drawActionIcon(Canvas canvas) {
        Bitmap icon;
        if (actionName == 7) {
            icon = bitmapRubber;
        } else {
            icon = bitmapPen;
        }

        // A zero coordinate counts as no point yet, and the icon is then placed at the view's
        // centre using integer halves of its size.
        float iconX = mX == 0 ? getWidth() / 2 : mX;
        float iconY = mY == 0 ? getHeight() / 2 : mY;
        // Only the eraser icon is centred on the touch point. This offset applies to the icon
        // position only.
        if (actionName == 7) {
            iconX = iconX - (float) (icon.getWidth() / 2);
            iconY = iconY - (float) (icon.getHeight() / 2);
        }
        canvas.drawBitmap(icon, iconX, iconY, bitmapPaint);
    }


    /**
     * onTouchEvent calls this for every handled pen event, so it must be set before pen input
     * arrives.
     */
    public interface ActionEventCall {
        BasePenAction onActionEvent(float x, float y, String actionStr);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // A request matching the current width and height is dropped, so no layout pass is
        // triggered.
        if (params.height == getHeight() && params.width == getWidth()) {
            return;
        }
        super.setLayoutParams(params);
    }

    private void needIntercept(MotionEvent event) {
        //拦截上层对事件的处理
        if (interceptTouchHelper != null) {
            // Always true here, because onTouchEvent calls this only after the same device check
            // passed.
            boolean deviceSupport = isDeviceSupport(event);
            interceptTouchHelper.setDisallowInterceptTouchEvent(deviceSupport);
        }
    }


    public interface InterceptTouchHelper {
        void setDisallowInterceptTouchEvent(boolean intercept);
    }
}

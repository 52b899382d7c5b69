/*
 * Wraps a handwriting view so touch input can be switched off and exceptions raised during touch
 * dispatch are caught. setTouchEnable gates dispatch. getStrokes prefers the strokes from
 * mHandWritingCoreView when it is set, while getStrokesSaveGeometry returns the base class result.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelnotor.xh_handwriting.HandWritingView;

public class InterceptHandWritingView extends HandWritingView {

    private boolean mTouchEnable = true;

    public InterceptHandWritingView(Context context) {
        super(context);
    }

    public InterceptHandWritingView(Context context, int width, int height) {
        super(context, width, height);
    }

    public InterceptHandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptHandWritingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 解决点击笔迹时抛出的异常
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // When touch is disabled, this returns false without calling the base dispatch. If the
            // base throws, the exception is printed and the event is still reported as handled.
            if (!mTouchEnable || !super.dispatchTouchEvent(ev)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public String getStrokes() {
        if (mHandWritingCoreView != null){
            return mHandWritingCoreView.getStrokes();
        }
        return super.getStrokes();
    }

    public String getStrokesSaveGeometry(){
        return super.getStrokes();
    }


    public void setTouchEnable(boolean touchEnable) {
        this.mTouchEnable = touchEnable;
    }


}

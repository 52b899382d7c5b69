/*
 * Records which way the latest vertical drag went on a RecyclerView, and catches exceptions thrown
 * by the base touch handling. dispatchTouchEvent stores the raw Y on press and compares each move
 * against it. getDownOrUp returns the result of the most recent move.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class DirectRecyclerView extends RecyclerView {

    //向下或向上  true 向下 false 向上
    private float downY;
    private boolean downOrUp = false;

    public DirectRecyclerView(Context context) {
        super(context);
    }


    public DirectRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DirectRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The comparison is against the press point, not the previous move. A finger that
                // reverses mid-drag still reads as downward until it crosses back above where it
                // pressed.
                downOrUp = ev.getRawY() > downY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        try {
            return super.onTouchEvent(e);
        } catch (Exception e1) {
            Log.e("DirectRecyclerView", "onTouchEvent: e = " + e);
        }
        return false;
    }

    public boolean getDownOrUp() {
        return downOrUp;
    }


}

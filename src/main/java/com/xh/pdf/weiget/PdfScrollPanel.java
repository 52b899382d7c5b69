/*
 * A view that, while visible, copies each touch event it receives to a separately set operation
 * view. On down it forwards the event, stops the parent from intercepting, and claims the gesture;
 * the parent is allowed to intercept again on up or cancel. When invisible or without an operation
 * view, it behaves as a plain view.
 */
package com.xh.pdf.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class PdfScrollPanel extends View {

    public PdfScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View operationView;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getVisibility() == INVISIBLE) {
            return super.dispatchTouchEvent(event);
        }
        if (operationView != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
                // Down returns true without this view's own handling, so this view receives the
                // rest of the gesture. Later events reach both views.
                operationView.dispatchTouchEvent(event);
                return true;
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            operationView.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setOperationView(View view) {
        operationView = view;
    }
}

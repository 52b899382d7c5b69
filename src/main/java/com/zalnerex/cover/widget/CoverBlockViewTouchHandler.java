/*
 * Forwards touch events that the cover block view passes back to the parent of the given page
 * view. Each event's raw screen position is shifted by the parent's position in the window, and
 * the event is then dispatched to that parent.
 */
package com.zalnerex.cover.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xh.player.cover.widget.CoverBlockView;

public class CoverBlockViewTouchHandler {

    public static void bindIntercept(CoverBlockView coverBlockView, View pdfView) {
        coverBlockView.setOnRedispatchTouchEventListener(new CoverBlockView.OnRedispatchTouchEventListener() {
            // Reused for every event, so no array is allocated per touch.
            int[] location = new int[2];

            @Override
            public void onRedispatchTouchEvent(MotionEvent event) {
                if (pdfView != null) {
                    ViewGroup parent = (ViewGroup) pdfView.getParent();
                    parent.getLocationInWindow(location);
                    event.setLocation(event.getRawX() - location[0], event.getRawY() - location[1]);
                    parent.dispatchTouchEvent(event);
                }
            }
        });
    }
}

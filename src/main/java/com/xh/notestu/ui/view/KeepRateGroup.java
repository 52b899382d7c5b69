/*
 * A FrameLayout that sizes its children to a fixed width-to-height ratio and centres them. It
 * holds one handwriting view, which setNoteHandWritingView adds in place of any earlier children,
 * and clearAll tells that view to save and exit. After the normal frame layout, onLayout fixes one
 * side of the child to the group and derives the other side from rate.
 */
package com.xh.notestu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xh.common.log.LLog;

public class KeepRateGroup extends FrameLayout {

    private NoteHandWritingView mNoteHandWritingView;
    /**
     * Child width divided by child height; 0.75 gives a 3:4 portrait shape.
     */
    private float rate = 0.75f;
    /**
     * True keeps the group's width and derives the height; false keeps the group's height and
     * derives the width.
     */
    private boolean keepWidthOrHeight = true;

    public KeepRateGroup(Context context) {
        super(context);
    }

    public KeepRateGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeepRateGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNoteHandWritingView(NoteHandWritingView mNoteHandWritingView) {
        this.mNoteHandWritingView = mNoteHandWritingView;
        removeAllViews();
        addView(mNoteHandWritingView);
    }

    public NoteHandWritingView getNoteHandWritingView() {
        return mNoteHandWritingView;
    }

    public void clearAll(){
        // Needs setNoteHandWritingView to have run first, because the field starts as null.
        mNoteHandWritingView.saveWithExit();
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setKeepWidthOrHeight(boolean keepWidthOrHeight) {
        this.keepWidthOrHeight = keepWidthOrHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The frame layout runs first, and the loop below then replaces each child's position and
        // size.
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left, height = bottom - top;
        int childWidth,childHeight,count = getChildCount();
        if (keepWidthOrHeight){
            childWidth = width;
            // Example: a width of 600 at rate 0.75 gives a height of 800, so the child can be
            // taller than the group.
            childHeight = (int) (width / rate);
        }else {
            childHeight = height;
            childWidth = (int) (height * rate);
        }
        LLog.d("KeepRateGroup", "onLayout: childWidth = "+childWidth+" childHeight = "+childHeight+" keepWidthOrHeight = "+keepWidthOrHeight+" rate = "+rate);
        // center every child with the computed size
        int initLeft = (width-childWidth)/2;
        int initRight = initLeft + childWidth;
        // Goes negative when the child is taller than the group, so it overflows equally above and
        // below; for example, a height of 700 with a child of 800 gives a top of -50.
        int initTop = (height-childHeight)/2;
        int initBottom = initTop + childHeight;
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            v.layout(initLeft,initTop,initRight,initBottom);
        }
    }
}

/*
 * Handwriting view that scales its stroke threshold to its own size. After each layout change it
 * sets the threshold to one eighth of its current area, so a larger view tolerates proportionally
 * more.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;

import com.xh.business_module.log.HLog;
import com.xh.player.widget.MakerHandWritingView;

public class SmartHandWritingView extends MakerHandWritingView {

    private static final String TAG = "SmartHandWritingView";

    public SmartHandWritingView(Context context) {
        super(context);
        initView();
    }

    public SmartHandWritingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SmartHandWritingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SmartHandWritingView(Context context, int width, int height) {
        super(context, width, height);
        initView();
    }

    private void initView(){
        // 根据控件面积设置笔画阈值
        addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Read from the view's current size rather than the listener's bounds arguments.
            int areaValue = this.getWidth()* this.getHeight();
            // A zero area, as before the first real layout, leaves the threshold unchanged.
            if(areaValue!=0){

                HLog.d(TAG,"initView: areaValue="+areaValue);

                // Integer division: an 800 × 600 view gives 480000 / 8 = 60000.
                this.setStrokesThreshold(areaValue/8);
            }


        });

    }
}

/*
 * Switches a text view's colour by status index. setColorResArray stores a colour array, and
 * setColorIndex applies one entry as the text colour and remembers the index for getIndex.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;

import frame.view.alpha.AlphaTextView;

/**
 * <p>
 * 可以重用TextView理论上可以解决多状态多颜色问题的工具
 */

public class MultiStatusTextView extends AlphaTextView {


    private int index;
    private int[] colorResArray;

    public MultiStatusTextView(Context context) {
        super(context);
    }

    public MultiStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置颜色资源数组
     *
     * @param colorResArray 颜色数组
     */
    public void setColorResArray(int[] colorResArray) {
        this.colorResArray = colorResArray;
    }

    /**
     * 设置status下标
     *
     * @param index status下标
     */
    public void setColorIndex(int index) {
        // A null array or an out-of-range index is ignored, keeping the previous index and colour.
        // Entries go straight to setTextColor, so they are colour values, not resource ids.
        if (colorResArray != null && index >= 0 && index < colorResArray.length) {
            this.index = index;
            setTextColor(colorResArray[index]);
        }
    }

    public int getIndex() {
        return index;
    }

}

/*
 * Extends TouchViewGroup to decline all touches whenever RoleJudgmentHelper reports a student
 * client, and to broadcast pan and zoom to OnChangeListeners at most once every delta ms. Each
 * broadcast sends the top-left of pointDst as fractions of the child's size plus scale. An update
 * dropped by the throttle is resent on UP or CANCEL. scaleTo applies such fractions and a scale to
 * this view's child.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步用TouchViewGroup
 */

public class SynTouchViewGroup extends TouchViewGroup {

    private List<OnChangeListener> onChangeListenerList;

    public SynTouchViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //只有手阅的时候才允许操作
        if(RoleJudgmentHelper.getInstance().isStudentClient()){
            return false;
        }
        boolean handled = super.onTouchEvent(event);
        // An update the throttle skipped is sent when the gesture ends, so listeners get its
        // final position and scale.
        if (skipped && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // Zeroing lastTime makes the elapsed time far exceed delta, so this call passes the
            // throttle.
            lastTime = 0;
            setChildInfo();
        }
        return handled;
    }

    /**
     * 学生端上接收点集
     */
    public void scaleTo(float ratioX, float ratioY, float scale) {
        // Converts the fractions back to pixels using this view's own child size.
        childView.setTranslationX(childWidth * ratioX);
        childView.setTranslationY(childHeight * ratioY);
        childView.setScaleX(scale);
        childView.setScaleY(scale);
        Log.d("SynTouchViewGroup", "transX:" + ratioX + "transY: " + ratioY + "dstWidth: " + childWidth);
    }

    /**
     * Starts at construction time, so updates within the first delta ms after creation are held
     * back.
     */
    long lastTime = System.currentTimeMillis();
    int delta = 120;
    boolean skipped;

    @Override
    protected void setChildInfo() {
        super.setChildInfo();
        //限制频率，按相对位置通知监听
        long curTime = System.currentTimeMillis();
        // Notifications are throttled to one every delta ms; onTouchEvent sends a skipped one when
        // the gesture ends.
        if (curTime - lastTime < delta) {
            // Marks that a change went unsent so the end of the gesture can send it.
            skipped = true;
            return;
        }
        skipped = false;
        Log.d("SynTouchViewGroup", "scale: " + scale + "delta time: " + (curTime - lastTime));
        lastTime = curTime;
        // Top-left offset as a fraction of the child's raw size, matching what scaleTo expects.
        float x = pointDst[0] / childWidth;
        float y = pointDst[1] / childHeight;
        // No broadcast at scale 0, or at scale exactly 1 with a nonzero offset.
        if (scale == 0 || (scale == 1 && (x != 0 || y != 0))) {
            return;
        }
        if (onChangeListenerList != null) {
            for (OnChangeListener onChangeListener : onChangeListenerList) {
                onChangeListener.onChildChange(x, y, scale);
            }
        }
    }

    /**
     * 可以多个监听设置
     */
    public void addOnChangeListener(OnChangeListener onChangeListener) {
        // The list is created lazily; null is ignored and the same listener can be added twice.
        if (onChangeListenerList == null) {
            onChangeListenerList = new ArrayList<>();
        }
        if (onChangeListener != null) {
            onChangeListenerList.add(onChangeListener);
        }
    }

    public interface OnChangeListener {
        void onChildChange(float x, float y, float scale);
    }

}

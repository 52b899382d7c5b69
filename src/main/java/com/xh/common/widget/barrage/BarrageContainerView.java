/*
 * A ViewGroup that scrolls barrage children from right to left, driven by a Handler message every
 * 33 ms. addBarrageView places a new child under the previous one and restarts the tick. Each
 * tick, refreshBarrages grows each IBarrage child's right margin and removes children whose right
 * edge has passed 0. It then requests layout, and onLayout puts each child at parentWidth minus
 * its right margin. The tick stops once there are no children and resumes on the next add.
 */
package com.xh.common.widget.barrage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains all the Barrages
 *
 */
public class BarrageContainerView extends ViewGroup {
  private static final String TAG = "BarrageContainerView";

  /**
   * Roughly 30 refreshes per second.
   */
  private static final int REFRESH_FREQUENCY = 33;//ms
  private static final int REFRESH_BARRAGE = 1;//用于刷新弹幕的Handler消息标签


  /**
   * Created with the default Handler constructor, so messages run on the looper of the thread that
   * built the view.
   */
  private BarrageHandler barrageHandler = new BarrageHandler();

  public BarrageContainerView(Context context) {
    super(context);
  }

  public BarrageContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BarrageContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 用于从外界获取View并添加到容器中
   *
   * @param view
   */
  void addBarrageView(View view) {
    addView(view);
    // Sets the new child's top to the previous child's bottom, and onLayout then reads getTop. For
    // example, if the previous child ends at 120, the new one starts at 120.
    if (getChildCount() > 1) {
      int index = indexOfChild(view);
      if (index > 0) {
        View lastChild = getChildAt(index - 1);
        view.setTop(lastChild == null ? 0 : lastChild.getBottom());
      }
    }
    // Removing the pending message first keeps a single refresh loop running. Otherwise each add
    // would start another loop and speed up the scrolling.
    barrageHandler.removeMessages(REFRESH_BARRAGE);
    barrageHandler.sendEmptyMessageDelayed(REFRESH_BARRAGE, REFRESH_FREQUENCY);
  }

  /**
   * 刷新弹幕：位移、超出左边则删除、如果容器内没弹幕了则停止刷新
   */
  private boolean refreshBarrages() {
    int childCount = getChildCount();
    // Returning false ends the handler's rescheduling.
    if (childCount <= 0) return false;

    List<View> goneBarrages = new ArrayList<>();

    for (int i = 0; i < childCount; i++) {
      View view = getChildAt(i);
      if (view instanceof IBarrage) {
        //如果弹幕View的右边距<0，说明已经移出了屏幕，将对应的View从容器中移除（同时回收）
        if (view.getRight() < 0) {
          // Removal is deferred until after the loop so the child indices stay valid. removeView
          // detaches the view, which lets BarrageBuilder pool it.
          goneBarrages.add(view);
        } else {
          //刷新View的位置
          ((IBarrage) view).calculateLayoutParams();
        }
      }
    }

    for (View goneBarrage : goneBarrages) {
      removeView(goneBarrage);
    }

    requestLayout();
    return true;
  }


  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // UNSPECIFIED lets each child measure at its natural width, so long text is not clipped to the
    // container.
    measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }


  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      final View child = getChildAt(i);
      if(child instanceof IBarrage){
        final int width = child.getMeasuredWidth();
        final int height = child.getMeasuredHeight();
        MarginLayoutParams iLp = (MarginLayoutParams) child.getLayoutParams();
        final int parentWidth = getMeasuredWidth();
        final int parentHeight = getMeasuredHeight();

        // With a width of 1080 and a margin of 300, left is 780. A fresh child with margin 0
        // starts just past the right edge.
        int offsetX = iLp.rightMargin;
        int left = parentWidth - offsetX;
        int top = child.getTop();

        // A child that would overflow the bottom wraps back to the top row.
        if(top + height > parentHeight){
          top = 0;
        }

        child.layout(left, top, left + width, top + height);
      }
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Drops pending ticks so no refresh runs after the view leaves the window.
    barrageHandler.removeCallbacksAndMessages(null);
    super.onDetachedFromWindow();
  }

  /**
   * 用于刷新弹幕的Handler
   */
  class BarrageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case REFRESH_BARRAGE:
          if (refreshBarrages()) {//如果需要继续刷新
            barrageHandler.sendEmptyMessageDelayed(REFRESH_BARRAGE, REFRESH_FREQUENCY);
          }
          break;
        default:
          break;
      }
    }
  }

}

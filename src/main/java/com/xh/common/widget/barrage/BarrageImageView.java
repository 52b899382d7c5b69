/*
 * A TextView that shows "userName: " followed by an icon on its right, chosen by the barrage code
 * "1" to "4". It holds its own BarrageInfo, which BarrageBuilder fills before calling update. Each
 * container tick, calculateLayoutParams increases the right margin so the view moves further left.
 * reset clears the margin and bounds so a pooled view can be reused.
 */
package com.xh.common.widget.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.xh.ztkt.R;

/**
 * Barrage View
 *
 */
public class BarrageImageView extends AppCompatTextView implements IBarrage {
  private static final String TAG = "BarrageView";

  private BarrageInfo barrageInfo;

  public BarrageImageView(Context context) {
    super(context);
    barrageInfo = new BarrageInfo();
  }

  public BarrageImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    barrageInfo = new BarrageInfo();
  }

  public BarrageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    barrageInfo = new BarrageInfo();
  }

  public BarrageInfo getBarrageInfo() {
    return barrageInfo;
  }

  void update(){
    setPadding(getLeft(), barrageInfo.getBarrageTopPadding(), getRight(), getBottom());

    String barrage = barrageInfo.getBarrage();
    // Codes "1" to "4" each map to a drawable.
    int barrageDrawableId=0;
    switch (barrage){
      case "1":
        barrageDrawableId=R.drawable.ic_doubt_barrage;
        break;
      case "2":
        barrageDrawableId=R.drawable.ic_strive_barrage;
        break;
      case "3":
        barrageDrawableId=R.drawable.ic_harvest_barrage;
        break;
      case "4":
        barrageDrawableId=R.drawable.ic_joy_barrage;
        break;
    };

    setGravity(Gravity.CENTER_VERTICAL);
    setTextSize(TypedValue.COMPLEX_UNIT_PX, barrageInfo.getBarrageTextSize());
    setPadding(getLeft(), barrageInfo.getBarrageTopPadding(), getRight(), getBottom());
    setTextColor(barrageInfo.getBarrageColor());
    // Only the user name is shown as text; the barrage code is shown as the icon.
    setText(barrageInfo.getUserName()+": ");
    setShadowLayer(2,2,2,0x66000000);
    setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(barrageDrawableId),null);
  }

  @Override
  public void calculateLayoutParams() {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
    // The offset accumulates on every tick. At 6px per 33 ms, the view moves about 180px per
    // second.
    layoutParams.rightMargin += barrageInfo.getMoveOffset();
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  /**
   * Called after removal from the container, so the layout params from its earlier use are still
   * attached.
   */
  void reset(){
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
    layoutParams.rightMargin = 0;

    setTop(0);
    setLeft(0);
    setRight(0);
    setBottom(0);
  }
}

/*
 * A reusable text view for one barrage item. The owner fills the BarrageInfo from getBarrageInfo()
 * and calls update() to copy it onto the view. Repeated calculateLayoutParams() calls then move
 * the view, and reset() returns it to its starting margin.
 */
package com.xh.common.widget.barrage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text barrage: the text of its {@link BarrageInfo} moving from right to left (the text twin
 * of {@link BarrageImageView}).
 */
public class BarrageView extends AppCompatTextView implements IBarrage {

  /**
   * Created once with the view and never replaced, so callers fill it in place.
   */
  private final BarrageInfo barrageInfo;

  public BarrageView(Context context) {
    super(context);
    barrageInfo = new BarrageInfo();
  }

  public BarrageInfo getBarrageInfo() {
    return barrageInfo;
  }

  /**
   * Copies the info onto the view; call after the info is filled.
   */
  void update() {
    setGravity(Gravity.CENTER_VERTICAL);
    setTextSize(TypedValue.COMPLEX_UNIT_PX, barrageInfo.getBarrageTextSize());
    setPadding(getLeft(), barrageInfo.getBarrageTopPadding(), getRight(), getBottom());
    setTextColor(barrageInfo.getBarrageColor());
    setText(barrageInfo.getBarrage());
    setShadowLayer(2, 2, 2, 0x66000000);
  }

  @Override
  public void calculateLayoutParams() {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
    // Each call pushes the view further left by moveOffset; with an offset of 5 px, ten calls give
    // a right margin of 50 px. The layout params must be MarginLayoutParams, or the cast throws.
    layoutParams.rightMargin += barrageInfo.getMoveOffset();
  }

  /**
   * Clears margin and bounds so a pooled view starts again at the right edge.
   */
  void reset() {
    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
    layoutParams.rightMargin = 0;
    setTop(0);
    setLeft(0);
    setRight(0);
    setBottom(0);
  }
}

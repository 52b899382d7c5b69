/*
 * Creates scrolling barrage views, fills in their BarrageInfo and hands them to a
 * BarrageContainerView, reusing old views through two pools, one for text views and one for image
 * views. Each new view gets this builder as its attach-state listener. When the container removes
 * a view that has scrolled off, the detach callback pushes it onto the matching stack and resets
 * it. The next build call then pops it instead of creating a new one.
 */
package com.xh.common.widget.barrage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import java.util.Stack;

public class BarrageBuilder implements View.OnAttachStateChangeListener {
  private static final String TAG = "BarrageBuilder";

  /**
   * If this is null, both build methods return without doing anything.
   */
  private BarrageContainerView barrageContainerView;

  //用于存放弹幕实例
  private Stack<View> barrageViews;
  //用于存放弹幕实例
  private Stack<View> barrageImageViews;

  public BarrageBuilder(BarrageContainerView barrageContainerView) {
    barrageViews = new Stack<View>();
    barrageImageViews = new Stack<View>();
    this.barrageContainerView = barrageContainerView;
  }

  /**
   * Build Barage
   *
   * @param barrage 弹幕内容
   */
  public void buildBarrage(String barrage) {
    // Null or empty text adds nothing and does not restart the container's refresh loop.
    if (barrageContainerView == null || TextUtils.isEmpty(barrage)) {
      return;
    }
    Context context = barrageContainerView.getContext();

    BarrageView barrageView = obtainBarrageView(context);

    BarrageInfo barrageInfo = barrageView.getBarrageInfo();
    // Sizes are given in dp and converted to pixels. At density 2.0, 26dp becomes 52px of text and
    // 3dp becomes a move of 6px per refresh tick.
    barrageInfo.setBarrageTextSize(dip2px(context, 26));
    barrageInfo.setBarrage(barrage);
    barrageInfo.setBarrageColor(Color.WHITE);
    barrageInfo.setBarrageTopPadding(dip2px(context, 20));
    barrageInfo.setMoveOffset(dip2px(context, 3));

    // update reads the BarrageInfo fields, so it must run after every setter above.
    barrageView.update();

    barrageContainerView.addBarrageView(barrageView);
  }

  /**
   * Build Barage
   *
   * @param barrage 弹幕内容
   * @param userName 用户名
   */
  public void buildImageBarrage(String barrage,String userName) {
    // The image variant needs a non-empty code as well, because BarrageImageView.update switches
    // on that string.
    if (barrageContainerView == null || TextUtils.isEmpty(barrage)) {
      return;
    }
    Context context = barrageContainerView.getContext();

    BarrageImageView barrageView = obtainBarrageImageView(context);

    BarrageInfo barrageInfo = barrageView.getBarrageInfo();
    barrageInfo.setBarrageTextSize(dip2px(context, 26));
    barrageInfo.setBarrageColor(Color.WHITE);
    barrageInfo.setUserName(userName);
    barrageInfo.setBarrage(barrage);
    barrageInfo.setBarrageTopPadding(dip2px(context, 20));
    barrageInfo.setMoveOffset(dip2px(context, 3));

    barrageView.update();

    barrageContainerView.addBarrageView(barrageView);
  }

  /**
   * Adds 0.5 before truncating so the result rounds to nearest. At density 1.5, 26dp gives 39.0 +
   * 0.5 = 39.5, which becomes 39; 3dp at density 2.75 gives 8.25 + 0.5, which becomes 8.
   */
  private int dip2px(Context context, float dpValue) {
    final float densityValue = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * densityValue + 0.5f);
  }

  private BarrageView obtainBarrageView(Context context) {
    BarrageView barrageView;
    // Only a new view registers the listener; a pooled one already has it, so it is never
    // registered twice. Views pooled when the whole container left the window are still its
    // children, so they are dropped instead of added again.
    while (!barrageViews.isEmpty() && barrageViews.peek().getParent() != null) {
      barrageViews.pop();
    }
    if (barrageViews.isEmpty()) {
      barrageView = new BarrageView(context);
      barrageView.addOnAttachStateChangeListener(this);
      return barrageView;
    } else {
      return (BarrageView) barrageViews.pop();
    }
  }

  private BarrageImageView obtainBarrageImageView(Context context) {
    BarrageImageView barrageView;
    // Applies the same rule as obtainBarrageView: pooled image views that still have a parent are
    // discarded.
    while (!barrageImageViews.isEmpty() && barrageImageViews.peek().getParent() != null) {
      barrageImageViews.pop();
    }
    if (barrageImageViews.isEmpty()) {
      barrageView = new BarrageImageView(context);
      barrageView.addOnAttachStateChangeListener(this);
      return barrageView;
    } else {
      return (BarrageImageView) barrageImageViews.pop();
    }

  }


  @Override
  public void onViewAttachedToWindow(View v) {
  }

  /**
   * Runs when the container removes a view. reset clears its right margin, so on reuse it starts
   * again at the container's right edge. Any other view type is ignored.
   */
  @Override
  public void onViewDetachedFromWindow(View v) {
    if (v instanceof BarrageView){
      barrageViews.push(v);
      ((BarrageView) v).reset();
    }else if(v instanceof BarrageImageView){
      barrageImageViews.push(v);
      ((BarrageImageView) v).reset();
    }
  }
}

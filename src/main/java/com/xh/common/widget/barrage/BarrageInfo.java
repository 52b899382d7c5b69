/*
 * Holds the settings for one barrage: the text or code, user name, color, text size, top padding
 * and movement per tick. BarrageBuilder writes these values, and the views read them in update and
 * calculateLayoutParams.
 */
package com.xh.common.widget.barrage;

/**
 * 弹幕信息
 * <p>
 * 内容、颜色、大小
 */
public class BarrageInfo {

  private String barrage; //弹幕内容 选项
  private String userName; //用户名
  private int barrageColor;
  /**
   * In pixels; the view applies it with COMPLEX_UNIT_PX.
   */
  private int barrageTextSize;
  private int barrageTopPadding;
  /**
   * This 3px default applies only when setMoveOffset is never called; the builder replaces it with
   * 3dp converted to pixels.
   */
  private float moveOffset = 3;//弹幕每次向左平移的px

  public float getMoveOffset() {
    return moveOffset;
  }

  public void setMoveOffset(float moveOffset) {
    this.moveOffset = moveOffset;
  }

  public String getBarrage() {
    return barrage;
  }

  public void setBarrage(String barrage) {
    this.barrage = barrage;
  }


  public int getBarrageColor() {
    return barrageColor;
  }

  public void setBarrageColor(int barrageColor) {
    this.barrageColor = barrageColor;
  }

  public int getBarrageTextSize() {
    return barrageTextSize;
  }

  public void setBarrageTextSize(int barrageTextSize) {
    this.barrageTextSize = barrageTextSize;
  }

  public int getBarrageTopPadding() {
    return barrageTopPadding;
  }

  public void setBarrageTopPadding(int barrageTopPadding) {
    this.barrageTopPadding = barrageTopPadding;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}

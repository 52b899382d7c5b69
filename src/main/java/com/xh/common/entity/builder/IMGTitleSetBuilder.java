/*
 * Holds the settings for a title bar: a back icon resource, the title, right-hand text and button,
 * and a right-hand check state. Unlike the IMG request builders, it is not Serializable and
 * carries no requestCode; its chained setters return the same instance.
 */
package com.xh.common.entity.builder;

import android.view.View;

public class IMGTitleSetBuilder {
  /**
   * Stays 0 until setBackRes is called.
   */
  private int backRes;//返回按钮的资源
  private String title;//中间的标题

  private String rightTxt;//右侧可点击文本
  private String rightBtn;//右侧按钮
  /**
   * Visibility is stored as a View constant that defaults to GONE, so the getters can be passed
   * straight to setVisibility.
   */
  private int rightBtnVisibility = View.GONE;//右侧按钮是否显示

  private int rightCheckVisibility = View.GONE;//右侧勾选是否显示
  private boolean rightChecked;//勾选是否选中

  public static IMGTitleSetBuilder init() {
    return new IMGTitleSetBuilder();
  }

  private IMGTitleSetBuilder() {

  }

  public IMGTitleSetBuilder setBackRes(int backRes) {
    this.backRes = backRes;
    return this;
  }

  public IMGTitleSetBuilder setTitle(String title) {
    this.title = title;
    return this;
  }

  public IMGTitleSetBuilder setRightTxt(String rightTxt) {
    this.rightTxt = rightTxt;
    return this;
  }

  public IMGTitleSetBuilder setRightBtn(String rightBtn) {
    this.rightBtn = rightBtn;
    return this;
  }

  public IMGTitleSetBuilder setRightBtnVisibility(boolean visibility) {
    // true maps to View.VISIBLE and false to View.GONE; INVISIBLE is never produced.
    this.rightBtnVisibility = visibility ? View.VISIBLE : View.GONE;
    return this;
  }

  public IMGTitleSetBuilder setRightCheckVisibility(boolean visibility) {
    // Same mapping as the right button: true gives VISIBLE, false gives GONE.
    this.rightCheckVisibility = visibility ? View.VISIBLE : View.GONE;
    return this;
  }

  public IMGTitleSetBuilder setRightChecked(boolean checked) {
    this.rightChecked = checked;
    return this;
  }

  public int getBackRes() {
    return this.backRes;
  }

  public String getTitle() {
    return this.title;
  }

  public String getRightTxt() {
    return this.rightTxt;
  }

  public String getRightBtn() {
    return this.rightBtn;
  }

  public int getRightBtnVisibility() {
    return this.rightBtnVisibility;
  }

  public int getRightCheckVisibility() {
    return this.rightCheckVisibility;
  }
  
  /**
   * false unless setRightChecked(true) has run.
   */
  public boolean getRightChecked() {
    return this.rightChecked;
  }
}

/*
 * No-op base whose constructor, checkValidStatus and clearAll are overridden by concrete helpers
 * that build and govern hover buttons.
 */
package com.xh.hoverbtnstu.rule;

import android.app.Activity;
import android.content.Context;

import com.xh.hoverbtnstu.BtnLayout;

/**
 * 悬浮按钮规则，规则由类构成
 */
public class BaseBtnLayoutHelper {
    public BaseBtnLayoutHelper(Context context, BtnLayout btnLayout) {
    }

    public void checkValidStatus(Activity nowActivity) {
    }

    public void clearAll() {
    }
}

/*
 * Full-screen overlay inflated from the current activity and added to that activity's content view
 * at a high view level. show first removes any view this object attached before, so repeated calls
 * on one instance leave only one copy attached.
 */
package com.xh.stusynplayer.synchronizer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.common.base.AppManager;
import com.xh.stusynplayer_module.R;

import frame.utils.ViewUtil;

public class StuSynPlayerLayout {
    private View contentView;

    private void init() {
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.stu_syn_player_layout, null);
    }

    public void show() {
        // hide must come before init, because init replaces contentView and the old view would
        // otherwise stay attached with no reference left to remove it.
        hide();

        init();

        ViewGroup root = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        // MATCH_PARENT on both sides makes the overlay cover the whole content view.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(params);
        ViewUtil.addView(root, contentView, ViewUtil.ViewLevel.HIGH_2);
    }

    public void hide() {
        ViewUtil.removeFromParent(contentView);
    }

}

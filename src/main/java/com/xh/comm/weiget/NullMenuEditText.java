/*
 * Builds an edit box on LimitMaxHeightEditText with selection and clipboard actions switched off.
 * initData turns off long-click and text selection. It also installs an action mode callback that
 * refuses to start. The can* methods all return false, and onTextContextMenuItem swallows every
 * menu id, so no cut, copy, paste or select-all runs.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

public class NullMenuEditText extends LimitMaxHeightEditText {
    public NullMenuEditText(Context context) {
        super(context);
    }

    public NullMenuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NullMenuEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData(Context context, AttributeSet attrs) {
        super.initData(context, attrs);

        setLongClickable(false);
        setTextIsSelectable(false);
        // Returning false from onCreateActionMode cancels the action mode, so no selection toolbar
        // is shown.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * Each of these hooks reports its clipboard or selection action as unavailable.
     */
    @Override
    boolean canCut() {
        return false;
    }

    @Override
    boolean canCopy() {
        return false;
    }

    @Override
    boolean canPaste() {
        return false;
    }

    @Override
    boolean canSelectAllText() {
        return false;
    }

    boolean canSelectText() {
        return false;
    }

    boolean textCanBeSelected() {
        return false;
    }

    /**
     * 菜单取消点击
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning true marks any id as handled without calling super, so the menu action never
        // runs.
        return true;
    }
}

/*
 * A LinearLayoutManager with the default vertical orientation, built from a context alone and
 * adding nothing else.
 */
package com.xh.leaveingmsg.tea.ui.view.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical list layout of the teacher's leaving messages.
 */
public class LeavingLineLayoutManager extends LinearLayoutManager {

    public LeavingLineLayoutManager(Context context) {
        super(context);
    }
}

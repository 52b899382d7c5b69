/*
 * Base for a state that fills a header and footer and builds a multi-item adapter for a list,
 * keeping the root ViewGroup it was given.
 */
package com.xh.answersheet.common.widget.state;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class State {
    ViewGroup root;

    /**
     * Package-private, so only classes in this package can subclass State.
     */
    State(ViewGroup root) {
        this.root = root;
    }

    public abstract void initHeader(ViewGroup header);

    public abstract void initFooter(ViewGroup footer);

    public abstract BaseMultiItemQuickAdapter getAdapter(List<MultiItemEntity> list);

}

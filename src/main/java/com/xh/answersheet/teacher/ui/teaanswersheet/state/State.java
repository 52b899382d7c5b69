/*
 * Abstract base for one mode of the answer-sheet view. It keeps the root view group and a changed
 * flag that is pushed to an optional ChangeListener. Subclasses supply the header and footer
 * content, the subtitle refresh and the list adapter built from multi-item rows.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.state;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.answersheet.teacher.ui.teaanswersheet.TeaAnswerSheetView;

import java.util.List;

public abstract class State {
    /**
     * Package-private and assigned only in the constructor, so subclasses in this package read it
     * directly.
     */
    ViewGroup root;
    private boolean isChanged;//状态是否改变
    private ChangeListener changeListener;

    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Notifies the listener on every call, even when the value has not changed. With no listener
     * set, only the flag is updated.
     */
    public void setChanged(boolean changed) {
        isChanged = changed;
        if (changeListener != null){
            changeListener.onChange(changed);
        }
    }

    /**
     * Package-private, so only classes in this package can subclass and construct a State.
     */
    State(ViewGroup root) {
        this.root = root;
    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Forwards only when root is a TeaAnswerSheetView. For any other root the call does nothing.
     */
    public void setChangeTopicNumber(boolean changeTopicNumber){
        if (root instanceof TeaAnswerSheetView){
            ((TeaAnswerSheetView) root).setChangeTopicNumber(changeTopicNumber);
        }
    }

    public abstract void initHeader(ViewGroup root);

    public abstract void initFooter(ViewGroup root);

    public abstract void updateSubtitle();

    public abstract BaseMultiItemQuickAdapter getAdapter(List<MultiItemEntity> dataList);

    public interface ChangeListener {
        void onChange(boolean change);
    }
}

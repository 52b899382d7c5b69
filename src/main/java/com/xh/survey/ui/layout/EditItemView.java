/*
 * One selectable option row that inflates its own layout, keeps a check text and a check image in
 * step, and reports clicks on the whole row to a listener using the position stored with setIndex.
 * The row view carries this object as its tag, so a container that holds only the views can find
 * the wrapper again and update its checked state.
 */
package com.xh.survey.ui.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fen.afmstu.R;

import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

public class EditItemView {
    private View contentView;
    private CheckTextView ctvItem;
    private CheckImageView civItem;

    private int index;
    private OnItemClickListener onItemClickListener;

    /**
     * The parent is passed so the inflated root gets matching layout params, but it is not
     * attached; the caller adds the view itself.
     */
    public EditItemView(Context context, ViewGroup parent) {
        contentView = LayoutInflater.from(context)
                .inflate(R.layout.stusurvey_edit_item_layout, parent, false);
        // EditLayout.refreshItem relies on this tag to map a child view back to this object.
        contentView.setTag(this);

        findView();
        initView();
        initListener();
    }

    public View getContentView() {
        return contentView;
    }

    public void setText(String text){
            if(ctvItem != null){
                ctvItem.setText(text);

            }
    }


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The text and the image always get the same state, so they never show different selections.
     */
    public void setChecked(boolean isChecked) {
        ctvItem.setCheck(isChecked);
        civItem.setCheck(isChecked);
    }

    private void findView() {
        ctvItem = contentView.findViewById(R.id.ctv_item);
        civItem = contentView.findViewById(R.id.civ_item);
    }

    /**
     * 初始化View的属性等
     */
    private void initView() {
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        contentView.setOnClickListener(v -> {
            // Clicks before a listener is set, or after clearOnItemClickListener, are dropped.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index);
            }
        });
    }

    /**------------------------- 各种变量的 get、set 方法 ↓ ---------------------------**/

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void clearOnItemClickListener() {
        onItemClickListener = null;
    }

    /**------------------------- 各种变量的 get、set 方法 ↑ ---------------------------**/

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}

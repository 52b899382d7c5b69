/*
 * Contract for topic group views: chainable setters for mode, input, index and selection, plus a
 * selection callback. A shared default inflates a check, half-check or cross image from an answer
 * state value and appends it to a row container.
 */
package com.xh.answersheet.common.widget;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.xh.answersheet.R;
import com.xh.answersheet.common.widget.entity.AnswerState;

public interface ITopicGroupView {

    ITopicGroupView setMode(int mode);

    ITopicGroupView setInputEnable(boolean inputEnable);

    ITopicGroupView setIndex(int index);

    int getMode();

    ITopicGroupView setSelect(boolean select);

    void setOnSelectListener(ITopicGroupView.OnSelectListener listener);

    /**
     * Empty by default; implementers override it when they need it.
     */
    default void apply() {

    }

    interface OnSelectListener {
        void onSelect(boolean select);
    }

    /**
     * ALL_RIGHT maps to a full check, HALF_RIGHT to a half check, and ERROR or UN_ANSWER to a
     * cross. Any other value still adds an image with no bitmap. The view is appended after
     * existing children, so callers must remove earlier marks themselves.
     */
    default void addCheckOrCrossView(ViewGroup llItemAnswerSheetReview, int right) {
        ImageView view = (ImageView) LayoutInflater.from(llItemAnswerSheetReview.getContext()).inflate(
                R.layout.item_image_view_check_or_cross,
                llItemAnswerSheetReview,
                false
        );
        if(right == AnswerState.ALL_RIGHT.getValue()) {
            view.setImageResource(R.drawable.icon_answer_sheet_full_check);
        } else if(right == AnswerState.HALF_RIGHT.getValue()) {
            view.setImageResource(R.drawable.icon_answer_sheet_half_check);
        } else if (right == AnswerState.ERROR.getValue() || right == AnswerState.UN_ANSWER.getValue()){
            view.setImageResource(R.drawable.icon_answer_sheet_cross);
        } else {
            view.setImageBitmap(null);
        }
        llItemAnswerSheetReview.addView(view);
    }
}

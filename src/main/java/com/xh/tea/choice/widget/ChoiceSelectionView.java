/*
 * Shows a row of lettered circular badges starting at A, four by default, with minus and plus
 * buttons that shrink or grow the row between 2 and 7 letters. mSelectionList and the badge
 * children of mSelectionLl are kept in the same order and size as mSelectionNum. Each badge is
 * added or removed at the end together with its letter, and after every change the registered
 * listener receives the new count and the same list instance.
 */
package com.xh.tea.choice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xh.business_module.R;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceSelectionView extends LinearLayout implements View.OnClickListener {

    private LinearLayout mSelectionLl;
    private int          mSelectionNum;
    private ImageView    mSubTv;
    private ImageView    mAddTv;
    private Context                   mContext;
    private SelectionChangedListener  mSelectionChangedListener;
    /**
     * Holds the letters in badge order; it is the object passed to the listener, so later changes
     * show through any reference the listener kept.
     */
    private List<String>              mSelectionList;

    public interface SelectionChangedListener {
        //通知
        void changed(int selectionNum, List<String> selectionList);
    }

    public void setSelectionChangedListener(SelectionChangedListener selectionChangedListener) {
        mSelectionChangedListener = selectionChangedListener;
    }

    public ChoiceSelectionView(Context context) {
        this(context, null);
    }

    public ChoiceSelectionView(Context context,  AttributeSet attrs) {
        super(context, attrs);
        mSelectionNum = 4;
        mSelectionList = new ArrayList<>();
        mContext = context;
        LayoutInflater.from(Utils.getContext()).inflate(R.layout.choice_selection_view_layout, this);
        mSelectionLl = findViewById(R.id.choice_selection_ll);
        //默认都不可点击
        mSelectionLl.setClickable(false);
        mSubTv=findViewById(R.id.choice_selection_sub_tv);

        mAddTv=findViewById(R.id.choice_selection_add_tv);
        mAddTv.setOnClickListener(this);
        mSubTv.setOnClickListener(this);
        initSelectionView();
    }

    /**
     * Clears both the badges and the letter list before rebuilding, so the two stay in step with
     * mSelectionNum.
     */
    private void initSelectionView() {
        mSelectionLl.removeAllViews();
        mSelectionList.clear();
        for (int i = 0; i < mSelectionNum; i++) {
            initView(i);
        }
    }

    private void initView(int i) {
        StateTextView stateTextView = new StateTextView(mContext);
        // Letters come from character code 65 + i, so position 0 is 'A' and position 6 is 'G'.
        String selectionLetter = String.valueOf((char) (65 + i));
        mSelectionList.add(selectionLetter);
        stateTextView.setText(selectionLetter);
        stateTextView.setClickable(true);
        stateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.dp_14));
        stateTextView.setGravity(Gravity.CENTER);
        stateTextView.setClickable(false);
        stateTextView.setTextColor(getResources().getColor(R.color.color_474444));
        stateTextView.setBackgroundResource(R.drawable.choice_selection_bg_circle_shape);
        LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_27), getResources().getDimensionPixelSize(R.dimen.dp_27));
        // The margin is given in pixels, not dimension resources, and spaces each badge from the
        // one on its left.
        layoutParams.setMargins(8, 0, 0, 0);
        stateTextView.setLayoutParams(layoutParams);
        mSelectionLl.setGravity(Gravity.CENTER);
        mSelectionLl.addView(stateTextView);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==R.id.choice_selection_sub_tv) {
            sunSelection();
        }
        else {
            if (v.getId() ==R.id.choice_selection_add_tv) {
                addSelection();
            }
        }
    }

    /**
     * The count is raised before the limit check. Going from 6 to 7 adds badge 'G' at position 6
     * and disables the plus button. A further call pushes the count to 8, which is then clamped
     * back to 7 with a toast and no badge.
     */
    private void addSelection() {
        mSubTv.setEnabled(true);
        mSelectionNum++;
        if (mSelectionNum == 7) {
            mAddTv.setEnabled(false);
        }
        if (mSelectionNum > 7) {
            mSelectionNum = 7;
            ToastUtils.showShort("不能再加了");
            return;
        }
        else {
            initView(mSelectionNum - 1);
            if (mSelectionChangedListener != null) {
                mSelectionChangedListener.changed(mSelectionNum, mSelectionList);
            }
        }
    }

    /**
     * Below 3 the count is pinned at 2 with a toast. Otherwise, after the decrement the new count
     * equals the position of the last badge, so going from 4 to 3 removes position 3, 'D', from
     * both the list and the layout. Reaching 2 disables the minus button.
     */
    private void sunSelection() {
        mAddTv.setEnabled(true);
        if (mSelectionNum <= 2) {
            mSelectionNum = 2;
            ToastUtils.showShort("不能再减了");
            return;
        }
        else {
            mSelectionNum--;
            if (mSelectionNum == 2) {
                mSubTv.setEnabled(false);
            }
            mSelectionList.remove(mSelectionNum);
            mSelectionLl.removeViewAt(mSelectionNum);
            if (mSelectionChangedListener != null) {
                mSelectionChangedListener.changed(mSelectionNum, mSelectionList);
            }
        }
    }

}

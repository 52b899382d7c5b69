/*
 * A compound view that shows a "current/total" counter between an add button and a reduce button,
 * and forwards clicks on those buttons to an IndicatorClickListener. Call setMaxNumber before
 * setIndex, because setIndex redraws the counter and sets which buttons are enabled from the
 * values stored at that moment.
 */
package com.xh.notestu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.notestu.R;

public class NoteIndicatorView extends RelativeLayout implements View.OnClickListener {

    private TextView tvNoteNumber;
    private ImageView ivNoteAdd, ivPageReduce;
    private IndicatorClickListener mOnClickListener;

    public NoteIndicatorView(Context context) {
        this(context,null);
    }
    public NoteIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setBackgroundResource(R.mipmap.blank_index_bg_icon);
        // The layout is inflated into this view, so the findViewById calls below must come after
        // it.
        LayoutInflater.from(context).inflate(R.layout.note_indicator_layout,this);
        ivPageReduce = (ImageView) findViewById(R.id.iv_page_reduce);
        tvNoteNumber = (TextView) findViewById(R.id.tv_note_number);
        ivNoteAdd = (ImageView) findViewById(R.id.iv_note_add);


        ivNoteAdd.setOnClickListener(this);
        ivPageReduce.setOnClickListener(this);
    }
    private boolean isAddable = false;
    private int maxNumber;
    private int mCurrentIndex, mTotalCount;
    /**
     * This overloads View.setOnClickListener with a different parameter type, so it leaves the
     * view's own click listener unchanged.
     */
    public void setOnClickListener(IndicatorClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setIndex(int currentIndex, int totalCount){
        mCurrentIndex = currentIndex;
        mTotalCount = totalCount;
        initData();
    }

    private void initData() {
        tvNoteNumber.setText(mCurrentIndex + "/" + mTotalCount);
        // Reduce is enabled only when more than one note exists, so with a total of 1 it is
        // disabled.
        ivPageReduce.setEnabled(mTotalCount > 1);
        // maxNumber starts at 0, so add stays disabled until setMaxNumber is called; with max 5
        // and total 5 it is also disabled.
        ivNoteAdd.setEnabled(mTotalCount < maxNumber);
    }

    @Override
    public void onClick(View v) {
        if (v == ivNoteAdd) {
            // Clicks that arrive before a listener is registered are ignored.
            if(mOnClickListener != null) mOnClickListener.addClick();
        } else if (v == ivPageReduce) {
            if(mOnClickListener != null) mOnClickListener.reduceClick();
        }

    }

    public interface IndicatorClickListener {
        void addClick();
        void reduceClick();
    }


}

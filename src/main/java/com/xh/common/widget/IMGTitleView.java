/*
 * Wraps the toolbar views in an activity's layout. The constructor looks them up by id, so the
 * activity's content view must already contain them. It also routes clicks on the back button,
 * right text, check box and right button through onClick. setTitleView copies text, visibility and
 * check state from an IMGTitleSetBuilder, and setClickListener installs the single listener that
 * receives all four clicks. Both return this for chaining, and the getters expose the views for
 * further changes.
 */
package com.xh.common.widget;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.xh.common.entity.builder.IMGTitleSetBuilder;
import com.xh.image.R;

public class IMGTitleView implements View.OnClickListener{

    private Activity activity;
    private Toolbar toolbar;
    private ImageButton mBack;
    private TextView mTitle, mRightTv, mRightBtn;
    private CheckBox mRightCheck;
    /**
     * This stays null until setClickListener is called, and clicks before that are ignored.
     */
    private View.OnClickListener clickListener;

    public IMGTitleView(Activity activity){
        this.activity = activity;
        // findViewById returns null when the layout lacks an id, and the setOnClickListener calls
        // below would then throw.
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        mBack = (ImageButton) activity.findViewById(R.id.ib_back);
        mTitle = (TextView) activity.findViewById(R.id.tv_title);
        mRightTv = (TextView) activity.findViewById(R.id.tv_right);
        mRightCheck = (CheckBox) activity.findViewById(R.id.cb_check);
        mRightBtn = (TextView) activity.findViewById(R.id.btn_right);

        mBack.setOnClickListener(this);
        mRightTv.setOnClickListener(this);
        mRightCheck.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
    }

    public IMGTitleView setTitleView(IMGTitleSetBuilder builder){
        mTitle.setText(builder.getTitle());
        mRightTv.setText(builder.getRightTxt());
        mRightBtn.setVisibility(builder.getRightBtnVisibility());
        mRightBtn.setText(builder.getRightBtn());
        mRightCheck.setVisibility(builder.getRightCheckVisibility());
        // setChecked changes the state without a click, so it does not reach clickListener through
        // onClick.
        mRightCheck.setChecked(builder.getRightChecked());
        return this;
    }

    public IMGTitleView setClickListener(View.OnClickListener clickListener){
        this.clickListener = clickListener;
        return this;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ImageButton getBack() {
        return mBack;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public CheckBox getRightCheck() {
        return mRightCheck;
    }

    public TextView getRightBtn() {
        return mRightBtn;
    }

    @Override
    public void onClick(View v) {
        // v is whichever of the four wired views was clicked. Callers can compare it with the
        // getters' results or its id to tell them apart.
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }
}

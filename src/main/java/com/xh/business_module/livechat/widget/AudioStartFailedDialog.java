/*
 * Shows a centered dialog with an optional title, one tappable row per string in the options array
 * and a cancel button. Back presses and outside taps do not close it, so it closes only through a
 * row or the cancel button. The chained setters only store values. initView reads those values
 * once when the view is created, so the setters must be called before the dialog is shown. Both a
 * row tap and the cancel button dismiss the dialog first and then tell the listener, which may be
 * null.
 */
package com.xh.business_module.livechat.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;

public class AudioStartFailedDialog extends BaseDialogFragment {

    private LinearLayout mContentLl;
    /**
     * Row labels in display order; the position of a label in this array is the index later passed
     * to onClickIndex.
     */
    private String[] selectedStr;
    private AudioDialogListener mDialogListener;
    private String titleStr;
    private TextView mTitleTv;
    private View mFirstLineView;

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean getOnCancelEnable() {
        // Returning false here and for outside touches means the listener always receives either
        // onClickIndex or onClickCancel before the dialog closes.
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }


    @Override
    protected int getRootViewLayout() {
        return R.layout.audio_start_failed_layout;
    }

    @Override
    protected void initView() {
        mTitleTv = (TextView) mRootView.findViewById(R.id.tv_title);
        mContentLl = (LinearLayout) mRootView.findViewById(R.id.ll_selected);
        TextView cancelTv = (TextView) mRootView.findViewById(R.id.tv_cancel);
        mFirstLineView = mRootView.findViewById(R.id.view_line1);
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // dialog does not stack it on this one.
        cancelTv.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mDialogListener != null) {
                mDialogListener.onClickCancel();
            }
        });

        // The rows are built before the title is applied, and both read the fields stored by the
        // setters at this point.
        initContentView();
        initData();
    }

    private void initData(){
        // A null or empty title hides both the title and the divider under it, so the rows start
        // at the top edge.
        if (TextUtils.isEmpty(titleStr)){
            mTitleTv.setVisibility(View.GONE);
            mFirstLineView.setVisibility(View.GONE);
        }else {
            mTitleTv.setVisibility(View.VISIBLE);
            mFirstLineView.setVisibility(View.VISIBLE);
            mTitleTv.setText(titleStr);
        }
    }

    private void initContentView() {
        // Clearing first keeps rows from duplicating if initView runs again for a recreated view.
        mContentLl.removeAllViews();
        if (selectedStr != null && selectedStr.length > 0){
            for (int i = 0; i < selectedStr.length; i++){
                TextView selectedView = getSelectedItem(getContext(), selectedStr[i], i);
                mContentLl.addView(selectedView);
                // A divider follows every row, including the last one, so the list always ends
                // with a line above the cancel button.
                View lineView = genLineView();
                mContentLl.addView(lineView);
            }
        }

    }

    private View genLineView(){
        View lineView = new View(getContext());
        // The divider height comes from the dp_1 dimension resource and is cast to whole pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)getContext().getResources().getDimension(R.dimen.dp_1));
        lineView.setLayoutParams(layoutParams);
        lineView.setBackgroundColor(getResources().getColor(R.color.color_e4e4e4));
        return lineView;
    }

    public TextView getSelectedItem(Context context, String str, final int index) {
        TextView selectedView = new TextView(context);
        selectedView.setBackgroundResource(R.drawable.bg_chat_dialog_selector);
        selectedView.setTextColor(getResources().getColor(R.color.color_3FA9FD));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The text size is set in raw pixels from the dp_20 dimension, while the vertical padding
        // is a fixed 20 pixels.
        int dp_20 = (int) context.getResources().getDimension(R.dimen.dp_20);
        selectedView.setPadding(0, 20, 0, 20);
        selectedView.setLayoutParams(layoutParams);
        selectedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp_20);
        selectedView.setText(str);
        selectedView.setGravity(Gravity.CENTER);

        // Each listener captures its own final index, so a tap on the third row reports 2.
        selectedView.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            if (mDialogListener != null) {
                mDialogListener.onClickIndex(index);
            }
        });
        return selectedView;
    }


    public AudioStartFailedDialog setDialogListener(AudioDialogListener listener) {
        this.mDialogListener = listener;
        return this;
    }

    public AudioStartFailedDialog setTitle(String title){
        this.titleStr = title;
        return this;
    }

    public AudioStartFailedDialog setSelectedStr(String[] selectedStr) {
        this.selectedStr = selectedStr;
        return this;
    }

    @Override
    protected void netWorkChange(boolean isNetWorkEnable, int netType) {

    }

    public interface AudioDialogListener {

        void onClickIndex(int index);

        void onClickCancel();
    }

}

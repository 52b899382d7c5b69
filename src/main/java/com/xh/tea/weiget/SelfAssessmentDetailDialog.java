/*
 * A fixed-size dialog that shows the total number of self-assessed students and a chart of the
 * four counts. onCreateView reads the counts array from the arguments under "mSelfComments".
 * initView wires the views, sums the counts into the total label and passes them, with that total,
 * to SelfAssessmentChartView. onResume sizes and styles the window.
 */
package com.xh.tea.weiget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.widget.SelfAssessmentChartView;

import java.util.ArrayList;
import java.util.List;

public class SelfAssessmentDetailDialog extends BaseDialogFragment implements View.OnClickListener {
    private static final String TAG = "SelfAssessmentDetailDialog";
    private ImageView btnSelfAssessmentDetailClose;
    private TextView tvSelfAssessmentDetailTotalNum;
    private SelfAssessmentChartView mSelfAssessmentChartView;
    private int[] mSelfComments;
    private List<Integer> mIntegers;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Outside taps and the back key do not close the dialog, which leaves the close button's
        // click to dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Without arguments, mSelfComments stays null. Because initView indexes four entries,
        // callers must pass an array of at least four ints.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelfComments = bundle.getIntArray("mSelfComments");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isNetConnected, int type) {

    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_self_assessment_detail_dialog;
    }

    @Override
    protected void initView() {
        initFindViewById();
        initListener();
        initClickDrawable();
        // The total is the plain sum, e.g. counts 5, 0, 0 and 3 give 8 for both the label and the
        // chart.
        int totalNum = mSelfComments[0] + mSelfComments[1] + mSelfComments[2] + mSelfComments[3];
        tvSelfAssessmentDetailTotalNum.setText(getString(R.string.total_student_num, totalNum));

        // The chart takes a List, so the four counts are copied over in the same order as the
        // array.
        mIntegers = new ArrayList<>();
        mIntegers.add(mSelfComments[0]);
        mIntegers.add(mSelfComments[1]);
        mIntegers.add(mSelfComments[2]);
        mIntegers.add(mSelfComments[3]);
        mSelfAssessmentChartView.setData(mIntegers, totalNum);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initFindViewById() {
        btnSelfAssessmentDetailClose = (ImageView) mRootView.findViewById(R.id.btn_self_assessment_detail_close);
        tvSelfAssessmentDetailTotalNum = (TextView) mRootView.findViewById(R.id.tv_self_assessment_detail_total_num);
        mSelfAssessmentChartView = (SelfAssessmentChartView) mRootView.findViewById(R.id.self_assessment_chat_view);
    }

    private void initListener() {
        btnSelfAssessmentDetailClose.setOnClickListener(this);
    }

    private void initClickDrawable() {
        Drawable closeDrawable = OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button);
        btnSelfAssessmentDetailClose.setImageDrawable(closeDrawable);
    }

    @Override
    public void onResume() {
        super.onResume();

        // With no dialog or no window, the window is left unstyled.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window animation and size are set again on each resume. The size is fixed at the
            // dp_600 by dp_540 dimensions, truncated to whole pixels.
            window.getAttributes().windowAnimations = R.style.image_folder_dialog_fragment;
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) getResources().getDimension(R.dimen.dp_600);
            params.height = (int) getResources().getDimension(R.dimen.dp_540);
            window.setLayout(params.width, params.height);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_self_assessment_detail_close) {
            // This dismisses even after the host has saved its state, where a plain dismiss would
            // throw.
            dismissAllowingStateLoss();
        }
    }
}

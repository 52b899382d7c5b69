/*
 * Binds fill-in-the-blank answer-check rows, one row per CompletionSingle, and sizes every row in
 * code using pixel values converted from fixed dp values. The item's view type (one to four
 * columns) picks the answer area width stored in width, and convert then reuses that width to
 * scale the submission bar by the item's percent. Three flags set from outside decide what a row
 * shows: mType chooses between the statistics layout and a plain answer display, isSetAnswerState
 * swaps the statistics for the answer-setting panel, and isSetCorrectAnswer shows the percent
 * label. When a load listener is registered, convert counts binds and reports once the count
 * reaches the number of data items.
 */
package com.xh.synchronous.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.synchronous.manager.OnLoadAdapterDataDoneListener;
import com.xh.common.base.AppManager;
import com.xh.common.util.Utils;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.List;

/**
 * 同步课堂答题检查
 */
public class SynCompletionCheckAdapter extends BaseMultiItemQuickAdapter<CompletionSingle, BaseViewHolder> {
    /**
     * View-type keys: all four map to the same item layout and differ only in the answer area
     * width that convert chooses.
     */
    public static final int COLUMN_ONE = 1;//一栏
    public static final int COLUMN_TWO = 2;//二栏
    public static final int COLUMN_THREE = 3;//三栏
    public static final int COLUMN_FOUR = 4;//四栏
    private Context mContext;
    /**
     * A value of 1 selects the statistics or answer-setting display in convert, and any other
     * value shows only the student answer in gray; it is read at bind time, so a change appears
     * only after a rebind.
     */
    private int mType = 1;
    /**
     * Pixel width of the answer area for the item bound most recently; it is overwritten on every
     * bind and is also the base of the submission bar width.
     */
    private int width;

    /**
     * When true and the statistics layout is showing, the percent label is visible.
     */
    private boolean isSetCorrectAnswer = false;
    /**
     * When true, rows show the answer-setting panel instead of the right and wrong statistics.
     */
    private boolean isSetAnswerState = false;

    /**
     * 同步课堂数据加载完成监听
     */
    private OnLoadAdapterDataDoneListener mLoadDataDoneListener;

    /**
     * 是否是同步课堂数据加载
     */
    private boolean mIsSynState = false;

    /**
     * 已绑定的条目个数
     */
    private int count = 0;

    /**
     * Registers all four column values against one layout, so each column type an item can report
     * has a layout to inflate.
     */
    public SynCompletionCheckAdapter(List<CompletionSingle> data, Context context) {
        super(data);
        this.mContext = context;
        addItemType(COLUMN_ONE, R.layout.completion_topic_view_item_layout);
        addItemType(COLUMN_TWO, R.layout.completion_topic_view_item_layout);
        addItemType(COLUMN_THREE, R.layout.completion_topic_view_item_layout);
        addItemType(COLUMN_FOUR, R.layout.completion_topic_view_item_layout);
    }

    /**
     * Only stores the value and triggers no rebind, so rows already on screen keep their old
     * display until the list is refreshed.
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Returns the width computed for whichever item was bound last, so it reflects that item's
     * column type and is 0 before any bind.
     */
    public int getWidth() {
        return width;
    }

    /**
     * Unlike setSetAnswerState, this does not call notifyDataSetChanged, so the change shows only
     * on a later rebind.
     */
    public void setSetCorrectAnswer(boolean setCorrectAnswer) {
        isSetCorrectAnswer = setCorrectAnswer;
    }

    public void setSetAnswerState(boolean setAnswerState) {
        isSetAnswerState = setAnswerState;
        notifyDataSetChanged();
    }

    /**
     * Registering a listener switches on bind counting in convert, and nothing in this class
     * switches it back off.
     */
    public void setLoadDataDoneListener(OnLoadAdapterDataDoneListener loadDataDoneListener) {
        this.mIsSynState = true;
        this.mLoadDataDoneListener = loadDataDoneListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompletionSingle item) {
        // Picks the answer area width from the column type: 190, 266, 423 or 889 dp for four,
        // three, two or one columns; a view type outside 1 to 4 leaves width at the previous
        // bind's value.
        switch (helper.getItemViewType()) {
            case COLUMN_FOUR:
                width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(190);
                break;
            case COLUMN_THREE:
                width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(266);
                break;
            case COLUMN_TWO:
                width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(423);
                break;
            case COLUMN_ONE:
                width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(889);
                break;
        }

        // Every size is rewritten on each bind, in px converted from dp, so a recycled holder ends
        // up with the same layout whichever item it showed before.
        LinearLayout mRootView = helper.getView(R.id.completion_topic_item_rl);
        ViewGroup.LayoutParams layoutParams = mRootView.getLayoutParams();
        layoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(100);
        mRootView.setLayoutParams(layoutParams);

        AdaptationTextView completion_topic_index_tv = helper.getView(R.id.completion_topic_index_tv);
        // This cast relies on the index text sitting inside a LinearLayout; the fixed 30 dp width
        // keeps the answer areas of all rows lined up.
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) completion_topic_index_tv.getLayoutParams();
        rootLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(30);
        completion_topic_index_tv.setLayoutParams(rootLayoutParams);
        completion_topic_index_tv.setLineSpacing(0, 1f);
        completion_topic_index_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        RelativeLayout answer_rl = helper.getView(R.id.answer_rl);
        LinearLayout.LayoutParams answer_rlLayoutParams = (LinearLayout.LayoutParams) answer_rl.getLayoutParams();
        answer_rlLayoutParams.width = width;
        answer_rl.setPadding((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(2), 0, 0, 0);
        answer_rl.setLayoutParams(answer_rlLayoutParams);

        RelativeLayout completion_answer_all = helper.getView(R.id.completion_answer_all);
        RelativeLayout.LayoutParams lyout = (RelativeLayout.LayoutParams) completion_answer_all.getLayoutParams();
        lyout.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(48);
        completion_answer_all.setLayoutParams(lyout);

        RelativeLayout checkLayout = helper.getView(R.id.rl_answer_check);
        ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) checkLayout.getLayoutParams();
        layoutParams1.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(5);
        layoutParams1.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(5);
        checkLayout.setLayoutParams(layoutParams1);


        TextView completion_submit_num_tv = helper.getView(R.id.completion_submit_num_tv);

        TextView completion_correct_num = helper.getView(R.id.completion_correct_num);
        RelativeLayout.LayoutParams completion_correct_numLayoutParams = (RelativeLayout.LayoutParams) completion_correct_num.getLayoutParams();
        completion_correct_numLayoutParams.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(5);
        completion_correct_numLayoutParams.topMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(2);
        completion_correct_num.setLayoutParams(completion_correct_numLayoutParams);
        completion_correct_num.setLineSpacing(0, 1f);
        completion_correct_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TextView completion_correct_num_tv = helper.getView(R.id.completion_correct_num_tv);

        TextView completion_answer_tea = helper.getView(R.id.completion_answer_tea);
        RelativeLayout.LayoutParams completion_answer_teaLayoutParams = (RelativeLayout.LayoutParams) completion_answer_tea.getLayoutParams();
        completion_answer_teaLayoutParams.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(5);
        completion_answer_teaLayoutParams.topMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(2);
        completion_answer_tea.setLayoutParams(completion_answer_teaLayoutParams);
        completion_answer_tea.setLineSpacing(0, 1f);
        completion_answer_tea.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        TextView completion_answer_input_tv = helper.getView(R.id.completion_answer_input_tv);
        // The index gets a trailing period, so index 3 shows as "3.".
        completion_topic_index_tv.setText(item.getIndex() + ".");

        if (mType == 1) {
            // An empty or null student answer shows the fixed placeholder text in light gray
            // instead of blank text.
            if (TextUtils.isEmpty(item.getStuAnswer())) {
                completion_answer_input_tv.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                completion_answer_input_tv.setText("无答案");
            } else {
                completion_answer_input_tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                completion_answer_input_tv.setText(item.getStuAnswer());
            }

            RelativeLayout rl_answer_set = helper.getView(R.id.rl_answer_set);
            // With more than one accepted answer, two labels show the count; with zero or one
            // answer they become INVISIBLE, which keeps their space so row layouts stay the same.
            int size = item.getRightAnswer().size();
            if (size > 1) {
                completion_correct_num.setVisibility(View.VISIBLE);
                completion_correct_num.setText(size + "个答案");
                completion_correct_num_tv.setVisibility(View.VISIBLE);
                completion_correct_num_tv.setText(String.valueOf(size));
            } else {
                completion_correct_num.setVisibility(View.INVISIBLE);
                completion_correct_num_tv.setVisibility(View.INVISIBLE);
            }

            // The answer-setting state hides the percent label and the statistics block and shows
            // the setting panel; the statistics views keep whatever texts and sizes they last had.
            if (isSetAnswerState) {
                completion_submit_num_tv.setVisibility(View.INVISIBLE);
                rl_answer_set.setVisibility(View.VISIBLE);
                checkLayout.setVisibility(View.INVISIBLE);
            } else {
                checkLayout.setVisibility(View.VISIBLE);
                rl_answer_set.setVisibility(View.INVISIBLE);
                ImageView ivRight = helper.getView(R.id.ivRight);
                LinearLayout.LayoutParams rightlayoutParams = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
                rightlayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
                rightlayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
                rightlayoutParams.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
                ivRight.setLayoutParams(rightlayoutParams);

                AdaptationTextView txt_right_num = helper.getView(R.id.txt_right_num);
                LinearLayout.LayoutParams textlayoutParams = (LinearLayout.LayoutParams) txt_right_num.getLayoutParams();
                textlayoutParams.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(6);
                txt_right_num.setLayoutParams(textlayoutParams);
                txt_right_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                /*错题*/
                ImageView ivWrong = helper.getView(R.id.ivWrong);
                LinearLayout.LayoutParams wronglayoutParams = (LinearLayout.LayoutParams) ivRight.getLayoutParams();
                wronglayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
                wronglayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
                wronglayoutParams.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
                ivWrong.setLayoutParams(wronglayoutParams);

                TextView txt_wrong_num = helper.getView(R.id.txt_wrong_num);
                LinearLayout.LayoutParams wrongTxtlayoutParams = (LinearLayout.LayoutParams) txt_wrong_num.getLayoutParams();
                wrongTxtlayoutParams.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(6);
                txt_wrong_num.setLayoutParams(wrongTxtlayoutParams);
                txt_wrong_num.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

                TextView completion_answer_submit = helper.getView(R.id.completion_answer_submit);
                ViewGroup.MarginLayoutParams studentLayoutParams = (ViewGroup.MarginLayoutParams) completion_answer_submit.getLayoutParams();
                studentLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(100);
                studentLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(41);
                completion_answer_submit.setLayoutParams(studentLayoutParams);

                // The percent label is shown as a whole number followed by "%", so a percent of 37
                // displays "37%".
                if (isSetCorrectAnswer) {
                    completion_submit_num_tv.setVisibility(View.VISIBLE);
                    completion_submit_num_tv.setText(((int) item.getPercent() + "%"));
                } else {
                    completion_submit_num_tv.setVisibility(View.INVISIBLE);
                }

                // The bar width is the answer area scaled by the percent using integer division: a
                // width of 846 and a percent of 37 give 846*37/100 = 313 (truncated from 313.02),
                // and 0 percent gives a zero-width bar.
                int widthSubmit = (width * item.getPercent()) / 100;
                completion_answer_submit.getLayoutParams().width = widthSubmit;

                // With no student answer, both answer texts show the placeholder, the right label
                // shows the submission count followed by a fixed suffix, and both icons and the
                // wrong count are hidden.
                if (TextUtils.isEmpty(item.getStuAnswer())) {
                    completion_answer_tea.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                    completion_answer_tea.setText("无答案");

                    completion_answer_input_tv.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                    completion_answer_input_tv.setText("无答案");

                    txt_right_num.setText(item.getCount() + "上交");
                    txt_right_num.setTextColor(Utils.getColor(R.color.color_999999));
                    ivRight.setVisibility(View.GONE);
                    // The 10 dp left padding takes the place of the right icon, which is gone.
                    txt_right_num.setPadding((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(10), 0, 0, 0);

                    // A percent above 90 uses the full gray drawable and anything else uses the
                    // half variant: 90 picks the half one and 91 the full one.
                    completion_answer_submit.setBackground(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), item.getPercent() > 90 ? R.drawable.shape_corner_gray : R.drawable.shape_corner_gray_half, null));

                    txt_wrong_num.setVisibility(View.GONE);
                    ivWrong.setVisibility(View.GONE);
                } else {
                    completion_answer_tea.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    completion_answer_tea.setText(item.getStuAnswer());

                    completion_answer_input_tv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    completion_answer_input_tv.setText(item.getStuAnswer());

                    // With at least one submission, the right count is shown with its icon and the
                    // wrong count is derived; with none, the row falls back to the same gray
                    // submission-count display used for an empty answer.
                    if (item.getCount() > 0) {
                        txt_right_num.setText("" + item.getRightCount());
                        txt_right_num.setTextColor(Utils.getColor(R.color.color_process_txt));
                        ivRight.setVisibility(View.VISIBLE);
                        // Padding is reset to 0 because a recycled holder may still carry the 10
                        // dp padding set by the other branches.
                        txt_right_num.setPadding(0, 0, 0, 0);

                        completion_answer_submit.setBackground(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), item.getPercent() > 90 ? R.drawable.shape_corner_green_stroke : R.drawable.shape_corner_green_stroke_half, null));

                        txt_wrong_num.setVisibility(View.VISIBLE);
                        ivWrong.setVisibility(View.VISIBLE);
                        // The wrong count is submissions minus correct ones: 5 submitted and 5
                        // right gives 0, which grays both the icon and the number, while 5 and 3
                        // gives 2 in red.
                        int wrongCount = item.getCount() - item.getRightCount();
                        if (wrongCount == 0) {
                            txt_wrong_num.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                            ivWrong.setImageResource(R.drawable.wrong_answer_gray);
                        } else {
                            ivWrong.setImageResource(R.drawable.wrong_answer);
                            txt_wrong_num.setTextColor(mContext.getResources().getColor(R.color.color_DB1212));
                        }
                        txt_wrong_num.setText("" + wrongCount);
                    } else {
                        txt_right_num.setText(item.getCount() + "上交");
                        txt_right_num.setTextColor(Utils.getColor(R.color.color_999999));
                        ivRight.setVisibility(View.GONE);
                        txt_right_num.setPadding((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(10), 0, 0, 0);

                        completion_answer_submit.setBackground(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), item.getPercent() > 90 ? R.drawable.shape_corner_gray : R.drawable.shape_corner_gray_half, null));

                        txt_wrong_num.setVisibility(View.GONE);
                        ivWrong.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // In the plain display, both answer texts show the student answer in gray, with no
            // placeholder for an empty answer, and the percent label is hidden; other views keep
            // the visibility set by the layout or by a previous bind.
            completion_answer_tea.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            completion_answer_tea.setText(item.getStuAnswer());

            completion_answer_input_tv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            completion_answer_input_tv.setText(item.getStuAnswer());

            completion_submit_num_tv.setVisibility(View.INVISIBLE);

        }
        /**所有条目绑定完成后，通知加载结束*/
        if (mIsSynState) {
            // Counts this bind, so with a 4-item list the 4th bind resets the counter and fires
            // onLoadDone. Rebinds caused by scrolling or notifyDataSetChanged also count, so a
            // later round of binds reports again once it reaches the item count.
            count++;
            if (count >= mData.size()) {
                if (mLoadDataDoneListener != null) {
                    count = 0;
                    mLoadDataDoneListener.onLoadDone();
                }
            }
        }

    }

    float scale = 1.0f;

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Scales the group itself, then walks its children depth-first and recurses into nested
     * groups; the (View) cast makes the first call use the single-view overload instead of calling
     * this method again without end.
     */
    public void adjustSize(ViewGroup group, float scale) {
        adjustSize((View) group, scale);
        for (int i = 0; i < group.getChildCount(); i++) {

            View view = group.getChildAt(i);
            if (view instanceof ViewGroup) {
                adjustSize(((ViewGroup) view), scale);
            } else {
                adjustSize(view, scale);
            }
        }
    }

    /**
     * Multiplies explicit sizes, margins and padding by scale, truncating each result to int: a
     * width of 200 at scale 0.75 becomes 150. Only positive widths and heights are scaled, so 0,
     * MATCH_PARENT and WRAP_CONTENT (the last two are negative constants) stay as they are. The
     * view's layout params must be MarginLayoutParams.
     */
    public void adjustSize(View view, float scale) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (layoutParams.width > 0)
            layoutParams.width = (int) (layoutParams.width * scale);
        if (layoutParams.height > 0)
            layoutParams.height = (int) (layoutParams.height * scale);

        layoutParams.topMargin = (int) (layoutParams.topMargin * scale);
        layoutParams.bottomMargin = (int) (layoutParams.bottomMargin * scale);
        layoutParams.leftMargin = (int) (layoutParams.leftMargin * scale);
        layoutParams.rightMargin = (int) (layoutParams.rightMargin * scale);

        view.setPadding((int) (view.getPaddingLeft() * scale),
                (int) (view.getPaddingTop() * scale),
                (int) (view.getPaddingRight() * scale),
                (int) (view.getPaddingBottom() * scale));

        // Setting the params back after editing them makes the view request a new layout using the
        // scaled values.
        view.setLayoutParams(layoutParams);
    }

}

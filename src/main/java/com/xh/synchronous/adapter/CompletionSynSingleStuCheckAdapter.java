/*
 * Binds fill-in-the-blank rows showing one student's answers, using one of four row layouts chosen
 * by view type. convert forces fixed sizes, paddings and text sizes on each row, then fills in the
 * question number and the answer in one of two modes chosen by isSetAnswerState. One mode is a
 * statistics-style view with placeholder text. The other is a marking view that colours wrong
 * answers red and shows the right-answer count only when isSetCorrectAnswer is on. The percentage
 * view is always hidden, and once a load-done listener is set, convert counts bind calls and fires
 * the listener whenever the count reaches the data size.
 */
package com.xh.synchronous.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.synchronous.manager.OnLoadAdapterDataDoneListener;
import com.xh.comm.weiget.MixedTextViewGroup;
import com.xh.sync_module.R;
import com.xh.tea.completion.bean.responsebean.CompletionSingle;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.List;

/**
 * @desc：填空单个学生信息展示
 * @package：com.xh.synchronous.adapter
 */
public class CompletionSynSingleStuCheckAdapter extends BaseMultiItemQuickAdapter<CompletionSingle, BaseViewHolder> {

    /**
     * View-type keys. The constructor maps each key to its own row layout, and convert uses the
     * same keys to pick widths.
     */
    public final static int COLUMN_ONE = 1;
    public final static int COLUMN_TWO = 2;
    public final static int COLUMN_THREE = 3;
    public final static int COLUMN_FOUR = 4;


    //是否设置正确答案
    private boolean isSetCorrectAnswer = false;
    //是否设置答题状态,默认为学生作答展示
    private boolean isSetAnswerState = false;

    private OnLoadAdapterDataDoneListener mLoadDataDoneListener;

    // 是否是同步状态
    private boolean mIsSynState = false;
    /**
     * Number of bind calls since the last onLoadDone. It is only advanced while mIsSynState is
     * true.
     */
    private int count = 0;

    /**
     * Package-visible. convert writes it from the bound row's type, and getWidth reads it.
     */
    int width;
    /**
     * Returns the width from the latest convert call, or 0 before any row is bound.
     */
    public int getWidth(){
        return width;
    }

    public CompletionSynSingleStuCheckAdapter(List<CompletionSingle> data, Context context) {
        super(data);
        // mContext is not declared in this class, so this assigns the field inherited from the
        // base adapter.
        this.mContext = context;
        addItemType(COLUMN_ONE, R.layout.completion_syn_topic_view_item_one_layout);
        addItemType(COLUMN_TWO, R.layout.completion_syn_topic_view_item_two_layout);
        addItemType(COLUMN_THREE, R.layout.completion_syn_topic_view_item_three_layout);
        addItemType(COLUMN_FOUR, R.layout.completion_syn_topic_view_item_four_layout);
    }

    /**
     * 设置显示答题状态
     * true:显示教师统计
     * false:学生作答展示，默认显示
     *
     * @param isSetAnswerState
     */
    public void setSetAnswerState(boolean isSetAnswerState) {
        this.isSetAnswerState = isSetAnswerState;
        // Rebinds every row so the new mode also applies to rows already on screen.
        notifyDataSetChanged();
    }

    /**
     * 设置同步回调标志
     *
     * @param mLoadDataDoneListener
     */
    public void setLoadDataDoneListener(OnLoadAdapterDataDoneListener mLoadDataDoneListener) {
        // Turns on bind counting in convert; no call in this class turns it off again.
        mIsSynState = true;
        this.mLoadDataDoneListener = mLoadDataDoneListener;
    }

    /**
     * 设置是否需要显示正确答案
     *
     * @param isSetCorrectAnswer true需要显示正确答案
     */
    public void setSetCorrectAnswer(boolean isSetCorrectAnswer) {
        // This does not refresh the list, so the change shows only on the next bind.
        this.isSetCorrectAnswer = isSetCorrectAnswer;
    }

    public boolean isSetCorrectAnswer() {
        return isSetCorrectAnswer;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompletionSingle item) {
        // Row width comes from a dimension resource plus 10 px, while the answer area below uses
        // dpSpToPxForcePrecision on the same dp figure. For example, a COLUMN_TWO row gets dp_423
        // plus 10 as its width and 423 dp for its answer area.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case COLUMN_ONE:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_889) + 10;
                break;
            case COLUMN_TWO:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_423) + 10;
                break;
            case COLUMN_THREE:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_266) + 10;
                break;
            case COLUMN_FOUR:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_190) + 10;
                break;
            // Any other type falls back to the COLUMN_FOUR width, but the answer-area switch below
            // leaves that view's width unchanged.
            default:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_190) + 10;
                break;
        }


        //校正各布局间距、宽高，适配不同分辨率设备
        //题目位置布局
        RelativeLayout layout = (RelativeLayout) helper.getView(R.id.completion_topic_item_rl);
        ViewGroup.LayoutParams layoutParam = layout.getLayoutParams();
        layoutParam.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(90);
        layout.setPadding(0, 0, 0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(8));
        layout.setLayoutParams(layoutParam);

        //题目序号
        AdaptationTextView completionTopicIndexTv = (AdaptationTextView) helper.getView(R.id.completion_topic_index_tv);
        RelativeLayout.LayoutParams indexLayoutParam = (RelativeLayout.LayoutParams) completionTopicIndexTv.getLayoutParams();
        indexLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(30);
        indexLayoutParam.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(50);
        indexLayoutParam.setMargins(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(4), 0, 0);
        completionTopicIndexTv.setLayoutParams(indexLayoutParam);
        completionTopicIndexTv.setPadding(0, 0, 0, 0);
        completionTopicIndexTv.setLineSpacing(0.0f, 1.0f);
        completionTopicIndexTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        //答案
        RelativeLayout answerLayout = (RelativeLayout) helper.getView(R.id.answer_rl);
        RelativeLayout.LayoutParams answerLayoutParam = (RelativeLayout.LayoutParams) answerLayout.getLayoutParams();
        switch (itemType) {
            case COLUMN_ONE:
                answerLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(889);
                break;
            case COLUMN_TWO:
                answerLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(423);
                break;
            case COLUMN_THREE:
                answerLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(266);
                break;
            case COLUMN_FOUR:
                answerLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(190);
                break;
            default:
                break;
        }
        answerLayout.setPadding((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(2), 0, 0, 0);
        answerLayout.setLayoutParams(answerLayoutParam);

        //答案内容
        AdaptationTextView completionAnswerInputTv = (AdaptationTextView) helper.getView(R.id.completion_answer_input_tv);
        RelativeLayout.LayoutParams answerTvLayoutParam = (RelativeLayout.LayoutParams) completionAnswerInputTv.getLayoutParams();
        answerTvLayoutParam.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(60);
        completionAnswerInputTv.setLayoutParams(answerTvLayoutParam);
        completionAnswerInputTv.setPadding(0, 0, 0, 0);
        completionAnswerInputTv.setLineSpacing(0.0f, 1.0f);
        completionAnswerInputTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);

        //答案下划线
        View lineTv = helper.getView(R.id.completion_answer_under_line_tv);
        RelativeLayout.LayoutParams lineTvLayoutParam = (RelativeLayout.LayoutParams) lineTv.getLayoutParams();
        lineTvLayoutParam.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1);
        lineTvLayoutParam.bottomMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(2);

        // correctNumTv is the view with id completion_submit_num_tv and submitNumTv is the view
        // with id completion_correct_num_tv. Hiding correctNumTv on every bind keeps a recycled
        // row from showing a stale percentage.
        MixedTextViewGroup correctNumTv = (MixedTextViewGroup) helper.getView(R.id.completion_submit_num_tv);
        correctNumTv.setTextColor(R.color.color_999999);
        correctNumTv.setVisibility(View.INVISIBLE);
        MixedTextViewGroup submitNumTv = (MixedTextViewGroup) helper.getView(R.id.completion_correct_num_tv);
        submitNumTv.setTextColor(R.color.comm_btn_menu_text_color);
        //设置题目序号
        completionTopicIndexTv.setText(item.getIndex() + ".");


        //是否设置答题状态
        if (isSetAnswerState) {
            if (TextUtils.isEmpty(item.getStuAnswer())){
                completionAnswerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                completionAnswerInputTv.setText("无答案");
            }else{
                completionAnswerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                completionAnswerInputTv.setText(item.getStuAnswer());
            }
            List<String> rightAnswers = item.getRightAnswer();
            if (rightAnswers != null){
                // 正确答案数
                int rightNum = rightAnswers.size();
                if (rightNum > 1){
                    submitNumTv.setVisibility(View.VISIBLE);
                    submitNumTv.setText(R.string.choice_stu_choice_percent, String.valueOf(rightNum));
                }else{
                    submitNumTv.setVisibility(View.INVISIBLE);
                }
            }
        }else{
            // Marking mode: an empty answer shows a grey "(空)", and any other answer is coloured
            // by its result.
            if (TextUtils.isEmpty(item.getStuAnswer())) {
                completionAnswerInputTv.setText("(空)");
                completionAnswerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
            } else {
                completionAnswerInputTv.setText(item.getStuAnswer());
                // 结果为0时以红色标出
                if (item.getResult() != 0) {
                    completionAnswerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                }else if (item.getResult() == 0){
                    completionAnswerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_DB1212));
                }
            }

            List<String> rightAnswers = item.getRightAnswer();
            if (rightAnswers != null){
                // 正确答案数
                int rightNum = rightAnswers.size();
                // The count appears only when the correct-answer switch is on and there are at
                // least two right answers. For example, with isSetCorrectAnswer true and 2 answers
                // it shows "2"; with the switch false it is hidden. A null list leaves the view's
                // visibility from its previous bind.
                if (isSetCorrectAnswer && rightNum > 1){
                    submitNumTv.setVisibility(View.VISIBLE);
                    submitNumTv.setText(R.string.choice_stu_choice_percent, String.valueOf(rightNum));
                }else{
                    submitNumTv.setVisibility(View.INVISIBLE);
                }
            }
        }
        // 执行数据同步逻辑
        if (mIsSynState) {
            // This counts bind calls rather than distinct items, so rebinding while scrolling also
            // advances it. With five items, the fifth bind fires onLoadDone and restarts the
            // count. If the listener is null, the count is never reset and keeps growing.
            count++;
            if (count >= mData.size()) {
                if (mLoadDataDoneListener != null) {
                    // 重置计数
                    count = 0;
                    // 数据同步完毕
                    mLoadDataDoneListener.onLoadDone();
                }
            }
        }
    }
}

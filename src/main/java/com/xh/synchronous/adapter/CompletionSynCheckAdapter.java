/*
 * Binds fill-in-the-blank answer rows for a review grid, one row per CompletionSingle, using one
 * of four row layouts chosen by view type. convert first forces fixed sizes, paddings and text
 * sizes onto each row's views, converting dp values with TextViewAdaptationUtil. It then fills in
 * the question number, the student's answer and, optionally, the percentage and the right-answer
 * count. The answer-state and correct-answer setters change what later convert calls show. Once a
 * load-done listener is set, convert counts bind calls and fires the listener each time the count
 * reaches the data size.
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
 * @Desc: 填空主观题作答点评Adapter
 * @Package：com.xh.synchronous.adapter
 */
public class CompletionSynCheckAdapter extends BaseMultiItemQuickAdapter<CompletionSingle, BaseViewHolder> {

    /**
     * View-type keys. The constructor maps each key to its own row layout, and convert uses the
     * same keys to pick widths.
     */
    public final static int COLUMN_ONE = 1;
    public final static int COLUMN_TWO = 2;
    public final static int COLUMN_THREE = 3;
    public final static int COLUMN_FOUR = 4;

    //展示类型
    private int mType = COLUMN_ONE;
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
     * Used to resolve colours in convert. It is assigned once, in the constructor.
     */
    private Context mContext;

    /**
     * Sets the display mode that convert reads. Only COLUMN_ONE shows the placeholder text, the
     * percentage and the right-answer count; any other value takes the plain branch. No refresh is
     * triggered, so rows already on screen change only when they are rebound.
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Each COLUMN_ constant is mapped to its own layout, so an item's type decides which layout
     * its row is inflated from.
     */
    public CompletionSynCheckAdapter(List<CompletionSingle> data,Context context) {
        super(data);
        this.mContext = context;
        addItemType(COLUMN_ONE, R.layout.completion_syn_topic_view_item_one_layout);
        addItemType(COLUMN_TWO, R.layout.completion_syn_topic_view_item_two_layout);
        addItemType(COLUMN_THREE, R.layout.completion_syn_topic_view_item_three_layout);
        addItemType(COLUMN_FOUR, R.layout.completion_syn_topic_view_item_four_layout);
    }

    //每个条目宽度
    private int width;
    /**
     * Returns the width set by the most recent convert call. It reflects the type of the last
     * bound row and is 0 before any row is bound.
     */
    public int getWidth(){
        return width;
    }

    /**
     * 设置是否需要显示正确答案
     *
     * @param isSetCorrectAnswer true需要显示正确答案
     */
    public void setSetCorrectAnswer(boolean isSetCorrectAnswer) {
        // Unlike setSetAnswerState, this does not refresh the list, so the change shows only on
        // the next bind.
        this.isSetCorrectAnswer = isSetCorrectAnswer;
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
        // Rebinds every row so the new state also applies to rows already on screen.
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

    @Override
    protected void convert(BaseViewHolder helper, CompletionSingle item) {
        // The holder's view type, not mType, decides sizes. For example, a COLUMN_THREE row
        // records width from 196 dp, while its answer area below is set to 206 dp.
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case COLUMN_ONE:
                width = (int)TextViewAdaptationUtil.dpSpToPxForcePrecision(680);
                break;
            case COLUMN_TWO:
                width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(317);
                break;
            case COLUMN_THREE:
                width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(196);
                break;
            case COLUMN_FOUR:
                width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(136);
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
        RelativeLayout.LayoutParams indexLayoutParam = (RelativeLayout.LayoutParams)completionTopicIndexTv.getLayoutParams();
        indexLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(30);
        indexLayoutParam.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(50);
        indexLayoutParam.setMargins(0, (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(4), 0, 0);
        completionTopicIndexTv.setLayoutParams(indexLayoutParam);
        completionTopicIndexTv.setPadding(0, 0, 0, 0);
        completionTopicIndexTv.setLineSpacing(0.0f, 1.0f);
        completionTopicIndexTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

        //答案
        RelativeLayout answerLayout = (RelativeLayout)helper.getView(R.id.answer_rl);
        RelativeLayout.LayoutParams answerLayoutParam = (RelativeLayout.LayoutParams)answerLayout.getLayoutParams();
        switch (itemType) {
            case COLUMN_ONE:
                answerLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(680);
                break;
            case COLUMN_TWO:
                answerLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(332);
                break;
            case COLUMN_THREE:
                answerLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(206);
                break;
            case COLUMN_FOUR:
                answerLayoutParam.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(136);
                break;
        }
        answerLayout.setPadding((int) TextViewAdaptationUtil.dpSpToPxForcePrecision(2), 0, 0, 0);
        answerLayout.setLayoutParams(answerLayoutParam);

        //答案内容
        AdaptationTextView completionAnswerInputTv = (AdaptationTextView) helper.getView(R.id.completion_answer_input_tv);
        RelativeLayout.LayoutParams answerTvLayoutParam = (RelativeLayout.LayoutParams)completionAnswerInputTv.getLayoutParams();
        answerTvLayoutParam.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(60);
        completionAnswerInputTv.setLayoutParams(answerTvLayoutParam);
        completionAnswerInputTv.setPadding(0, 0, 0, 0);
        completionAnswerInputTv.setLineSpacing(0.0f, 1.0f);
        completionAnswerInputTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);

        //答案下划线
        View lineTv = helper.getView(R.id.completion_answer_under_line_tv);
        RelativeLayout.LayoutParams lineTvLayoutParam = (RelativeLayout.LayoutParams)lineTv.getLayoutParams();
        lineTvLayoutParam.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(1);
        lineTvLayoutParam.bottomMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(2);

        // correctNumTv is the view with id completion_submit_num_tv and shows the percentage.
        // submitNumTv is the view with id completion_correct_num_tv and shows the right-answer
        // count.
        MixedTextViewGroup correctNumTv = (MixedTextViewGroup) helper.getView(R.id.completion_submit_num_tv);
        correctNumTv.setTextColor(R.color.color_999999);
        MixedTextViewGroup submitNumTv = (MixedTextViewGroup) helper.getView(R.id.completion_correct_num_tv);
        submitNumTv.setTextColor(R.color.comm_btn_menu_text_color);
        //设置题目序号
        completionTopicIndexTv.setText(item.getIndex() + ".");

        // mType, not the row's view type, chooses the content. Outside COLUMN_ONE, an empty answer
        // is shown as blank text and the percentage is hidden.
        if (mType == COLUMN_ONE) {
            if (TextUtils.isEmpty(item.getStuAnswer())){
                completionAnswerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                completionAnswerInputTv.setText("无答案");
            }else{
                completionAnswerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                completionAnswerInputTv.setText(item.getStuAnswer());
            }

            //是否设置答题状态
            if (isSetAnswerState) {
                // In answer-state mode the percentage is always hidden, whatever
                // isSetCorrectAnswer holds.
                correctNumTv.setVisibility(View.INVISIBLE);
            } else {
                //开关打开时才显示正确率
                if (isSetCorrectAnswer){
                    correctNumTv.setVisibility(View.VISIBLE);
                    // The cast binds before the concatenation, so if getPercent returns a fraction
                    // it is truncated; for example, 66.7 becomes "66%".
                    String percentNum =  String.valueOf((int) item.getPercent() + "%");
                    correctNumTv.setText(R.string.choice_stu_choice_percent, percentNum);
                }else{
                    correctNumTv.setVisibility(View.INVISIBLE);
                }
            }

            // With one right answer or none, the count view is hidden. With two or more, the count
            // is shown; for example, three answers give "3". With a null list, the view keeps
            // whatever visibility it had from its previous bind.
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

        } else {
            // There is no placeholder in this branch, so an empty or null answer leaves the text
            // blank. submitNumTv's visibility is not touched here.
            completionAnswerInputTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            completionAnswerInputTv.setText(item.getStuAnswer());
            correctNumTv.setVisibility(View.INVISIBLE);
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

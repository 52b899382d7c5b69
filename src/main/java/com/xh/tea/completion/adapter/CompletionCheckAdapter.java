/*
 * Binds each CompletionSingle to one of four row layouts and fills in its index, the answer text
 * and, in single-column mode, either an answer-setting panel or a result panel. The result panel
 * has a correct-rate bar and right/wrong counts. The item's view type picks the layout and the
 * bar's full width, while mType, set separately through setType, picks which fields are filled.
 * The flags isSetAnswerState and isSetCorrectAnswer steer each bind. Once a load listener is
 * installed, every convert call is counted, and the listener fires when the count reaches the item
 * count.
 */
package com.xh.tea.completion.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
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

import java.util.List;

public class CompletionCheckAdapter extends BaseMultiItemQuickAdapter<CompletionSingle, BaseViewHolder> {

    /**
     * View-type keys, each tied to a row layout in the constructor; COLUMN_ONE doubles as the
     * mType value that enables the detailed branch in convert.
     */
    public static final int COLUMN_ONE = 1;
    public static final int COLUMN_TWO = 2;
    public static final int COLUMN_THREE = 3;
    public static final int COLUMN_FOUR = 4;
    private Context mContext;
    /**
     * Any value other than COLUMN_ONE sends convert to the plain branch that only shows the
     * student's answer in grey.
     */
    private int mType = COLUMN_ONE;
    /**
     * Full bar width in pixels, recomputed on every bind from that row's view type, so getWidth
     * reports the value of the most recently bound row and 0 before any bind.
     */
    private int width;
    private boolean isSetCorrectAnswer = false;

    private boolean isSetAnswerState = false;
    private boolean mIsSynState = false;
    private OnLoadAdapterDataDoneListener mLoadDataDoneListener;

    /**
     * Number of convert calls since the listener last fired; only advanced while mIsSynState is
     * true.
     */
    private int count = 0;

    public CompletionCheckAdapter(List<CompletionSingle> data, Context context) {
        super(data);
        mContext = context;
        // BaseMultiItemQuickAdapter takes each row's view type from the item itself, so every
        // CompletionSingle must report one of these four keys to get a layout.
        addItemType(COLUMN_ONE, R.layout.completion_topic_view_item_one_layout);
        addItemType(COLUMN_TWO, R.layout.completion_topic_view_item_two_layout);
        addItemType(COLUMN_THREE, R.layout.completion_topic_view_item_three_layout);
        addItemType(COLUMN_FOUR, R.layout.completion_topic_view_item_four_layout);
    }

    public void setType(int type) {
        this.mType = type;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Only stores the flag; rows pick it up on their next bind, unlike setSetAnswerState, which
     * redraws at once.
     */
    public void setSetCorrectAnswer(boolean setCorrectAnswer) {
        isSetCorrectAnswer = setCorrectAnswer;
    }

    /**
     * Redraws all rows so every row switches between the answer-setting and result panels
     * together.
     */
    public void setSetAnswerState(boolean setAnswerState) {
        isSetAnswerState = setAnswerState;
        notifyDataSetChanged();
    }

    /**
     * Installing a listener also turns counting on, and nothing here turns it off again.
     */
    public void setLoadDataDoneListener(OnLoadAdapterDataDoneListener loadDataDoneListener) {
        mIsSynState = true;
        mLoadDataDoneListener = loadDataDoneListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CompletionSingle item) {
        switch (helper.getItemViewType()) {
            case COLUMN_ONE:
                // getDimension returns pixels as a float, and the cast truncates; a view type
                // outside 1–4 leaves width at the previous row's value.
                width = (int) mContext.getResources().getDimension(R.dimen.dp_889);
                break;
            case COLUMN_TWO:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_423);
                break;
            case COLUMN_THREE:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_266);
                break;
            case COLUMN_FOUR:
                width = (int) mContext.getResources().getDimension(R.dimen.dp_190);
                break;
        }

        TextView index = helper.getView(R.id.completion_topic_index_tv);
        final TextView totalStudent = helper.getView(R.id.completion_submit_num_tv);
        TextView answerTip = helper.getView(R.id.completion_correct_num);
        TextView answerNum = helper.getView(R.id.completion_correct_num_tv);
        TextView answer = helper.getView(R.id.completion_answer_tea);
        TextView stuAnswer = helper.getView(R.id.completion_answer_input_tv);

        // An index of 3 shows as "3.".
        index.setText(String.valueOf(item.getIndex()) + ".");
        if (mType == COLUMN_ONE) {
            // Null or empty answers show the grey placeholder text instead.
            if (TextUtils.isEmpty(item.getStuAnswer())) {
                stuAnswer.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                stuAnswer.setText("无答案");
            } else {
                stuAnswer.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                stuAnswer.setText(item.getStuAnswer());
            }
            RelativeLayout answerSet = helper.getView(R.id.rl_answer_set);
            RelativeLayout answerCheck = helper.getView(R.id.rl_answer_check);
            // getRightAnswer must not be null here; the badge appears only for more than one
            // accepted answer, e.g. 3 answers show "3个答案" and "3".
            int anSize = item.getRightAnswer().size();
            if (anSize > 1) {
                answerTip.setVisibility(View.VISIBLE);
                answerTip.setText(String.valueOf(anSize) + "个答案");
                answerNum.setVisibility(View.VISIBLE);
                answerNum.setText(String.valueOf(anSize));
            } else {
                answerTip.setVisibility(View.INVISIBLE);
                answerNum.setVisibility(View.INVISIBLE);
            }

            // In answer-setting mode the percentage text and the result panel are hidden.
            if (isSetAnswerState) {
                totalStudent.setVisibility(View.INVISIBLE);
                answerSet.setVisibility(View.VISIBLE);
                answerCheck.setVisibility(View.INVISIBLE);
            } else {
                answerCheck.setVisibility(View.VISIBLE);
                answerSet.setVisibility(View.INVISIBLE);
                final TextView rightNum = helper.getView(R.id.txt_right_num);
                final TextView wrongNum = helper.getView(R.id.txt_wrong_num);
                TextView correctRate = helper.getView(R.id.completion_answer_submit);
                if (isSetCorrectAnswer) {
                    totalStudent.setVisibility(View.VISIBLE);
                    // With a percent of 75 this shows "75%".
                    totalStudent.setText(String.valueOf((int) item.getPercent() + "%"));
                } else {
                    totalStudent.setVisibility(View.INVISIBLE);
                }
                // Multiplying before dividing keeps integer precision: width 423 and percent 60
                // give 423*60/100 = 25380/100 = 253 px, with the remainder dropped.
                int rightWidth = width * item.getPercent() / 100;
                correctRate.getLayoutParams().width = rightWidth;
                // With no student answer, both text fields show the placeholder, the right count
                // becomes plain "N上交" text with no icon, and the wrong count is hidden.
                if (TextUtils.isEmpty(item.getStuAnswer())) {
                    answer.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                    answer.setText("无答案");
                    stuAnswer.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                    stuAnswer.setText("无答案");
                    rightNum.setText(item.getCount() + "上交");
                    rightNum.setTextColor(Utils.getColor(R.color.color_999999));
                    rightNum.setCompoundDrawables(null, null, null, null);
                    // A percent above 90 selects the fully rounded shape; 90 or below uses the
                    // half variant, loaded from the current activity's resources.
                    correctRate.setBackground(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), item.getPercent() > 90 ? R.drawable.shape_corner_gray : R.drawable.shape_corner_gray_half, null));
                    wrongNum.setVisibility(View.GONE);
                } else {
                    answer.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    answer.setText(item.getStuAnswer());
                    stuAnswer.setTextColor(mContext.getResources().getColor(R.color.color_333333));
                    stuAnswer.setText(item.getStuAnswer());
                    // Once at least one submission exists, the right count gets its icon, and the
                    // wrong count is derived as count minus rightCount.
                    if (item.getCount() > 0) {
                        rightNum.setText(item.getRightCount() + "");
                        rightNum.setTextColor(Utils.getColor(R.color.color_process_txt));
                        Drawable rightDrawable = ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), R.drawable.right_answer, null);
                        rightNum.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
                        // setCompoundDrawablePadding takes pixels, so the gap is 6 px at any
                        // density.
                        rightNum.setCompoundDrawablePadding(6);
                        correctRate.setBackground(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), item.getPercent() > 90 ? R.drawable.shape_corner_green_stroke : R.drawable.shape_corner_green_stroke_half, null));
                        wrongNum.setVisibility(View.VISIBLE);
                        // E.g. 30 submissions with 24 right give 6, shown in red; 0 switches to
                        // the grey icon and grey text.
                        int wrong = item.getCount() - item.getRightCount();
                        if (wrong == 0) {
                            Drawable wrongDrawable = ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), R.drawable.wrong_answer_gray, null);
                            wrongNum.setTextColor(mContext.getResources().getColor(R.color.color_C4C4C4));
                            // setCompoundDrawables draws nothing unless bounds are set first,
                            // unlike the WithIntrinsicBounds call used for the right icon.
                            wrongDrawable.setBounds(0, 0, wrongDrawable.getMinimumWidth(), wrongDrawable.getMinimumHeight());
                            wrongNum.setCompoundDrawables(wrongDrawable, null, null, null);
                        } else {
                            Drawable wrongDrawable = ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), R.drawable.wrong_answer, null);
                            wrongDrawable.setBounds(0, 0, wrongDrawable.getMinimumWidth(), wrongDrawable.getMinimumHeight());
                            wrongNum.setTextColor(mContext.getResources().getColor(R.color.color_DB1212));
                            wrongNum.setCompoundDrawables(wrongDrawable, null, null, null);
                        }
                        wrongNum.setText(wrong + "");
                    } else {
                        // Zero submissions fall back to the same grey text and shape used when
                        // there is no answer.
                        rightNum.setText(item.getCount() + "上交");
                        rightNum.setTextColor(Utils.getColor(R.color.color_999999));
                        rightNum.setCompoundDrawables(null, null, null, null);
                        correctRate.setBackground(ResourcesCompat.getDrawable(AppManager.getAppManager().currentActivity().getResources(), item.getPercent() > 90 ? R.drawable.shape_corner_gray : R.drawable.shape_corner_gray_half, null));
                        wrongNum.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Multi-column mode shows only the student's answer in grey and hides the percentage.
            answer.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            answer.setText(item.getStuAnswer());
            stuAnswer.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            stuAnswer.setText(item.getStuAnswer());
            totalStudent.setVisibility(View.INVISIBLE);
        }
        // Each convert call counts, including rebinds of rows scrolled back into view, so the
        // listener fires after as many binds as mData has items, not necessarily after each item
        // once; the count then restarts at 0.
        if (mIsSynState) {
            ++count;
            if (count >= mData.size()) {
                if (null != mLoadDataDoneListener) {
                    count = 0;
                    mLoadDataDoneListener.onLoadDone();
                }
            }
        }
    }

}

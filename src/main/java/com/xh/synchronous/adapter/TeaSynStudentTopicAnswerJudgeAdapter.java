/*
 * Binds each true/false question row in a teacher view using BaseQuickAdapter. Each row shows the
 * topic index, two answer icons driven by the item's first and second options, optional per-option
 * counts and a left-side mark. convert first forces fixed pixel sizes converted from dp values. It
 * then reads the two options' status codes and the item's set-answer list, and chooses visibility,
 * selection and backgrounds from the adapter-wide type and isSetAnswerState fields. A final step
 * sets clickability and the enabled or non-enabled icon selectors. Both fields are shared by every
 * row, so changing them changes how all rows render on their next bind.
 */
package com.xh.synchronous.adapter;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.customview.CustomTextView;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.List;

/**
 * 判断题
 */
public class TeaSynStudentTopicAnswerJudgeAdapter extends BaseQuickAdapter<TeaStudentTopicAnswerInfo, BaseViewHolder> {
    /**
     * Chooses the branch in convert: 1 shows per-option counts and the not-corrected label, 2
     * hides them and shows selection and marking backgrounds. Any other value skips the switch,
     * leaving only the sizing and the final icon and clickability step.
     */
    private int type = 1;
    /**
     * 设置答案还是批改状态
     */
    private boolean isSetAnswerState = false;

    /**
     * Stores the flag without notifying the adapter and returns this for chaining, so it only
     * takes effect on rows bound afterwards, typically during setup before data is shown.
     */
    public TeaSynStudentTopicAnswerJudgeAdapter setSetAnswer(boolean state) {
        isSetAnswerState = state;
        return this;
    }

    /**
     * Unlike setSetAnswer, this calls notifyDataSetChanged, so every visible row rebinds at once
     * and picks up the new clickability, icons and case 2 selection rules.
     */
    public void setSetAnswerState(boolean isSetAnswerState) {
        this.isSetAnswerState = isSetAnswerState;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value and returns this for chaining; no refresh is triggered, so call it
     * before rows are bound or refresh the adapter afterwards.
     */
    public TeaSynStudentTopicAnswerJudgeAdapter setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Every row inflates the same layout; the list is handed to BaseQuickAdapter, which calls
     * convert once per visible item.
     */
    public TeaSynStudentTopicAnswerJudgeAdapter(List<TeaStudentTopicAnswerInfo> data) {
        super(R.layout.choice_arrange_single_selection_judge_layout_test, data);
    }

    /**
     * Rebinds a recycled row completely: each size, visibility, selection and background is set on
     * every call, so a state left by a previous item cannot leak into the next one.
     */
    @Override
    protected void convert(BaseViewHolder helper, final TeaStudentTopicAnswerInfo item) {
        //根布局
        RelativeLayout itemLayoutRl = helper.getView(R.id.judge_content_rl);
        ViewGroup.LayoutParams itemLayoutRlParams = itemLayoutRl.getLayoutParams();
        // The 90 dp row height goes through dpSpToPxForcePrecision and the float result is
        // truncated to whole pixels by the int cast.
        itemLayoutRlParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(90);
        itemLayoutRl.setLayoutParams(itemLayoutRlParams);
        //左边的序号
        ImageView leftIv = helper.getView(R.id.choice_student_judge_index_iv);
        // This cast only works while the icon's parent in the layout is a RelativeLayout; any
        // other parent type throws ClassCastException at bind time.
        RelativeLayout.LayoutParams leftIvLayoutParams = (RelativeLayout.LayoutParams) leftIv.getLayoutParams();
        leftIvLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        leftIvLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        leftIv.setLayoutParams(leftIvLayoutParams);
        CustomTextView leftTv = helper.getView(R.id.choice_judge_index_tv);
        RelativeLayout.LayoutParams leftTvLayoutParams = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
        // A 4 dp left margin shifts the index text, which is sized like the 56 dp left icon and
        // shares its area.
        int leftTvLeftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(4);
        leftTvLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        leftTvLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        leftTvLayoutParams.setMargins(leftTvLeftMargin, 0, 0, 0);
        leftTv.setLayoutParams(leftTvLayoutParams);
        // Renders the index with a trailing dot, for example topic index 3 shows as "3.".
        helper.setText(R.id.choice_judge_index_tv, item.getTopicIndex() + ".");
        //右边的对勾
        RelativeLayout rightRl = helper.getView(R.id.judge_right_rl);
        // Both option containers sit in a LinearLayout, hence LinearLayout.LayoutParams here,
        // while the icons inside them use RelativeLayout params.
        LinearLayout.LayoutParams rightRlLayoutParams = (LinearLayout.LayoutParams) rightRl.getLayoutParams();
        rightRlLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        rightRlLayoutParams.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
        rightRlLayoutParams.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        rightRl.setLayoutParams(rightRlLayoutParams);
        //错误的布局
        RelativeLayout wrongRl = helper.getView(R.id.judge_wrong_rl);
        LinearLayout.LayoutParams wrongRlLayoutParams = (LinearLayout.LayoutParams) wrongRl.getLayoutParams();
        wrongRlLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        wrongRlLayoutParams.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(23);
        wrongRl.setLayoutParams(wrongRlLayoutParams);

        //正确的答案
        ImageView rightAnswerIv = helper.getView(R.id.choice_single_selection_judge_right_iv);
        RelativeLayout.LayoutParams rightIvLayoutParams = (RelativeLayout.LayoutParams) rightAnswerIv.getLayoutParams();
        rightIvLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        rightIvLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        rightAnswerIv.setLayoutParams(rightIvLayoutParams);
        //错误的答案
        ImageView wrongAnswerIv = helper.getView(R.id.choice_single_selection_judge_wrong_iv);
        RelativeLayout.LayoutParams wrongIvLayoutParams = (RelativeLayout.LayoutParams) wrongAnswerIv.getLayoutParams();
        wrongIvLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        wrongIvLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        wrongAnswerIv.setLayoutParams(wrongIvLayoutParams);
        //百分占比
        AdaptationTextView rightPercentTv = helper.getView(R.id.choice_single_selection_percent_right_tv);
        RelativeLayout.LayoutParams rightAnswerPercentLayoutParams = (RelativeLayout.LayoutParams) rightPercentTv.getLayoutParams();
        // These top margins are raw pixels (4), not passed through the dp conversion used
        // elsewhere in this method.
        rightAnswerPercentLayoutParams.setMargins(0, 4, 0, 0);
        rightPercentTv.setPadding(0, 0, 0, 0);
        // A spacing add of 0 and a multiplier of 1.0 remove any extra line spacing so the count
        // text fits tightly under the icon.
        rightPercentTv.setLineSpacing(0, 1.0f);
        rightPercentTv.setLayoutParams(rightAnswerPercentLayoutParams);
        AdaptationTextView wrongPercentTv = helper.getView(R.id.choice_single_selection_percent_wrong_tv);
        RelativeLayout.LayoutParams wrongAnswerPercentLayoutParams = (RelativeLayout.LayoutParams) wrongPercentTv.getLayoutParams();
        wrongAnswerPercentLayoutParams.setMargins(0, 4, 0, 0);
        wrongPercentTv.setPadding(0, 0, 0, 0);
        wrongPercentTv.setLineSpacing(0, 1.0f);
        wrongPercentTv.setLayoutParams(wrongAnswerPercentLayoutParams);
        //未批改状态显示
        AdaptationTextView accuracyRateTv = helper.getView(R.id.choice_judge_set_no_answer_tv);
        RelativeLayout.LayoutParams accuracyRateTvLayoutParams = (RelativeLayout.LayoutParams) accuracyRateTv.getLayoutParams();
        accuracyRateTvLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        accuracyRateTvLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        accuracyRateTv.setLayoutParams(accuracyRateTvLayoutParams);
        accuracyRateTv.setPadding(0, 0, 0, 0);
        accuracyRateTv.setLineSpacing(0, 1.0f);
        // Text size is set in dip units directly, not through TextViewAdaptationUtil like the view
        // sizes above.
        accuracyRateTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        //选项
        List<ChoiceSingleSelectionBean.OptionsBean> optionsBeanList = item.getOptions();
        // The item must carry at least two options: get(1) throws IndexOutOfBoundsException
        // otherwise. Position 0 always drives the first icon and position 1 the second, whatever
        // their content.
        ChoiceSingleSelectionBean.OptionsBean rightAnswerOptionBean = optionsBeanList.get(0);
        ChoiceSingleSelectionBean.OptionsBean wrongAnswerOptionBean = optionsBeanList.get(1);
        //index
        int correctDefaultIndex = item.getTopicIndex() * 10 + 1;
        rightAnswerIv.setTag(R.id.tag_answer_index_id, correctDefaultIndex);
        int wrongDefaultIndex = item.getTopicIndex() * 10 + 2;
        wrongAnswerIv.setTag(R.id.tag_answer_index_id, wrongDefaultIndex);
        //学生作答
        int rightStatus = rightAnswerOptionBean.getStatus();
        int wrongStatus = wrongAnswerOptionBean.getStatus();
        String rightContent = rightAnswerOptionBean.getContent();
        //设置内容的时候设置背景，显示的是什么就显示什么内容
        if ("r".equals(rightContent)) {
            rightAnswerIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
            wrongAnswerIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
        } else {
            rightAnswerIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
            wrongAnswerIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
        }
        boolean isRightAnswer;
        boolean isWrongAnswer;
        // For example, rightStatus 3 gives isRightAnswer true and rightStatus 1 gives false.
        if (rightStatus == 3 || rightStatus == 2) {
            isRightAnswer = true;
        } else {
            isRightAnswer = false;
        }
        if (wrongStatus == 3 || wrongStatus == 2) {
            isWrongAnswer = true;
        } else {
            isWrongAnswer = false;
        }
        boolean isCorrectAnswer = item.getIsCorrectAnswer();
        List<Integer> setAnswerList = item.getSetAnswerList();
        // Only cases 1 and 2 are handled; there is no default branch.
        switch (type) {
            case 1:
                leftIv.setVisibility(View.GONE);
                rightPercentTv.setVisibility(View.VISIBLE);
                rightPercentTv.setText(rightAnswerOptionBean.getCount() + "");
                wrongPercentTv.setVisibility(View.VISIBLE);
                wrongPercentTv.setText(wrongAnswerOptionBean.getCount() + "");
                // The not-corrected label is visible only when the item reports no correct answer.
                accuracyRateTv.setVisibility(item.getIsCorrectAnswer() ? View.GONE : View.VISIBLE);
                // The first option takes precedence: if both options are chosen (for example both
                // statuses are 2), only the first icon is selected.
                if (isRightAnswer || setAnswerList.contains(correctDefaultIndex)) {
                    rightAnswerIv.setSelected(true);
                    wrongAnswerIv.setSelected(false);
                } else if (isWrongAnswer || setAnswerList.contains(wrongDefaultIndex)) {
                    rightAnswerIv.setSelected(false);
                    wrongAnswerIv.setSelected(true);
                } else {
                    rightAnswerIv.setSelected(false);
                    wrongAnswerIv.setSelected(false);
                }
                break;
            case 2:
                rightPercentTv.setVisibility(View.GONE);
                wrongPercentTv.setVisibility(View.GONE);
                accuracyRateTv.setVisibility(View.GONE);
                // While answers are being set, selection comes only from setAnswerList, and the
                // option statuses are ignored.
                if (isSetAnswerState) {
                    leftIv.setVisibility(View.GONE);
                    rightAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    wrongAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    if (setAnswerList.contains(correctDefaultIndex)) {
                        rightAnswerIv.setSelected(true);
                        wrongAnswerIv.setSelected(false);
                    } else if (setAnswerList.contains(wrongDefaultIndex)) {
                        rightAnswerIv.setSelected(false);
                        wrongAnswerIv.setSelected(true);
                    } else {
                        rightAnswerIv.setSelected(false);
                        wrongAnswerIv.setSelected(false);
                    }
                } else {
                    // The left mark depends on getCorrectState. A value of -2 or 2 hides it but
                    // keeps its space (INVISIBLE). A value of 1 with either option chosen shows
                    // the right icon. Everything else shows the wrong icon.
                    if (isCorrectAnswer) {
                        if (item.getCorrectState() == -2 || item.getCorrectState() == 2) {
                            leftIv.setVisibility(View.INVISIBLE);
                        } else if ((isRightAnswer && item.getCorrectState() == 1) || (isWrongAnswer && item.getCorrectState() == 1)) {
                            leftIv.setVisibility(View.VISIBLE);
                            //正确的点亮
                            leftIv.setImageResource(R.drawable.choice_right_icon);
                        } else {
                            leftIv.setVisibility(View.VISIBLE);
                            //错误的点亮
                            leftIv.setImageResource(R.drawable.choice_wrong_icon);
                        }
                        // First option chosen: if its own status is 1 or 3, both icons get the
                        // plain circle and the first is selected. Otherwise, if the second has 1
                        // or 3, the first gets the right background, the second gets the wrong
                        // background and the second is selected. For example, rightStatus 2 with
                        // wrongStatus 1 takes that second path.
                        if (isRightAnswer) {
                            if (rightStatus == 3 || rightStatus == 1) {
                                rightAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                wrongAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                rightAnswerIv.setSelected(true);
                                wrongAnswerIv.setSelected(false);
                            } else if (wrongStatus == 3 || wrongStatus == 1) {
                                rightAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                wrongAnswerIv.setBackgroundResource(R.mipmap.choice_student_wrong_bg);
                                rightAnswerIv.setSelected(false);
                                wrongAnswerIv.setSelected(true);
                            } else {
                                rightAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                wrongAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                rightAnswerIv.setSelected(false);
                                wrongAnswerIv.setSelected(false);
                            }
                        } else if (isWrongAnswer) {
                            if (wrongStatus == 3 || wrongStatus == 1) {
                                rightAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                wrongAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                rightAnswerIv.setSelected(false);
                                wrongAnswerIv.setSelected(true);
                            } else if (rightStatus == 3 || rightStatus == 1) {
                                rightAnswerIv.setBackgroundResource(R.mipmap.choice_student_wrong_bg);
                                wrongAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                rightAnswerIv.setSelected(true);
                                wrongAnswerIv.setSelected(false);
                            } else {
                                rightAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                wrongAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                rightAnswerIv.setSelected(false);
                                wrongAnswerIv.setSelected(false);
                            }
                        } else {
                            rightAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                            wrongAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                            if (rightStatus == 1 || setAnswerList.contains(correctDefaultIndex)) {
                                rightAnswerIv.setSelected(true);
                                wrongAnswerIv.setSelected(false);
                            } else if (wrongStatus == 1 || setAnswerList.contains(wrongDefaultIndex)) {
                                rightAnswerIv.setSelected(false);
                                wrongAnswerIv.setSelected(true);
                            } else {
                                rightAnswerIv.setSelected(false);
                                wrongAnswerIv.setSelected(false);
                            }
                        }
                    } else {
                        // Without a correct answer there is no left mark and no right or wrong
                        // backgrounds; only the selection from status 1 or the set-answer list is
                        // shown.
                        leftIv.setVisibility(View.GONE);
                        rightAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                        wrongAnswerIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                        if (rightStatus == 1 || setAnswerList.contains(correctDefaultIndex)) {
                            rightAnswerIv.setSelected(true);
                            wrongAnswerIv.setSelected(false);
                        } else if (wrongStatus == 1 || setAnswerList.contains(wrongDefaultIndex)) {
                            rightAnswerIv.setSelected(false);
                            wrongAnswerIv.setSelected(true);
                        } else {
                            rightAnswerIv.setSelected(false);
                            wrongAnswerIv.setSelected(false);
                        }
                        leftIv.setVisibility(View.GONE);
                    }
                }
                break;
        }
        // This step runs after the switch for every type. While setting answers, both icons are
        // clickable and use the enabled selectors, with "r" in the first option's content deciding
        // which icon shows the right mark and which shows the wrong mark.
        if (isSetAnswerState) {
            rightAnswerIv.setClickable(true);
            wrongAnswerIv.setClickable(true);
            if ("r".equals(rightContent)) {
                rightAnswerIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
                wrongAnswerIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
            } else {
                rightAnswerIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
                wrongAnswerIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
            }
        } else {
            wrongAnswerIv.setClickable(false);
            rightAnswerIv.setClickable(false);
            // Outside answer setting, only type 1 rows without a correct answer keep the enabled
            // selectors. Every other row gets the un_enable variants, swapped the same way by the
            // first option's content.
            if (type == 1 && !isCorrectAnswer) {
                if ("r".equals(rightContent)) {
                    rightAnswerIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
                    wrongAnswerIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
                } else {
                    rightAnswerIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
                    wrongAnswerIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
                }
            } else {
                if ("r".equals(rightContent)) {
                    rightAnswerIv.setImageResource(R.drawable.choice_selection_judge_right_un_enable_selector);
                    wrongAnswerIv.setImageResource(R.drawable.choice_selection_judge_wrong_un_enable_selector);
                } else {
                    rightAnswerIv.setImageResource(R.drawable.choice_selection_judge_wrong_un_enable_selector);
                    wrongAnswerIv.setImageResource(R.drawable.choice_selection_judge_right_un_enable_selector);
                }
            }
        }
    }

}

/*
 * Binds each TeaStudentTopicAnswerInfo to one true/false row of a BaseQuickAdapter list. convert()
 * first forces fixed sizes and margins on the row's views, then picks icons, backgrounds,
 * selection and visibility for the two option images. Two adapter fields steer every bind: type (1
 * shows per-option counts, 2 shows selections and result marks) and isSetAnswerState, which
 * switches the row into an editable mode. The chained setters change these without redrawing,
 * while setSetAnswerState also rebinds all rows. Each option gets an id of topicIndex*10 plus 1 or
 * 2; the id is stored as a view tag and matched against the item's set-answer list.
 */
package com.xh.tea.choice.adapter;

import android.support.annotation.Nullable;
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
 * Tea-同步作业-做题答案(判断)
 */

public class TeaSynStudentTopicAnswerJudgeAdapter extends BaseQuickAdapter<TeaStudentTopicAnswerInfo, BaseViewHolder> {
    /**
     * When true, both option images are clickable and use the enabled selectors, and in type 2 the
     * selection comes only from the item's set-answer list, ignoring option statuses.
     */
    private boolean isSetAnswerState = false;

    /**
     * Only 1 and 2 have a branch in convert; any other value skips the switch, so visibility and
     * selection keep whatever the recycled row last held, while sizes and the final icon step
     * still run.
     */
    private int type = 1;

    /**
     * Every row inflates the same layout, and the given list becomes the adapter's data.
     */
    public TeaSynStudentTopicAnswerJudgeAdapter(@Nullable List<TeaStudentTopicAnswerInfo> data) {
        super(R.layout.choice_arrange_single_selection_judge_layout_test, data);
    }

    /**
     * Does not call notifyDataSetChanged, so a change after rows are bound shows only as rows
     * rebind; it returns this so it can be chained with setSetAnswer.
     */
    public TeaSynStudentTopicAnswerJudgeAdapter setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Unlike setSetAnswer, this refreshes every bound row at once, so the clickable state and
     * icons switch immediately.
     */
    public void setSetAnswerState(boolean setAnswerState) {
        isSetAnswerState = setAnswerState;
        notifyDataSetChanged();
    }

    /**
     * Same field as setSetAnswerState but without a refresh, meant for chaining before the rows
     * are first bound.
     */
    public TeaSynStudentTopicAnswerJudgeAdapter setSetAnswer(boolean setAnswer) {
        this.isSetAnswerState = setAnswer;
        return this;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeaStudentTopicAnswerInfo item) {
        // Sizes are converted through TextViewAdaptationUtil and reapplied on every bind, so
        // values in the layout XML for these views are overridden.
        RelativeLayout rlContent = helper.getView(R.id.judge_content_rl);
        ViewGroup.LayoutParams contentLayoutParams = rlContent.getLayoutParams();
        // The row height is fixed at 90 units converted to pixels, whatever its content.
        contentLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(90);
        rlContent.setLayoutParams(contentLayoutParams);

        ImageView ivResult = helper.getView(R.id.choice_student_judge_index_iv);
        // The cast requires the image's parent to be a RelativeLayout; changing the layout's
        // container type makes this throw ClassCastException.
        RelativeLayout.LayoutParams resultIvLayoutParams = (RelativeLayout.LayoutParams) ivResult.getLayoutParams();
        resultIvLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        resultIvLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        ivResult.setLayoutParams(resultIvLayoutParams);

        CustomTextView tvIndex = helper.getView(R.id.choice_judge_index_tv);
        RelativeLayout.LayoutParams indexLayoutParams = (RelativeLayout.LayoutParams) tvIndex.getLayoutParams();

        // A 4-unit left margin keeps the index number off the row's edge; the other three margins
        // are zeroed.
        int indexMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(4);

        indexLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        indexLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        indexLayoutParams.setMargins(indexMargin, 0, 0, 0);
        tvIndex.setLayoutParams(indexLayoutParams);
        // The index is shown with a trailing dot, so topic 3 reads "3.".
        helper.setText(R.id.choice_judge_index_tv, item.getTopicIndex() + ".");

        //中间的选项
        RelativeLayout relativeLayoutRight = helper.getView(R.id.judge_right_rl);
        // These option containers sit in a LinearLayout, so their params are cast to
        // LinearLayout.LayoutParams; the left margin of 20 and right margin of 56 set the gap
        // around the first option.
        LinearLayout.LayoutParams layoutParamsRight = (LinearLayout.LayoutParams) relativeLayoutRight.getLayoutParams();
        layoutParamsRight.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        layoutParamsRight.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
        layoutParamsRight.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        relativeLayoutRight.setLayoutParams(layoutParamsRight);

        RelativeLayout relativeLayoutWrong = helper.getView(R.id.judge_wrong_rl);
        LinearLayout.LayoutParams layoutParamsWrong = (LinearLayout.LayoutParams) relativeLayoutWrong.getLayoutParams();
        layoutParamsWrong.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        layoutParamsWrong.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(23);
        relativeLayoutWrong.setLayoutParams(layoutParamsWrong);

        ImageView ivRight = helper.getView(R.id.choice_single_selection_judge_right_iv);
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) ivRight.getLayoutParams();
        rightLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        rightLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        ivRight.setLayoutParams(rightLayoutParams);

        ImageView ivWrong = helper.getView(R.id.choice_single_selection_judge_wrong_iv);
        RelativeLayout.LayoutParams wrongLayoutParams = (RelativeLayout.LayoutParams) ivWrong.getLayoutParams();
        wrongLayoutParams.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        wrongLayoutParams.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        ivWrong.setLayoutParams(wrongLayoutParams);

        AdaptationTextView tvRightPercent = helper.getView(R.id.choice_single_selection_percent_right_tv);
        RelativeLayout.LayoutParams rightTextParams = (RelativeLayout.LayoutParams) tvRightPercent.getLayoutParams();
        // The 4 here is raw pixels, not passed through dpSpToPxForcePrecision like the other
        // sizes.
        rightTextParams.setMargins(0, 4, 0, 0);
        tvRightPercent.setPadding(0, 0, 0, 0);
        // Zero extra spacing with multiplier 1 gives plain line height, and with padding removed
        // the count text sits tight under its image.
        tvRightPercent.setLineSpacing(0, 1f);
        tvRightPercent.setLayoutParams(rightTextParams);


        AdaptationTextView tvWrongPercent = helper.getView(R.id.choice_single_selection_percent_wrong_tv);
        RelativeLayout.LayoutParams wrongTextParams = (RelativeLayout.LayoutParams) tvWrongPercent.getLayoutParams();
        wrongTextParams.setMargins(0, 4, 0, 0);
        tvWrongPercent.setPadding(0, 0, 0, 0);
        tvWrongPercent.setLineSpacing(0, 1f);
        tvWrongPercent.setLayoutParams(wrongTextParams);

        AdaptationTextView tvNoAnswer = helper.getView(R.id.choice_judge_set_no_answer_tv);
        RelativeLayout.LayoutParams layoutParamsNoAnswer = (RelativeLayout.LayoutParams) tvNoAnswer.getLayoutParams();
        layoutParamsNoAnswer.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        layoutParamsNoAnswer.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        tvNoAnswer.setLayoutParams(layoutParamsNoAnswer);
        tvNoAnswer.setPadding(0, 0, 0, 0);
        tvNoAnswer.setLineSpacing(0, 1f);
        // Text size is fixed at 18 in dip units, so it does not follow the user's font scale the
        // way sp would.
        tvNoAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        // Requires at least two options: index 0 is bound to the first image and index 1 to the
        // second; a shorter list throws IndexOutOfBoundsException.
        List<ChoiceSingleSelectionBean.OptionsBean> options = item.getOptions();
        ChoiceSingleSelectionBean.OptionsBean rightBean = options.get(0);
        ChoiceSingleSelectionBean.OptionsBean wrongBean = options.get(1);

        int right = 1;
        int wrong = 2;

        // For topic 7 the first option's id is 71 and the second's is 72; these are the values
        // searched for in getSetAnswerList.
        int rightId = item.getTopicIndex() * 10 + right;
        ivRight.setTag(R.id.tag_answer_index_id, rightId);
        int wrongId = item.getTopicIndex() * 10 + wrong;
        ivWrong.setTag(R.id.tag_answer_index_id, wrongId);
        // The first option's content picks which image carries the "right" mark: with "r" the
        // first image shows the right selector and the second the wrong one, otherwise they swap.
        // This choice is repeated after the switch, which can replace it with the disabled
        // variants.
        String answerId = rightBean.getContent();
        if ("r".equals(answerId)) {
            ivRight.setImageResource(R.drawable.choice_selection_judge_right_selector);
            ivWrong.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
        } else {
            ivRight.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
            ivWrong.setImageResource(R.drawable.choice_selection_judge_right_selector);
        }
        // These flags mark options whose status is 2 or 3; they are not view clickability, but
        // drive the result icon and background choice in type 2.
        boolean rightClickable = false;
        boolean wrongClickable = false;

        if (rightBean.getStatus() == 3 || rightBean.getStatus() == 2) {
            rightClickable = true;
        }
        if (wrongBean.getStatus() == 3 || wrongBean.getStatus() == 2) {
            wrongClickable = true;
        }

        boolean isCorrect = item.getIsCorrectAnswer();
        List<Integer> answerList = item.getSetAnswerList();

        // Type 1 shows counts, type 2 shows marking; the clickable state and final icons are set
        // after the switch for both.
        switch (type) {
            case 1:
                ivResult.setVisibility(View.GONE);
                tvWrongPercent.setVisibility(View.VISIBLE);
                tvRightPercent.setVisibility(View.VISIBLE);
                // The counts are shown as plain numbers; concatenation with "" turns the int into
                // text.
                tvRightPercent.setText(rightBean.getCount() + "");
                tvWrongPercent.setVisibility(View.VISIBLE);
                tvWrongPercent.setText(wrongBean.getCount() + "");
                // The no-answer label shows only when the item is not marked as corrected.
                tvNoAnswer.setVisibility(item.getIsCorrectAnswer() ? View.GONE : View.VISIBLE);

                // The first option wins: if both options have status 2 or 3 or both ids are in the
                // list, only the first image is selected.
                if (rightBean.getStatus() == 2 || rightBean.getStatus() == 3 || answerList.contains(rightId)) {
                    ivRight.setSelected(true);
                    ivWrong.setSelected(false);
                } else if (wrongBean.getStatus() == 2 || wrongBean.getStatus() == 3 || answerList.contains(wrongId)) {
                    ivRight.setSelected(false);
                    ivWrong.setSelected(true);
                } else {
                    ivRight.setSelected(false);
                    ivWrong.setSelected(false);
                }
                break;
            case 2:
                tvNoAnswer.setVisibility(View.GONE);
                tvRightPercent.setVisibility(View.GONE);
                tvWrongPercent.setVisibility(View.GONE);
                // In set-answer mode statuses are ignored; both images get the plain circle
                // background and selection follows the ids in the set-answer list alone.
                if (isSetAnswerState) {
                    ivResult.setVisibility(View.GONE);
                    ivRight.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    ivWrong.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    if (answerList.contains(rightId)) {
                        ivRight.setSelected(true);
                        ivWrong.setSelected(false);
                    } else if (answerList.contains(wrongId)) {
                        ivRight.setSelected(false);
                        ivWrong.setSelected(true);
                    } else {
                        ivRight.setSelected(false);
                        ivWrong.setSelected(false);
                    }
                } else {
                    // Correct state -2 or 2 hides the result icon but keeps its space; state 1
                    // with either option at status 2 or 3 shows the right icon; every other case
                    // shows the wrong icon.
                    if (isCorrect) {
                        if (item.getCorrectState() == -2 || item.getCorrectState() == 2) {
                            ivResult.setVisibility(View.INVISIBLE);
                        } else if ((rightClickable && item.getCorrectState() == 1) || (wrongClickable && item.getCorrectState() == 1)) {
                            //选中的就是正确答案
                            ivResult.setVisibility(View.VISIBLE);
                            ivResult.setImageResource(R.drawable.choice_right_icon);
                        } else {
                            ivResult.setVisibility(View.VISIBLE);
                            ivResult.setImageResource(R.drawable.choice_wrong_icon);
                        }
                        // With the first option at status 2 or 3: status 3 on it selects it with
                        // plain circles; otherwise (status 2) if the second option has status 3 or
                        // 1, the first image gets the right background and the second the wrong
                        // background and is selected. Example: first status 2, second status 1
                        // selects the second image over the wrong background.
                        if (rightClickable) {
                            if (rightBean.getStatus() == 3 || rightBean.getStatus() == 1) {
                                ivRight.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                ivWrong.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                ivRight.setSelected(true);
                                ivWrong.setSelected(false);

                            } else if (wrongBean.getStatus() == 3 || wrongBean.getStatus() == 1) {
                                ivRight.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                ivWrong.setBackgroundResource(R.mipmap.choice_student_wrong_bg);
                                ivRight.setSelected(false);
                                ivWrong.setSelected(true);
                            } else {
                                // The first option is marked right with no image selected when the
                                // second option has neither status 3 nor 1.
                                ivRight.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                ivWrong.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                ivRight.setSelected(false);
                                ivWrong.setSelected(false);
                            }
                        } else {
                            // Mirror of the branch above with the options swapped: the second
                            // option at status 2 or 3 is treated as the marked answer.
                            if (wrongClickable) {
                                if (wrongBean.getStatus() == 3 || wrongBean.getStatus() == 1) {
                                    ivRight.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                    ivWrong.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                    ivRight.setSelected(false);
                                    ivWrong.setSelected(true);

                                } else if (rightBean.getStatus() == 3 || rightBean.getStatus() == 1) {
                                    // Here the first option carries status 3 or 1, so it is
                                    // selected over the wrong background while the second image
                                    // shows the right background.
                                    ivRight.setBackgroundResource(R.mipmap.choice_student_wrong_bg);
                                    ivWrong.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                    ivRight.setSelected(true);
                                    ivWrong.setSelected(false);
                                } else {
                                    ivRight.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                    ivWrong.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                    ivRight.setSelected(false);
                                    ivWrong.setSelected(false);
                                }
                            } else {
                                // No option has status 2 or 3, so no right or wrong backgrounds
                                // are drawn; selection uses status 1 or the set-answer list, again
                                // with the first option winning ties.
                                ivRight.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                ivWrong.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                if (rightBean.getStatus() == 1 || answerList.contains(rightId)) {
                                    ivRight.setSelected(true);
                                    ivWrong.setSelected(false);
                                } else if (wrongBean.getStatus() == 1 || answerList.contains(wrongId)) {
                                    ivRight.setSelected(false);
                                    ivWrong.setSelected(true);
                                } else {
                                    ivRight.setSelected(false);
                                    ivWrong.setSelected(false);
                                }
                            }
                        }
                    } else {
                        // Uncorrected items show no result icon and use the same status-1-or-list
                        // selection as the branch above.
                        ivResult.setVisibility(View.GONE);
                        ivRight.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                        ivWrong.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                        if (rightBean.getStatus() == 1 || answerList.contains(rightId)) {
                            ivRight.setSelected(true);
                            ivWrong.setSelected(false);
                        } else if (wrongBean.getStatus() == 1 || answerList.contains(wrongId)) {
                            ivRight.setSelected(false);
                            ivWrong.setSelected(true);
                        } else {
                            ivRight.setSelected(false);
                            ivWrong.setSelected(false);
                        }
                        ivResult.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
        // Runs after the switch for every type and overrides the icons chosen earlier, so it
        // decides the images the user finally sees.
        if (isSetAnswerState) {
            ivRight.setClickable(true);
            ivWrong.setClickable(true);
            if ("r".equals(answerId)) {
                ivRight.setImageResource(R.drawable.choice_selection_judge_right_selector);
                ivWrong.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
            } else {
                ivRight.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
                ivWrong.setImageResource(R.drawable.choice_selection_judge_right_selector);
            }
        } else {
            // Outside set-answer mode neither image reacts to taps.
            ivWrong.setClickable(false);
            ivRight.setClickable(false);
            // Only an uncorrected item in type 1 keeps the enabled selectors; all other cases,
            // including every type 2 row, switch to the un_enable variants while keeping the same
            // right/wrong swap by the first option's content.
            if (type == 1 && !isCorrect) {
                if ("r".equals(answerId)) {
                    ivRight.setImageResource(R.drawable.choice_selection_judge_right_selector);
                    ivWrong.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
                } else {
                    ivRight.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
                    ivWrong.setImageResource(R.drawable.choice_selection_judge_right_selector);
                }
            } else {
                if ("r".equals(answerId)) {
                    ivRight.setImageResource(R.drawable.choice_selection_judge_right_un_enable_selector);
                    ivWrong.setImageResource(R.drawable.choice_selection_judge_wrong_un_enable_selector);
                } else {
                    ivRight.setImageResource(R.drawable.choice_selection_judge_wrong_un_enable_selector);
                    ivWrong.setImageResource(R.drawable.choice_selection_judge_right_un_enable_selector);
                }
            }
        }
    }
}

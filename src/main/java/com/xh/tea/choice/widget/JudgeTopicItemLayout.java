/*
 * Shows one true/false question row: an index label, two option image buttons, a result icon,
 * per-option choice counts and a no-answer text. setData binds the row to two SelectionEntity
 * objects and a caller-owned checked list, and picks what to show from judgeMode, isShowResult and
 * isEditable. Each option gets an id of position times ten plus its child index, and that id is
 * what the shared checked list holds. The click listeners toggle the two buttons as a pair, write
 * the choice back into both entities and keep the list in step, so the caller sees each tap
 * without any callback.
 */
package com.xh.tea.choice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.xh.business_module.R;
import com.xh.business_module.customview.CustomTextView;
import com.xh.business_module.db.SelectionEntity;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.adaptation.AdaptationTextView;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;

import java.util.List;

public class JudgeTopicItemLayout extends LinearLayout {
    private static final String TAG = "JudgeTopicItemLayout";
    private LayoutInflater mInflater;
    private View mRootView;
    private RelativeLayout mItemContentRl;
    private CustomTextView indexTv;

    private LinearLayout rightRl;
    private LinearLayout wrongRl;
    /**
     * Result icon: shown only in mode 2 with results on, where it marks whether the chosen option
     * matches the keyed answer.
     */
    private ImageView judgeIv;
    private ImageView judgeRightIv;
    private ImageView judgeWrongIv;
    /**
     * Shows the first option's select count in mode 1; percentWrongTv below does the same for the
     * second option.
     */
    private AdaptationTextView percentRightTv;
    private AdaptationTextView percentWrongTv;
    /**
     * Visible in mode 1 only while results are hidden.
     */
    private AdaptationTextView noAnswerTv;

    public JudgeTopicItemLayout(Context context) {
        this(context, null);
    }

    public JudgeTopicItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so initView runs for every instance whichever
     * constructor a layout file or caller uses.
     */
    public JudgeTopicItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Inflates the row layout with this view as root, so its contents become children of this
     * LinearLayout, and then caches each child view. The null checks turn a second call into a
     * no-op, so the views are looked up only once per instance.
     */
    private void initView() {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(Utils.getContext());
        }
        if (mRootView == null) {
            mRootView = mInflater.inflate(R.layout.choice_arrange_single_selection_judge_item, this);
            mItemContentRl = mRootView.findViewById(R.id.judge_content_rl);
            judgeIv = (ImageView) mRootView.findViewById(R.id.choice_student_judge_index_iv);
            indexTv = (CustomTextView) mRootView.findViewById(R.id.choice_judge_index_tv);

            rightRl = (LinearLayout) mRootView.findViewById(R.id.judge_right_rl);
            wrongRl = (LinearLayout) mRootView.findViewById(R.id.judge_wrong_rl);
            judgeRightIv = (ImageView) mRootView.findViewById(R.id.choice_single_selection_judge_right_iv);
            judgeWrongIv = (ImageView) mRootView.findViewById(R.id.choice_single_selection_judge_wrong_iv);
            percentRightTv = (AdaptationTextView) mRootView.findViewById(R.id.choice_single_selection_percent_right_tv);
            percentWrongTv = (AdaptationTextView) mRootView.findViewById(R.id.choice_single_selection_percent_wrong_tv);
            noAnswerTv = (AdaptationTextView) mRootView.findViewById(R.id.choice_judge_set_no_answer_tv);
        }
    }

    private void setNoAnswerTvParam() {
        noAnswerTv.setPadding(0, 0, 0, 0);
        noAnswerTv.setLineSpacing(0, 1.0f);
        noAnswerTv.setTextSize(18);
    }

    private void setPercentWrongTvParam() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) percentWrongTv.getLayoutParams();
        lp.setMargins(0, 4, 0, 0);
        percentWrongTv.setPadding(0, 0, 0, 0);
        percentWrongTv.setLineSpacing(0, 1.0f);
        percentWrongTv.setLayoutParams(lp);
    }

    private void setPercentRightTvParam() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) percentRightTv.getLayoutParams();
        lp.setMargins(0, 4, 0, 0);
        percentRightTv.setPadding(0, 0, 0, 0);
        percentRightTv.setLineSpacing(0, 1.0f);
        percentRightTv.setLayoutParams(lp);
    }

    private void setJudgeWrongIvParam() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) judgeWrongIv.getLayoutParams();
        lp.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        lp.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        judgeWrongIv.setLayoutParams(lp);
    }

    private void setJudgeRightIvParam() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) judgeRightIv.getLayoutParams();
        lp.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        lp.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        judgeRightIv.setLayoutParams(lp);
    }

    private void setWrongRlParam() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wrongRl.getLayoutParams();
        lp.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        lp.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(23);
        wrongRl.setLayoutParams(lp);
    }

    private void setRightRlParam() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightRl.getLayoutParams();
        lp.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        lp.leftMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(20);
        lp.rightMargin = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        rightRl.setLayoutParams(lp);
    }

    private void setIndexTvParam() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indexTv.getLayoutParams();
        int indexLeft = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(10);
        lp.width = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        lp.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(56);
        lp.setMargins(indexLeft, 0, 0, 0);
        indexTv.setLayoutParams(lp);
    }

    private void setItemContentParam() {
        ViewGroup.LayoutParams lp = mItemContentRl.getLayoutParams();
        lp.height = (int) TextViewAdaptationUtil.dpSpToPxForcePrecision(120);
        setLayoutParams(lp);
    }

    //判断题参数设置
    public void setData(final SelectionEntity rightEntity,
                        final SelectionEntity wrongEntity,
                        boolean isShowResult,
                        final List<Integer> mCheckedList,
                        int curPosition,
                        int judgeMode,
                        boolean isEditable) {
        // Needs non-null entities and a non-null, mutable list, because the list is read here and
        // changed later by the click listeners. With curPosition 3 the label reads "3.", and child
        // indices 0 and 1 give option ids 30 and 31.
        indexTv.setText(curPosition + ".");
        int cursor = curPosition * 10;
        final int rightIndex = cursor + rightEntity.getChildIndex();
        judgeRightIv.setTag(R.id.tag_answer_index_id, rightIndex);
        final int wrongIndex = cursor + wrongEntity.getChildIndex();
        judgeWrongIv.setTag(R.id.tag_answer_index_id, wrongIndex);
        final String rightValue = rightEntity.getOption();
        //option为r时 judgeRightIv显示对的图标
        if ("r".equals(rightValue)) {
            judgeRightIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
            judgeWrongIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
        } else {
            // When the first entity's option is anything but "r" (null included), the icons swap,
            // so each button still shows the icon of its own option.
            judgeRightIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
            judgeWrongIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
        }
        // An isAnswer of 1 marks an option as the keyed answer. The result branch also tests the
        // first entity for -1, which hides the result icon.
        boolean isRightAnswer = rightEntity.getIsAnswer() == 1;
        boolean isWrongAnswer = wrongEntity.getIsAnswer() == 1;
        // Only modes 1 and 2 change visibility and selection here. Any other value leaves those
        // views as they were, but the listeners, clickability and icons below are still reset.
        switch (judgeMode) {
            case 1:
                judgeIv.setVisibility(View.GONE);
                percentWrongTv.setVisibility(View.VISIBLE);
                percentRightTv.setVisibility(View.VISIBLE);
                percentRightTv.setText(rightEntity.getSelectCount() + "");
                percentWrongTv.setVisibility(View.VISIBLE);
                percentWrongTv.setText(wrongEntity.getSelectCount() + "");
                // Counts are always filled in mode 1; noAnswerTv is shown only when results are
                // not being shown.
                noAnswerTv.setVisibility(isShowResult ? View.GONE : View.VISIBLE);
                // The first option wins when both are keyed or both are checked, so at most one
                // button ends up selected.
                if (isRightAnswer || mCheckedList.contains(rightIndex)) {
                    judgeRightIv.setSelected(true);
                    judgeWrongIv.setSelected(false);
                } else if (isWrongAnswer || mCheckedList.contains(wrongIndex)) {
                    judgeRightIv.setSelected(false);
                    judgeWrongIv.setSelected(true);
                } else {
                    judgeRightIv.setSelected(false);
                    judgeWrongIv.setSelected(false);
                }
                break;
            case 2:
                noAnswerTv.setVisibility(View.GONE);
                percentRightTv.setVisibility(View.GONE);
                percentWrongTv.setVisibility(View.GONE);
                // While editable, only the checked list decides selection; isAnswer and isChoose
                // are ignored, so taps that were already recorded survive a rebind.
                if (isEditable) {
                    judgeIv.setVisibility(View.GONE);
                    judgeRightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    judgeWrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    if (mCheckedList.contains(rightIndex)) {
                        judgeRightIv.setSelected(true);
                        judgeWrongIv.setSelected(false);
                    } else if (mCheckedList.contains(wrongIndex)) {
                        judgeRightIv.setSelected(false);
                        judgeWrongIv.setSelected(true);
                    } else {
                        judgeRightIv.setSelected(false);
                        judgeWrongIv.setSelected(false);
                    }
                } else {
                    if (isShowResult) {
                        // Because && binds tighter than ||, the next test reads as (first keyed
                        // and chosen) or (second keyed and chosen). If it holds, the right icon
                        // shows; otherwise the wrong icon shows, and that includes the case where
                        // nothing was chosen. A first-entity isAnswer of -1 hides the icon but
                        // keeps its space with INVISIBLE.
                        if (rightEntity.getIsAnswer() == -1) {
                            judgeIv.setVisibility(View.INVISIBLE);
                        } else if (isRightAnswer && rightEntity.getIsChoose() == 1
                                || isWrongAnswer && wrongEntity.getIsChoose() == 1) {
                            judgeIv.setVisibility(View.VISIBLE);
                            judgeIv.setImageResource(R.drawable.choice_right_icon);
                        } else {
                            judgeIv.setVisibility(View.VISIBLE);
                            judgeIv.setImageResource(R.drawable.choice_wrong_icon);
                        }
                        // When the first option is the key, there are three cases. If it was
                        // chosen, both buttons keep the plain circle and the chosen one shows as
                        // selected. If the other option was chosen, the key gets the right
                        // background and the chosen one gets the wrong background. If neither was
                        // chosen, the key alone gets the right background.
                        if (isRightAnswer) {
                            if (rightEntity.getIsChoose() == 1) {//① a对==1
                                judgeRightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector); // A背景
                                judgeWrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);//B背景
                                judgeRightIv.setSelected(true);//A盖住
                                judgeWrongIv.setSelected(false);
                            } else if (wrongEntity.getIsChoose() == 1) { // ② 正错
                                judgeRightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right); //A 正确背景
                                judgeWrongIv.setBackgroundResource(R.mipmap.choice_student_wrong_bg);//B错误背景
                                judgeRightIv.setSelected(false);
                                judgeWrongIv.setSelected(true);
                            } else { // ③本身为正答案
                                judgeRightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right); //A 正确背景
                                judgeWrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);//B 普通背景
                                judgeRightIv.setSelected(false);//A未盖住  右侧正常
                                judgeWrongIv.setSelected(false);
                            }
                        } else if (isWrongAnswer) {
                            // Mirror of the branch above with the second option as the key. Here
                            // the isWrongAnswer test wins only when the first option is not keyed.
                            if (wrongEntity.getIsChoose() == 1) {//① a对==0
                                judgeRightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                judgeWrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                judgeRightIv.setSelected(false);
                                judgeWrongIv.setSelected(true);
                            } else if (rightEntity.getIsChoose() == 1) {// ② 正错
                                judgeRightIv.setBackgroundResource(R.mipmap.choice_student_wrong_bg);
                                judgeWrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                judgeRightIv.setSelected(true);
                                judgeWrongIv.setSelected(false);
                            } else {//③
                                judgeRightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                                judgeWrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                                judgeRightIv.setSelected(false);
                                judgeWrongIv.setSelected(false);
                            }
                        } else {//左右都不是正确答案  均为默认背景
                            // With neither option keyed, there are no right or wrong backgrounds,
                            // and only the chosen state shows. The first entity is checked first.
                            judgeRightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                            judgeWrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                            if (rightEntity.getIsChoose() == 1) {
                                judgeRightIv.setSelected(true);
                                judgeWrongIv.setSelected(false);
                            } else if (wrongEntity.getIsChoose() == 1) {
                                judgeRightIv.setSelected(false);
                                judgeWrongIv.setSelected(true);
                            } else {
                                judgeRightIv.setSelected(false);
                                judgeWrongIv.setSelected(false);
                            }
                        }
                    } else {
                        // Results hidden and not editable: an option counts as picked if its
                        // entity says so or the checked list has its id.
                        judgeIv.setVisibility(View.GONE);
                        judgeRightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                        judgeWrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                        if (rightEntity.getIsChoose() == 1 || mCheckedList.contains(rightIndex)) {
                            judgeRightIv.setSelected(true);
                            judgeWrongIv.setSelected(false);
                        } else if (wrongEntity.getIsChoose() == 1 || mCheckedList.contains(wrongIndex)) {
                            judgeRightIv.setSelected(false);
                            judgeWrongIv.setSelected(true);
                        } else {
                            judgeRightIv.setSelected(false);
                            judgeWrongIv.setSelected(false);
                        }
                        judgeIv.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
        // Listeners are replaced on every setData, so they always capture the entities, ids and
        // list of the latest bind. A tap toggles this button and clears the other. Selecting sets
        // this entity's isAnswer to 1 and the other's to 0, while deselecting sets only this one
        // to 0. For example, with ids 31 here and 30 on the other button, a list [30] first
        // becomes [30, 31] and then [31].
        judgeRightIv.setOnClickListener(v -> {
            judgeRightIv.setSelected(!judgeRightIv.isSelected());
            judgeWrongIv.setSelected(false);
            boolean isSelected = judgeRightIv.isSelected();
            rightEntity.setIsAnswer(isSelected ? 1 : 0);
            wrongEntity.setIsAnswer(isSelected ? 0 : wrongEntity.getIsAnswer());
            if (isSelected) {
                if (!mCheckedList.contains(rightIndex)) {
                    mCheckedList.add(rightIndex);
                }
                if (mCheckedList.contains(wrongIndex)) {
                    // indexOf gives a position, so remove(int) deletes by position. Passing the
                    // Integer id straight to remove would need a boxed value to avoid being taken
                    // as a position.
                    int index = mCheckedList.indexOf(wrongIndex);
                    if (index >= 0) {
                        mCheckedList.remove(index);
                    }
                }
            } else {
                int index = mCheckedList.indexOf(rightIndex);
                if (index >= 0) {
                    mCheckedList.remove(index);
                }
            }
        });
        // Mirror of the first listener for the second button: it adds its own id once, removes the
        // first button's id, and on deselect removes only its own id.
        judgeWrongIv.setOnClickListener(v -> {
            judgeRightIv.setSelected(false);
            judgeWrongIv.setSelected(!judgeWrongIv.isSelected());
            boolean isSelected = judgeWrongIv.isSelected();
            wrongEntity.setIsAnswer(isSelected ? 1 : 0);
            rightEntity.setIsAnswer(isSelected ? 0 : rightEntity.getIsAnswer());
            if (isSelected) {
                if (!mCheckedList.contains(wrongIndex)) {
                    mCheckedList.add(wrongIndex);
                }
                if (mCheckedList.contains(rightIndex)) {
                    int index = mCheckedList.indexOf(rightIndex);
                    if (index >= 0) {
                        mCheckedList.remove(index);
                    }
                }
            } else {
                int index = mCheckedList.indexOf(wrongIndex);
                if (index >= 0) {
                    mCheckedList.remove(index);
                }
            }
        });
        //  非编辑状态时 禁止修改
        if (isEditable) {
            // Editable rows are clickable and show the enabled icon selectors, in the same
            // "r"-based order as above.
            judgeRightIv.setClickable(true);
            judgeWrongIv.setClickable(true);
            if ("r".equals(rightValue)) {
                judgeRightIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
                judgeWrongIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
            } else {
                judgeRightIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
                judgeWrongIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
            }
        } else {
            // These calls must come after the listener assignments, because setOnClickListener
            // makes a view clickable again. In mode 1 with results hidden, the enabled icons stay
            // even though taps are blocked; every other read-only case switches to the un_enable
            // icon variants.
            judgeWrongIv.setClickable(false);
            judgeRightIv.setClickable(false);
            if (judgeMode == 1 && !isShowResult) {
                if ("r".equals(rightValue)) {
                    judgeRightIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
                    judgeWrongIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
                } else {
                    judgeRightIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
                    judgeWrongIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
                }
            } else {
                if ("r".equals(rightValue)) {
                    judgeRightIv.setImageResource(R.drawable.choice_selection_judge_right_un_enable_selector);
                    judgeWrongIv.setImageResource(R.drawable.choice_selection_judge_wrong_un_enable_selector);
                } else {
                    judgeRightIv.setImageResource(R.drawable.choice_selection_judge_wrong_un_enable_selector);
                    judgeWrongIv.setImageResource(R.drawable.choice_selection_judge_right_un_enable_selector);
                }
            }
        }
    }
}

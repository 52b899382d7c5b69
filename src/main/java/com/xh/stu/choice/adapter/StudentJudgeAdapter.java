/*
 * Binds each true/false topic row from a list of student topic answers: the topic number, two
 * option images (right and wrong), their answer counts and a judgement mark. An adapter-wide type
 * picks the mode. In mode 3 the two images are clickable toggles that write the choice back into
 * the item's option statuses and answer list and then notify the listener. In mode 4 the counts
 * are shown, and items flagged as answered also get a right or wrong mark and highlighted
 * backgrounds. Because convert reads the type on every bind, changing it only affects rows bound
 * afterwards.
 */
package com.xh.stu.choice.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.tea.choice.bean.TeaStudentTopicAnswerInfo;
import com.xh.tea.choice.bean.newresponsebean.ChoiceSingleSelectionBean;
import com.xh.tea.choice.interfaces.TopicSelectedListener;

import java.util.List;

public class StudentJudgeAdapter extends BaseQuickAdapter<TeaStudentTopicAnswerInfo, BaseViewHolder> {

    private TopicSelectedListener mTopicSelectionListener;
    /**
     * Display mode read by convert. Any value other than 3 or 4 skips the visibility switch and
     * takes the plain, non-clickable branch.
     */
    private int type=3;

    public StudentJudgeAdapter(@Nullable List<TeaStudentTopicAnswerInfo> data) {
        super(R.layout.choice_arrange_single_selection_judge_layout, data);
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public StudentJudgeAdapter setType(int type) {
        this.type = type;
        return this;
    }

    public void setTopicSelectionListener(TopicSelectedListener listener) {
        mTopicSelectionListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeaStudentTopicAnswerInfo item) {
        // The topic number is shown with a trailing dot, so 5 becomes "5.".
        helper.setText(R.id.choice_judge_index_tv,item.getTopicIndex()+".");
        ImageView judgeIv = (ImageView) helper.getView(R.id.choice_student_judge_index_iv);
        ImageView rightIv = (ImageView) helper.getView(R.id.choice_single_selection_judge_right_iv);
        TextView rightPercentTv = (TextView) helper.getView(R.id.choice_single_selection_percent_right_tv);
        ImageView wrongIv =(ImageView) helper.getView(R.id.choice_single_selection_judge_wrong_iv);
        TextView wrongPercentTv = (TextView) helper.getView(R.id.choice_single_selection_percent_wrong_tv);
        TextView noAnswerTv=(TextView)helper.getView(R.id.choice_judge_set_no_answer_tv);

        //设置当前的选项的点位信息
        int rightTag=item.getTopicIndex()*10+1;
        // Each tag is topicIndex*10 plus 1 for right or 2 for wrong, so topic 5 gives 51 and 52.
        // These same values are what the answer list stores, and the two last digits keep right
        // and wrong tags from ever colliding.
        rightIv.setTag(R.id.tag_answer_index_id,rightTag);
        int wrongTag=item.getTopicIndex()*10+2;
        wrongIv.setTag(R.id.tag_answer_index_id,wrongTag);

        List<ChoiceSingleSelectionBean.OptionsBean> options=item.getOptions();

        // Mode 3 hides the counts, the judgement mark and the no-answer text. Mode 4 shows the
        // counts and leaves the mark's visibility to the marked display below.
        switch (type){
            case 3:
                noAnswerTv.setVisibility(View.GONE);
                judgeIv.setVisibility(View.INVISIBLE);
                rightPercentTv.setVisibility(View.GONE);
                wrongPercentTv.setVisibility(View.GONE);
                break;
            case 4:
                //学生版
                noAnswerTv.setVisibility(View.GONE);
                rightPercentTv.setVisibility(View.VISIBLE);
                wrongPercentTv.setVisibility(View.VISIBLE);
                break;
        }
        // The first option is the right choice and the second the wrong one, so every item needs
        // at least two options or get throws IndexOutOfBoundsException.
        ChoiceSingleSelectionBean.OptionsBean rightRealOptionsBean=options.get(0);
        ChoiceSingleSelectionBean.OptionsBean wrongRealOptionsBean=options.get(1);
        // A status of 2 or 3 counts as selected for the marked display. The plain branches instead
        // test for status 1 or a stored tag.
        boolean isRightSelected=rightRealOptionsBean.getStatus()==3||rightRealOptionsBean.getStatus()==2;
        boolean isWrongSelected=wrongRealOptionsBean.getStatus()==3||wrongRealOptionsBean.getStatus()==2;
        boolean isCorrect=item.getIsCorrectAnswer();
        List<Integer> answerList=item.getSetAnswerList();
        // Counts are filled in every mode, even in mode 3 where their views are hidden.
        rightPercentTv.setText(""+rightRealOptionsBean.getCount());
        wrongPercentTv.setText(""+wrongRealOptionsBean.getCount());
        // Only mode 4 items whose getIsCorrectAnswer is true get the marked display. Every other
        // case falls through to the plain selection display.
        if (isCorrect&&type==4){
            //学生版展示逻辑
            if (item.getCorrectState()==-2||item.getCorrectState()==2){
                judgeIv.setVisibility(View.INVISIBLE);
            }else if ((isRightSelected&&item.getCorrectState()==1)||((isWrongSelected&&item.getCorrectState()==1))){
                judgeIv.setVisibility(View.VISIBLE);
                //对：已答且正确或者错：已答且正确
                judgeIv.setImageResource(R.drawable.choice_right_icon);
            }else {
                //错：已答且错误  或者 对：已答且错误
                judgeIv.setVisibility(View.VISIBLE);
                judgeIv.setImageResource(R.drawable.choice_wrong_icon);
            }
            //右边
            if (isRightSelected){
                //选中
                if (rightRealOptionsBean.getStatus()==3||rightRealOptionsBean.getStatus()==1){
                    rightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    wrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    rightIv.setSelected(true);
                    wrongIv.setSelected(false);
                }else if (wrongRealOptionsBean.getStatus()==3||wrongRealOptionsBean.getStatus()==1){
                    //学生版答案状态
                    rightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                    wrongIv.setBackgroundResource(R.mipmap.choice_student_wrong_bg);
                    rightIv.setSelected(false);
                    wrongIv.setSelected(true);
                }else {
                    rightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                    wrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    rightIv.setSelected(false);
                    wrongIv.setSelected(false);
                }
            }else if (isWrongSelected){
                //选中
                if (wrongRealOptionsBean.getStatus()==3||wrongRealOptionsBean.getStatus()==1){
                    rightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    wrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    rightIv.setSelected(false);
                    wrongIv.setSelected(true);
                }else if (rightRealOptionsBean.getStatus()==3||rightRealOptionsBean.getStatus()==1){
                    //学生版答案状态
                    rightIv.setBackgroundResource(R.mipmap.choice_student_wrong_bg);
                    wrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                    rightIv.setSelected(true);
                    wrongIv.setSelected(false);
                }else {
                    rightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                    wrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_right);
                    rightIv.setSelected(false);
                    wrongIv.setSelected(false);
                }
            }else {
                rightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                wrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
                if (rightRealOptionsBean.getStatus()==1||answerList.contains(rightTag)){
                    rightIv.setSelected(true);
                    wrongIv.setSelected(false);
                }else if (wrongRealOptionsBean.getStatus()==1||answerList.contains(wrongTag)){
                    rightIv.setSelected(false);
                    wrongIv.setSelected(true);
                }else {
                    rightIv.setSelected(false);
                    wrongIv.setSelected(false);
                }
            }
        }else {
            //常规展示顺序
            rightIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
            wrongIv.setBackgroundResource(R.drawable.choice_check_selection_abcd_bg_circle_selector);
            if (rightRealOptionsBean.getStatus()==1||answerList.contains(rightTag)){
                rightIv.setSelected(true);
                wrongIv.setSelected(false);
            }else if (wrongRealOptionsBean.getStatus()==1||answerList.contains(wrongTag)){
                rightIv.setSelected(false);
                wrongIv.setSelected(true);
            }else {
                rightIv.setSelected(false);
                wrongIv.setSelected(false);
            }
            judgeIv.setVisibility(View.GONE);
        }

        if (type==3){
            // The lambda captures this bind's item, option beans and tags, and writes into them
            // directly. Rebinding the view replaces the lambda. Selecting wrong forces the right
            // option's status to 0, while deselecting leaves it untouched.
            wrongIv.setOnClickListener(v->{
                rightIv.setSelected(false);
                wrongIv.setSelected(!wrongIv.isSelected());
                // Status 1 means selected and 0 means cleared.
                int status=wrongIv.isSelected()?1:0;
                wrongRealOptionsBean.setStatus(status);
                rightRealOptionsBean.setStatus(status==0?rightRealOptionsBean.getStatus():0);
                if (status!=0){
                    if (!answerList.contains(wrongTag)){
                        answerList.add(wrongTag);
                    }
                    if (answerList.contains(rightTag)){
                        // indexOf cannot be -1 here because contains was checked first, so this
                        // removes by position.
                        answerList.remove(answerList.indexOf(rightTag));
                    }
                }else {
                    // Removed by value, so an option selected by status 1 without a stored tag
                    // leaves the list as it is.
                    answerList.remove((Integer) wrongTag);
                }
                // The same list object that was just changed is set back, and the listener then
                // receives the whole item.
                item.setSetAnswerList(answerList);
                if (mTopicSelectionListener !=null){
                    mTopicSelectionListener.onSelected(item);
                }
            });
            // Mirror of the wrong listener: selecting right clears wrong, sets the wrong option's
            // status to 0 and swaps the stored tags.
            rightIv.setOnClickListener(v->{
                rightIv.setSelected(!rightIv.isSelected());
                wrongIv.setSelected(false);
                int status=rightIv.isSelected()?1:0;
                rightRealOptionsBean.setStatus(status);
                wrongRealOptionsBean.setStatus(status==0?wrongRealOptionsBean.getStatus():0);
                if (status!=0){
                    if (!answerList.contains(rightTag)){
                        answerList.add(rightTag);
                    }
                    if (answerList.contains(wrongTag)){
                        answerList.remove(answerList.indexOf(wrongTag));
                    }
                }else {
                    // The Integer cast makes this remove by value. A plain int such as 51 would be
                    // taken as an index instead.
                    answerList.remove((Integer) rightTag);
                }
                item.setSetAnswerList(answerList);
                if (mTopicSelectionListener !=null){
                    mTopicSelectionListener.onSelected(item);
                }
            });
            rightIv.setClickable(true);
            wrongIv.setClickable(true);
            rightIv.setImageResource(R.drawable.choice_selection_judge_right_selector);
            wrongIv.setImageResource(R.drawable.choice_selection_judge_wrong_selector);
        }else {
            // Making the images non-clickable stops any listener left on a recycled view from
            // firing on touch.
            wrongIv.setClickable(false);
            rightIv.setClickable(false);
            rightIv.setImageResource(R.drawable.choice_selection_judge_right_un_enable_selector);
            wrongIv.setImageResource(R.drawable.choice_selection_judge_wrong_un_enable_selector);
        }

    }
}

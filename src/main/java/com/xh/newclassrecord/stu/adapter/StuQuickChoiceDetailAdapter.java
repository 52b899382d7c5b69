/*
 * Binds each answer detail of a quick choice record, showing the student's answer colored by
 * whether it was answered and its passed value, and the standard answer in green. One adapter-wide
 * flag, set through setNewListData, hides the standard answer column on every row. Both text views
 * get the DIN bold typeface on each bind.
 */
package com.xh.newclassrecord.stu.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.classrecord_module.R;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.List;

/**
 * Title: 学生端查看快速选择详情adapter
 */
public class StuQuickChoiceDetailAdapter extends BaseQuickAdapter<RecordDetailDataBean.MyAnswerDetailBean, BaseViewHolder> {

    /**
     * Read by convert for every row. It is only changed together with the data in setNewListData.
     */
    private boolean mAllAnswerUnSet;

    /**
     * Instantiates a new Stu quick choice detail adapter.
     *
     * @param data the data
     */
    public StuQuickChoiceDetailAdapter(List<RecordDetailDataBean.MyAnswerDetailBean> data) {
        this(R.layout.layout_item_stu_quick_choice_detail, data);
    }

    /**
     * Instantiates a new Stu quick choice detail adapter.
     *
     * @param layoutResId the layout res id
     * @param data        the data
     */
    public StuQuickChoiceDetailAdapter(int layoutResId, List<RecordDetailDataBean.MyAnswerDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordDetailDataBean.MyAnswerDetailBean item) {
        boolean answered = item.isAnswered();
        String myAnswer = item.getMyAnswer();
        int passed = item.getPassed();
        String standardAnswer = item.getStandardAnswer();

        TextView studentAnswerTextView = helper.getView(R.id.tv_student_answer_item_stu_quick_choice);
        TextView teacherAnswerTextView = helper.getView(R.id.tv_teacher_answer_item_stu_quick_choice);

        studentAnswerTextView.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        teacherAnswerTextView.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));

        //设置我的答案内容
        studentAnswerTextView.setText(TextUtils.isEmpty(myAnswer) ? "-" : myAnswer);
        //设置我的答案颜色：未作答或passed为2、3时为红色
        int myAnswerColorId = R.color.color_FFFFFF;
        // The rules are: unanswered shows red whatever passed is, answered with passed 1 shows
        // white, and answered with 2 or 3 shows red. Any other passed value keeps the white
        // default. For example, an answered item with passed 2 is red.
        if (answered) {
            if (passed == 1) {
                myAnswerColorId = R.color.color_FFFFFF;
            } else if (passed == 2) {
                myAnswerColorId = R.color.color_DB1212;
            } else if (passed == 3) {
                myAnswerColorId = R.color.color_DB1212;
            }
        } else {
            myAnswerColorId = R.color.color_DB1212;
        }
        studentAnswerTextView.setTextColor(Utils.getColor(myAnswerColorId));
        //设置教师答案内容与颜色
        teacherAnswerTextView.setText(standardAnswer);
        teacherAnswerTextView.setTextColor(Utils.getColor(R.color.color_66C23A));
        // Set on each bind so that reused rows follow the current flag and not an earlier one.
        teacherAnswerTextView.setVisibility(mAllAnswerUnSet ? View.GONE : View.VISIBLE);
    }

    /**
     * Set new list data.
     *
     * @param allAnswerUnSet the all answer un set
     * @param data           the data
     */
    public void setNewListData (boolean allAnswerUnSet, List<RecordDetailDataBean.MyAnswerDetailBean> data) {
        // The flag is assigned before setNewData, so the rows bound by that refresh already see
        // the new value.
        mAllAnswerUnSet = allAnswerUnSet;
        setNewData(data);
    }
}

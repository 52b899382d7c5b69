/*
 * Fills one row per StudentListBean for a task with the student's name, formatted score, a
 * public-count label and, for students who are not complementary, a checked-over-total count taken
 * from the student's record list. The row's background and which count views show depend on three
 * cases: complementary, non-empty record list, or null/empty list. doubleTrans formats the score
 * and getCheckedCount supplies the checked figure. Tapping a row opens TeaNewClassrecordActivity
 * from the current activity. The extras are the adapter-wide taskId, the student id and a copy of
 * that student's records.
 */
package com.xh.newclassrecord.tea.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.classrecord_module.R;
import com.xh.common.base.AppManager;
import com.xh.common.util.Utils;
import com.xh.newclassrecord.tea.bean.ClassRecordBean;
import com.xh.newclassrecord.tea.bean.StudentListBean;
import com.xh.newclassrecord.tea.ui.TeaNewClassrecordActivity;
import com.xh.xhcore.common.util.XHActivityUtil;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassRecordStudentListAdapter extends BaseQuickAdapter<StudentListBean, BaseViewHolder> {

    /**
     * Set once in the constructor and read by every row's click handler as the "taskId" extra.
     */
    String taskId;

    public ClassRecordStudentListAdapter(List<StudentListBean> data,  String taskId) {
        super(R.layout.adapter_student_list, data);
        this.taskId = taskId;
    }

    /**
     * Runs for each bound row, and row views are reused. Each branch therefore sets visibility as
     * well as colour or background, so nothing from a previously shown student remains.
     */
    @Override
    protected void convert(BaseViewHolder helper, final StudentListBean item) {
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_score = helper.getView(R.id.tv_score);
        TextView tv_fen = helper.getView(R.id.tv_fen);
        TextView tv_public_count = helper.getView(R.id.tv_public_count);
        TextView tv_checked_count = helper.getView(R.id.tv_checked_count);
        tv_checked_count.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        TextView tv_num = helper.getView(R.id.tv_num);
        tv_num.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        View v_split = helper.getView(R.id.v_split);
        LinearLayout ll_data = helper.getView(R.id.ll_data);
        tv_name.setText(item.getStuName());
        tv_score.setText(doubleTrans(item.getScore()));
        // A score above zero gets the highlight colour and zero or below gets grey; tv_fen follows
        // the same rule two lines down.
        tv_score.setTextColor(ContextCompat.getColor(Utils.getContext(),item.getScore() > 0 ? R.color.color_DB1212 : R.color.color_B2B2B2));
        tv_score.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        tv_fen.setTextColor(ContextCompat.getColor(Utils.getContext(),item.getScore() > 0 ? R.color.color_DB1212 : R.color.color_B2B2B2));
        // The label shows only for a positive count; a count of 3, for example, is placed between
        // the two fixed text pieces.
        if (item.getPublicCount() > 0) {
            tv_public_count.setVisibility(View.VISIBLE);
            tv_public_count.setText("公开" + item.getPublicCount() + "份");
        } else {
            tv_public_count.setVisibility(View.GONE);
        }
        // The complementary flag wins over the record list: the list is not examined and all count
        // views are hidden.
        if(item.isComplementary()){
            ll_data.setBackground(Utils.getContext().getResources().getDrawable(R.mipmap.bg_submit_bu));
            tv_checked_count.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            v_split.setVisibility(View.GONE);
        }else{
            List<ClassRecordBean.ClassRecordListBean> studentList = item.getList();
            // A null list and an empty list are treated the same: empty background and no counts.
            if(studentList != null && studentList.size() > 0){
                ll_data.setBackground(Utils.getContext().getResources().getDrawable(R.mipmap.bg_submit_normal));
                tv_checked_count.setVisibility(View.VISIBLE);
                tv_num.setVisibility(View.VISIBLE);
                v_split.setVisibility(View.VISIBLE);
                int checkCount = getCheckedCount(studentList);
                int size = studentList.size();
                tv_checked_count.setText("" + checkCount);
                tv_num.setText("" + size);
                // All records checked, for example 4 of 4, colours the counts and the split in the
                // item shape colour; 3 of 4 leaves them grey.
                if(checkCount == size){
                    tv_checked_count.setTextColor(Utils.getColor(R.color.color_class_record_item_shape));
                    tv_num.setTextColor(Utils.getColor(R.color.color_class_record_item_shape));
                    v_split.setBackgroundColor(Utils.getColor(R.color.color_class_record_item_shape));
                }else{
                    tv_checked_count.setTextColor(Utils.getColor(R.color.color_B2B2B2));
                    tv_num.setTextColor(Utils.getColor(R.color.color_B2B2B2));
                    v_split.setBackgroundColor(Utils.getColor(R.color.color_B2B2B2));
                }
            }else{
                ll_data.setBackground(Utils.getContext().getResources().getDrawable(R.mipmap.bg_submit_empty));
                tv_checked_count.setVisibility(View.GONE);
                tv_num.setVisibility(View.GONE);
                v_split.setVisibility(View.GONE);
            }
        }

        // The listener is replaced on every bind so the captured item is always the student
        // currently shown in this row.
        helper.itemView.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("taskId", taskId);
            intent.putExtra("singleId", item.getStuId() + "");
            // Copying into an ArrayList makes the list Serializable for the Intent; a null list is
            // passed as a null extra.
            intent.putExtra("data", item.getList() != null ? new ArrayList(item.getList()) : null);
            // Both branches start the same activity; the only difference is the student's name,
            // added only when there are no records.
            if(item.getList() == null || item.getList().size() == 0){
                intent.putExtra("name", item.getStuName());
                XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(),
                        TeaNewClassrecordActivity.class, intent);
            }else {
                XHActivityUtil.startActivity(AppManager.getAppManager().currentActivity(),
                        TeaNewClassrecordActivity.class, intent);
            }
        });

    }

    /**
     * Rounds to six decimals with a US locale so the decimal separator is a dot that parseDouble
     * accepts, then drops the fraction when the result is whole: 5.0 gives "5", 2.5 gives "2.5",
     * and 1.0000001 rounds to 1.000000 and gives "1".
     */
    private static String doubleTrans(double num) {
        double r = Double.parseDouble(String.format(Locale.US, "%.6f", num));
        if (Math.round(r) - r == 0) {
            return String.valueOf((long) r);
        }
        return String.valueOf(r);
    }

    /**
     * Counts the records whose isChecked is true; the only caller has already ruled out a null
     * list.
     */
    private int getCheckedCount(List<ClassRecordBean.ClassRecordListBean> studentList){
        int count = 0;
        for (ClassRecordBean.ClassRecordListBean classRecordListBean : studentList) {
            if(classRecordListBean.isChecked()){
                count ++;
            }
        }
        return count;
    }



}

/*
 * Displays a flat list of student answers as rows with class and student name, a score and a
 * correction marker, and tracks one selected student by stuId. A row tap clears the old selection,
 * stores the tapped student, redraws that row and reports the student through the callback, which
 * must be set before any tap. setData swaps the list reference without any notify call, so the
 * caller refreshes the view.
 */
package com.xh.pdf.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ppt_module.R;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import java.util.ArrayList;
import java.util.List;

public class CloudBeanReviewStudentListAdapter extends RecyclerView.Adapter {

    private List<CloudBeanAnswerBean> data = new ArrayList<>();

    /**
     * -1 means nothing is selected; getCurrentStuInfo and clearSelect find no row while it holds
     * unless a student's id is also -1.
     */
    private int selectStuId = -1;
    private StuListAdapterCallBack stuListAdapterCallBack;

    /**
     * 获取当前选中的学生信息
     */
    public CloudBeanAnswerBean getCurrentStuInfo() {
        // Returns the first student whose stuId matches, so duplicate ids resolve to the earliest
        // entry.
        for (Object status : data) {
            if (status instanceof CloudBeanAnswerBean) {
                CloudBeanAnswerBean studentInfo = (CloudBeanAnswerBean) status;
                if (studentInfo.getStuId() == selectStuId) {
                    return studentInfo;
                }
            }
        }
        return null;
    }


    private void setCurrentStuInfo(CloudBeanAnswerBean currentStuInfo) {
        if (currentStuInfo != null) {
            this.selectStuId = currentStuInfo.getStuId();
        } else {
            resetSelectStuId();
        }
    }


    private void resetSelectStuId() {
        this.selectStuId = -1;
    }

    /**
     * 清楚所有选中的Item
     */
    public void clearSelect() {
        // Stops at the first row with the selected id and redraws only that row; after the reset
        // no other row can match.
        for (int i = 0; i < data.size(); i++) {
            CloudBeanAnswerBean studentInfo = data.get(i);
            if (studentInfo.getStuId() == selectStuId) {
                resetSelectStuId();
                notifyItemChanged(i);
                return;
            }
        }
    }

    public List<CloudBeanAnswerBean> getData() {
        return data;
    }

    public void setData(List<CloudBeanAnswerBean> data) {
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_bean_review_student, parent, false);
        return new StuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CloudBeanAnswerBean studentInfo = data.get(position);
        // Score visibility follows the first answer's scoreStatus alone; a student with no answers
        // keeps it false.
        boolean scoreStatus = false;
        if (!studentInfo.getAnswers().isEmpty()) {
            scoreStatus = studentInfo.getAnswers().get(0).isScoreStatus();
        }
        // Captured when the row is bound; the click listener uses this snapshot, so tapping the
        // row shown as selected returns early.
        final boolean sameSelectStu = studentInfo.getStuId() == selectStuId;
        StuViewHolder stuViewHolder = (StuViewHolder) holder;

        //班级 + 姓名
        stuViewHolder.tvStuName.setText(String.format("%s-%s", studentInfo.getClassName(), studentInfo.getStuName()));
        // Both views start hidden on every bind because holders are reused; the status switch then
        // reveals what applies.
        stuViewHolder.tvScore.setVisibility(View.INVISIBLE);
        stuViewHolder.ivCorrect.setVisibility(View.INVISIBLE);






        // Statuses 3 and 4 show the correction marker, selected only for 4; statuses 2 and 5 set
        // the score without the marker; any other status leaves both hidden. In all four cases the
        // score becomes visible only when scoreStatus is true.
        switch (studentInfo.getStatus()) {
            case 3:
            case 4:
                if (scoreStatus) {
                    //发送成绩后显示分数和批改
                    stuViewHolder.tvScore.setVisibility(View.VISIBLE);
                }
                stuViewHolder.ivCorrect.setVisibility(View.VISIBLE);
                stuViewHolder.tvScore.setText(String.valueOf(studentInfo.getFinalScore()));
                stuViewHolder.ivCorrect.setSelected(studentInfo.getStatus() == 4);
                break;
            case 2:
            case 5:
                if (scoreStatus) {
                    //发送成绩后显示分数和批改
                    stuViewHolder.tvScore.setVisibility(View.VISIBLE);
                }
                stuViewHolder.tvScore.setText(String.valueOf(studentInfo.getFinalScore()));
                break;
            default:
                break;
        }

        holder.itemView.setSelected(sameSelectStu);
        holder.itemView.setOnClickListener(v -> {
            if (sameSelectStu) {
                return;
            }
            // clearSelect has to run before the new id is stored, because it locates the old row
            // through the current selectStuId.
            clearSelect();
            setCurrentStuInfo(studentInfo);
            notifyItemChanged(data.indexOf(studentInfo));
            stuListAdapterCallBack.onStuItemClick(studentInfo);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setStuListAdapterCallBack(StuListAdapterCallBack stuListAdapterCallBack) {
        this.stuListAdapterCallBack = stuListAdapterCallBack;
    }

    public interface StuListAdapterCallBack {

        void onStuItemClick(CloudBeanAnswerBean stuInfoBean);
    }

    static class StuViewHolder extends BaseViewHolder {
        TextView tvStuName;
        View ivCorrect;
        TextView tvScore;

        StuViewHolder(View view) {
            super(view);
            tvStuName = view.findViewById(R.id.tv_stu_name);
            ivCorrect = view.findViewById(R.id.iv_correct);
            tvScore = view.findViewById(R.id.tv_score);
            // The typeface is applied once when the holder is created, not on each bind.
            tvScore.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        }
    }


}

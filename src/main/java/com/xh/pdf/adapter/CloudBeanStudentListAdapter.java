/*
 * Shows a grouped student list that mixes CloudBeanStuStatusLabelBean group headers with
 * CloudBeanAnswerBean student rows. The row type comes from the item's class and whether the
 * header's student list is empty. The selection is held as stuId, taskId and classroomId; a
 * student matches when the id is equal and either no classroom is stored or the classroom ids are
 * equal. performClickStu lets the callback veto a change, then clears the old row, stores and
 * redraws the new one, and calls onStuItemClick and scrollToStartPage. The callback must be set
 * before any row or mark is tapped.
 */
package com.xh.pdf.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ppt_module.R;
import com.xh.common.util.Utils;
import com.xh.pdf.bean.CloudBeanStuStatusLabelBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.utils.TextUtil;

public class CloudBeanStudentListAdapter extends BaseQuickAdapter<Object, CloudBeanStudentListAdapter.StuViewHolder> {
    /**
     * Three view types: a header with students, a header with an empty list that has its own
     * layout and gets no binding in convert, and a student row.
     */
    private static final int TYPE_STATUS_LABEL = 1;//分组标题Label
    private static final int TYPE_STATUS_EMPTY_LABEL = 2;//分组标题Label
    private static final int TYPE_STU_INFO = 3;//学生信息

    /**
     * -1 means no selection; a null or empty selectStuClassRoomId lets the id alone decide a
     * match.
     */
    private int selectStuId = -1;
    private String selectStuTaskId;
    private String selectStuClassRoomId;
    private StuListAdapterCallBack stuListAdapterCallBack;

    /**
     * 选中的学生ID
     */
    public int getSelectStuId() {
        return selectStuId;
    }

    public String getSelectStuTaskId() {
        return selectStuTaskId;
    }

    public CloudBeanStudentListAdapter() {
        super(R.layout.item_cloud_bean_student);
    }

    /**
     * 获取当前选中的学生信息
     */
    public CloudBeanAnswerBean getCurrentStuInfo() {
        // Returns null when nothing matches, including when the selected student is no longer in
        // getData().
        return getStuInfoById(selectStuId);
    }

    private CloudBeanAnswerBean getStuInfoById(int stuId) {
        for (Object status : getData()) {
            if (status instanceof CloudBeanAnswerBean) {
                CloudBeanAnswerBean studentInfo = (CloudBeanAnswerBean) status;
                if (studentInfo.getStuId() == stuId && sameSelectStu(studentInfo)) {
                    return studentInfo;
                }
            }
        }
        return null;
    }

    /**
     * The index counts header items too, so it is an adapter data position; -1 when no student
     * matches.
     */
    public int getCurrentSelectIndex() {
        for (int i = 0; i < getData().size(); i++) {
            Object status = getData().get(i);
            if (status instanceof CloudBeanAnswerBean) {
                CloudBeanAnswerBean studentInfo = (CloudBeanAnswerBean) status;
                if (sameSelectStu(studentInfo)) {
                    return i;
                }
            }
        }
        return -1;
    }


    private void setCurrentStuInfo(CloudBeanAnswerBean currentStuInfo) {
        if (currentStuInfo != null) {
            this.selectStuId = currentStuInfo.getStuId();
            this.selectStuTaskId = currentStuInfo.getTaskId();
            this.selectStuClassRoomId = currentStuInfo.getClassroomId();
        } else {
            resetSelectStuId();
        }
    }


    private void resetSelectStuId() {
        this.selectStuId = -1;
        this.selectStuClassRoomId = null;
    }

    /**
     * No notify call is made here, so the caller must refresh the view after clearing.
     */
    public void clear() {
        getData().clear();
        resetSelectStuId();
    }


    private boolean sameSelectStu(CloudBeanAnswerBean studentInfo) {
        return studentInfo.getStuId() == selectStuId && sameClassRoom(studentInfo);
    }

    private boolean sameClassRoom(CloudBeanAnswerBean cloudBeanAnswerBean) {
        // Example: with the stored classroom "A", a student with the same stuId in classroom "B"
        // does not match; with it null or empty, every classroom passes.
        return TextUtil.isEmpty(selectStuClassRoomId) || selectStuClassRoomId.equals(cloudBeanAnswerBean.getClassroomId());
    }

    /**
     * 清楚所有选中的Item
     */
    public void clearSelect() {
        // Only the first matching row is redrawn; once resetSelectStuId runs, no later row can
        // match.
        for (int i = 0; i < getData().size(); i++) {
            Object status = getData().get(i);
            if (status instanceof CloudBeanAnswerBean) {
                CloudBeanAnswerBean studentInfo = (CloudBeanAnswerBean) status;
                if (sameSelectStu(studentInfo)) {
                    resetSelectStuId();
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    @Override
    protected StuViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Both header types inflate their own layouts; the student type falls through to the base
        // adapter, which inflates the layout given in the constructor.
        switch (viewType) {
            case TYPE_STATUS_LABEL:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_bean_student_status_label, parent, false);
                return new StuViewHolder(view);
            case TYPE_STATUS_EMPTY_LABEL:
                View emptyLabelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_bean_student_status_label_empty, parent, false);
                return new StuViewHolder(emptyLabelView);
            case TYPE_STU_INFO:
                break;
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(StuViewHolder helper, Object item) {
        // The type is recomputed from the holder position; empty-list headers match neither branch
        // and keep their static layout.
        int itemViewType = getItemViewType(helper.getAdapterPosition());
        if (itemViewType == TYPE_STATUS_LABEL) {
            //兼容显示不同类型的label
            CloudBeanStuStatusLabelBean statusLabelBean = (CloudBeanStuStatusLabelBean) getItem(helper.getAdapterPosition());
            helper.setText(R.id.tv_status_label, statusLabelBean.getStatus());
            Typeface typeface = FontProvider.getTypeface(FontType.SANS_BOLD);
            helper.setTypeface(R.id.tv_status_label, typeface);
            // The count shown is the size of the header's own student list, not the number of rows
            // that follow it.
            int size = statusLabelBean.getStuInfoBeanList().size();
            helper.setText(R.id.tv_stu_count, String.valueOf(size));
            helper.setTypeface(R.id.tv_stu_count, FontProvider.getTypeface(FontType.DIN_BOLD));
        } else if (itemViewType == TYPE_STU_INFO) {
            //学生status信息

            final CloudBeanAnswerBean studentInfo = (CloudBeanAnswerBean) getItem(helper.getAdapterPosition());
            //计算总分数
            float cardAnswerMark = studentInfo.getAnswerCardMark();
            // A negative final score counts as 0 before the answer-card mark is added; for
            // example, a mark of 2.5 and a score of -1 give 2.5.
            int finalScore = studentInfo.getFinalScore();
            finalScore = finalScore < 0 ? 0 : finalScore;
            float total = cardAnswerMark + finalScore;
            String totalStr;
            // Whole totals print without decimals, so 7.0 becomes "7"; any other total is
            // formatted by Utils.getFloatWidth2Point.
            if (Math.ceil(total) == Math.floor(total)) {
                totalStr = String.valueOf((int) total);
            } else {
                totalStr = String.valueOf(Utils.getFloatWidth2Point(total));
            }
            boolean scoreStatus = false;
            if (!studentInfo.getAnswers().isEmpty()) {
                scoreStatus = studentInfo.getAnswers().get(0).isScoreStatus();
            }
            final boolean sameSelectStu = sameSelectStu(studentInfo);
            TextView tvStuName = helper.getView(R.id.tv_stu_name);
            ImageView ivStuMark = helper.getView(R.id.iv_stu_mark);
            View ivCorrect = helper.getView(R.id.iv_correct);
            TextView tvScore = helper.getView(R.id.tv_score);
            tvScore.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
            tvStuName.setText(studentInfo.getStuName());
            tvScore.setVisibility(View.INVISIBLE);
            ivCorrect.setVisibility(View.INVISIBLE);
            // The mark icon shows for the selected student or for any tagged one, and its selected
            // state reflects the tag alone.
            ivStuMark.setVisibility(sameSelectStu || studentInfo.isTag() ? View.VISIBLE : View.INVISIBLE);
            ivStuMark.setSelected(studentInfo.isTag());

            // Statuses 3 and 4 show the correction marker, selected only for 4; 2 and 5 set the
            // total without it; in all four the score is visible only when scoreStatus is true.
            switch (studentInfo.getStatus()) {
                case 3:
                case 4:
                    if (scoreStatus) {
                        //发送成绩后显示分数和批改
                        tvScore.setVisibility(View.VISIBLE);
                    }
                    ivCorrect.setVisibility(View.VISIBLE);
                    tvScore.setText(totalStr);
                    ivCorrect.setSelected(studentInfo.getStatus() == 4);
                    break;
                case 2:
                case 5:
                    if (scoreStatus) {
                        //发送成绩后显示分数和批改
                        tvScore.setVisibility(View.VISIBLE);
                    }
                    tvScore.setText(totalStr);
                    break;
                default:
                    break;
            }

            helper.itemView.setSelected(sameSelectStu);
            // Mark taps go straight to the callback and leave the selection unchanged; row taps
            // run performClickStu even when that row is already selected.
            ivStuMark.setOnClickListener(v -> stuListAdapterCallBack.onStuMarkClick(studentInfo));
            helper.itemView.setOnClickListener(v -> {
                performClickStu(studentInfo);
            });
        }
    }

    public void performClickStu(CloudBeanAnswerBean studentInfo) {
        // When the callback returns true, the selection change, the redraw and both later
        // callbacks are skipped.
        if (stuListAdapterCallBack.interceptChangeStu(studentInfo)) {
            return;
        }
        clearSelect();
        setCurrentStuInfo(studentInfo);
        // Redraws the newly selected row; clearSelect has already redrawn the previous one.
        notifyItemChanged(getData().indexOf(studentInfo));
        stuListAdapterCallBack.onStuItemClick(studentInfo);
        stuListAdapterCallBack.scrollToStartPage();
    }

    @Override
    public int getDefItemViewType(int position) {
        Object status = getItem(position);
        if (status instanceof CloudBeanStuStatusLabelBean) {
            // A header with an empty student list gets TYPE_STATUS_EMPTY_LABEL; any item that is
            // not a header is treated as a student row and cast to CloudBeanAnswerBean in convert.
            return ((CloudBeanStuStatusLabelBean) status).getStuInfoBeanList().isEmpty() ? TYPE_STATUS_EMPTY_LABEL : TYPE_STATUS_LABEL;
        } else {
            return TYPE_STU_INFO;
        }
    }

    public void setStuListAdapterCallBack(StuListAdapterCallBack stuListAdapterCallBack) {
        this.stuListAdapterCallBack = stuListAdapterCallBack;
    }

    public interface StuListAdapterCallBack {

        boolean interceptChangeStu(CloudBeanAnswerBean stuInfoBean);

        void onStuItemClick(CloudBeanAnswerBean stuInfoBean);

        void onStuMarkClick(CloudBeanAnswerBean stuInfoBean);

        void scrollToStartPage();
    }

    static class StuViewHolder extends BaseViewHolder {

        StuViewHolder(View view) {
            super(view);
        }
    }


}

/*
 * Renders the teacher's list of online students, styling each row by comparing its student id with
 * two held ids: the student now in a call (currentStuId) and the student picked next
 * (currentSelectedStuId). The two setters store a new id and redraw the list when a row carries
 * the new or previous id. convert then gives each row one of four looks. Only a picked student who
 * is not yet in the call gets a click handler, and it passes that row's bean to the start-speak
 * listener.
 */
package com.xh.explain.tea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.log.HLog;
import com.xh.explain.tea.ui.TeaExplainListLayout;
import com.xh.explain_module.R;

import java.util.List;

public class ExplainListAdapter extends BaseQuickAdapter<ClassRoomStuListBean, BaseViewHolder> {
    private long currentStuId;
    private long currentSelectedStuId;

    private TeaExplainListLayout.OnStartSpeakListener mOnStartSpeakListener;

    public void setOnStartSpeakListener(TeaExplainListLayout.OnStartSpeakListener mOnStartSpeakListener) {
        this.mOnStartSpeakListener = mOnStartSpeakListener;
    }

    public ExplainListAdapter() {
        super(R.layout.explain_tea_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassRoomStuListBean item) {
        LinearLayout llMainLayout = (LinearLayout) helper.getView(R.id.item_layout);//整个item布局
        LinearLayout llMainExplainLayout = (LinearLayout) helper.getView(R.id.tea_explain_stu_item_ll);//整个item，给点击事件
        TextView teaExplainSpeakTv = (TextView) helper.getView(R.id.tea_explain_speak_tv);//点击
        ImageView reading_item_handlewiringIv = (ImageView) helper.getView(R.id.reading_item_speak_iv);
        TextView tvName = (TextView) helper.getView(R.id.reading_item_content_tv);
        tvName.setText(item.getStuName());
        // Both ids match this row, so the student was picked and the call has started: the row is
        // highlighted, shows the speaking icon and takes no clicks. For example, after picking 7
        // and then starting 7, both ids are 7 and row 7 lands here.
        if (item.getStuUserId() == currentStuId && currentStuId == currentSelectedStuId) {
            /**当前学生交流中**/
            llMainExplainLayout.setOnClickListener(null);
            llMainLayout.setSelected(true);
            teaExplainSpeakTv.setVisibility(View.GONE);
            reading_item_handlewiringIv.setImageResource(R.drawable.stu_speaking_icon);
            reading_item_handlewiringIv.setVisibility(View.VISIBLE);
        } else if (item.getStuUserId() == currentStuId) {
            /**当前学生即将开启交流,因为已经有了当前交流的学生，不用在这个时候return**/
            llMainExplainLayout.setOnClickListener(null);
            // The student is in the call but is no longer the picked one. For example, after a
            // call with 7 the teacher picks 9: row 7 keeps the speaking icon without the
            // highlight.
            llMainLayout.setSelected(false);
            teaExplainSpeakTv.setVisibility(View.GONE);
            reading_item_handlewiringIv.setImageResource(R.drawable.stu_speaking_icon);
            reading_item_handlewiringIv.setVisibility(View.VISIBLE);
        } else if (item.getStuUserId() == currentSelectedStuId) {
            /**当前学生即将交流**/
            llMainLayout.setSelected(true);
            // The student is picked but not in a call: the row is highlighted and shows the speak
            // prompt and the teacher icon. This is the only branch that installs a click handler.
            teaExplainSpeakTv.setVisibility(View.VISIBLE);
            reading_item_handlewiringIv.setImageResource(R.drawable.tea_explain_icon);
            llMainExplainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler sends the bean bound at convert time. A click does nothing while
                    // no listener is set.
                    if (mOnStartSpeakListener != null) {
                        mOnStartSpeakListener.onStart(item);
                    }
                }
            });
            reading_item_handlewiringIv.setVisibility(View.VISIBLE);
        } else {
            // Rows are reused for other positions, so this branch resets every property the other
            // branches set. Otherwise a recycled row could keep an old highlight or a live click
            // handler.
            teaExplainSpeakTv.setVisibility(View.GONE);
            reading_item_handlewiringIv.setImageResource(R.drawable.stu_speaking_icon);
            llMainExplainLayout.setOnClickListener(null);
            llMainLayout.setSelected(false);
            reading_item_handlewiringIv.setVisibility(View.GONE);
        }
    }

    /**
     * The field always changes, so the next bind uses it. The list is redrawn only when some row
     * carries the new or old id, so the old row loses its icon and the new row gains it.
     */
    public void setStuId(long stuId) {
        HLog.d(TAG, "学生: currentStuId" + stuId + " this.currentStuId: " + this.currentStuId);
        long oldStuId = this.currentStuId;
        this.currentStuId = stuId;
        List<ClassRoomStuListBean> classRoomStuListBeans = getData();
        int size = classRoomStuListBeans.size();
        for (int i = 0; i < size; i++) {
            ClassRoomStuListBean classRoomStuListBean = classRoomStuListBeans.get(i);
            long stuUserId = classRoomStuListBean.getStuUserId();
            if (stuUserId == this.currentStuId || stuUserId == oldStuId) {
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Works like setStuId but for the picked student, so the old highlight is cleared and the new
     * one drawn.
     */
    public void setCurrentSelectedStuId(long stuId) {
        HLog.d(TAG, "学生: stuId" + stuId + " this.currentSelectedStuId: " + currentSelectedStuId);
        long oldStuId = this.currentSelectedStuId;
        this.currentSelectedStuId = stuId;
        List<ClassRoomStuListBean> classRoomStuListBeans = getData();
        int size = classRoomStuListBeans.size();
        for (int i = 0; i < size; i++) {
            ClassRoomStuListBean classRoomStuListBean = classRoomStuListBeans.get(i);
            long stuUserId = classRoomStuListBean.getStuUserId();
            if (stuUserId == this.currentSelectedStuId || stuUserId == oldStuId) {
                notifyDataSetChanged();
            }
        }
    }
}

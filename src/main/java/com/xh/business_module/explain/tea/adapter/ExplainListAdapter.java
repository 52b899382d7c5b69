/*
 * Binds student rows for the explain list, showing each student's name and marking the row whose
 * user id matches the current student id. A marked row is selected and shows the speaking icon;
 * every other row is unselected with the icon gone. Changing the id refreshes only the rows of the
 * old and new ids.
 */
package com.xh.business_module.explain.tea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.commbean.ClassRoomStuListBean;

import java.util.List;

public class ExplainListAdapter extends BaseQuickAdapter<ClassRoomStuListBean, BaseViewHolder> {

    /**
     * Starts at 0, so no row is marked until setStuId is called with an id that some row has.
     */
    private int currentStuId;

    public ExplainListAdapter() {
        super(R.layout.reading_tea_list_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassRoomStuListBean item) {

        LinearLayout itemLayout = (LinearLayout) helper.getView(R.id.item_layout);
        ImageView speakIv = helper.getView(R.id.reading_item_speak_iv);

        TextView contentTv = helper.getView(R.id.reading_item_content_tv);
        contentTv.setText(item.getStuName());

        // Both branches set the state on every bind, because recycled views keep the selection and
        // visibility from the row they showed before.
        if (item.getStuUserId() == currentStuId) {
            itemLayout.setSelected(true);
            speakIv.setVisibility(View.VISIBLE);
        }else {
            itemLayout.setSelected(false);
            speakIv.setVisibility(View.GONE);
        }

    }

    /**
     * For example, if the old id is 7 and the new id is 9, only rows with user id 7 (to unmark) or
     * 9 (to mark) get notifyItemChanged; duplicate ids refresh every matching row.
     */
    public void setStuId(int stuId) {

        HLog.d(TAG, "学生: currentStuId" + stuId +
                " this.currentStuId: " + currentStuId);

        //记住旧的currentStuId
        int oldStuId = currentStuId;

        currentStuId = stuId;

        List<ClassRoomStuListBean> data = getData();
        int size = data.size();

        for (int i = 0; i < size; i++) {

            long stuUserId = data.get(i).getStuUserId();

            //只刷新旧的和新的
            if (stuUserId == currentStuId || stuUserId == oldStuId) {

                notifyItemChanged(i);

            }

        }

    }

}

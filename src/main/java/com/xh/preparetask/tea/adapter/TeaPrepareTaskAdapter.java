/*
 * Binds a mixed list of task items where each item's type picks a title row, a task row or an
 * empty placeholder. Task rows are drawn by a PrepareTaskView. Its icon comes from the task type,
 * and its selected and execute states compare the item's task id against taskId, set from outside,
 * and curExeTaskId, tracked here. When a row's view reports its execute control shown, the adapter
 * records that task and redraws the whole list so only that row keeps it. Execute taps pass a
 * quick-click guard before reaching the registered listener.
 */
package com.xh.preparetask.tea.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.TaskDetail;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.pdf_material_module.R;
import com.xh.preparetask.tea.ui.PrepareTaskView;

import java.util.List;

public class TeaPrepareTaskAdapter extends BaseMultiItemQuickAdapter<TaskDetail, BaseViewHolder> {
    public static final int TITLE1 = 0;
    public static final int TITLE2 = -1;
    /**
     * Id of the row whose execute control is showing. It starts empty so no task id matches, and
     * the equals calls in convert need it never to be null.
     */
    private String curExeTaskId = "";
    /**
     * Id of the selected row; while it is null, equals returns false for every item, so no row is
     * marked current.
     */
    private String taskId;
    private ITeaPrepareTaskAdapterClick iTeaPrepareTaskAdapterClick;


    /**
     * Registers the layouts for the title, task and empty item types.
     *
     * @param data the task items
     */
    public TeaPrepareTaskAdapter(List<TaskDetail> data) {
        super(data);

        addItemType(TITLE1, R.layout.adapter_tea_prepare_task_title);// 标题
        // Types 10, 14, 11 and 2 share one task layout and differ only in the icon and button text
        // chosen in convert.
        addItemType(10, R.layout.adapter_tea_prepare_task_item);// 展示图标为播放
        addItemType(14, R.layout.adapter_tea_prepare_task_item);// 展示图标为pdf
        addItemType(11, R.layout.adapter_tea_prepare_task_item);// 展示图标为word
        addItemType(2, R.layout.adapter_tea_prepare_task_item);// 展示图标为images
        addItemType(TITLE2, R.layout.adapter_tea_prepare_task_none);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TaskDetail item) {
        // TITLE2 rows match neither branch below and bind nothing.
        final int h = helper.getItemViewType();
        if (h == TITLE1) {
            TextView tv = helper.getView(R.id.tv_name);
            if (item !=null){
                tv.setText(""+item.getContent());
            }
        } else if (helper.getItemViewType() == 10
                || helper.getItemViewType()  == 14
                || helper.getItemViewType()  == 11
                || helper.getItemViewType()  == 2) {
            PrepareTaskView prepareTaskView = helper.getView(R.id.prepareTaskView);
            if (item !=null){
                // Only type 10 is labelled as a sync action; the other task types are labelled as
                // send.
                prepareTaskView.setExecuteText(h == 10 ? "同步": "发送");
                prepareTaskView.setTvCurr(item.getTaskId().equals(taskId));//表示选中
                prepareTaskView.showExecute(curExeTaskId.equals(item.getTaskId())); //当前任务是否是点击的
                prepareTaskView.setTaskName(""+item.getMemo());

                // The icon follows getTaskType, not the view type, and any value outside the four
                // known ones gets the image icon.
                int taskType=(int)item.getTaskType();
                switch (taskType){
                    case 10:
                        prepareTaskView.setTaskNameDrawable(R.mipmap.task_play);
                        break;
                    case 14:
                        prepareTaskView.setTaskNameDrawable(R.mipmap.task_pdf);
                        break;
                    case 11:
                        prepareTaskView.setTaskNameDrawable(R.mipmap.task_word);
                        break;
                    case 2:
                        prepareTaskView.setTaskNameDrawable(R.mipmap.task_image);
                        break;
                    default:
                        prepareTaskView.setTaskNameDrawable(R.mipmap.task_image);
                        break;
                }

                // A new listener is set on every bind, so a recycled view always acts on the item
                // it currently shows.
                prepareTaskView.setiPrepareTaskClick(new PrepareTaskView.IPrepareTaskClick() {
                    @Override
                    public void executeClick() {
                        // Taps that come too soon after the previous one are dropped before
                        // reaching the listener.
                        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                            return;
                        }
                        if(iTeaPrepareTaskAdapterClick !=null){
                            iTeaPrepareTaskAdapterClick.executeClick(item);
                        }
                    }
                    @Override
                    public void showExecute(boolean isShow) {
                        if (isShow) {
                            // Recording the id and then refreshing all rows makes convert hide the
                            // control in every other row, so at most one row shows it at a time.
                            curExeTaskId = item.getTaskId();
                            LLog.d("xhhyj", "当前taskid：" + curExeTaskId);
                            TeaPrepareTaskAdapter.this.notifyDataSetChanged();
                        } else {
                            // Hiding clears the record only if this row owns it, so a hide from
                            // another row cannot cancel the current one. No refresh is made in
                            // this case.
                            if (curExeTaskId.equals(item.getTaskId())){
                                curExeTaskId = "";
                            }
                        }
                    }
                });
            }
        }
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * executeClick receives the bound TaskDetail of the row whose execute control was tapped.
     */
    public interface ITeaPrepareTaskAdapterClick {
        void closeClick();
        void executeClick(TaskDetail bean);
    }

    public ITeaPrepareTaskAdapterClick getiTeaPrepareTaskAdapterClick() {
        return iTeaPrepareTaskAdapterClick;
    }

    public void setiTeaPrepareTaskAdapterClick(ITeaPrepareTaskAdapterClick iTeaPrepareTaskAdapterClick) {
        this.iTeaPrepareTaskAdapterClick = iTeaPrepareTaskAdapterClick;
    }

}

/*
 * Binds TaskDetail rows for a student's classroom task list. convert chooses the icon, text,
 * view-progress ring, lock or status icon and relation icon from the task type and status. A tap
 * broadcasts CLASSROOM_ITEM_CLICK and records the task id in lastSelected, and every row is then
 * rebound so only that row is highlighted. removeItemByTaskId and updateTaskDetailItemByTaskId
 * find a row by task id through AbstractRxAsyncTask, then remove it or copy new fields into it and
 * refresh just that position.
 */
package com.xh.smartclassstu.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.TaskDetail;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.communits.CwpSeeResultHelper;
import com.xh.smartclassstu.R;

import java.util.List;

public class StudentTaskListAdapter extends BaseQuickAdapter<TaskDetail, BaseViewHolder> {

    public static final String CLASSROOM_ITEM_CLICK = "classroom_item_click";
    /**
     * Task id of the last tapped row. Starting from the empty string means no row is highlighted
     * until one is tapped.
     */
    private String lastSelected = "";

    public StudentTaskListAdapter(List<TaskDetail> data) {
        super(R.layout.student_classroom_content_taskcomm_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetail item) {
        // The type goes through a string to become an int, so a stored type outside int range
        // would throw NumberFormatException here.
        int taskType = Integer.valueOf("" + item.getTaskType());

        CircleProgressBar taskProgress = helper.getView(R.id.circleCwpBar);
        taskProgress.setSetCenterProText(true);
        // The ring's maximum is the task's total count and its progress is the number of viewers
        // counted from the viewed ids. The formatter puts the raw count, not a percentage, in the
        // centre. Only type 10 keeps the ring visible.
        taskProgress.setMax(item.getOriginTotalNumber());
        taskProgress.setProgressFormatter((progress, max) -> {
            return "" + progress;
        });
        int i = CwpSeeResultHelper.getInstance().calcSeeNumber(item.getViewedIds());
        taskProgress.setProgress(i);

        ImageView relationIcon = helper.getView(R.id.ivRelationIcon);
        setRelationIcon(item, relationIcon);

        ImageView ivTaskImg = helper.getView(R.id.ivTaskImg);
        TextView tvContent = helper.getView(R.id.tvContent);
        ImageView ivLock = helper.getView(R.id.ivLock);
        item.getMenuDetail();
        RelativeLayout rlCotainer = helper.getView(R.id.rlContainer);
        // Status 2 and status 3 swap in different icons, and other statuses use the plain lock.
        // Whether the icon is visible at all is decided per type in the switch below.
        if (item.getTaskStatus() == 2){
            ivLock.setImageResource(R.drawable.ppt_module_lock_select);
        }else if (item.getTaskStatus() == 3){
            ivLock.setImageResource(R.drawable.revise);
        }else {
            ivLock.setImageResource(R.drawable.ppt_module_lock_list_item_icon);
        }
        // The numbering counts down from the top. With 5 rows, position 0 shows 5 and position 4
        // shows 1.
        helper.setText(R.id.tvStuTaskIndex,""+(getItemCount()-helper.getAdapterPosition()));
        // The default background is set on every bind before the selection check. Otherwise a
        // recycled view would keep an old highlight.
        rlCotainer.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.classroom_desktop_list_item_bg,.1f));
        // notifyDataSetChanged rebinds all rows, which removes the highlight from the previously
        // selected row and applies it to the new one.
        rlCotainer.setOnClickListener(v -> {
            ContextMessage.sendMsg(CLASSROOM_ITEM_CLICK, item);
            lastSelected = item.getTaskId();
            notifyDataSetChanged();
        });
        if (lastSelected.equals(item.getTaskId())) {
            setSelectedBg(rlCotainer);
        }
        // The icon is set for every type first. Cases 1, 19 and the default then hide it.
        ivTaskImg.setImageResource(LocalTaskResHelper.getLocalTaskRes(taskType));
        switch (taskType) {
            // Plain text tasks show their content field rather than the memo, and they show no
            // icon, ring or lock.
            case 1: // 文字
                ivTaskImg.setVisibility(View.GONE);
                tvContent.setText(item.getContent());
                //隐藏进度条
                taskProgress.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16: //问答备课
            case 18:
            case 22: //课堂评价
            case 23: //问答
            case 24: //课件视频
                // These types show the memo with the icon visible. The lock shows for 8, 11 and 14
                // every time. For 6 it shows only at status 3, where it carries the status-3 icon
                // set above. Every other type hides it.
                tvContent.setText(item.getMemo());
                ivTaskImg.setVisibility(View.VISIBLE);
                if (taskType == 10) {
                    //显示进度条
                    taskProgress.setVisibility(View.VISIBLE);
                } else {
                    //隐藏进度条
                    taskProgress.setVisibility(View.GONE);
                }
                if (taskType == 8 || taskType == 11 || taskType == 14) {
                    ivLock.setVisibility(View.VISIBLE);
                } else if (taskType == 6) {
                    ivLock.setVisibility(item.getTaskStatus() == 3 ? View.VISIBLE : View.GONE);
                } else {
                    ivLock.setVisibility(View.GONE);
                }
                break;
            // Type 9 is hand raising. It keeps the default icon, because LocalTaskResHelper has no
            // case for it. When results are open the text shows both counts, with the raised count
            // in blue. When they are not, it shows only whether this student voted, where isVote
            // greater than 0 counts as raised.
            case 9:
                ivLock.setVisibility(View.GONE);
                taskProgress.setVisibility(View.GONE);
                tvContent.setText(item.getMemo());
                ivTaskImg.setVisibility(View.VISIBLE);
                //判断是否开放结果
                if (item.getIsShowResult() == 1) {
                    tvContent.setText(Html.fromHtml("举手: <font color='#3082FC'>" + item.getPositive()
                            + " 人</font>" + "\t\t" + "不举手: " + item.getNegative() + " 人"));
                } else {
                    if (item.getIsVote() > 0) {
                        tvContent.setText("我已举手");
                    } else {
                        tvContent.setText("我未举手");
                    }
                }

                break;
            // Type 19 has no body and falls through to the default, so it shows the
            // unsupported-task text like any unknown type.
            case 19: //云朵飞梁预览

            default: //未识别的任务类型
                ivTaskImg.setVisibility(View.GONE);
                tvContent.setText("暂不支持该任务,请升级客户端");
                //隐藏进度条
                taskProgress.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Builds the highlight. The normal state is the item background at alpha 76 of 255 (about 30
     * percent). The pressed state is darkened by a translucent black SRC_ATOP filter. The pressed
     * state is added first because the empty state set matches every state and would otherwise
     * always win.
     */
    private void setSelectedBg(View rlContainer) {
        Drawable drawable = Utils.getContext().getResources().getDrawable(R.drawable.classroom_desktop_list_item_bg);
        drawable.setAlpha(76);

        Drawable pressDrawable = Utils.getContext().getResources().getDrawable(R.drawable.classroom_desktop_list_item_bg);
        pressDrawable.setColorFilter(Color.argb(25, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{}, drawable);
        rlContainer.setBackground(stateListDrawable);
    }

    /**
     * 设置关联入口
     *
     * @param item           原料数据
     * @param ivAddRelation 关联ICON控件
     */
    public void setRelationOper(TaskDetail item, ImageView ivAddRelation) {
        // Types 5, 6, 7, 8, 9, 10 and 12 hide the add-relation icon, and every other type shows
        // it.
        long taskType = item.getTaskType();
        //不能关联的类型要隐藏添加关联图标
        if (taskType == 5 || taskType == 6 || taskType == 7 || taskType == 8 || taskType == 12 || taskType == 10 || taskType == 9) {
            ivAddRelation.setVisibility(View.GONE);
        } else {
            //可关联的
            ivAddRelation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置关联图标
     *
     * @param item       原料数据
     * @param ivRelation 关联ICON控件
     */
    public void setRelationIcon(TaskDetail item, ImageView ivRelation) {
        //增加关联图标
        // 0 未关联 1 文字 2 图片 3 白板 4 音频 8 ppt 11 文档 14 pdf
        int isRelated = item.getIsRelated();
        // Zero means no relation, so the icon is hidden. Nonzero values show it, with an image
        // chosen for codes 1, 2, 3, 4, 8, 11 and 14.
        if (item.getIsRelated() == 0) {
            ivRelation.setVisibility(View.GONE);
        } else {
            ivRelation.setVisibility(View.VISIBLE);
            if (isRelated == 1) {
                ivRelation.setImageResource(R.mipmap.begin_relative_word);
            } else if (isRelated == 2) {
                ivRelation.setImageResource(R.mipmap.begin_relative_img);
            }else if (isRelated == 3) {
                ivRelation.setImageResource(R.mipmap.begin_relative_baiban);
            } else if (isRelated == 4) {
                ivRelation.setImageResource(R.mipmap.begin_relative_voice);
            } else if (isRelated == 8) {
                ivRelation.setImageResource(R.mipmap.begin_relative_ppt);
            }else if (isRelated == 11) {
                ivRelation.setImageResource(R.mipmap.begin_relative_doc_word);
            }else if (isRelated == 14) {
                ivRelation.setImageResource(R.mipmap.begin_relative_pdf);
            }
        }
    }

    public void removeItemByTaskId(final String taskId) {
        // An empty id or an empty list ends the call without starting the background search.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (getItemCount() <= 0) {
            return;
        }
        // Searches for the item off the main thread and removes it on the main thread; only the
        // first task with a matching id is removed.
        new AbstractRxAsyncTask<Integer>() {

            @Override
            protected Integer call() {
                for (int i = 0; i < mData.size(); i++) {
                    TaskDetail taskDetail = mData.get(i);
                    if (taskId.equals(taskDetail.getTaskId())) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            protected void onResult(Integer position) {
                // The list can change between the search and this callback. The index is therefore
                // checked against the current size and id again before removing, and the success
                // broadcast is sent only when a row was actually removed.
                if (position > -1 && position < mData.size() && taskId.equals(mData.get(position).getTaskId())) {
                    mData.remove((int) position);
                    notifyItemRemoved(position);
                    ContextMessage.sendMsg("student_remove_success_action", "");
                }
            }
        }.execute();
    }

    /**
     * Only the first row whose task id matches is changed. Its memo, result visibility, vote
     * counts, own vote, relation code and task status are copied in place inside call(). The
     * result callback then refreshes that position with a non-null payload, and does nothing when
     * no row matched.
     */
    public void updateTaskDetailItemByTaskId(final TaskDetail updateTaskDetail) {
        final String taskId = updateTaskDetail.getTaskId();
        if (TextUtils.isEmpty(updateTaskDetail.getTaskId())) {
            return;
        }
        if (getItemCount() <= 0) {
            return;
        }

        new AbstractRxAsyncTask<Integer>() {

            @Override
            protected Integer call() {
                for (int i = 0; i < mData.size(); i++) {
                    TaskDetail taskDetail = mData.get(i);
                    if (taskId.equals(taskDetail.getTaskId())) {
                        taskDetail.setMemo(updateTaskDetail.getMemo()); //设置内容用
                        taskDetail.setIsShowResult(updateTaskDetail.getIsShowResult()); //结果显示设置
                        taskDetail.setNegative(updateTaskDetail.getNegative());
                        taskDetail.setPositive(updateTaskDetail.getPositive());
                        taskDetail.setIsVote(updateTaskDetail.getIsVote());
                        taskDetail.setIsRelated(updateTaskDetail.getIsRelated());
                        taskDetail.setTaskStatus(updateTaskDetail.getTaskStatus());
                        return i;
                    }
                }
                return -1;
            }

            @Override
            protected void onResult(Integer position) {
                if (position > -1) {
                    notifyItemChanged(position, "");
                }
            }
        }.execute();
    }

}

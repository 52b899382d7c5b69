/*
 * Binds classroom task rows in a RecyclerView and chooses, per task type, which icon, text, lock,
 * score, progress ring and limit note a row shows. Tapping a row records its position and task id,
 * broadcasts the task under CLASSROOM_ITEM_CLICK and rebinds every row, so rows matching the
 * tapped id get the highlighted background. removeItemByTaskId and updateTaskDetailItemByTaskId
 * search mData in an async task and change the view only in onResult. unLockTask and autoLockVideo
 * change the status of type-10 tasks and persist rows through TaskDetailDaoHelper. Type-20 rows
 * are stage tips: they replace the task container and are left out of the row numbering.
 */
package com.xh.studesktop.adapter;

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
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.common.circleprogressbar.CircleProgressBar;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.Utils;
import com.xh.communits.CwpSeeResultHelper;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.adapter.LocalTaskResHelper;

import java.util.ArrayList;
import java.util.List;

public class TutorStudentTaskListAdapter extends BaseQuickAdapter<TaskDetail, BaseViewHolder> {

    /**
     * Message key sent through ContextMessage with the tapped TaskDetail as payload.
     */
    public static final String CLASSROOM_ITEM_CLICK = "classroom_item_click";

    /**
     * Task id of the last tapped row; convert compares each item against it to decide which row
     * gets the selected background. Empty before any tap.
     */
    private String lastSelected = "";
    private final boolean baiFenYunApp = RoleJudgmentHelper.getInstance().isBaiFenYunApp();

    /**
     * Adapter position of the last tapped row, -1 until a row is tapped.
     */
    public int currentClickPos = -1;

    public TutorStudentTaskListAdapter(List<TaskDetail> data) {
        super(R.layout.tutor_student_classroom_content_taskcomm_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskDetail item) {

        // The long task type is turned into an int through its decimal string so it can drive the
        // switch below.
        int topicType = Integer.valueOf("" + item.getTaskType());

        // Views that some task type hides or fills are reset here and just below (tip hidden,
        // container visible, limit note cleared and unselected), because row views are reused for
        // other tasks.
        TextView tipEndClass = helper.getView(R.id.tip_end_class);
        tipEndClass.setVisibility(View.GONE);

        CircleProgressBar circleCwpBar = helper.getView(R.id.circleCwpBar);
        circleCwpBar.setSetCenterProText(true);
        // The ring's maximum is the task's original total and its progress is the count computed
        // from the viewed ids, drawn as a plain number in the centre. Every case below except 19
        // hides the ring again or hides its container.
        circleCwpBar.setMax(item.getOriginTotalNumber());
        circleCwpBar.setProgressFormatter((progress, max) -> progress + "");
        circleCwpBar.setProgress(CwpSeeResultHelper.getInstance().calcSeeNumber(item.getViewedIds()));

        ImageView ivRelation = helper.getView(R.id.ivRelationIcon);
        setRelationIcon(item, ivRelation);

        ImageView ivImg = helper.getView(R.id.ivTaskImg);
        TextView tvContent = helper.getView(R.id.tvContent);
        ImageView ivLock = helper.getView(R.id.ivLock);
        TextView tvScore = helper.getView(R.id.tv_right_text);
        item.getMenuDetail();
        RelativeLayout rlContainer = helper.getView(R.id.rlContainer);
        rlContainer.setVisibility(View.VISIBLE);
        // The row number comes from indexOf, which skips stage tips and counts from the end of the
        // list; when the item is not found, the previous number stays in place.
        if (indexOf(item) != -1) {
            helper.setText(R.id.tvStuTaskIndex, "" + (indexOf(item) + 1));
        }

        TextView tvLimit = helper.getView(R.id.tvLimit);
        tvLimit.setVisibility(View.GONE);
        tvLimit.setText("");
        tvLimit.setSelected(false);

        //锁图标随任务状态变化
        if (item.getTaskStatus() == 2) {
            ivLock.setImageResource(R.drawable.ppt_module_lock_select);
        }else if(item.getTaskStatus() == 3){
            ivLock.setImageResource(R.drawable.revise);
        }else{
            ivLock.setImageResource(R.drawable.ppt_module_lock_list_item_icon);
        }

        // The plain background is set on every bind so a row that lost the selection drops the
        // highlight; setSelectedBg then overrides it for the row matching lastSelected.
        rlContainer.setBackground(OneDrawableUnits.getInstance().createDrawable(R.drawable.classroom_desktop_list_item_bg, 0.1f));
            // The click handler captures this bind's item, so the broadcast carries the task shown
            // at tap time, and notifyDataSetChanged rebinds all rows to move the highlight.
            rlContainer.setOnClickListener(v -> {

                currentClickPos = helper.getAdapterPosition();
                ContextMessage.sendMsg(CLASSROOM_ITEM_CLICK, item);
                lastSelected = item.getTaskId();

                notifyDataSetChanged();
            });
            if (lastSelected.equals(item.getTaskId())) {
                setSelectedBg(rlContainer);
            }

        // The image is chosen from the type before the switch; several cases then hide it.
        ivImg.setImageResource(LocalTaskResHelper.getLocalTaskRes(topicType));
        switch (topicType) {
            case 1:
                ivImg.setVisibility(View.GONE);
                tvContent.setText(item.getContent());
                circleCwpBar.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                tvScore.setVisibility(View.GONE);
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
            case 18:
            case 22:
            case 24:
                tvContent.setText(item.getMemo());
                ivImg.setVisibility(View.VISIBLE);
                circleCwpBar.setVisibility(View.GONE);

                // Types 10 and 24 count as CWP playback and types 8, 11 and 14 as live. Both
                // groups show the lock, but only playback can get the limit note.
                boolean isCWPlan = (topicType == 10
                        || topicType == 24);

                boolean isLivePlan = (topicType == 8
                        || topicType == 11
                        || topicType == 14);

                /*
                 * 非 CWP回放、非直播类任务
                 * */
                if (!isCWPlan && !isLivePlan) {
                   // Type 6 shows the lock only when its status is 3.
                   if (topicType == 6) {
                        ivLock.setVisibility(item.getTaskStatus() == 3 ? View.VISIBLE : View.GONE);
                        tvScore.setVisibility(View.GONE);
                    } else if (topicType == 18) {
                        ivLock.setVisibility(View.GONE);
                        tvScore.setVisibility(View.GONE);

                        // With a score of -1 the score view stays hidden.
                        if (item.getScore() != -1) {
                            tvScore.setVisibility(View.VISIBLE);
                            float mark = item.getAnswerCardMark();
                            // The answer-card mark is added to the score, and a whole mark is cast
                            // to int so no decimal shows. Example: score 8 with mark 2.0 gives
                            // "10分", while mark 2.5 gives 8 + 2.5 = 10.5 and "10.5分".
                            boolean ze = mark % 1 == 0;
                            String score = ze ? (String.valueOf(item.getScore() + (int) mark)) : String.valueOf(item.getScore() + mark);
                            tvScore.setText(String.format("%s分", score));
                        }

                    } else {
                        ivLock.setVisibility(View.GONE);
                        tvScore.setVisibility(View.GONE);
                    }

                } else {
                    // 回放与直播类任务显示锁，下课后正式模式下的回放显示限制原因
                    if (isCWPlan && UpClassStateHelper.isEndUpClass()
                            && StudentClassRoomConfig.getInstance().isFormal()) {

                        // The limit note is drawn selected when the status is 2, the same status
                        // that picks the selected lock icon above.
                        tvLimit.setSelected(item.getTaskStatus() == 2);

                        String teacherDeny = item.getEndForCwpLockContent();

                        // With no lock text on the task the note stays hidden; otherwise it shows
                        // that text.
                        if (TextUtils.isEmpty(teacherDeny)) {
                            tvLimit.setVisibility(View.GONE);

                        } else {
                            tvLimit.setVisibility(View.VISIBLE);
                            tvLimit.setText(teacherDeny);
                        }


                    }
                    ivLock.setVisibility(View.VISIBLE);
                    tvScore.setVisibility(View.GONE);
                }

                break;
            case 9:
                circleCwpBar.setVisibility(View.GONE);
                ivLock.setVisibility(View.GONE);
                tvScore.setVisibility(View.GONE);
                tvContent.setText(item.getMemo());
                ivImg.setVisibility(View.VISIBLE);

                tvScore.setVisibility(View.GONE);

                // When results are shown, the raised-hand count is coloured through an HTML font
                // tag and Html.fromHtml. Otherwise the text depends only on whether isVote is
                // above 0.
                if (item.getIsShowResult() == 1) {
                    String text = "举手: <font color='#3082FC'>" + item.getPositive() + " 人</font>"
                            + "\t\t" + "不举手: " + item.getNegative() + " 人";
                    tvContent.setText(Html.fromHtml(text));
                } else if (item.getIsVote() > 0) {
                    tvContent.setText("我已举手");
                } else {
                    tvContent.setText("我未举手");
                }

                break;
            case 16:
            case 23:
                ivLock.setVisibility(View.GONE);
                circleCwpBar.setVisibility(View.GONE);
                tvContent.setText(item.getMemo());
                ivImg.setVisibility(View.VISIBLE);
                tvScore.setVisibility(View.GONE);

                break;
            // Type 19 changes nothing further, so the progress ring set up above stays visible.
            case 19:
                break;
            case 20:
                // A stage tip replaces the whole task row with the tip text, and indexOf leaves it
                // out of the numbering.
                rlContainer.setVisibility(View.GONE);
                tipEndClass.setVisibility(View.VISIBLE);
                tipEndClass.setText(item.getClassroomStageContent());
                break;
            default:
                // Unknown types get a fixed upgrade message, with image, lock, ring and score
                // hidden.
                ivImg.setVisibility(View.GONE);
                tvContent.setText("暂不支持该任务,请升级客户端");
                ivLock.setVisibility(View.GONE);
                circleCwpBar.setVisibility(View.GONE);
                tvScore.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds a two-state background. Pressed rows get the item drawable tinted black at alpha 25
     * of 255; in every other state the drawable is drawn at alpha 76 of 255, about 30%. The
     * pressed state is added before the empty catch-all state because a StateListDrawable uses the
     * first state that matches.
     */
    private void setSelectedBg(View rlContainer) {

        Drawable normalDrawable = Utils.getContext().getResources().getDrawable(R.drawable.classroom_desktop_list_item_bg);
        normalDrawable.setAlpha(76);

        Drawable pressedDrawable = Utils.getContext().getResources().getDrawable(R.drawable.classroom_desktop_list_item_bg);
        pressedDrawable.setColorFilter(Color.argb(25, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);

        StateListDrawable myGrad = new StateListDrawable();
        int state_pressed_values[] = new int[]{android.R.attr.state_pressed};
        myGrad.addState(state_pressed_values, pressedDrawable);
        myGrad.addState(new int[]{}, normalDrawable);

        rlContainer.setBackground(myGrad);
    }

    /**
     * Hides the relation view for task types 5, 6, 7, 8, 9, 10 and 12 and shows it for every other
     * type.
     */
    public void setRelationOper(TaskDetail entity, ImageView ivRelatin) {
        long markType = entity.getTaskType();
        if (markType == 5 || markType == 6 || markType == 7 || markType == 8 || markType == 12 || markType == 10L || markType == 9L) {
            ivRelatin.setVisibility(View.GONE);
        } else {
            ivRelatin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The icon shows when isRelated is non-zero and the type is not 18. Values 1, 2, 3, 4, 8, 11
     * and 14 pick an image; any other non-zero value makes the view visible without setting an
     * image, so it keeps whatever it showed before.
     */
    public void setRelationIcon(TaskDetail entity, ImageView ivRelatin) {
        int relationTypeIcon = entity.getIsRelated();

        if (entity.getIsRelated() != 0 && entity.getTaskType() != 18) {
            ivRelatin.setVisibility(View.VISIBLE);
            if (relationTypeIcon == 1) {
                ivRelatin.setImageResource(R.mipmap.begin_relative_word);
            } else if (relationTypeIcon == 2) {
                ivRelatin.setImageResource(R.mipmap.begin_relative_img);
            } else if (relationTypeIcon == 3) {
                ivRelatin.setImageResource(R.mipmap.begin_relative_baiban);
            } else if (relationTypeIcon == 4) {
                ivRelatin.setImageResource(R.mipmap.begin_relative_voice);
            } else if (relationTypeIcon == 8) {
                ivRelatin.setImageResource(R.mipmap.begin_relative_ppt);
            }else if (relationTypeIcon == 11) {
                ivRelatin.setImageResource(R.mipmap.begin_relative_doc_word);
            }else if (relationTypeIcon == 14) {
                ivRelatin.setImageResource(R.mipmap.begin_relative_pdf);
            }

        } else {
            ivRelatin.setVisibility(View.GONE);
        }
    }

    /**
     * 根据任务id移除任务topic
     *
     * @param taskId 任务id
     */
    public void removeItemByTaskId(final String taskId) {
        // An empty id or an empty list ends early without starting the task.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        if (getItemCount() <= 0) {
            return;
        }
        // The search runs in the async task's call; the list is changed on the result, just
        // before notifyItemRemoved runs.
        new AbstractRxAsyncTask<Integer>() {
            @Override
            protected Integer call() {
                for (int i = 0; i < mData.size(); i++) {
                    TaskDetail item = mData.get(i);
                    if (taskId.equals(item.getTaskId())) {
                        return i;
                    }
                }
                return -1;
            }

            @Override
            protected void onResult(Integer result) {
                // The index is checked again on the result because mData can change between the
                // search and this callback. A stale or missing index leaves the list untouched and
                // sends no message.
                if (result <= -1 || result >= mData.size()
                        || !taskId.equals(mData.get(result).getTaskId())) {
                    return;
                }
                // The int cast makes remove use the index overload rather than remove(Object) with
                // the boxed Integer.
                mData.remove((int) result);
                notifyItemRemoved(result);
                //发送移除任务消息
                ContextMessage.sendMsg("student_remove_success_action", "");
            }
        }.execute();
    }

    /**
     * 根据任务id更新TaskDetail的值
     *
     * @param taskDetail 要被更新的topic
     */
    public void updateTaskDetailItemByTaskId(final TaskDetail taskDetail) {
        // Same early exits as removal: an empty id or an empty list.
        String taskId = taskDetail.getTaskId();
        if (TextUtils.isEmpty(taskDetail.getTaskId())) {
            return;
        }
        if (getItemCount() <= 0) {
            return;
        }
        new AbstractRxAsyncTask<Integer>() {

            @Override
            protected Integer call() {
                for (int i = 0; i < mData.size(); i++) {
                    TaskDetail item = mData.get(i);
                    if (taskId.equals(item.getTaskId())) {
                        item.setMemo(taskDetail.getMemo());
                        item.setIsShowResult(taskDetail.getIsShowResult());
                        item.setNegative(taskDetail.getNegative());
                        item.setPositive(taskDetail.getPositive());
                        item.setIsVote(taskDetail.getIsVote());
                        item.setIsRelated(taskDetail.getIsRelated());
                        item.setTaskStatus(taskDetail.getTaskStatus());
                        return i;
                    }
                }
                return -1;
            }

            @Override
            protected void onResult(Integer result) {
                // -1 means no task matched, so nothing is refreshed; otherwise only that row is
                // notified, with a payload.
                if (result <= -1) {
                    return;
                }
                notifyItemChanged(result, "");
            }
        }.execute();
    }

    /**
     * 解锁视频任务
     */
    public void unLockTask() {

        // Type-10 tasks get status 1, but every item in the list is written through the DAO
        // helper, changed or not, before one full redraw.
        List<TaskDetail> mlist = getData();
        for (int posi = 0; posi < mlist.size(); posi++) {
            TaskDetail item = mlist.get(posi);
            if (item.getTaskType() == 10L) {
                item.setTaskStatus(1);
            }
            TaskDetailDaoHelper.getInstance().updateTaskDetail(item);
        }
        notifyDataSetChanged();
    }

    /**
     * 自动锁定所有视频
     */
    public void autoLockVideo() {

        // Only type-10 tasks not already at status 2 are changed and persisted; the list is
        // redrawn even when nothing changed.
        List<TaskDetail> mlist = getData();
        for (int posi = 0; posi < mlist.size(); posi++) {
            TaskDetail item = mlist.get(posi);
            if (!(item.getTaskType() == 10L)) {
                continue;
            }

            if (item.getTaskStatus() != 2) {
                item.setTaskStatus(2);
                TaskDetailDaoHelper.getInstance().updateTaskDetail(item);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Builds a list of non-stage items in reverse order and returns the item's position in it, or
     * -1 when the item is absent or is a stage tip. Example: data [A, tip, B, C] gives [C, B, A],
     * so A gets 2 and convert shows it as row 3, while C shows as row 1.
     */
    private int indexOf(TaskDetail item) {
        List<TaskDetail> topicList = getData();
        List<TaskDetail> newList = new ArrayList<>();
        for (int size = topicList.size() - 1; size >= 0; size--) {
            TaskDetail task = topicList.get(size);
            //过滤课堂阶段提示项
            if (20L != task.getTaskType()) {
                newList.add(task);
            }
        }
        return newList.indexOf(item);
    }
}

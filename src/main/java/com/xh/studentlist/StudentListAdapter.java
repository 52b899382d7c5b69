/*
 * Binds each student row of a RecyclerView list through BaseQuickAdapter: convert reads one
 * StuListBean, takes its online flag, and passes it to five setters that fill the name, the
 * interaction count with its latest-event icon, the answering state, the attention toggle and the
 * communicate button. Three flags given to the constructor decide whether the count, state and
 * communicate sections appear at all. Clicks on the attention and communicate icons pass a
 * quick-click filter and then go to one registered IItemOperateObserver shared by all rows.
 * notifyDataSetChange refreshes the whole list, deferring the refresh while the RecyclerView is
 * laying out.
 */
package com.xh.studentlist;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.student_list_module.R;
import com.xh.studentlist.bean.StudentListResBean;

import frame.view.alpha.AlphaImageView;

import java.util.List;

public class StudentListAdapter extends BaseQuickAdapter<StudentListResBean.DataBean.StuListBean, BaseViewHolder> {

    /**
     * These three flags are set only by the constructor, so every row shows or hides the count,
     * state and communicate sections the same way; false makes that section's layout GONE.
     */
    private boolean mInteractCountAndNewestItemIsVisibility;
    private boolean mStateItemIsVisibility;
    private boolean mCommunicateIsVisibility;

    public StudentListAdapter(int layoutResId, List<StudentListResBean.DataBean.StuListBean> data,
                              boolean interactCountAndNewestItemIsVisibility,
                              boolean stateItemIsVisibility,
                              boolean communicateIsVisibility) {
        super(layoutResId, data);
        mInteractCountAndNewestItemIsVisibility = interactCountAndNewestItemIsVisibility;
        mStateItemIsVisibility = stateItemIsVisibility;
        mCommunicateIsVisibility = communicateIsVisibility;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final StudentListResBean.DataBean.StuListBean item) {

        // Read once and handed to every setter so all parts of the row agree on whether the
        // student is online.
        boolean online = item.isOnline();

        setStudentName(helper, item.getStuName(), online);

        setInteractCountAndNewest(helper, item.getInteractNum(), item.getLastEventType(), online);

        setStudentState(helper, item.isDoingHomeWork(), online);

        setAttention(helper, item.getStuId(), item.getAttentionStatus(), item, online);

        setCommunicate(helper, item, online);
    }

    /**
     * 设置学生交流按钮信息
     * @param helper  bvh
     * @param item    元素数据
     * @param isOnline   学生是否在线
     */
    private void setCommunicate(BaseViewHolder helper, final StudentListResBean.DataBean.StuListBean item, boolean isOnline) {

        FrameLayout communicateLayout = helper.getView(R.id.fl_communicate_item_student_name_list);
        final AlphaImageView communicateIcon = helper.getView(R.id.iv_communicate_item_student_name_list);

        // Inside a shown section the icon is hidden with INVISIBLE rather than GONE, which keeps
        // its space in the layout.
        if(mCommunicateIsVisibility) {

            communicateLayout.setVisibility(View.VISIBLE);

            // The explain drawable replaces the communicate drawable when RoleJudgmentHelper
            // reports isYunKeTangApp.
            int communicateIconId = RoleJudgmentHelper.getInstance().isYunKeTangApp()
                    ? R.drawable.icon_explain_item_student_name_list
                    : R.drawable.icon_communicate_item_student_name_list;

            communicateIcon.setImageResource(communicateIconId);

            boolean isSynState = ClassRoomConfig.getInstance().isSynState;

            // An online student shows the icon only when ClassRoomConfig reports isSynState and
            // the current activity's simple class name is not TeaCloudBeanActivity; an offline
            // student never shows it.
            if(isOnline) {
                if("TeaCloudBeanActivity".equals(AppManager.getAppManager().currentActivity().getClass().getSimpleName())) {
                    communicateIcon.setVisibility(View.INVISIBLE);
                } else {
                    communicateIcon.setVisibility(isSynState ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                communicateIcon.setVisibility(View.INVISIBLE);
            }

        } else {
            communicateLayout.setVisibility(View.GONE);
        }

        // The listener is reattached on every bind, so a recycled row reports the student it
        // currently shows; it is attached even when the section is GONE.
        communicateIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A click rejected by the quick-click helper is dropped before the observer sees
                // it.
                if(QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }

                // With no registered observer the click has no effect.
                if(mIItemOperateObserver != null) {
                    mIItemOperateObserver.onCommunicate(item.getStuId(), item.getStuName());
                }
            }
        });
    }

    /**
     * 设置学生关注信息
     * @param helper  bvh
     * @param stuId   学生id
     * @param attentionStatus 学生教师监控状态
     * @param item   数据元素
     * @param isOnline   学生是否在线
     */
    private void setAttention(BaseViewHolder helper,
                              final int stuId,
                              final int attentionStatus,
                              final StudentListResBean.DataBean.StuListBean item,
                              boolean isOnline) {

        ImageView attentionIcon = helper.getView(R.id.iv_attention_student_name_list);

        // Status 1 selects the icon; any other value leaves it unselected.
        attentionIcon.setSelected(attentionStatus == 1);

        attentionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }

                // The status is read from the item when clicked, not from the attentionStatus
                // bound earlier, so a change to the item after binding is seen. Status 2 sends
                // toAttention true; status 1 or 0 sends false.
                int currentAttentionStatus = item.getAttentionStatus();

                if (mIItemOperateObserver != null) {
                    mIItemOperateObserver.onAttention(stuId, currentAttentionStatus == 2);
                }

            }
        });

        // Offline rows hide the attention icon but keep its space.
        attentionIcon.setVisibility(isOnline ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置学生状态 加载中视图
     * @param helper      bvh
     * @param doingHomeWork  学生是否作答中
     * @param isOnline     学生是否在线
     */
    private void setStudentState(BaseViewHolder helper, boolean doingHomeWork, boolean isOnline) {

        FrameLayout stateLayout = helper.getView(R.id.fl_state_item_student_name_list);
        ImageView stateIcon = helper.getView(R.id.iv_state_student_name_list);

        // When the section is shown but the student is offline, only the icon is GONE and the
        // section layout stays visible.
        if(mStateItemIsVisibility) {
            stateLayout.setVisibility(View.VISIBLE);
            if(isOnline) {
                stateIcon.setVisibility(View.VISIBLE);

                if(!doingHomeWork) {

                    // A recycled view may still carry the loading animation from an earlier
                    // binding, so it is stopped before the background is replaced.
                    Drawable background = stateIcon.getBackground();
                    if (background instanceof AnimationDrawable) {
                        AnimationDrawable anim = (AnimationDrawable) background;
                        anim.stop();
                    }

                    // The static icon is sized dp_36 by dp_36 and the loading animation dp_24 by
                    // dp_4; both branches set the size because the view can hold either from a
                    // previous row.
                    setLoadingViewLayoutParams(stateIcon, R.dimen.dp_36, R.dimen.dp_36);

                    stateIcon.setBackgroundResource(R.drawable.icon_state_item_student_name_list);
                } else {
                    setLoadingViewLayoutParams(stateIcon, R.dimen.dp_24, R.dimen.dp_4);

                    stateIcon.setBackgroundResource(R.drawable.student_state_loading_anim_list);
                    Drawable drawable = stateIcon.getBackground();
                    if(drawable instanceof AnimationDrawable) {

                        AnimationDrawable rocketAnimation = (AnimationDrawable) drawable;
                        // Start is skipped when the drawable already reports running.
                        if(!rocketAnimation.isRunning()) {
                            rocketAnimation.start();
                        }
                    }
                }
            } else {
                stateIcon.setVisibility(View.GONE);
            }
        } else {
            stateLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Changes the view's existing layout params in place, so the view must already have them; the
     * dimen resource ids are turned into sizes by Utils.getDimension.
     */
    private void setLoadingViewLayoutParams(ImageView loadingView, int widthDimen, int heightDimen) {
        ViewGroup.LayoutParams lp = loadingView.getLayoutParams();
        lp.width = Utils.getDimension(widthDimen);
        lp.height = Utils.getDimension(heightDimen);
        loadingView.setLayoutParams(lp);
    }


    /**
     * 设置学生互动次数与最新消息提示
     * @param helper  bvh
     * @param interactNum
     * @param lastEventType
     * @param isOnline
     */
    private void setInteractCountAndNewest(BaseViewHolder helper, int interactNum, int lastEventType, boolean isOnline) {

        LinearLayout interactCountLayout = helper.getView(R.id.ll_interact_count_and_newest_item_student_name_list);

        TextView interactCountTv = helper.getView(R.id.tv_interact_count_student_name_list);
        ImageView newestIcon = helper.getView(R.id.newest_student_name_list);

        if(mInteractCountAndNewestItemIsVisibility) {
            interactCountLayout.setVisibility(View.VISIBLE);

            // The count is shown for offline students too; only the latest-event icon depends on
            // being online.
            interactCountTv.setText(String.valueOf(interactNum));

            // These defaults mean no icon: an offline row or an event type outside 1 to 9 leaves
            // isNewest false, so the icon becomes GONE.
            int iconResId = 0;
            boolean isNewest = false;

            if(isOnline) {
                // Types 1 to 9 each pick a latest-event drawable, and 5 and 6 share one. For
                // example lastEventType 3 shows the read icon, while 0 or 10 shows none.
                switch(lastEventType) {

                    case 1:
                        isNewest = true;
                        iconResId = R.drawable.icon_last_quick_answer_item_student_name_list;
                        break;

                    case 2:
                        isNewest = true;
                        iconResId = R.drawable.icon_last_quick_write_item_student_name_list;
                        break;

                    case 3:
                        isNewest = true;
                        iconResId = R.drawable.icon_last_read_item_student_name_list;
                        break;

                    case 4:
                        isNewest = true;
                        iconResId = R.drawable.icon_last_file_item_student_name_list;
                        break;

                    case 5:
                        isNewest = true;
                        iconResId = R.drawable.icon_last_question_answer_item_student_name_list;
                        break;

                    case 6:
                        isNewest = true;
                        iconResId = R.drawable.icon_last_question_answer_item_student_name_list;
                        break;

                    case 7:
                        isNewest = true;
                        iconResId = R.drawable.icon_last_question_select_item_student_name_list;
                        break;

                    case 8:
                        isNewest = true;
                        iconResId = R.drawable.icon_last_audio_select_item_student_name_list;
                        break;

                    case 9:
                        isNewest = true;
                        iconResId = R.drawable.icon_last_question_naire_select_item_student_name_list;
                        break;
                }

                // For offline rows the image is left unchanged and only hidden below.
                newestIcon.setImageResource(iconResId);
            }

            newestIcon.setVisibility(isNewest ? View.VISIBLE : View.GONE);

        }  else {
            interactCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置学生姓名
     * @param helper   bvh
     * @param name  学生姓名
     * @param isOnline   学生是否在线
     */
    private void setStudentName(BaseViewHolder helper, String name, boolean isOnline) {

        TextView nameTv = helper.getView(R.id.tv_name_item_student_name_list);

        nameTv.setText(name);
        // Online names use color_CCFFFFFF and offline names color_66FFFFFF, resolved to color
        // values by Utils.getColor.
        int colorId = isOnline ? R.color.color_CCFFFFFF : R.color.color_66FFFFFF;
        int color = Utils.getColor(colorId);

        nameTv.setTextColor(color);

    }


    /**
     * Receives row clicks: onAttention gets the student id and toAttention true when the item's
     * current status is 2; onCommunicate gets the id and name.
     */
    public interface IItemOperateObserver {

        void onAttention(int stuId, boolean toAttention);

        void onCommunicate(int stuId, String stuName);
    }

    /**
     * The single observer used by every row's click listeners; null until registered.
     */
    private IItemOperateObserver mIItemOperateObserver;

    /**
     * Replaces any earlier observer; passing null stops click reporting.
     */
    public void registerItemOperateObserver(IItemOperateObserver observer) {
        mIItemOperateObserver = observer;
    }


    /**
     * 刷新列表
     */
    public void notifyDataSetChange() {

        // Returns without refreshing when the adapter has no RecyclerView.
        final RecyclerView recyclerView = getRecyclerView();
        if (recyclerView == null) {
            return;
        }

        // RecyclerView throws if notified while it computes layout, so the refresh is posted to
        // run after the current pass; otherwise it runs at once.
        if (recyclerView.isComputingLayout()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } else {
            notifyDataSetChanged();
        }
    }

}

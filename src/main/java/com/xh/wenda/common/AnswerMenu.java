/*
 * Shows a dropdown popup that lists the replies of one question and reports which row was chosen.
 * `show` copies the bean's replies and may put a placeholder row with role -1 at the top,
 * depending on the question status and who is viewing. It then fills a vertical RecyclerView
 * through the inner adapter and places the popup centred under the anchor view. A row click first
 * calls `onAnswerItemClick` and then dismisses the popup, which fires `onAnswerMenuDismiss`, so
 * the listener always gets the two callbacks in that order.
 */
package com.xh.wenda.common;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.Utils;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.bean.WendaDetailBean;

import java.util.ArrayList;
import java.util.List;

public class AnswerMenu extends PopupWindow {
    /**
     * Reply currently on display, set on each `show`; the adapter marks the row with the same
     * replyId as selected, and null selects no row.
     */
    WendaDetailBean.Reply mReply;
    private View view;
    private OnItemClickListener mListener;
    /**
     * Recomputed on each `show`: true when any reply has a roundIndex above 1. Each row then shows
     * its round label and narrows the name to 4 ems instead of 6.
     */
    private boolean isShowRoundIndex = false;

    public AnswerMenu(int width, int height) {
        super(width, height);
    }

    public void show(View dropDownView, WendaDetailBean.DataBean bean, WendaDetailBean.Reply reply, OnItemClickListener listener) {
        // Copying leaves the bean's own reply list untouched when the placeholder is inserted
        // below; `getReplies()` must not be null, since the ArrayList copy constructor throws on
        // null.
        List<WendaDetailBean.Reply> list = new ArrayList<>(bean.getReplies());
        // Measured before any placeholder is added, so the placeholder's round does not count.
        // Rounds {1,1} give max 1, so labels are hidden; rounds {1,2} give 2, so labels are shown.
        isShowRoundIndex = maxRoundIndex(list) > 1;
        mListener = listener;
        mReply = reply;
        view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_answer_menu, null);
        RecyclerView rvSelect = view.findViewById(R.id.rv_select);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Utils.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSelect.setLayoutManager(linearLayoutManager);
        rvSelect.addItemDecoration(new RecyclerViewDivider
                .Builder(Utils.getContext())
                .setOrientation(1)
                .setStyle(3)
                .setColorRes(R.color.color_0f000000)
                .setSize(1)
                .build());
        // Statuses 1 and 2 add a placeholder for the teacher client or for the student who asked.
        // Status 3 adds one only for that student, and any other status adds none. Each
        // placeholder copies the question's roundIndex and takes its label from a string resource.
        int status = bean.getStatus();
        switch (status) {
            case 2:
                if (RoleJudgmentHelper.getInstance().isTeacherClient() || bean.getStuId() == StudentClassRoomConfig.getInstance().getStudentId()) {
                    WendaDetailBean.Reply valuableVoiceBean = new WendaDetailBean.Reply();
                    valuableVoiceBean.setRoundIndex(bean.getRoundIndex());
                    valuableVoiceBean.setRole(-1);
                    valuableVoiceBean.setUserName(Utils.getString(R.string.stu_answering));
                    // Inserting at index 0 puts the placeholder first, so it gets the first-row
                    // background.
                    list.add(0, valuableVoiceBean);
                }
                break;
            case 1:
                if (RoleJudgmentHelper.getInstance().isTeacherClient() || bean.getStuId() == StudentClassRoomConfig.getInstance().getStudentId()) {
                    WendaDetailBean.Reply valuableVoiceBean = new WendaDetailBean.Reply();
                    valuableVoiceBean.setRoundIndex(bean.getRoundIndex());
                    valuableVoiceBean.setRole(-1);
                    valuableVoiceBean.setUserName(Utils.getString(R.string.wait_rob));
                    list.add(0, valuableVoiceBean);
                }
                break;
            case 3:
                if (bean.getStuId() == StudentClassRoomConfig.getInstance().getStudentId()) {
                    WendaDetailBean.Reply valuableVoiceBean = new WendaDetailBean.Reply();
                    valuableVoiceBean.setRoundIndex(bean.getRoundIndex());
                    valuableVoiceBean.setRole(-1);
                    valuableVoiceBean.setUserName(Utils.getString(R.string.to_be_reviewed_stu));
                    list.add(0, valuableVoiceBean);
                }
                break;
        }
        AnswerAdapter answerAdapter = new AnswerAdapter(list);
        rvSelect.setAdapter(answerAdapter);
        setContentView(view);
        setFocusable(true);
        //设置点击空白部分弹窗是否消失，true：弹窗消失，false：弹窗不消失,不影响backGround
        setOutsideTouchable(true);
        //设置背景，否则不会自动隐藏
        setBackgroundDrawable(new BitmapDrawable());
        answerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index the same list the adapter shows, so the listener can receive the
                // role -1 placeholder as a reply.
                listener.onAnswerItemClick(view, list.get(position));
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onAnswerMenuDismiss();
            }
        });
        //设置显示位置
        view.measure(0, 0);
        // `measure(0, 0)` uses an unspecified size spec, so the content width is known before
        // showing. The x offset centres the popup on the anchor: an anchor 300 wide and a popup
        // 200 wide give 150 - 100 = 50.
        showAsDropDown(dropDownView, dropDownView.getWidth() / 2 - getContentView().getMeasuredWidth() / 2, 0);
    }

    /**
     * Returns 0 for an empty list; only positive round indexes can raise the result.
     */
    private int maxRoundIndex(List<WendaDetailBean.Reply> datas) {
        int roundIndex = 0;
        for (WendaDetailBean.Reply reply : datas) {
            if (reply.getRoundIndex() > roundIndex) {
                roundIndex = reply.getRoundIndex();
            }
        }
        return roundIndex;
    }

    private class AnswerAdapter extends BaseQuickAdapter<WendaDetailBean.Reply, BaseViewHolder> {

        public AnswerAdapter(List<WendaDetailBean.Reply> data) {
            super(R.layout.item_answer, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, WendaDetailBean.Reply item) {
            helper.itemView.setBackgroundResource(setBgColor(helper));
            helper.itemView.setSelected(mReply != null && mReply.getReplyId() == item.getReplyId());
            TextView tvName = helper.getView(R.id.tv_name);
            // Labels are checked in this order: a role 1 reply gets the teacher-answer text, then
            // the current student's own reply gets the my-answer text. A role -1 placeholder shows
            // its own name, and any other reply shows its name followed by "回答".
            if (item.getRole() == 1) {
                helper.setText(R.id.tv_name, AnswerMenu.this.getContentView().getContext().getString(R.string.teacher_de_answer));
            } else if (item.getUserId() == StudentClassRoomConfig.getInstance().getStudentId()) {
                helper.setText(R.id.tv_name, AnswerMenu.this.getContentView().getContext().getString(R.string.my_answer));
            } else if (item.getRole() == -1) {
                helper.setText(R.id.tv_name, item.getUserName());
            } else {
                helper.setText(R.id.tv_name, item.getUserName() + "回答");
            }
            if (isShowRoundIndex) {
                // The round label is written only in this branch; otherwise tv_roundIndex keeps
                // whatever the item layout or a recycled holder already holds.
                helper.setText(R.id.tv_roundIndex, "问" + item.getRoundIndex());
                tvName.setEms(4);
            } else {
                tvName.setEms(6);
            }
        }

        /**
         * Position 0 is checked first, so a one-row list gets the first-row drawable rather than
         * the end one.
         */
        private int setBgColor(BaseViewHolder helper) {
            if (helper.getAdapterPosition() == 0) {
                return R.drawable.bg_answer_item_first;
            } else if (helper.getAdapterPosition() == getItemCount() - 1) {
                return R.drawable.bg_answer_item_end;
            }
            return R.drawable.bg_answer_item;
        }
    }


    public interface OnItemClickListener {
        void onAnswerItemClick(View view, WendaDetailBean.Reply reply);

        void onAnswerMenuDismiss();
    }
}

/*
 * Drives the detail screen that shows one question item and its replies, and sends navigation,
 * audit, marking and handwritten-answer actions to an OnTeaWendaDetailLayoutListener.
 * currentBean() switches panel visibility and drawing rights on the item's status, and registers
 * this class as the view holder's ExamineListener so it receives pass and notPass. The
 * GoodQualityMenu popup is created once and reports back through this class's
 * OnGoodQualityClickListener methods. onTeacherAnswer() enters an answering mode, tracked by
 * teacherAnswering, which the send, discard and back clicks leave or check.
 * setOnTeaWendaDetailLayoutListener must be called before nextPage, lastPage, setPage or the mark
 * callbacks, because they call the listener without a null check.
 */
package com.xh.wenda.tea.ui.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AnimHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.BaseWendaDetailLayout;
import com.xh.wenda.common.WendaViewGroup;
import com.xh.wenda.common.bean.WendaDetailBean;
import com.xh.wenda.common.bean.WendaListBean;
import com.xh.wenda.tea.ui.GoodQualityMenu;

import java.util.List;

public class TeaWendaDetailLayout extends BaseWendaDetailLayout implements GoodQualityMenu.OnGoodQualityClickListener, WendaViewGroup.ExamineListener {

    private static String TAG = "TeaWendaDetailLayout";
    private OnTeaWendaDetailLayoutListener mOnTeaWendaDetailLayoutListener;

    private Chronometer tvTime;
    private TextView tvToBeReview;
    private LinearLayout llLeftShow;
    //点赞
    private ConstraintLayout clGoodMark;
    private GoodQualityMenu goodQualityMenu;
    //点赞标识
    private ImageView ivGoodAnswer;
    private ImageView ivGoodQuestion;
    private View barrier;

    /**
     * Set by onTeacherAnswer and cleared on send or discard. A back press reads it to decide
     * whether to ask for confirmation before leaving.
     */
    private boolean teacherAnswering = false;

    public TeaWendaDetailLayout(View view, OnBackListener onBackListener) {
        super(view, onBackListener);
        initView(view);
    }

    @Override
    public void refresh() {
        // Reloads the current item with offset 0. Unlike nextPage and lastPage, this is guarded
        // against a missing listener or detail bean.
        if (mOnTeaWendaDetailLayoutListener != null && mDetailBean != null) {
            mOnTeaWendaDetailLayoutListener.onWendaDetail(0, mDetailBean.getPicId(), mDetailBean.getStuId(), mDetailBean.getDesktopId());
        }
        if (goodQualityMenu != null) {
            goodQualityMenu.dismiss();
        }
    }

    @Override
    public void nextPage(int nextIndex) {
        // Offset 1 asks the listener for the next item and -1 (in lastPage) for the previous one.
        // Both need mDetailBean to be set already.
        mOnTeaWendaDetailLayoutListener.onWendaDetail(1, mDetailBean.getPicId(), mDetailBean.getStuId(), mDetailBean.getDesktopId());
    }

    @Override
    public void lastPage(int nextIndex) {
        mOnTeaWendaDetailLayoutListener.onWendaDetail(-1, mDetailBean.getPicId(), mDetailBean.getStuId(), mDetailBean.getDesktopId());
    }

    @Override
    public void currentBean(WendaDetailBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        // A negative judge count is clamped, so -1 shows as 0 in the pending text.
        int reviewDuration = dataBean.getJudgeNum() >= 0 ? dataBean.getJudgeNum() : 0;
        switch (dataBean.getStatus()) {
            // Status 0 hides both side panels and blocks drawing. Statuses 1 to 4 show the panels
            // and the mark panel, and only status 3 can enable drawing.
            case 0:
                setTitleNameVisible(false);
                llLeftShow.setVisibility(View.GONE);
                llRightTools.setVisibility(View.GONE);
                getCanWriteHandWritingView().setCanDraw(false);
                break;
            case 1:
                setTitleNameVisible(false);
                setTitleNameEnable(true, dataBean.getReplies());
                llLeftShow.setVisibility(View.VISIBLE);
                tvToBeReview.setText(Utils.getString(R.string.number_of_un_check_pending, reviewDuration));
                tvTitleName.setText(mContext.getString(R.string.wait_rob));
                llRightTools.setVisibility(View.VISIBLE);
                llSendAnswer.setVisibility(View.GONE);
                mHandWritingToolsView.setVisibility(View.GONE);
                getCanWriteHandWritingView().setCanDraw(false);
                clGoodMark.setVisibility(View.VISIBLE);
                initGoodMark();
                break;
            case 2:
                //抢到答题
                tvTitleName.setText(Utils.getString(R.string.stu_answering));
                setTitleNameVisible(true);
                setTitleNameEnable(true, dataBean.getReplies());
                llLeftShow.setVisibility(View.VISIBLE);
                tvToBeReview.setText(Utils.getString(R.string.number_of_un_check_pending, reviewDuration));
                llRightTools.setVisibility(View.VISIBLE);
                llSendAnswer.setVisibility(View.GONE);
                mHandWritingToolsView.setVisibility(View.GONE);
                getCanWriteHandWritingView().setCanDraw(false);
                clGoodMark.setVisibility(View.VISIBLE);
                initGoodMark();
                break;

            //老师批改
            case 3:
                setTitleNameVisible(true);
                setTitleNameEnable(false, dataBean.getReplies());
                llLeftShow.setVisibility(View.VISIBLE);
                tvToBeReview.setText(Utils.getString(R.string.number_of_un_check_pending, reviewDuration));
                llRightTools.setVisibility(View.VISIBLE);
                llSendAnswer.setVisibility(View.GONE);

                // Returning here also skips initGoodMark and the examine-listener registration at
                // the end of the method.
                if (getViewHolder() == null) {
                    return;
                }
                // Only when the holder reports a student awaiting audit does the teacher get the
                // tools with a red pen bound to the drawing view. Otherwise the tools stay hidden.
                if (getViewHolder().isWaitAuditStu()) {
                    mHandWritingToolsView.setVisibility(View.VISIBLE);
                    mHandWritingToolsView.setDefaultPenColor(InitialPenColor.RED);
                    bindHandWrite(getCanWriteHandWritingView());
                } else {
                    mHandWritingToolsView.setVisibility(View.GONE);
                }
                clGoodMark.setVisibility(View.VISIBLE);
                initGoodMark();
                setTitleName(getViewHolder().getReply());
                break;
            case 4:
                setTitleNameVisible(true);
                setTitleNameEnable(false, dataBean.getReplies());
                llLeftShow.setVisibility(View.VISIBLE);
                tvToBeReview.setText(Utils.getString(R.string.number_of_un_check_pending, reviewDuration));
                llRightTools.setVisibility(View.VISIBLE);
                llSendAnswer.setVisibility(View.GONE);
                mHandWritingToolsView.setVisibility(View.GONE);
                getCanWriteHandWritingView().setCanDraw(false);
                clGoodMark.setVisibility(View.VISIBLE);

                initGoodMark();

                // The title is taken from the holder's reply only when the item has at least one
                // reply.
                if (dataBean.getReplies() != null && dataBean.getReplies().size() > 0) {
                    setTitleName(getViewHolder().getReply());
                }
                break;
            default:
                break;
        }
        // Registers for pass, notPass and alpha callbacks on every status, including the default
        // case.
        getViewHolder().setExamineListener(this);
    }

    private void initGoodMark() {
        // With no reply selected, only the question badge can show, driven by the detail bean's
        // askTag string, which must parse as an integer. The barrier is shown whenever at least
        // one badge is visible.
        if (getViewHolder().getReply() == null) {// 题目点赞
            boolean contain = Integer.parseInt(mDetailBean.getAskTag()) == 1;
            barrier.setVisibility(contain ? View.VISIBLE : View.GONE);
            ivGoodQuestion.setVisibility(contain ? View.VISIBLE : View.GONE);
            ivGoodAnswer.setVisibility(View.GONE);
        } else {//回答点赞
            boolean askContain = getViewHolder().getReply().getAskTag() == 1;
            boolean answerContain = getViewHolder().getReply().getAnswerTag() == 1;
            barrier.setVisibility((askContain || answerContain) ? View.VISIBLE : View.GONE);
            ivGoodQuestion.setVisibility(askContain ? View.VISIBLE : View.GONE);
            ivGoodAnswer.setVisibility(answerContain ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void pass(WendaDetailBean.Reply reply) {
        if (mOnTeaWendaDetailLayoutListener != null) {
            // Sends an audit decision of 1 together with the drawn strokes, whereas notPass sends
            // 0 with empty strokes.
            mOnTeaWendaDetailLayoutListener.wendaShenhe(mDetailBean.getPicId(), reply.getReplyId(), getViewHolder().getBmp(), generateStrokes(), 1, mDetailBean.getDesktopId(), reply.getUserId());
        }
    }

    @Override
    public void notPass(WendaDetailBean.Reply reply) {
        if (mOnTeaWendaDetailLayoutListener != null) {
            mOnTeaWendaDetailLayoutListener.wendaShenhe(mDetailBean.getPicId(), reply.getReplyId(), getViewHolder().getBmp(), "", 0, mDetailBean.getDesktopId(), reply.getUserId());
        }
    }

    @Override
    public void onAuditViewAlphaChange(float fromAlpha, float toAlpha) {
        AnimHelper.setViewAlpha(getTvIndicator(), fromAlpha, toAlpha);
    }

    @Override
    protected void resetStatus() {
        // INVISIBLE rather than GONE keeps each view's layout space, so the screen does not reflow
        // while it resets.
        llLeftShow.setVisibility(View.INVISIBLE);
        tvTitleName.setVisibility(View.INVISIBLE);
        vLine.setVisibility(View.INVISIBLE);
        llRightTools.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true unless some reply in the item's current round has role 1, and a null list also
     * gives true. For example, with round 2 and replies (round 1, role 1) and (round 2, role 0),
     * the result is true.
     */
    private boolean needTeacherAnswer(List<WendaDetailBean.Reply> replyList) {
        if (replyList == null) {
            return true;
        }

        for (WendaDetailBean.Reply reply : replyList) {
            if (mDetailBean.getRoundIndex() == reply.getRoundIndex() && reply.getRole() == 1) {
                return false;
            }
        }

        return true;
    }

    private void initView(View view) {
        tvTime = view.findViewById(R.id.tv_time);
        tvToBeReview = view.findViewById(R.id.tv_to_be_reviewed);
        llLeftShow = view.findViewById(R.id.ll_left_show);
        clGoodMark = view.findViewById(R.id.cl_good_mark);
        ivGoodAnswer = view.findViewById(R.id.iv_good_answer);
        ivGoodQuestion = view.findViewById(R.id.iv_good_question);
        barrier = view.findViewById(R.id.barrier);
        // Taps on the mark panel are routed to this class's onClick.
        clGoodMark.setOnClickListener(this);
        // The single popup instance is reused, and each show() rebuilds its content.
        goodQualityMenu = new GoodQualityMenu(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // When the helper reports true, the click is dropped after super.onClick has already
        // handled it.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v.getId() == R.id.cl_good_mark) {
            HLog.d(TAG, "教师端的感谢标记:" + ivGoodMark.isSelected());
            if (getViewHolder().getReply() == null) {
                // Without a selected reply, the answer tag is passed as 0 and the reply as null,
                // so the popup's answer row is disabled.
                goodQualityMenu.show(ivGoodMark, Integer.parseInt(mDetailBean.getAskTag()), 0, null, needTeacherAnswer(mDetailBean.getReplies()), this);
            } else {
                goodQualityMenu.show(ivGoodMark, getViewHolder().getReply().getAskTag(), getViewHolder().getReply().getAnswerTag(), getViewHolder().getReply(), needTeacherAnswer(mDetailBean.getReplies()), this);
            }
        }
        if (v.getId() == R.id.tv_send_answer) {
            // An answer is sent only when generateStrokes returns non-null. With no reply
            // selected, the previous reply id is null.
            if (generateStrokes() != null) {
                teacherAnswering = false;
                mOnTeaWendaDetailLayoutListener.answerWenda(mDetailBean.getPicId(), getViewHolder().getReply() == null ? null : getViewHolder().getReply().getReplyId(), getViewHolder().getBmp(), generateStrokes(), mDetailBean.getDesktopId());
            } else {
                ToastUtils.showShort("请书写笔记进行回答");
            }
        }

        if (v.getId() == R.id.tv_discard_answer) {
            // Discarding clears the ink, leaves answering mode, rebinds the detail bean and
            // re-runs currentBean so the status-specific panels come back.
            getCanWriteHandWritingView().clear();
            teacherAnswering = false;
            getViewHolder().setWendaDetail(mDetailBean);
            currentBean(mDetailBean);
        } else if (v.getId() == R.id.iv_back) {
            // The exit dialog appears only while answering with non-empty strokes. Its first
            // button clears the ink and goes back, and its second button keeps the screen open.
            if(teacherAnswering && !TextUtils.isEmpty(getCanWriteHandWritingView().getStrokes())){
                CommonDialogHelper.getInstance().setTitle("直接退出会清空笔记")
                        .setFirstButtonText("退出并清空")
                        .setSecButtonText("不退出")
                        .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                            @Override
                            public void firstButtonClick() {
                                getCanWriteHandWritingView().clear();
                                mOnBackListener.onBack();
                            }

                            @Override
                            public void secButtonClick() {

                            }
                        }).show(false);
            }else {
                mOnBackListener.onBack();
            }
        }
    }

    public void setBaseTime(long baseTime) {
        // The chronometer counts up from the given base and starts right away.
        tvTime.setBase(baseTime);
        tvTime.start();
    }

    public void setOnTeaWendaDetailLayoutListener(OnTeaWendaDetailLayoutListener onTeaWendaDetailLayoutListener) {
        this.mOnTeaWendaDetailLayoutListener = onTeaWendaDetailLayoutListener;
    }

    @Override
    public void setPage(int position, int size, List<WendaListBean> wendaData) {
        super.setPage(position, size, wendaData);
        // Loads the item at the given position with offset 0. The list's user id is narrowed to
        // int, and no desktop id is passed.
        mOnTeaWendaDetailLayoutListener.onWendaDetail(0, wendaData.get(position).getPicId(), (int) wendaData.get(position).getUserId(), null);
    }

    @Override
    public void onGoodQuestionClick(CheckBox v, boolean isChecked) {
        if (getViewHolder().getReply() != null) {
            // The last argument, 0, marks the question. A reply id is included only when a reply
            // is selected.
            mOnTeaWendaDetailLayoutListener.teaMarkGood(mDetailBean.getPicId(), mDetailBean.getDesktopId(), isChecked ? 1 : 0, getViewHolder().getReply().getReplyId(), 0);
        } else {
            mOnTeaWendaDetailLayoutListener.teaMarkGood(mDetailBean.getPicId(), mDetailBean.getDesktopId(), isChecked ? 1 : 0, null, 0);
        }
    }

    @Override
    public void onGoodAnswerClick(CheckBox v, boolean isChecked) {
        // The answer mark uses 1 and is sent only when a reply is selected, which matches the
        // popup disabling that row when there is no reply.
        if (getViewHolder().getReply() != null) {
            mOnTeaWendaDetailLayoutListener.teaMarkGood(mDetailBean.getPicId(), mDetailBean.getDesktopId(), isChecked ? 1 : 0, getViewHolder().getReply().getReplyId(), 1);
        }
    }

    @Override
    public void onTeacherAnswer() {
        // Switches to an orange pen, shows the send bar, hides the mark panel and shows a
        // placeholder reply with role -1 in the holder.
        teacherAnswering = true;
        mHandWritingToolsView.setVisibility(View.VISIBLE);
        mHandWritingToolsView.setDefaultPenColor(InitialPenColor.ORANGE);
        bindHandWrite(getCanWriteHandWritingView());
        llSendAnswer.setVisibility(View.VISIBLE);
        clGoodMark.setVisibility(View.GONE);
        WendaDetailBean.Reply myReply = new WendaDetailBean.Reply();
        myReply.setRole(-1);
        getViewHolder().showReply(myReply);
    }

    /**
     * Tag 0 updates the question box and tag 1 the answer box, mirroring the 0/1 position that
     * teaMarkGood sends.
     */
    public void updateGoodQualityStatus(int tag, int good) {
        goodQualityMenu.setStatus(tag, good);
    }

    public interface OnTeaWendaDetailLayoutListener {
        /**
         * next is a page offset: -1 for previous, 0 for the current item and 1 for the next.
         */
        void onWendaDetail(int next, String picId, int stuId, String desktopId);

        void wendaShenhe(String picId, String replyId, Bitmap bitmap, String strokes, int pass, String desktopId, int questionStuId);

        void answerWenda(String resId, String previousReplyId, Bitmap bitmap, String strokes, String desktopId);

        void teaMarkGood(String picId, String desktopId, int good,String replyId, int position);
    }
}

/*
 * Drives the student side of a question-and-answer detail page: each time the base layout hands it
 * the current item, currentBean reads the item's status and whether the signed-in student owns it,
 * then shows or hides the asking, answering, timer and thanks controls to match. Sending,
 * re-asking, answering, abandoning, rush answering and paging are not done here but passed to an
 * OnStuWendaDetailLayoutListener, which must be set before any of them is triggered. Answering is
 * a timed mode: startAnswer starts a countdown and enables handwriting, and stopAnswer ends it,
 * whether through submission, abandonment or the countdown reaching zero. A row of tag icons for
 * thanks, good answer and good question is rebuilt from the current reply whenever the item or its
 * thanks mark changes.
 */
package com.xh.wenda.stu.ui.view;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.log.Log;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.new_wenda_module.R;
import com.xh.wenda.common.BaseWendaDetailLayout;
import com.xh.wenda.common.WendaViewGroup;
import com.xh.wenda.common.bean.WendaDetailBean;
import com.xh.wenda.common.bean.WendaListBean;
import com.xh.wenda.common.model.WendaModel;
import com.xh.wenda.stu.manager.StuWendaListLayoutManager;
import com.xh.wenda.stu.manager.WendaStuSendHelper;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生问答详情页
 */
public class StuWendaDetailLayout extends BaseWendaDetailLayout implements View.OnClickListener {
    private static String TAG = "StuWendaDetailLayout";

    /**
     * Default answer window in milliseconds: 3 * 60 * 1000 = 180000, used when the server sends an
     * alive time of 0.
     */
    private static final int TOTAL_COUNT_DOWN_TIME = 3 * 60 * 1000;
    /**
     * 提示不能发送
     */
    private TextView tvNotSend;
    /**
     * 倒计时
     */
    private Chronometer tvTime;
    /**
     * 匿名的View
     */
    private LinearLayout llAnonymous;
    /**
     * 匿名的CheckBox
     */
    private CheckBox mCheckBox;

    /**
     * 新提问按钮/重新提问按钮
     */
    private TextView tvSendQuestion;

    /**
     * Remaining answer time in milliseconds, set by startAnswer and lowered by 1000 on each
     * chronometer tick.
     */
    private int time = TOTAL_COUNT_DOWN_TIME;

    /**
     * True between startAnswer and stopAnswer, so a press on the back button knows whether an
     * answer in progress must be abandoned first.
     */
    private boolean isAnswering = false;

    /**
     * 优质回答/问题标签列表
     */
    private RecyclerView mRecyclerViewTag;

    private OnStuWendaDetailLayoutListener mOnStuWendaDetailLayoutListener;

    private GoodQualityTagAdapter mGoodQualityTagAdapter;

    /**
     * Forwards rush-answer requests from the view holder to the host listener; currentBean
     * registers it on every item shown, and nothing is forwarded while no host listener is set.
     */
    private WendaViewGroup.OnStuStartRushToAnswerListener mOnStuStartRushToAnswerListener = new WendaViewGroup.OnStuStartRushToAnswerListener() {
        @Override
        public void startRushToAnswer(WendaDetailBean.DataBean wendaDetailBean) {
            if (mOnStuWendaDetailLayoutListener != null) {
                mOnStuWendaDetailLayoutListener.stuRushToAnswer(wendaDetailBean);
            }
        }
    };

    /**
     * initView runs after the base constructor and relies on fields it uses from the base class,
     * such as ivGoodMark and mContext.
     */
    StuWendaDetailLayout(View contentView, OnBackListener onBackListener) {
        super(contentView, onBackListener);
        initView(contentView);

    }

    /**
     * Asks the host to reload the current item, using type 0, by its picId; this does nothing
     * until a detail bean has been shown.
     */
    @Override
    public void refresh() {
        if (mDetailBean != null) {
            if (mOnStuWendaDetailLayoutListener != null) {
                mOnStuWendaDetailLayoutListener.onWendaDetail(0, mDetailBean.getPicId());
            }
        }
    }

    /**
     * Asks the host for the next item, using type 1 and keyed by the current picId; lastPosition
     * is only logged.
     */
    @Override
    public void nextPage(int lastPosition) {
        Log.d(TAG, "更新问答vp数据 nextPage:" + lastPosition);
        if (mDetailBean != null) {
            mOnStuWendaDetailLayoutListener.onWendaDetail(1, mDetailBean.getPicId());
        }
    }

    /**
     * Same as nextPage, but with type -1 for the previous item.
     */
    @Override
    public void lastPage(int lastPosition) {
        if (mDetailBean != null) {
            mOnStuWendaDetailLayoutListener.onWendaDetail(-1, mDetailBean.getPicId());
        }
    }

    /**
     * Rebuilds all controls for a newly shown item, and a null bean leaves the screen unchanged.
     */
    @Override
    public void currentBean(WendaDetailBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        // Clears the anonymous box and the thanks mark first, so their state from the previous
        // item never carries over.
        mCheckBox.setChecked(false);
        ivGoodMark.setSelected(false);

        //是否是学生进入自己创建的回答
        boolean isStuSelf = StudentClassRoomConfig.getInstance().getStudentId() == bean.getStuId();
        // Status 0 is the student's own asking screen, 4 a finished question, 1 a rush-answer
        // wait, 2 an answer in progress and 3 an answer awaiting review; any other value only gets
        // the tag and listener steps after the switch.
        switch (bean.getStatus()) {
            //学生界面
            case 0:
                // The asking screen uses a light blue pen with a free choice of colour, while
                // answering mode switches to a fixed orange pen.
                mHandWritingToolsView.setOrangeColorIsShow(false);
                mHandWritingToolsView.setDefaultPenColor(InitialPenColor.LIGHT_BLUE);
                mHandWritingToolsView.setColorSelectListVisibility(true);
                bindHandWrite(getCanWriteHandWritingView());
                setTitleNameVisible(false);
                llRightTools.setVisibility(View.VISIBLE);
                mHandWritingToolsView.setVisibility(View.VISIBLE);
                llAnonymous.setVisibility(View.VISIBLE);
                tvSendQuestion.setVisibility(View.VISIBLE);
                tvSendQuestion.setText(mContext.getString(R.string.send_question));
                tvSendQuestion.setEnabled(true);
                llSendAnswer.setVisibility(View.GONE);
                tvNotSend.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
                ivGoodMark.setVisibility(View.GONE);
                break;
            //提问结束
            case 4:
                setTitleNameVisible(true);
                setTitleNameEnable(false, bean.getReplies());

                if (bean.getReplies() != null && bean.getReplies().size() > 0) {
                    setTitleName(getViewHolder().getReply());
                }

                // Only the asker gets the right-hand tools and the thanks mark state on a finished
                // question; other students just see the replies without drawing.
                if (StudentClassRoomConfig.getInstance().getStudentId() == bean.getStuId()) {

                    llRightTools.setVisibility(View.VISIBLE);
                    tvSendQuestion.setVisibility(View.VISIBLE);
                    tvSendQuestion.setText(mContext.getString(R.string.reask));

                    // A reply with role 1 is treated as the teacher's in getAnswerUserName, and
                    // here it disables re-asking.
                    if (getViewHolder().getReply() != null && getViewHolder().getReply().getRole() == 1) {
                        tvSendQuestion.setEnabled(false);
                        mHandWritingToolsView.setVisibility(View.INVISIBLE);
                        getCanWriteHandWritingView().setCanDraw(false);
                    } else {
                        tvSendQuestion.setEnabled(true);
                        mHandWritingToolsView.setVisibility(View.VISIBLE);
                        bindHandWrite(getCanWriteHandWritingView());
                    }
                    tvSendQuestion.setVisibility(View.GONE);
                    mHandWritingToolsView.setVisibility(View.INVISIBLE);
                    getCanWriteHandWritingView().setCanDraw(false);

                    ivGoodMark.setSelected(getViewHolder().getReply() != null &&
                            getViewHolder().getReply().getThanksTag() == 1);
                } else {
                    llRightTools.setVisibility(View.GONE);
                    getCanWriteHandWritingView().setCanDraw(false);
                }
                llAnonymous.setVisibility(View.GONE);
                llSendAnswer.setVisibility(View.GONE);
                tvNotSend.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                ivGoodMark.setVisibility(View.VISIBLE);



                break;
            //枪答中
            case 1:
                setTitleNameVisible(true);
                // For a rush-answer wait, only the asker may switch between replies by tapping the
                // title.
                if (StudentClassRoomConfig.getInstance().getStudentId() != bean.getStuId()) {
                    setTitleNameEnable(false, null);
                } else {
                    setTitleNameEnable(true, bean.getReplies());
                }
                tvTitleName.setText(mContext.getString(R.string.wait_rob));
                tvNotSend.setVisibility(View.GONE);
                llRightTools.setVisibility(View.GONE);
                getCanWriteHandWritingView().setCanDraw(false);
                break;

            //回答中
            case 2:
                setTitleNameVisible(true);
                if (StudentClassRoomConfig.getInstance().getStudentId() != bean.getStuId()) {
                    setTitleNameEnable(false, null);
                } else {
                    setTitleNameEnable(true, bean.getReplies());
                }
                tvTitleName.setText(contentView.getContext().getString(R.string.stu_answering));
                llRightTools.setVisibility(View.GONE);
                getCanWriteHandWritingView().setCanDraw(false);

                //正在等待学生开始或继续回答
                if (bean.getCurrentAnswerUserId() != null &&
                        Integer.parseInt(bean.getCurrentAnswerUserId().toString()) == StudentClassRoomConfig.getInstance().getStudentId()) {
                    startAnswer(bean.getAliveTime());
                }
                break;

            //等待回答
            case 3:
                setTitleNameVisible(true);
                // isStuSelf decides both whether the title can be tapped and which reply's name it
                // shows.
                setTitleNameEnable(isStuSelf, bean.getReplies());
                tvNotSend.setVisibility(View.GONE);
                llRightTools.setVisibility(View.GONE);
                getCanWriteHandWritingView().setCanDraw(false);

                if (bean.getReplies() != null && bean.getReplies().size() > 0) {
                    if (!isStuSelf) {
                        //查询被批改的回答
                        int index = getViewHolder().getCurrentRoundIndexStuAnswer();
                        WendaDetailBean.Reply reply = null;
                        if (index != -1){
                            reply = bean.getReplies().get(index);
                        }

                        //我的回答 当前点击的名字
                        tvTitleName.setText(getAnswerUserName(reply));
                    } else {
                        //我的回答 当前点击的名字
                        tvTitleName.setText(getAnswerUserName(getViewHolder().getReply()));
                    }

                }
                break;
        }

        // With no selected reply the good-question flag comes from the bean's ask tag, which is a
        // string and must hold a decimal integer or parseInt throws; otherwise all three flags
        // come from the reply.
        getViewHolder().setOnStuStartRushToAnswerListener(mOnStuStartRushToAnswerListener);
        //优质回答、提问标签处理
        if (getViewHolder().getReply() == null) {
            showGoodQuality(false, false, Integer.parseInt(bean.getAskTag()) == 1 ? true : false);
        } else {
            showGoodQuality(getViewHolder().getReply().getThanksTag() == 1,
                    getViewHolder().getReply().getAnswerTag() == 1,
                    getViewHolder().getReply().getAskTag() == 1 ? true : false);
        }

    }

    /**
     * Backing list for the tag adapter, cleared and refilled by each showGoodQuality call.
     */
    List<Integer> goodQualityList = new ArrayList<>();
    /**
     * 优质回答、提问标签显示处理
     */
    public void showGoodQuality(boolean isSelected, boolean isQualityAnswer, boolean isQualityQuestion) {
        goodQualityList.clear();
        if (isSelected) {
            goodQualityList.add(R.drawable.ic_thank);
        }
        if (isQualityAnswer) {
            goodQualityList.add(R.drawable.ic_good_answer);
        }
        if (isQualityQuestion) {
            goodQualityList.add(R.drawable.ic_good_question);
        }
        mGoodQualityTagAdapter.setNewData(goodQualityList);
    }

    /**
     * Picks the title text for a reply: a role 1 reply gets the teacher label, the student's own
     * reply gets the my-answer text followed by the to-be-reviewed text, and null or anyone else's
     * reply gets only the to-be-reviewed text.
     */
    private String getAnswerUserName(WendaDetailBean.Reply reply) {
        if (reply != null && reply.getRole() == 1) {
            return mContext.getString(R.string.teacher_de_answer);
        } else if (reply != null && reply.getUserId() == StudentClassRoomConfig.getInstance().getStudentId()) {
            return Utils.getString(R.string.my_answer) + Utils.getString(R.string.to_be_reviewed_stu);
        } else {
            return mContext.getString(R.string.to_be_reviewed_stu);
        }
    }

    @Override
    protected void resetStatus() {
        tvNotSend.setVisibility(View.INVISIBLE);
        setTitleNameVisible(false);
        tvTime.setVisibility(View.INVISIBLE);
        llRightTools.setVisibility(View.INVISIBLE);
    }

    /**
     * 开始回答
     */
    public void startAnswer(int alivetime) {
        setTitleNameVisible(false);
        tvTime.setVisibility(View.VISIBLE);
        llSendAnswer.setVisibility(View.VISIBLE);
        llRightTools.setVisibility(View.VISIBLE);
        mHandWritingToolsView.setVisibility(View.VISIBLE);
        mHandWritingToolsView.setOrangeColorIsShow(true);
        mHandWritingToolsView.setDefaultPenColor(InitialPenColor.ORANGE);
        mHandWritingToolsView.setColorSelectListVisibility(false);
        llAnonymous.setVisibility(View.GONE);
        tvSendQuestion.setVisibility(View.GONE);
        tvNotSend.setVisibility(View.GONE);
        ivGoodMark.setVisibility(View.GONE);

        setNotScroll();
        if (getViewHolder() != null) {
            getViewHolder().showQuestionStatus(false);
        }
        isAnswering = true;
        // For example, an alivetime of 5 gives 5000 ms, so the ticks display 5000, 4000, 3000,
        // 2000 and 1000, and the tick that brings time to 0 ends answering.
        time = alivetime == 0 ? TOTAL_COUNT_DOWN_TIME : alivetime * 1000;
        bindHandWrite(getCanWriteHandWritingView());

        tvTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // The text is set before the decrement, so each tick shows the time left at the
                // start of that second and the chronometer's own elapsed-time text is replaced.
                chronometer.setText(TimeUtil.getGapTime(time));
                time -= 1000;
                if (time == 0) {
                    stopAnswer();
                    // When time runs out, an answer with strokes is sent automatically with a
                    // toast; an empty answer is dropped and the item reloaded so the screen leaves
                    // answering mode.
                    if (generateStrokes() != null) {
                        ToastUtils.showShort("倒计时结束，自动发送给老师");
                        mOnStuWendaDetailLayoutListener.wendaAnswerSend(mDetailBean.getPicId(),
                                getViewHolder().getBmp(), generateStrokes());
                    } else {
                        //没有发送回答刷新页面
                        StuWendaDetailLayout.this.refresh();
                    }
                }
            }
        });
        // The base is reset to now on each start, but the displayed value comes only from time, so
        // the base matters only for the chronometer's internal state.
        tvTime.setBase(SystemClock.elapsedRealtime());
        tvTime.start();
    }

    /**
     * 停止回答
     */

    private void stopAnswer() {
        isAnswering = false;
        recoverScroll();
        tvTime.stop();
        tvTime.setVisibility(View.GONE);
    }

    private void initView(View contentView) {
        tvNotSend = contentView.findViewById(R.id.tv_not_send);
        tvTime = contentView.findViewById(R.id.tv_time);
        llAnonymous = contentView.findViewById(R.id.ll_anonymous);
        mCheckBox = contentView.findViewById(R.id.cb_anonymous);
        tvSendQuestion = contentView.findViewById(R.id.tv_send_question);
        tvSendQuestion.setOnClickListener(this);
        ivGoodMark.setOnClickListener(this);
        mRecyclerViewTag = contentView.findViewById(R.id.recycler_view_good_quality_tag);
        mGoodQualityTagAdapter = new GoodQualityTagAdapter();
        mRecyclerViewTag.setLayoutManager(new LinearLayoutManager(mContext));
        // Draws a 1-unit divider with 16-unit side margins between tag icons.
        mRecyclerViewTag.addItemDecoration(new RecyclerViewDivider.Builder(mContext)
                .setOrientation(1)
                .setStyle(3)
                .setColorRes(R.color.color_14000000).setSize(1)
                .setMarginLeft(16)
                .setMarginRight(16)
                .build());
        mRecyclerViewTag.setAdapter(mGoodQualityTagAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (view.getId() == R.id.iv_good_mark) {
            Log.d(TAG, "学生端的感谢标记:" + ivGoodMark.isSelected());
            if (mDetailBean == null || getViewHolder().getReply() == null) {
                return;
            }
            final String picId = mDetailBean.getPicId();
            // Sends 0 to remove thanks when the mark is already selected and 1 to add it, for the
            // reply currently shown, and the view changes only after the server confirms.
            StuWendaListLayoutManager.getInstance().stuThanks(picId, ivGoodMark.isSelected() ? 0 : 1, StudentClassRoomConfig.getInstance().getStudentId() + "", getViewHolder().getReply().getReplyId(), 2, new WendaModel.IGoodQualityListener() {

                @Override
                public void markSuccess(int tagType, int tagFlag) {
                    if (ivGoodMark != null) {
                        // Flips the mark locally and rebuilds the tag row so the thanks icon
                        // appears or disappears straight away.
                        ivGoodMark.setSelected(!ivGoodMark.isSelected());
                        if (getViewHolder() != null && getViewHolder().getReply() != null) {
                            showGoodQuality(ivGoodMark.isSelected(),
                                    getViewHolder().getReply().getAnswerTag() == 1,
                                    getViewHolder().getReply().getAskTag() == 1);

                        }
                    }
                    WendaDetailBean.Reply reply = getViewHolder().getReply();
                    if (reply == null) {
                        return;
                    }
                    int answerUserId = reply.getUserId();
                    // Only adding thanks, with tagFlag 1, notifies the reply's author; the flag is
                    // then stored on the reply so later calls to currentBean show the same state.
                    if (tagFlag == 1) {
                        WendaStuSendHelper.stuSendThankSToStu(StudentClassRoomConfig.getInstance().getStudentId(), getStuName(),
                                answerUserId, picId);
                    }
                    reply.setThanksTag(tagFlag);
                }

                @Override
                public void markFail(int code, String message) {
                    // Which message is shown depends on whether the mark is currently selected.
                    ToastUtils.showShort((ivGoodMark.isSelected()) ? "取消感谢" : "感谢操作失败！code:" + code + ",msg:" + message);
                }
            });
        } else if (view.getId() == R.id.tv_send_question) {
            // The button's label, set in currentBean, picks the action: the send-question label
            // makes a new question with raw strokes and the anonymous flag, and any other label
            // re-asks on the selected reply.
            if (TextUtils.equals(tvSendQuestion.getText().toString(), mContext.getString(R.string.send_question))) {
                mOnStuWendaDetailLayoutListener.wendaSend(mDetailBean.getPicId(), getViewHolder().getBmp(),
                        getCanWriteHandWritingView().getStrokes(), mCheckBox.isChecked());
            } else {
                if (getViewHolder().getReply() == null) {
                    ToastUtils.showShort("请选择回答进行重新提问");
                } else if (generateStrokes() != null) {
                    mOnStuWendaDetailLayoutListener.wendaReSend(mDetailBean.getPicId(),
                            getViewHolder().getBmp(), generateStrokes());
                } else {
                    ToastUtils.showShort("请书写笔记进行重新提问");
                }
            }

        } else if (view.getId() == R.id.tv_discard_answer) {
            abandonAnswer();
        } else if (view.getId() == R.id.tv_send_answer) {
            if (generateStrokes() != null) {
                // stopAnswer runs before sending, so isAnswering is already false and a later back
                // press will not abandon the submitted answer.
                stopAnswer();
                mOnStuWendaDetailLayoutListener.wendaAnswerSend(mDetailBean.getPicId(),
                        getViewHolder().getBmp(), generateStrokes());
            } else {
                ToastUtils.showShort("请书写笔记进行回答");
            }
        } else if (view.getId() == R.id.iv_back) {
            // Leaving in the middle of answering first abandons it, so the countdown stops and the
            // host is told before the page closes.
            if (isAnswering){
                abandonAnswer();
            }
            mOnBackListener.onBack();
        }
    }

    /**
     * Stops the countdown and tells the host the student gave up on this picId.
     */
    private void abandonAnswer() {
        stopAnswer();
        mOnStuWendaDetailLayoutListener.stuAbandonAnswer(mDetailBean.getPicId());

    }

    @Override
    public void setPage(int currentPosition, int pageSize, List<WendaListBean> imgList) {
        super.setPage(currentPosition, pageSize, imgList);
        if (imgList != null && imgList.size() > currentPosition) {
            mOnStuWendaDetailLayoutListener.onWendaDetail(0, imgList.get(currentPosition).getPicId());

        }
    }

    /**
     * Returns the stored user's username, or an empty string when no user is stored; it is used as
     * the sender name in thanks notices.
     */
    public String getStuName() {
        CPVDUser cpvdUser = CPVDUserData.getUser(Utils.getContext());
        return cpvdUser != null ? cpvdUser.getUsername() : "";
    }

    public void setOnStuWendaDetailLayoutListener(OnStuWendaDetailLayoutListener onStuWendaDetailLayoutListener) {
        this.mOnStuWendaDetailLayoutListener = onStuWendaDetailLayoutListener;
    }

    /**
     * 优质回答、提问标签适配器
     */
    private class GoodQualityTagAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public GoodQualityTagAdapter() {
            super(R.layout.layout_item_good_quality_tag);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.iv_good_quality_tag,item);
        }
    }

    /**
     * Implemented by the host to carry out server actions; picId identifies the question image in
     * every call.
     */
    public interface OnStuWendaDetailLayoutListener {

        /**
         * isAnonymous carries the anonymous checkbox state, which currentBean resets to unchecked
         * for each item.
         */
        void wendaSend(String picId, Bitmap bitmap, String strokes, boolean isAnonymous);

        void wendaAnswerSend(String picId, Bitmap bitmap, String strokes);

        /**
         * type :-1-上一页，0-更新数据(当前页)，1-更新数据下一页
         *
         * @param type
         * @param picId
         */
        void onWendaDetail(int type, String picId);

        /**
         * 重新提问
         */
        void wendaReSend(String picId, Bitmap bitmap, String strokes);

        /**
         * 抢答
         *
         * @param wendaDetailBean
         */
        void stuRushToAnswer(WendaDetailBean.DataBean wendaDetailBean);

        /**
         * Called when the student quits answering, either through the discard button or by going
         * back while answering.
         */
        void stuAbandonAnswer(String picId);
    }
}

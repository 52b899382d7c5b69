/*
 * Binds a question-detail list where one adapter renders a raw-question row, teacher-answer rows
 * and student-answer rows, chosen by each item's type. Teacher rows with a micro-recording drive
 * one shared playState field through a click cycle (idle, last frame, playing, paused, resumed);
 * each click reports to the PlayCallback and usually rebinds every row. Because playState lives on
 * the adapter, binding an unselected teacher row or any row with unsaved strokes resets it for the
 * whole list. Student rows expose like, pin-to-top and save actions, all sent through the same
 * callback, which must be set with setPlayCallback or the clicks do nothing.
 */
package com.xh.new_wenda.common.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.TimeUtil;
import com.xh.common.util.ToastUtils;
import com.xh.new_wenda.common.bean.WendaDetailBean;
import com.xh.new_wenda_module.R;

public class QuestionAndAllAnswerAdapter extends BaseMultiItemQuickAdapter<WendaDetailBean.Data.Answer,BaseViewHolder> {

    /**
     * The values 1 and 2 serve both as playback states and as the item-type ids registered in the
     * constructor (teacher answer and student answers).
     */
    final static int PLAY_LAST_FRAME = 1;
    final static int PLAYING = 2;
    final static int PAUSE = 3;
    final static int RESUME = 4;
    /**
     * Playback state shared by all rows; 0 means idle, before any click on the recording button.
     */
    int playState = 0;
    PlayCallback mPlayCallback;

    public QuestionAndAllAnswerAdapter() {
        super(null);
        // 原问题
        addItemType(-2, R.layout.item_raw_question);
        addItemType(PLAY_LAST_FRAME, R.layout.item_tea_answer);
        addItemType(PLAYING, R.layout.item_all_stu_answers);
    }

    /**
     * Every row gets its selection flag and background first; only item types 1 and 2 get further
     * binding, so the raw-question row (-2) stops there.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final WendaDetailBean.Data.Answer item) {
        helper.itemView.setSelected(item.isSelect());
        helper.itemView.setBackgroundResource(setBgColor(helper));
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_user_name, "老师");
                setSaveListener(helper, item, false);
                TextView tvMicroRecord = helper.getView(R.id.tv_micro_record);
                if (!TextUtils.isEmpty(item.getMicroRecordUrl())) {
                    tvMicroRecord.setVisibility(View.VISIBLE);
                    tvMicroRecord.setSelected(item.isSelect());
                    if (item.isSelect()) {
                        // A finished recording, for example duration 30 with progress 30, is
                        // forced to PAUSE so the button shows the play icon and the next click
                        // resumes.
                        if (item.getDuration() == item.getCurrentProgress()) {
                            playState = PAUSE;
                        }
                        // PLAY_LAST_FRAME matches none of these three checks, so no drawable call
                        // happens while only the last frame is shown.
                        if (playState == 0) setDrawable(tvMicroRecord, R.drawable.ic_micro_record_white, item.getDuration(), false, false);
                        if(playState==PLAYING||playState==RESUME) setDrawable(tvMicroRecord, R.drawable.icon_stop_micro_record, item.getCurrentProgress(), false, true);
                        if (playState==PAUSE) setDrawable(tvMicroRecord, R.drawable.icon_play_micro_record, item.getCurrentProgress(), false, true);
                        // With unsaved strokes the button only asks the user to save first, so the
                        // state cycle below cannot start.
                        if (item.isStrokeChange()) tvMicroRecord.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.showShort("请先保存");
                            }
                        });
                        else tvMicroRecord.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each click moves one step: idle to last frame, last frame to
                                // playing, playing or resumed to paused, paused to resumed. The
                                // first step only shows the frame and does not rebind the list.
                                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                                    return;
                                }
                                if (playState == 0) {
                                    playState = PLAY_LAST_FRAME;
                                    if (mPlayCallback != null) mPlayCallback.showLastFrame(item.getImage());
                                } else if (playState == PLAY_LAST_FRAME) {
                                    playState = PLAYING;
                                    if (mPlayCallback != null) {
                                        mPlayCallback.startPlay();
                                        notifyDataSetChanged();
                                    }
                                } else if (playState == PAUSE) {
                                    playState = RESUME;
                                    if (mPlayCallback != null) {
                                        mPlayCallback.resumePlay();
                                        notifyDataSetChanged();
                                    }
                                } else if (playState == PLAYING || playState == RESUME) {
                                    playState = PAUSE;
                                    if (mPlayCallback != null) {
                                        mPlayCallback.pausePlay();
                                        notifyDataSetChanged();
                                    }
                                }
                            }
                        });
                    } else {
                        // Deselecting a teacher row clears its text, rewinds its progress and
                        // resets the shared state, so reselecting starts again from idle.
                        setDrawable(tvMicroRecord, R.drawable.ic_micro_record_gray, 0, true, false);
                        ((TextView) helper.getView(R.id.tv_micro_record)).setOnClickListener(null);
                        item.setCurrentProgress(0);
                        playState = 0;
                    }
                } else {
                    // Without a recording URL the button shows only when strokes changed and the
                    // duration is nonzero; it then shows the duration and a save-first prompt.
                    if(!item.isStrokeChange() || item.getDuration() == 0) helper.setGone(R.id.tv_micro_record, false);
                    else{
                        helper.setGone(R.id.tv_micro_record, true);
                        setDrawable(tvMicroRecord, R.drawable.ic_micro_record_white, item.getDuration(), false, false);
                        ((TextView) helper.getView(R.id.tv_micro_record)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtils.showShort("请先保存");
                            }
                        });
                    }
                }
                break;
            case 2:
                TextView tvUserName = helper.getView(R.id.tv_user_name);
                String content = item.getUserName();
                // Names over three characters are cut, so "ABCDE" shows as "ABC…".
                tvUserName.setText(content.length() > 3 ? content.substring(0, 3) + "…" : content);
                final View tvZan = helper.getView(R.id.tv_zan);
                tvZan.setVisibility(item.isSelect() ? View.GONE : View.VISIBLE);
                // A count of 5 shows "5赞"; zero leaves the text empty.
                helper.setText(R.id.tv_zan, item.getLikeNum() > 0 ? item.getLikeNum() + "赞" : "");

                // Only a selected row on the teacher client can offer pin-to-top.
                if (item.isSelect() && RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    // If the item at position 1 has role 2, the first answer row is position 1; if
                    // it has role 1, the first answer row after it is position 2. The pin button
                    // is hidden on that row, which is already on top, and shown on the others.
                    if ((getItem(1).getRole() == 2 && helper.getAdapterPosition() == 1)
                            || (getItem(1).getRole() == 1 && helper.getAdapterPosition() == 2)) {
                        helper.setGone(R.id.iv_top, false);
                    } else {
                        helper.setVisible(R.id.iv_top, true);
                        helper.setOnClickListener(R.id.iv_top, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                                    return;
                                }
                                if (mPlayCallback != null) mPlayCallback.topAnswer(item.getAnswerId());
                            }
                        });
                    }
                } else {
                    helper.setGone(R.id.iv_top, false);
                }

                // The comment icon shows only for an unselected row that has at least one comment.
                helper.setGone(R.id.iv_comment, item.getComments() != null && item.getComments().size() > 0&&!item.isSelect());
                setSaveListener(helper, item, true);
                final ImageView ivZan = helper.getView(R.id.iv_zan);
                ivZan.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
                ivZan.setSelected(item.getLikeStatus() == 1 ? true : false);
                helper.setOnClickListener(R.id.iv_zan, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                            return;
                        }
                        // Sends the opposite of the icon's current selected state, so a liked
                        // answer (likeStatus 1) sends false to unlike.
                        if (mPlayCallback != null) mPlayCallback.praiseAnswer(!ivZan.isSelected(), item.getAnswerId());
                    }
                });
                break;
        }
    }

    /**
     * Sets the left compound icon, picks the play/pause background when isPlay is true, and shows
     * either an empty label (isNull) or currentProgress formatted by TimeUtil.getGapTime.
     */
    private void setDrawable(TextView tvMicroRecord, int id, int currentProgress, boolean isNull,boolean isPlay) {
        Drawable drawable = mContext.getResources().getDrawable(id);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvMicroRecord.setCompoundDrawables(drawable, null, null, null);
        if(isPlay)tvMicroRecord.setBackgroundResource(R.drawable.selector_micro_play_pause_bg);
        else tvMicroRecord.setBackgroundResource(R.drawable.selector_micro_record_bg);
        if (isNull) tvMicroRecord.setText("");
        else tvMicroRecord.setText(TimeUtil.getGapTime(currentProgress));
    }

    /**
     * With unsaved strokes the row swaps its user name for a save button and resets the shared
     * playState; isComment picks saveComment with the answer id for student rows and saveTeaAnswer
     * with the whole item for teacher rows.
     */
    private void setSaveListener(BaseViewHolder helper,final WendaDetailBean.Data.Answer item,final boolean isComment){
        if (item.isStrokeChange()) {
            playState = 0;
            helper.setGone(R.id.tv_user_name, false);
            helper.setGone(R.id.tv_save, true);
            helper.setOnClickListener(R.id.tv_save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                        return;
                    }
                    if (mPlayCallback != null) {
                        if (isComment) mPlayCallback.saveComment(item.getAnswerId());
                        else mPlayCallback.saveTeaAnswer(item);
                    }
                }
            });
        } else {
            helper.setGone(R.id.tv_user_name, true);
            helper.setGone(R.id.tv_save, false);
        }
    }

    /**
     * The last row in the list gets the end background; every other row gets the normal one.
     */
    private int setBgColor(BaseViewHolder helper) {
        if (helper.getAdapterPosition() == getItemCount() - 1)
            return R.drawable.bg_wenda_answer_item_end;
        else return R.drawable.bg_wenda_answer_item;
    }

    public void setPlayCallback(PlayCallback playCallback){
        this.mPlayCallback = playCallback;
    }

    /**
     * Receives every user action from the rows; the adapter only changes its own playState and
     * rebinds, and leaves all playback and network work to the implementer.
     */
    public interface PlayCallback{
        void showLastFrame(String url);
        void startPlay();
        void pausePlay();
        void resumePlay();
        void topAnswer(String id);
        void praiseAnswer(boolean isPraise,String id);
        void saveTeaAnswer(WendaDetailBean.Data.Answer item);
        void saveComment(String id);
    }
}

/*
 * Binds a list of student answers for a whole-class correction screen, with one header row and a
 * row per student, each picked by the item type that the bean reports. The header row shows the
 * correction state, a 30-minute-capped clock, and round summary groups. A student row shows the
 * name coloured by self-assessment, a like count, then either an online thumbnail, a handwriting
 * image with reply strokes drawn over it, or the joined text answers, followed by a tag mark and
 * the final score. Three flags set through setters shape what the next bind shows. Only
 * setScoreIsOpen refreshes the list itself. Handwriting images load asynchronously and are matched
 * back to their row through a view tag, and onViewRecycled clears those loads.
 */
package com.xh.simple.tea.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.simple.comm.IStudentLikeDetailClickObserver;
import com.xh.simple.tea.weiget.FinalStudentScoreView;
import com.xh.tea.weiget.TimeClockView;
import com.xh.simple.tea.weiget.TotalCorrectHeadRoundGroup;
import com.xh.simple_module.R;
import com.xh.tea.bean.TotalCorrectAnswerHeadBean;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * Item type 1 is the header layout and item type 0 is a student layout; any other type binds
 * nothing in convert.
 */
public class TotalCorrectMultiAnswersAdapter extends BaseMultiItemQuickAdapter<SimpleStuAnswersBean, BaseViewHolder> {
    /** 是否是手写类型 */
    private boolean mIsHandWriting;
    /** 是否是修订列表 */
    private boolean mIsModifyList;
    // 是否显示总评分数
    private boolean mScoreIsOpen;
    /** 点赞事件点击监听 */
    private IStudentLikeDetailClickObserver mLikeDetailClickObserver;

    public TotalCorrectMultiAnswersAdapter(Context context, List data, IStudentLikeDetailClickObserver likeDetailClickObserver) {
        super(data);
        mLikeDetailClickObserver = likeDetailClickObserver;
        addItemType(1, R.layout.layout_total_correct_head);
        addItemType(0, R.layout.layout_total_correct_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, final SimpleStuAnswersBean item) {
        // Kept final so the asynchronous image callback can compare it with the tag stored on the
        // image view and ignore results for a row that has since been rebound.
        final int adapterPosition = helper.getAdapterPosition();
        switch (helper.getItemViewType()) {
            case 1:
                TotalCorrectAnswerHeadBean totalCorrectAnswerHeadBean = item.getTotalCorrectAnswerHeadBean();
                if (totalCorrectAnswerHeadBean != null) {
                    int correctState = totalCorrectAnswerHeadBean.getCorrectState();
                    TimeClockView tcvTimeClockView = helper.getView(R.id.tcv_total_correct_head_time);
                    int stateTextId = 0;
                    // States 1 and 3 show the amended text with a frozen cost time; 0, 2 and any
                    // unknown value fall to the answering text with a live clock.
                    switch (correctState) {
                        case 0:
                        case 2:
                        default:
                            stateTextId = R.string.total_correct_state_answering;
                            setTimeClockViewData(tcvTimeClockView, totalCorrectAnswerHeadBean.getCurrentTime());
                            break;
                        case 1:
                        case 3:
                            stateTextId = R.string.total_correct_state_amended;
                            setTimeClockViewData1(tcvTimeClockView, totalCorrectAnswerHeadBean.getCostTime());
                            break;
                    }
                    helper.setText(R.id.tv_total_correct_head_state, stateTextId);
                    // With BaseViewHolder.setGone, false hides the second round group, so only the
                    // amended round remains visible.
                    if (mIsModifyList) {
                        helper.setGone(R.id.tv_total_correct_head_round2, false);
                        ((TotalCorrectHeadRoundGroup) helper.getView(R.id.tv_total_correct_head_round1)).
                                setTextContent(R.string.amended_answer, totalCorrectAnswerHeadBean.getSubmitMap());
                    } else {
                        // Both round groups are shown here, one for submissions and one for
                        // corrections, each filled from its own map.
                        helper.setGone(R.id.tv_total_correct_head_round2, true);
                        ((TotalCorrectHeadRoundGroup) helper.getView(R.id.tv_total_correct_head_round1)).
                                setTextContent(R.string.submit, totalCorrectAnswerHeadBean.getSubmitMap());
                        ((TotalCorrectHeadRoundGroup) helper.getView(R.id.tv_total_correct_head_round2)).
                                setTextContent(R.string.correct, totalCorrectAnswerHeadBean.getCorrectMap());
                    }
                }
                break;
            case 0:
                CommonShapeButton csbStuName = helper.getView(R.id.csb_total_correct_item_name);
                csbStuName.setText(item.getStuName());
                // 0 待自评; 1 学生自评 错误;2学生自评半对;3学生自评正确
                int stateColorId = R.color.color_999999;
                switch (item.getSelfComment()) {
                    case 0:
                        stateColorId = R.color.color_666666;
                        break;
                    case 1:
                        stateColorId = R.color.color_CA5959;
                        break;
                    case 2:
                        stateColorId = R.color.color_C5863B;
                        break;
                    case 3:
                        stateColorId = R.color.color_53B450;
                        break;
                }
                int color = Utils.getColor(stateColorId);
                csbStuName.setNormalTextColor(color, color);
                // 点赞数量
                TextView csbLikeView = helper.getView(R.id.csb_total_correct_item_like);
                // Negative counts are clamped, and a count of zero hides the label; for example,
                // -2 becomes "0" and the label is gone.
                int likeCount = Math.max(item.getLikeCount(), 0);
                csbLikeView.setText(String.valueOf(likeCount));
                csbLikeView.setVisibility(likeCount != 0 ? View.VISIBLE : View.GONE);
                csbLikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that come too quickly after a previous click are dropped before the
                        // observer is told.
                        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                            return;
                        }
                        if (mLikeDetailClickObserver != null) {
                            mLikeDetailClickObserver.onLikeDetailClick(item.getStuId(), item.getStuName());
                        }
                    }
                });
                // 点赞数量 end
                // 1 正在批改,被邀请 0,未批改
                helper.setGone(R.id.iv_total_correct_item_invite, item.getIsCorrecting() == 1);
                final TextView tvTotalCorrectAnswer1 = helper.getView(R.id.tv_total_correct_keyboard_answer);
                final FrameLayout fcTotalCorrectAnswer2 = helper.getView(R.id.fl_total_correct_handwriting_answer);
                ImageView ivTotalCorrectThumbnail = helper.getView(R.id.thumbnail_total_correct);
                String thumbnailUrl = item.getThumbnailUrl();
                // An online thumbnail takes priority over both answer forms, so both answer
                // containers are hidden.
                if (SimpleCommonUtils.isOnlineUrl(thumbnailUrl)) {
                    tvTotalCorrectAnswer1.setVisibility(View.GONE);
                    fcTotalCorrectAnswer2.setVisibility(View.GONE);
                    ivTotalCorrectThumbnail.setVisibility(View.VISIBLE);
                    SmartGlideUtil.getInstance().loadImageList(thumbnailUrl, ivTotalCorrectThumbnail);
                } else {
                    ivTotalCorrectThumbnail.setVisibility(View.GONE);
                    // 答案
                    List<SimpleAnswerInfoBean> answers = item.getAnswers();
                    if (mIsHandWriting) {
                        tvTotalCorrectAnswer1.setVisibility(View.GONE);
                        fcTotalCorrectAnswer2.setVisibility(View.VISIBLE);
                        final ImageView ivStuCorrect = helper.getView(R.id.iv_total_correct_handwriting_answer);
                        final HandWritingView tchStuReply = helper.getView(R.id.handwriting_total_correct_handwriting_reply);
                        // Strokes are shown read-only; the teacher cannot draw on this view.
                        tchStuReply.setCanDraw(false);
                        tchStuReply.setVisibility(View.VISIBLE);
                        // Record the row position on the image view so a load callback can tell
                        // whether the view still belongs to this row, also for rows with no answer.
                        ivStuCorrect.setTag(R.id.recycler_view_image_tag_key, adapterPosition);
                        // Clears strokes left from the row this view showed before, so rows with
                        // no answer, or whose image load fails, show no stale strokes.
                        tchStuReply.restoreToImage("");
                        if (answers != null && answers.size() > 0) {
                            // 手写模式只取第一个答案的最后一次作答
                            List<SimpleAnswerUrlBean> answerUrlBeanList = answers.get(0).getAnswers();
                            if (answerUrlBeanList != null && answerUrlBeanList.size() > 0) {
                                // Only the last attempt of the first answer is shown.
                                final SimpleAnswerUrlBean answerUrlBean = answerUrlBeanList.get(answerUrlBeanList.size() - 1);
                                SmartGlideUtil.getInstance().loadImageList(answerUrlBean.getAnswer(), ivStuCorrect,
                                        new ILoadResultObserver() {
                                            @Override
                                            public void onLoadSuccess(Bitmap resource, Object... args) {
                                                // Skips the overlay if the view was rebound to
                                                // another position while the image was loading.
                                                if (adapterPosition == (int) ivStuCorrect.getTag(R.id.recycler_view_image_tag_key)) {
                                                    // Width is read after the image has loaded, so the
                                                    // view has been laid out; strokes are scaled to this
                                                    // width.
                                                    int imageViewWidth = ivStuCorrect.getWidth();
                                                    HLog.d(TAG, "onLoadSuccess: width=" + imageViewWidth);
                                                    // 内容
                                                    final String teaReplyStrokes = SimpleCommonUtils.readOnlineFileContent(
                                                            answerUrlBean.getReply(), answerUrlBean.getDownloadReply());
                                                    int[] teaWidthAndHeight = SimpleHandWritingViewHelper.getWidthAndHeight2(teaReplyStrokes);
                                                    if (teaWidthAndHeight != null && teaWidthAndHeight[0] != 0) {
                                                        // For example, an image view 600 px wide and a
                                                        // stroke canvas 1200 wide give 0.5, so the strokes
                                                        // are drawn at half size to match the image. The
                                                        // non-zero check keeps this division from dividing
                                                        // by zero.
                                                        float scaleWidth = imageViewWidth * 1.0f / teaWidthAndHeight[0];
                                                        HLog.d(TAG, "teaReplyStrokes: scaleWidthSize=" + scaleWidth);
                                                        tchStuReply.setStrokesScaleOffset(scaleWidth);
                                                        tchStuReply.restoreToImage(teaReplyStrokes);
                                                    } else {
                                                        // With no readable stroke size, the view is cleared
                                                        // rather than drawing unscaled strokes.
                                                        tchStuReply.restoreToImage("");
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onLoadFailed(String errorMsg) {

                                            }
                                        });
                            }
                        }
                    } else {
                        tvTotalCorrectAnswer1.setVisibility(View.VISIBLE);
                        fcTotalCorrectAnswer2.setVisibility(View.GONE);
                        // Every text answer of every answer gets its own line, so "A" and "B"
                        // become "A\nB\n" with a trailing newline; a null list yields an empty
                        // label.
                        StringBuilder stuAnswersBuilder = new StringBuilder();
                        if (answers != null) {
                            for (SimpleAnswerInfoBean infoBean : answers) {
                                for (SimpleAnswerUrlBean answerUrlBean : infoBean.getAnswers()) {
                                    stuAnswersBuilder.append(answerUrlBean.getTextAnswer()).append("\n");
                                }
                            }
                        }
                        tvTotalCorrectAnswer1.setText(stuAnswersBuilder.toString());
                    }
                }
                // setVisible hides the mark as INVISIBLE, so the layout keeps its space when the
                // item has no tag.
                helper.setVisible(R.id.iv_total_correct_item_mark, item.getIsTag() > 0);
                // 最后得分
                helper.setGone(R.id.cl_total_correct_item_final_score, item.getIsCorrected() != 0);
                FinalStudentScoreView cssvTotalCorrectScore = helper.getView(R.id.cssv_total_correct_item_score);
                if (mScoreIsOpen) {
                    // A score of 0 or less, including the -1 written by setScoreIsOpen(false),
                    // hides the score but keeps its space.
                    cssvTotalCorrectScore.setVisibility(item.getFinalScore() > 0 ? View.VISIBLE : View.INVISIBLE);
                    cssvTotalCorrectScore.setScoreText(item.getFinalScore());
                    // 最后得分 end
                } else {
                    cssvTotalCorrectScore.setVisibility(View.GONE);
                }
                break;
            default:
        }
    }

    /**
     * currentTime is the start timestamp in milliseconds. Once 1,800,000 ms (30 minutes) have
     * passed, the clock freezes at 30 minutes in grey; otherwise it runs from that base. For
     * example, a start 10 minutes ago gives a live clock starting at 10 minutes.
     */
    private void setTimeClockViewData(TimeClockView tcvTimeClockView, long currentTime) {
        // 超过30分钟固定显示30分钟
        if (System.currentTimeMillis() - currentTime >= 1800000L) {
            tcvTimeClockView.setRegularTime(1800000L);
            tcvTimeClockView.setTextColor(R.color.color_AAAAAA);
        } else {
            // 将基准时间赋值给计时器控件
            tcvTimeClockView.setBaseTime(currentTime);
            tcvTimeClockView.setTextColor(R.color.color_333333);
            tcvTimeClockView.start();
        }
    }

    /**
     * Stops any clock started when this view was bound to a live row, then shows the cost time
     * capped at 30 minutes; for example, 45 minutes displays as 30.
     */
    private void setTimeClockViewData1(TimeClockView tcvTimeClockView, long costTime) {
        tcvTimeClockView.stop();
        tcvTimeClockView.setRegularTime(Math.min(costTime, 1800000L));
        tcvTimeClockView.setTextColor(R.color.color_AAAAAA);
    }

    /**
     * Does not refresh the list; the new mode shows only on the next bind.
     */
    public void setHandWriting(boolean handWriting) {
        mIsHandWriting = handWriting;
    }

    /**
     * Closing overwrites every bean's final score with -1 and refreshes at once. Opening only sets
     * the flag, so earlier scores are not restored and the caller must supply fresh data and
     * refresh.
     */
    public void setScoreIsOpen(boolean scoreIsOpen) {
        mScoreIsOpen = scoreIsOpen;
        if (!scoreIsOpen) {
            // 全部置-1
            for (SimpleStuAnswersBean bean : getData()) {
                bean.setFinalScore(-1);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Does not refresh; the header changes on its next bind.
     */
    public void setIsModifyList(boolean modifyList) {
        mIsModifyList = modifyList;
    }

    public boolean isModifyList() {
        return mIsModifyList;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Cancels any pending Glide load into the handwriting image and puts back the loading
        // placeholder, so a reused view neither shows the old answer nor gets a late result.
        if (holder != null) {
            try {
                ImageView answerView = holder.getView(R.id.iv_total_correct_handwriting_answer);
                if (answerView != null) {
                    Glide.with(answerView).clear(answerView);
                    answerView.setImageResource(R.drawable.item_image_loading);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onViewRecycled(holder);
    }
}

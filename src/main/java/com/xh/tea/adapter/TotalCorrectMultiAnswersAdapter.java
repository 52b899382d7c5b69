/*
 * Binds a mixed list of student answers into two row layouts: a header row with the current
 * correcting state, a clock and either score counts or submission counts, and answer rows with a
 * student's name, likes, flags, an answer and an optional final score. Two adapter-wide switches,
 * set through the setters, decide how every row is drawn: handwriting versus typed answers, and
 * score view versus count view. Handwriting answers load as images, with the teacher's reply
 * strokes drawn on a second image on top of them. Recycled rows have both images cleared.
 */
package com.xh.tea.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.util.Utils;
import com.xh.tea.bean.TotalCorrectAnswerHeadBean;
import com.xh.tea.weiget.FinalStudentScoreView;
import com.xh.tea.weiget.ScoreCountViewGroup;
import com.xh.tea.weiget.TimeClockView;
import com.xh.tea.weiget.TotalCorrectHeadRoundGroup;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;

/**
 * 统改的多类型的适配器
 * 1：头部
 * 0：答案
 */
public class TotalCorrectMultiAnswersAdapter extends BaseMultiItemQuickAdapter<SimpleStuAnswersBean, BaseViewHolder> {

    /**
     * When true, answer rows show the newest handwriting image plus its reply overlay; when false,
     * they show all typed answers joined as text.
     */
    private boolean isHandWriting;

    /**
     * When true, the header shows four score-band counts and answer rows show final scores; when
     * false, the header shows submitted and unsubmitted counts and the score view is hidden.
     */
    private boolean mScoreIsOpen;

    /**
     * Registers view type 1 for the header layout and view type 0 for the answer layout; each
     * bean's item type must be one of these two for a row to bind.
     */
    public TotalCorrectMultiAnswersAdapter(Context context, List data) {
        super(data);
        addItemType(1, R.layout.layout_total_correct_head);
        addItemType(0, R.layout.layout_total_correct_item);
    }

    /**
     * Dispatches on the row's view type, so one bean class serves both rows: header rows read only
     * its head bean, and answer rows read the student fields.
     */
    @Override
    protected void convert(BaseViewHolder helper, SimpleStuAnswersBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                //头部
                TotalCorrectAnswerHeadBean headBean = item.getTotalCorrectAnswerHeadBean();
                // A header bean without a head object leaves the header views with whatever they
                // showed before.
                if (headBean != null) {
                    int correctState = headBean.getCorrectState();
                    TimeClockView clockView = helper.getView(R.id.tcv_total_correct_head_time);
                    int stateTx;
                    // States 0 and 2 are still running, so the clock counts up from the
                    // current-round start time; states 1 and 3 are finished, so it shows the fixed
                    // elapsed cost. Any other value is drawn as state 0.
                    switch (correctState) {
                        case 0://答题中
                            stateTx = R.string.total_correct_state_answering;
                            setTimeClockViewData(clockView, headBean.getCurrentTime());
                            break;
                        case 1://答题结束
                            stateTx = R.string.total_correct_state_answered;
                            setTimeClockViewData1(clockView, headBean.getCostTime());
                            break;
                        case 2://改错中
                            stateTx = R.string.total_correct_state_amending;
                            setTimeClockViewData(clockView, headBean.getCurrentTime());
                            break;
                        case 3://改错结束
                            stateTx = R.string.total_correct_state_amended;
                            setTimeClockViewData1(clockView, headBean.getCostTime());
                            break;
                        default:
                            stateTx = R.string.total_correct_state_answering;
                            setTimeClockViewData(clockView, headBean.getCurrentTime());
                            break;
                    }
                    helper.setText(R.id.tv_total_correct_head_state, stateTx);

                    ConstraintLayout mRoundsLayout = helper.getView(R.id.tv_total_correct_head_rounds);
                    ConstraintLayout mCountsLayout = helper.getView(R.id.cl_total_correct_head_scores);
                    // Only one of the two header blocks is visible at a time, and both
                    // visibilities are set on every bind so a reused header switches cleanly when
                    // the mode changes.
                    if (mScoreIsOpen) {
                        mRoundsLayout.setVisibility(View.GONE);
                        mCountsLayout.setVisibility(View.VISIBLE);
                        ScoreCountViewGroup zeroScoreView = helper.getView(R.id.zero_score_total_correct_head);//0分个
                        ScoreCountViewGroup oneScoreView = helper.getView(R.id.one_score_total_correct_head);//及格个
                        ScoreCountViewGroup twoScoreView = helper.getView(R.id.two_score_total_correct_head);//良好个
                        ScoreCountViewGroup threeScoreView = helper.getView(R.id.three_score_total_correct_head);//优秀个
                        zeroScoreView.setTvNumScore(headBean.getZeroScore());
                        oneScoreView.setTvNumScore(headBean.getOneScore());
                        twoScoreView.setTvNumScore(headBean.getTwoScore());
                        threeScoreView.setTvNumScore(headBean.getThreeScore());
                    } else {
                        mRoundsLayout.setVisibility(View.VISIBLE);
                        mCountsLayout.setVisibility(View.GONE);
                        TotalCorrectHeadRoundGroup roundGroup1 = helper.getView(R.id.tv_total_correct_head_round1);
                        TotalCorrectHeadRoundGroup roundGroup2 = helper.getView(R.id.tv_total_correct_head_round2);
                        int submitCount = headBean.getSubmitNum();
                        int unSubmitCount = headBean.getUnSubmitNum();
                        // The same two counts are labelled as submitted or unsubmitted during
                        // answering, and as amended or unamended during amending; unknown states
                        // use the answering labels.
                        switch (correctState) {
                            case 0:
                            case 1://答题结束
                                roundGroup1.setTextContent(submitCount, R.string.submited_answer);
                                roundGroup2.setTextContent(unSubmitCount, R.string.unsubmit_answer);
                                break;
                            case 2://改错中
                            case 3://改错结束
                                roundGroup1.setTextContent(submitCount, R.string.amended_answer);
                                roundGroup2.setTextContent(unSubmitCount, R.string.unamend_answer);
                                break;
                            default:
                                roundGroup1.setTextContent(submitCount, R.string.submited_answer);
                                roundGroup2.setTextContent(unSubmitCount, R.string.unsubmit_answer);
                                break;
                        }
                    }
                }
                break;
            case 0:
                //答案板块
                CommonShapeButton shapeButton = helper.getView(R.id.csb_total_correct_item_name);
                shapeButton.setText(item.getStuName());
                int selfComment = item.getSelfComment();
                int colorId;
                // Self-comment values 0 to 3 each pick their own name colour; any other value
                // falls back to a shared default colour.
                switch (selfComment) {
                    case 1:
                        colorId = R.color.color_CA5959;
                        break;
                    case 2:
                        colorId = R.color.color_C5863B;
                        break;
                    case 3:
                        colorId = R.color.color_53B450;
                        break;
                    case 0:
                        colorId = R.color.color_666666;
                        break;
                    default:
                        colorId = R.color.color_999999;
                        break;
                }
                // The colour resource is resolved through the application context, because the
                // adapter keeps no context of its own.
                int color = Utils.getContext().getResources().getColor(colorId);
                shapeButton.setNormalTextColor(color, color);

                // Appending an empty string turns the count into text; passing the bare int to
                // setText would treat it as a string resource id.
                helper.setText(R.id.csb_total_correct_item_like, item.getLikeCount() + "");
                // The like badge is visible only for a non-zero count and is removed from layout
                // otherwise.
                helper.setGone(R.id.csb_total_correct_item_like, item.getLikeCount() != 0);
                // The invite icon is visible only while the student's correcting flag equals 1.
                helper.setGone(R.id.iv_total_correct_item_invite, item.getIsCorrecting() == 1);

                TextView keyboardAnswer = helper.getView(R.id.tv_total_correct_keyboard_answer);
                FrameLayout handwritingAnswer = helper.getView(R.id.fl_total_correct_handwriting_answer);

                List<SimpleAnswerInfoBean> simpleAnswerInfoBeans = item.getAnswers();
                // Both answer containers get their visibility set on each bind, so a reused row
                // always shows only the mode now in force.
                if (isHandWriting) {
                    //手写板
                    keyboardAnswer.setVisibility(View.GONE);
                    handwritingAnswer.setVisibility(View.VISIBLE);
                    ImageView answerView = helper.getView(R.id.iv_total_correct_handwriting_answer);
                    ImageView answerReplyView = helper.getView(R.id.iv_total_correct_handwriting_reply);
                    // A stale load result leaves the row alone, so the reply marks of the row's
                    // previous answer are cleared here at bind.
                    answerReplyView.setImageBitmap(null);
                    // Handwriting mode reads only the first answer-info entry, while typed mode
                    // below walks every entry.
                    if (simpleAnswerInfoBeans != null && simpleAnswerInfoBeans.size() > 0) {
                        SimpleAnswerInfoBean infoBean = simpleAnswerInfoBeans.get(0);
                        List<SimpleAnswerUrlBean> answerUrls = infoBean.getAnswers();
                        if (answerUrls != null && answerUrls.size() > 0) {
                            // The last URL bean in the list is taken as the latest submission.
                            SimpleAnswerUrlBean answerUrlBean = answerUrls.get(answerUrls.size() - 1);//获取最新的答案
                            String answerUrl = answerUrlBean.getAnswer();
                            // The URL is stored on the view before loading so the callback can
                            // tell whether the view still belongs to this answer.
                            answerView.setTag(answerUrl);
                            GlideUtils.getInstance().loadImageToList(answerUrl, answerView, DiskCacheStrategy.SOURCE, new GlideUtils.ILoadImageResult() {
                                @Override
                                public void onLoadSuccess(Bitmap resource) {
                                    // If the row was rebound to another URL before this load
                                    // finished, the tag no longer matches and the result is
                                    // dropped.
                                    if (answerUrl.equals(answerView.getTag())) {
                                        answerView.setImageBitmap(resource);
                                        String reply = answerUrlBean.getReply();
                                        String downloadReply = answerUrlBean.getDownloadReply();
                                        // The reply strokes are fetched from the reply source and
                                        // the download source and turned into a handwriting view
                                        // that renders them as a bitmap.
                                        String str = com.xh.comm.utils.Utils.readOnlineFileContent(reply, downloadReply);
                                        HandWritingView handWritingView = HandWritingViewHelper.getHandWriteViewByStroke(Utils.getContext(), str);
                                        // The overlay bitmap takes the answer image's size and the
                                        // stroke bitmap is scaled to fit it, so the strokes line
                                        // up with the answer beneath; for a 800 by 600 answer, the
                                        // strokes are scaled to 800 by 600.
                                        if (handWritingView != null && handWritingView.getBitmap() != null) {
                                            int width = resource.getWidth();
                                            int height = resource.getHeight();
                                            Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(temp);
                                            // The canvas is cleared to transparent so only the
                                            // strokes cover the answer image in the stacked frame.
                                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                            canvas.drawBitmap(ImageUtils.scale(handWritingView.getBitmap(), width, height), 0, 0, new Paint());
                                            answerReplyView.setImageBitmap(temp);
                                        } else {
                                            // With no readable strokes, the reply layer is emptied
                                            // so the answer image shows alone.
                                            answerReplyView.setImageBitmap(null);
                                        }
                                    }
                                }

                                @Override
                                public void onLoadFailed() {

                                }
                            });
                        }
                    }
                } else {
                    keyboardAnswer.setVisibility(View.VISIBLE);
                    handwritingAnswer.setVisibility(View.GONE);
                    // Every text answer gets a trailing newline; entries with a null list are
                    // skipped, so answers "A" and "B" give "A\nB\n".
                    StringBuilder answerBuilder = new StringBuilder();
                    if (simpleAnswerInfoBeans != null) {
                        for (SimpleAnswerInfoBean infoBean : simpleAnswerInfoBeans) {
                            List<SimpleAnswerUrlBean> answer = infoBean.getAnswers();
                            if (answer == null) {
                                continue;
                            }
                            for (SimpleAnswerUrlBean bean : answer) {
                                answerBuilder.append(bean.getTextAnswer());
                                answerBuilder.append("\n");
                            }
                        }
                    }
                    keyboardAnswer.setText(answerBuilder.toString());
                }

                // The tag mark uses invisible rather than gone, so the row keeps its layout space
                // when unmarked.
                helper.setVisible(R.id.iv_total_correct_item_mark, item.getIsTag() > 0);
                // The final-score block is shown only once the corrected flag is non-zero.
                helper.setGone(R.id.cl_total_correct_item_final_score, item.getIsCorrected() != 0);
                FinalStudentScoreView scoreScoreView = helper.getView(R.id.cssv_total_correct_item_score);
                if (mScoreIsOpen) {
                    // A zero score hides the score view but keeps its space, while a closed score
                    // mode removes it from layout entirely.
                    scoreScoreView.setVisibility(item.getFinalScore() == 0 ? View.INVISIBLE : View.VISIBLE);
                    scoreScoreView.setScoreText(item.getFinalScore());
                } else {
                    scoreScoreView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Running clock for active states: the elapsed time is capped at 1,800,000 ms. A start 600,000
     * ms ago gives 600,000, below the cap, so the clock is based on that start time and started; a
     * start 2,000,000 ms ago reaches the cap, so a fixed cap value is shown in the finished-state
     * colour.
     */
    private void setTimeClockViewData(TimeClockView clockView, long originTime) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - originTime >= 1800000L) {
            clockView.setRegularTime(1800000L);
            clockView.setTextColor(R.color.color_AAAAAA);
        } else {
            clockView.setBaseTime(originTime);
            clockView.setTextColor(R.color.color_333333);
            clockView.start();
        }
    }

    /**
     * Fixed clock for finished states: any running count is stopped first so a reused header does
     * not keep ticking, then the cost is capped. A cost of 2,000,000 ms is shown as 1,800,000 ms,
     * and 900,000 ms is shown as is.
     */
    private void setTimeClockViewData1(TimeClockView clockView, long originTime) {
        clockView.stop();
        if (originTime >= 1800000L) {
            originTime = 1800000L;
        }
        clockView.setRegularTime(originTime);
        clockView.setTextColor(R.color.color_AAAAAA);
    }

    /**
     * Only stores the mode, without triggering a rebind, so existing rows keep their old look
     * until the list is refreshed.
     */
    public void setHandWriting(boolean isHandWriting) {
        this.isHandWriting = isHandWriting;
    }

    /**
     * Stores the mode without rebinding, so both the header and the answer rows change only on
     * their next bind.
     */
    public void setScoreIsOpen(boolean scoreIsOpen) {
        mScoreIsOpen = scoreIsOpen;
    }

    /**
     * Clears both handwriting images when a holder leaves the screen, so a reused row never shows
     * the previous student's answer or reply strokes.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        if (holder != null) {
            ImageView answerView = holder.getView(R.id.iv_total_correct_handwriting_answer);
            ImageView answerReplyView = holder.getView(R.id.iv_total_correct_handwriting_reply);
            // Each view is checked for null, since a holder's layout might not contain these
            // views.
            if (answerView != null) {
                answerView.setImageBitmap(null);
            }

            if (answerReplyView != null) {
                answerReplyView.setImageBitmap(null);
            }
        }
        super.onViewRecycled(holder);
    }
}

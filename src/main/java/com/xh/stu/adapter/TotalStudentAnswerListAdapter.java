/*
 * RecyclerView adapter for a full-screen list of student answers, bound by BaseQuickAdapter's
 * convert. Each item shows a name label for the current student, like count, tag mark and optional
 * final score. It then shows either the latest handwritten answer, with the correction strokes
 * drawn over it, or all keyboard answers joined as text. The handwriting mode is fixed at
 * construction. The score flag can be switched later, and switching it off also zeroes the scores
 * in the data.
 */
package com.xh.stu.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.utils.Utils;
import com.xh.tea.weiget.FinalStudentScoreView;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.Collections;
import java.util.List;

/**
 * <pre>
 *     desc   : 全屏学生作答列表适配器
 * </pre>
 */

public class TotalStudentAnswerListAdapter extends BaseQuickAdapter<SimpleStuAnswersBean, BaseViewHolder> {

    /**
     * Set only in the constructor; it decides the handwriting or keyboard branch for every item.
     */
    private boolean mIsHandwriting;
    /**
     * When false, scores are hidden regardless of item data.
     */
    private boolean mIsFinalScoreStart;

    public TotalStudentAnswerListAdapter(int layoutResId, List<SimpleStuAnswersBean> data, boolean isHandwriting) {
        super(layoutResId, data);
        mIsHandwriting = isHandwriting;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleStuAnswersBean item) {
        if (item == null) return;

        TextView tvKeyboardAnswer = helper.getView(R.id.tv_item_stu_keyboard_answer);
        FrameLayout flHandwritingParent = helper.getView(R.id.fl_item_stu_handwriting_answer);
        //设置学生姓名
        TextView tvStuName = helper.getView(R.id.tv_item_stu_answer_name);
        tvStuName.setVisibility(View.VISIBLE);
        // A stuId of 0 or the logged-in student's own id is labelled as the student's own answer;
        // other names are hidden entirely.
        if (item.getStuId() == 0 || item.getStuId() == StudentClassRoomConfig.getInstance().getStudentId()) {
            tvStuName.setText("我的");
            tvStuName.setVisibility(View.VISIBLE);
        } else {
            tvStuName.setText("");
            tvStuName.setVisibility(View.GONE);
        }

        helper.setText(R.id.csb_item_stu_answer_like, item.getLikeCount() + "");//点赞
        // setGone keeps the view when the condition is true, so the like count disappears at zero;
        // setVisible below uses INVISIBLE instead, keeping the mark's space.
        helper.setGone(R.id.csb_item_stu_answer_like, item.getLikeCount() != 0);
        helper.setVisible(R.id.iv_item_stu_answer_mark, item.getIsTag() > 0);//题目的标记
        // The score container is shown only for corrected answers (isCorrected non-zero).
        helper.setGone(R.id.cl_score_total_student_answer, item.getIsCorrected() != 0);

        FinalStudentScoreView tvScore = helper.getView(R.id.score_total_student_answer);//得分
        if (mIsFinalScoreStart) {
            int score = item.getFinalScore();
            tvScore.setScoreText(score);
            // A final score of 0 is treated as no score and hidden.
            tvScore.setVisibility(score == 0 ? View.GONE : View.VISIBLE);
        } else {
            tvScore.setVisibility(View.GONE);
        }

        List<SimpleAnswerInfoBean> stuAnswerInfoBeans = item.getAnswers();

        if (mIsHandwriting) {//手写作答
            ImageView ivQuestionHandwriting = helper.getView(R.id.iv_item_stu_handwriting_answer);
            final ImageView ivReplyHandwriting = helper.getView(R.id.iv_item_stu_handwriting_reply);

            SimpleAnswerUrlBean answerUrlBean;
            if (stuAnswerInfoBeans != null && stuAnswerInfoBeans.size() > 0) {//取时间最后一个
                // Only the first answer info is read; later entries are ignored in handwriting
                // mode.
                List<SimpleAnswerUrlBean> stuAnswerUrlBeans = stuAnswerInfoBeans.get(0).getAnswers();
                if (stuAnswerUrlBeans.size() > 0) {
                    //按时间升序排序
                    Collections.sort(stuAnswerUrlBeans, (o1, o2) -> (int) (o1.getTime() - o2.getTime()));

                    answerUrlBean = stuAnswerUrlBeans.get(stuAnswerUrlBeans.size() - 1);

                    final String questionUrl = answerUrlBean.getAnswer();

                    // The URL is stored as the view's tag so the load callback can tell whether
                    // the view still shows this item.
                    ivQuestionHandwriting.setTag(questionUrl);

                    GlideUtils.getInstance().loadImageToList(questionUrl, ivQuestionHandwriting,
                            DiskCacheStrategy.DATA, new GlideUtils.ILoadImageResult() {
                                @Override
                                public void onLoadSuccess(Bitmap bitmap) {
                                    //校验URL
                                    if (questionUrl.equals(ivQuestionHandwriting.getTag())) {
                                        ivQuestionHandwriting.setImageBitmap(bitmap);

                                        // The reply strokes are fetched only after the question
                                        // image loads, because the overlay is sized from that
                                        // bitmap.
                                        String replyUrl = answerUrlBean.getReply();

                                        String replyPointString = Utils.readOnlineFileContent(replyUrl, answerUrlBean.getDownloadReply());

                                        HandWritingView viewReply = HandWritingViewHelper.getHandWriteViewByStroke(com.xh.common.util.Utils.getContext(), replyPointString);
                                        if (viewReply != null && viewReply.getBitmap() != null) {
                                            int questionWidth = bitmap.getWidth();
                                            int questionHeight = bitmap.getHeight();
                                            //批改结果
                                            Bitmap replyOutBitmap = Bitmap.createBitmap(questionWidth, questionHeight, Bitmap.Config.ARGB_8888);
                                            Canvas canvas = new Canvas(replyOutBitmap);
                                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                            Bitmap replyInnerBitmap = ImageUtils.scale(viewReply.getBitmap(), questionWidth, questionHeight);

                                            if (replyInnerBitmap != null) {
                                                canvas.drawBitmap(replyInnerBitmap, 0, 0, new Paint());
                                            }

                                            ivReplyHandwriting.setImageBitmap(replyOutBitmap);
                                        } else {
                                            // Clears any reply image left from an earlier binding
                                            // when there are no usable strokes.
                                            ivReplyHandwriting.setImageBitmap(null);
                                        }
                                    } else {
                                        // A mismatched tag means the view has been rebound to
                                        // another item, so this load is ignored.
                                    }
                                }

                                @Override
                                public void onLoadFailed() {
                                }
                            });
                }

                // Handwriting views are shown when an answer list exists, even if it has no URL
                // entries.
                tvKeyboardAnswer.setVisibility(View.GONE);
                flHandwritingParent.setVisibility(View.VISIBLE);
            }
        } else {//键盘作答
            // With no answers, the text is cleared so nothing from a previous binding remains.
            StringBuilder builder = new StringBuilder();
            if (stuAnswerInfoBeans != null && stuAnswerInfoBeans.size() > 0) {
                // Each text answer ends with a newline: answers "A" and "B" give "A\nB\n".
                for (SimpleAnswerInfoBean infoBean : stuAnswerInfoBeans) {
                    for (SimpleAnswerUrlBean answerUrlBean : infoBean.getAnswers()) {
                        builder.append(answerUrlBean.getTextAnswer());
                        builder.append("\n");
                    }
                }
            }
            tvKeyboardAnswer.setText(builder.toString());
            tvKeyboardAnswer.setVisibility(View.VISIBLE);
            flHandwritingParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Releases both bitmaps so a recycled holder does not keep or flash the old images.
        if (holder != null) {
            ImageView ivQuestionHandwriting = holder.getView(R.id.iv_item_stu_handwriting_answer);
            ImageView ivReplyHandwriting = holder.getView(R.id.iv_item_stu_handwriting_reply);
            if (ivQuestionHandwriting != null) {
                ivQuestionHandwriting.setImageBitmap(null);
            }
            if (ivReplyHandwriting != null) {
                ivReplyHandwriting.setImageBitmap(null);
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * Only sets the flag; the caller must refresh the list for it to show.
     */
    public void setFinalScoreStart(boolean finalScoreStart) {
        mIsFinalScoreStart = finalScoreStart;
    }

    public void changeFinalScoreStart(boolean finalScoreStart) {
        mIsFinalScoreStart = finalScoreStart;
        // Only switching off refreshes; switching on leaves the displayed rows unchanged.
        if (!mIsFinalScoreStart) {
            for (SimpleStuAnswersBean bean : getData()) {
                // Zeroed scores stay hidden even if the flag is turned on again, until the data is
                // reloaded.
                bean.setFinalScore(0);
            }
            notifyDataSetChanged();
        }
    }
}

/*
 * Binds one list row per student answer: the owner label, like count, mark, correction and score
 * views, then the answer itself. A row with an online thumbnail shows only that image. Other rows
 * show either a handwritten answer image with the reply strokes drawn over it at a matching scale,
 * or the typed answers joined by line breaks, depending on a mode fixed at construction. Image
 * loads are tied to the row's adapter position so a row that was rebound ignores late results, and
 * onViewRecycled cancels the load.
 */
package com.xh.simple.stu.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.utils.SimpleHandWritingViewHelper;
import com.xh.common.log.HLog;
import com.xh.simple.tea.weiget.FinalStudentScoreView;
import com.xh.simple_module.R;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public class TotalStudentAnswerListAdapter extends BaseQuickAdapter<SimpleStuAnswersBean, BaseViewHolder> {
    /**
     * Set only in the constructor, so one adapter shows every row in the same mode.
     */
    private boolean mIsHandWriting;
    private boolean mScoreIsOpen;

    public TotalStudentAnswerListAdapter(int layoutResId, List<SimpleStuAnswersBean> data, boolean isHandWriting) {
        super(layoutResId, data);
        mIsHandWriting = isHandWriting;
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleStuAnswersBean item) {
        if (item == null) {
            return;
        }
        int adapterPosition = helper.getAdapterPosition();
        TextView itemStuKeyboardAnswer = helper.getView(R.id.tv_item_stu_keyboard_answer);
        FrameLayout itemStuHandwritingAnswer = helper.getView(R.id.fl_item_stu_handwriting_answer);
        TextView itemStuAnswerName = helper.getView(R.id.tv_item_stu_answer_name);
        ImageView thumbnailItemStuHandwritingAnswer = helper.getView(R.id.thumbnail_item_stu_handwriting_answer);

        // Student id 0 is treated the same as the current student's own id, and both get the label
        // for the user's own answer.
        if ((item.getStuId() == 0) || (item.getStuId() == StudentClassRoomConfig.getInstance().getStudentId())) {
            itemStuAnswerName.setText("我的");
            itemStuAnswerName.setVisibility(View.VISIBLE);
        } else {
            itemStuAnswerName.setText("");
            itemStuAnswerName.setVisibility(View.GONE);
        }
        // Negative counts show as 0, and the like view is GONE when the count is 0.
        int likeCount = Math.max(item.getLikeCount(), 0);
        helper.setText(R.id.csb_item_stu_answer_like, String.valueOf(likeCount));
        helper.setGone(R.id.csb_item_stu_answer_like, likeCount != 0);
        // setVisible leaves the mark INVISIBLE so it still takes space, while the setGone calls
        // remove their views from the layout.
        helper.setVisible(R.id.iv_item_stu_answer_mark, item.getIsTag() > 0);
        helper.setGone(R.id.cl_score_total_student_answer, item.getIsCorrected() != 0);

        FinalStudentScoreView finalStudentScoreView = helper.getView(R.id.score_total_student_answer);
        if (mScoreIsOpen) {
            int finalScore = item.getFinalScore();
            finalStudentScoreView.setScoreText(finalScore);
            // A score of 0 or below hides the view, and this also covers the -1 written by
            // setScoreIsOpen.
            finalStudentScoreView.setVisibility(finalScore <= 0 ? View.GONE : View.VISIBLE);
        } else {
            finalStudentScoreView.setVisibility(View.GONE);
        }

        String thumbnailUrl = item.getThumbnailUrl();
        //优先显示缩略图，如果没有在线缩略图，则按照原来的逻辑加载
        if (SimpleCommonUtils.isOnlineUrl(thumbnailUrl)) {
            itemStuKeyboardAnswer.setVisibility(View.GONE);
            itemStuHandwritingAnswer.setVisibility(View.GONE);
            thumbnailItemStuHandwritingAnswer.setVisibility(View.VISIBLE);
            SmartGlideUtil.getInstance().loadImageList(thumbnailUrl, thumbnailItemStuHandwritingAnswer);
            // Returning here skips the answer binding, so the handwriting and keyboard views stay
            // hidden for this row.
            return;
        }
        thumbnailItemStuHandwritingAnswer.setVisibility(View.GONE);
        List<SimpleAnswerInfoBean> answers = item.getAnswers();
        if (mIsHandWriting) {
            itemStuKeyboardAnswer.setVisibility(View.GONE);
            itemStuHandwritingAnswer.setVisibility(View.VISIBLE);
            ImageView studentAnswer = helper.getView(R.id.iv_item_stu_handwriting_answer);
            HandWritingView teaStrokes = helper.getView(R.id.handwriting_item_stu_handwriting_reply);
            teaStrokes.setCanDraw(false);
            teaStrokes.setVisibility(View.VISIBLE);
            // Clearing the strokes first stops a recycled row from showing the previous student's
            // reply while the new image loads.
            teaStrokes.restoreToImage("");
            if (answers != null && answers.size() > 0) {
                List<SimpleAnswerUrlBean> answers1 = answers.get(0).getAnswers();
                if (answers1 != null && answers1.size() > 0) {
                    // Only the last URL bean of the first answer entry is displayed.
                    SimpleAnswerUrlBean simpleAnswerUrlBean = answers1.get(answers1.size() - 1);
                    studentAnswer.setTag(R.id.recycler_view_image_tag_key, adapterPosition);
                    // The callback compares the captured position with the one stored on the image
                    // view; if the view was rebound to another position in the meantime, the
                    // result is ignored.
                    SmartGlideUtil.getInstance().loadImageList(simpleAnswerUrlBean.getAnswer(), studentAnswer, new ILoadResultObserver() {
                        @Override
                        public void onLoadSuccess(Bitmap bitmap, Object... params) {
                            // 只处理仍属于当前位置的图片，避免复用的视图显示错位的笔迹
                            if (adapterPosition == (int) studentAnswer.getTag(R.id.recycler_view_image_tag_key)) {
                                int measuredWidth = studentAnswer.getWidth();
                                HLog.d(TAG, "onLoadSuccess: width=" + measuredWidth);

                                String studentReplyStrokes = SimpleCommonUtils.readOnlineFileContent(simpleAnswerUrlBean.getReply(), simpleAnswerUrlBean.getDownloadReply());
                                //获取手写笔迹的宽高
                                int[] teaReplyStrokesWH = SimpleHandWritingViewHelper.getWidthAndHeight2(studentReplyStrokes);
                                if (teaReplyStrokesWH != null && teaReplyStrokesWH[0] != 0 && teaReplyStrokesWH[1] != 0) {
                                    // The scale maps stroke coordinates to the view's current
                                    // width; for example, a 600 px wide view and strokes 1200 wide
                                    // give 0.5. A null result or a zero width or height clears the
                                    // strokes instead, which also avoids dividing by zero.
                                    float scaleWidthSize = measuredWidth * 1.0f / teaReplyStrokesWH[0];
                                    //重绘手写的笔迹，跟重画PDF一样，按照比例重新画
                                    HLog.d(TAG, "teaReplyStrokes: scaleWidthSize=" + scaleWidthSize);
                                    teaStrokes.setStrokesScaleOffset(scaleWidthSize);
                                    teaStrokes.restoreToImage(studentReplyStrokes);
                                } else {
                                    teaStrokes.restoreToImage("");
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(String failMsg) {
                        }
                    });
                }
            }
        } else {
            itemStuKeyboardAnswer.setVisibility(View.VISIBLE);
            itemStuHandwritingAnswer.setVisibility(View.GONE);
            StringBuilder stringBuilder = new StringBuilder();
            if (answers != null && answers.size() > 0) {
                // Every text answer of every entry is followed by a newline, so answers "A" and
                // "B" produce "A\nB\n".
                for (SimpleAnswerInfoBean answerInfoBean : answers) {
                    for (SimpleAnswerUrlBean urlBean : answerInfoBean.getAnswers()) {
                        stringBuilder.append(urlBean.getTextAnswer());
                        stringBuilder.append("\n");
                    }
                }
            }
            itemStuKeyboardAnswer.setText(stringBuilder.toString());
        }
    }


    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        try {
            if (holder != null) {
                ImageView studentAnswer = holder.getView(R.id.iv_item_stu_handwriting_answer);
                if (studentAnswer != null) {
                    // Cancels any pending load so it cannot land on the recycled view, then resets
                    // the placeholder; exceptions are printed and swallowed so that super still
                    // runs.
                    Glide.with(studentAnswer).clear(studentAnswer);
                    studentAnswer.setImageResource(R.drawable.item_image_loading);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onViewRecycled(holder);
    }

    public void setScoreIsOpen(boolean scoreIsOpen) {
        mScoreIsOpen = scoreIsOpen;
        // Closing the score writes -1 to every bean and rebinds all rows. Opening only sets the
        // flag and sends no notification, and scores already set to -1 stay hidden until the data
        // is replaced.
        if (!scoreIsOpen) {
            List<SimpleStuAnswersBean> answers = getData();
            for (SimpleStuAnswersBean bean : answers) {
                bean.setFinalScore(-1);
            }
            notifyDataSetChanged();
        }
    }
}

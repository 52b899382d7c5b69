/*
 * Binds one row per student for the teacher's view of all marked answers: the name coloured by
 * self-comment level, a like count, an invite icon, the answer and the final score. The answer
 * shows as an online thumbnail when one exists. Otherwise it shows as handwriting with the
 * teacher's reply strokes laid over it, or as joined text, depending on the flag from
 * setHandWriting. Handwriting rows load the answer image through Glide and only then read and
 * scale the reply strokes, with a position tag guarding against rows the RecyclerView has reused.
 * onViewRecycled cancels those loads.
 */
package com.xh.simple.tea.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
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
import com.xh.simple_module.R;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * 标记学生查看所有答案
 */
public class TotalCorrectMarkAnswerListAdapter extends BaseQuickAdapter<SimpleStuAnswersBean, BaseViewHolder> {

    /**
     * Selects handwriting over text for rows without an online thumbnail.
     */
    private boolean mIsHandWriting;

    private IStudentLikeDetailClickObserver mLikeDetailClickObserver;
    private boolean mScoreIsOpen;

    public TotalCorrectMarkAnswerListAdapter(int layoutResId, List<SimpleStuAnswersBean> data
            , IStudentLikeDetailClickObserver observer) {
        super(layoutResId, data);
        this.mLikeDetailClickObserver = observer;
    }


    @Override
    protected void convert(BaseViewHolder helper, final SimpleStuAnswersBean bean) {
        // Captured at bind time so the image callback can compare it with the tag on the view.
        int adapterPosition = helper.getAdapterPosition();

        CommonShapeButton csbName = helper.getView(R.id.csb_total_correct_item_name);
        csbName.setText(bean.getStuName());

        int color;
        // Levels 0 to 3 each have their own colour; any other value uses color_999999.
        switch (bean.getSelfComment()) {
            case 0:
                color = R.color.color_666666;
                break;
            case 1:
                color = R.color.color_CA5959;
                break;
            case 2:
                color = R.color.color_C5863B;
                break;
            case 3:
                color = R.color.color_53B450;
                break;
            default:
                color = R.color.color_999999;
                break;
        }
        // Turns the resource id into the actual colour value, which is then used for both text
        // states.
        color = Utils.getColor(color);
        csbName.setNormalTextColor(color, color);


        //点赞图标
        TextView tvLike = helper.getView(R.id.csb_total_correct_item_like);
        // Negative counts are shown as 0, and a count of 0 hides the like view entirely.
        int likeCount = Math.max(bean.getLikeCount(), 0);
        tvLike.setText(String.valueOf(likeCount));
        tvLike.setVisibility(likeCount == 0 ? View.GONE : View.VISIBLE);


        tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 快速点击事件
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }
                if (mLikeDetailClickObserver != null) {
                    mLikeDetailClickObserver.onLikeDetailClick(bean.getStuId(), bean.getStuName());
                }
            }
        });
        //邀请图标
        helper.setGone(R.id.iv_total_correct_item_invite, bean.getIsCorrecting() == 1 ? true : false);


        TextView tvAnswer = helper.getView(R.id.tv_total_correct_keyboard_answer);
        FrameLayout flHandwriting = helper.getView(R.id.fl_total_correct_handwriting_answer);
        ImageView thumbnailImageView = helper.getView(R.id.thumbnail_total_correct);
        //判断是否是缩略图
        String imageUrl = bean.getThumbnailUrl();
        // An online thumbnail URL takes priority over both the handwriting and the text views.
        if (SimpleCommonUtils.isOnlineUrl(imageUrl)) {
            tvAnswer.setVisibility(View.GONE);
            flHandwriting.setVisibility(View.GONE);
            thumbnailImageView.setVisibility(View.VISIBLE);
            //加载缩略图
            SmartGlideUtil.getInstance().loadImageList(imageUrl, thumbnailImageView);
        } else {
            thumbnailImageView.setVisibility(View.GONE);
            //根据是否手写决定显示文字，还是手写板
            List<SimpleAnswerInfoBean> answers = bean.getAnswers();
            if (mIsHandWriting) {
                tvAnswer.setVisibility(View.GONE);
                flHandwriting.setVisibility(View.VISIBLE);
                //答案
                ImageView ivHandWritingAnswer = helper.getView(R.id.iv_total_correct_handwriting_answer);
                HandWritingView handwritingReply = helper.getView(R.id.handwriting_total_correct_handwriting_reply);
                //不可画
                handwritingReply.setCanDraw(false);
                handwritingReply.setVisibility(View.VISIBLE);
                // Clears strokes left from the row's previous binding before the new reply loads.
                handwritingReply.restoreToImage("");
                if (answers != null && answers.size() > 0) {
                    List<SimpleAnswerUrlBean> answerUrlBeans = answers.get(0).getAnswers();
                    if (answerUrlBeans != null && answerUrlBeans.size() > 0) {
                        // Only the last URL entry of the first answer info is drawn.
                        SimpleAnswerUrlBean answerUrlBean = answerUrlBeans.get(answerUrlBeans.size() - 1);
                        // Tags the view with this binding's position; any later rebinding
                        // overwrites the tag.
                        ivHandWritingAnswer.setTag(R.id.recycler_view_image_tag_key, adapterPosition);
                        SmartGlideUtil.getInstance().loadImageList(answerUrlBean.getAnswer(), ivHandWritingAnswer, new ILoadResultObserver() {
                            @Override
                            public void onLoadSuccess(Bitmap resource, Object... args) {
                                // If the row was rebound while the image loaded, the tag differs
                                // from the captured position and this stale result is dropped.
                                int indexFromItemView = (int) ivHandWritingAnswer.getTag(R.id.recycler_view_image_tag_key);
                                //非同一行
                                if (adapterPosition != indexFromItemView) {
                                    return;
                                }
                                int width = ivHandWritingAnswer.getWidth();
                                HLog.d(TAG, "onLoadSuccess: width=" + width);
                                //加载批改内容
                                String teaReplyContent = SimpleCommonUtils.readOnlineFileContent(answerUrlBean.getReply(), answerUrlBean.getDownloadReply());
                                // The reply's recorded width is used to fit its strokes to the
                                // displayed image width.
                                int[] widthAndHeightArray = SimpleHandWritingViewHelper.getWidthAndHeight2(teaReplyContent);
                                // A recorded width of 0 would divide by zero, so the reply is
                                // cleared instead.
                                if (widthAndHeightArray != null && widthAndHeightArray[0] != 0) {
                                    //强制性宽度缩放
                                    float scaleWidthSize = 1.0f * width / widthAndHeightArray[0];
                                    HLog.d(TAG, "teaReplyStrokes: scaleWidthSize=" + scaleWidthSize);
                                    handwritingReply.setStrokesScaleOffset(scaleWidthSize);
                                    handwritingReply.restoreToImage(teaReplyContent);
                                } else {
                                    handwritingReply.restoreToImage("");
                                }
                            }

                            @Override
                            public void onLoadFailed(String errorMsg) {
                            }
                        });
                    }
                }
            } else {
                tvAnswer.setVisibility(View.VISIBLE);
                flHandwriting.setVisibility(View.GONE);
                //显示文字
                StringBuilder builder = new StringBuilder();
                // Every text answer of every answer info is joined, each followed by a newline;
                // answers x and y give x, then y, then a trailing empty line.
                for (SimpleAnswerInfoBean simpleAnswerInfoBean : answers) {
                    List<SimpleAnswerUrlBean> answerUrlBeans = simpleAnswerInfoBean.getAnswers();
                    for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeans) {
                        builder.append(answerUrlBean.getTextAnswer()).append("\n");
                    }
                }
                tvAnswer.setText(builder.toString());
            }
        }
        //批改标记是否要显示
        helper.setVisible(R.id.iv_total_correct_item_mark, true);

        //设置分数
        helper.setGone(R.id.cl_total_correct_item_final_score, bean.getIsCorrected() == 0 ? false : true);
        FinalStudentScoreView studentScoreView = helper.getView(R.id.cssv_total_correct_item_score);
        if (mScoreIsOpen) {
            // A score of 0 or less hides the view but keeps its space; with scoring closed the
            // view is removed from layout.
            studentScoreView.setVisibility(bean.getFinalScore() > 0 ? View.VISIBLE : View.INVISIBLE);
            studentScoreView.setScoreText(bean.getFinalScore());
        } else {
            studentScoreView.setVisibility(View.GONE);
        }
    }


    /**
     * Only rows bound after this call use the new mode; already visible rows change only when they
     * are bound again, for example after notifyDataSetChanged.
     */
    public void setHandWriting(boolean handWriting) {
        this.mIsHandWriting = handWriting;
    }

    public void setScoreIsOpen(boolean scoreIsOpen) {
        this.mScoreIsOpen = scoreIsOpen;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Cancels any pending Glide load so it cannot land on the reused view, then shows the
        // loading placeholder.
        if (holder != null) {
            // Failures while resetting are printed and ignored, so recycling still reaches the
            // superclass.
            try {
                ImageView ivHandWritingAnswer = holder.getView(R.id.iv_total_correct_handwriting_answer);
                if (ivHandWritingAnswer != null) {
                    Glide.with(ivHandWritingAnswer).clear(ivHandWritingAnswer);
                    ivHandWritingAnswer.setImageResource(R.drawable.item_image_loading);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onViewRecycled(holder);
    }
}

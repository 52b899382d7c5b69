/*
 * Binds each student's answers to a row in a whole-class correction list. The row shows the name
 * colored by self-comment level, a like count, the invite and mark icons, and the final score. It
 * also shows either the joined keyboard text or a handwriting image with the teacher's remark
 * strokes overlaid. isHandWriting and mFinalScoreIsOpen are set by setters and read in convert, so
 * a change applies to rows bound after it. In handwriting mode the image loads asynchronously. The
 * URL stored as the view's tag lets the callback tell whether the row still shows the same answer.
 * onViewRecycled clears both images.
 */
package com.xh.tea.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.ImageUtils;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.util.Utils;
import com.xh.tea.weiget.FinalStudentScoreView;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.HandWritingViewHelper;

import java.util.List;

public class TotalCorrectMarkAnswerListAdapter extends BaseQuickAdapter<SimpleStuAnswersBean, BaseViewHolder> {

    /**
     * Applies to every row alike. It chooses between the handwriting image layout and the keyboard
     * text layout.
     */
    private boolean isHandWriting;
    private boolean mFinalScoreIsOpen;

    public TotalCorrectMarkAnswerListAdapter(int layoutResId, @Nullable List<SimpleStuAnswersBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SimpleStuAnswersBean item) {

        CommonShapeButton titleBtn = helper.getView(R.id.csb_total_correct_item_name);
        titleBtn.setText(item.getStuName());

        // Self-comment values 0 to 3 each pick a color. Any other value keeps color_999999.
        int textColorRes = R.color.color_999999;
        switch (item.getSelfComment()) {
            case 0:
                textColorRes = R.color.color_666666;
                break;
            case 1:
                textColorRes = R.color.color_CA5959;
                break;
            case 2:
                textColorRes = R.color.color_C5863B;
                break;
            case 3:
                textColorRes = R.color.color_53B450;
                break;
            default:
                break;
        }

        int textColor = com.xh.common.util.Utils.getContext().getResources().getColor(textColorRes);
        titleBtn.setNormalTextColor(textColor, textColor);
        helper.setText(R.id.csb_total_correct_item_like, item.getLikeCount() + "");
        // setGone shows the view when the flag is true. So the like count appears only when it is
        // nonzero, and the invite icon only when isCorrecting is 1.
        helper.setGone(R.id.csb_total_correct_item_like, item.getLikeCount() != 0);
        helper.setGone(R.id.iv_total_correct_item_invite, item.getIsCorrecting() == 1);

        TextView textView = helper.getView(R.id.tv_total_correct_keyboard_answer);
        FrameLayout frameLayout = helper.getView(R.id.fl_total_correct_handwriting_answer);
        List<SimpleAnswerInfoBean> answerInfoBeans = item.getAnswers();

        if (isHandWriting) {
            textView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);

            // Handwriting mode uses only the first answer info and the last URL entry inside it.
            // An empty list throws.
            List<SimpleAnswerUrlBean> answerUrlBeans = answerInfoBeans.get(0).getAnswers();
            SimpleAnswerUrlBean bean = answerUrlBeans.get(answerUrlBeans.size() - 1);

            ImageView imageView = helper.getView(R.id.iv_total_correct_handwriting_answer);
            ImageView remarkView = helper.getView(R.id.iv_total_correct_handwriting_reply);

            String url = bean.getAnswer();
            // The tag records which URL this row expects, so the load callback can detect a row
            // that was rebound to a different answer.
            imageView.setTag(url);
            GlideUtils.getInstance().loadImageToList(url, imageView,
                    DiskCacheStrategy.DATA, new GlideUtils.ILoadImageResult() {


                        @Override
                        public void onLoadSuccess(Bitmap bitmap) {

                            // If the tag no longer matches, both image views are cleared instead
                            // of showing a result from a different answer.
                            if(url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);

                                // Reads the remark stroke data from the reply or its downloaded
                                // copy. A null view or null bitmap from the helper means there is
                                // no overlay.
                                String strokes = com.xh.comm.utils.Utils.readOnlineFileContent(bean.getReply(), bean.getDownloadReply());

                                HandWritingView view = HandWritingViewHelper.getHandWriteViewByStroke(com.xh.common.util.Utils.getContext(), strokes);

                                if (view != null && view.getBitmap() != null) {

                                    // The overlay is sized to the loaded answer image. For
                                    // example, an 800×600 image gives an 800×600 transparent
                                    // bitmap, and the strokes are scaled to 800×600 and drawn at
                                    // 0,0. The remark then lines up with the answer when both
                                    // views scale alike.
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    Bitmap bitmap1 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap1);
                                    // Clears the new bitmap to full transparency, so only the
                                    // strokes cover the answer image below.
                                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                    Bitmap strokesBitmap = ImageUtils.scale(view.getBitmap(), width, height);
                                    canvas.drawBitmap(strokesBitmap, 0, 0, new Paint());
                                    remarkView.setImageBitmap(bitmap1);

                                } else {
                                    // Clears any remark left over from an earlier binding of this
                                    // row.
                                    remarkView.setImageBitmap(null);
                                }
                            } else {
                                imageView.setImageBitmap(null);
                                remarkView.setImageBitmap(null);
                            }

                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
        } else {
            textView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder();
            // Joins every text answer of every info bean, each followed by a newline. Answers "A"
            // and "B" give "A\nB\n".
            for (SimpleAnswerInfoBean bean : answerInfoBeans) {
                List<SimpleAnswerUrlBean> answerUrlBeans = bean.getAnswers();
                for (SimpleAnswerUrlBean answerUrlBean : answerUrlBeans) {
                    builder.append(answerUrlBean.getTextAnswer());
                    builder.append("\n");
                }
            }
            textView.setText(builder.toString());
        }

        helper.setVisible(R.id.iv_total_correct_item_mark, true);
        // The final-score area is shown only for corrected items, where isCorrected is not 0.
        helper.setGone(R.id.cl_total_correct_item_final_score, item.getIsCorrected() != 0);

        FinalStudentScoreView finalStudentScoreView = helper.getView(R.id.cssv_total_correct_item_score);
        if (mFinalScoreIsOpen) {
            // When scores are open, a score of 0 keeps the view's space but hides it (INVISIBLE).
            // When scores are closed the view is removed from the layout (GONE).
            finalStudentScoreView.setVisibility(item.getFinalScore() == 0 ? View.INVISIBLE : View.VISIBLE);
            finalStudentScoreView.setScoreText(item.getFinalScore());
        } else {
            finalStudentScoreView.setVisibility(View.GONE);
        }

    }

    public void setHandWriting(boolean handWriting) {
        // Read only in convert, so rows already bound keep their old layout until they are bound
        // again.
        isHandWriting = handWriting;
    }

    public void setFinalScoreIsOpen(boolean finalScore) {
        mFinalScoreIsOpen = finalScore;
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        // Drops both bitmaps when a row is recycled, so a reused row does not briefly show another
        // student's image or remark.
        if(holder != null){
            ImageView imageView = holder.getView(R.id.iv_total_correct_handwriting_answer);
            ImageView remarkView = holder.getView(R.id.iv_total_correct_handwriting_reply);
            if(imageView != null){
                imageView.setImageBitmap(null);
            }
            if(remarkView != null) {
                remarkView.setImageBitmap(null);
            }
        }
        super.onViewRecycled(holder);
    }
}

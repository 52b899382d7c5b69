/*
 * Shows one page of a class record: a background image, an optional score badge, a quick-answer
 * text, and three handwriting layers for student answer, student remark and teacher correction.
 * setContent loads the background through Glide and, once the bitmap is ready, sizes the content
 * area and applies the student's answers. Because holders are reused, a generation counter and the
 * currently bound answer object are used to discard image and stroke loads that finish after the
 * holder was rebound. Edits on the answer and correction layers broadcast change messages.
 */
package com.xh.business_module.classtrack.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xh.business_module.R;
import com.xh.business_module.classtrack.common.manager.StrokesUtil;
import com.xh.business_module.log.Log;
import com.xh.comm.utils.GlideUtils;
import com.xh.comm.utils.Utils;
import com.xh.common.util.ContextMessage;
import com.xh.communits.RoleJudgmentHelper;
import com.xh.tea.manager.RestoreStrokesManager;
import com.pelnotor.xh_handwriting.HandWritingView;

/**
 * The holder's itemView is the inflated page layout, not the view passed to the constructor.
 */
public class ClassRecordViewGroup extends BaseRecyclePagerAdapter.ViewHolder implements View.OnClickListener {
    private GestureFrameLayout mGestureFrameLayout;
    private ImageView mIvBackground;
    private FrameLayout mRlSimpleTopicContent;

    private HandWritingView mStuHandWritingRemark;

    private HandWritingView mTeaHandWritingCorrection;

    public HandWritingView getTeaHandWritingCorrection() {
        return mTeaHandWritingCorrection;
    }

    private HandWritingView mStuHandWritingAnswer;

    public HandWritingView getStuHandWritingAnswer() {
        return mStuHandWritingAnswer;
    }

    private ImageView ivScore;
    private TextView tvNoAnswer;
    private TextView tvQuickAnswer;

    private String mBgImagePath;
    /**
     * Incremented by each setContent, and read when an image load finishes to tell whether the
     * holder has been rebound since.
     */
    private int mContentGeneration;

    // Event types / score values
    private final int POINT0 = 0;
    private final int POINT1 = 1;
    private final int POINT2 = 2;
    private final int POINT3 = 3;

    /**
     * The answers currently bound; stroke-load callbacks compare against it before drawing.
     */
    StuClassRecordDetailBean.Data.AnswersBean answersBean;

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }

    public ClassRecordViewGroup(@NonNull View itemView, Context context) {
        // The given view is used only as the parent for layout params; the inflated layout is not
        // attached to it.
        super(LayoutInflater.from(context).inflate(R.layout.layout_pager_item, (ViewGroup) itemView, false));
        initView();
    }

    private void initView() {
        mGestureFrameLayout = itemView.findViewById(R.id.touch_view_group);
        // Pinch and pan are turned off on the page's gesture frame.
        mGestureFrameLayout.getController().getSettings().disableGestures();
        mIvBackground = itemView.findViewById(R.id.iv_simple_topic_image_background);
        mRlSimpleTopicContent = itemView.findViewById(R.id.fl_simple_topic_container);
        mStuHandWritingRemark = itemView.findViewById(R.id.hand_writing_image_student_remark);
        // The remark layer is always read-only, whatever the client role.
        mStuHandWritingRemark.setCanDraw(false);
        // Only the teacher client may draw corrections
        mTeaHandWritingCorrection = itemView.findViewById(R.id.hand_writing_image_teacher_correction);
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            mTeaHandWritingCorrection.setCanDraw(true);
        } else {
            mTeaHandWritingCorrection.setCanDraw(false);
        }
        // Only the student client may draw answers
        mStuHandWritingAnswer = itemView.findViewById(R.id.hand_writing_image_student_answer);
        if (RoleJudgmentHelper.getInstance().isStudentClient()) {
            mStuHandWritingAnswer.setCanDraw(true);
        } else {
            mStuHandWritingAnswer.setCanDraw(false);
        }
        ivScore = itemView.findViewById(R.id.ivScore);
        tvQuickAnswer = itemView.findViewById(R.id.tvQuickAnswer);
        tvNoAnswer = itemView.findViewById(R.id.tvNoAnswer);
        setDrawListener();

    }

    /**
     * Broadcasts a change message whenever the student or teacher note is edited.
     */
    private void setDrawListener() {
        // Every motion event on the answer layer sends the message with a null payload, not only
        // at the end of a stroke.
        mStuHandWritingAnswer.setMotionEventCallback(t -> {
            ContextMessage.sendMsg("stu_correct_note_change", null);
        });
        mStuHandWritingAnswer.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView view) {
                ContextMessage.sendMsg("stu_correct_note_change", null);
            }

            @Override
            public void onCancelGeometry(HandWritingView view) {

            }
        });

        mTeaHandWritingCorrection.setMotionEventCallback(t -> {
            ContextMessage.sendMsg("tea_correct_note_change", null);
        });
        mTeaHandWritingCorrection.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView view) {
                ContextMessage.sendMsg("tea_correct_note_change", null);
            }

            @Override
            public void onCancelGeometry(HandWritingView view) {

            }
        });
    }

    /**
     * The answers are applied only inside onResourceReady, after the background has loaded and the
     * container has been sized. A failed load leaves the previous answers and strokes on the page.
     */
    public void setContent(String path, StuClassRecordDetailBean.Data.AnswersBean answers) {
        this.mBgImagePath = path;
        final int generation = ++mContentGeneration;
        GlideUtils.getInstance()
                .loadImage(mBgImagePath, DiskCacheStrategy.SOURCE, new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Example: the holder is bound to page A (generation 1) and then rebound
                        // to page B (generation 2). A's late bitmap sees 1 != 2 and is ignored.
                        if (generation != mContentGeneration) {
                            return false;
                        }
                        setSizeByBitmap(resource);
                        if (answers != null) {
                            setStuClassRecord(answers);
                        }
                        return false;
                    }
                });
    }

    /**
     * Scales the background to the screen and sizes the content container to match it.
     */
    private void setSizeByBitmap(Bitmap resource) {
        // The bitmap is sampled down to the real screen size, and the content container takes the
        // sampled bitmap's width and height.
        Bitmap bitmap = Utils.decodeSampledBitmapBySize(resource, Utils.getRealWidth(), Utils.getRealHeight());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlSimpleTopicContent.getLayoutParams();
        layoutParams.width = bitmap.getWidth();
        layoutParams.height = bitmap.getHeight();
        mRlSimpleTopicContent.setLayoutParams(layoutParams);
        mIvBackground.setImageBitmap(bitmap);
    }


    public void setStuClassRecord(StuClassRecordDetailBean.Data.AnswersBean answers) {
        answersBean = answers;
        // All three layers are cleared first so that strokes from the previous binding of this
        // reused holder do not remain.
        mStuHandWritingAnswer.clear();
        mStuHandWritingRemark.clear();
        mTeaHandWritingCorrection.clear();
        // The badge is hidden for status 0 and on the teacher client. Scores 0 to 3 pick a badge,
        // and any other score passes resource id 0.
        if (answers.getStatus() == 0 || RoleJudgmentHelper.getInstance().isTeacherClient()) {
            ivScore.setVisibility(View.INVISIBLE);
        } else {
            int resourceId = 0;
            switch (answers.getScore()) {
                case 0:
                    resourceId = R.drawable.ic_score0;
                    break;
                case 1:
                    resourceId = R.drawable.ic_score1;
                    break;
                case 2:
                    resourceId = R.drawable.ic_score2;
                    break;
                case 3:
                    resourceId = R.drawable.ic_score3;
                    break;
            }
            ivScore.setVisibility(View.VISIBLE);
            ivScore.setImageResource(resourceId);
        }
        // The revision values are cast to String. Each may be a URL or raw stroke data, and
        // recoveryNote handles both.
        recoveryNote(answers.getAnswerId(), (String) answers.getRevisionUrl(), mStuHandWritingAnswer);

        recoveryNote(answers.getAnswerId(), (String) answers.getTeaRevisionUrl(), mTeaHandWritingCorrection);

        // Event type 0 shows the quick-answer text, or the unanswered hint when the content is
        // null. Type 1 loads the drawn answer's strokes into the remark layer. Any other type
        // changes neither text view.
        int answer_type = answers.getEventType();
        if (answer_type == POINT0) {
            if (answers.getContent() != null) {
                tvQuickAnswer.setVisibility(View.VISIBLE);
                tvNoAnswer.setVisibility(View.INVISIBLE);
                tvQuickAnswer.setText(answers.getContent());
            } else {
                tvQuickAnswer.setVisibility(View.INVISIBLE);
                tvNoAnswer.setVisibility(View.VISIBLE);
                tvNoAnswer.setText("快答未作答");
            }
        } else if (answer_type == POINT1) {
            tvQuickAnswer.setVisibility(View.INVISIBLE);
            if (answers.getContent() != null) {
                tvNoAnswer.setVisibility(View.INVISIBLE);
                StrokesUtil.loadStrokes(answers.getContent(), answers.getAnswerId(), new StrokesUtil.LoadStrokesCallBack() {
                    @Override
                    public void loadStrokesSuccess(String data) {
                        // The strokes are dropped if the holder has been bound to other answers
                        // while they were loading.
                        if (answers == answersBean) {
                            restoreStrokes(data, mStuHandWritingRemark);
                        }
                    }

                    @Override
                    public void loadStrokesFail(String errorMsg) {

                    }
                });

            } else {
                tvNoAnswer.setVisibility(View.VISIBLE);
                tvNoAnswer.setText("涂鸦未作答");
            }

        }
    }


    /**
     * A null value does nothing. A value starting with "http" (which includes https) is downloaded
     * through StrokesUtil; any other value is restored directly.
     */
    private void recoveryNote(String answerId, String strokes, HandWritingView handWritingView) {
        if (strokes != null) {
            // An http value is a URL to download the strokes from; otherwise it is the stroke data itself
            if (strokes.startsWith("http")) {
                // Captured at call time. Inside setStuClassRecord this is the answers just bound,
                // so a later rebind makes the callback skip drawing.
                StuClassRecordDetailBean.Data.AnswersBean boundAnswers = answersBean;
                StrokesUtil.loadStrokes(strokes, answerId, new StrokesUtil.LoadStrokesCallBack() {
                    @Override
                    public void loadStrokesSuccess(String data) {
                        if (boundAnswers == answersBean) {
                            restoreStrokes(data, handWritingView);
                        }
                    }

                    @Override
                    public void loadStrokesFail(String errorMsg) {

                    }
                });

            } else {
                restoreStrokes(strokes, handWritingView);
            }
        }
    }

    /**
     * Only the answer and correction layers are checked; the remark layer's geometry is left as it
     * is.
     */
    public void cancelGeometryView() {
        if (mStuHandWritingAnswer.isGeometryEditable()) {
            mStuHandWritingAnswer.cancelGeometryView();
        }
        if (mTeaHandWritingCorrection.isGeometryEditable()) {
            mTeaHandWritingCorrection.cancelGeometryView();
        }
    }

    // Restores the strokes unless the view already shows the same data
    public void restoreStrokes(String data, HandWritingView handWritingView) {
        // Comparing with the strokes already shown avoids redrawing the same data, for example
        // when an identical stroke load completes twice.
        String preData = handWritingView.getStrokes();

        if (preData.equals(data)) {
            return;
        }
        Log.d("restoreStrokes", "恢复笔记");
        // The restore is posted to the view's message queue, so it runs later and reads the view's
        // width and height at that time.
        handWritingView.post(() -> {
            RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(handWritingView, data, handWritingView.getmWidth(), handWritingView.getmHeight());
        });
    }

    @Override
    public void onClick(View view) {
    }

    public void enableCorrect(boolean enableCorrect) {
        // This overrides the role-based setting made in initView, and it applies only to the
        // answer layer.
        mStuHandWritingAnswer.setCanDraw(enableCorrect);
    }
}

/*
 * A pager page that stacks handwriting layers over a background image. The image loads first, its
 * bitmap sets the container size, and only then are the answer's strokes restored, scaled to that
 * size. The client role decides which layer accepts drawing: the teacher correction layer on a
 * teacher client, the student answer layer on a student client. Finished strokes or saved geometry
 * on those layers broadcast a change message. setContent and setStuClassRecord each bump a
 * counter, and asynchronous callbacks compare their captured value with it, so replies for earlier
 * content are ignored once the holder is rebound.
 */
package com.xh.classrecord.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.adapter.BaseRecyclePagerAdapter;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.classrecord.common.manager.FitScreenTransformation;
import com.xh.classrecord.common.manager.StrokesUtil;
import com.xh.classrecord_module.R;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.helper.HandWritingViewHelperUtil;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.tea.manager.RestoreStrokesManager;
import com.pelnotor.xh_handwriting.HandWritingView;
import com.pelnotor.xh_handwriting.MotionEventCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClassRecordViewGroup extends BaseRecyclePagerAdapter.ViewHolder implements View.OnClickListener {

    private GestureFrameLayout mGestureFrameLayout;
    private ImageView mIvBackground;
    private FrameLayout mRlSimpleTopicContent;
    private HandWritingView mStuHandWritingRemark;
    private HandWritingView mTeaHandWritingCorrection;
    private HandWritingView mStuHandWritingAnswer;
    private ImageView ivScore;
    private String mBgImagePath;
    /**
     * Incremented by setContent; image-load callbacks holding an older value do nothing, because
     * the same holder can be bound to other content before a load finishes.
     */
    private int mContentGeneration;

    /**
     * Read once at construction; it decides which layer can draw and which layer is hidden in the
     * three-layer case.
     */
    boolean isTeacher;
    private TextView tvQuickAnswer;
    private TextView tvNoAnswer;
    /**
     * POINT0 and POINT1 are compared with the answer's event type in setStuClassRecord: 0 takes
     * the quick-answer text path and 1 the quick-write strokes path.
     */
    private final int POINT0 = 0;
    private final int POINT1 = 1;
    private final int POINT2 = 2;
    private final int POINT3 = 3;


    public HandWritingView getTeaHandWritingCorrection() {
        return mTeaHandWritingCorrection;
    }

    public HandWritingView getStuHandWritingAnswer() {
        return mStuHandWritingAnswer;
    }

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }

    public ClassRecordViewGroup(View parent, Context context) {
        // attachToRoot is false, so attaching the item view is left to the caller.
        super(LayoutInflater.from(context).inflate(R.layout.layout_pager_item, (ViewGroup) parent, false));

        initView();

    }

    private void initView() {
        mGestureFrameLayout = itemView.findViewById(R.id.touch_view_group);

        // Gestures start disabled; the adapter enables scrolling inside the ViewPager through the
        // same controller.
        mGestureFrameLayout.getController().getSettings().disableGestures();

        mIvBackground = itemView.findViewById(R.id.iv_simple_topic_image_background);
        mRlSimpleTopicContent = itemView.findViewById(R.id.fl_simple_topic_container);
        mStuHandWritingRemark = itemView.findViewById(R.id.hand_writing_image_student_remark);
        // The remark layer is display-only for both roles.
        mStuHandWritingRemark.setCanDraw(false);
        mTeaHandWritingCorrection = itemView.findViewById(R.id.hand_writing_image_teacher_correction);
        mStuHandWritingAnswer = itemView.findViewById(R.id.hand_writing_image_student_answer);
        isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
        if (isTeacher) {
            mTeaHandWritingCorrection.setCanDraw(true);
            mStuHandWritingAnswer.setCanDraw(false);

        } else {

            mTeaHandWritingCorrection.setCanDraw(false);
            mStuHandWritingAnswer.setCanDraw(true);
        }
        ivScore = itemView.findViewById(R.id.ivScore);

        tvQuickAnswer = itemView.findViewById(R.id.tvQuickAnswer);
        tvNoAnswer = itemView.findViewById(R.id.tvNoAnswer);

        setDrawListener();
    }

    private void setDrawListener() {
        //学生端画板修改成功
        mStuHandWritingAnswer.setMotionEventCallback(new MotionEventCallback() {
            @Override
            public void onTouchEvent(MotionEvent motionEvent) {
                final int action = motionEvent.getAction();

                // A message goes out only on finger lift or cancel, and only if the strokes
                // actually changed, so taps and unchanged gestures send nothing.
                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mStuHandWritingAnswer.isStrokeChange()) {
                            ContextMessage.sendMsg("stu_correct_note_change", null);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        //学生端画板修改成功
        mStuHandWritingAnswer.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                // Saving a geometry shape always counts as a change; cancelling one sends nothing.
                ContextMessage.sendMsg("stu_correct_note_change", null);
            }
            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {
            }
        });
        //老师端画板修改成功
        mTeaHandWritingCorrection.setMotionEventCallback(motionEvent -> {

            final int action = motionEvent.getAction();

            switch (action) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mTeaHandWritingCorrection.isStrokeChange()) {
                        ContextMessage.sendMsg("tea_correct_note_change", null);
                    }
                    break;
                default:
                    break;
            }

        });
        //老师端画板修改
        mTeaHandWritingCorrection.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                ContextMessage.sendMsg("tea_correct_note_change", null);
            }
            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {
            }
        });

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * The answer last passed to setStuClassRecord.
     */
    StuClassRecordDetailBean.Data.AnswersBean answersBean;

    public void setContent(String image, StuClassRecordDetailBean.Data.AnswersBean classRecordBean) {
        mBgImagePath = image;
        // Captured per call so the observer below can tell whether it still belongs to the latest
        // content.
        final int generation = ++mContentGeneration;
        SmartGlideUtil.getInstance().loadImage(mBgImagePath, DiskCacheStrategy.RESOURCE,new FitScreenTransformation(image) ,new ILoadResultObserver() {
            @Override
            public void onLoadFailed(String errorMsg) {
                if (generation != mContentGeneration) {
                    return;
                }
                // On failure the placeholder icon is shown and no strokes are restored, because
                // setStuClassRecord is reached here only from the success path.
                mIvBackground.setImageResource(R.drawable.image_loading_icon);
                HLog.e("classRecord", "加载失败 :" + errorMsg);
            }

            @Override
            public void onLoadSuccess(Bitmap loadedImage, Object... others) {
                if (generation != mContentGeneration) {
                    return;
                }
                // Size must be set before strokes are restored, because restoreStrokes passes
                // imageWidth and imageHeight to the restore manager.
                setSizeByBitmap(loadedImage);
                // A null answer means the student's detail was not available when the page was
                // bound; the page then shows only the image.
                if (classRecordBean != null) {
                    setStuClassRecord(classRecordBean);
                }
            }
        });
    }

    /**
     * Set from the last loaded bitmap; both stay 0 until an image has loaded.
     */
    int imageWidth = 0;
    int imageHeight = 0;

    private void setSizeByBitmap(Bitmap loadedImage) {
        // The container takes the bitmap's exact pixel size, so the stacked layers line up with
        // the image.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRlSimpleTopicContent.getLayoutParams();
        params.width = loadedImage.getWidth();
        params.height = loadedImage.getHeight();
        imageWidth = loadedImage.getWidth();
        imageHeight = loadedImage.getHeight();
        mRlSimpleTopicContent.setLayoutParams(params);
        mIvBackground.setImageBitmap(loadedImage);
    }

    /**
     * True only for a quick write (event type 1) that has content, a student revision URL and a
     * teacher revision URL; the quick-write strokes and one revision then share the remark layer.
     */
    boolean hasThreeStrokes; //是否存在三层针对类型1 和有内容

    /**
     * Bumped on every setStuClassRecord; strokes loaded for an earlier bind are discarded.
     */
    private int bindId;

    public void setStuClassRecord(StuClassRecordDetailBean.Data.AnswersBean answersBean) {
        this.answersBean = answersBean;
        bindId++;
        final int currentBind = bindId;
        answersBean.getPublishFlag();

        // All three layers are cleared and made visible first, so nothing from a previous answer
        // remains on a reused holder.
        mStuHandWritingAnswer.clear();
        mStuHandWritingRemark.clear();
        mTeaHandWritingCorrection.clear();
        mStuHandWritingAnswer.setVisibility(View.VISIBLE);
        mTeaHandWritingCorrection.setVisibility(View.VISIBLE);
        mStuHandWritingRemark.setVisibility(View.VISIBLE);
        // The score badge is hidden on teacher clients and when status is 0; otherwise scores 0 to
        // 3 pick their matching drawable.
        if (answersBean.getStatus() == 0 || RoleJudgmentHelper.getInstance().isTeacherClient()) {
            ivScore.setVisibility(View.INVISIBLE);
        } else {

            int runnableId = 0;
            int score = answersBean.getScore();
            switch (score) {
                case 0:
                    runnableId = R.drawable.ic_score0;
                    break;
                case 1:
                    runnableId = R.drawable.ic_score1;
                    break;
                case 2:
                    runnableId = R.drawable.ic_score2;
                    break;
                case 3:
                    runnableId = R.drawable.ic_score3;
                    break;
                default:
                    break;
            }

            ivScore.setVisibility(View.VISIBLE);
            ivScore.setImageResource(runnableId);

        }

        hasThreeStrokes = false;
        // In the three-layer case the other role's layer is hidden, and its strokes are merged
        // with the quick-write strokes on the remark layer, collected in a fresh list.
        if (!TextUtils.isEmpty((String) answersBean.getTeaRevisionUrl()) && answersBean.getEventType() == 1
                && !TextUtils.isEmpty(answersBean.getContent())
                && !TextUtils.isEmpty((String) answersBean.getRevisionUrl())) {
            hasThreeStrokes = true; //存在三层情况
            if (isTeacher) {
                mStuHandWritingAnswer.setVisibility(View.GONE);
            } else {
                mTeaHandWritingCorrection.setVisibility(View.GONE);
            }
            strokes = new CopyOnWriteArrayList<>();//保证线程同步
        } else if (answersBean.getEventType() == 0) {
            mStuHandWritingRemark.setVisibility(View.GONE);
        } else if (!isTeacher && TextUtils.isEmpty((String) answersBean.getTeaRevisionUrl())) {
            mTeaHandWritingCorrection.setVisibility(View.GONE);
        } else if (isTeacher && TextUtils.isEmpty((String) answersBean.getRevisionUrl())) {
            mStuHandWritingAnswer.setVisibility(View.GONE);
        }


        // The student revision goes to the remark layer only on a teacher client in the
        // three-layer case, and the teacher revision goes there only on a student client in that
        // case. For example, a teacher client with hasThreeStrokes true sends the student revision
        // to the remark layer and the teacher revision to the correction layer.
        recoveryNote(answersBean.getAnswerId(), (String) answersBean.getRevisionUrl(), isTeacher && hasThreeStrokes ? mStuHandWritingRemark : mStuHandWritingAnswer);

        recoveryNote(answersBean.getAnswerId(), (String) answersBean.getTeaRevisionUrl(), !isTeacher && hasThreeStrokes ? mStuHandWritingRemark : mTeaHandWritingCorrection);


        int eventType = answersBean.getEventType();
        if (eventType == POINT0) {//快答

            // Only null content shows the not-answered label; an empty string takes the answered
            // branch and shows empty text.
            if (answersBean.getContent() != null) {
                tvQuickAnswer.setVisibility(View.VISIBLE);
                tvNoAnswer.setVisibility(View.INVISIBLE);
                tvQuickAnswer.setText(answersBean.getContent());
            } else {
                tvQuickAnswer.setVisibility(View.INVISIBLE);
                tvNoAnswer.setVisibility(View.VISIBLE);
                tvNoAnswer.setText("快答未作答");
            }


        } else if (eventType == POINT1) {//快写
            tvQuickAnswer.setVisibility(View.INVISIBLE);
            if (answersBean.getContent() != null) {

                tvNoAnswer.setVisibility(View.INVISIBLE);
                // When isForce is true, the label saying the quick write was not actively handed
                // in is shown, and the strokes below still load.
                if (answersBean.isForce()) {
                    tvNoAnswer.setVisibility(View.VISIBLE);
                    tvNoAnswer.setText("快写未主动上交");
                }
                String content = answersBean.getContent();

                //加载笔迹


                String answerId = answersBean.getAnswerId();
                // The content and the answer id go to StrokesUtil; on success the strokes go
                // straight to the remark layer, or into the merge list in the three-layer case.
                // Load failures are ignored.
                StrokesUtil.loadStrokes(content, answerId, new StrokesUtil.LoadStrokesCallBack() {
                    @Override
                    public void loadStrokesSuccess(String str) {
                        if (currentBind != bindId) {
                            return;
                        }

                        if (!hasThreeStrokes) {
                            restoreStrokes(str, mStuHandWritingRemark);
                        } else {
                            restoreMergeStroke(str);
                        }

                    }

                    @Override
                    public void loadStrokesFail(String err) {
                    }
                });
            } else {
                tvNoAnswer.setVisibility(View.VISIBLE);
                tvNoAnswer.setText("快写未作答");
            }
        }


    }

    /**
     * Holds stroke strings for the remark layer in the three-layer case; each such bind replaces
     * it with an empty list.
     */
    List<String> strokes;

    private void restoreMergeStroke(String str) {
        strokes.add(str);

        // Merging waits for a second string, and the first two arrivals are merged in whatever
        // order their loads finished. For example, if the student revision arrives first and the
        // quick-write content second, the size becomes 2 and the pair is merged and restored.
        if (strokes.size() > 1) {
            String mergeStrokes = HandWritingViewHelperUtil.mergeStrokes(new String[]{strokes.get(0), strokes.get(1)});

            restoreStrokes(mergeStrokes, mStuHandWritingRemark);
        }
    }

    private void recoveryNote(String answerId, String answerStrokesUrl, HandWritingView handWritingView) {
        // A null URL restores nothing; a value starting with http is downloaded first, and
        // anything else is used directly as stroke data.
        if (answerStrokesUrl != null) {
            if (answerStrokesUrl.startsWith("http")) {
                String thumbnailfixUrl = answerStrokesUrl;
                final int currentBind = bindId;
                StrokesUtil.loadStrokes(thumbnailfixUrl, answerId, new StrokesUtil.LoadStrokesCallBack() {
                    @Override
                    public void loadStrokesSuccess(String str) {
                        if (currentBind != bindId) {
                            return;
                        }
                        rcoveryStrokes(str, handWritingView);
                    }

                    @Override
                    public void loadStrokesFail(String err) {
                    }
                });
            } else {
                rcoveryStrokes(answerStrokesUrl, handWritingView);
            }

        }
    }

    private void rcoveryStrokes(String str, HandWritingView handWritingView) {

        // In the three-layer case only strokes aimed at the remark layer go through the merge; the
        // other visible layer is restored directly.
        if (!hasThreeStrokes) {
            restoreStrokes(str, handWritingView);
        } else {
            if (handWritingView == mStuHandWritingRemark) {
                restoreMergeStroke(str);
            } else {
                restoreStrokes(str, handWritingView);
            }
        }


    }


    //取消几何编辑模式
    public void cancelGeometryView() {
        //取消学生端批注的几何编辑
        if (mStuHandWritingAnswer.isGeometryEditable()) {
            mStuHandWritingAnswer.cancelGeometryView();
        }
        //取消教师端批注的几何编辑
        if (mTeaHandWritingCorrection.isGeometryEditable()) {
            mTeaHandWritingCorrection.cancelGeometryView();
        }
    }


    public void restoreStrokes(String str, HandWritingView handWritingView) {
        // Restoring is skipped when the layer already holds identical strokes; otherwise it is
        // posted to the view's queue and scaled with the current image size.
        if (!handWritingView.getStrokes().equals(str)) {
            handWritingView.post(() -> RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(handWritingView, str, imageWidth, imageHeight));

        }

    }


    /**
     * Toggles drawing only on the student answer layer, whatever the client role.
     */
    public void enableCorrect(boolean enable) {
        mStuHandWritingAnswer.setCanDraw(enable);
    }
}

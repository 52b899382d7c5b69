/*
 * Shows a teacher one student's interaction record drawn over a background image, with the
 * student's strokes in a read-only handwriting layer and the teacher's correction in a drawable
 * layer, plus score buttons, choice answers and a public switch. initView reads the record list
 * from the intent, builds ViewStuDetailViewModel and asks it for the detail. The listener's
 * detailSuccess resets the screen and starts the image load. Only after the image arrives does
 * setStuClassRecord fill the widgets and ask the view model for strokes, which come back through
 * loadStrokeSuccess. tvSave's enabled state serves as the shared "unsaved correction" flag:
 * drawing, geometry saves and clearing set it, and correctSuccess clears it.
 */
package com.xh.newclassrecord.tea.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.customview.ResponseBtnView;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.business_module.response.MessageType;
import com.xh.classrecord.common.manager.FitScreenTransformation;
import com.xh.classrecord.tea.bean.TeaCorrectBean;
import com.xh.classrecord_module.R;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.XhGestureFrameLayout;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.newclassrecord.common.bean.ClassRecordDetailBean;
import com.xh.newclassrecord.tea.bean.ClassRecordBean;
import com.xh.newclassrecord.tea.manager.TeaNewClassManager;
import com.xh.newclassrecord.tea.ui.widget.GestureRelativeLayout;
import com.xh.newclassrecord.tea.ui.widget.QuickChoiceAnswerView;
import com.xh.newclassrecord.tea.viewmodel.ViewStuDetailViewModel;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.activity.FrameActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 教师单个学生互动记录展示界面
 */
public class TeaNewClassrecordActivity extends FrameActivity implements View.OnClickListener {
    /**
     * Tag for the HLog calls in the image and detail retry paths.
     */
    private static String TAG = TeaNewClassrecordActivity.class.getSimpleName();
    View mViewDetailLayout;
    private XhGestureFrameLayout mXhGestureFrameLayout;
    private GestureRelativeLayout mGestureRelativeLayout;
    private ViewStuDetailViewModel mViewStuDetailViewModel;
    private ImageView mIvBackground;
    private FrameLayout mImgContent;
    private RadioGroup rgScore;
    private HandWritingView mTeaHandWritingCorrection;
    private HandWritingView mStuHandWritingAnswer;
    private HandWritingToolView mHandWritingToolView;
    private QuickChoiceAnswerView mQuickChoiceAnswerView;
    private ImageView ivScore;
    private TextView tvQuickAnswer;
    private TextView tvName;
    private TextView tvSave;
    private ImageView mIvBack;
    /**
     * Pixel size of the last background bitmap set by setSizeByBitmap; restoreStrokes passes it on
     * for scaling, and it stays 0 until an image has loaded.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    private boolean mIsCanFling;
    private LinearLayout llEmptyResult;
    private TextView tvEmpty;
    /**
     * Record currently on screen, assigned in setStuClassRecord; the response button does nothing
     * while it is null.
     */
    private ClassRecordDetailBean.Data detailBean;
    private String singleId;
    private CheckBox switchPublicContent;
    private TextView tvPage;
    /**
     * URL last passed to setContent; the retry click on a failed image reloads from it.
     */
    private String mBgImagePath;
    /**
     * Record whose background load is in flight; image callbacks for any other record compare
     * unequal and are ignored, and initClear resets it to null.
     */
    private ClassRecordDetailBean.Data mPendingDetailBean;

    public HandWritingView getTeaHandWritingCorrection() {
        return mTeaHandWritingCorrection;
    }

    public HandWritingView getStuHandWritingAnswer() {
        return mStuHandWritingAnswer;
    }

    public XhGestureFrameLayout getXhGestureFrameLayout(){
        return mXhGestureFrameLayout;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_tea_class_record;
    }


    @Override
    public void initView() {
        super.initView();
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        // The "data" extra carries the student records to page through. When it is null or empty, only
        // the empty-result panel is shown and initView returns early, so mViewStuDetailViewModel
        // and every view field below stay null.
        List<ClassRecordBean.ClassRecordListBean> data = (List<ClassRecordBean.ClassRecordListBean>) getIntent().getSerializableExtra("data");
        singleId = getIntent().getStringExtra("singleId");
        if (data == null || data.size() == 0) {
            mViewDetailLayout = findViewById(R.id.layout_tea_detail);
            mViewDetailLayout.setVisibility(View.GONE);
            llEmptyResult = (LinearLayout) findViewById(R.id.ll_empty_result);
            llEmptyResult.setVisibility(View.VISIBLE);
            tvEmpty = (TextView) findViewById(R.id.tv_stu_empty);
            String name = getIntent().getStringExtra("name");
            tvEmpty.setText(name + "未产生互动记录");
            return;
        }
        String taskId = getIntent().getStringExtra("taskId");
        // From here on every view field is assigned, so the listeners below can use them without
        // null checks.
        mViewStuDetailViewModel = new ViewStuDetailViewModel(data, taskId);
        mXhGestureFrameLayout = (XhGestureFrameLayout) findViewById(R.id.xh_gesture_framelayout);
        //设置缩放和双击为不可用
        mXhGestureFrameLayout.getController().getSettings().setZoomEnabled(
                false);
        mXhGestureFrameLayout.getController().getSettings().setDoubleTapEnabled(false);


        mGestureRelativeLayout = (GestureRelativeLayout) findViewById(R.id.rl_gesturelayout);
        mIvBackground = (ImageView) findViewById(R.id.iv_class_record_background);
        mImgContent = (FrameLayout) findViewById(R.id.fl_class_record_container);
        mHandWritingToolView = (HandWritingToolView) findViewById(R.id.handWritingTools);
        // Red is the initial pen colour, and clearing all strokes through the tool view counts as
        // an unsaved change that enables saving.
        mHandWritingToolView.setDefaultPenColor(InitialPenColor.RED);
        mHandWritingToolView.registerClearStrokesObserver(() -> {
            tvSave.setEnabled(true);
        });
        mQuickChoiceAnswerView = findViewById(R.id.qcv_quick_choice_answer_question);
        tvPage = (TextView) findViewById(R.id.tv_page_count);
        mTeaHandWritingCorrection = (HandWritingView) findViewById(R.id.hand_writing_can_remark);
        mStuHandWritingAnswer = (HandWritingView) findViewById(R.id.hand_writing_not_can_remark);
        // Only the teacher's layer accepts input; the student's answer layer is display only.
        mTeaHandWritingCorrection.setCanDraw(true);
        mStuHandWritingAnswer.setCanDraw(false);
        ivScore = (ImageView) findViewById(R.id.ivScore);
        tvQuickAnswer = (TextView) findViewById(R.id.tvQuickAnswer);
        tvName = (TextView) findViewById(R.id.tvNoAnswer);
        tvSave = (TextView) findViewById(R.id.tvSave);
        tvSave.setOnClickListener(this);
        switchPublicContent = findViewById(R.id.switch_public_content);
        switchPublicContent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This skips the call when the switch is set from code in setStuClassRecord
                // and already matches the record's state.
                if (mViewStuDetailViewModel.isPublic() == isChecked) {
                    return;
                }
                // A rapid repeat toggle is dropped without calling publicSingleRecord, and the
                // switch goes back to the record's state.
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    buttonView.setChecked(!isChecked);
                    return;
                }
                mViewStuDetailViewModel.publicSingleRecord(isChecked);
            }
        });
        rgScore = (RadioGroup) findViewById(R.id.rgScore);
        // Gives each RadioButton child of the score group the DIN bold typeface; any other child
        // type is skipped.
        for (int i = 0; i < rgScore.getChildCount(); i++) {
            if (rgScore.getChildAt(i) instanceof RadioButton) {
                ((RadioButton) rgScore.getChildAt(i)).setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
            }
        }
        // Pen, eraser and clear actions of the tool view act on the teacher's correction layer.
        mHandWritingToolView.setHandWritingView(mTeaHandWritingCorrection);

        rgScore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // clearCheck in initClear fires this listener with id -1, for which findViewById
                // returns null, so a reset sends no score.
                RadioButton radioButton = findViewById(checkedId);
                if (radioButton != null) {
                    if (radioButton.isChecked()) {
                        String scoreStr = radioButton.getText().toString();
                        // The button text is parsed as the score; a selection equal to the view
                        // model's current score sends nothing.
                        if (mViewStuDetailViewModel.getCurrentScore() ==
                                Integer.parseInt(scoreStr)) {
                            return;
                        }
                        // A single-item list carries the new score, e.g. tapping the button
                        // labelled 3 sends one TeaCorrectBean with score 3.
                        int score = Integer.parseInt(scoreStr);
                        TeaCorrectBean teaCorrectBean = new TeaCorrectBean(0, "", "", score);
                        List<TeaCorrectBean> list = new ArrayList<>();
                        list.add(teaCorrectBean);
                        mViewStuDetailViewModel.score(list);
                    }
                }

            }
        });

        setDrawListener();
        mGestureRelativeLayout.setGestureListener(new GestureRelativeLayout.ISimpleGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                // Only finger flings are handled; a stylus fling returns false, so pen strokes are
                // never taken as page turns.
                if (down.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER && up.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
                    float ydiff = Math.abs(up.getY() - down.getY());
                    float xdiff = Math.abs(up.getX() - down.getX());
                    LogUtils.v("ggg", "ydiff " + ydiff + " xdiff " + xdiff + " velocity " + velocityX);


                    // A leftward or zero horizontal velocity means go to the next record; a
                    // positive one means go to the previous record.
                    boolean mIsMoveNext = velocityX <= 0;

                    // gesture-views has no isToBound(): the image is at a bound when its x is at an edge of the area it can move in.
                    com.alexvasilkov.gestures.GestureController controller = getXhGestureFrameLayout().getController();
                    android.graphics.RectF movementArea = new android.graphics.RectF();
                    controller.getStateController().getMovementArea(controller.getState(), movementArea);
                    // EPSILON lets an x position that sits on an edge within float error still
                    // count as at the bound.
                    boolean toBound = controller.getState().getX() <= movementArea.left + com.alexvasilkov.gestures.State.EPSILON || controller.getState().getX() >= movementArea.right - com.alexvasilkov.gestures.State.EPSILON;
                    // A turn needs a mostly horizontal swipe: vertical drift under 1.5 times
                    // MIN_MOVE_INSTANCE and horizontal travel over twice it. With a minimum of m,
                    // a swipe moving 3m sideways and m vertically qualifies.
                    if (ydiff < GestureRelativeLayout.MIN_MOVE_INSTANCE * 1.5f &&
                            xdiff > GestureRelativeLayout.MIN_MOVE_INSTANCE * 2
                            && toBound
                    ) {
                        // An enabled save button means unsaved strokes, so they are submitted
                        // along with the direction. Otherwise the view model only switches the
                        // student.
                        if (tvSave.isEnabled()) {
                            mViewStuDetailViewModel.correct(mTeaHandWritingCorrection.getStrokes(), mIsMoveNext);
                        } else {
                            mViewStuDetailViewModel.changeStudentAnswer(mIsMoveNext);
                        }

                    }
                    // Every finger fling is consumed, even one too short or too vertical to turn
                    // the page.
                    return true;
                }
                return false;
            }
        });

        // The widgets are reset before the first detail request so nothing is shown until
        // detailSuccess.
        initClear();
        mViewStuDetailViewModel.setOnDetailInfoListener(mOnDetailInfoListener);
        mViewStuDetailViewModel.getStuDetail();
        // The response button is shown and wired only in this app variant; otherwise it keeps its
        // layout visibility and has no listener.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            ResponseBtnView responseBtnView = findViewById(R.id.view_response_btn);
            responseBtnView.setVisibility(View.VISIBLE);
            responseBtnView.setOnClickListener(this);
        }
    }

    //初始化界面为初始状态
    private void initClear() {
        // Clearing the pending record makes any image callback still in flight for the previous
        // record return early.
        mPendingDetailBean = null;
        tvSave.setEnabled(false);
        ivScore.setVisibility(View.INVISIBLE);
        mQuickChoiceAnswerView.setVisibility(View.INVISIBLE);
        rgScore.setVisibility(View.INVISIBLE);
        rgScore.clearCheck();
        tvName.setVisibility(View.INVISIBLE);
        mStuHandWritingAnswer.clear();
        mTeaHandWritingCorrection.clear();
        tvQuickAnswer.setVisibility(View.INVISIBLE);
    }

    /**
     * 写完图片的监听
     */
    private void setDrawListener() {
        // Saving is enabled once a pen lift or cancel leaves the strokes changed; touches that
        // change nothing leave it off.
        mTeaHandWritingCorrection.setMotionEventCallback(motionEvent -> {
            final int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (mTeaHandWritingCorrection.isStrokeChange()) {
                    tvSave.setEnabled(true);
                }
            }
        });
        // Saving a geometry shape counts as a change to the correction, and cancelling one changes
        // nothing.
        mTeaHandWritingCorrection.setGeometryViewListener(new HandWritingView.IGeometryViewListener() {
            @Override
            public void onSaveGeometry(HandWritingView handWritingView) {
                tvSave.setEnabled(true);
            }

            @Override
            public void onCancelGeometry(HandWritingView handWritingView) {

            }
        });

    }

    //设置学生名字
    private void setName(String name, boolean isSubmitActively) {
        tvName.setVisibility(View.VISIBLE);
        if (isSubmitActively) {//主动提交
            tvName.setCompoundDrawables(null, null, null, null);
            tvName.setTextColor(Utils.getColor(R.color.comm_btn_menu_text_color));
            tvName.setText(name);
        } else {
            Drawable refresh = null;
            // The caution icon is added only on the teacher client; otherwise null is passed and
            // no icon shows. setBounds is required because setCompoundDrawables draws with the
            // drawable's own bounds.
            if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                refresh = getResources().getDrawable(R.drawable.ic_caution);
                refresh.setBounds(0, 0, refresh.getMinimumWidth(), refresh.getMinimumHeight());
            }
            String hint = name + "未主动上交";
            // The suffix has five characters, so any name longer than four is cut to its first
            // three plus an ellipsis. A five-character name gives a 10-character hint and is
            // shortened, so substring(0, 3) stays in range.
            if (hint.length() > 9) {
                hint = name.substring(0, 3) + "…未主动上交";
            }
            tvName.setText(hint);
            tvName.setTextColor(Utils.getColor(R.color.color_E6A23B));
            tvName.setCompoundDrawables(refresh, null, null, null);
        }
    }

    //加载背景图,有互动记录原笔话作为参数
    private void setContent(String backgroundImgUrl, ClassRecordDetailBean.Data detailBean) {
        // The path and pending record are stored before the load starts so the retry click and the
        // staleness checks in the callbacks see this request.
        mBgImagePath = backgroundImgUrl;
        mPendingDetailBean = detailBean;
        // A loading placeholder replaces the previous record's image while the new one is fetched.
        mIvBackground.setImageResource(R.drawable.item_image_loading);
        ILoadResultObserver iLoadResultObserver = new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap resource, Object[] args) {
                // A result for a record that is no longer pending is dropped, so a slow load
                // cannot overwrite a newer record.
                if (detailBean != mPendingDetailBean) {
                    return;
                }
                // The retry listener from an earlier failure is removed once a real image is
                // shown.
                mIvBackground.setOnClickListener(null);
                // 加载失败再次加载成功后更换为真实图片，需要重新初始化图片尺寸等信息
                setSizeByBitmap(resource);
                // A null record only sizes and shows the image; no answer or strokes are loaded.
                if (detailBean != null) {
                    setStuClassRecord(detailBean);
                }
            }

            @Override
            public void onLoadFailed(String error) {
                if (detailBean != mPendingDetailBean) {
                    return;
                }
                mIvBackground.setImageResource(R.drawable.image_load_failed);
                // Tapping the failed image repeats setContent for the same record, which marks it
                // pending again and restarts the load.
                mIvBackground.setOnClickListener(v -> {
                    HLog.d(TAG, "点击重新加载互动详情底图, mBgImagePath: " + mBgImagePath);
                    setContent(mBgImagePath, detailBean);
                });
                ToastUtils.showShort("详情底图加载失败");
                HLog.e(TAG, "底图加载失败 :" + error);
            }
        };

        // DiskCacheStrategy.RESOURCE caches the transformed bitmap, so the FitScreenTransformation
        // result is what is reused.
        SmartGlideUtil.getInstance().loadImage(mBgImagePath, DiskCacheStrategy.RESOURCE,
                new FitScreenTransformation(mBgImagePath), iLoadResultObserver);
    }

    /**
     * The content container is resized to the bitmap's exact pixel size. The same size is kept for
     * scaling strokes in restoreStrokes.
     */
    private void setSizeByBitmap(Bitmap resource) {
        FrameLayout.LayoutParams laParams = (FrameLayout.LayoutParams) mImgContent.getLayoutParams();
        laParams.width = resource.getWidth();
        laParams.height = resource.getHeight();
        imageWidth = resource.getWidth();
        imageHeight = resource.getHeight();
        mImgContent.setLayoutParams(laParams);
        mIvBackground.setImageBitmap(resource);
    }

    //按互动类型展示学生作答和老师批改
    private void setStuClassRecord(ClassRecordDetailBean.Data detailBean) {
        // Set before the widgets so the response button and the type 2 score icon use this record.
        this.detailBean = detailBean;
        switchPublicContent.setChecked(detailBean.isPublicFlag());
        mStuHandWritingAnswer.clear();
        mTeaHandWritingCorrection.clear();
        mStuHandWritingAnswer.setVisibility(View.VISIBLE);
        mTeaHandWritingCorrection.setVisibility(View.VISIBLE);
        setName(detailBean.getStuName(), true);
        // Type 0 draws strokes from the event note and shows content as text. Type 1 draws its
        // strokes from content. Type 2 shows choice answers and, when an answer is set, a score
        // icon. Other types load only the teacher's layer.
        switch (detailBean.getEventType()) {
            case 0:
                rgScore.setVisibility(View.VISIBLE);
                if (detailBean.isChecked()) {
                    // The id depends on the score buttons' ids following rb_0 in order: score 2
                    // checks the id two after rb_0.
                    rgScore.check(R.id.rb_0 + detailBean.getScore());
                }
                if (detailBean.getContent() != null) {
                    tvQuickAnswer.setVisibility(View.VISIBLE);
                    tvQuickAnswer.setText(detailBean.getContent());
                } else {
                    tvQuickAnswer.setVisibility(View.INVISIBLE);
                }
                // When an event note exists, strokes are generated from it and a forced submission
                // relabels the name as not handed in. Without a note they are recovered from the
                // revision URL instead.
                if (!TextUtils.isEmpty(detailBean.getEventNote())) {
                    if (detailBean.isIsForce()) {
                        setName(detailBean.getStuName(), false);
                    }
                    mViewStuDetailViewModel.generateStrokes(detailBean.getEventNote(), detailBean.getRevisionUrl(),
                            detailBean.getStuId(), mStuHandWritingAnswer);
                } else {
                    mViewStuDetailViewModel.recoveryNote(detailBean.getStuId(), detailBean.getRevisionUrl(),
                            mStuHandWritingAnswer);
                }
                break;
            case 1:
                rgScore.setVisibility(View.VISIBLE);
                if (detailBean.isChecked()) {
                    rgScore.check(R.id.rb_0 + detailBean.getScore());
                }
                tvQuickAnswer.setVisibility(View.INVISIBLE);
                if (detailBean.getContent() != null) {
                    if (detailBean.isIsForce()) {
                        setName(detailBean.getStuName(), false);
                    }
                    mViewStuDetailViewModel.generateStrokes(detailBean.getContent(), detailBean.getRevisionUrl(),
                            detailBean.getStuId(), mStuHandWritingAnswer);
                } else {
                    mViewStuDetailViewModel.recoveryNote(detailBean.getStuId(), detailBean.getRevisionUrl(),
                            mStuHandWritingAnswer);
                }
                break;
            case 2:
                rgScore.setVisibility(View.INVISIBLE);
                tvQuickAnswer.setVisibility(View.INVISIBLE);
                rgScore.setVisibility(View.INVISIBLE);
                if (detailBean.getMyAnswers() != null) {
                    mQuickChoiceAnswerView.removeAllViews();
                    mQuickChoiceAnswerView.setVisibility(View.VISIBLE);
                    mQuickChoiceAnswerView.setAnswers(detailBean.getMyAnswers(),
                            detailBean.getStandardAnswerSetStatus());
                }
                // A standard-answer status of 1 shows the score icon that getRes picks for the
                // record's score.
                if (detailBean.getStandardAnswerSetStatus() == 1) {
                    ivScore.setVisibility(View.VISIBLE);
                    ivScore.setImageResource(mViewStuDetailViewModel.getRes(this.detailBean.getScore()));
                }
                if (!TextUtils.isEmpty(detailBean.getEventNote())) {
                    if (detailBean.isIsForce()) {
                        setName(detailBean.getStuName(), false);
                    }
                    mViewStuDetailViewModel.generateStrokes(detailBean.getEventNote(), detailBean.getRevisionUrl(),
                            detailBean.getStuId(), mStuHandWritingAnswer);
                } else {
                    mViewStuDetailViewModel.recoveryNote(detailBean.getStuId(), detailBean.getRevisionUrl(),
                            mStuHandWritingAnswer);
                }
                break;
            default:
                break;
        }
        // The teacher's earlier correction is loaded into the editable layer only when its URL is
        // present.
        if (!TextUtils.isEmpty(detailBean.getTeaRevisionUrl())) {
            mViewStuDetailViewModel.recoveryNote(detailBean.getStuId(), detailBean.getTeaRevisionUrl(),
                    mTeaHandWritingCorrection);
        }
    }

    /**
     * Callbacks through which the view model reports detail loads, stroke loads, saves, paging and
     * public-switch failures.
     */
    ViewStuDetailViewModel.OnDetailInfoListener mOnDetailInfoListener = new ViewStuDetailViewModel.OnDetailInfoListener() {
        @Override
        public void detailSuccess(ClassRecordDetailBean.Data detailBean) {
            // Each new detail first resets scores, answers and both stroke layers, so nothing from
            // the previous record stays visible.
            initClear();
            if (detailBean != null) {
                setContent(detailBean.getBackgroundImgUrl(), detailBean);
            }
        }

        @Override
        public void detailFail() {
            initClear();
            mIvBackground.setImageResource(R.drawable.image_load_failed);
            // Tapping the failure image requests the same detail again from the view model.
            mIvBackground.setOnClickListener(v -> {
                HLog.d(TAG, "点击重新加载互动详情 ");
                mViewStuDetailViewModel.getStuDetail();
            });
        }

        @Override
        public void loadStrokeSuccess(String strokeContent, HandWritingView handWritingView) {
            // The teacher layer is null only when the activity opened with no records.
            if (mTeaHandWritingCorrection != null) {
                restoreStrokes(strokeContent, handWritingView);
            }
        }

        @Override
        public void correctSuccess() {
            // Disabling save marks the correction as stored, so back and fling no longer resubmit
            // it.
            tvSave.setEnabled(false);
        }

        @Override
        public void onCurrentPage(int totalPage, int page) {
            tvPage.setText(Utils.getString(R.string.page_index, page, totalPage));
        }

        @Override
        public void onPublicFail() {
            // Flips the switch back after a failed request. The change listener runs again and
            // returns early when the state matches isPublic().
            switchPublicContent.setChecked(!switchPublicContent.isChecked());
        }
    };


    /**
     * 设置重绘笔迹
     */
    private void restoreStrokes(String mStrokeContent, HandWritingView mHandWritingView) {
        // Identical stroke content is not restored again. Otherwise the restore is posted to run
        // on a later turn of the UI thread, using the image size from setSizeByBitmap.
        if (!mHandWritingView.getStrokes().equals(mStrokeContent)) {
            mHandWritingView.post(() -> {
                RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(mHandWritingView, mStrokeContent,
                        imageWidth, imageHeight);
            });
        }
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // The listener is detached so later view model callbacks cannot touch this destroyed
        // screen; the view model is null in the empty-record case.
        if (mViewStuDetailViewModel != null)
            mViewStuDetailViewModel.setOnDetailInfoListener(null);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks on any of the buttons are dropped.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        if (v.getId() == R.id.tvSave) {
            mViewStuDetailViewModel.correct(mTeaHandWritingCorrection.getStrokes());
        } else if (v.getId() == R.id.iv_back) {
            // tvSave is null when there were no records; otherwise unsaved strokes are submitted
            // before the screen closes.
            if (tvSave != null && tvSave.isEnabled()) {
                mViewStuDetailViewModel.correct(mTeaHandWritingCorrection.getStrokes());
            }
            finish();
        } else if (v.getId() == R.id.view_response_btn) {
            // The dialog opens only when a response interface is registered and a record has been
            // shown.
            if (TeaNewClassManager.getInstance().getResponseMessageInterface() != null && detailBean != null) {
                TeaNewClassManager.getInstance().getResponseMessageInterface().showResponseMessageDialog(this, MessageType.SINGLE_TEXT,
                        detailBean.getStuId(), detailBean.getStuName());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A broadcast with the singleId from the intent is sent only when that extra was
        // non-empty.
        if (!TextUtils.isEmpty(singleId))
            ContextMessage.sendMsg("action_new_classrecord_single_info", singleId);
    }
}

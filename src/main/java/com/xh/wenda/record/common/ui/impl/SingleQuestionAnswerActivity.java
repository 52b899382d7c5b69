package com.xh.wenda.record.common.ui.impl;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.recyclerviewdivider.RecyclerViewDivider;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.handwritingtool.bean.InitialPenColor;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.new_wenda_module.R;
import com.xh.wenda.record.common.presenter.impl.SingleQuestionAnswerPresenter;
import com.xh.wenda.record.common.ui.ISingleQuestionAnswerView;
import com.xh.wenda.record.common.weiget.GestureConstraintLayout;
import com.xh.wenda.record.common.weiget.LastAndNextViewGroup;
import com.xh.wenda.record.common.weiget.SingleQuestionAnswerGroup;
import com.xh.wenda.record.stu.StudentQuestionReqManager;
import com.xh.wenda.record.tea.TeacherQuestionReqManager;
import com.xh.xhcore.common.util.XHActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-page answer screen. The presenter drives it through ISingleQuestionAnswerView. The
 * header, pass and refuse buttons, save button, tool bar and tag list are all shown or hidden from
 * presenter calls.
 */
public class SingleQuestionAnswerActivity extends BaseActivity<ISingleQuestionAnswerView, SingleQuestionAnswerPresenter>
        implements ISingleQuestionAnswerView, View.OnClickListener {
    private final static String TAG = "SingleQuestionAnswerActivity";

    /**
     * 打开单页作答页面
     *
     * @param fragment       所在Fragment
     * @param taskId         taskId
     * @param askAnswerId    askAnswerId
     * @param picId          picId
     * @param questionUserId questionUserId
     * @param targetDesktopId targetDesktopId
     * @param classModel      classModel
     * @param classType       classType
     */
    public static void startSingleActivity(Fragment fragment, String taskId, String askAnswerId, String picId, int questionUserId,
                                           String targetDesktopId, int classModel, int classType) {
        // This overload adds targetDesktopId and classModel on top of the shared extras. The other
        // overload leaves them out, so the presenter must handle their absence.
        Intent intent = initIntent(taskId, askAnswerId, picId, questionUserId, classType);
        intent.putExtra("targetDesktopId", targetDesktopId);
        intent.putExtra("classModel", classModel);
        XHActivityUtil.startActivity(fragment, SingleQuestionAnswerActivity.class, intent);
    }

    /**
     * 打开单页作答页面
     *
     * @param fragment       所在Fragment
     * @param taskId         taskId
     * @param askAnswerId    askAnswerId
     * @param picId          picId
     * @param questionUserId questionUserId
     * @param classType       classType
     */
    public static void startSingleActivity(Fragment fragment, String taskId, String askAnswerId, String picId, int questionUserId, int classType) {
        XHActivityUtil.startActivity(fragment, SingleQuestionAnswerActivity.class, initIntent(taskId, askAnswerId, picId, questionUserId, classType));
    }

    /**
     * 构建启动单页作答的Intent
     *
     * @param taskId         taskId
     * @param askAnswerId    askAnswerId
     * @param picId          picId
     * @param questionUserId questionUserId
     * @param classType       classType
     * @return Intent
     */
    private static Intent initIntent(String taskId, String askAnswerId, String picId, int questionUserId, int classType) {
        // Extra keys must match what presenter.initIntent reads. Renaming a key here without
        // changing it there silently drops the value.
        HLog.d(TAG, "startSingleActivity: 进入单页 taskId=" + taskId);
        Intent intent = new Intent();
        intent.putExtra("taskId", taskId);
        intent.putExtra("askAnswerId", askAnswerId);
        intent.putExtra("picId", picId);
        intent.putExtra("questionUserId", questionUserId);
        intent.putExtra("classType", classType);
        return intent;
    }

    private ImageView mBtnBack;
    private TextView mTvHeadLeftInfo;
    private ConstraintLayout mClHeadCenter;
    private TextView mTvHeadCenterInfo;
    private ImageView mBtnChangeAnswer;
    private View mHeadSeparateLine;
    private SingleQuestionAnswerGroup mImageHandwritingPagerGroup;
    private HandWritingToolView mHandWritingToolsView;
    private CommonShapeButton mCsbSave;
    private TextView mIvUnPass;
    private TextView mIvPass;
    private LastAndNextViewGroup mLastAndNextViewGroup;
    private GestureConstraintLayout mGestureConstraintLayout;
    private RecyclerView mRecyclerViewTag;
    private QuestionAnswerTagAdapter mQuestionAnswerTagAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_single_question_answer;
    }

    @Override
    public void initView() {
        // Intent extras must reach the presenter before querySingleQuestionAnswer(0) below,
        // because the query depends on them.
        presenter.initIntent(getIntent());
        mGestureConstraintLayout = findViewById(R.id.gesture_constraint_layout_single_question_answer);
        mImageHandwritingPagerGroup = findViewById(R.id.ihpg_content_single_question_answer);
        mBtnBack = findViewById(R.id.btn_back_single_question_answer);
        mTvHeadLeftInfo = findViewById(R.id.tv_info_single_question_answer);
        mClHeadCenter = findViewById(R.id.cl_answer_name_single_question_answer);
        mTvHeadCenterInfo = findViewById(R.id.tv_answer_name_single_question_answer);
        mBtnChangeAnswer = findViewById(R.id.iv_answer_name_single_question_answer);
        mHeadSeparateLine = findViewById(R.id.separate_single_question_answer);
        mHandWritingToolsView = findViewById(R.id.hand_tool_view_single_question_answer);
        mCsbSave = findViewById(R.id.csb_save_single_question_answer);
        mIvUnPass = findViewById(R.id.iv_un_pass_single_question_answer_teacher);
        mIvPass = findViewById(R.id.iv_pass_single_question_answer_teacher);
        mLastAndNextViewGroup = findViewById(R.id.last_and_next_view_group);
        mRecyclerViewTag = findViewById(R.id.recycler_view_single_question_answer_tag);
        //返回按钮
        mBtnBack.setOnClickListener(v -> finish());
        //底部上下页监听
        mLastAndNextViewGroup.registerClickObserver(presenter);

        mClHeadCenter.setOnClickListener(this);
        mIvUnPass.setOnClickListener(this);
        mIvPass.setOnClickListener(this);
        mCsbSave.setOnClickListener(this);

        mIvUnPass.setBackgroundDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_single_question_answer_un_pass));
        mIvPass.setBackgroundDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.shape_single_question_answer_pass));


        mIvPass.setOnClickListener(this);


        // Loads the first entry (index 0) once all views and listeners exist. The callbacks may
        // then update any of them.
        presenter.querySingleQuestionAnswer(0);

        mGestureConstraintLayout.setGestureListener(new GestureConstraintLayout.ISimpleGestureListener() {
            /**
             * @param e1        按下事件
             * @param e2        当前移动事件
             * @param velocityX x轴的速度
             * @param velocityY y轴的速度
             * @return 是否为手指操作
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only finger flings switch students. Stylus or other tool types return false, so
                // drawing strokes never trigger a page change.
                if (e1.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER
                        || e2.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) {
                    return false;
                }
                //y轴移动较小且x轴移动足够大时视为横向滑动，根据velocityX确定切换方向
                float yMovedInstance = Math.abs(e2.getY() - e1.getY());
                float xMovedInstance = Math.abs(e2.getX() - e1.getX());
                //图片是否处于边界
                // gesture-views has no isToBound(): the image is at a bound when its x is at an edge of the area it can move in.
                com.alexvasilkov.gestures.GestureController controller = mImageHandwritingPagerGroup.getGestureFrameLayout().getController();
                android.graphics.RectF movementArea = new android.graphics.RectF();
                controller.getStateController().getMovementArea(controller.getState(), movementArea);
                boolean isToBound = controller.getState().getX() <= movementArea.left + com.alexvasilkov.gestures.State.EPSILON || controller.getState().getX() >= movementArea.right - com.alexvasilkov.gestures.State.EPSILON;
                // The swipe must be mostly horizontal, with x travel above 2 times
                // MIN_MOVE_INSTANCE and y travel under 1.5 times. The image must also sit at its
                // bound, so panning a zoomed image is not taken as a switch.
                if (yMovedInstance < GestureConstraintLayout.MIN_MOVE_INSTANCE * 1.5F
                        && xMovedInstance > GestureConstraintLayout.MIN_MOVE_INSTANCE * 2.0F
                        && (isToBound)) {
                    // velocityX <= 0 (finger moving left) passes true and any rightward fling
                    // passes false. Finger flings that fail the checks still return true and are
                    // consumed.
                    presenter.onChangeStudentQuestionClick(velocityX <= 0);
                }
                return true;

            }
        });

        // Starts with no data. Rows only appear after setQuestionAnswerTag fills the tags array.
        mQuestionAnswerTagAdapter = new QuestionAnswerTagAdapter(null);
        mRecyclerViewTag.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewTag.addItemDecoration(
                new RecyclerViewDivider.Builder(SingleQuestionAnswerActivity.this)
                        .setOrientation(1)
                        .setStyle(3)
                        .setColorRes(R.color.color_14000000)
                        .setSize(1.0F)
                        .setMarginLeft(Utils.getDimension(R.dimen.dp_8))
                        .setMarginRight(Utils.getDimension(R.dimen.dp_8))
                        .build());
        mRecyclerViewTag.setAdapter(mQuestionAnswerTagAdapter);
    }

    @Override
    public SingleQuestionAnswerPresenter initPresenter() {
        return new SingleQuestionAnswerPresenter();
    }

    @Override
    public void updateNewQuestionAnswerAnswerStroke(String questionStrokePath, String answerStrokePath) {
        if (mImageHandwritingPagerGroup != null) {
            mImageHandwritingPagerGroup.restoreQuestionAndAnswerStrokes(questionStrokePath, answerStrokePath);
        }
    }

    @Override
    public void setChangeAnswerButtonSelected(boolean canReplaceStudentAnswer) {
        mBtnChangeAnswer.setSelected(canReplaceStudentAnswer);
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        // Drops the request-manager observers this screen registered. This stops responses that
        // arrive after destroy from reaching a dead view. The gesture listener is cleared for the
        // same reason.
        StudentQuestionReqManager.getInstance().clearSingleQueryObserver();
        StudentQuestionReqManager.getInstance().clearSingleUpdateObserver();
        TeacherQuestionReqManager.getInstance().clearSingleQueryObserver();
        TeacherQuestionReqManager.getInstance().clearJudgeQueryObserver();
        mGestureConstraintLayout.clearGestureListener();
    }

    @Override
    public void onMsgEvent(String key, Object data) {
        super.onMsgEvent(key, data);
        presenter.onMsgEvent(key, data);
    }

    @Override
    protected void netWorkChange(boolean netWorkChangeState, int netWorkState) {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cl_answer_name_single_question_answer) {
            //切换其他同学回答
            setChangeAnswerButtonSelected(true);
            presenter.showChoiceOtherAnswerDialog(v);
        } else if (viewId == R.id.iv_un_pass_single_question_answer_teacher) {
            //不通过
            presenter.refuseStudentAnswer();
        } else if (viewId == R.id.iv_pass_single_question_answer_teacher) {
            //通过
            presenter.passStudentAnswer(0, mImageHandwritingPagerGroup.getBitmap(), mImageHandwritingPagerGroup.getSecondHandWritingStrokes());
        } else if (viewId == R.id.csb_save_single_question_answer) {
            // Saving is refused when the question strokes are unchanged, so no request is sent
            // without new content.
            if(mImageHandwritingPagerGroup.firstHandwritingStrokesIsNoChange()){
                ToastUtils.showShort("请输入新内容");
            }else {
                presenter.updateUnSendQuestion(mImageHandwritingPagerGroup.getFlImageContent(),mImageHandwritingPagerGroup.getFirstHandWritingStrokes());
            }
        }
    }

    @Override
    public void startPassStudentAnswer(int tag) {
        presenter.passStudentAnswer(tag, mImageHandwritingPagerGroup.getBitmap(), mImageHandwritingPagerGroup.getSecondHandWritingStrokes());
    }

    @Override
    public void setPassSuccessUI() {
        //通过后的UI
        mHandWritingToolsView.setVisibility(View.GONE);
        mImageHandwritingPagerGroup.setCanDraw(false);
        setPassAndRefuseButtonVisibility(false);

    }

    @Override
    public void setHeadLeftTextView(boolean isVisibility, String headLeftMsg) {
        mTvHeadLeftInfo.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mTvHeadLeftInfo.setText(headLeftMsg);
    }

    @Override
    public void setHeadCenterInfo(boolean textViewIsVisibility, String headLeftMsg, boolean ivChangeIsVisibility,
                                  boolean underLineIsVisibility) {
        // The header centre is clickable only when the switch icon shows. Without the icon,
        // tapping it cannot open the other-answer dialog.
        mClHeadCenter.setClickable(ivChangeIsVisibility);
        mTvHeadCenterInfo.setVisibility(textViewIsVisibility ? View.VISIBLE : View.GONE);
        mTvHeadCenterInfo.setText(headLeftMsg);
        mBtnChangeAnswer.setVisibility(ivChangeIsVisibility ? View.VISIBLE : View.GONE);
        mHeadSeparateLine.setVisibility(underLineIsVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHeadCenterInfo(String headLeftMsg) {
        mTvHeadCenterInfo.setText(headLeftMsg);

    }

    @Override
    public void setPassAndRefuseButtonVisibility(boolean isVisibility) {
        mIvPass.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mIvUnPass.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSaveButtonVisibility(boolean isVisibility) {
        mCsbSave.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLastAndNextGroupView(int position, int pageCount, String questionTitle) {
        mLastAndNextViewGroup.setVisibility(View.VISIBLE);
        mLastAndNextViewGroup.setContent(position, pageCount, questionTitle);
    }

    @Override
    public void setStudentQuestion(String questionPicUrl, String questionStrokePath, boolean isCanDraw) {
        // The question image and strokes are set before drawing is enabled. The tool bar binds to
        // the question layer only when it is editable.
        mImageHandwritingPagerGroup.setQuestionImageContent(questionPicUrl, questionStrokePath);
        mImageHandwritingPagerGroup.setFirstHandWritingViewCanDraw(isCanDraw);
        if (isCanDraw) {
            //可作答时工具栏绑定问题笔迹
            mHandWritingToolsView.setHandWritingView(mImageHandwritingPagerGroup.getFirstHandWritingView());
        }
    }

    @Override
    public void setSingleAnswer(String answerStrokePath, boolean isCanDraw) {
        //设置作答
        mImageHandwritingPagerGroup.restoreAnswerStrokes(answerStrokePath);
        mImageHandwritingPagerGroup.setSecondHandWritingViewCanDraw(isCanDraw);
        // The answer layer takes the tool bar when editable. Whichever of setStudentQuestion or
        // setSingleAnswer runs last with isCanDraw true owns the tool bar.
        if (isCanDraw) {
            //可作答时工具栏绑定答案笔迹
            mHandWritingToolsView.setHandWritingView(mImageHandwritingPagerGroup.getSecondHandWritingView());
        }
    }

    @Override
    public void setQuestionAnswerTag(int position, int tag) {
        mQuestionAnswerTagAdapter.updateTag(position, tag);
    }

    @Override
    public void setHandToolViewVisibility(boolean isTeacher, boolean isVisibility) {
        //老师有白色
        mHandWritingToolsView.setWhiteColorIsShow(isTeacher);
        mHandWritingToolsView.setWhiteColorIsShow(isTeacher);
        mHandWritingToolsView.setWhiteColorIsShow(isTeacher);
        // Teachers start with a red pen. The student default colour is left to
        // HandWritingToolView.
        if (isTeacher) {
            //老师的话
            mHandWritingToolsView.setDefaultPenColor(InitialPenColor.RED);
        }
        mHandWritingToolsView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows one icon per tag slot whose value is 1. The list data holds only slot indexes, and
     * convert reads the slot from the tags array.
     */
    private class QuestionAnswerTagAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
        /**
         * Three fixed slots: 0 thanks, 1 good answer, 2 good question. A position outside 0..2 in
         * updateTag throws ArrayIndexOutOfBoundsException.
         */
        private int[] tags = new int[3];

        public QuestionAnswerTagAdapter(List<Integer> data) {
            super(R.layout.layout_item_question_answer_tag_list, data);
        }

        public void updateTag(int position, int tag) {
            // Only a value of 1 shows a slot. Any other value hides it. Every call rebuilds the
            // whole list, so repeated calls are idempotent.
            tags[position] = tag;
            List<Integer> indexList = new ArrayList<>();
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == 1) {
                    indexList.add(i);
                }
            }
            setNewData(indexList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Integer item) {
            // Maps the row position back to the n-th slot set to 1. With tags {1,0,1}, row 0 gets
            // slot 0 (ic_thank) and row 1 gets slot 2 (ic_good_question).
            int position = helper.getAdapterPosition();
            // The default covers slot 0, since only slots 1 and 2 are checked below.
            int getTag=R.drawable.ic_thank;
            int indexFlag = 0;
            for (int i = 0; i < tags.length; i++) {
                if (tags[i] == 1) {
                    if (indexFlag == position) {
                        if (i == 1) {
                            getTag=R.drawable.ic_good_answer;
                        }else if(i==2){
                            getTag=R.drawable.ic_good_question;
                        }
                    }
                    indexFlag++;
                }
            }
            helper.setImageResource(R.id.iv_question_answer_tag_item,getTag);
        }
    }
}

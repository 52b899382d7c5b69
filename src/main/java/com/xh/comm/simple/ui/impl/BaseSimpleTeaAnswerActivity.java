/*
 * Base screen where a teacher writes a detailed answer to a short-answer question on a handwriting
 * and text board. initView lets the presenter read the intent first, then finds the views, ties
 * the tool bar to the board's handwriting view and asks the presenter to set up the answer bean.
 * The presenter later calls back into restoreContent, initTeacherRole, addFloatingPicView and
 * setTeacherAnswerSuccess. Saving stores the answer locally through the subclass and then has the
 * presenter post it. Item clicks slide the header in or out, guarded so only one animation runs at
 * a time.
 */
package com.xh.comm.simple.ui.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.comm.simple.presenter.impl.SimpleTeaAnswerPresenter;
import com.xh.comm.simple.ui.ISimpleTeaAnswerView;
import com.xh.simple.tea.weiget.ChoiceWriteTypeViewGroup;
import com.xh.simple.comm.weiget.EditAnswerViewGroup;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

/**
 * @description：老师在简答题中进行详细解答的界面
 */
public abstract class BaseSimpleTeaAnswerActivity extends BaseActivity<ISimpleTeaAnswerView, SimpleTeaAnswerPresenter>
        implements ISimpleTeaAnswerView, View.OnClickListener, EditAnswerViewGroup.OnItemClickListener {

    private static final String TAG = "SimpleTopicEditAnswerDialogFragment";

    private ImageView mBtnBack;
    private RelativeLayout mRlHeadContent;
    protected TextView mBtnSave;
    protected EditAnswerViewGroup mContentView;
    protected HandWritingToolsView mHandwritingToolView;
    protected ChoiceWriteTypeViewGroup mWriteTypeViewGroup;

    public String cropImagePath;                             //裁剪截图的图片路径
    private boolean headIsShowing = true;                  //head当前是否显示
    private boolean headAnimating;                         //是否在执行动画
    /**
     * Set only through initTeacherRole.
     */
    private boolean mIsTeacher;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_simple_topic_tea_answer;
    }

    @Override
    public void initView() {
        presenter.initIntent(getIntent());
        findViews();
        setImageViewDrawable();

        mBtnBack.setOnClickListener(this);
    }

    @Override
    public SimpleTeaAnswerPresenter initPresenter() {
        return new SimpleTeaAnswerPresenter();
    }


    private void findViews() {
        mBtnBack = (ImageView) findViewById(R.id.btn_back_simple_topic_edit_answer);
        mRlHeadContent = (RelativeLayout) findViewById(R.id.rl_head_simple_topic_edit_answer);
        mWriteTypeViewGroup = (ChoiceWriteTypeViewGroup) findViewById(R.id.choice_write_type_view_group_teacher);
        mHandwritingToolView = (HandWritingToolsView) findViewById(R.id.handwriting_tools_simple_topic_edit_answer);
        mBtnSave = (TextView) findViewById(R.id.btn_save_simple_topic_edit_answer);
        mContentView = (EditAnswerViewGroup) findViewById(R.id.content_simple_topic_edit_answer);
        // The tool bar drives the board's own handwriting view, so it can only be attached after
        // mContentView is found.
        mHandwritingToolView.setHandWritingView(mContentView.getHandWritingView());

        // Subclass hook runs before the presenter builds the answer bean, with every view already
        // found.
        setTeacherOrStudentUI();

        presenter.initTeacherAnswerBean();
    }

    protected void setTeacherOrStudentUI() {

    }

    private void setImageViewDrawable() {
        mBtnBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        mBtnSave.setBackgroundDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_selector));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.btn_back_simple_topic_edit_answer) {
            onBackPressed();
        } else if (id == R.id.btn_save_simple_topic_edit_answer) {   //保存老师的答案,发送给服务器
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            // The local save runs before the post so the presenter sends the answer just stored;
            // with no network neither happens.
            saveLocalTeacherAnswer();
            presenter.postLocalTeacherAnswer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter after the base class has seen it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideSoftKeyboard();
    }

    public void hideSoftKeyboard2() {
        XHKeyBoardUtil.closeKeybord(mContentView.getEditText(), Utils.getContext());
    }

    protected abstract void saveLocalTeacherAnswer();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HLog.d(TAG, "onDestroy");
        // Removes the crop screenshot file when the screen goes away; cropImagePath is public so
        // other code can set it.
        XHFileUtil.deleteFile(cropImagePath);
        if (null != mRlHeadContent) {
            mRlHeadContent.clearAnimation();
        }
    }

    @Override
    protected void netWorkChange(boolean currentNetWorkConnect, int networkType) {
    }

    @Override
    public void initTeacherRole(boolean isTeacher) {
        mIsTeacher = isTeacher;
    }

    @Override
    public void restoreContent(int oldWidth, int oldHeight, String handWritingImagePath, int[] handWritingRect, String inputStr, int[] inputRect, String injectStr) {
        float adaptationRatio = TextViewAdaptationUtil.getAdaptationRadio();

        // The board is laid out at 1024 x 768 scaled by the adaptation ratio, and saved
        // coordinates are scaled from the old board width to this one. Example: ratio 1.5 and
        // oldWidth 1024 give zoomRatio 1.5, so a rect [10, 20, 100, 50] restores at x 15, y 30,
        // size 150 x 75.
        float imageWidth = adaptationRatio * 1024;
        float zoomRatio = imageWidth / oldWidth;                 //原画板宽度到当前画板宽度的缩放比例

        ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
        layoutParams.width = (int) (1024 * adaptationRatio);
        layoutParams.height = (int) (768 * adaptationRatio);
        mContentView.setLayoutParams(layoutParams);

        // Strokes and typed text are restored before the handwriting image is placed.
        mContentView.setTeacherStrokes(injectStr);
        mContentView.setTeacherInput(inputStr);

        // handWritingRect holds x, y, width and height in that order, in old board pixels.
        int dstW = (int) (handWritingRect[2] * zoomRatio);
        int dstH = (int) (handWritingRect[3] * zoomRatio);
        int startX = (int) (handWritingRect[0] * zoomRatio);
        int startY = (int) (handWritingRect[1] * zoomRatio);
        mContentView.setRestoreImage(handWritingImagePath, dstW, dstH, startX, startY);
    }

    @Override
    public void setTeacherAnswerSuccess() {
        finish();
    }

    @Override
    public void addFloatingPicView(String url) {
        // Only acts once mContentView has been found.
        if (null != mContentView) {
            showProgress();
            mContentView.addFloatingPicView(url);
        }
    }

    @Override
    public void onItemClick(boolean isExpand) {
        // Clicks during a running animation are ignored, so the shown flag cannot drift out of
        // step with the header.
        if (headAnimating) return;
        ObjectAnimator animator;
        if (headIsShowing) {
            // Each click toggles between translationY 0 and -60 according to headIsShowing; for
            // example, a shown header slides up 60 px over 300 ms and then counts as hidden.
            animator = ObjectAnimator.ofFloat(mRlHeadContent, "translationY", 0f, -60f);
        } else {
            animator = ObjectAnimator.ofFloat(mRlHeadContent, "translationY", -60f, 0f);
        }
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Flags flip only when the animation ends, so the next click animates from the
                // position just reached.
                headIsShowing = !headIsShowing;
                headAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                headAnimating = true;
            }
        });
        animator.start();
    }
}

/*
 * Base screen where a teacher edits an answer: it wires up the header, save button, handwriting
 * tools and answer editor, and passes the intent and activity results to SimpleTeaAnswerPresenter.
 * Subclasses supply the submit step and may adjust the teacher or student layout through a hook.
 * Restored content is scaled to a 1024-unit adapted width. Item clicks reported by the answer
 * editor slide the header out or back in, with a guard against overlapping animations.
 */
package com.xh.simple.comm.ui.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.simple.comm.presenter.impl.SimpleTeaAnswerPresenter;
import com.xh.simple.comm.ui.ISimpleTeaAnswerView;
import com.xh.simple.comm.weiget.EditAnswerViewGroup;
import com.xh.simple.tea.weiget.ChoiceWriteTypeViewGroup;
import com.xh.simple_module.R;
import com.xh.xhcore.common.adaptation.TextViewAdaptationUtil;
import com.xh.xhcore.common.third.SystemBarTintManager;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

/**
 * 老师端基础答案Activity
 */
public abstract class BaseSimpleTeaAnswerActivity extends BaseActivity<ISimpleTeaAnswerView, SimpleTeaAnswerPresenter> implements ISimpleTeaAnswerView, View.OnClickListener, EditAnswerViewGroup.OnItemClickListener {
    protected static final String TAG = "BaseSimpleTeaAnswerActivity";
    private ImageView mBtnBack;
    private RelativeLayout mRlHeadContent;

    protected TextView mBtnSave;
    protected EditAnswerViewGroup mContentView;

    protected HandWritingToolView mHandwritingToolView;

    //编写方式选择
    protected ChoiceWriteTypeViewGroup mWriteTypeViewGroup;

    /**
     * Header starts shown; this flips only when a slide animation ends.
     */
    private boolean headIsShowing = true;
    /**
     * Header height in pixels, 0 until onItemClick first measures it.
     */
    private int mHeadHeight = 0;
    /**
     * True while a header slide runs, so further item clicks are ignored.
     */
    private boolean headAnimating;

    /**
     * Path of a temporary cropped image, assigned outside this class and deleted in onDestroy.
     */
    public String cropImagePath;

    /**
     * Sets the status bar to white as a side effect, then returns false to decline the
     * full-screen-with-status-bar mode.
     */
    @Override
    protected boolean isFullScreenWithStatusBar() {
        mStatusBarHelper.setStatusBarColor(R.color.color_FFFFFF);
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_simple_topic_tea_answer;
    }

    @Override
    public void initView() {
        // The intent reaches the presenter before findViews, which ends by calling
        // presenter.initTeacherAnswerBean.
        presenter.initIntent(getIntent());
        setStatusBarColor();
        findViews();
        setImageViewDrawable();
        mBtnBack.setOnClickListener(this);
        //软键盘弹起时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public SimpleTeaAnswerPresenter initPresenter() {
        return new SimpleTeaAnswerPresenter();
    }

    @Override
    protected void netWorkChange(boolean isNetAvailable, int netChange) {

    }


    private void findViews() {
        mBtnBack = findViewById(R.id.btn_back_simple_topic_edit_answer);
        mRlHeadContent = findViewById(R.id.rl_head_simple_topic_edit_answer);
        mWriteTypeViewGroup = findViewById(R.id.choice_write_type_view_group_teacher);
        mHandwritingToolView = findViewById(R.id.handwriting_tools_simple_topic_edit_answer);
        mBtnSave = findViewById(R.id.btn_save_simple_topic_edit_answer);
        mContentView = findViewById(R.id.content_simple_topic_edit_answer);
        // Links the handwriting toolbar to the editor's drawing surface, so both views must
        // already be found.
        mHandwritingToolView.setHandWritingView(mContentView.getHandWritingView());
        // The subclass layout hook runs after all views exist and before the presenter builds the
        // teacher answer bean.
        setTeacherOrStudentUI();
        presenter.initTeacherAnswerBean();
    }

    /**
     * 设置老师/学生端UI
     */
    protected void setTeacherOrStudentUI() {

    }


    /**
     * 设置状态栏
     */
    public void setStatusBarColor() {
        // Lollipop and later color the bar directly, KitKat uses a tint view, and older releases
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Utils.getColor(R.color.color_FFFFFF));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_FFFFFF);
        }

    }

    /**
     * 设置图片资源
     */
    private void setImageViewDrawable() {
        mBtnBack.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        mBtnSave.setBackgroundDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_shape_button_selector));
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any button is handled.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_back_simple_topic_edit_answer) {
            //返回
            onBackPressed();
        } else if (id == R.id.btn_save_simple_topic_edit_answer) {
            //提交老师答案
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                // The network check returned true, so the save stops here without submitting
                // anything.
                return;
            }
            // A save from the button passes true as isMustAnswer.
            saveAndSubmitTeacherAnswer(true);
        }

    }

    /**
     * 保存（提交）老师答案
     *
     * @param isMustAnswer
     */
    protected abstract void saveAndSubmitTeacherAnswer(boolean isMustAnswer);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The base class handles the result first, then the presenter receives it unchanged.
        presenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The soft keyboard is closed on both resume and pause.
        hideSoftKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //收起软键盘
        hideSoftKeyboard();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard2() {
        XHKeyBoardUtil.closeKeybord(mContentView.getEditText(), Utils.getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HLog.d(TAG, "onDestroy");
        // Removes the temporary crop file when the screen is destroyed.
        XHFileUtil.deleteFile(cropImagePath);
        // The header is null if the activity is destroyed before findViews ran.
        if (mRlHeadContent != null) {
            mRlHeadContent.clearAnimation();
        }
    }

    @Override
    public void restoreContent(int imageMaxWidth, int imageMaxHeight, String resPathOrUrl, int[] position, String writeContent, int[] writeSize, String strokesURL) {
        //中部整个View显示的标准宽度
        float viewWidth = TextViewAdaptationUtil.getAdaptationRadio() * 1024;
        //按画板宽度缩放图片位置和大小
        float scale = viewWidth / imageMaxWidth;
        // Only the width is forced to the adapted board width; the height keeps its layout value.
        ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
        layoutParams.width = (int) viewWidth;
        mContentView.setLayoutParams(layoutParams);
        HLog.d(TAG, "restoreContent: layoutParams.width=" + layoutParams.width + " layoutParams.height=" + layoutParams.height);
        // Strokes and typed text are restored before the image.
        mContentView.setTeacherStrokes(strokesURL);
        mContentView.setTeacherInput(writeContent);
        // Indices 2 and 3 of position are passed first, then 0 and 1, each multiplied by scale;
        // for example, ratio 1.0 gives viewWidth 1024, imageMaxWidth 2048 gives scale 0.5, and
        // position {100, 200, 400, 300} becomes 200, 150, 50, 100.
        mContentView.setRestoreImage(resPathOrUrl, (int) (position[2] * scale), (int) (position[3] * scale), (int) (position[0] * scale), (int) (position[1] * scale));
    }

    @Override
    public void setTeacherAnswerSuccess() {
        // A successful save closes the screen.
        BaseSimpleTeaAnswerActivity.this.finish();
    }

    @Override
    public void addFloatingPicView(String cropImagePath) {
        // A progress dialog covers the insert; the parameter shadows the cropImagePath field,
        // which stays unchanged here.
        CommonDialogHelper.getInstance().showProgress(false);
        if (mContentView != null) {
            mContentView.addFloatingPicView(cropImagePath);
        }
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void onItemClick(boolean isHide) {
        // Clicks during a running slide return early; the slide direction comes from
        // headIsShowing.
        if (headAnimating) {
            return;
        }
        // Height is read lazily, because getHeight is 0 before layout; a 0 result is read again on
        // the next click.
        if (mHeadHeight == 0) {
            mHeadHeight = mRlHeadContent.getHeight();
        }
        ObjectAnimator objectAnimator;
        // For example, with a 120 px header, a shown header slides from 0 to -120 over 300 ms, and
        // the next click slides it from -120 back to 0.
        if (headIsShowing) {
            objectAnimator = ObjectAnimator.ofFloat(mRlHeadContent, "translationY", new float[]{0F, -mHeadHeight});
        } else {
            objectAnimator = ObjectAnimator.ofFloat(mRlHeadContent, "translationY", new float[]{-mHeadHeight, 0F});
        }
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // The state flips only at the end, so headIsShowing matches where the header comes
                // to rest.
                headIsShowing = !headIsShowing;
                headAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Set at start so clicks during the animation return early.
                headAnimating = true;
            }
        });
        objectAnimator.start();
    }
}

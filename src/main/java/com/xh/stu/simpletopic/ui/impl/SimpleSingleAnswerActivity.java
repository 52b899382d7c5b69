/*
 * Runs the answer screen for one question of a simple task. It hosts one answer fragment
 * (keyboard, handwriting or student image) that the presenter picks, plus a header of action
 * buttons and an optional material panel. initView wires the views, hands the launching intent to
 * the presenter and registers a force-hand-in receiver. The presenter then drives the screen
 * through the view-interface setters and setSingleFragment. Most actions go to whichever fragment
 * is current through instanceof chains, and the fragments report back through observer methods
 * such as submitAnswerScreenShot and prepareMyTempAnswerSuccess, which forward to the presenter.
 * The shared state is the current fragment, the lazily built material view and the one-shot
 * isLoaded flag.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.simple.tea.weiget.ChoiceWriteTypeViewGroup;
import com.xh.comm.weiget.CommonShapeButton;
import com.xh.comm.weiget.HandWritingToolsView;
import com.xh.common.base.BaseActivity;
import com.xh.common.bean.ChannelForceHandInBean;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.CommonNewInstanceDialogHelper;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.dialog.SingleBtnDialogHelper;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.SoftKeyBoardListener;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.CheckStateImageView;
import com.xh.common.widget.DianZanAnimViewPopup;
import com.xh.common.widget.MaterialTaskView;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.blank.ui.impl.StudentImageFragment;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.stu.simpletopic.presenter.impl.SimpleSingleAnswerPresenter;
import com.xh.stu.simpletopic.ui.ISimpleSingleAnswerView;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.xhcore.common.third.SystemBarTintManager;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * 简单任务单题作答界面
 * <p>
 * 界面操作逻辑
 */
public class SimpleSingleAnswerActivity extends BaseActivity<ISimpleSingleAnswerView, SimpleSingleAnswerPresenter>
        implements ISimpleSingleAnswerView, View.OnClickListener, ISimpleFragmentInteractionObserver,
        ChoiceWriteTypeViewGroup.IChangeWriteTypeObserver {
    /**
     * Log tag used by saveLocalTempAnswer.
     */
    private static final String TAG = "SimpleTotalAnswerActivity";
    //header
    private ImageView mBtnClose;
    /**
     * Its checked state mirrors whether the material panel is open; the panel's open-state
     * callback keeps it in sync, and onClick reads it to pick the opposite state.
     */
    private CheckStateImageView mBtnWatchMaterial;
    private CommonShapeButton mCsbTeaAnswer;
    private CommonShapeButton mCsbMark;
    private CommonShapeButton mCsbInvite;
    private CommonShapeButton mCsbViewLike;
    private CommonShapeButton mCsbAdjust;
    //answer
    private HandWritingToolsView mHandWritingToolsView;
    private CommonShapeButton mCsbSubmit;
    private CommonShapeButton mCsbSaveAnswer;
    private ChoiceWriteTypeViewGroup mWriteTypeGroup;
    //answer write
    private View mSimpleTopicCrop;
    private ImageView mBtnCropCancel;
    private ImageView mBtnCropConfirm;
    private ImageView mBtnLastAnswer;
    private ImageView mBtnNextAnswer;
    /**
     * Header bar that changeCropStateUI swaps with the crop bar; its height is also subtracted
     * from the screen height to size images in setSingleFragment.
     */
    private View mAnswerSheetHead;
    //材料作答
    private MaterialTaskView mMaterialTaskView;
    private FrameLayout mFlHeadFrame;
    private FrameLayout mFlAnswerContent;
    /**
     * Current answer fragment, set by setSingleFragment. Its runtime type picks the branch in
     * every dispatch method, and a type outside the three handled ones makes those dispatches do
     * nothing.
     */
    private Fragment mSimpleTopicFragment;
    /**
     * Makes the auto-open after the first material image load happen at most once.
     */
    private boolean isLoaded = false;
    //提交确认弹框
    private CustomDialog mSubmitAnswerDialog;
    private ForceHandInReceiver mForceHandInReceiver;
    /**
     * Built on the first like animation and reused after that; onPause hides it.
     */
    private DianZanAnimViewPopup mDianZanAnimViewPopup;


    @Override
    public int getLayoutResId() {
        return R.layout.activity_simple_topic_answer_sheet;
    }

    /**
     * Views are looked up first because every later step touches them; setSimpleFragmentData runs
     * last, after the listeners, receiver and keyboard hooks are in place.
     */
    @Override
    public void initView() {
        initFindViewById();
        initListener();
        initClickDrawable();
        presenter.getIntentData(getIntent());
        //显示红笔颜色
        mHandWritingToolsView.setRedPenColorVisibility(true);
        //注册广播
        registerReceiver();
        //设置状态栏
        setStatusBarColor();
        // The listener is attached to the top activity from ContextMessage, not to this instance.
        // When the soft keyboard shows, the material view is limited to the keyboard height; when
        // it hides, the limit is reset to 0. Any exception is printed and swallowed so a layout
        // problem cannot crash the screen.
        SoftKeyBoardListener.setListener(ContextMessage.getTopActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keyBoardHeight) {
                try {
                    if (null != mMaterialTaskView) {
                        mMaterialTaskView.setShowKeyBoardHeight(keyBoardHeight);
                        mMaterialTaskView.setMaxHeight(keyBoardHeight);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void keyBoardHide(int oldKeyBoardHeight) {
                try {
                    if (null != mMaterialTaskView) {
                        mMaterialTaskView.setMaxHeight(0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        presenter.setSimpleFragmentData();
    }

    /**
     * On Lollipop and later the window paints the status bar colour itself, which needs the
     * translucent flag cleared and the system-bar background flag set. On KitKat a tint manager
     * colours it instead, and older versions are left unchanged.
     */
    public void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Utils.getColor(R.color.color_EBECEB));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            //给状态栏添加颜色
            tintManager.setStatusBarTintResource(R.color.color_EBECEB);
        }
    }


    /**
     * The crop bar starts INVISIBLE rather than GONE, so it keeps its layout space for when
     * changeCropStateUI shows it.
     */
    private void initFindViewById() {
        mBtnClose = findViewById(R.id.btn_simple_topic_answer_head_close);
        mAnswerSheetHead = findViewById(R.id.include_simple_topic_answer_head);
        mSimpleTopicCrop = findViewById(R.id.include_simple_topic_crop);
        mBtnWatchMaterial = findViewById(R.id.btn_simple_topic_answer_head_relevance);
        mCsbTeaAnswer = findViewById(R.id.csb_simple_topic_answer_head_tea_answer);
        mCsbMark = findViewById(R.id.csb_simple_topic_answer_head_mark);
        mCsbInvite = findViewById(R.id.csb_simple_topic_answer_head_invite);
        mCsbAdjust = findViewById(R.id.csb_simple_topic_answer_adjust);
        mCsbViewLike = findViewById(R.id.iv_simple_topic_answer_sheet_head_like);
        mCsbSaveAnswer = findViewById(R.id.csb_simple_topic_save_answer);
        mWriteTypeGroup = findViewById(R.id.choice_write_type_view_group_simple);
        mHandWritingToolsView = findViewById(R.id.simple_topic_answer_sheet_head_handwriting_tools_view);
        mCsbSubmit = findViewById(R.id.csb_simple_topic_answer_sheet_head_submit);
        mBtnCropCancel = findViewById(R.id.btn_simple_topic_crop_cancel);
        mBtnCropConfirm = findViewById(R.id.btn_simple_topic_crop_confirm);
        mFlHeadFrame = findViewById(R.id.fl_simple_topic_task_head_frame);
        mFlAnswerContent = findViewById(R.id.fl_simple_topic_answer_sheet);
        mBtnLastAnswer = findViewById(R.id.btn_last_simple_topic_answer_sheet);
        mBtnNextAnswer = findViewById(R.id.btn_next_simple_topic_answer_sheet);
        mSimpleTopicCrop.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        mBtnClose.setOnClickListener(this);
        mBtnWatchMaterial.setOnClickListener(this);
        mCsbAdjust.setOnClickListener(this);
        mCsbSubmit.setOnClickListener(this);
        mBtnCropConfirm.setOnClickListener(this);
        mBtnCropCancel.setOnClickListener(this);
        mCsbTeaAnswer.setOnClickListener(this);
        mCsbMark.setOnClickListener(this);
        mCsbInvite.setOnClickListener(this);
        mCsbViewLike.setOnClickListener(this);
        mCsbSaveAnswer.setOnClickListener(this);
        mWriteTypeGroup.registerChangeWriteTypeObserver(this);
        // A screenshot only starts when the current fragment is a handwriting fragment that still
        // has room for another inserted image. The screen then switches to the crop bar and the
        // material view enters crop state; the crop confirm and cancel buttons leave it again.
        mHandWritingToolsView.registerScreenshotObserver(() -> {
            if (mSimpleTopicFragment instanceof SimpleHandwritingFragment && ((SimpleHandwritingFragment) mSimpleTopicFragment).checkInsertImageIsNotFull()) {
                changeCropStateUI(true);
                mMaterialTaskView.doCropState(presenter);
            }
        }).registerTakePhotoObserver(() -> {
            if (mSimpleTopicFragment instanceof SimpleHandwritingFragment &&
                    ((SimpleHandwritingFragment) mSimpleTopicFragment).checkInsertImageIsNotFull()) {
                presenter.takePictures();
            }
        });
        mBtnLastAnswer.setOnClickListener(this);
        mBtnNextAnswer.setOnClickListener(this);
        // Puts the write-type group into its starting mode (both flags false), the same mode
        // setWriteTypeVisibility and setNewStuAnswerData restore.
        mWriteTypeGroup.changeInputMode(false, false);
    }

    private void initClickDrawable() {
        mBtnCropCancel.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_wrong_icon));
        mBtnCropConfirm.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_right_icon));
        mBtnClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
        mBtnLastAnswer.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_left_button_icon));
        mBtnNextAnswer.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.common_right_button_icon));
    }

    @Override
    public void setLastAndNextAnswerBtnVisibility(boolean lastBtnVisibility, boolean nextBtnVisibility) {
        // GONE removes each arrow from the layout, not only from sight.
        mBtnLastAnswer.setVisibility(lastBtnVisibility ? View.VISIBLE : View.GONE);
        mBtnNextAnswer.setVisibility(nextBtnVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The popup plays only when isLive is false and isShowAnim is true. When it finishes, its
     * callback calls showLikeBtn to animate the like button back in. The count text is updated in
     * every case.
     */
    @Override
    public void confirmOrCancelLike(boolean isLive, boolean isShowAnim, int num) {
        if ((!isLive) && isShowAnim){
            if (mDianZanAnimViewPopup == null){
                mDianZanAnimViewPopup = new DianZanAnimViewPopup(this, ()->{
                    showLikeBtn();
                });
            }
            mDianZanAnimViewPopup.show();
        }
        mCsbViewLike.setText(getString(R.string.like_num, num));
    }

    @Override
    public void openAudioMaterialTask(String path, int materialType) {
        if (null != mMaterialTaskView) {
            mMaterialTaskView.openAudioMaterialTask(path, materialType);
        }
    }

    @Override
    public void changeCropStateUI(boolean isCrop) {
        // Header and crop bar are mutually exclusive: in crop state the header is hidden and the
        // crop bar shown, and the reverse otherwise.
        mAnswerSheetHead.setVisibility(isCrop ? View.INVISIBLE : View.VISIBLE);
        mSimpleTopicCrop.setVisibility(isCrop ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public SimpleSingleAnswerPresenter initPresenter() {
        return new SimpleSingleAnswerPresenter();
    }

    @Override
    public void addFloatingPicView(String imageContent) {
        if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
            ((SimpleHandwritingFragment) mSimpleTopicFragment).addFloatingImageView(imageContent);
        }
    }

    @Override
    public void getScreenAnswerShots(boolean isAiCheck, boolean isForceSubmit) {
        // Closes the submit confirmation and the dialog fragment tagged "SelfAppraiseDialog"
        // before capturing, so neither is left on screen during submission.
        if (null != mSubmitAnswerDialog) {
            mSubmitAnswerDialog.dismiss();
        }
        DialogFragmentManager.getInstance().removeFragmentDialog2("SelfAppraiseDialog");
        // Each fragment type takes different flags: the keyboard fragment takes neither, the
        // handwriting fragment takes only isAiCheck, and the image fragment takes only
        // isForceSubmit. The collected answers come back through submitAnswerScreenShot.
        if (mSimpleTopicFragment instanceof SimpleKeyboardFragment) {
            ((SimpleKeyboardFragment) mSimpleTopicFragment).getAnswerShots();
        } else if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
            ((SimpleHandwritingFragment) mSimpleTopicFragment).getAnswerShots(isAiCheck);
        } else if (mSimpleTopicFragment instanceof StudentImageFragment) {
            ((StudentImageFragment) mSimpleTopicFragment).getAnswerShots(isForceSubmit);
        }
    }

    @Override
    public void setLikeNum(boolean visible, boolean isLike, int number) {
        mCsbViewLike.setVisibility(visible ? View.VISIBLE : View.GONE);
        mCsbViewLike.setSelected(isLike);
        // Negative counts are clamped, so a number of -1 shows as 0 likes.
        mCsbViewLike.setText(getString(R.string.like_num, number < 0 ? 0 : number));
    }

    @Override
    public void saveTempAnswerSuccess() {
        presenter.setAdjustBtnVisibility();
        mCsbViewLike.setVisibility(View.VISIBLE);
        presenter.setInviteVisibility();
        mCsbSaveAnswer.setVisibility(View.GONE);
        presenter.setHandWritingToolsViewVisibility(true);
        presenter.setSubmitVisibility();
        changeEditState(false);
    }

    @Override
    public void setInviteVisibility(boolean visibility) {
        mCsbInvite.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setNewStuAnswerData(String answer, int currentItem, boolean needHideInput, int finalPosition) {
        // The progress indicator is hidden before the new answer is handed over. The keyboard
        // fragment does not receive needHideInput, and the handwriting path first puts the
        // write-type group back into its starting mode.
        hideProgress();
        if (mSimpleTopicFragment instanceof SimpleKeyboardFragment) {
            ((SimpleKeyboardFragment) mSimpleTopicFragment).setNewStuAnswerData(answer, currentItem, finalPosition);
        } else if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
            mWriteTypeGroup.changeInputMode(false, false);
            ((SimpleHandwritingFragment) mSimpleTopicFragment).setNewStuAnswerData(answer, currentItem, finalPosition, needHideInput);
        } else if (mSimpleTopicFragment instanceof StudentImageFragment) {
            ((StudentImageFragment) mSimpleTopicFragment).setNewStuAnswerData(answer, currentItem, finalPosition, needHideInput);
        }
    }

    @Override
    public void setSaveAnswerVisibility(boolean visibility) {
        mCsbSaveAnswer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showTaskDeleteDialog() {
        // Single-button notice that the task was deleted; its only button closes the screen.
        CommonDialogHelper.getInstance().setMsgContent(getResources().getString(R.string.task_has_delete))
                .setFirstButtonText(getResources().getString(R.string.exit_buttom_sure))
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        finish();
                    }

                    @Override
                    public void secButtonClick() {
                    }
                }).showSingleDialog(false);
    }

    @Override
    public void setTeaAnswerVisibility(boolean visibility) {
        mCsbTeaAnswer.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMaterialInfo(String content, int type, int materialType) {
        // A materialType of 0 means the question has no material. The first non-zero call builds
        // the panel, and later calls only replace its content.
        if (materialType != 0) {
            if (mMaterialTaskView != null) {
                mMaterialTaskView.setData(content);
            } else {
                initMaterialTask(content, type, materialType);
            }
        }
    }

    /**
     * Expects mMaterialTaskView to have been built already by setMaterialInfo.
     */
    @Override
    public void openAudioMaterialTask(boolean openMaterial) {
        mMaterialTaskView.openOrCloseMaterialTask(openMaterial);
    }

    /**
     * Chooses the open and closed icon pair for material types 1 to 4. Any other value keeps the
     * word-material icons from the defaults.
     */
    private void initMaterialTask(String content, int type, int materialType) {
        mBtnWatchMaterial.setVisibility(View.VISIBLE);
        int selectIcon = R.drawable.material_word_task_open;
        int unselectIcon = R.drawable.material_word_task_close;
        switch (materialType) {
            case 1:
                selectIcon = R.drawable.material_word_task_open;
                unselectIcon = R.drawable.material_word_task_close;
                break;
            case 2:
                selectIcon = R.drawable.material_image_task_open;
                unselectIcon = R.drawable.material_image_task_close;
                break;
            case 3:
                selectIcon = R.drawable.material_blank_task_open;
                unselectIcon = R.drawable.material_blank_task_close;
                break;
            case 4:
                selectIcon = R.drawable.material_audio_task_open;
                unselectIcon = R.drawable.material_audio_task_close;
                break;
        }
        mBtnWatchMaterial.setImageRes(selectIcon, unselectIcon);
        mBtnWatchMaterial.setChecked(false);
        mBtnWatchMaterial.setSelected(false);
        // The first callback reports open-state changes. It syncs the button's checked and
        // selected states and, only for material types 2 and 3, tells the writing tools whether
        // the material is open.
        mMaterialTaskView = new MaterialTaskView(SimpleSingleAnswerActivity.this,
                content, type,
                openState -> {
                    mBtnWatchMaterial.setChecked(openState);
                    if (materialType == 2 || materialType == 3) {
                        mHandWritingToolsView.setRelationOpen(openState);
                    }
                    mBtnWatchMaterial.setSelected(openState);
                },
                () -> {
                    HLog.d("userA", "图片加载完毕  执行动画");
                    if (!isLoaded) {
                        if (presenter.isAnswering() && mMaterialTaskView != null) {
                            mMaterialTaskView.postDelayed(() -> {
                                try {
                                    presenter.openOrCloseMaterialView(true);
                                    HLog.d("userA", "图片加载完毕  执行动画111");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }, 100);
                        }
                        isLoaded = true;
                    }
                });
        // The view is added to the header frame before the stem height is reset, and then the
        // tools are told the panel's starting open state.
        mFlHeadFrame.addView(mMaterialTaskView);
        mMaterialTaskView.resetStemHeight();
        mHandWritingToolsView.setRelationOpen(mMaterialTaskView.isOpenState());
    }

    @Override
    public void setHandWritingToolVisibility(boolean visibility, int eraserType, boolean screenShot) {
        // resetUI runs whether the tools are shown or hidden; the tool type and screenshot button
        // are applied only when they are shown.
        mHandWritingToolsView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mHandWritingToolsView.resetUI();
        if (visibility) {
            mHandWritingToolsView.setToolType(eraserType);
            mHandWritingToolsView.setScreenshotVisibility(screenShot);
        }
    }

    @Override
    public void setWriteTypeVisibility(boolean visibility) {
        // Resets the input mode before toggling visibility, so the group never reappears in a mode
        // left over from earlier.
        mWriteTypeGroup.changeInputMode(false, false);
        mWriteTypeGroup.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubmitBtnVisibility(boolean visibility) {
        mCsbSubmit.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAdjustVisibility(boolean visibility) {
        mCsbAdjust.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Callback from the current fragment once its answer shots are ready; the presenter does the
     * actual submission.
     */
    @Override
    public void submitAnswerScreenShot(boolean isAiCheck, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> studentAnswers) {
        presenter.submitAnswerScreenShot(isAiCheck, studentAnswers);
    }

    @Override
    public void setBtnEnable(boolean status) {
        // Null-guarded because the presenter may call this before or after the tools view exists.
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.setButtonsClickEnable(status);
        }
    }

    /**
     * Clears the tool state and then binds the tools to the given handwriting canvas, so pen and
     * eraser act on the current page.
     */
    @Override
    public void resetHandWritingToolsView(HandWritingView handWritingView) {
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.resetUI();
            mHandWritingToolsView.setHandWritingView(handWritingView);
        }
    }


    @Override
    public void attachedOnActivity() {
        presenter.attachedOnActivity();
    }

    /**
     * Called when a fragment has built its temporary answer bean after the save button; the
     * presenter uploads it.
     */
    @Override
    public void prepareMyTempAnswerSuccess(SaveTempAnswerReqBean bean) {
        presenter.postOnlineTempAnswer(bean);
    }

    @Override
    public void submitAnswerFailed() {
    }

    @Override
    public void onMsgEvent(String tag, Object msgObj) {
        presenter.onMsgEvent(tag, msgObj);
    }

    @Override
    protected void netWorkChange(boolean isNetAvailable, int netType) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the presenter can read the results of activities it started.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 暂停 音频
     */
    @Override
    protected void onPause() {
        // Pauses material playback, hides the like popup and saves the current answer locally
        // before super, so leaving the screen keeps the work in progress.
        if (null != mMaterialTaskView) {
            mMaterialTaskView.pausePreview();
        }
        if (mDianZanAnimViewPopup != null){
            mDianZanAnimViewPopup.hide();
        }
        saveLocalTempAnswer();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // Clears the item listener on the shared SingleCorrectPagerClickListener instance and
        // unregisters the force hand-in receiver before the activity is torn down.
        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(null);
        unRegisterReceiver();
        super.onDestroy();
    }

    @Override
    public void resetState() {
        if (null != mMaterialTaskView) {
            mMaterialTaskView.resetState();
        }
    }

    @Override
    public void showJumpMyAnswer() {
        // Closes any earlier single-button dialog first, so only one is ever shown. Its button
        // asks the presenter to load this student's own answer.
        SingleBtnDialogHelper.getInstance().dissmissDialog();
        SingleBtnDialogHelper.getInstance().setMsgContent("老师正在收取作业")
                .setSecButtonText("去上交")
                .setCallBackListener(() -> presenter.setMyAnswerData())
                .show(false);
    }

    /**
     * 页面切换
     *
     * @param isNext 是否为下一份，或者上一份
     */
    @Override
    public void changeStudentAnswer(boolean isNext) {
        // Hides the soft keyboard from whichever view has focus, so it does not stay open over the
        // next answer. A failure here is only printed and does not block the switch.
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        presenter.setNextStuAnswerData(isNext);
    }

    @Override
    public void setSingleFragment(Fragment fragment, boolean isShowWhiteBg) {
        // The white background or the classroom image is chosen before the fragment is attached.
        mSimpleTopicFragment = fragment;
        if (isShowWhiteBg) {
            mFlAnswerContent.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        } else {
            mFlAnswerContent.setBackgroundResource(R.drawable.teacher_classroom_mainbg);
        }
        Bundle bundle = new Bundle();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Max image height is the screen height minus the header height, for example 1200 - 100 =
        // 1100 px. Before the header has been laid out its height is 0, so the full screen height
        // is used. The answer_state argument is always -1 from here.
        bundle.putInt("image_max_height", XHScreenUtil.getScreenHeight() - mAnswerSheetHead.getHeight());
        bundle.putInt("image_max_width", XHScreenUtil.getScreenWidth());
        bundle.putInt("answer_state", -1);
        mSimpleTopicFragment.setArguments(bundle);
        transaction.replace(R.id.fl_simple_topic_answer_sheet, mSimpleTopicFragment);
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, at the cost of the change not being restored later.
        transaction.commitAllowingStateLoss();
    }

    private void showLikeBtn() {
        mCsbViewLike.setVisibility(View.VISIBLE);
        // Grows the button from 0 to full size around its own centre (pivot type 1 is relative to
        // self, at 0.5 on each axis) over 500 ms. It fades in over 1000 ms, and both animations
        // keep their end state.
        ScaleAnimation scaleAnim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, 1, 0.5f, 1, 0.5f);
        scaleAnim.setDuration(500);
        scaleAnim.setFillAfter(true);
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        alphaAnim.setDuration(1000);
        alphaAnim.setFillAfter(true);
        AnimationSet animSet = new AnimationSet(true);
        animSet.addAnimation(scaleAnim);
        animSet.addAnimation(alphaAnim);
        mCsbViewLike.startAnimation(animSet);
    }

    /**
     * 保存本地 临时缓存
     */
    @Override
    public void saveLocalTempAnswer() {
        HLog.d(TAG, "saveLocalTempAnswer: ");
        // Called from onPause and before an online save; each fragment type stores its own answer,
        // and any other fragment type is skipped.
        if (mSimpleTopicFragment instanceof SimpleKeyboardFragment) {
            ((SimpleKeyboardFragment) mSimpleTopicFragment).saveLocalTempAnswer();
        } else if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
            ((SimpleHandwritingFragment) mSimpleTopicFragment).saveLocalTempAnswer();
        } else if (mSimpleTopicFragment instanceof StudentImageFragment) {
            ((StudentImageFragment) mSimpleTopicFragment).saveLocalTempAnswer();
        }
    }

    @Override
    public void onClick(View v) {
        // The network-gated buttons (invite, save and submit) stop as soon as noNetWorkCheck()
        // returns true.
        int id = v.getId();
        if (id == R.id.btn_simple_topic_answer_head_close) {
            finish();
        } else if (id == R.id.btn_simple_topic_answer_head_relevance) {
            // Asks for the opposite of the current checked state; the button itself is updated
            // later by the material view's open-state callback, not here.
            boolean isOpen = !mBtnWatchMaterial.isChecked();
            presenter.openOrCloseMaterialView(isOpen);
        } else if (id == R.id.csb_simple_topic_answer_head_invite) {
            boolean isNetAvailable = NetWorkCheckHelper.getInstance().noNetWorkCheck();
            if (isNetAvailable) {
                return;
            }
            presenter.startStudentCorrectActivity();
        } else if (id == R.id.csb_simple_topic_answer_adjust) {
            // Adjust switches to edit mode. It hides adjust, like and invite, shows save, hides
            // the writing tools through the presenter, sets the write-type group's second flag and
            // puts the fragment into edit state. saveTempAnswerSuccess reverses all of this.
            presenter.startEditState();
            mCsbAdjust.setVisibility(View.GONE);
            //隐藏点赞
            mCsbViewLike.setVisibility(View.GONE);
            mCsbInvite.setVisibility(View.GONE);
            mCsbSaveAnswer.setVisibility(View.VISIBLE);
            presenter.setHandWritingToolsViewVisibility(false);
            mWriteTypeGroup.changeInputMode(false, true);
            changeEditState(true);
        } else if (id == R.id.csb_simple_topic_save_answer) {
            // Saving closes the material panel and stores the answer locally first. It then asks a
            // handwriting or image fragment to build the temporary bean, which returns through
            // prepareMyTempAnswerSuccess; the keyboard fragment is not asked.
            boolean isNetAvailable = NetWorkCheckHelper.getInstance().noNetWorkCheck();
            if (isNetAvailable) {
                return;
            }
            if (mMaterialTaskView != null) {
                mMaterialTaskView.openOrCloseMaterialTask(false);
            }
            saveLocalTempAnswer();
            if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
                ((SimpleHandwritingFragment) mSimpleTopicFragment).prepareTempAnswerBean();
            } else if (mSimpleTopicFragment instanceof StudentImageFragment) {
                ((StudentImageFragment) mSimpleTopicFragment).prepareTempAnswerBean();
            }
        } else if (id == R.id.iv_simple_topic_answer_sheet_head_like) {
            // Requests the opposite of the button's current selected state.
            presenter.confirmOrCancelLike(!mCsbViewLike.isSelected());
        } else if (id == R.id.csb_simple_topic_answer_head_tea_answer) {
            presenter.startEditTeaAnswerActivity(false);
        } else if (id == R.id.csb_simple_topic_answer_sheet_head_submit) {
            boolean isNetAvailable = NetWorkCheckHelper.getInstance().noNetWorkCheck();
            if (isNetAvailable) {
                return;
            }
            /**
             * 判断本题有无作答数据
             */
            boolean isAnswerDataEmpty = true;
            // Each fragment type checks for an empty answer and stops with a toast if it finds
            // one. A fragment of any other type skips the check, and the confirmation still opens.
            if (mSimpleTopicFragment instanceof SimpleKeyboardFragment) {
                isAnswerDataEmpty = ((SimpleKeyboardFragment) mSimpleTopicFragment).checkAnswerIsEmpty();
                if (isAnswerDataEmpty) {
                    ToastUtils.showShort("请完成后提交！");
                    return;
                }
            } else if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
                isAnswerDataEmpty = ((SimpleHandwritingFragment) mSimpleTopicFragment).checkAnswerIsEmpty();
                if (isAnswerDataEmpty) {
                    ToastUtils.showShort("请完成后提交！");
                    return;
                }
            } else if (mSimpleTopicFragment instanceof StudentImageFragment) {
                isAnswerDataEmpty = ((StudentImageFragment) mSimpleTopicFragment).checkAnswerIsEmpty();
                if (isAnswerDataEmpty) {
                    ToastUtils.showShort("请完成后提交！");
                    return;
                }
            }
            // Submission only starts from this dialog's confirm button, never directly from the
            // click.
            showSubmitAnswerTwiceDialog();
        } else if (id == R.id.btn_simple_topic_crop_cancel) {
            exitCropState();
        } else if (id == R.id.btn_simple_topic_crop_confirm) {
            // The crop is taken through the presenter before the crop UI is left and the material
            // view exits crop state.
            mMaterialTaskView.doCropImage(presenter);
            changeCropStateUI(false);
            mMaterialTaskView.exitCropState();
        } else if (id == R.id.btn_last_simple_topic_answer_sheet) {
            changeStudentAnswer(false);
        } else if (id == R.id.btn_next_simple_topic_answer_sheet) {
            changeStudentAnswer(true);
        }
    }

    private void changeEditState(boolean editState) {
        // Only handwriting and image fragments have an edit state; a keyboard fragment is left
        // unchanged.
        if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
            ((SimpleHandwritingFragment) mSimpleTopicFragment).changeEditState(editState);
        } else if (mSimpleTopicFragment instanceof StudentImageFragment) {
            ((StudentImageFragment) mSimpleTopicFragment).changeEditState(editState);
        }
    }

    private void exitCropState() {
        // The header comes back only when a material view exists, because crop state is entered
        // only through it.
        if( null != mMaterialTaskView) {
            mMaterialTaskView.exitCropState();
            changeCropStateUI(false);
        }

    }

    private void showSubmitAnswerTwiceDialog() {
        // Confirming submits without an AI check and with the force flag set; cancelling just
        // closes the dialog.
        mSubmitAnswerDialog = CommonNewInstanceDialogHelper.getInstance().setTitle("")
                .setMsgContent("提交后将无法更改哦!")
                .setFirstButtonText("取消")
                .setSecButtonText("确定")
                .setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                    }

                    @Override
                    public void secButtonClick() {
                        getScreenAnswerShots(false, true);
                    }

                }).show();
    }

    /**
     * Handles the local force hand-in broadcast. It always dismisses the submit confirmation. If
     * the presenter says to intercept, it aborts the broadcast, which for an ordered broadcast
     * keeps lower-priority receivers from getting it.
     */
    public class ForceHandInReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChannelForceHandInBean bean = intent.getParcelableExtra("force_hand_in_bean");
            if (mSubmitAnswerDialog != null) {
                mSubmitAnswerDialog.dismiss();
            }
            if (presenter.isInterceptSubmitDialog(bean)) {
                abortBroadcast();
            }

        }
    }

    private void registerReceiver() {
        mForceHandInReceiver = new ForceHandInReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com_xh_smart_class_stu_local_broadcast_force_hand_in");
        // Priority 300 sets this receiver's place in an ordered broadcast, and
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        intentFilter.setPriority(300);
        registerReceiver(mForceHandInReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);

    }

    private void unRegisterReceiver() {
        // Unregisters only if registration happened, which avoids the exception that unregistering
        // an unknown receiver throws.
        if (mForceHandInReceiver != null) {
            unregisterReceiver(mForceHandInReceiver);
        }
    }

    @Override
    public void onChangeWriteType(boolean isWriteType) {
        // Only a handwriting fragment is told about the mode change. When isWriteType is true the
        // writing tools are made INVISIBLE, keeping their space in the layout.
        if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
            ((SimpleHandwritingFragment) mSimpleTopicFragment).changeWriteType(isWriteType);
        }
        mHandWritingToolsView.setVisibility(isWriteType ? View.INVISIBLE : View.VISIBLE);
        HLog.d("userB", "onClick: choice_type isKeyboardMode=" + isWriteType);
    }

    @Override
    public void updateTakePicturePermission(boolean open) {
        // Null-guarded because the presenter may report the permission before or after the tools
        // view exists.
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.setTakePictureIsOpen(open);
        }
    }
}

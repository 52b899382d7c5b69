/*
 * Hosts one short-answer task screen: a header of buttons, a countdown, an optional material
 * panel, a crop bar and one swappable answer fragment. initView hands the intent and the task
 * query to the presenter, which then calls the view setters to show or hide controls and to
 * install a keyboard, handwriting, image or answer-list fragment. Header clicks arrive in onClick
 * and mostly forward to the presenter, while submit first asks the current fragment whether its
 * answer is empty and then shows a confirm dialog. The shared mSimpleTopicFragment is dispatched
 * by runtime type throughout, and waitForSubmit plus a hand-in receiver cover events that arrive
 * while the screen is paused.
 */
package com.xh.stu.simpletopic.ui.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.iwgang.countdownview.CountdownView;

import com.alibaba.android.arouter.facade.annotation.Route;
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
import com.xh.common.util.ContextMessage;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.SoftKeyBoardListener;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.CheckStateImageView;
import com.xh.common.widget.DianZanAnimViewPopup;
import com.xh.common.widget.MaterialTaskView;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.stu.bean.request.SaveTempAnswerReqBean;
import com.xh.stu.bean.request.SubmitAnswersReqBean;
import com.xh.stu.bean.result.CommonResBean;
import com.xh.stu.blank.ui.impl.StudentImageFragment;
import com.xh.stu.manager.DialogFragmentManager;
import com.xh.stu.observer.ISimpleFragmentInteractionObserver;
import com.xh.stu.simpletopic.presenter.impl.SimpleTotalAnswerPresenter;
import com.xh.stu.simpletopic.ui.ISimpleTotalAnswerView;
import com.xh.stu.weiget.SelfAppraiseDialog;
import com.xh.stu.weiget.SwitchButton;
import com.xh.tea.manager.SingleCorrectPagerClickListener;
import com.xh.xhcore.common.third.SystemBarTintManager;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * ARouter path other modules use to open this screen; the launching intent is parsed by
 * presenter.getIntentData in initView.
 */
@Route(path = "/business/SimpleAnswerActivity")
public class SimpleTotalAnswerActivity extends BaseActivity<ISimpleTotalAnswerView, SimpleTotalAnswerPresenter> implements ISimpleTotalAnswerView, View.OnClickListener, ISimpleFragmentInteractionObserver,
        SwitchButton.OnClickCheckedListener, ChoiceWriteTypeViewGroup.IChangeWriteTypeObserver {
    private static final String TAG = "SimpleTotalAnswerActivity";
    private ImageView mBtnClose;
    private CheckStateImageView mBtnWatchMaterial;
    private CommonShapeButton mCsbSubmit;
    private CommonShapeButton mCsbTeaAnswer;
    private CommonShapeButton mCsbInvite;
    private ImageView mIvClock;
    private CountdownView mCountdownView;
    private CommonShapeButton mCsbViewLike;
    private CommonShapeButton mCsbMark;
    private SwitchButton mSbChangeSort;
    private MaterialTaskView mMaterialTaskView;
    /**
     * Confirmation dialog built by showSubmitAnswerTwiceDialog; kept as a field so the
     * self-comment, screenshot and forced hand-in paths can dismiss it.
     */
    private CustomDialog mSubmitAnswerDialog;
    /**
     * Current answer fragment, assigned in setSimpleFragment. Every dispatch checks its runtime
     * type with instanceof, so a null field or a type no branch matches makes that call do
     * nothing.
     */
    private Fragment mSimpleTopicFragment;
    private ImageView mBtnCropConfirm;
    private ImageView mBtnCropCancel;
    /**
     * The header and the crop bar below are toggled together by changeCropStateUI, so at most one
     * of them is visible.
     */
    private View mAnswerSheetHead;
    private View mSimpleTopicCrop;
    /**
     * Container that receives the MaterialTaskView when initMaterialTask builds it.
     */
    private FrameLayout mFlHeadFrame;
    /**
     * Created on the first animated like and reused for later likes; hidden in onPause.
     */
    private DianZanAnimViewPopup mDianZanAnimViewPopup;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private ForceHandInReceiver mForceHandInReceiver;
    /**
     * Set only for a paused call with timerIsShow true and isJustNowIn false, and cleared only
     * when a new self-appraise dialog is actually added.
     */
    private boolean waitForSubmit;//不可见时记录，返回页面后需弹出自评框
    /**
     * 是否第一次加载完毕，加载完毕后为true
     */
    private boolean isLoaded = false;
    //写作类型选择
    private ChoiceWriteTypeViewGroup mWriteTypeGroup;
    //手写工具view
    private HandWritingToolsView mHandWritingToolsView;
    /**
     * Hosts the answer fragment; setSimpleFragment picks its background per fragment.
     */
    private FrameLayout mFlAnswerContent;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_simple_topic_answer_sheet;
    }

    @Override
    public void initView() {
        // Views must be found first, because initListener and initClickDrawable dereference every
        // field that initFindViewById assigns; the intent is handed to the presenter before the
        // task query is issued.
        initFindViewById();
        initListener();
        initClickDrawable();
        presenter.getIntentData(getIntent());
        mHandWritingToolsView.setRedPenColorVisibility(true);
        presenter.queryTaskDetail();
        registerReceiver();
        setStatusBarColor();

        addSoftKeyBoardListener();
    }

    /**
     * From Lollipop on, the translucent flag is cleared and the system-bar-background flag set,
     * which the platform requires before setStatusBarColor has any effect. KitKat falls back to a
     * tint view, and older versions keep their default bar.
     */
    public void setStatusBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Utils.getColor(R.color.color_EBECEB));
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_EBECEB);
        }
    }

    /**
     * The listener is attached to whatever ContextMessage reports as the top activity. On show,
     * the keyboard height becomes both the material view's keyboard height and its max height; on
     * hide, the max height drops back to 0.
     */
    private void addSoftKeyBoardListener() {
        SoftKeyBoardListener.setListener(ContextMessage.getTopActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                try {
                    // The material view only exists after setMaterialInfo has received a non-zero
                    // task type, so keyboard events before that are ignored.
                    if (null == mMaterialTaskView) {
                        return;
                    }
                    mMaterialTaskView.setShowKeyBoardHeight(height);
                    mMaterialTaskView.setMaxHeight(height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void keyBoardHide(int height) {
                try {
                    if (null == mMaterialTaskView) {
                        return;
                    }
                    mMaterialTaskView.setMaxHeight(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initFindViewById() {
        mBtnClose = findViewById(R.id.btn_simple_topic_answer_head_close);
        mAnswerSheetHead = findViewById(R.id.include_simple_topic_answer_head);
        mSimpleTopicCrop = findViewById(R.id.include_simple_topic_crop);
        mBtnWatchMaterial = findViewById(R.id.btn_simple_topic_answer_head_relevance);
        mCsbTeaAnswer = findViewById(R.id.csb_simple_topic_answer_head_tea_answer);
        mCsbMark = findViewById(R.id.csb_simple_topic_answer_head_mark);
        mCsbInvite = findViewById(R.id.csb_simple_topic_answer_head_invite);
        mCsbViewLike = findViewById(R.id.iv_simple_topic_answer_sheet_head_like);
        mSbChangeSort = findViewById(R.id.simple_topic_answer_sheet_head_switch_button);
        mWriteTypeGroup = findViewById(R.id.choice_write_type_view_group_simple);
        mHandWritingToolsView = findViewById(R.id.simple_topic_answer_sheet_head_handwriting_tools_view);
        mCsbSubmit = findViewById(R.id.csb_simple_topic_answer_sheet_head_submit);
        mCountdownView = findViewById(R.id.simple_topic_answer_sheet_head_count_down_view);
        mIvClock = findViewById(R.id.iv_topic_answer_sheet_head_clock);
        mBtnCropCancel = (ImageView) findViewById(R.id.btn_simple_topic_crop_cancel);
        mBtnCropConfirm = (ImageView) findViewById(R.id.btn_simple_topic_crop_confirm);
        mFlHeadFrame = findViewById(R.id.fl_simple_topic_task_head_frame);
        mFlAnswerContent = findViewById(R.id.fl_simple_topic_answer_sheet);
        // The crop bar starts hidden so the header is what first appears; changeCropStateUI swaps
        // them later.
        mSimpleTopicCrop.setVisibility(View.INVISIBLE);
    }

    private void initListener() {
        mBtnClose.setOnClickListener(this);
        mBtnWatchMaterial.setOnClickListener(this);
        mCsbSubmit.setOnClickListener(this);
        mBtnCropConfirm.setOnClickListener(this);
        mBtnCropCancel.setOnClickListener(this);
        mCsbTeaAnswer.setOnClickListener(this);
        mCsbMark.setOnClickListener(this);
        mCsbInvite.setOnClickListener(this);
        mCsbViewLike.setOnClickListener(this);
        mWriteTypeGroup.registerChangeWriteTypeObserver(this);
        mSbChangeSort.setOnClickCheckedListener(this);
        // Both observers act only on the handwriting fragment, and only while
        // checkInsertImageIsNotFull returns true. A screenshot switches the header to the crop bar
        // and puts the material view into crop mode; a photo request goes to the presenter.
        mHandWritingToolsView.registerScreenshotObserver(() -> {
            //截图是否裁剪回调
            if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
                if (((SimpleHandwritingFragment) mSimpleTopicFragment).checkInsertImageIsNotFull()) {
                    changeCropStateUI(true);
                    mMaterialTaskView.doCropState(presenter);
                }
            }
        }).registerTakePhotoObserver(() -> {
            if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
                if (((SimpleHandwritingFragment) mSimpleTopicFragment).checkInsertImageIsNotFull()) {
                    presenter.takePictures();
                }
            }
        });
        //默认手写输入
        mWriteTypeGroup.changeInputMode(false, false);
    }

    private void initClickDrawable() {
        mBtnCropCancel.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_wrong_icon));
        mBtnCropConfirm.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.choice_right_icon));
        mBtnClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.mipmap.comm_blackback_icon));
    }

    /**
     * The fly-in popup is created once, and its finish callback runs showLikeBtn. The count label
     * is updated whether or not the animation plays, and here the number is shown as given.
     */
    @Override
    public void confirmOrCancelLike(boolean needAnim, int likeNum) {
        if (needAnim) {
            if (mDianZanAnimViewPopup == null) {
                mDianZanAnimViewPopup = new DianZanAnimViewPopup(this, () -> {
                    //点赞飞入落底后播放动画
                    showLikeBtn();
                });
            }
            mDianZanAnimViewPopup.show();
        }

        mCsbViewLike.setText(getString(R.string.like_num, likeNum));
    }

    @Override
    public void openAudioMaterialTask(String audioUrl, int taskId) {
        // No-op until initMaterialTask has created the material view.
        if (mMaterialTaskView == null) {
            return;
        }

        mMaterialTaskView.openAudioMaterialTask(audioUrl, taskId);
    }

    /**
     * Always dismisses the submit confirmation first. While resumed, an existing dialog found by
     * tag is reused and only its timer flag is updated, so a second call never stacks a duplicate.
     * While not resumed, nothing is shown, and the call is only remembered for onRestart. For
     * example, (true, false) while paused sets waitForSubmit, onRestart later replays (true,
     * false), and the resumed branch then adds the dialog and clears the flag.
     */
    @Override
    public void showSelfCommentDialog(boolean timerIsShow, boolean isJustNowIn) {
        if (mSubmitAnswerDialog != null) {
            mSubmitAnswerDialog.dismiss();
        }
        if (isResume) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment dialogFragment = fm.findFragmentByTag("SelfAppraiseDialog");
            if (null != dialogFragment) {
                SelfAppraiseDialog selfAppraiseDialog = (SelfAppraiseDialog) dialogFragment;
                if (selfAppraiseDialog.isTimerIsShow() != timerIsShow) {
                    selfAppraiseDialog.setTimerIsShow(timerIsShow);
                }
            } else {
                SelfAppraiseDialog selfAppraiseDialog = new SelfAppraiseDialog();
                // The presenter receives the dialog's button clicks, and the two flags travel as
                // fragment arguments under the keys read by SelfAppraiseDialog.
                selfAppraiseDialog.registerClickObserver(presenter);
                Bundle bundle = new Bundle();
                bundle.putBoolean("timer_is_show", timerIsShow);
                bundle.putBoolean("is_just_now_in", isJustNowIn);
                selfAppraiseDialog.setArguments(bundle);
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // at the price of the dialog not being restored with that state.
                fm.beginTransaction()
                        .add(selfAppraiseDialog, "SelfAppraiseDialog").commitAllowingStateLoss();
                waitForSubmit = false;
            }
        } else {
            //不可见状态下记录需要提交
            if (timerIsShow && !isJustNowIn) {
                waitForSubmit = true;
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the header's size in the layout, so its getHeight stays
     * usable in setSimpleFragment while cropping.
     */
    @Override
    public void changeCropStateUI(boolean needChange) {
        mAnswerSheetHead.setVisibility(needChange ? View.INVISIBLE : View.VISIBLE);
        mSimpleTopicCrop.setVisibility(needChange ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public SimpleTotalAnswerPresenter initPresenter() {
        return new SimpleTotalAnswerPresenter();
    }

    @Override
    public void addFloatingPicView(String path) {
        // Only the handwriting fragment takes floating images; for other fragment types the path
        // is dropped.
        if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
            ((SimpleHandwritingFragment) mSimpleTopicFragment).addFloatingImageView(path);
        }
    }

    /**
     * Both open dialogs are closed before any screenshot is taken. The keyboard fragment ignores
     * both flags, the handwriting fragment uses haveProductionImage, and the image fragment uses
     * hasMark. An answer-list fragment or a null field gets no request.
     */
    @Override
    public void getScreenAnswerShots(boolean haveProductionImage, boolean hasMark) {
        //关闭自点评弹框
        if (mSubmitAnswerDialog != null) {
            mSubmitAnswerDialog.dismiss();
        }
        DialogFragmentManager.getInstance().removeFragmentDialog2("SelfAppraiseDialog");
        //截图开始提交
        if (mSimpleTopicFragment instanceof SimpleKeyboardFragment) {
            ((SimpleKeyboardFragment) mSimpleTopicFragment).getAnswerShots();
        } else if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
            ((SimpleHandwritingFragment) mSimpleTopicFragment).getAnswerShots(haveProductionImage);
        } else if (mSimpleTopicFragment instanceof StudentImageFragment) {
            ((StudentImageFragment) mSimpleTopicFragment).getAnswerShots(hasMark);
        }
    }

    /**
     * A negative count is clamped to 0 before formatting, so -1 shows as 0 likes.
     */
    @Override
    public void setLikeNum(boolean visibility, boolean selected, int likeNum) {
        mCsbViewLike.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mCsbViewLike.setSelected(selected);
        mCsbViewLike.setText(getString(R.string.like_num, (likeNum < 0 ? 0 : likeNum)));
    }

    @Override
    public void setNewImageData(String path) {
        // Only the image fragment accepts a replacement image path.
        if (mSimpleTopicFragment instanceof StudentImageFragment) {
            ((StudentImageFragment) mSimpleTopicFragment).setNewImageData(path);
        }
    }


    /**
     * Hides every input control and stops the timer so nothing more can be entered or submitted.
     * Both openAudioMaterialTask(false) and exitCropState are no-ops when no material view exists.
     */
    @Override
    public void submitAnswerSuccess(CommonResBean result) {
        //隐藏输入工具条
        mHandWritingToolsView.setVisibility(View.GONE);
        mCsbSubmit.setVisibility(View.GONE);
        mWriteTypeGroup.setVisibility(View.GONE);
        mCountdownView.stop();
        mCountdownView.setVisibility(View.GONE);
        mIvClock.setVisibility(View.GONE);
        //关闭材料框
        openAudioMaterialTask(false);
        exitCropState();
    }

    @Override
    public void showLookOtherStuAnswersDialog(int count) {
        DialogFragmentManager.getInstance().removeFragmentDialog2("SelfAppraiseDialog");
        DialogFragmentManager.getInstance().removeFragmentDialog2("LookOtherStuAnswersDialog");
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        messageDialogFragment.setIsSingleButton(true)
                .setOnCancelEnable(false)
                .setContentInfo(getString(R.string.show_look_other_stu_answers_info, count),
                        R.color.color_333333, R.dimen.dp_24)
                .setOnSingleBtnTextInfo(R.string.confirm_look_other_stu_answers, R.color.comm_btn_menu_text_color, R.dimen.dp_22)
                .setOnSingleClickListener(() -> {
                    //网络是否可用
                    if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                        return;
                    }
                    //在做状态下点击确认按钮  查看他人答案 走正常流程
                    presenter.queryTaskDetail();
                });
        getSupportFragmentManager().beginTransaction()
                .add(messageDialogFragment, "LookOtherStuAnswersDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void setInviteVisibility(boolean visibility) {
        mCsbInvite.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Calls restart on the countdown so timing continues after a failed submit.
     */
    @Override
    public void submitAnswerFailed() {
        //提交失败 重启倒计时
        mCountdownView.restart();
    }

    /**
     * Single-button dialog whose confirm closes this screen; the second-button callback is left
     * empty.
     */
    @Override
    public void showTaskDeleteDialog() {
        //弹框
        CommonDialogHelper.getInstance().setMsgContent(this.getResources().getString(R.string.task_has_delete))
                .setFirstButtonText(this.getResources().getString(R.string.exit_buttom_sure)).setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
            @Override
            public void firstButtonClick() {
                //点击确定是，退出详情页面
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

    /**
     * A taskType of 0 means no material, so the button keeps its layout state. The first non-zero
     * call builds the material view, and later calls only refresh its JSON, ignoring listenId and
     * taskType.
     */
    @Override
    public void setMaterialInfo(String jsonStr, final int listenId, final int taskType) {
        if (taskType == 0) {
            return;
        }

        if (mMaterialTaskView != null) {
            mMaterialTaskView.setData(jsonStr);
        } else {
            //初始化
            initMaterialTask(jsonStr, listenId, taskType);
        }
    }

    @Override
    public void openAudioMaterialTask(boolean open) {
        if (mMaterialTaskView == null) {
            return;
        }

        mMaterialTaskView.openOrCloseMaterialTask(open);
    }

    /**
     * Shows the material button and picks its open and close icons by taskType 1 to 4. Any other
     * non-zero value keeps the defaults, which are the type-1 word icons; for example, taskType 5
     * shows word icons.
     */
    private void initMaterialTask(String jsonStr, final int listenId, final int taskType) {
        mBtnWatchMaterial.setVisibility(View.VISIBLE);
        int resBefore = R.drawable.material_word_task_open;
        int resAfter = R.drawable.material_word_task_close;
        switch (taskType) {
            case 1:
                resBefore = R.drawable.material_word_task_open;
                resAfter = R.drawable.material_word_task_close;
                break;
            case 2:
                resBefore = R.drawable.material_image_task_open;
                resAfter = R.drawable.material_image_task_close;
                break;
            case 3:
                resBefore = R.drawable.material_blank_task_open;
                resAfter = R.drawable.material_blank_task_close;
                break;
            case 4:
                resBefore = R.drawable.material_audio_task_open;
                resAfter = R.drawable.material_audio_task_close;
                break;
        }

        mBtnWatchMaterial.setImageRes(resBefore, resAfter);
        // Checked and selected both start false, so the button begins in the closed state whatever
        // it showed before.
        mBtnWatchMaterial.setChecked(false);
        mBtnWatchMaterial.setSelected(false);

        // The first callback mirrors each open or close of the panel into the button, and also
        // into the tools view for types 2 and 3. The second runs when material finishes loading.
        // On its first run only, it asks the presenter to open the panel 100 ms later if the
        // student is answering alone. isLoaded is set even when that condition fails, so later
        // loads never retry.
        mMaterialTaskView = new MaterialTaskView(this, jsonStr, listenId, checked -> {
            mBtnWatchMaterial.setChecked(checked);
            if (taskType == 2 || taskType == 3) {
                mHandWritingToolsView.setRelationOpen(checked);
            }
            mBtnWatchMaterial.setSelected(checked);
        }, () -> {
            HLog.d("dev_a", "图片加载完毕  执行动画");
            if (!isLoaded) {
                //如果是做状态下  加载完毕后执行动画
                if (presenter.isAnswering() && presenter.isSingleStuAnswer()) {
                    if (mMaterialTaskView != null) {
                        mMaterialTaskView.postDelayed(() -> {
                            try {
                                presenter.openOrCloseMaterialView(true);
                                HLog.d("dev_a", "图片加载完毕  执行动画111");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, 100);
                    }
                }
                isLoaded = true;
            }
        });
        // resetStemHeight is called only after the view is added to the head frame, and the tools
        // view is then told the panel's initial open state.
        mFlHeadFrame.addView(mMaterialTaskView);
        mMaterialTaskView.resetStemHeight();
        mHandWritingToolsView.setRelationOpen(mMaterialTaskView.isOpenState());
        //展开动画
        if (taskType != 2 && taskType != 3 && presenter.isAnswering() && presenter.isSingleStuAnswer()) {
            mMaterialTaskView.postDelayed(() -> {
                try {
                    presenter.openOrCloseMaterialView(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 300);

        }
    }

    /**
     * The field is assigned before the asynchronous commit, so dispatch methods reach the new
     * fragment at once. The bundle must be non-null. The image height limit is the screen height
     * minus the header height; for example, a 1200 px screen and a 100 px header give 1100. If the
     * header has not been laid out yet, its height reads 0 and the limit becomes the full screen
     * height.
     */
    @Override
    public void setSimpleFragment(Fragment fragment, boolean whiteBgColor, Bundle bundle) {
        if (whiteBgColor) {
            mFlAnswerContent.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        } else {
            mFlAnswerContent.setBackgroundResource(R.drawable.teacher_classroom_mainbg);
        }
        mSimpleTopicFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        bundle.putInt("image_max_height", XHScreenUtil.getScreenHeight() - mAnswerSheetHead.getHeight());
        bundle.putInt("image_max_width", XHScreenUtil.getScreenWidth());
        mSimpleTopicFragment.setArguments(bundle);
        transaction.replace(R.id.fl_simple_topic_answer_sheet, mSimpleTopicFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The time is passed to CountdownView.start, which takes milliseconds, and the presenter
     * becomes the end listener. Hiding the view does not stop a running countdown.
     */
    @Override
    public void setCountDownVisibility(boolean visibility, int countDownTime) {
        //限时做答
        mIvClock.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mCountdownView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        if (visibility) {
            mCountdownView.start(countDownTime);
            mCountdownView.setOnCountdownEndListener(presenter);
        }
    }

    /**
     * resetUI runs even when hiding; the tool type and screenshot icon are only applied when the
     * toolbar is shown.
     */
    @Override
    public void setHandWritingToolVisibility(boolean visibility, int multiHandWrite, boolean showScreenshotIcon) {
        //手写工具条
        mHandWritingToolsView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        mHandWritingToolsView.resetUI();
        if (visibility) {
            mHandWritingToolsView.setToolType(multiHandWrite);
            mHandWritingToolsView.setScreenshotVisibility(showScreenshotIcon);
        }
    }

    @Override
    public void setWriteTypeVisibility(boolean visibility) {
        //输入方式选择
        mWriteTypeGroup.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSubmitBtnVisibility(boolean visibility) {
        mCsbSubmit.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChangeSortBtnVisibility(boolean visibility) {
        mSbChangeSort.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMarkBtnVisibility(boolean visibility) {
        mCsbMark.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Screenshot results from the fragments are forwarded unchanged to the presenter.
     */
    @Override
    public void submitAnswerScreenShot(boolean isCropImageView, List<SubmitAnswersReqBean.AnswerQuestionParam.StudentAnswer> screenShotImgPList) {
        presenter.submitAnswerScreenShot(isCropImageView, screenShotImgPList);
    }

    @Override
    public void prepareMyTempAnswerSuccess(SaveTempAnswerReqBean saveTempAnswerReqBean) {

    }

    /**
     * The null check covers calls that arrive before initFindViewById has run.
     */
    @Override
    public void setBtnEnable(boolean btnEnable) {
        if (null == mHandWritingToolsView) {
            return;
        }

        mHandWritingToolsView.setButtonsClickEnable(btnEnable);
    }

    /**
     * Clears the toolbar state before binding it to the new handwriting canvas.
     */
    @Override
    public void resetHandWritingToolsView(HandWritingView handWritingView) {
        if (null == mHandWritingToolsView) {
            return;
        }

        mHandWritingToolsView.resetUI();
        mHandWritingToolsView.setHandWritingView(handWritingView);
    }

    /**
     * Fragment-observer callbacks are passed straight to the presenter.
     */
    @Override
    public void onMsgEvent(String eventType, Object eventData) {
        presenter.onMsgEvent(eventType, eventData);
    }

    @Override
    public void attachedOnActivity() {
        presenter.attachedOnActivity();
    }

    @Override
    protected void netWorkChange(boolean networkIsConnect, int type) {
    }

    /**
     * super runs first, and in the support library it also routes results to fragments that
     * started the request; the presenter then sees every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every pause, including on the way to finishing. The material preview pauses, the
     * like popup hides, and the current fragment's temporary answer is saved before super.
     */
    @Override
    protected void onPause() {
        if (null != mMaterialTaskView) {
            mMaterialTaskView.pausePreview();
        }

        if (null != mDianZanAnimViewPopup) {
            mDianZanAnimViewPopup.hide();
        }
        //答题时保存本地临时答案
        saveLocalTempAnswer();
        super.onPause();
    }

    /**
     * Stops the timer, clears the listener held by the shared pager click listener instance, and
     * unregisters the hand-in receiver.
     */
    @Override
    protected void onDestroy() {
        if (null != mCountdownView) {
            mCountdownView.stop();
        }

        SingleCorrectPagerClickListener.newInstance().setOnItemClickListener(null);
        unRegisterReceiver();
        super.onDestroy();
    }

    @Override
    public void resetState() {
        if (mMaterialTaskView != null) {
            mMaterialTaskView.resetState();
        }
    }


    /**
     * Scale from 0 to 1 around the button centre over 500 ms, and fade from 0 to 1 over 1000 ms,
     * run together with a shared interpolator. fillAfter keeps the final, fully shown state.
     */
    private void showLikeBtn() {
        mCsbViewLike.setVisibility(View.VISIBLE);
        //播放点赞显示动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setFillAfter(true);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);

        AnimationSet alphaScaleAnimationSet = new AnimationSet(true);
        alphaScaleAnimationSet.addAnimation(scaleAnimation);
        alphaScaleAnimationSet.addAnimation(alphaAnimation);
        mCsbViewLike.startAnimation(alphaScaleAnimationSet);
    }

    /**
     * 保存本地临时答案
     */
    @Override
    public void saveLocalTempAnswer() {
        HLog.d(TAG, "saveLocalTempAnswer: ");
        // Each fragment type saves its own draft; an answer-list fragment or a null field saves
        // nothing.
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
        int id = v.getId();
        if (id == R.id.btn_simple_topic_answer_head_close) {
            finish();
        } else if (id == R.id.btn_simple_topic_answer_head_relevance) {
            // The requested state is the opposite of the button's current checked state. The
            // button itself is updated later by the material view's callback, not here.
            boolean isOpenMaterial = !mBtnWatchMaterial.isChecked();
            presenter.openOrCloseMaterialView(isOpenMaterial);
        } else if (id == R.id.csb_simple_topic_answer_head_invite) {
            //网络是否可用
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }
            presenter.startStudentCorrectActivity();
        } else if (id == R.id.csb_simple_topic_answer_head_mark) {
            //标记我的
            if (mSimpleTopicFragment instanceof SimpleStudentAnswerListFragment) {
                SimpleStudentAnswerListFragment fragment = (SimpleStudentAnswerListFragment) mSimpleTopicFragment;
                if (fragment.isRefreshing()) {
                    return;
                }
                boolean isSelect = !mCsbMark.isSelected();

                presenter.changeMarkState(isSelect);
                fragment.setStudentAnswerDataList(isSelect);
                mCsbMark.setSelected(isSelect);
            }
        } else if (id == R.id.iv_simple_topic_answer_sheet_head_like) {
            // Only asks the presenter to flip the like; the button's selected state is not changed
            // here.
            boolean confirm = !mCsbViewLike.isSelected();
            presenter.confirmOrCancelLike(confirm);
        } else if (id == R.id.csb_simple_topic_answer_head_tea_answer) {
            presenter.startEditTeaAnswerActivity(false);
        } else if (id == R.id.csb_simple_topic_answer_sheet_head_submit) {
            //网络是否可用
            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) {
                return;
            }

            //点击提交后判断答案是否为空
            if (mSimpleTopicFragment instanceof SimpleKeyboardFragment) {
                if (((SimpleKeyboardFragment) mSimpleTopicFragment).checkAnswerIsEmpty()) {
                    ToastUtils.showShort("请完成后提交！");
                    return;
                }
            } else if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
                if (((SimpleHandwritingFragment) mSimpleTopicFragment).checkAnswerIsEmpty()) {
                    ToastUtils.showShort("请完成后提交！");
                    return;
                }
            } else if (mSimpleTopicFragment instanceof StudentImageFragment) {
                if (((StudentImageFragment) mSimpleTopicFragment).checkAnswerIsEmpty()) {
                    ToastUtils.showShort("请完成后提交！");
                    return;
                }
            }
            showSubmitAnswerTwiceDialog();
        } else if (id == R.id.btn_simple_topic_crop_cancel) {
            exitCropState();
        } else if (id == R.id.btn_simple_topic_crop_confirm) {
            // Crops with the presenter first, then restores the header and leaves crop mode; this
            // runs the same steps as exitCropState plus the crop itself.
            mMaterialTaskView.doCropImage(presenter);
            changeCropStateUI(false);
            mMaterialTaskView.exitCropState();
        }
    }

    /**
     * When no material view exists, the crop bar is left as it is.
     */
    private void exitCropState() {
        if (mMaterialTaskView != null) {
            mMaterialTaskView.exitCropState();
            changeCropStateUI(false);
        }
    }

    /**
     * 确认是否提交当前答题
     */
    private void showSubmitAnswerTwiceDialog() {
        // A new dialog is built on each call and replaces the field. Cancel restarts the
        // countdown; confirm passes control to the presenter with both flags false.
        mSubmitAnswerDialog = CommonNewInstanceDialogHelper.getInstance().setTitle("").setMsgContent("提交后将无法更改哦!")
                .setFirstButtonText("取消").setSecButtonText("确定").setCallBackListener(new CommonNewInstanceDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        mCountdownView.restart();
                    }

                    @Override
                    public void secButtonClick() {
                        presenter.whetherShowShelfDialog(false, false);
                    }
                }).show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posted 100 ms later rather than run inline, since onRestart comes before onResume and
        // showSelfCommentDialog only shows anything when resumed.
        if (waitForSubmit && mBtnClose != null) {
            mBtnClose.postDelayed(() -> showSelfCommentDialog(true, false), 100);
        }
    }


    /**
     * Only the answer-list fragment reacts, and clicks are ignored while it refreshes. The switch
     * is set checked only when the change is accepted, then the presenter and the list are told.
     */
    @Override
    public void onClickChanged(boolean select) {
        //排序切换
        if (this.mSimpleTopicFragment instanceof SimpleStudentAnswerListFragment) {
            SimpleStudentAnswerListFragment fragment = (SimpleStudentAnswerListFragment) mSimpleTopicFragment;
            if (fragment.isRefreshing()) {
                return;
            }
            mSbChangeSort.setChecked(select);
            presenter.setSortByLikeNum(select);
            fragment.changeSortMethod(select);
        }
    }

    @Override
    public void onChangeWriteType(boolean isKeyBoardType) {
        if (mSimpleTopicFragment instanceof SimpleHandwritingFragment) {
            ((SimpleHandwritingFragment) mSimpleTopicFragment).changeWriteType(isKeyBoardType);
        }
        // INVISIBLE in keyboard mode keeps the toolbar's space; the fragment is told to switch
        // only when it is the handwriting fragment.
        mHandWritingToolsView.setVisibility(isKeyBoardType ? View.INVISIBLE : View.VISIBLE);
        HLog.d("dev_b", "onClick: choice_type isKeyboardMode=" + isKeyBoardType);
    }

    @Override
    public void updateTakePicturePermission(boolean isOpen) {
        if (mHandWritingToolsView != null) {
            mHandWritingToolsView.setTakePictureIsOpen(isOpen);
        }
    }

    /**
     * The priority only orders receivers of ordered broadcasts, which is what lets onReceive abort
     * delivery. RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver.
     */
    private void registerReceiver() {
        mForceHandInReceiver = new ForceHandInReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com_xh_smart_class_stu_local_broadcast_force_hand_in");
        filter.setPriority(200);
        registerReceiver(mForceHandInReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unRegisterReceiver() {
        // Guards against unregistering when registerReceiver never ran.
        if (mForceHandInReceiver != null) {
            unregisterReceiver(mForceHandInReceiver);
        }
    }

    /**
     * 在互动课堂中，收到消息如果需要弹窗提示，需要检查是否有提交框，如果有自行进行判断
     */
    public class ForceHandInReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The submit confirmation is dismissed for every hand-in message. When the presenter
            // intercepts the bean, abortBroadcast stops lower-priority receivers of the ordered
            // broadcast from getting it.
            ChannelForceHandInBean bean = intent.getParcelableExtra("force_hand_in_bean");
            if (mSubmitAnswerDialog != null) {
                mSubmitAnswerDialog.dismiss();
            }
            if (presenter.isInterceptSubmitDialog(bean)) {
                abortBroadcast();
            }
        }
    }
}

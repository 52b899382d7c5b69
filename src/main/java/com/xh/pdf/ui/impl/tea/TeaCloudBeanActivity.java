/*
 * Drives the teacher's screen for a cloud-bean task on top of the base PDF activity. initView
 * picks one student manager according to the presenter's mode, builds the correction overlay and
 * wires the head-bar tools; the order matters, since the overlay must exist before super.initView
 * and the tool views must be inflated before the popup is built. Selecting a student fills the
 * overlay with that student's and the teacher's strokes and sets which correction controls show
 * from the student's status. Teacher actions go to TeaPdfCloudBeanPresenter, and its success
 * callbacks write the new status, reply URL and score back into the list item and redraw the
 * overlay. Many private update methods recompute visibility from shared state: the mode, the
 * review flag, the presenter's comment and answer-card flags, and whether the class is in session.
 */
package com.xh.pdf.ui.impl.tea;

import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.example.ppt_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.business_module.response.MessageType;
import com.xh.comm.bean.CorrectTaskExtra;
import com.xh.commbean.TaskAsideBean;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.widget.ChoiceSearchStudentDialogFragment;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.pdf.http.bean.res.CloudBeanCommentBean;
import com.xh.pdf.http.bean.shared.AnswersBean;
import com.xh.pdf.http.bean.shared.CloudBeanAnswerBean;
import com.xh.pdf.manager.CloudBeanCorrectStudentManager;
import com.xh.pdf.manager.CloudBeanReviewManager;
import com.xh.pdf.manager.CloudBeanStudentListManager;
import com.xh.pdf.manager.PdfBridgeManager;
import com.xh.pdf.presenter.impl.PdfPresenter;
import com.xh.pdf.presenter.impl.TeaPdfCloudBeanPresenter;
import com.xh.pdf.ui.ITeaCloudBeanView;
import com.xh.pdf.weiget.CloudBeanMoreActionPop;
import com.xh.pdf.weiget.CloudBeanPdfScrollLocker;
import com.xh.pdf.weiget.CloudBeanPressForDeliverPop;
import com.xh.pdf.weiget.CloudBeanTeaCorrectLayout;
import com.xh.pdf.weiget.PdfHandWritingView;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.pelnotor.xh_handwriting.ScrollHandWritingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TeaCloudBeanActivity extends TeaPdfActivity implements ITeaCloudBeanView,
        CloudBeanStudentListManager.IStuListCallBack, CloudBeanTeaCorrectLayout.ITeaCorrectLayoutCallBack,
        CloudBeanPressForDeliverPop.IPressForDeliveryCallBack {
    private static final String TAG = "TeaCloudBeanActivity";
    /**
     * initView creates at most one of the three student managers (review, correct-student or
     * student list), chosen by mode, so the other two stay null; this is why most methods check
     * the manager for the current mode before using it.
     */
    private CloudBeanCorrectStudentManager cloudBeanCorrectStudentManager;
    private CloudBeanStudentListManager cloudBeanStudentListManager;
    /**
     * Built by initPopMoreActions. In mode 2 the popup comes from cloudBeanCorrectStudentManager;
     * otherwise it is inflated here from the prepare layout or the begin layout.
     */
    private CloudBeanMoreActionPop popMoreActions;
    /**
     * Last visibility requested through setHandWritingToolsVisible. onMsgEvent reads it so that a
     * card-driven hide does not hide tools the correction flow still needs.
     */
    private boolean isShowHandWritingByCloud;
    /**
     * Set from the "ACTION_SHOW_TEA_CORRECT_LAYOUT" message. While it is true,
     * setHandWritingToolsVisible only records the request in isShowHandWritingByCloud and leaves
     * the tool view as it is.
     */
    private boolean isShowHandWritingByCard;
    /**
     * Found only in the begin popup layout, so it stays null for the prepare popup and in mode 2;
     * updateAlreadyForceHandIn checks for null for this reason.
     */
    private TextView vForceHandIn;
    private TextView vComment;
    private TextView tvPressForDelivery;
    /**
     * Its enabled state is the "teacher strokes not saved" flag.
     * notifyTeaCorrectStrokeChangeStatus sets it and interceptChangeStu reads it to block
     * switching students.
     */
    private TextView tvUpdateTeaCorrectStrokes;
    private ImageView ivMoreActions;
    private SwitchCompat subjectiveSwitch;
    /**
     * Exists only in the begin popup. onAnswerCardStateChanged shows it only when the task has an
     * answer card.
     */
    private View subjectiveSwitchWrapper;
    /**
     * Shared listener for the subjective-answer switch. changeDocumentAnswer detaches it and
     * reattaches it around programmatic updates so those updates send no request.
     */
    private final CompoundButton.OnCheckedChangeListener subjectiveSwitchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (subjectiveSwitch != null) {
                // Disables the switch for 1000 ms after each user toggle, so a quick second toggle
                // cannot send another request before the first has had time to take effect.
                subjectiveSwitch.setEnabled(false);
                subjectiveSwitch.postDelayed(() -> subjectiveSwitch.setEnabled(true), 1000);
            }
            // Sends the new checked state with the current sub-task id and the prepare-desktop
            // flag. The server result comes back through changeDocumentAnswer.
            cloudBeanPresenter.documentAnswerChange(presenter.getSubTaskId(), isFromPrepareDeskTop, isChecked);
        }
    };
    /**
     * Created in initCloudBeanHandWritingView, which runs before super.initView. Most methods call
     * it without a null check and rely on that order.
     */
    private CloudBeanTeaCorrectLayout cloudBeanTeaCorrectLayout;
    private CloudBeanReviewManager cloudBeanReviewManager;
    private TeaPdfCloudBeanPresenter cloudBeanPresenter;
    /**
     * Created lazily on the first addPdfScrollLockView and reused after that.
     */
    private CloudBeanPdfScrollLocker pdfScrollLocker;
    protected ViewGroup cloudBeanHandwritingContainer;

    @Override
    protected void baseClick(View view) {
        // Dispatches clicks by view id. Both ivBack and ivClose go to onBackPressed; this activity
        // registers itself as the listener for ivClose only outside class.
        int id = view.getId();
        if (id == R.id.ivBack) {
            onBackPressed();
        } else if (id == R.id.tv_force_hand_in) {
            cloudBeanPresenter.forceHandIn();
        } else if (id == R.id.tv_comment) {
            // Toggles commenting. To start, it needs the current answer bean from
            // cloudBeanStudentListManager, so in modes where that manager is null the click only
            // works to stop a comment already running.
            if (cloudBeanPresenter.isOnComment()) {
                cloudBeanPresenter.stopComment();
            } else if (cloudBeanStudentListManager != null) {
                CloudBeanAnswerBean currentStuInfoBean = cloudBeanStudentListManager.getCurrentAnswerBean();
                cloudBeanPresenter.startComment(currentStuInfoBean);
            }
        } else if (id == R.id.ivClose) {
            onBackPressed();
        } else if (id == R.id.tv_press_for_delivery) {
            showPressForDeliveryPop();
        } else if (id == R.id.tv_save_correct_strokes) {
            // Sends the student shown in the overlay together with the teacher's full strokes. On
            // success the presenter calls onUpdateCorrectStrokeSuccess.
            cloudBeanPresenter.updateCorrectStroke(cloudBeanTeaCorrectLayout.getStuInfoBean(), cloudBeanTeaCorrectLayout.getStrokes());
        } else if (id == R.id.iv_more) {
            popMoreActions.show(view);
        } else if (id == R.id.taskNarratorIv) {
            HLog.d(TAG, "点击进入云豆旁白任务设置" + "taskId: " + taskId);
            // Posts an app-level jump message that carries the task id, and leaves the navigation
            // to whatever handles that action.
            ContextMessage.sendMsg("action_jump_task_aside_detail", new TaskAsideBean(taskId, 18L));
        }
    }

    /**
     * Picks the "more actions" popup by mode. Mode 2 takes the popup that
     * cloudBeanCorrectStudentManager built, so that manager must already exist. Mode 3 always uses
     * the prepare layout. Other modes use prepare or begin depending on isFromPrepareDeskTop.
     */
    private void initPopMoreActions() {
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            case 2:
                popMoreActions = cloudBeanCorrectStudentManager.initPopMoreActions();
                updateActionMoreVisible();
                break;
            case 3:
                initPopMorePrepare();
                break;
            default:
                if (isFromPrepareDeskTop) {
                    initPopMorePrepare();
                } else {
                    initPopMoreBegin();
                }
                break;
        }
    }

    /**
     * The prepare popup wires only the subjective switch. vForceHandIn and subjectiveSwitchWrapper
     * are left null, so the code that uses them skips them.
     */
    private void initPopMorePrepare() {
        popMoreActions = new CloudBeanMoreActionPop(this, R.layout.layout_cloud_bean_more_actions_prepare);
        subjectiveSwitch = (SwitchCompat) popMoreActions.findViewById(R.id.switch_subjective);
        subjectiveSwitch.setOnCheckedChangeListener(subjectiveSwitchListener);
        updateActionMoreVisible();
    }

    /**
     * The begin popup also holds the force-hand-in button and the switch wrapper. Clicks on the
     * button come back to baseClick as tv_force_hand_in.
     */
    private void initPopMoreBegin() {
        popMoreActions = new CloudBeanMoreActionPop(this, R.layout.layout_cloud_bean_more_actions);
        subjectiveSwitch = (SwitchCompat) popMoreActions.findViewById(R.id.switch_subjective);
        subjectiveSwitch.setOnCheckedChangeListener(subjectiveSwitchListener);
        subjectiveSwitchWrapper = popMoreActions.findViewById(R.id.ll_document_answer_wrapper);
        vForceHandIn = (TextView) popMoreActions.findViewById(R.id.tv_force_hand_in);
        updateActionMoreVisible();
        vForceHandIn.setOnClickListener(this);
    }

    private void showPressForDeliveryPop() {
        // Inflates against the decor view to get layout params, but does not attach the view
        // (attachToRoot is false); the popup attaches it when shown.
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_press_for_delivery, (ViewGroup) getWindow().getDecorView(), false);
        CloudBeanPressForDeliverPop pressForDeliverPop = new CloudBeanPressForDeliverPop();
        // Anchors the popup to the press button and shows the list manager's counts of students
        // who have not submitted and who are not yet corrected.
        pressForDeliverPop.show(contentView, tvPressForDelivery, cloudBeanStudentListManager.getUnSubmitCount(),
                cloudBeanStudentListManager.getUnCorrectCount());
        // A counter above zero in the presenter marks that reminder as already sent, so the popup
        // can show it as sent. The user's choice comes back through onPressToDo or
        // onPressToCorrect.
        pressForDeliverPop.setToCorrectPressForDeliveryAlready(cloudBeanPresenter.getToCorrectPressForDeliveryTimes() > 0);
        pressForDeliverPop.setToDoPressForDeliveryAlready(cloudBeanPresenter.getToDoPressForDeliveryTimes() > 0);
        pressForDeliverPop.setPressForDeliveryCallBack(this);
    }

    @Override
    protected boolean microRecordToolsVisible() {
        // Recording tools are hidden in review, whatever the base class decides.
        return !isReview() && super.microRecordToolsVisible();
    }

    @Override
    public void updateAlreadyForceHandIn() {
        if (vForceHandIn != null) {
            vForceHandIn.setText("已全部收取");
            vForceHandIn.setEnabled(false);
        }
    }

    @Override
    public void hideAnswerContinue() {
        cloudBeanTeaCorrectLayout.setAnswerContinueVisible(false);
    }


    @Override
    public void updateCommentStatus(boolean isStart) {
        vComment.setSelected(isStart);
        vComment.setText(isStart ? "点评中" : "点评");
        cloudBeanTeaCorrectLayout.setTeaHandWritingViewCanDraw(isStart);
        setHandWritingToolsVisible(isStart);
        updateTeaCorrectHandWritingVisible();
        cloudBeanTeaCorrectLayout.hideGradeLayout();
    }

    private void updateCommentVisible() {
        // The comment button shows only when the class is in session, the screen is not in review,
        // a current answer bean exists with a status other than 0, and the answer-card statistics
        // are hidden. A null bean (no student selected, or no list manager) hides it.
        CloudBeanAnswerBean answerBean = cloudBeanStudentListManager != null
                ? cloudBeanStudentListManager.getCurrentAnswerBean() : null;
        boolean isSubmit = answerBean != null;
        boolean visible = UpClassStateHelper.isUpClass() && !isReview() && isSubmit
                && answerBean.getStatus() != 0 && !isAnswerCardVisible();
        if (vComment != null) {
            vComment.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initCloudBeanHandWritingView() {
        // Finds the frame that later hosts the overlay and builds CloudBeanTeaCorrectLayout inside
        // rlContainer. initView adds the overlay's content view to the frame afterwards.
        cloudBeanHandwritingContainer = findViewById(R.id.fl_cloud_bean_container);
        ViewGroup container = (ViewGroup) generateFindViewById(R.id.rlContainer);
        cloudBeanTeaCorrectLayout = new CloudBeanTeaCorrectLayout(container);
        updateCorrectLayoutSwitchGradeLayoutVisible();
    }

    private void updateCorrectLayoutSwitchGradeLayoutVisible() {
        // Mode 4 hides the switch-grade layout. All other modes show it.
        boolean hideSwitchGradeLayout = cloudBeanPresenter.getCloudBeanMode() == 4;
        cloudBeanTeaCorrectLayout.setSwitchGradeLayoutVisible(!hideSwitchGradeLayout);
    }

    @Override
    public void setCorrectCommentList(List<CloudBeanCommentBean> commentList) {
        cloudBeanTeaCorrectLayout.setCommentList(commentList);
    }

    @Override
    public void initView() {
        XhBaseApplication baseApplication = (XhBaseApplication) getApplication();
        // Returns before any setup when the application reports it was killed. The presenter cast
        // and all views below then stay unset.
        if (baseApplication.isAppKilled()) {//应用已经被杀死
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();

        // initPresenter always returns a TeaPdfCloudBeanPresenter, so the cast holds for the
        // presenter the base class created from it.
        cloudBeanPresenter = (TeaPdfCloudBeanPresenter) presenter;
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The CorrectTaskExtra from the "bundle" extra goes to the presenter before any
        // getCloudBeanMode call below.
        CorrectTaskExtra correctTaskExtra = bundle.getParcelable("correctTaskExtra");
        cloudBeanPresenter.setCorrectTaskExtra(correctTaskExtra);
        // Must come before super.initView so that cloudBeanTeaCorrectLayout is non-null for every
        // later use in this class.
        initCloudBeanHandWritingView();

        isPdf = false;
        super.initView();

        ViewGroup left;
        ViewGroup right;

        if (!isFromPrepareDeskTop) {
            boolean upClass = UpClassStateHelper.isUpClass();
            // The base page handwriting view is disabled. Teacher marks go to the overlay's
            // teacher view, which the tools are bound to further down.
            handWritingView.setEnabled(false);
            // Mode 1 uses the review manager, mode 2 the correct-student manager, and every other
            // mode the student list manager. Only the review and list managers get this activity
            // as their list callback.
            switch (cloudBeanPresenter.getCloudBeanMode()) {
                case 1:
                    cloudBeanReviewManager = new CloudBeanReviewManager(decorView, taskId);
                    cloudBeanReviewManager.setStuListCallBack(this);
                    break;
                case 2:
                    cloudBeanCorrectStudentManager = new CloudBeanCorrectStudentManager(decorView, taskId, this);
                    break;
                default:
                    cloudBeanStudentListManager = new CloudBeanStudentListManager(decorView, taskId);
                    cloudBeanStudentListManager.setStuListCallBack(this);
                    break;
            }
            // The tool containers come from whichever head bar matches isAutoSyn, so the inflated
            // tool views appear in the bar that is visible.
            left = isAutoSyn ? synHeadBar.getLlLeftContainer() : unSynHeadBar.getLlLeftContainer();
            right = isAutoSyn ? synHeadBar.getLlRightContainer() : unSynHeadBar.getLlRightContainer();

            synHeadBar.setShowPermission(false);
            setSynContainerVisible(false);
            // Out of class the countdown icon is hidden, and the close icon is replaced and routed
            // to baseClick, where ivClose calls onBackPressed.
            if (!upClass) {
                if (cloudBeanStudentListManager != null) {
                    cloudBeanStudentListManager.hideCountTimeDrawableVisible();
                }
                ImageView ivClose = isAutoSyn ? synHeadBar.getCloseView() : unSynHeadBar.getCloseView();
                ivClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.icon_cloud_bean_stu_return));
                ivClose.setOnClickListener(this);
            } else {
                synHeadBar.setShowSignSetting(!isReview());
            }
            // These inflations put iv_more, tv_comment, tv_press_for_delivery and
            // tv_save_correct_strokes into the view tree; the findViewById calls below depend on
            // them.
            LayoutInflater.from(this).inflate(R.layout.layout_cloud_bean_tea_left_tools, left);
            LayoutInflater.from(this).inflate(R.layout.layout_cloud_bean_tea_right_tools, right);
            // The overlay is added hidden and only becomes visible when onStuItemClick selects a
            // student.
            cloudBeanHandwritingContainer.addView(cloudBeanTeaCorrectLayout.getContentView());
            handWritingTools.setHandWritingView(cloudBeanTeaCorrectLayout.getTeaHandWritingView());
            cloudBeanTeaCorrectLayout.setVisibility(View.INVISIBLE);
            cloudBeanTeaCorrectLayout.setTeaCorrectLayoutCallBack(this);
            ivMoreActions = findViewById(R.id.iv_more);
            ivMoreActions.setOnClickListener(this);
            // ivMoreActions is assigned first because initPopMoreActions ends in
            // updateActionMoreVisible, which returns early when that field is null.
            initPopMoreActions();
            vComment = findViewById(R.id.tv_comment);
            vComment.setOnClickListener(this);
            tvPressForDelivery = findViewById(R.id.tv_press_for_delivery);
            tvPressForDelivery.setOnClickListener(this);
            tvUpdateTeaCorrectStrokes = findViewById(R.id.tv_save_correct_strokes);
            tvUpdateTeaCorrectStrokes.setOnClickListener(this);
            updatePressForDeliveryVisible();

            setHandWritingToolsVisible(false);
            updateTeaCorrectHandWritingVisible();
            // Loading starts only after every view and manager is wired, so the presenter's
            // callbacks find them in place.
            cloudBeanPresenter.loadCloudBean();
        } else {
            // Prepare-desktop review: the overlay and review manager are set up, but no head-bar
            // tools are inflated, so the comment, press and save fields stay null and their
            // updaters skip.
            if (isReview()) {
                handWritingView.setEnabled(false);
                cloudBeanHandwritingContainer.addView(cloudBeanTeaCorrectLayout.getContentView());
                cloudBeanTeaCorrectLayout.setVisibility(View.INVISIBLE);
                setHandWritingToolsVisible(false);
                cloudBeanReviewManager = new CloudBeanReviewManager(decorView, taskId);
                cloudBeanReviewManager.setStuListCallBack(this);
                cloudBeanPresenter.loadCloudBean();
            } else {
                // Prepare-desktop editing: only the right-hand tools and the popup are set up. The
                // overlay is never added to the container here.
                right = unSynHeadBar.getLlRightContainer();
                LayoutInflater.from(this).inflate(R.layout.layout_cloud_bean_tea_right_tools_prepare, right);
                ivMoreActions = findViewById(R.id.iv_more);
                ivMoreActions.setOnClickListener(this);
                initPopMoreActions();
                // The narrator icon is shown for the course-maker-center role or the named app
                // role only.
                if (RoleJudgmentHelper.getInstance().isCourseMakerCenter() || RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
                    taskNarratorIv.setVisibility(View.VISIBLE);
                    taskNarratorIv.setOnClickListener(this);
                }
            }
        }
        synHeadBar.hideHandWritingToolView();
        synHeadBar.setCanNotOperHandWriting();
        updateAnswerCardBarIconVisible();
        // Opening or closing the student list from the bridge toggles only the list manager's
        // view. onMyDestroy clears this listener so the singleton stops referring to this
        // activity.
        PdfBridgeManager.getInstance().setOnStudentListChangedListener(new PdfBridgeManager.OnStudentListChangedListener() {
            @Override
            public void onOpenOrCloseStatusChange(boolean isShow) {
                if (cloudBeanStudentListManager != null) {
                    cloudBeanStudentListManager.toggleStudentListView(isShow);
                }
            }
        });
    }

    /**
     * 切换云豆旁白显示状态
     */
    @Override
    public void switchNarratorViewStatus(boolean isVisibility) {
        boolean isCourseMaker = RoleJudgmentHelper.getInstance().isCourseMakerCenter();
        // Applies only for the course-maker-center role on the prepare desktop outside review. In
        // every other case the narrator icon keeps its current visibility.
        if (isCourseMaker && isFromPrepareDeskTop && !isReview()) {
            taskNarratorIv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            if (isVisibility) {
                taskNarratorIv.setOnClickListener(this);
            }
        }
    }


    private void updatePressForDeliveryVisible() {
        if (tvPressForDelivery == null) {
            return;
        }
        boolean isCorrectMode = cloudBeanPresenter.getCloudBeanMode() == 2;
        // Hidden in mode 4 or mode 2, in review, while commenting, during class, or while the
        // answer card is visible. It shows only when none of these hold.
        boolean hidden = cloudBeanPresenter.getCloudBeanMode() == 4
                || isCorrectMode || isReview()
                || cloudBeanPresenter.isOnComment() || UpClassStateHelper.isUpClass() || isAnswerCardVisible();
        tvPressForDelivery.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setSynContainerVisible(boolean isVis) {
        // Showing is allowed only while the class is in session. A hide request is always passed
        // on.
        if (isVis && !UpClassStateHelper.isUpClass()) return;
        synHeadBar.setSynContainerVisible(isVis);
    }

    @Override
    public PdfPresenter initPresenter() {
        return new TeaPdfCloudBeanPresenter(this);
    }

    @Override
    public void handlingRoleBusiness() {
        super.handlingRoleBusiness();

        // On the prepare desktop the overlay is not used for correcting, so this wiring is
        // skipped.
        if (!isFromPrepareDeskTop) {
            PdfHandWritingView teaHandWritingView = cloudBeanTeaCorrectLayout.getTeaHandWritingView();
            HandWritingToolView handWritingTool = getHandWritingToolView();
            // The head bar's clear action clears the notes through the presenter, not only the
            // local view.
            handWritingTool.registerClearStrokesObserver(() -> {
                presenter.clearAllNote();
            });
            // Every touch event on the teacher layer goes to the presenter together with that
            // view.
            teaHandWritingView.setMotionEventCallback(event -> cloudBeanPresenter.onTeaCorrectHandWritingMotionEvent(teaHandWritingView, event));
            teaHandWritingView.setGeometryViewListener(new ScrollHandWritingView.IGeometryViewListener() {
                @Override
                public void onSaveGeometry(ScrollHandWritingView view) {
                    presenter.setNoteHasChange(true);
                    String strokes = view.getGeometryStrokesOnly();
                    presenter.onSaveGeometry(strokes);
                    cloudBeanPresenter.onTeaCorrectHandWritingStrokeChange();
                }

                @Override
                public void onCancelGeometry(ScrollHandWritingView view) {

                }
            });
            handWritingTool.setHandWritingView(teaHandWritingView);
            // Uses the base class's current mScaleSize so that teacher strokes line up with the
            // rendered page.
            cloudBeanTeaCorrectLayout.setStrokesScaleOffset(mScaleSize);
        }

        if (isAutoSyn) {
            synHeadBar.setAnswerCardIconVisible(false);
            synHeadBar.hideAsk();
        } else {
            unSynHeadBar.hideAsk();
        }
        // Exactly one of the two head bars is visible, chosen by isAutoSyn.
        synHeadBar.setVisibility(isAutoSyn ? View.VISIBLE : View.GONE);
        unSynHeadBar.setVisibility(isAutoSyn ? View.GONE : View.VISIBLE);
    }

    private HandWritingToolView getHandWritingToolView() {
        return isAutoSyn ? synHeadBar.getHandWritingTool() : unSynHeadBar.getHandWritingTool();
    }

    @Override
    public void showStudentListPop() {
        // Mode 2 and mode 1 call their managers without a null check. Other modes use the list
        // manager.
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            case 2:
                cloudBeanCorrectStudentManager.show();
                break;
            case 1:
                cloudBeanReviewManager.show();
                break;
            default:
                cloudBeanStudentListManager.show();
                break;
        }
    }

    @Override
    protected void pdfRelease() {
        super.pdfRelease();
        // The presenter and the list popup are released after the base class releases the PDF.
        if (cloudBeanPresenter != null) cloudBeanPresenter.onDestroy();
        if (cloudBeanStudentListManager != null) cloudBeanStudentListManager.dismiss();
    }

    @Override
    protected void onRender() {
        super.onRender();
        // The base handwriting view gets the new render scale. The scratch-paper button is always
        // hidden on this screen.
        handWritingView.setStrokesScaleOffset(mScaleSize);
        getHandWritingToolView().setScratchPaperBtnVisibility(false);
    }

    @Override
    public void setTitleLayoutVisible(int visibility) {
        super.setTitleLayoutVisible(visibility);
    }

    @Override
    public void onPageChange(final int pageCount) {
        super.onPageChange(pageCount);
    }

    @Override
    public void refreshTimeCount(String time) {
        if (cloudBeanStudentListManager != null) {
            cloudBeanStudentListManager.refreshCountTime(time);
        }
    }

    @Override
    public void hideCountTimeDrawableVisible() {
        if (cloudBeanStudentListManager != null) {
            cloudBeanStudentListManager.hideCountTimeDrawableVisible();
        }
    }

    @Override
    public void updateRate(float score) {
        cloudBeanTeaCorrectLayout.updateRate(score);
    }

    @Override
    public void updateTimeCountStatus(boolean isPause) {
        if (cloudBeanStudentListManager != null) {
            // The flag is inverted: the manager's toggle takes "running", which is the opposite of
            // isPause.
            cloudBeanStudentListManager.updateToggleStatus(!isPause);
        }
    }

    @Override
    public void onToggleCountTime(boolean isPause) {
        cloudBeanPresenter.toggleCountTime(isPause);
    }

    @Override
    public void onClearStuSelect() {
        hideCorrectLayout();
        updateCorrectSwitchStuLayoutVisible();
        cloudBeanTeaCorrectLayout.hideRate();
        cloudBeanTeaCorrectLayout.hideResponseBtnView();
        updateActionMoreVisible();
    }

    private void showResponseBtnView() {
        // Mode 4 never shows the response button.
        if (cloudBeanPresenter.getCloudBeanMode() == 4) {
            return;
        }
        cloudBeanTeaCorrectLayout.showResponseBtnView();
    }

    private void updateCorrectSwitchStuLayoutVisible() {
        // The prev/next switch shows only outside review and commenting. It is also hidden while
        // the manager's list is both shown and visible, and when no student is selected. Example:
        // list open and visible gives true && !(true && true) && … = false.
        boolean showSwitchStuBtn = !isReview() && !cloudBeanPresenter.isOnComment();
        if (cloudBeanPresenter.getCloudBeanMode() != 2) {
            if (cloudBeanStudentListManager != null) {
                boolean showing = cloudBeanStudentListManager.isShow();
                boolean visible = cloudBeanStudentListManager.isVisible();
                boolean hasCurrentAnswer = cloudBeanStudentListManager.getCurrentAnswerBean() != null;
                // When cloudBeanStudentListManager is null (mode 1), only the review and comment
                // checks apply.
                showSwitchStuBtn &= !(showing && visible) && hasCurrentAnswer;
            }
        } else {
            boolean showing = cloudBeanCorrectStudentManager.isShow();
            boolean visible = cloudBeanCorrectStudentManager.isVisible();
            boolean hasStuSelect = cloudBeanCorrectStudentManager.isSelectStudent();
            showSwitchStuBtn &= !(showing && visible) && hasStuSelect;
        }
        cloudBeanTeaCorrectLayout.setSwitchStuLayoutVisible(showSwitchStuBtn);
    }

    @Override
    public void onAllStudentSubmit() {
        // Finishes the countdown in the presenter and hides its icon, because everyone has
        // submitted.
        cloudBeanPresenter.countTimeComplete();
        if (cloudBeanStudentListManager != null) {
            cloudBeanStudentListManager.hideCountTimeDrawableVisible();
        }
    }

    @Override
    public void onStatisticViewClicked() {
        if (cloudBeanPresenter != null) {
            cloudBeanPresenter.fetchUncompletedStudents();
        }
    }

    @Override
    public void onStuListVisibleChange(boolean isVisible) {
        updateCorrectSwitchStuLayoutVisible();
    }

    @Override
    public void onCommentStart(CloudBeanAnswerBean answerBean) {
        updateStudentListVisible();
        setSynContainerVisible(false);
        cloudBeanTeaCorrectLayout.setAnswerAndModifyCorrectLayoutVisible(false);
        updatePressForDeliveryVisible();
        updateActionMoreVisible();
        updateAnswerCardBarIconVisible();
    }

    @Override
    public void onCommentStop(CloudBeanAnswerBean commentStuInfoBean) {
        // In review the list manager is null, so the review manager is shown directly.
        if (isReview()) {
            cloudBeanReviewManager.setVisible(true);
        } else {
            updateStudentListVisible();
        }
        // Selects the commented student again, so the overlay goes back to that student's normal
        // correction state.
        onStuItemClick(commentStuInfoBean);
        updatePressForDeliveryVisible();
        updateActionMoreVisible();
        updateAnswerCardBarIconVisible();
    }

    @Override
    public void onStuItemClick(CloudBeanAnswerBean stuInfoBean) {
        // Only the first answer is used. A null or empty answer list returns early and leaves the
        // overlay unchanged.
        List<AnswersBean> answerList = stuInfoBean.getAnswers();
        if (answerList == null || answerList.isEmpty()) {
            return;
        }
        AnswersBean answerBean = answerList.get(0);
        // With scoring on, a negative final score counts as 0 before the answer-card mark is
        // added. Example: final -1 and mark 3 gives 3; final 7 and mark 3 gives 10.
        if (answerBean.isScoreStatus()) {
            int score = stuInfoBean.getFinalScore();
            updateRate((score < 0 ? 0 : score) + stuInfoBean.getAnswerCardMark());
        } else {
            cloudBeanTeaCorrectLayout.hideRate();
        }
        cloudBeanPresenter.showComments(answerBean.getCloudBeanComments());
        cloudBeanTeaCorrectLayout.setStuInfoBean(stuInfoBean);
        // The pass flag and the answer, reply and modify-answer values go to the presenter, which
        // restores strokes through setStudentHandWritingStrokes and setTeacherHandWritingStrokes.
        cloudBeanPresenter.restoreStrokes(stuInfoBean.isPassed(), answerBean.getAnswer(), answerBean.getReply(), answerBean.getModifyAnswer());
        updateCanSwitchStu();
        cloudBeanTeaCorrectLayout.setVisibility(View.VISIBLE);

        // The student's status picks the panels. Status 1 shows the answer panel, status 3 the
        // modify panel, statuses 2, 4 and 5 the grade layout, and any other value hides the whole
        // overlay.
        switch (stuInfoBean.getStatus()) {
            case 1://提交
                cloudBeanTeaCorrectLayout.setAnswerCorrectLayoutVisible(true);
                cloudBeanTeaCorrectLayout.setModifyCorrectLayoutVisible(false);
                cloudBeanTeaCorrectLayout.hideGradeLayout();
                cloudBeanTeaCorrectLayout.setTeaHandWritingViewCanDraw(true);
                setHandWritingToolsVisible(true);
                break;
            case 2://待评分
            case 4://修改通过
            case 5://修改已继续
                cloudBeanTeaCorrectLayout.setAnswerAndModifyCorrectLayoutVisible(false);
                // -1 means no score when the answer is not scored. Otherwise the final score is
                // passed as it is, without clamping.
                int score = !stuInfoBean.getAnswers().get(0).isScoreStatus() ? -1 : stuInfoBean.getFinalScore();
                cloudBeanTeaCorrectLayout.showGradeLayout(score);
                cloudBeanTeaCorrectLayout.setTeaHandWritingViewCanDraw(true);
                setHandWritingToolsVisible(true);
                break;
            case 3://修改中
                cloudBeanTeaCorrectLayout.setAnswerCorrectLayoutVisible(false);
                cloudBeanTeaCorrectLayout.setModifyCorrectLayoutVisible(true);
                cloudBeanTeaCorrectLayout.hideGradeLayout();
                cloudBeanTeaCorrectLayout.setTeaHandWritingViewCanDraw(true);
                setHandWritingToolsVisible(true);
                break;
            default:
                hideCorrectLayout();
                setHandWritingToolsVisible(false);
                break;
        }
        // Review overrides the status choice above: panels and grade are hidden and drawing is
        // locked. In class and off the prepare desktop, review also starts a comment on the
        // student at once.
        if (isReview()) {
            updateCorrectSwitchStuLayoutVisible();
            cloudBeanTeaCorrectLayout.setAnswerAndModifyCorrectLayoutVisible(false);
            cloudBeanTeaCorrectLayout.hideGradeLayout();
            cloudBeanTeaCorrectLayout.setTeaHandWritingViewCanDraw(false);
            setHandWritingToolsVisible(false);
            if (UpClassStateHelper.isUpClass() && !isFromPrepareDeskTop) {
                cloudBeanPresenter.startComment(stuInfoBean);
            }
        }
        updateTeaCorrectHandWritingVisible();
        updateCommentVisible();
        showResponseBtnView();
        updateActionMoreVisible();
    }

    private void updateCanSwitchStu() {
        // Both directions default to false, so mode 1 without a list manager keeps both switch
        // buttons disabled.
        boolean canCurrentPrevStu = false;
        boolean canCurrentNextStu = false;
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            case 2:
                canCurrentPrevStu = cloudBeanCorrectStudentManager.canSwitchPrevStu();
                canCurrentNextStu = cloudBeanCorrectStudentManager.canSwitchNextStu();
                break;
            default:
                if (cloudBeanStudentListManager != null) {
                    canCurrentPrevStu = cloudBeanStudentListManager.canSwitchPrevStu();
                    canCurrentNextStu = cloudBeanStudentListManager.canSwitchNextStu();
                }
                break;
        }
        cloudBeanTeaCorrectLayout.updateSwitchPrevStuEnable(canCurrentPrevStu);
        cloudBeanTeaCorrectLayout.updateSwitchNextStuEnable(canCurrentNextStu);
    }

    @Override
    public boolean interceptChangeStu(CloudBeanAnswerBean stuInfoBean) {
        // Returns true to block a student change. This happens only when the save-strokes button
        // is enabled, meaning the teacher's strokes have changed and have not been saved; the
        // toast asks the teacher to save first.
        if (isReview()) {
            return false;
        }
        if (cloudBeanStudentListManager == null) {
            return false;
        }
        CloudBeanAnswerBean currentStuInfoBean = cloudBeanStudentListManager.getCurrentAnswerBean();
        if (currentStuInfoBean == null) {
            return false;
        }
        if (tvUpdateTeaCorrectStrokes == null) {
            return false;
        }
        if (tvUpdateTeaCorrectStrokes.isEnabled()) {
            ToastUtils.showShortSafe("您的批改笔迹未保存，请先保存");
            return true;
        }
        return false;
    }

    private void updateTeaCorrectStrokeEnable(boolean enable) {
        if (tvUpdateTeaCorrectStrokes != null) {
            tvUpdateTeaCorrectStrokes.setEnabled(enable);
        }
    }

    @Override
    public void scrollToStartPage() {
        // Moves to the top-left without animation, then reloads the pages for that position.
        pdfView.moveTo(0, 0, false);
        pdfView.loadPages();
    }

    private void setHandWritingToolsVisible(boolean isVisible) {
        // The request is always recorded, even when a card display blocks applying it. INVISIBLE
        // keeps the tool's layout space.
        isShowHandWritingByCloud = isVisible;
        if (isShowHandWritingByCard) {
            return;
        }
        getHandWritingToolView().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideCorrectLayout() {
        // Clears both handwriting layers, locks drawing, hides tools and overlay, then recomputes
        // the comment and save buttons, which depend on the overlay being shown.
        cloudBeanTeaCorrectLayout.setAnswerAndModifyCorrectLayoutVisible(false);
        cloudBeanTeaCorrectLayout.hideGradeLayout();
        cloudBeanTeaCorrectLayout.clearTeaHandWritingView();
        cloudBeanTeaCorrectLayout.clearStuHandWritingView();
        cloudBeanTeaCorrectLayout.setTeaHandWritingViewCanDraw(false);
        setHandWritingToolsVisible(false);
        cloudBeanTeaCorrectLayout.setVisibility(View.INVISIBLE);
        updateCommentVisible();
        updateTeaCorrectHandWritingVisible();
    }

    @Override
    public void onMsgEvent(String msg, Object ob) {
        // On the prepare desktop every message except "recover_current_page_handwriting" returns
        // here and never reaches super.onMsgEvent.
        if (isFromPrepareDeskTop) {
            if (!msg.equals("recover_current_page_handwriting")) {
                return;
            }
        }
        switch (msg) {
            case "action_eye_showing":
                try {
                    // The eye state is passed on as the pause flag. A failed cast is logged and
                    // the switch still falls through to super.
                    boolean eyeShow = (boolean) ob;
                    cloudBeanPresenter.toggleCountTime(eyeShow);
                } catch (Exception e) {
                    e.printStackTrace();
                    HLog.d(TAG, e.getMessage());
                }
                break;
            case "ACTION_SHOW_TEA_CORRECT_LAYOUT":
                boolean isShow = (boolean) ob;
                // Card display wins only while the correction flow has not asked for tools. When
                // it has, the tools stay visible.
                isShowHandWritingByCard = isShow;
                if (!isShowHandWritingByCloud) {
                    if (isShow) {
                        handWritingTools.setVisibility(View.VISIBLE);
                    } else {
                        handWritingTools.setVisibility(View.GONE);
                    }
                }
                break;
        }
        super.onMsgEvent(msg, ob);
    }


    @Override
    protected void onAnswerCardSaveOrEditSuccess(boolean isNewPublish) {
        if (!isFromPrepareDeskTop) {
            // Scores change on the server, and the student list is not refreshed here, so the
            // toast tells the teacher to refresh it.
            ToastUtils.showShortSafe("修改成功，请刷新学生上交列表更新分数");
        }
    }

    @Override
    protected void statisticsViewVisibleChange(boolean visible) {
        // The new state is stored in the presenter first, because every updater below reads it
        // through isAnswerCardVisible.
        cloudBeanPresenter.setAnswerCardVisible(visible);
        updateActionMoreVisible();
        updatePressForDeliveryVisible();
        updateTeaCorrectHandWritingVisible();
        updateStudentListVisible();
        updateCommentVisible();
        cloudBeanPresenter.checkCoverListVisible();
    }

    @Override
    public void increaseNewMsgCount() {
        if (cloudBeanStudentListManager != null) {
            cloudBeanStudentListManager.increaseMsgCount();
        }
    }

    @Override
    public void setStuScale(float scale) {
        cloudBeanTeaCorrectLayout.setStuScale(scale);
    }

    @Override
    public void setTeaScale(float scale) {
        cloudBeanTeaCorrectLayout.setTeaScale(scale);
    }

    @Override
    public String getTeaHandWritingViewFullStrokes() {
        return cloudBeanTeaCorrectLayout.getStrokes();
    }

    @Override
    public void showUncompletedStudentListDialog(List<StudentAnswerInfo> uncompletedStudentList) {
        try {
            // An empty list shows an "all submitted" toast instead of the dialog. The cast needs
            // the presenter to pass an ArrayList; exceptions are only printed.
            if (uncompletedStudentList.size() > 0) {
                ChoiceSearchStudentDialogFragment dialogFragment = ChoiceSearchStudentDialogFragment.newInstance(null, "未上交学生名单");
                dialogFragment.setStudentAnswerInfos((ArrayList<StudentAnswerInfo>) uncompletedStudentList)
                        .show(getSupportFragmentManager(), "SearchStudentDialogFragment");
            } else {
                ToastUtils.showShort("已全部上交");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean isReview() {
        // Reads the review flag from the intent's "bundle" extra on each call, defaulting to
        // false.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        return bundle.getBoolean("isReview", false);
    }


    @Override
    public void onCommentFail() {
        cloudBeanTeaCorrectLayout.switchGradeCommentLayout();
    }


    //---------------------- CloudBeanTeaCorrectLayout.ITeaCorrectLayoutCallBack ---------------------//

    @Override
    public void onStuMarkClick(CloudBeanAnswerBean stuInfoBean) {
        // Asks the presenter for the opposite of the current tag. The result comes back through
        // onStuMarkSuccess.
        cloudBeanPresenter.onUpdateMarkStu(stuInfoBean, !stuInfoBean.isTag());
    }

    @Override
    public void onStuMarkSuccess(CloudBeanAnswerBean stuInfoBean, boolean isTag) {
        int stuId = stuInfoBean.getStuId();
        // Outside mode 2 the tag is written to the list manager's entry, looked up by student id.
        // Mode 2 writes it to the bean it was given.
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager == null) {
                    return;
                }
                CloudBeanAnswerBean result = cloudBeanStudentListManager.getStuInfoFromStuList(stuId);
                result.setTag(isTag);
                cloudBeanStudentListManager.notifyItemChange(result);
                break;
            case 2:
                stuInfoBean.setTag(isTag);
                cloudBeanCorrectStudentManager.notifyItemChange(stuInfoBean);
                break;
        }
    }

    @Override
    public void onContinueAnswer(CloudBeanAnswerBean stuInfoBean) {
        // Each correction action sends the teacher layer's current full strokes along with the
        // student. The presenter reports back through the matching success callback.
        String handWritingStrokes = cloudBeanTeaCorrectLayout.getStrokes();
        cloudBeanPresenter.onContinueAnswer(handWritingStrokes, stuInfoBean);
    }

    @Override
    public void onContinueModify(CloudBeanAnswerBean stuInfoBean) {
        String handWritingStrokes = cloudBeanTeaCorrectLayout.getStrokes();
        cloudBeanPresenter.onContinueModify(handWritingStrokes, stuInfoBean);
    }

    @Override
    public void updateComments(CloudBeanAnswerBean stuInfoBean, List<CloudBeanCommentBean> commentList) {
        cloudBeanPresenter.onComment(stuInfoBean, commentList);
    }

    @Override
    public void onSendResponseMessage(CloudBeanAnswerBean commentStuInfoBean) {
        // Opens the response dialog as a single-text message addressed to this student's id and
        // name.
        PdfBridgeManager.getInstance().getResponseMessageInterface()
                .showResponseMessageDialog(TeaCloudBeanActivity.this, MessageType.SINGLE_TEXT,
                        commentStuInfoBean.getStuId(), commentStuInfoBean.getStuName());

    }

    @Override
    public void onAnswerPass(CloudBeanAnswerBean stuInfoBean) {
        String handWritingStrokes = cloudBeanTeaCorrectLayout.getStrokes();
        cloudBeanPresenter.onPassAnswer(handWritingStrokes, stuInfoBean);
    }

    @Override
    public void onModifyPass(CloudBeanAnswerBean stuInfoBean) {
        String handWritingStrokes = cloudBeanTeaCorrectLayout.getStrokes();
        cloudBeanPresenter.onModifyPass(handWritingStrokes, stuInfoBean);
    }


    @Override
    public void onScoreChange(CloudBeanAnswerBean stuBean, int score) {
        // The score goes to the presenter. onGradeSuccess applies it to the list.
        cloudBeanPresenter.onGrade(stuBean, score);
    }

    @Override
    public void onContinueAnswerSuccess(CloudBeanAnswerBean stuInfoBean, String strokesUrl) {
        int stuId = stuInfoBean.getStuId();
        // Outside mode 2 the student is removed from the list and the overlay cleared. Mode 2
        // keeps the student, sets status 0 and reselects; in onStuItemClick status 0 falls to the
        // default branch, which hides the overlay as well.
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager == null) {
                    return;
                }
                cloudBeanStudentListManager.removeFromStuList(stuId);
                cloudBeanStudentListManager.notifyList();
                cloudBeanStudentListManager.removeFromOrderListWhenHide(stuInfoBean);
                hideCorrectLayout();
                updateCorrectSwitchStuLayoutVisible();
                cloudBeanStudentListManager.refreshSubmitNum();
                break;
            case 2:
                stuInfoBean.getAnswers().get(0).setReply(strokesUrl);
                stuInfoBean.setStatus(0);
                cloudBeanCorrectStudentManager.notifyItemChange(stuInfoBean);
                onStuItemClick(stuInfoBean);
                break;
        }
    }

    @Override
    public void onPassAnswerSuccess(CloudBeanAnswerBean stuInfoBean, String strokesUrl) {
        int stuId = stuInfoBean.getStuId();
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager == null) {
                    return;
                }
                // The student moves from the list into the pass list with status 2 and the new
                // reply, and the order list points to the new entry. Reselecting it then shows the
                // grade layout.
                CloudBeanAnswerBean result = cloudBeanStudentListManager.removeFromStuList(stuId);
                result.getAnswers().get(0).setReply(strokesUrl);
                result.setStatus(2);
                cloudBeanStudentListManager.insertPassList(result);
                cloudBeanStudentListManager.replaceOrderListItem(stuInfoBean, result);
                cloudBeanStudentListManager.notifyList();
                onStuItemClick(result);
                break;
            case 2:
                stuInfoBean.getAnswers().get(0).setReply(strokesUrl);
                stuInfoBean.setStatus(2);
                cloudBeanCorrectStudentManager.notifyItemChange(stuInfoBean);
                onStuItemClick(stuInfoBean);
                break;
        }
    }

    @Override
    public void onContinueModifySuccess(CloudBeanAnswerBean stuInfoBean, String strokesUrl) {
        int stuId = stuInfoBean.getStuId();
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager == null) {
                    return;
                }
                CloudBeanAnswerBean result = cloudBeanStudentListManager.getStuInfoFromStuList(stuId);
                result.getAnswers().get(0).setReply(strokesUrl);
                // Status 5 with the new reply URL. Reselecting then shows the grade layout, as for
                // statuses 2 and 4.
                result.setStatus(5);
                cloudBeanStudentListManager.notifyItemChange(result);
                onStuItemClick(result);
                break;
            case 2:
                stuInfoBean.getAnswers().get(0).setReply(strokesUrl);
                stuInfoBean.setStatus(5);
                cloudBeanCorrectStudentManager.notifyItemChange(stuInfoBean);
                onStuItemClick(stuInfoBean);
                break;
        }
    }

    @Override
    public void onPassModifySuccess(CloudBeanAnswerBean stuInfoBean, String strokesUrl) {
        int stuId = stuInfoBean.getStuId();
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager == null) {
                    return;
                }
                CloudBeanAnswerBean result = cloudBeanStudentListManager.getStuInfoFromStuList(stuId);
                result.getAnswers().get(0).setReply(strokesUrl);
                // Status 4 with the new reply URL, then reselecting, so the grade layout shows.
                result.setStatus(4);
                cloudBeanStudentListManager.notifyItemChange(result);
                onStuItemClick(result);
                break;
            case 2:
                stuInfoBean.getAnswers().get(0).setReply(strokesUrl);
                stuInfoBean.setStatus(4);
                cloudBeanCorrectStudentManager.notifyItemChange(stuInfoBean);
                onStuItemClick(stuInfoBean);
                break;
        }
    }

    @Override
    public void onGradeSuccess(CloudBeanAnswerBean stuInfoBean, int score) {
        int stuId = stuInfoBean.getStuId();
        // Whether scoring is on is taken from the student bean the presenter returned, and is
        // applied to both the list entry and its first answer.
        boolean isScoreStatus = stuInfoBean.isScoreStatus();
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager == null) {
                    return;
                }
                CloudBeanAnswerBean result = cloudBeanStudentListManager.getStuInfoFromStuList(stuId);
                result.setFinalScore(score);
                result.setScoreStatus(isScoreStatus);
                result.getAnswers().get(0).setScoreStatus(isScoreStatus);
                result.getAnswers().get(0).setScore(score);
                cloudBeanStudentListManager.notifyItemChange(result);
                // The rate counts a negative score as 0 and adds the answer-card mark; -1 hides
                // scoring. Example: score 8, mark 2 gives 10; score -3, mark 2 gives 2.
                updateRate(isScoreStatus ? Math.max(score, 0) + result.getAnswerCardMark() : -1);
                break;
            case 2:
                stuInfoBean.setFinalScore(score);
                stuInfoBean.getAnswers().get(0).setScoreStatus(isScoreStatus);
                stuInfoBean.getAnswers().get(0).setScore(score);
                cloudBeanCorrectStudentManager.notifyItemChange(stuInfoBean);
                updateRate(isScoreStatus ? Math.max(score, 0) + stuInfoBean.getAnswerCardMark() : -1);
                break;
        }
    }

    @Override
    public void onSwitchPrevStu() {
        // Mode 2 switches through the correct-student manager. Other modes use the list manager
        // when it exists and do nothing otherwise.
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager != null) {
                    cloudBeanStudentListManager.switchPrevStu();
                }
                break;
            case 2:
                cloudBeanCorrectStudentManager.switchPrevStu();
                break;
        }
    }

    @Override
    public void onSwitchNextStu() {
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager != null) {
                    cloudBeanStudentListManager.switchNextStu();
                }
                break;
            case 2:
                cloudBeanCorrectStudentManager.switchNextStu();
                break;
        }
    }

    @Override
    public void notifyTeaCorrectStrokeChangeStatus(boolean isChange) {
        // Enabling the save button here is also what makes interceptChangeStu block a switch to
        // another student.
        updateTeaCorrectStrokeEnable(isChange);
    }

    @Override
    public void setStudentHandWritingStrokes(String fullStrokes) {
        // The presenter's restore results load into the two overlay layers: the student's strokes
        // below, the teacher's on top.
        cloudBeanTeaCorrectLayout.restoreToStuImage(fullStrokes);
    }

    @Override
    public void setTeacherHandWritingStrokes(String fullStrokes) {
        cloudBeanTeaCorrectLayout.restoreToTeaImage(fullStrokes);
    }

    @Override
    public void clearStudentHandWritingStrokes() {
        cloudBeanTeaCorrectLayout.clearStuHandWritingView();
    }

    @Override
    public void clearTeaHandWritingStrokes() {
        cloudBeanTeaCorrectLayout.clearTeaHandWritingView();
    }

    @Override
    protected void pdfZoom(float oldZoom, float scaleSize, PointF pivot) {
        super.pdfZoom(oldZoom, scaleSize, pivot);
        // The overlay is scaled to the new zoom so that strokes stay on the page.
        cloudBeanTeaCorrectLayout.onScale(scaleSize);
    }

    @Override
    protected void pdfPageScroll(int currentPage, float scaleSize, float currentPageOffset) {
        super.pdfPageScroll(currentPage, scaleSize, currentPageOffset);
        // Divides the PDF offsets by the scale to get unscaled overlay coordinates; the int cast
        // truncates. Example: x offset -600 at scale 2 scrolls to -300.
        cloudBeanTeaCorrectLayout.scrollHandWritingView((int) (pdfView.getCurrentXOffset() / scaleSize),
                (int) (pdfView.getCurrentYOffset() / scaleSize));
    }

    @Override
    public int getWidth() {
        // Width and height are reported from rlContainer, the same container the overlay is built
        // in.
        return rlContainer.getWidth();
    }

    @Override
    public int getHeight() {
        return rlContainer.getHeight();
    }

    @Override
    public void showRateMessage(List<CloudBeanCommentBean> commentBeanList) {
        cloudBeanTeaCorrectLayout.showRateMessage(commentBeanList);
    }

    @Override
    public void setCommentItemClickEnable(boolean isEnable) {
        cloudBeanTeaCorrectLayout.setCommentItemClickEnable(isEnable);
    }

    @Override
    public void notifyTeaCorrectHandWritingChange() {
        cloudBeanTeaCorrectLayout.checkTeaHandWritingChange();
    }

    private void updateTeaCorrectHandWritingVisible() {
        if (tvUpdateTeaCorrectStrokes == null) {
            return;
        }
        boolean isCommenting = cloudBeanPresenter.isOnComment();
        boolean showCorrectLayout = cloudBeanTeaCorrectLayout != null && cloudBeanTeaCorrectLayout.isShown();
        // The save button shows only when the overlay is shown, outside commenting and review, and
        // when the student's status is neither 0 nor 1. Example: status 3 shows it; status 1 hides
        // it. With no student bean the status clause does not hide it.
        boolean visible = showCorrectLayout && !isCommenting && !isReview() &&
                !((cloudBeanTeaCorrectLayout.getStuInfoBean() != null) && cloudBeanTeaCorrectLayout.getStuInfoBean().getStatus() == 0
                        || (cloudBeanTeaCorrectLayout.getStuInfoBean() != null) && cloudBeanTeaCorrectLayout.getStuInfoBean().getStatus() == 1);
        // Hidden as well while the answer card is visible.
        tvUpdateTeaCorrectStrokes.setVisibility(visible && !isAnswerCardVisible() ? View.VISIBLE : View.GONE);
    }


    private boolean isAnswerCardVisible() {
        return cloudBeanPresenter.isAnswerCardVisible();
    }

    @Override
    protected void onAnswerCardStateChanged() {
        super.onAnswerCardStateChanged();
        updateActionMoreVisible();
        if (subjectiveSwitchWrapper != null) {
            // The subjective switch row only makes sense when an answer card exists, so it is
            // hidden otherwise.
            subjectiveSwitchWrapper.setVisibility(haveAnswerCard() ? View.VISIBLE : View.GONE);
        }
        if (isFromPrepareDeskTop && this.haveAnswerCard() && subjectiveSwitch != null) {
            // On the prepare desktop the switch state is fetched from the server.
            // changeDocumentAnswer applies it without triggering the listener.
            cloudBeanPresenter.getDocumentAnswerSwitch(presenter.getSubTaskId());
        }
    }

    private void updateActionMoreVisible() {
        if (ivMoreActions == null) {
            return;
        }
        // The rules differ by mode. Mode 2 needs a selected student and a hidden card. Mode 3
        // needs an answer card. Mode 4 hides it on the prepare desktop and otherwise during review
        // or comment. Other modes need an answer card and a hidden card on the prepare desktop,
        // and otherwise hide it during review, card display or comment.
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            case 2:
                ivMoreActions.setVisibility(cloudBeanCorrectStudentManager.isSelectStudent() && !isAnswerCardVisible() ? View.VISIBLE : View.GONE);
                break;
            case 3:
                ivMoreActions.setVisibility(haveAnswerCard() ? View.VISIBLE : View.GONE);
                break;
            case 4:
                if (isFromPrepareDeskTop) {
                    ivMoreActions.setVisibility(View.GONE);
                } else {
                    ivMoreActions.setVisibility(isReview() || cloudBeanPresenter.isOnComment() ? View.GONE : View.VISIBLE);
                }
                break;
            default:
                if (isFromPrepareDeskTop) {
                    ivMoreActions.setVisibility(!isAnswerCardVisible() && haveAnswerCard() ? View.VISIBLE : View.GONE);
                } else {
                    ivMoreActions.setVisibility(isReview() || isAnswerCardVisible() || cloudBeanPresenter.isOnComment() ? View.GONE : View.VISIBLE);
                }
                break;
        }
        // Any open popup is dismissed after each recompute, so it does not stay open over controls
        // whose visibility changed.
        if (popMoreActions != null) {
            popMoreActions.dismiss();
        }
    }

    private void updateStudentListVisible() {
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            case 2:
                if (cloudBeanCorrectStudentManager == null) {
                    return;
                }
                cloudBeanCorrectStudentManager.setVisible(!isAnswerCardVisible());
                updateCorrectSwitchStuLayoutVisible();
                break;
            default:
                if (cloudBeanStudentListManager == null) {
                    return;
                }
                // In review the list manager's visibility is left alone; onCommentStop shows the
                // review manager directly instead.
                if (isReview()) {
                    return;
                }
                boolean canShow = !cloudBeanPresenter.isOnComment() && !isAnswerCardVisible();
                cloudBeanStudentListManager.setVisible(canShow);
                updateCorrectSwitchStuLayoutVisible();
                break;
        }
    }

    private void updateAnswerCardBarIconVisible() {
        // The answer-card icon is hidden while commenting and in review, on whichever head bar
        // isAutoSyn selects.
        boolean visible = !cloudBeanPresenter.isOnComment() && !isReview();
        if (isAutoSyn) {
            synHeadBar.setAnswerCardIconVisible(visible);
        } else {
            unSynHeadBar.setAnswerCardIconVisible(visible);
        }
    }

    @Override
    protected void netWorkChange(boolean isConnected, int connectType) {
        // Losing the network during class shows a toast and closes the activity. Outside class,
        // network changes are ignored here.
        if (!isConnected && UpClassStateHelper.isUpClass()) {
            ToastUtils.showShort("网络断开");
            finshActivity();
        }
    }

    @Override
    protected void onPdfScroll() {
        super.onPdfScroll();
        // The overlay stops handwriting input while the PDF scrolls and accepts it again when
        // scrolling ends.
        cloudBeanTeaCorrectLayout.setInterceptHandWriting(true);
    }

    @Override
    protected void onPdfScrollEnd() {
        super.onPdfScrollEnd();
        cloudBeanTeaCorrectLayout.setInterceptHandWriting(false);
    }

    @Override
    public void setAnswerCorrectLayoutVisible(boolean visible) {
        cloudBeanTeaCorrectLayout.setAnswerCorrectLayoutVisible(visible);
    }

    @Override
    public void setModifyCorrectLayoutVisible(boolean visible) {
        cloudBeanTeaCorrectLayout.setModifyCorrectLayoutVisible(visible);
    }

    //---------------- CloudBeanPressForDeliverPop.IPressForDeliveryCallBack ---------------//

    @Override
    public void onPressToDo() {
        // 0 is sent for the to-do reminder and 1 for the to-correct reminder, matching the two
        // popup callbacks.
        cloudBeanPresenter.pressDelivery(0);
    }

    @Override
    public void onPressToCorrect() {
        cloudBeanPresenter.pressDelivery(1);
    }

    @Override
    public void onUpdateCorrectStrokeSuccess() {
        // After a successful save, the overlay clears and refreshes its local teacher handwriting.
        cloudBeanTeaCorrectLayout.clearAndUpdateLocalTeaHandWriting();
    }

    @Override
    public void changeDocumentAnswer(boolean checked) {
        if (subjectiveSwitch != null) {
            // Detaching the listener lets the switch show the server state without sending
            // documentAnswerChange back to the presenter or starting the 1000 ms disable.
            subjectiveSwitch.setOnCheckedChangeListener(null);
            subjectiveSwitch.setChecked(checked);
            subjectiveSwitch.setOnCheckedChangeListener(subjectiveSwitchListener);
        }
    }

    @Override
    protected void onMyDestroy() {
        super.onMyDestroy();
        PdfBridgeManager.getInstance().setOnStudentListChangedListener(null);
    }

    @Override
    public CloudBeanAnswerBean getCurrentStuInfo() {
        // Mode 1 always returns null, and so does any mode whose manager is null.
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager != null) {
                    return cloudBeanStudentListManager.getCurrentAnswerBean();
                }
                break;
            case 2:
                if (cloudBeanCorrectStudentManager != null) {
                    return cloudBeanCorrectStudentManager.getSelectStu();
                }
                break;
            case 1:
                break;
        }
        return null;
    }

    @Override
    protected int getAnswerCardStuId() {
        // Returns -1 when no student is selected. In mode 2 the manager's user id string is parsed
        // as an int.
        switch (cloudBeanPresenter.getCloudBeanMode()) {
            default:
                if (cloudBeanStudentListManager != null) {
                    CloudBeanAnswerBean cloudBeanAnswerBean = cloudBeanStudentListManager.getCurrentAnswerBean();
                    if (cloudBeanAnswerBean != null) {
                        return cloudBeanAnswerBean.getStuId();
                    }
                    return -1;
                }
                break;
            case 2:
                if (cloudBeanCorrectStudentManager != null) {
                    String selectUserId = cloudBeanCorrectStudentManager.getSelectUserId();
                    if (selectUserId != null) {
                        return Integer.parseInt(selectUserId);
                    }
                }
                break;
        }
        return -1;
    }

    @Override
    protected String getAnswerCardChildTaskId() {
        //小班课
        HashMap<String, String> subTaskIdRelationMap = ClassRoomConfig.getInstance().getSubTaskIdRelationMap();
        // In a small class with a list manager, the result comes from this block: null when the
        // current desktop is the parent desktop, otherwise the child task id mapped to that
        // desktop.
        if (DivisionClassManager.getInstance().isSmallClass()) {
            if (cloudBeanStudentListManager != null) {
                String currentDesktopId = cloudBeanStudentListManager.getDeskTopId();
                boolean currentPageIsSomallClass = TextUtils.equals(currentDesktopId, DivisionClassManager.getInstance().getParentDesktopId());
                if (currentPageIsSomallClass) {
                    return null;
                } else {
                    return subTaskIdRelationMap.get(currentDesktopId);
                }
            }
        }

        // Otherwise the task id comes from the correct-student manager's selected student, or null
        // when that manager was not created.
        if (cloudBeanCorrectStudentManager != null) {
            return cloudBeanCorrectStudentManager.getSelectStuTaskId();
        }

        return null;
    }

    @Override
    protected Set<String> getDesktopIds() {
        //获取当前desktopId
        Set<String> desktopIds = new HashSet<>();
        // In a small class, the parent desktop expands to every sub-desktop id, and a sub-desktop
        // gives only itself. Outside small class the set holds only the parent id. A small class
        // without a list manager gives an empty set.
        if (DivisionClassManager.getInstance().isSmallClass()) {
            if (cloudBeanStudentListManager != null) {
                String currentDesktopId = cloudBeanStudentListManager.getDeskTopId();
                boolean currentPageIsSomallClass = TextUtils.equals(currentDesktopId, DivisionClassManager.getInstance().getParentDesktopId());
                if (currentPageIsSomallClass) {
                    desktopIds.addAll(DivisionClassManager.getInstance().getAllSubDeskTopIds());
                } else {
                    desktopIds.add(currentDesktopId);
                }
            }
        } else {
            desktopIds.add(DivisionClassManager.getInstance().getParentDesktopId());
        }

        return desktopIds;
    }

    @Override
    public void addPdfScrollLockView() {
        ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        // The lock callback freezes or unfreezes the PDF view. The locker is created once and add
        // is called on each request.
        if (pdfScrollLocker == null) {
            pdfScrollLocker = new CloudBeanPdfScrollLocker(decorView, lock -> pdfView.setFreeze(lock));
        }
        pdfScrollLocker.add();
    }

    @Override
    public void removePdfScrollLockView() {
        if (pdfScrollLocker != null) {
            pdfScrollLocker.remove();
            // Unfreezes the PDF view directly after removing the lock, whatever state the callback
            // left it in.
            pdfView.setFreeze(false);
        }
    }

    @Override
    public boolean isTeacher() {
        // This activity always reports the teacher role.
        return true;
    }

}

/*
 * Shows one question-and-answer page inside a pager: a background picture loaded through Glide,
 * two handwriting layers, a status icon and a pass/reject review bar for teachers. setContent
 * resets the holder, loads the picture, scales it to the screen, sizes the content frame to match,
 * and then hands off to setWendaDetail. setWendaDetail picks which strokes or reply to draw from
 * the item's status value and from whether the client is a teacher, the owning student or another
 * student. Stroke restoring reads imageWidth and imageHeight, so it must run after setSizeByBitmap
 * has set them. Clicks go to the rush-to-answer listener or the review listener, and finger
 * touches dim the review bar while it can be shown.
 */
package com.xh.wenda.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.business_module.adapter.BaseRecyclePagerAdapter;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.comm.utils.CalculateBitmapUtils;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AnimHelper;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.new_wenda_module.R;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.wenda.common.bean.WendaDetailBean;
import com.xh.wenda.common.model.ProcessUrlHelper;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

/**
 * Description: 问答 item viewgroup
 */
public class WendaViewGroup extends BaseRecyclePagerAdapter.ViewHolder implements View.OnClickListener {
    private final String TAG = WendaViewGroup.class.getSimpleName();
    private FrameLayout mFlContent;
    private ImageView mIvBackground; // 底图
    private HandWritingView mCanWriteHandWritingView; // 批注笔记
    private HandWritingView mNotCanWriteHandWriting; // 显示批注内容
    private WendaDetailBean.DataBean mDetailBean; // 问答详情
    /**
     * The image callbacks compare this field by identity against the bean they captured, so
     * clearing or replacing it makes any earlier load's result return early.
     */
    private WendaDetailBean.DataBean mLoadingBean; // 正在加载底图的问答，resetState 时清空
    private ImageView ivQuestionStatus; // 问答状态图标
    private LinearLayout llExamine; // 批阅
    private ImageView ivPass;
    private ImageView ivNotPass;
    private GestureFrameLayout mGestureFrameLayout; // 手势布局
    private WendaDetailBean.Reply mReply; // 当前显示的回复
    private OnStuStartRushToAnswerListener mOnStuStartRushToAnswerListener; // 学生开始抢答回调
    private ExamineListener mExamineListener; //老师批阅监听
    /**
     * Holds the bitmap exactly as the loader delivered it; setSizeByBitmap works on its parameter,
     * so a scaled copy shown in mIvBackground is not stored here.
     */
    private Bitmap bmp;
    /**
     * Displayed picture size in pixels, passed to stroke restoring so strokes line up with the
     * picture; both stay 0 until a picture has loaded successfully.
     */
    private int imageWidth = 0, imageHeight = 0;
    /**
     * Called once a picture has loaded and setWendaDetail has run, never on failure; stroke
     * loading is still asynchronous, so strokes may not be drawn yet.
     */
    OnBmpLoadListener mOnBmpLoadListener;


    public WendaViewGroup(View itemView, Context context) {
        // The inflated layout, not the itemView argument, becomes this holder's itemView; the
        // argument only serves as the parent for layout params, since attachToRoot is false.
        super(LayoutInflater.from(context).inflate(R.layout.layout_pager_wenda, (ViewGroup) itemView, false));
        initView();
    }

    public WendaDetailBean.Reply getReply() {
        return mReply;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public GestureFrameLayout getGestureFrameLayout() {
        return mGestureFrameLayout;
    }


    private void initView() {
        mGestureFrameLayout = itemView.findViewById(R.id.touch_view_group);
        // Zoom and pan are switched off on the gesture controller's settings; the layout itself is
        // exposed through getGestureFrameLayout.
        mGestureFrameLayout.getController().getSettings().disableGestures();
        mFlContent = itemView.findViewById(R.id.fl_container);
        mIvBackground = itemView.findViewById(R.id.iv_image_background);
        mFlContent = itemView.findViewById(R.id.fl_container);
        mCanWriteHandWritingView = itemView.findViewById(R.id.hand_writing_can_write);
        // The editable layer starts with drawing off; nothing else in this class turns it on.
        setCanDraw(false);
        mNotCanWriteHandWriting = itemView.findViewById(R.id.hand_writing_not_can_write);
        mNotCanWriteHandWriting.setCanDraw(false);

        ivQuestionStatus = itemView.findViewById(R.id.iv_question_status);
        llExamine = itemView.findViewById(R.id.ll_examine);
        // The pass and reject buttons are looked up only for teacher clients, so on other clients
        // ivPass and ivNotPass stay null; onClick matches view ids instead of these fields.
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            initRoleTeaView();
        }
        ivQuestionStatus.setOnClickListener(this);
    }

    /**
     * 老师角色下初始化批阅按钮和手势监听
     */
    private void initRoleTeaView() {
        ivPass = itemView.findViewById(R.id.iv_pass);
        ivNotPass = itemView.findViewById(R.id.iv_not_pass);
        ivPass.setOnClickListener(this);
        ivNotPass.setOnClickListener(this);
        mGestureFrameLayout.getController().setOnGesturesListener(new GestureController.SimpleOnGestureListener() {
            @Override
            public void onDown(MotionEvent event) {
                super.onDown(event);
                // Only finger touches fade the bar; a stylus, mouse or other tool type leaves it
                // unchanged.
                if (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) return;
                if (null == mDetailBean) return;
                // The review bar can only be visible for status 3, so only then is it faded from
                // full to 0.2 alpha; the listener gets the same values so another view can follow
                // the fade.
                if (mDetailBean.getStatus() == 3) {
                    AnimHelper.setViewAlpha(llExamine, 1.0F, 0.2F);
                    if (null != mExamineListener) {
                        mExamineListener.onAuditViewAlphaChange(1.0F, 0.2F);
                    }
                }
            }

            @Override
            public void onUpOrCancel(MotionEvent event) {
                super.onUpOrCancel(event);
                if (event.getToolType(0) != MotionEvent.TOOL_TYPE_FINGER) return;
                if (null == mDetailBean) return;
                if (mDetailBean.getStatus() == 3) {
                    AnimHelper.setViewAlpha(llExamine, 0.2F, 1.0F);
                    if (null != mExamineListener) {
                        mExamineListener.onAuditViewAlphaChange(0.2F, 1.0F);
                    }
                }
            }
        });
    }

    /**
     * 设置显示问答状态
     */
    public void showQuestionStatus(boolean show) {
        if (null != ivQuestionStatus) {
            ivQuestionStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void setCanDraw(boolean canDraw) {
        mCanWriteHandWritingView.setCanDraw(canDraw);
    }

    // 设置问答详情: 底图，笔记
    public void setContent(WendaDetailBean.DataBean bean) {
        // Reset runs before the bean is checked, so a null bean or one without a picture id leaves
        // the holder cleared and showing the loading icon.
        resetState();
        if (null == bean || null == bean.getPicId()) {
            // 没有图片数据 显示 占位图
            return;
        }
        mDetailBean = bean;
        // Marks this bean as the one whose picture is awaited; a retry or a new bind replaces it.
        mLoadingBean = bean;
        String url = bean.getBasePicUrl();
        HLog.d(TAG, "加载问答详情img picId：" + bean.getPicId());

        mIvBackground.setImageResource(R.drawable.item_image_loading);
        // The observer captures bean; results that arrive after the holder was reset or rebound to
        // another item are ignored.
        SmartGlideUtil.getInstance().loadImage(url, DiskCacheStrategy.DATA, new ILoadResultObserver() {
            @Override
            public void onLoadSuccess(Bitmap resource, Object[] args) {
                if (bean != mLoadingBean) return;
                HLog.d(TAG, "加载问答详情img成功 picId：" + bean.getPicId());
                // Removes the retry click handler that a previous failed load may have installed.
                mIvBackground.setOnClickListener(null);
                bmp = resource;
                // Sizing must come before setWendaDetail, because the strokes it loads are
                // restored with the imageWidth and imageHeight set here.
                setSizeByBitmap(bmp);
                setWendaDetail(bean);
                if (null != mOnBmpLoadListener) mOnBmpLoadListener.onBmpLoadFinish();
            }

            @Override
            public void onLoadFailed(String errorMsg) {
                if (bean != mLoadingBean) return;
                mIvBackground.setImageResource(R.drawable.image_load_failed);
                // Tapping the failure image runs the whole setContent again with the same bean,
                // which resets the views and registers a fresh load.
                mIvBackground.setOnClickListener(v -> {
                    HLog.d(TAG, "点击重新加载问答详情底图, picId: " + bean.getPicId());
                    setContent(bean);
                });
                ToastUtils.showShort("提问加载失败");
                HLog.e(TAG, "底图 加载失败 :" + errorMsg);
            }
        });

    }

    /**
     * 根据问答状态显示状态图标和笔记
     */
    public void setWendaDetail(WendaDetailBean.DataBean bean) {
        // Status values other than 0 to 4 match no case, leaving the views as resetState left
        // them.
        switch (bean.getStatus()) {
            case 0:
                setStatus(null);
                // Status 0 draws the base strokes onto the editable layer, while every other case
                // uses the display-only layer.
                initStrokes(bean.getBaseHandwritingUrl(), mCanWriteHandWritingView);
                break;
            case 1:
                /*
                 * 抢答状态: 学生且非本人显示抢答图标
                 * */
                initStrokes(bean.getBaseHandwritingUrl(), mNotCanWriteHandWriting);
                // Teachers and the owning student get an empty status icon; every other student
                // gets the rush-to-answer icon, whose click onClick turns into startRushToAnswer.
                if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    setStatus(null);
                } else {
                    // 自己
                    if (StudentClassRoomConfig.getInstance().getStudentId() == bean.getStuId()) {
                        setStatus(null);
                    } else {
                        // 别人
                        setStatus(R.drawable.ic_detail_qiangda);
                    }
                }
                break;
            case 2:
                // 有批注
                initStrokes(bean.getBaseHandwritingUrl(), mNotCanWriteHandWriting);
                setStatus(null);
                break;
            case 3:
                if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                    // 如果是老师 则显示 当前轮 学生的回复
                    for (int i = 0; i < bean.getReplies().size(); i++) {
                        WendaDetailBean.Reply reply = bean.getReplies().get(i);
                        if (bean.getRoundIndex() == reply.getRoundIndex() && reply.getRole() == 0) {
                            showReply(reply);
                        }
                    }
                } else {
                    //如果是当前学生看自己的回复
                    if (StudentClassRoomConfig.getInstance().getStudentId() == bean.getStuId()) {
                        initShowReply(bean);
                    } else {
                        // 别人回答显示别人已回答的笔记
                        int index = getCurrentRoundIndexStuAnswer();
                        if (-1 != index) {
                            showReply(bean.getReplies().get(index));
                        } else {
                            showReply(null);
                        }
                        // Runs after showReply, which may have hidden the icon, so the icon ends
                        // visible but empty and the review bar ends hidden.
                        setStatus(null);
                    }
                }

                break;
            case 4:
                // 已完成 显示第一个回复
                setStatus(null);
                // Status 4 shows the first reply in the list, whatever its round or author.
                initShowReply(bean);
                break;
        }
    }

    /**
     * 获取当前轮 该学生的回答
     *
     * @return 回答的下标，没有则为 -1
     */
    public int getCurrentRoundIndexStuAnswer() {
        // Reads mDetailBean rather than a parameter, returning the first reply whose round equals
        // the item's round and whose user id equals this client's student id, else -1.
        int index = -1;
        if (null != mDetailBean) {
            List<WendaDetailBean.Reply> replies = mDetailBean.getReplies();
            if (null != replies) {
                for (int i = 0; i < replies.size(); i++) {
                    if (replies.get(i).getRoundIndex() == mDetailBean.getRoundIndex()
                            && replies.get(i).getUserId() == StudentClassRoomConfig.getInstance().getStudentId()) {
                        index = i;
                        break;
                    }
                }
            }
        }
        return index;
    }


    /**
     * 当前显示的回复 是否为当前轮 待批阅学生的回复
     */
    public boolean isWaitAuditStu() {
        if (null != mDetailBean) {
            List<WendaDetailBean.Reply> replies = mDetailBean.getReplies();
            if (null != replies) {
                for (int i = 0; i < replies.size(); i++) {
                    WendaDetailBean.Reply reply = replies.get(i);
                    if (reply.getRoundIndex() == mDetailBean.getRoundIndex()
                            && reply.getRole() == 0) {
                        // Only the first role-0 reply of the current round is checked; for
                        // example, at round 2 with replies [user 7 round 1, user 9 round 2], a
                        // shown reply from user 9 gives true and no shown reply gives false.
                        return null != mReply && mReply.getUserId() == reply.getUserId();
                    }
                }
            }
        }
        return false;
    }

    /**
     * 显示第一个回答
     */
    private void initShowReply(WendaDetailBean.DataBean bean) {
        // A null or empty reply list draws nothing, leaving both layers as they were.
        if (null != bean.getReplies() && bean.getReplies().size() > 0) {
            WendaDetailBean.Reply reply = bean.getReplies().get(0);
            showReply(reply);
        }
    }


    public HandWritingView getCanWriteHandWritingView() {
        return mCanWriteHandWritingView;
    }

    public HandWritingView getNotCanWriteHandWriting() {
        return mNotCanWriteHandWriting;
    }

    public void resetState() {
        mReply = null;
        // Clearing mLoadingBean is what makes picture callbacks from an earlier bind ignore their
        // results; mDetailBean, bmp and the image size are left as they were.
        mLoadingBean = null;
        mIvBackground.setImageResource(R.drawable.image_loading_icon);
        mCanWriteHandWritingView.clear();
        mNotCanWriteHandWriting.clear();
        ivQuestionStatus.setVisibility(View.GONE);
        llExamine.setVisibility(View.GONE);
    }


    // 设置批注数据
    private void initStrokes(String url, HandWritingView handWritingView) {
        // An empty or null url loads nothing and leaves the layer unchanged.
        if (TextUtils.isEmpty(url)) return;
        // A progress dialog is shown for each stroke load and hidden in both the success and
        // failure callbacks.
        CommonDialogHelper.getInstance().showProgress(false);
        ProcessUrlHelper.loadStrokes(url, "wendaStroke", new ProcessUrlHelper.LoadStrokesCallBack() {
            @Override
            public void loadStrokesSuccess(String strokes) {
                CommonDialogHelper.getInstance().hideProgress();
                // Restoring is posted to the view's UI-thread queue and reads imageWidth and
                // imageHeight when it runs, not when the load started.
                handWritingView.post(() -> {
                    RestoreStrokesManager.getInstance().imgRestoreTotalStrokes(handWritingView, strokes, imageWidth, imageHeight);
                });
            }

            @Override
            public void loadStrokesFail(String msg) {
                CommonDialogHelper.getInstance().hideProgress();
                if (!TextUtils.isEmpty(msg))
                    ToastUtils.showShort(msg);
            }


        });
    }

    /**
     * 设置状态图片
     *
     * @param resId null 代表显示 无图片
     */
    private void setStatus(Integer resId) {
        // Every call makes the icon visible and hides the review bar; a null id leaves the icon
        // blank but still visible and clickable.
        llExamine.setVisibility(View.GONE);
        ivQuestionStatus.setVisibility(View.VISIBLE);
        if (null == resId) {
            ivQuestionStatus.setImageDrawable(null);
        } else {
            ivQuestionStatus.setImageResource(resId);
        }
    }

    // 根据图片的大小和屏幕大小 设置显示底图
    private void setSizeByBitmap(Bitmap bmp) {
        //尺寸与计算结果不同时 进行缩放处理
        int[] params = CalculateBitmapUtils.calculateBitmapParamsByLimit(bmp, SimpleCommonUtils.getRealWidth(), SimpleCommonUtils.getRealHeight(), true);
        // The helper returns the target size limited by the screen's real width and height, with
        // width at index 0 and height at index 1.
        int bmpWidth, bmpHeight;
        bmpWidth = params[0];
        bmpHeight = params[1];
        // A new scaled bitmap is created only when the size differs, so a picture that already
        // fits is shown as loaded.
        if ((bmp.getWidth() != bmpWidth || bmp.getHeight() != bmpHeight)) {
            bmp = Bitmap.createScaledBitmap(bmp, bmpWidth, bmpHeight, true);
        }
        HLog.d(TAG, "wenda viewgroup bmpwidth:" + bmp.getWidth() + "bmpheight:" + bmp.getHeight());
        // The cast requires mFlContent's layout params to be FrameLayout params; the frame is
        // resized to the picture so both handwriting layers cover it exactly.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFlContent.getLayoutParams();
        lp.width = bmp.getWidth();
        lp.height = bmp.getHeight();
        imageWidth = bmp.getWidth();
        imageHeight = bmp.getHeight();
        mFlContent.setLayoutParams(lp);
        mIvBackground.setImageBitmap(bmp);
    }

    /**
     * 显示回复的笔记，没有回复时显示底图笔记
     *
     * @param reply 要显示的回复
     */
    public void showReply(WendaDetailBean.Reply reply) {
        // The editable layer is cleared on every call, including the fallback path.
        getCanWriteHandWritingView().clear();
        mReply = reply;
        // A null reply or role -1 means show the base strokes instead; mReply ends null, so pass
        // and reject clicks do nothing.
        if (null == reply || reply.getRole() == -1) {
            ivQuestionStatus.setVisibility(View.GONE);
            llExamine.setVisibility(View.GONE);
            // Reads mDetailBean, so this needs setContent to have stored an item first.
            initStrokes(mDetailBean.getBaseHandwritingUrl(), mNotCanWriteHandWriting);
            mReply = null;
            return;
        }
        WendaDetailBean.DataBean bean = mDetailBean;
        // With no replies the method returns with mReply already set but no strokes loaded.
        if (null == bean.getReplies() || bean.getReplies().size() <= 0) return;
        initStrokes(mReply.getHandwritingUrl(), mNotCanWriteHandWriting);
        if (bean.getStatus() == 3) {
            setStatus(null);
            if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
                llExamine.setVisibility(View.VISIBLE);
                // 如果当前笔记显示与状态不匹配
                if (mReply.getRole() == 1 || mReply.getRoundIndex() < mDetailBean.getRoundIndex()) {
                    llExamine.setVisibility(View.GONE);
                    getCanWriteHandWritingView().setCanDraw(false);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The quick-click check runs before any branch, so a rapid second tap on any of the three
        // views is dropped.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;
        if (v.getId() == R.id.iv_question_status) {
            // 抢答
            HLog.i(TAG, "click 抢答");
            // Rush-to-answer fires only for status 1 with a listener set, and SuperRoleConfig can
            // still veto it.
            if (null != mDetailBean
                    && mDetailBean.getStatus() == 1
                    && null != mOnStuStartRushToAnswerListener) {
                // 是否拦截互动操作
                if (SuperRoleConfig.isInterceptInteractive(false)) return;
                mOnStuStartRushToAnswerListener.startRushToAnswer(mDetailBean);
            }
        } else if (v.getId() == R.id.iv_pass) {
            //老师点击通过
            if (null != mExamineListener && null != mReply) {
                mExamineListener.pass(mReply);
            }
        } else if (v.getId() == R.id.iv_not_pass) {
            //老师点击拒绝
            if (null != mExamineListener && null != mReply) {
                mExamineListener.notPass(mReply);
            }
        }
    }


    public void setExamineListener(ExamineListener listener) {
        mExamineListener = listener;
    }

    /**
     * 老师操作笔记时的通知
     */
    public interface ExamineListener {
        /**
         * 老师点击了通过按钮
         *
         * @param reply 学生回复的数据模型
         */
        void pass(WendaDetailBean.Reply reply);

        /**
         * 老师点击了拒绝按钮
         *
         * @param reply 学生回复的数据模型
         */
        void notPass(WendaDetailBean.Reply reply);

        /**
         * 手势按下或抬起时 批阅布局控件透明度变化
         *
         * @param from 起始透明度
         * @param to   目标透明度
         */
        void onAuditViewAlphaChange(float from, float to);
    }

    public void setOnStuStartRushToAnswerListener(OnStuStartRushToAnswerListener listener) {
        mOnStuStartRushToAnswerListener = listener;
    }

    /**
     * 抢答监听
     */
    public interface OnStuStartRushToAnswerListener {
        /**
         * 学生开始抢答回调
         *
         * @param bean 当前轮问答数据模型
         */
        void startRushToAnswer(WendaDetailBean.DataBean bean);
    }

    public void setOnBmpLoadListener(OnBmpLoadListener listener) {
        mOnBmpLoadListener = listener;
    }

    public interface OnBmpLoadListener {
        void onBmpLoadFinish();
    }
}

/*
 * Builds the floating button overlay from one inflated layout and attaches it to, or detaches it
 * from, the current activity's content view. The constructor inflates the layout, looks up its
 * child views and reads screen sizes. It then creates a layout helper plus animation, touch and
 * class-tip assistants that all act on the same child views. A tap through the touch assistant
 * advances the animation assistant's status and passes that status on to the class-tip assistant.
 * show decides which parts are visible from the sign-tip manager and the layout helper.
 */
package com.xh.hoverbtnstu;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.hoverbtnstu.assist.BtnAnimAssist;
import com.xh.hoverbtnstu.assist.BtnClassTipAssist;
import com.xh.hoverbtnstu.assist.BtnTouchAssist;
import com.xh.hoverbtnstu.rule.BaseBtnLayoutHelper;
import com.xh.hoverbtnstu.rule.online.BtnOnlineLayoutHelper;
import com.xh.hoverbtnstu.rule.percent.BtnPercentLayoutHelper;
import com.xh.hoverbtnstu.rule.smart.BtnSmartLayoutHelper;
import com.xh.hoverbtnstu.view.BtnContentView;
import com.xh.hoverbtnstu.view.KeepSizeGroup;
import com.xh.hoverbtnstu.view.StretchImgView;
import com.xh.hoverbtnstu.view.base.BaseBtnView;
import com.xh.hoverbtnstu.view.btn.ClassTipBtnView;
import com.xh.hoverbtnstu.view.btn.ExitBtnView;
import com.xh.signtip.SignTipStuManager;
import com.xh.smartclassstu.R;

import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;
import frame.view.RadiusView;

/**
 * description：悬浮按钮显示、动画层
 * ================================ <br>
 */
public class BtnLayout {

    private static final String TAG = "BtnLayout";

    // view
    /**
     * 总布局
     */
    private BtnContentView contentView;
    /**
     * 画笔/工具 按钮(套一层容器，用于改变gravity以及设置size)
     */
    private KeepSizeGroup ksgParent;
    /**
     * view背景
     */
    private View viewBg1;
    /**
     * view背景
     */
    private View viewBg2;
    /**
     * view背景
     */
    private View viewBg3;
    /**
     * 下课提示按钮
     */
    private ClassTipBtnView classTipBtnView;
    /**
     * 退出按钮
     */
    private ExitBtnView exitBtnView;
    /**
     * 分割线
     */
    private View vSplit;
    /**
     * 方向按钮背景(收缩区域放在这，因为收缩按钮要显示在上面，不能移动)
     */
    private RadiusView rvDirectBg;
    /**
     * 方向按钮
     */
    private StretchImgView sivDirect;
    /**
     * 布局帮助类
     */
    private BaseBtnLayoutHelper mBtnLayoutHelper;
    private BtnTopLayout mBtnTopLayout;

    // config
    private int screenWidth;
    private int screenHeight;
    private int width;

    // data
    /**
     * 是否显示
     */
    private boolean isShow;

    //data
    private BtnAnimAssist mBtnAnimAssist;
    private BtnTouchAssist mBtnTouchAssist;
    private BtnClassTipAssist mBtnClassTipAssist;

    public BtnLayout(Activity activity) {
        init(activity);
    }


    private void init(Activity activity) {
        Log.d(TAG, "init: activity: " + activity);
        // Inflated with a null parent, so the root stays unattached until show adds it; the layout
        // root must be a BtnContentView or the cast fails.
        this.contentView = (BtnContentView) LayoutInflater.from(activity).inflate(R.layout.stu_hoverbtn_layout, null);
        // findView runs before anything else touches the child fields, and it also creates
        // mBtnTopLayout, which the animation and touch assistants below receive.
        findView();
        initConfig(activity);
        initView(activity);
        initListener();
        mBtnLayoutHelper = genBtnLayoutHelper(activity);
        mBtnAnimAssist = new BtnAnimAssist(this, activity, contentView, mBtnTopLayout, ksgParent,
                rvDirectBg, sivDirect, classTipBtnView, exitBtnView);
        // 设置最小点击范围监听
        mBtnTouchAssist = new BtnTouchAssist(activity, contentView, mBtnTopLayout, sivDirect, () -> {
            // 切换主button状态
            mBtnAnimAssist.switchNextStatus(activity);
            // 切换子button状态
            if (mBtnClassTipAssist != null) {
                // mBtnClassTipAssist is assigned after the touch assistant is built, so the null
                // check covers a tap that arrives before it exists; it receives the status the
                // animation assistant has just switched to.
                mBtnClassTipAssist.switchNextStatus(mBtnAnimAssist.getCurStatus());
            }
        });

        // Its status callback reads the animation assistant at call time and falls back to 1 when
        // that assistant is null.
        mBtnClassTipAssist = new BtnClassTipAssist(activity,
                viewBg2, viewBg3, vSplit, classTipBtnView, exitBtnView, new ISwitchStatus() {

            @Override
            public int getCurStatus() {
                if (mBtnAnimAssist != null) {
                    return mBtnAnimAssist.getCurStatus();
                }
                return 1;
            }
        });
    }


    /**
     * The first matching app check wins: the percent helper if isBaiFenYunApp, else the smart
     * helper if isYunKeTangApp, else the online helper.
     */
    private BaseBtnLayoutHelper genBtnLayoutHelper(Activity activity) {
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            return new BtnPercentLayoutHelper(activity, this);
        } else if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            return new BtnSmartLayoutHelper(activity, this);
        } else {
            return new BtnOnlineLayoutHelper(activity, this);
        }
    }

    /**
     * 是否发生过点击
     */
    public boolean hasTouch() {
        return mBtnTouchAssist != null && mBtnTouchAssist.hasTouch();
    }

    /**
     * 刷新位置。
     */
    public void refreshLayout() {
        if (mBtnAnimAssist != null) {
            // Refreshes against the activity that AppManager reports as current, not one passed
            // in.
            mBtnAnimAssist.refreshMenuStatus(AppManager.getAppManager().currentActivity());
        }
    }

    /**
     * 刷新上部按钮(下课按钮)
     */
    public void refreshTopVisibility(boolean isShowTime, boolean isShowBody) {
        if (exitBtnView != null) {
            // 自主上课时，显示退出按钮
            if (StudentClassRoomConfig.getInstance().isTypeSelf()
                    && SignTipStuManager.getInstance().isShowExitBtn()) {
                exitBtnView.setVisibility(View.VISIBLE);
                if (mBtnClassTipAssist != null) {
                    mBtnClassTipAssist.exitBtnVisible(true);
                }
            } else {
                exitBtnView.setVisibility(View.GONE);
                if (mBtnClassTipAssist != null) {
                    mBtnClassTipAssist.exitBtnVisible(false);
                }
            }
        }
        if (mBtnTopLayout != null) {
            mBtnTopLayout.setEndTimeVisibility(isShowTime, isShowBody);
        }
    }

    public boolean isShowBody(Activity activity) {
        // 判断样式是否有效
        if (mBtnLayoutHelper != null) {
            // The helper's validity check runs before ksgParent is read, so the returned flag
            // follows that check; the result is false when ksgParent is null.
            mBtnLayoutHelper.checkValidStatus(activity);
        }
        return ksgParent != null && ksgParent.isShowBody();
    }

    /**
     * 显示按钮
     */
    public void show(BaseActivity activity) {
        // 清除重复
        hide();
        isShow = true;
        // The time flag comes from the sign-tip manager, while the body flag comes from
        // isShowBody, which also runs the helper's validity check.
        boolean isShowTime = SignTipStuManager.getInstance().isShowEndClassTime();
        boolean isShowBody = isShowBody(activity);
        Log.d(TAG, "show: (screenWidth - width): " + (screenWidth - width)
                + " isShowTime：" + isShowTime + " isShowBody：" + isShowBody);
        // 添加至视图
        ViewUtil.addView((ViewGroup) activity.getContentView(), contentView, ViewUtil.ViewLevel.HIGH);
        // 显示body
        rvDirectBg.setVisibility(isShowBody ? View.VISIBLE : View.GONE);
        // The direction button, its background and the pen/tool container share one visibility, so
        // a hidden body hides all three.
        sivDirect.setVisibility(isShowBody ? View.VISIBLE : View.GONE);
        ksgParent.setVisibility(isShowBody ? View.VISIBLE : View.GONE);

        // 显示时间且不显示body时固定在顶部
        if (isShowTime && !isShowBody) {
            mBtnTouchAssist.fixTop();
        } else {
            // Every other combination, such as time and body both shown, releases the minimum-top
            // limit set by fixTop.
            mBtnTouchAssist.releaseMinTop();
        }

        // Runs last, after contentView is attached, so the exit button and end-time area match the
        // flags just computed.
        refreshTopVisibility(isShowTime, isShowBody);
    }

    /**
     * 添加自定按钮
     */
    public void addView(BaseBtnView btnView) {
        // Custom buttons go into the pen/tool container, so they follow its visibility and the
        // item spacing set in initView.
        ksgParent.addView(btnView);
    }

    public void clearAll() {
        mBtnTopLayout.clearAll();
        // hide runs only if the overlay is marked as shown; then the helper, container and
        // assistants each clear their own state.
        if (isShow) {
            hide();
        }
        if (mBtnLayoutHelper != null) {
            mBtnLayoutHelper.clearAll();
        }
        if (ksgParent != null) {
            ksgParent.clearAll();
        }
        if (mBtnAnimAssist != null) {
            mBtnAnimAssist.clearAll();
        }
        if (mBtnClassTipAssist != null) {
            mBtnClassTipAssist.clearAll();
        }

    }

    /**
     * 初始化配置信息
     */
    private void initConfig(Activity activity) {
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getContentHeight(activity);
        // getDimension returns pixels as a float, which the cast truncates to int.
        width = (int) activity.getResources().getDimension(R.dimen.dp_60);
    }

    /**
     * 初始化view
     */
    private void findView() {
        rvDirectBg = (RadiusView) contentView.findViewById(R.id.rv_direct_bg);
        sivDirect = (StretchImgView) contentView.findViewById(R.id.siv_direct);
        ksgParent = (KeepSizeGroup) contentView.findViewById(R.id.ksg_parent);
        viewBg1 = contentView.findViewById(R.id.view_bg1);
        viewBg2 = contentView.findViewById(R.id.view_bg2);
        viewBg3 = contentView.findViewById(R.id.view_bg3);
        classTipBtnView = (ClassTipBtnView) contentView.findViewById(R.id.class_tip_view);
        vSplit = contentView.findViewById(R.id.v_split);
        exitBtnView = (ExitBtnView) contentView.findViewById(R.id.class_exit_view);
        mBtnTopLayout = new BtnTopLayout(this, contentView, viewBg1, viewBg2, sivDirect);
    }

    /**
     * 初始化view尺寸、颜色等
     */
    private void initView(Context context) {
        ksgParent.setItemSpace(context, (int) context.getResources().getDimension(R.dimen.dp_5), 0, 0);
        rvDirectBg.setColor(0x14000000);
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * 隐藏按钮
     */
    public void hide() {
        Log.d(TAG, "hide: ");
        // Removing the root detaches every child view at once; unlike clearAll, the assistants and
        // helper keep their state.
        ViewUtil.removeFromParent(contentView);
        isShow = false;
    }

    private void initListener() {
    }

    /**
     * Lets the class-tip assistant read the animation assistant's current status without holding
     * that assistant directly.
     */
    public interface ISwitchStatus {
        int getCurStatus();
    }
}

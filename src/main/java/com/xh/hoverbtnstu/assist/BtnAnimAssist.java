/*
 * Moves a floating button panel between three states (fully open, open and closed) by working out
 * each state's width, height and top margin, then pushing those values into the shared views.
 * Callers use switchNextStatus to step through the cycle with animation, and refreshMenuStatus to
 * re-apply the current state at once. switchStatus measures the panel from which child views are
 * visible, picks a top margin from the touch state and clamps it to the content area, then hands
 * the previous and target StatusParam to switchMenu. switchMenu either animates or jumps, and
 * setValue moves the arrow icon, corner radius, child layouts and content size. clearAll recycles
 * the arrow bitmaps and should be the last call made.
 */
package com.xh.hoverbtnstu.assist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.hoverbtnstu.BtnLayout;
import com.xh.hoverbtnstu.BtnTopLayout;
import com.xh.hoverbtnstu.view.BtnContentView;
import com.xh.hoverbtnstu.view.KeepSizeGroup;
import com.xh.hoverbtnstu.view.StretchImgView;
import com.xh.hoverbtnstu.view.btn.ClassTipBtnView;
import com.xh.hoverbtnstu.view.btn.ExitBtnView;
import com.xh.smartclassstu.R;

import frame.utils.BitmapUtil;
import frame.utils.ScreenUtil;
import frame.view.RadiusView;

public class BtnAnimAssist {

    private static final String TAG = "BtnAnimAssist";

    /**
     * Duration in ms for switches into OPEN_ALL and CLOSE; switches into OPEN take 50 ms.
     */
    private static final int ANIM_TIME = 150;
    /**
     * These codes are stored in StatusParam.status and returned by getCurStatus; switchNextStatus
     * cycles them 1, 2, 3, then back to 1.
     */
    private static final int STATUS_OPEN_ALL = 1;
    private static final int STATUS_OPEN = 2;
    private static final int STATUS_CLOSE = 3;

    private BtnLayout mBtnLayout; // 悬浮按钮根布局, 可移动
    private BtnContentView contentView; // 最下层内容布局
    private BtnTopLayout mBtnTopLayout; // 专注布局, 班级名称, 孩子名字以及项目名称
    private KeepSizeGroup ksgParent; // 上课信息课程布局
    private RadiusView rvDirectBg; // 箭头背景
    private StretchImgView sivDirect; // 箭头图标
    private ClassTipBtnView classTipBtnView; //课程上课提醒
    private ExitBtnView exitBtnView; //退班

    /**
     * Set to the target as soon as a switch begins, before any animation has finished.
     */
    private int curStatus = STATUS_OPEN_ALL; // 当前状态
    private StatusParam statusParamOpenAll; // STATUS_OPEN_ALL
    private StatusParam statusParamOpen; // STATUS_OPEN
    private StatusParam statusParamClose; // STATUS_CLOSE
    /**
     * The last StatusParam applied; it is null until the first switch, and in that case both
     * refreshMenuStatus and switchNextStatus choose OPEN_ALL.
     */
    private StatusParam curStatusParam; // 当前状态对应属性
    /**
     * Starting a new switch cancels a running animator, so only one runs at a time.
     */
    private ValueAnimator mValueAnimator;

    /**
     * The large arrow is shown in CLOSE and from the start of a CLOSE animation; the small one is
     * set when an OPEN_ALL or OPEN switch ends.
     */
    private Bitmap maxDirectIconBitmap;
    private Bitmap minDirectIconBitmap;

    private int screenWidth;
    private int screenHeight;
    private int marginTop; // 专注布局距离顶部的最小距离
    private int timeHeight;
    private int timeMarginBottom;
    private int openDirectHeight;
    private int closeDirectHeight;
    private int directIconMaxSize; // 箭头 bitmap 缩小前的大小
    private int directIconMinSize;
    /**
     * Ratio of directIconMinSize to directIconMaxSize, e.g. 12dp / 32dp = 0.375, used as the
     * arrow's scale at its shrunk end.
     */
    private float directIconRate; // 箭头收起状态的缩小程度
    private int directBgRadius; // 箭头收起状态的圆角程度
    /**
     * Shadow padding is counted into every height, and shadowBottom may hang below the content
     * area when the top margin is clamped.
     */
    private int shadowTop;
    private int shadowBottom;
    private int shadowLeft;
    private int classTipHeight;
    private int exitBtnViewHeight;
    private int classTipDistance;


    /**
     * Top edge used for the next switch; switchStatus recomputes it every time and clearAll resets
     * it to -1.
     */
    private int curTop = -1; // 内容布局最高点的界限
    /**
     * Fraction a new animator starts from; it is reset to 0 when an animation starts or ends.
     */
    private float curAnimValue;

    /**
     * The fields must be assigned before initConfig runs, because it calls getCloseHeight, which
     * reads the visibility of mBtnTopLayout, sivDirect, classTipBtnView and exitBtnView, so none
     * of these may be null here.
     */
    public BtnAnimAssist(BtnLayout layout, Activity activity, BtnContentView view, BtnTopLayout topLayout,
                         KeepSizeGroup ksgParent, RadiusView rvDirectBg, StretchImgView sivDirect,ClassTipBtnView classTipBtnView,ExitBtnView exitBtnView) {
        this.mBtnLayout = layout;
        this.contentView = view;
        this.mBtnTopLayout = topLayout;
        this.ksgParent = ksgParent;
        this.rvDirectBg = rvDirectBg;
        this.sivDirect = sivDirect;
        this.classTipBtnView = classTipBtnView;
        this.exitBtnView = exitBtnView;
        initConfig(activity);
        // Both arrow drawables go through BitmapUtil.reduce with directIconMaxSize for both sides;
        // the large arrow stays shown until the first switch ends.
        Bitmap tempDirectIconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.hoverbtn_icon_arrow_big_normal);
        maxDirectIconBitmap = BitmapUtil.reduce(tempDirectIconBitmap, directIconMaxSize, directIconMaxSize, true);
        tempDirectIconBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.hoverbtn_icon_arrow_small);
        minDirectIconBitmap = BitmapUtil.reduce(tempDirectIconBitmap, directIconMaxSize, directIconMaxSize, true);
        sivDirect.setBitmap(maxDirectIconBitmap);
    }

    /**
     * 刷新目标状态
     * @param context
     */
    public void refreshMenuStatus(Context context){
        // Re-applies the current state without animation and re-measures heights and top margin;
        // if nothing has been applied yet, OPEN_ALL is used.
        int targetStatus = curStatusParam == null ? STATUS_OPEN_ALL : curStatusParam.status; // 目标状态
        switchStatus(context,targetStatus, false);
    }

    public void switchNextStatus(Context context) {
        // Cycles OPEN_ALL to OPEN to CLOSE and back to OPEN_ALL; any other value of
        // curStatusParam, null included, leads to OPEN_ALL.
        int targetStatus = curStatusParam == statusParamOpenAll ? STATUS_OPEN : (curStatusParam == statusParamOpen ? STATUS_CLOSE : STATUS_OPEN_ALL); // 目标状态
        switchStatus(context,targetStatus, true);
    }

    public int getCurStatus() {
        return curStatus;
    }

    /**
     * Resets position and animation state and recycles both arrow bitmaps; the fields keep the
     * recycled objects, so no further switch should follow.
     */
    public void clearAll() {
        curTop = -1;
        curAnimValue = 0f;
        // The animator is cancelled first so that no update callback touches the views after the
        // reset.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mValueAnimator = null;
        if (maxDirectIconBitmap != null && !maxDirectIconBitmap.isRecycled()) {
            maxDirectIconBitmap.recycle();
        }
        if (minDirectIconBitmap != null && !minDirectIconBitmap.isRecycled()) {
            minDirectIconBitmap.recycle();
        }
    }

    /**
     * 初始化
     *
     * @param activity
     */
    private void initConfig(Activity activity) {
        // switchStatus reads the screen size again at each switch, so these are only starting
        // values.
        screenWidth = ScreenUtil.getScreenWidth(activity);
        screenHeight = ScreenUtil.getContentHeight(activity);
        marginTop = (int) activity.getResources().getDimension(R.dimen.dp_61); // 专注布局距离顶部的距离
        timeHeight = (int) activity.getResources().getDimension(R.dimen.dp_51);
        timeMarginBottom = (int) activity.getResources().getDimension(R.dimen.dp_8);
        openDirectHeight = (int) activity.getResources().getDimension(R.dimen.dp_28);
        closeDirectHeight = (int) activity.getResources().getDimension(R.dimen.dp_52);
        directIconMaxSize = (int) activity.getResources().getDimension(R.dimen.dp_32);
        directIconMinSize = (int) activity.getResources().getDimension(R.dimen.dp_12);
        // Float division is needed here; with integers, 12 / 32 would give 0.
        directIconRate = directIconMinSize * 1.0f / directIconMaxSize;
        directBgRadius = (int) activity.getResources().getDimension(R.dimen.dp_8);
        // shadowTop, shadowLeft and shadowBottom share one dimension.
        shadowTop = shadowLeft = (int) activity.getResources().getDimension(R.dimen.dp_20);
        shadowBottom = shadowLeft;
        classTipHeight = (int) activity.getResources().getDimension(R.dimen.dp_52);
        exitBtnViewHeight = (int) activity.getResources().getDimension(R.dimen.dp_52);
        classTipDistance = (int) activity.getResources().getDimension(R.dimen.dp_8);
        rvDirectBg.setRadius(directBgRadius, 0, 0, 0);
        // Widths are fixed per state: OPEN_ALL is wider, while OPEN and CLOSE share one width. The
        // open heights are set at each switch; CLOSE gets a starting height here.
        statusParamOpenAll = new StatusParam(STATUS_OPEN_ALL);
        statusParamOpenAll.width = (int) activity.getResources().getDimension(R.dimen.dp_108);
        statusParamOpen = new StatusParam(STATUS_OPEN);
        statusParamOpen.width = (int) activity.getResources().getDimension(R.dimen.dp_72);
        statusParamClose = new StatusParam(STATUS_CLOSE);
        statusParamClose.width = (int) activity.getResources().getDimension(R.dimen.dp_72);
        statusParamClose.height = getCloseHeight();
    }

    /**
     * 切换当前状态
     */
    private void switchStatus(Context context,int statusOpenAll, boolean isAnim) {
        // curStatus changes before anything is measured, so getCurStatus already reports the
        // target while an animation runs.
        this.curStatus = statusOpenAll; // 当前状态
        screenWidth = ScreenUtil.getScreenWidth(context);
        // The height comes from the activity that AppManager reports as current, not from the
        // passed context.
        screenHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());
        // 修改 statusParam 属性以及上边距
        int openHeight = getOpenHeight(context);
        Log.d("xhhyj","switchStatus: screenHeight："+screenHeight+" openHeight："+openHeight+" curTop："+curTop+" status: "+statusOpenAll+" isAnim: "+isAnim+" hasTouch(): "+mBtnLayout.hasTouch());
        // When mBtnLayout.hasTouch() is false, the panel is centred for its open height but kept
        // at least marginTop from the top; e.g. screenHeight 1000 and openHeight 400 give (1000 -
        // 400) / 2 = 300. Otherwise the content keeps its present top.
        if (!mBtnLayout.hasTouch()) {
            curTop = (screenHeight - openHeight) / 2;
            curTop = Math.max(curTop, marginTop);
        }else {
            curTop = contentView.getContentTop();
        }
        // Writing curTop into the outgoing state makes the animation start from the panel's
        // present top margin.
        if (curStatusParam != null) { // 保存上边距
            curStatusParam.marginTop = curTop;
        }
        switch (statusOpenAll) {
            case STATUS_OPEN_ALL: {
                statusParamOpenAll.height = openHeight;
                // If the bottom minus shadowBottom would pass screenHeight, the top moves up so
                // the bottom lands exactly there; e.g. screenHeight 1000, openHeight 400,
                // shadowBottom 20 and curTop 700 give 1080 > 1000, so marginTop = 1000 - 400 + 20
                // = 620.
                statusParamOpenAll.marginTop = curTop + openHeight - shadowBottom > screenHeight ? (screenHeight - openHeight + shadowBottom) : curTop; // 保证不会超出内容区域
                switchMenu(curStatusParam, statusParamOpenAll, isAnim);
                break;
            }
            // OPEN uses the same open height as OPEN_ALL; only the width and the child values
            // differ.
            case STATUS_OPEN: {
                statusParamOpen.height = openHeight;
                statusParamOpen.marginTop = curTop + openHeight - shadowBottom > screenHeight ? (screenHeight - openHeight + shadowBottom) : curTop; // 保证不会超出内容区域
                switchMenu(curStatusParam, statusParamOpen, isAnim);
                break;
            }
            case STATUS_CLOSE: {
                // The close height is measured again because child visibility may have changed
                // since initConfig.
                int closeHeight = getCloseHeight();
                int menuMarginTop = curTop + closeHeight - shadowBottom > screenHeight ? (screenHeight - closeHeight + shadowBottom) : curTop; // 保证不会超出内容区域
                statusParamClose.marginTop = menuMarginTop;
                statusParamClose.height = closeHeight;
                switchMenu(curStatusParam, statusParamClose, isAnim);
                break;
            }
        }
    }

    /**
     * With isAnim false, the target is applied at once with isEnd true; otherwise width, height
     * and margin are interpolated from lastStatusParam, which the listener reads, so an animated
     * switch needs a state already applied.
     */
    private void switchMenu(StatusParam lastStatusParam, StatusParam curStatusParam, boolean isAnim) {
        Log.d(TAG, "switchStatus: lastStatusParam: " + (lastStatusParam == null ? "null" : lastStatusParam.status) + " curStatusParam: " + curStatusParam.status + " isAnim: " + isAnim);
        if(isAnim){
            if (mValueAnimator != null && mValueAnimator.isRunning()) {
                mValueAnimator.cancel();
            }
            mValueAnimator = ValueAnimator.ofFloat(curAnimValue, 1f);
            // Switches into OPEN last 50 ms; the others last ANIM_TIME.
            mValueAnimator.setDuration(curStatusParam.status == STATUS_OPEN ? 50 : ANIM_TIME);
            mValueAnimator.addUpdateListener(animation -> {
                float tempValue = (float) animation.getAnimatedValue();
                curAnimValue = tempValue;
                // Linear interpolation; e.g. width 108 to 72 at value 0.5 gives 108 + (72 - 108) *
                // 0.5 = 90.
                int tempWidth = (int) (lastStatusParam.width + (curStatusParam.width - lastStatusParam.width) * tempValue);
                int tempHeight = (int) (lastStatusParam.height + (curStatusParam.height - lastStatusParam.height) * tempValue);
                int tempMarginTop = (int) (lastStatusParam.marginTop + (curStatusParam.marginTop - lastStatusParam.marginTop) * tempValue);
                setValue(curStatusParam.status, tempValue, tempWidth, tempHeight, tempMarginTop, false);
            });
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    curAnimValue = 0;
                    // The final frame is applied again with the exact target values and isEnd
                    // true, which swaps in the arrow bitmap for the new state.
                    setValue(curStatusParam.status, 1, curStatusParam.width, curStatusParam.height, curStatusParam.marginTop, true);
                }
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    curAnimValue = 0;
                    // A CLOSE animation grows the arrow from its shrunk scale, so the large bitmap
                    // is put in place before the first frame.
                    if(curStatusParam.status == STATUS_CLOSE){
                        sivDirect.setBitmap(maxDirectIconBitmap);
                    }
                }
            });
            mValueAnimator.setInterpolator(new LinearInterpolator());
            mValueAnimator.start();
        }else{
            setValue(curStatusParam.status, 1, curStatusParam.width, curStatusParam.height, curStatusParam.marginTop, true);
        }
        // Stored at once, so a switch made during this animation uses this target as its starting
        // state.
        this.curStatusParam = curStatusParam;
    }

    /**
     * value is the fraction from 0 to 1 and isEnd marks the final frame; each state moves the
     * arrow and child views, then every state resizes contentView.
     */
    private void setValue(int targetStatus,float value, int width, int height, int marginTop, boolean isEnd) {
        switch (targetStatus){
            case STATUS_OPEN_ALL:
                float tempDirectIconRate = directIconRate;
                // Arrow height goes from closeDirectHeight at 0 to openDirectHeight at 1.
                int directHeight = (int) (closeDirectHeight + (openDirectHeight - closeDirectHeight) * value);
                // X scale runs from 1 to -directIconRate, mirroring the arrow as it shrinks, and Y
                // scale runs from 1 to directIconRate; with rate 0.375, value 0.5 gives X = -1.375
                // * 0.5 + 1 = 0.3125 and Y = 0.6875.
                sivDirect.setScaleXY((-tempDirectIconRate - 1) * value + 1, (tempDirectIconRate - 1) * value + 1); // 收起状态大小是原来的 directIconRate
                ViewGroup.LayoutParams sivDirectLayoutParams = sivDirect.getLayoutParams();
                sivDirectLayoutParams.height = directHeight;
                sivDirect.setLayoutParams(sivDirectLayoutParams);
                // The corner radius shrinks from directBgRadius to 0.
                int directBgRadius = (int) (this.directBgRadius - this.directBgRadius * value);
                rvDirectBg.setBottomLeftRadius(directBgRadius);
                // On the last frame the small arrow bitmap replaces the scaled large one at scale
                // 1.
                if (isEnd) {
                    sivDirect.setBitmap(minDirectIconBitmap);
                    sivDirect.setScaleXY(1, 1);
                }
                // The top layout, course group and exit button are driven from 1 down to 0.
                mBtnTopLayout.setTargetValue(1f - value);
                ksgParent.setTargetValue(1f - value);
                if (exitBtnView != null) {
                    exitBtnView.setValue(1f - value);
                }
                break;
            // OPEN changes only the child values, from 0 up to 1, and the content size; arrow
            // height, scale and radius stay as they were.
            case STATUS_OPEN:
                if (isEnd) {
                    sivDirect.setBitmap(minDirectIconBitmap);
                    sivDirect.setScaleXY(1, 1);
                }
                mBtnTopLayout.setTargetValue(value);
                ksgParent.setTargetValue(value);
                if (exitBtnView != null) {
                    exitBtnView.setValue(value);
                }
                break;
            case STATUS_CLOSE:
                ViewGroup.LayoutParams sivDirectLayoutParams2 = sivDirect.getLayoutParams();
                // This is the reverse of OPEN_ALL: arrow height goes from openDirectHeight to
                // closeDirectHeight.
                sivDirectLayoutParams2.height = (int) (openDirectHeight + (closeDirectHeight - openDirectHeight) * value);
                sivDirect.setLayoutParams(sivDirectLayoutParams2);
                // X scale goes from -directIconRate to 1 and Y from directIconRate to 1; at value
                // 0.5 with rate 0.375 this gives X = -0.375 + 1.375 * 0.5 = 0.3125 and Y = 0.6875.
                sivDirect.setScaleXY(-directIconRate + (1 - -directIconRate) * value, directIconRate + (1 - directIconRate) * value);
                int directBgRadius2 = (int) (this.directBgRadius * value);
                rvDirectBg.setBottomLeftRadius(directBgRadius2);
                if (isEnd) {
                    sivDirect.setBitmap(maxDirectIconBitmap);
                    sivDirect.setScaleXY(1, 1);
                }
                // CLOSE holds the child values at 1 for the whole animation.
                mBtnTopLayout.setTargetValue(1);
                ksgParent.setTargetValue(1);
                if (exitBtnView != null) {
                    exitBtnView.setValue(1);
                }
                break;
        }
        // The third argument is screenWidth minus width, e.g. 1080 - 72 = 1008.
        contentView.setSizeInfo(width, height, screenWidth - width, marginTop);
    }

    /**
     * Adds shadows and the heights of the visible parts, using the closed arrow height; with every
     * part visible this is 20 + 51 + 8 + 52 + 8 + 52 + 52 + 20 = 263 dp.
     */
    private int getCloseHeight() {
        boolean timeBoolean = mBtnTopLayout.isVisibility();
        boolean sivBoolean = sivDirect.getVisibility() == View.VISIBLE;
        boolean isClassTipVisibility = classTipBtnView.getVisibility() == View.VISIBLE;
        boolean isExitBtnViewVisibility = exitBtnView.getVisibility() == View.VISIBLE;
        int tempTimeHeight = 0;
        int tempTimeMarginBottom = 0;
        if (timeBoolean) {
            tempTimeHeight = timeHeight;
            // The gap under the top layout counts only if the arrow is visible too.
            tempTimeMarginBottom = sivBoolean ? timeMarginBottom : 0;
        }
        int tempSivHeight = sivBoolean ? closeDirectHeight : 0;
        int tipHeight = 0;
        // classTipDistance is added once for the tip and exit group, whether one or both of them
        // are visible.
        if (isClassTipVisibility){
            tipHeight += classTipDistance;
            tipHeight += classTipHeight;
        }
        if (isExitBtnViewVisibility){
            if(isClassTipVisibility){
                tipHeight += exitBtnViewHeight;
            }else {
                tipHeight += classTipDistance;
                tipHeight += exitBtnViewHeight;
            }

        }
        return shadowTop + tempTimeHeight + tempTimeMarginBottom + tempSivHeight + tipHeight + shadowBottom;
    }

    /**
     * Same sum as getCloseHeight, but it uses openDirectHeight for the arrow and adds
     * ksgParent.getMaxHeight when that group is visible.
     */
    private int getOpenHeight(Context context) {
        boolean timeBoolean = mBtnTopLayout.isVisibility();
        boolean sivBoolean = sivDirect.getVisibility() == View.VISIBLE;
        boolean ksgBoolean = ksgParent.getVisibility() == View.VISIBLE;
        boolean isClassTipVisibility = classTipBtnView.getVisibility() == View.VISIBLE;
        boolean isExitBtnViewVisibility = exitBtnView.getVisibility() == View.VISIBLE;
        int tempTimeHeight = 0;
        int tempTimeMarginBottom = 0;
        if (timeBoolean) {
            tempTimeHeight = timeHeight;
            tempTimeMarginBottom = sivBoolean ? timeMarginBottom : 0;
        }
        int tempSivHeight = sivBoolean ? openDirectHeight : 0;
        int tempKsgHeight = ksgBoolean ? ksgParent.getMaxHeight(context) : 0;
        int tipHeight = 0;
        if (isClassTipVisibility){
            tipHeight += classTipDistance;
            tipHeight += classTipHeight;
        }
        if (isExitBtnViewVisibility){
            if(isClassTipVisibility){
                tipHeight += exitBtnViewHeight;
            }else {
                tipHeight += classTipDistance;
                tipHeight += exitBtnViewHeight;
            }

        }
        HLog.d("xhhyj","tipHeight:"+tipHeight+",isClassTipVisibility:"+isClassTipVisibility+",isExitBtnViewVisibility:"+isExitBtnViewVisibility);
        return shadowTop + tempTimeHeight + tempTimeMarginBottom + tempSivHeight + tempKsgHeight + tipHeight + shadowBottom;
    }

    /**
     * One instance per state. Width is fixed in initConfig, while height and marginTop are
     * rewritten at each switch, and the outgoing state's marginTop is replaced by the current top.
     */
    static class StatusParam {

        int status;

        int height;

        int width;

        int marginTop;

        StatusParam(int status) {
            this.status = status;
        }

    }

}

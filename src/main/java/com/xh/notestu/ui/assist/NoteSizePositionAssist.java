/*
 * Keeps a resizable, draggable edit panel in the screen's aspect ratio and switches it between a
 * small floating window and full screen. init stores the views, computes sizes from the current
 * activity and wires the corner-stretch handler, the drag handle and the full-screen switch. show
 * repeats that size setup when the screen dimensions change, e.g. after rotation. Every resize or
 * drag goes through setEditMainInfo and setPositionInfo, which write the geometry into the static
 * PositionInfoConfig, place the panel and its handle, and notify the layout listener.
 * checkIsFullWindow and switchWindowType pick the mode from the width and save the last small
 * geometry before going full.
 */
package com.xh.notestu.ui.assist;

import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.notestu.R;
import com.xh.notestu.ui.view.EditPopupView;
import com.xh.notestu.viewmodel.PositionInfoConfig;

import frame.utils.ScreenUtil;
import frame.view.check.CheckImageView;
import frame.view.check.CheckTextView;

/**
 * 尺寸位置布局助手
 *
 */
public class NoteSizePositionAssist {

    private static final String TAG = "NoteSizePositionAssist";

    /**
     * 宽度达到屏幕宽度该比率即视为全屏
     */
    private static final float SMALL_WINDOW_MAX_RATE = 0.9f;
    /**
     * 最小宽度为屏幕宽度多少比率
     */
    private static final float SMALL_WINDOW_MIN_RATE = 0.6f;

    /**
     * 触摸控制View距屏幕边缘的最小距离
     */
    private static final int TOUCH_MIN_DISTANCE = 10;
    /**
     * 伸缩四个角外触碰区域的最大距离
     */
    private static final int MAX_BORDER_DISTANCE = 20;

    /**
     * Corner identifiers held in nowScalePosition during a stretch; -1 means no corner was hit at
     * touch-down.
     */
    private static final int SCALE_LEFT_TOP = 1;
    private static final int SCALE_RIGHT_TOP = 2;
    private static final int SCALE_RIGHT_BOTTOM = 3;
    private static final int SCALE_LEFT_BOTTOM = 4;

    /**
     * Values for windowType. The field starts at 0, which matches neither, so the first
     * switchWindowType call always applies a mode.
     */
    private static final int TYPE_SMALL_WINDOW = 1;
    private static final int TYPE_FULL_WINDOW = 2;

    /**
     * 当前按下的是哪个角
     */
    private int nowScalePosition = -1;

    private CheckImageView civScreenSwitch;

    private EditPopupView editPopupView;
    private RelativeLayout rlEditMain;
    private View viewBorder;
    private ImageView touchView;
    private CheckTextView ctvSend;
    private CheckImageView civSync;
    private ImageView ivClose;

    private int toolWidth;
    private int toolsNormalTop;
    private int touchViewWidth;
    private int normalBtnMarginTop;
    private int statusHeight;
    private int minWidth;

    private int screenWidth, screenHeight;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, shared by the stretch and drag handlers;
     * downParentX/Y hold the panel translation when a drag starts.
     */
    private int downX, downY;
    private int downParentX, downParentY;

    /**
     * 手指按下时LL的宽高和X、Y坐标和右下点坐标
     */
    private int downWidth, downHeight, downLeft, downTop, downRight, downBottom;

    private OnLayoutChangeListener onLayoutChangeListener;
    private int windowType;

    /**
     * True when StudentClassRoomConfig has an empty version name; it forces defaultContentRate to
     * be at most 1.
     */
    private boolean isKeepPortrait;

    /**
     * Width-to-height ratio of the small window, flipped so it is at most 1 in portrait-kept mode
     * and at least 1 otherwise.
     */
    private float defaultContentRate;

    /**
     * 初始化
     *
     */
    public void init(EditPopupView editPopupView, RelativeLayout rlEditMain,
                     ImageView touchView, CheckTextView ctvSend,
                     CheckImageView civSync, ImageView ivClose, CheckImageView civScreenSwitch) {
        // init must run before show or any touch event, because every handler dereferences these
        // views; viewBorder is looked up inside rlEditMain, so that layout must contain
        // R.id.view_border.
        this.civScreenSwitch = civScreenSwitch;
        this.editPopupView = editPopupView;
        this.rlEditMain = rlEditMain;
        this.viewBorder = rlEditMain.findViewById(R.id.view_border);
        this.touchView = touchView;
        this.ctvSend = ctvSend;
        this.civSync = civSync;
        this.ivClose = ivClose;

        initConfig();
        initListener();
    }

    /**
     * 旋转后屏幕尺寸不一样，需重新初始化
     */
    public void show() {
        // Compares the live screen size with the cached one; initConfig reruns only when they
        // differ, recomputing minWidth and the ratio and reapplying the stored geometry.
        int screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        int screenHeight = ScreenUtil.getScreenTotalHeight(AppManager.getAppManager().currentActivity());
        if (this.screenWidth != screenWidth || this.screenHeight != screenHeight) {
            initConfig();
        }
    }


    public float getDefaultContentRate(){
        return defaultContentRate;
    }

    public boolean isKeepPortrait() {
        return isKeepPortrait;
    }

    /**
     * 清除数据
     */
    public void clearAll() {
        clearOnLayoutChangeListener();
    }

    private void initConfig() {
        isKeepPortrait = TextUtils.isEmpty(StudentClassRoomConfig.getInstance().getVersionName());
        //初始化宽高
        screenWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
        screenHeight = ScreenUtil.getScreenTotalHeight(AppManager.getAppManager().currentActivity());
        // The small window is 60% of the screen width with the screen's aspect ratio: on a
        // 1920x1200 screen it is 1152x720.
        int smallWidth = (int) (screenWidth * SMALL_WINDOW_MIN_RATE);
        int smallHeight = smallWidth * screenHeight / screenWidth;
        // A width left in PositionInfoConfig by an earlier layout wins over the default, with -1
        // meaning none stored; height is always derived from width, so the panel keeps the
        // screen's proportions.
        int mainWidth = PositionInfoConfig.width == -1 ? smallWidth : PositionInfoConfig.width;
        int mainHeight = mainWidth * screenHeight / screenWidth;

        initConfig(smallWidth, smallHeight);

        // Seeds the geometry restored when leaving full screen, keeping any value already stored.
        PositionInfoConfig.lastMainWidth = PositionInfoConfig.lastMainWidth == -1 ? mainWidth : PositionInfoConfig.lastMainWidth;
        PositionInfoConfig.lastMainHeight = PositionInfoConfig.lastMainHeight == -1 ? mainHeight : PositionInfoConfig.lastMainHeight;

        PositionInfoConfig.print(1);
        // Only a width below 90% of the screen is laid out here; a wider one makes
        // checkIsFullWindow switch to full screen itself. With no stored offset the panel sits at
        // the bottom-right, e.g. x = 1920 - 1152 = 768 and y = 1200 - 720 = 480.
        if (!checkIsFullWindow(mainWidth, false)) {
            setEditMainInfo(mainWidth, mainHeight, PositionInfoConfig.transX == -1 ? screenWidth - mainWidth : PositionInfoConfig.transX, PositionInfoConfig.transY == -1 ? screenHeight - mainHeight : PositionInfoConfig.transY, true);
        }

    }

    private void initConfig(int smallWidth, int smallHeight) {
        // Dimensions are read through the current activity, so an activity must be in front when
        // this runs.
        toolWidth = (int) AppManager.getAppManager().currentActivity().getResources().getDimension(R.dimen.dp_40);
        toolsNormalTop = (int) AppManager.getAppManager().currentActivity().getResources().getDimension(R.dimen.dp_30);
        touchViewWidth = (int) AppManager.getAppManager().currentActivity().getResources().getDimension(R.dimen.dp_36);
        normalBtnMarginTop = (int) Utils.getContext().getResources().getDimension(R.dimen.dp_10);
        statusHeight = (int) Utils.getContext().getResources().getDimension(R.dimen.status_height);
        // Raises the handle by half its size so it straddles the panel's top edge; setPositionInfo
        // later overwrites this translation.
        touchView.setTranslationY(-touchViewWidth / 2);
        // Because minWidth is the small width, setEditMainInfo ignores any resize narrower than
        // 60% of the screen.
        minWidth = smallWidth;
        // On 1920x1200 the ratio is 1152 / 720 = 1.6; in portrait-kept mode it becomes 1 / 1.6 =
        // 0.625, otherwise it stays 1.6.
        defaultContentRate = smallWidth * 1.0f / smallHeight;
        if (isKeepPortrait) {
            defaultContentRate = defaultContentRate > 1 ? 1 / defaultContentRate : defaultContentRate;
        } else {
            defaultContentRate = defaultContentRate < 1 ? 1 / defaultContentRate : defaultContentRate;
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        // The popup forwards its touch events to handleStretchEvent, whose result reports whether
        // a corner stretch is in progress.
        editPopupView.setOnDispatchListener(this::handleStretchEvent);
        editPopupView.setOnShowListener((show) -> {

        });
        // 位置移动事件
        touchView.setOnTouchListener((v, event) -> {
            // Returning true keeps the drag handle receiving the rest of the gesture after
            // ACTION_DOWN.
            handleMoveEvent(event);
            return true;
        });

        civScreenSwitch.setOnClickListener(v -> {
            // QuickClickCheckHelper filters rapid repeated taps. A checked switch goes full screen
            // and saves the current geometry; an unchecked one restores the size and offset saved
            // when full screen was entered.
            if (!QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                if (civScreenSwitch.isChecked()) {
                    switchWindowType(TYPE_FULL_WINDOW, true);
                } else {
                    switchWindowType(TYPE_SMALL_WINDOW, true);
                    setEditMainInfo(PositionInfoConfig.lastMainWidth, PositionInfoConfig.lastMainHeight, PositionInfoConfig.lastTranX, PositionInfoConfig.lastTranY, true);
                }
            }
        });
    }

    /**
     * 处理四个角的伸缩事件
     */
    private boolean handleStretchEvent(MotionEvent ev) {
        // Returns false before init has stored the panel.
        if (rlEditMain == null) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Captures the panel's size and translation at touch-down; every MOVE is computed
                // from these values plus the total finger offset, not from the previous MOVE.
                downWidth = rlEditMain.getWidth();
                downHeight = rlEditMain.getHeight();
                downLeft = (int) rlEditMain.getTranslationX();
                downTop = (int) rlEditMain.getTranslationY();
                downRight = downLeft + downWidth;
                downBottom = downTop + downHeight;
                downX = (int) (ev.getRawX());
                downY = (int) (ev.getRawY());
                LLog.d(TAG, "handleStretchEvent: ");
                // Corners are tested top-left, top-right, bottom-right, bottom-left, so the first
                // match wins if two corners are within range.
                if (isDownPoint(downLeft, downTop, ev)) {
                    nowScalePosition = SCALE_LEFT_TOP;
                } else if (isDownPoint(downRight, downTop, ev)) {
                    nowScalePosition = SCALE_RIGHT_TOP;
                } else if (isDownPoint(downRight, downBottom, ev)) {
                    nowScalePosition = SCALE_RIGHT_BOTTOM;
                } else if (isDownPoint(downLeft, downBottom, ev)) {
                    nowScalePosition = SCALE_LEFT_BOTTOM;
                } else {
                    nowScalePosition = -1;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Only the horizontal finger offset is used; the vertical change is derived from
                // it.
                int moveX = (int) (ev.getRawX() - downX);
                // 已按下缩放的四个角中的一个
                if (nowScalePosition != -1) {
                    // Keeps the screen's aspect ratio: on 1920x1200 a 96 px move gives moveY =
                    // 1200 * 96 / 1920 = 60.
                    int moveY = screenHeight * moveX / screenWidth;
                    int bigX, bigY, bigWidth, bigHeight;
                    // Each case keeps the opposite corner fixed: top-left keeps bottom-right,
                    // top-right keeps bottom-left, bottom-right keeps top-left, bottom-left keeps
                    // top-right. E.g. dragging the top-left corner right by 96 on 1920x1200 moves
                    // x by +96 and y by +60 and shrinks the panel by 96x60.
                    switch (nowScalePosition) {
                        case SCALE_LEFT_TOP:
                            bigX = downLeft + moveX;
                            bigY = downTop + moveY;
                            bigWidth = downWidth - moveX;
                            bigHeight = downHeight - moveY;
                            break;
                        case SCALE_RIGHT_TOP:
                            bigX = downLeft;
                            bigY = downTop - moveY;
                            bigWidth = downWidth + moveX;
                            bigHeight = downHeight + moveY;
                            break;
                        case SCALE_RIGHT_BOTTOM:
                            bigX = downLeft;
                            bigY = downTop;
                            bigWidth = downWidth + moveX;
                            bigHeight = downHeight + moveY;
                            break;
                        case SCALE_LEFT_BOTTOM:
                            bigX = downLeft + moveX;
                            bigY = downTop;
                            bigWidth = downWidth - moveX;
                            bigHeight = downHeight - moveY;
                            break;
                        default:
                            return nowScalePosition != -1;
                    }
                    // A width of 90% or more switches to full screen instead, saving the panel's
                    // current geometry for the switch to restore; a width below minWidth is
                    // ignored by setEditMainInfo.
                    if (!checkIsFullWindow(bigWidth, true)) {
                        setEditMainInfo(bigWidth, bigHeight, bigX, bigY, true);
                    }
                }
                break;

            default:

                break;
        }
        // True only while a corner was hit at touch-down; the value stays set for the whole
        // gesture until the next ACTION_DOWN.
        return nowScalePosition != -1;
    }


    /**
     * 处理拖动事件
     */
    private void handleMoveEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Stores the panel's translation at touch-down; each MOVE adds the total finger
                // offset to it.
                downParentX = (int) rlEditMain.getTranslationX();
                downParentY = (int) rlEditMain.getTranslationY();

                downX = (int) event.getRawX();
                downY = (int) event.getRawY();

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) (event.getRawX() - downX);
                int moveY = (int) (event.getRawY() - downY);
                int dx = downParentX + moveX;
                int dy = downParentY + moveY;
                // Keeps the current width and passes isFilter true, so the handle stays within the
                // screen margins and the panel follows it.
                setPositionInfo(rlEditMain.getWidth(), dx, dy, true);
            }
            break;
            case MotionEvent.ACTION_UP:
                break;
        }
    }

    /**
     * 判断是否在四个角附近按下
     */
    private boolean isDownPoint(float x, float y, MotionEvent event) {
        LLog.d(TAG, "isDownPoint: pointX = "+x+" pointY = "+y+" ev.getRawX() = "+event.getRawX()+" ev.getRawY() = "+event.getRawY());
        // Compares the event's view-local coordinates with the corner given in translation
        // coordinates; the x test is inclusive and the y test exclusive at 20 px.
        return Math.abs(event.getX() - x) <= MAX_BORDER_DISTANCE && Math.abs(event.getY() - y) < MAX_BORDER_DISTANCE;
    }

    /**
     * 设置主体信息
     */
    private void setEditMainInfo(int width, int height, int x, int y, boolean isFilter) {
        // Requests narrower than minWidth are dropped entirely, leaving both size and position
        // unchanged.
        if (width >= minWidth) {
            ViewGroup.LayoutParams layoutParams = rlEditMain.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            rlEditMain.setLayoutParams(layoutParams);
            setPositionInfo(width, x, y, isFilter);
        }
    }

    /**
     * 设置位置信息
     */
    private void setPositionInfo(int width, int x, int y, boolean isFilter) {
        Log.d(TAG, "setPositionInfo: width: " + width + " transX: " + x + " transY: " + y);
        //每次伸缩或移动均记录宽高和X、Y坐标
        PositionInfoConfig.width = width;
        PositionInfoConfig.transX = x;
        PositionInfoConfig.transY = y;
        PositionInfoConfig.print(2);
        //触摸控制View位置
        int touchX = x + (width - touchViewWidth) / 2;
        int touchY = y - touchViewWidth / 2;
        // With isFilter the handle is clamped to stay TOUCH_MIN_DISTANCE from each screen edge,
        // and the panel offset is recomputed from the clamped handle. E.g. on a 1920 px screen, x
        // = 1400 gives touchX = 1958, clamped to 1920 - 10 - 36 = 1874, so x becomes 1874 - 558 =
        // 1316.
        if (isFilter) {
            if (touchX < TOUCH_MIN_DISTANCE) {
                touchX = TOUCH_MIN_DISTANCE;
            } else if (touchX > screenWidth - TOUCH_MIN_DISTANCE - touchViewWidth) {
                touchX = screenWidth - TOUCH_MIN_DISTANCE - touchViewWidth;
            }
            if (touchY < TOUCH_MIN_DISTANCE) {
                touchY = TOUCH_MIN_DISTANCE;
            } else if (touchY > screenHeight - TOUCH_MIN_DISTANCE - touchViewWidth) {
                touchY = screenHeight - TOUCH_MIN_DISTANCE - touchViewWidth;
            }
            x = touchX - (width - touchViewWidth) / 2;
            y = touchY + touchViewWidth / 2;

        }
        rlEditMain.setTranslationX(x);
        rlEditMain.setTranslationY(y);
        touchView.setTranslationX(touchX);
        touchView.setTranslationY(touchY);
        // The listener receives the final, possibly clamped offsets, while PositionInfoConfig
        // holds the values requested before clamping.
        if (onLayoutChangeListener != null) {
            onLayoutChangeListener.onChange(width, x, y);
        }
    }

    /**
     * 是否为全屏
     */
    private boolean checkIsFullWindow(int width, boolean isFromMove) {
        // On a 1920 px screen widths up to 1727 stay small, and 1728 (exactly 90%) or more count
        // as full; each call also applies the chosen mode through switchWindowType.
        if (width * 1.0f / screenWidth < SMALL_WINDOW_MAX_RATE) {
            switchWindowType(TYPE_SMALL_WINDOW, isFromMove);
            return false;
        } else {
            switchWindowType(TYPE_FULL_WINDOW, isFromMove);
            return true;
        }
    }

    private void switchWindowType(int type, boolean isFromMove) {
        // windowType starts at 0, so the first call always applies a type. Repeated calls with the
        // same type do nothing, except that a full window is resized to the current screen when
        // the call does not come from user interaction.
        if (type == windowType) {
            if (type == TYPE_FULL_WINDOW && !isFromMove) {
                setEditMainInfo(screenWidth, screenHeight, 0, 0, false);
            }
            return;
        }
        switch (type) {
            case TYPE_SMALL_WINDOW:
                // Small mode sets the switch checked, shows the drag handle and border, and gives
                // the buttons the normal top margin.
                civScreenSwitch.setCheck(true);
                touchView.setVisibility(View.VISIBLE);
                viewBorder.setVisibility(View.VISIBLE);
                setMarginTop(normalBtnMarginTop, ctvSend);
                setMarginTop(normalBtnMarginTop, civSync);
                setMarginTop(normalBtnMarginTop, civScreenSwitch);
                setMarginTop(normalBtnMarginTop, ivClose);
                break;
            case TYPE_FULL_WINDOW:
                civScreenSwitch.setCheck(false);
                touchView.setVisibility(View.INVISIBLE);
                viewBorder.setVisibility(View.INVISIBLE);
                // Only user-driven transitions save the current small geometry; full mode entered
                // from initConfig or show keeps the saved values.
                if (isFromMove) {
                    PositionInfoConfig.lastMainWidth = rlEditMain.getWidth();
                    PositionInfoConfig.lastMainHeight = rlEditMain.getHeight();
                    PositionInfoConfig.lastTranX = (int) rlEditMain.getTranslationX();
                    PositionInfoConfig.lastTranY = (int) rlEditMain.getTranslationY();
                    PositionInfoConfig.print(3);
                }
                // Full mode fills the screen at offset 0,0 without clamping, and the buttons are
                // pushed below the status bar.
                setEditMainInfo(screenWidth, screenHeight, 0, 0, false);
                int topMargin = statusHeight + normalBtnMarginTop;
                setMarginTop(topMargin, ctvSend);
                setMarginTop(topMargin, civSync);
                setMarginTop(topMargin, civScreenSwitch);
                setMarginTop(topMargin, ivClose);
                break;
            default:
                break;
        }
        windowType = type;
    }

    private void setMarginTop(int top, View view) {
        // The cast requires each button's layout params to be MarginLayoutParams; the left, right
        // and bottom margins are kept.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, top, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        view.setLayoutParams(marginLayoutParams);
    }

    /**
     * 设置布局监听
     */
    public void setOnLayoutChangeListener(OnLayoutChangeListener onLayoutChangeListener) {
        // Replaces any previous listener; it is called after every positioning with the final
        // width and offsets.
        this.onLayoutChangeListener = onLayoutChangeListener;
    }

    /**
     * 清除布局监听
     */
    public void clearOnLayoutChangeListener() {
        onLayoutChangeListener = null;
    }

    /**
     * 布局监听回调
     */
    public interface OnLayoutChangeListener {
        /**
         * width is the panel width in pixels; x and y are its translation after any clamping.
         */
        void onChange(int width, int x, int y);
    }


}

/*
 * Shows a draggable floating panel with a result list on top of the current activity's content
 * view. show() first removes any earlier panel, then init() inflates a new view, wires the drag
 * handle and close button, fills the list and reads the screen size. The panel's position is kept
 * as fractions of the screen in curPercentX/curPercentY. onTouch updates those fractions while
 * dragging, and show() reads them back, so the panel reopens where it was last left. hide() clears
 * the height and detaches the view; the close button calls it.
 */
package com.xh.quickchoice.common.layout;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.quick_choice_module.R;
import com.xh.quickchoice.common.ResultConvert;
import com.xh.quickchoice.common.adapter.ResultAdapter;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.utils.MathUtil;
import frame.utils.ScreenUtil;
import frame.utils.ViewUtil;

import java.util.List;

/**
 * 老师停止抢答或者抢答结束后领结果画面的浮层控制类
 */

public class QuickChoiceResultLayout implements View.OnTouchListener, View.OnClickListener {
    public final String TAG = QuickChoiceResultLayout.class.getSimpleName();
    public int screenWidth;
    public int screenHeight;
    private View contentView;
    private ResultAdapter resultAdapter;
    private RecyclerView resultRecycler;
    /** 记录上次移动到哪了，占屏幕宽高比例 */
    private float curPercentX = -1;
    /**
     * Both fractions start at -1, meaning no position yet, which makes initConfig centre the
     * panel; after that they keep their values across hide/show.
     */
    private float curPercentY = -1;
    private float downX;
    private float downY;
    /**
     * Pixel position of the panel at ACTION_DOWN; each move adds the finger offset to this base.
     */
    private int downLastX;
    private int downLastY;
    /**
     * Panel height in pixels from ResultConvert.getHeight; it is used both for centring and as the
     * layout height, and hide() sets it back to 0.
     */
    private int height = 0;
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Builds a fresh view on every call; the listeners point back to this object, so dragging and
     * closing work on the shared position fields.
     */
    private void init(List<MultiItemEntity> multiItemEntities) {
        BaseActivity act = AppManager.getAppManager().currentActivity();
        if (act == null) {
            HLog.d(TAG, "act is null!");
            return;
        }

        // 获取视图root
        int layout = R.layout.quick_choice_result_layout;
        // Inflating with a null parent ignores the root's layout_* attributes, which is why show()
        // sets explicit LayoutParams afterwards.
        contentView = View.inflate(act, layout, null);

        /** 数据展示list **/
        resultRecycler = contentView.findViewById(R.id.result_recycler);

        // 关闭按钮和拖动view
        View closeView = contentView.findViewById(R.id.close_view);
        View dragView = contentView.findViewById(R.id.drag_view);

        // 设置监听
        dragView.setOnTouchListener(this);
        closeView.setOnClickListener(this);

        // 初始化列表结果
        initAdapter(act, multiItemEntities);

        // 初始化布局相关
        initConfig(act, multiItemEntities);
    }

    private void initAdapter(Context context, List<MultiItemEntity> data) {
        resultAdapter = new ResultAdapter(data);
        resultRecycler.setLayoutManager(new LinearLayoutManager(context));
        resultRecycler.setAdapter(resultAdapter);
    }

    private void initConfig(Context context, List<MultiItemEntity> multiItemEntities) {
        // 设置宽高
        int width = DisplayUtil.dp2px(context, 430);
        screenWidth = ScreenUtil.getScreenWidth(context);
        // The cast requires an Activity; init always passes the BaseActivity it fetched.
        screenHeight = ScreenUtil.getContentHeight((Activity) context);

        height = ResultConvert.getHeight(context, multiItemEntities);

        // 居中
        if (curPercentX == -1 || curPercentY == -1) {
            // Centres a 280dp-wide panel. Example: screen 1920x1000 px, 280dp = 560 px, height
            // 400: x = 960 - 280 = 680, y = 500 - 200 = 300, stored as 0.354 and 0.3.
            int x = screenWidth / 2 - DisplayUtil.dp2px(context, 280) / 2;
            int y = screenHeight / 2 - height / 2;
            curPercentX = x * 1.0f / screenWidth;
            curPercentY = y * 1.0f / screenHeight;
            contentView.setTranslationX(x);
            contentView.setTranslationY(y);
        }

    }

    /* ============================================ touch =====================================*/
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        LogUtils.e("cb", "action:" + event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();

                // Converts the stored fractions back to pixels for the current screen size.
                downLastX = (int) (curPercentX * screenWidth);
                downLastY = (int) (curPercentY * screenHeight);
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = (int) (event.getRawX() - downX);
                int offsetY = (int) (event.getRawY() - downY);
                // A move is ignored until both axes are at least 10 px from the down point; for
                // example, an offset of (50, 5) does nothing.
                if (Math.abs(offsetX) < 10 || Math.abs(offsetY) < 10) {
                    return true;
                }

                // Clamps the position so the whole measured view stays on screen, between 0 and
                // screen size minus view size.
                int x = MathUtil.limitValue(0, screenWidth - contentView.getWidth(), offsetX + downLastX);
                int y = MathUtil.limitValue(0, screenHeight - contentView.getHeight(), offsetY + downLastY);

                contentView.setTranslationX(x);
                contentView.setTranslationY(y);

                curPercentX = x * 1.0f / screenWidth;
                curPercentY = y * 1.0f / screenHeight;
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        // Consuming every event keeps the MOVE and UP stream coming to the drag handle.
        return true;
    }

    /* ============================================ 结果展示 =====================================*/

    /**
     * 显示浮层
     *
     * @param multiItemEntities 结果展示的list
     */
    public void show(List<MultiItemEntity> multiItemEntities) {
        BaseActivity act = AppManager.getAppManager().currentActivity();
        if (act == null) {
            HLog.d(TAG, "show  act is null");
            return;
        }
        // Detaching the previous view before inflating a new one keeps this instance to a single
        // attached panel.
        hide();
        init(multiItemEntities);
        LogUtils.e("cb", "宽高：" + contentView.getWidth());
        LogUtils.e("cb", "width:" + contentView.getWidth() + contentView.getHeight());

        setShow(true);
        // 重设上次位置
        int savedX = (int) (curPercentX * screenWidth);
        int savedY = (int) (curPercentY * screenHeight);
        // Clamps using the fixed 280dp width and the computed height, because the new view has not
        // been laid out yet, so its getWidth()/getHeight() are still 0.
        int x = MathUtil.limitValue(0, screenWidth - DisplayUtil.dp2px(act, 280), savedX);
        int y = MathUtil.limitValue(0, screenHeight - height, savedY);
        curPercentX = x * 1.0f / screenWidth;
        curPercentY = y * 1.0f / screenHeight;
        contentView.setTranslationX(x);
        contentView.setTranslationY(y);

        ViewGroup viewRoot = (ViewGroup) act.getContentView();
        ViewGroup.LayoutParams layoutParams = new
                ViewGroup.LayoutParams(DisplayUtil.dp2px(act, 280), height);
        contentView.setLayoutParams(layoutParams);

        ViewUtil.addView(viewRoot, contentView, ViewUtil.ViewLevel.HIGH);
    }

    public void hide() {
        height = 0;
        setShow(false);
        ViewUtil.removeFromParent(contentView);
    }

    @Override
    public void onClick(View v) {
        // The only view registered with this click listener is the close button.
        hide();
        LogUtils.e("cb", "点击了点击了");
    }
}

/*
 * Places a full-screen handwriting canvas with its tool bar over the current activity, below the
 * list overlay's view level, and lets callers read or clear the strokes. show() calls init(),
 * which first removes any earlier view and message listener, inflates a fresh layout, links the
 * tool bar to the canvas and registers the listener; hide() unregisters the listener and detaches
 * the view. showHandWriting() and hideHandWriting() only toggle visibility and leave the view
 * attached.
 */
package com.xh.wenda.stu.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.leave.LeaveChannelManager;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.handwritingtool.listener.HandToolObserver;
import com.xh.handwritingtool.weiget.HandWritingToolView;
import com.xh.new_wenda_module.R;
import com.pelnotor.xh_handwriting.HandWritingView;

import frame.utils.ViewUtil;

public class StuWendaWritingLayout implements HandToolObserver.IScreenshotObserver {
    private static String TAG = "StuWendaWritingLayout";

    private View contentView;
    private int realHeight;
    private int realWidth;
    private HandWritingView mHandWritingView;
    private HandWritingToolView mHandWritingToolsView;
    private LeaveChannelManager.LeaveHandPermission lastPermission;


    public StuWendaWritingLayout(int realWidth, int realHeight) {
        this.realWidth = realWidth;
        this.realHeight = realHeight;
    }

    /**
     * The view was inflated without a parent, so full-size params are set here before adding it at
     * the low level.
     */
    public void show() {
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        init();
        ViewGroup container = (ViewGroup) activity.getContentView();
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(container, contentView, ViewUtil.ViewLevel.LOW);
    }

    private void init() {
        HLog.d(TAG, "StuWendaWritingLayout init");
        // Removing first keeps repeated show() calls from leaving an old overlay attached or
        // registering the listener twice.
        removeView();
        contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.layout_stu_wenda_writing, null);
        initView();
        ContextMessage.addMessageListener(messageListener);
    }

    private void removeView() {
        ContextMessage.removeMessageListener(messageListener);
        ViewUtil.removeFromParent(contentView);
    }


    public void hide() {
        removeView();
    }


    private void initView() {
        mHandWritingView = contentView.findViewById(R.id.handwriting_view);
        mHandWritingToolsView = contentView.findViewById(R.id.handwriting_tools_view);
        // The tool bar acts on the canvas it is given here, so it must be linked before either is
        // used.
        mHandWritingToolsView.setHandWritingView(mHandWritingView);
    }

    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String type, Object msg) {

        }

    };

    public void setScreenShotVisibility(boolean isVisible) {
    }

    /**
     * mHandWritingView is set only in initView(), so this may be called only after show().
     */
    public String getStrokes() {
        return mHandWritingView.getStrokes();
    }

    @Override
    public void onScreenshotClicked() {

    }

    /**
     * Unlike hide(), these two keep the view attached and only change its visibility, so the
     * strokes drawn so far stay on the canvas.
     */
    public void showHandWriting() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void hideHandWriting() {
        if (contentView != null) {
            contentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The null check lets this be called before show() without effect.
     */
    public void clearStrokes() {
        if (mHandWritingView != null) {
            mHandWritingView.clear();
        }
    }
}

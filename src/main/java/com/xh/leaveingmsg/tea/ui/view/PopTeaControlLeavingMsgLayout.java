package com.xh.leaveingmsg.tea.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.xh.leaveingmsg.bean.LeavingMsgBean;
import com.xh.leaveingmsg.tea.manager.LeavingMsgManager;
import com.xh.leavingmsg.R;
import com.xh.view.util.DisplayUtil;

import frame.view.alpha.AlphaImageView;

/**
 * Desc: 显示的时候，带隐藏或显示的按钮的留言列表显示layout
 */

public class PopTeaControlLeavingMsgLayout extends BaseLeavingMsgLayout implements View.OnClickListener {
    /**
     * The inner list that item operations are delegated to.
     */
    private PopTeaLeavingMsgLayout mPopTeaLeavingMsgLayout; //留言显示
    private AlphaImageView mHideOrShowIv; //显示 隐藏按钮
    private AlphaImageView mForbiddenIv;  // 禁止留言  取消禁止 按钮

    @Override
    public void setOnItemClickListener(PopTeaLeavingMsgItemView.OnItemClickListener onItemClickListener) {
        // The inner layout exists from the constructor on, so this delegation is always possible
        // after construction.
        mPopTeaLeavingMsgLayout.setOnItemClickListener(onItemClickListener);
    }

    public PopTeaControlLeavingMsgLayout(Context context) {
        this(context, null);
    }

    public PopTeaControlLeavingMsgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PopTeaControlLeavingMsgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tea_control_leaving_msg_layout, this);
        mPopTeaLeavingMsgLayout = findViewById(R.id.pop_control_leaving_msg_ll);
        mHideOrShowIv = findViewById(R.id.leaving_hide_iv);
        mForbiddenIv = findViewById(R.id.leaving_forbidden_iv);
        mHideOrShowIv.setOnClickListener(this);
        mForbiddenIv.setOnClickListener(this);
        // When the inner list reports that every item has disappeared, the hide/show button is
        // hidden. addItem shows it again.
        mPopTeaLeavingMsgLayout.setiOnAllDisappeared(new PopTeaLeavingMsgLayout.IOnAllDisappeared() {
            @Override
            public void onAllDisappeared() {
                if (mHideOrShowIv != null) {
                    mHideOrShowIv.setVisibility(INVISIBLE);
                }
            }
        });
    }

    @Override
    public void resetView(PopTeaLeavingMsgItemView popTeaLeavingMsgItemView) {
        mPopTeaLeavingMsgLayout.resetView(popTeaLeavingMsgItemView);
    }

    @Override
    public void addItem(LeavingMsgBean leavingMsgBean) {
        mPopTeaLeavingMsgLayout.addItem(leavingMsgBean);
        // Any non-VISIBLE state of the button, GONE included, becomes VISIBLE when an item
        // arrives.
        if (mHideOrShowIv != null && mHideOrShowIv.getVisibility() != VISIBLE) {
            mHideOrShowIv.setVisibility(VISIBLE);
        }
    }

    @Override
    public void removeView() {
        mPopTeaLeavingMsgLayout.removeView();
    }

    @Override
    public void setItemStatus(long wordsId, int status) {
        mPopTeaLeavingMsgLayout.setItemStatus(wordsId, status);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.leaving_hide_iv) {
            //如果展示列表显示，则点击后予以隐藏，如果列表隐藏，则放开列表，并显示出来
            int visibilityLeaving = mPopTeaLeavingMsgLayout.getVisibility();
            if (visibilityLeaving == VISIBLE) {
                //禁言按钮隐藏
                mForbiddenIv.setVisibility(INVISIBLE);
                //切换为隐藏
                mPopTeaLeavingMsgLayout.setVisibility(INVISIBLE);
                //更换按钮图标
                mHideOrShowIv.setImageResource(R.drawable.leaving_hide);
            } else if (visibilityLeaving == INVISIBLE) {
                //禁言按钮显示
                mForbiddenIv.setVisibility(VISIBLE);
                //切换为显示
                mPopTeaLeavingMsgLayout.setVisibility(VISIBLE);
                //更换按钮图标
                mHideOrShowIv.setImageResource(R.drawable.leaving_open);
            }
        } else if (id == R.id.leaving_forbidden_iv) {
            //禁言按钮
            int forbiddenCurrentVisibility = mHideOrShowIv.getVisibility();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                    mForbiddenIv.getLayoutParams();

            if (forbiddenCurrentVisibility == VISIBLE || forbiddenCurrentVisibility == INVISIBLE) {
                //隐藏按钮变隐藏
                mHideOrShowIv.setVisibility(GONE);
                //调整边距
                layoutParams.leftMargin = DisplayUtil.dp2px(getContext(), 0.0F);
                //隐藏留言列表
                mPopTeaLeavingMsgLayout.setVisibility(INVISIBLE);
                forbiddenOrAllowLeaveWord(true);
            } else if (forbiddenCurrentVisibility == GONE) {

                //调整边距
                layoutParams.leftMargin = DisplayUtil.dp2px(getContext(), -10.0F);
                //更换图标， 在正常可用情况下的列表的隐藏，或者显示
                mHideOrShowIv.setImageResource(R.drawable.leaving_open);
                mHideOrShowIv.setVisibility(VISIBLE);
                //showList
                mPopTeaLeavingMsgLayout.setVisibility(VISIBLE);
                forbiddenOrAllowLeaveWord(false);
            }
            // The edited params are set back so the new left margin takes effect in layout.
            mForbiddenIv.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void forbiddenOrAllowLeaveWord(boolean isForbidden) {
        // The forbid or allow choice is forwarded to the LeavingMsgManager singleton.
        LeavingMsgManager.getInstance().forbiddenOrAllowLeaveWord(isForbidden);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops all children, including the inner list and both buttons, so a reattached
        // instance is empty.
        removeAllViews();
    }
}

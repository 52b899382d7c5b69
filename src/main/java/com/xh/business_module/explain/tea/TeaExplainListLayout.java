/*
 * Shows a fixed-width side panel listing students, with a running timer, over the current
 * activity. show() first removes any earlier panel, then inflates a new view, builds a new adapter
 * and wires the click handlers before adding the view to the activity's content view. hide()
 * detaches the view and drops the adapter, so setStuId and initData only take effect between
 * show() and hide(). Clicks on rows and on the hide icon pass a shared quick-click check and are
 * then forwarded to the two optional listeners.
 */
package com.xh.business_module.explain.tea;

import android.os.SystemClock;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.explain.tea.adapter.ExplainListAdapter;
import com.xh.business_module.log.HLog;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

import frame.utils.ViewUtil;

import java.util.ArrayList;

public class TeaExplainListLayout {

    private final String TAG = "TeaExplainListLayout";
    private View mContentView;
    private RecyclerView mStuListRv;
    private ExplainListAdapter mExplainListAdapter;
    private ImageView mHideIv;
    private TextView mTvEmpty;

    private OnItemClickListener mOnItemClickListener;
    private OnHideClickListener mOnHideClickListener;

    /**
     * Receives the adapter position and the bean of a tapped row; it is called only for a non-null
     * item that passes the quick-click check.
     */
    public interface OnItemClickListener{

        void onItemClick(int position, ClassRoomStuListBean item);

    }

    /**
     * Called when the hide icon is tapped; the panel does not hide itself here, so the listener
     * decides what to do.
     */
    public interface OnHideClickListener{

        void onHideClick();

    }

    public void setOnItemClickListener(OnItemClickListener listener){

        this.mOnItemClickListener = listener;

    }

    public void setOnHideClickListener(OnHideClickListener listener){

        this.mOnHideClickListener = listener;

    }

    public TeaExplainListLayout() {

    }

    /**
     * Each call builds a new view and adapter, so the list starts empty and the timer restarts
     * from zero; callers must call initData again after show().
     */
    public void show(){

        HLog.d(TAG, "显示 TeaExplainListLayout");

        //先移除已显示的布局
        hide();

        // Must follow hide(): init() replaces mContentView and mExplainListAdapter, and the
        // previous view could no longer be detached once its reference is overwritten.
        init();

        BaseActivity activity = AppManager.getAppManager().currentActivity();
        // Assumes the activity's content view is a ViewGroup; the panel is added on top of it.
        ViewGroup decorView = (ViewGroup) activity.getContentView();

        // The width comes from the 240dp dimension resource and the height fills the parent; these
        // params are needed because the view was inflated without a parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) activity.getResources()
                .getDimension(R.dimen.dp_240), ViewGroup.LayoutParams.MATCH_PARENT);

        mContentView.setLayoutParams(layoutParams);

        ViewUtil.addView(decorView, mContentView, ViewUtil.ViewLevel.MEDIUM);

    }

    /**
     * Nulling the adapter is what makes setStuId and initData do nothing until the next show().
     */
    public void hide(){

        ViewUtil.removeFromParent(mContentView);
        mExplainListAdapter = null;

    }

    /**
     * Forwards the highlighted student's id to the adapter, which then redraws only the affected
     * rows.
     */
    public void setStuId(int stuId){

        if (mExplainListAdapter != null) mExplainListAdapter.setStuId(stuId);

    }

    public void initData(ArrayList<ClassRoomStuListBean> data){

        // Ignored until show() has created the adapter.
        if (mExplainListAdapter == null) return;

        // A null or empty list shows the empty-state text; any other list hides it before the rows
        // are set.
        if (data != null && data.size() > 0) {

            mTvEmpty.setVisibility(View.GONE);

        }else {

            mTvEmpty.setVisibility(View.VISIBLE);

        }

        mExplainListAdapter.setNewData(data);

    }

    /**
     * INVISIBLE keeps the panel's space in the layout, unlike GONE; this needs show() to have run
     * at least once, since it reads mContentView directly.
     */
    public void hideOrShowListLayout(boolean isHide){

        mContentView.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);

    }

    /**
     * The order matters: findView sets mStuListRv before initAdapter uses it, and initAdapter
     * creates mExplainListAdapter before initListener registers the row click on it.
     */
    private void init(){

        // Inflated with a null root, so the layout params set later in show() are the only ones
        // the view gets.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.tea_explain_list_layout, null);

        findView();

        initAdapter();

        initListener();

    }

    private void initListener(){

        mHideIv.setOnClickListener(view -> {

            HLog.d(TAG, "隐藏");

            // Both click handlers share this check, so a tap that comes too soon after another tap
            // is dropped before it reaches a listener.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;

            if (mOnHideClickListener != null) {

                mOnHideClickListener.onHideClick();

            }

        });

        mExplainListAdapter.setOnItemClickListener((adapter, view, position) -> {

            // The item is read from the adapter at the clicked position and checked for null
            // before it is passed on.
            ClassRoomStuListBean item = (ClassRoomStuListBean) adapter.getItem(position);
            if (item == null) return;

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;

            if (mOnItemClickListener != null) {

                mOnItemClickListener.onItemClick(position, item);

            }

        });

    }

    private void initAdapter(){

        mStuListRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mExplainListAdapter = new ExplainListAdapter();
        mStuListRv.setAdapter(mExplainListAdapter);

    }

    private void findView() {

        Chronometer chronometerTv = mContentView.findViewById(R.id.explain_list_time_tv);
        mTvEmpty = mContentView.findViewById(R.id.tvEmpty);
        mHideIv = mContentView.findViewById(R.id.img_explain_hide);

        mStuListRv = mContentView.findViewById(R.id.recyclerView);

        chronometerTv.setTypeface(FontProvider.getTypeface(FontType.DIN_BOLD));
        // Posting defers setting the base and starting the timer until the view's message queue
        // runs, so the count starts close to when the panel is displayed.
        chronometerTv.post(() -> {

            //设置开始计时时间
            chronometerTv.setBase(SystemClock.elapsedRealtime());

            //开始计时
            chronometerTv.start();

        });

    }

}

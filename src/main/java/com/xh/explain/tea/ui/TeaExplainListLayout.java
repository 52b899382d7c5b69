/*
 * Builds and manages a full-screen student list panel for the teacher's explain session. show()
 * inflates a fresh layout, wires a RecyclerView adapter, starts an elapsed-time chronometer and
 * adds the panel to the current activity's content view. User actions are the hide button, a row
 * tap, a start-speak action inside a row and a class switch. The first three pass through a
 * quick-click check before reaching the listeners the caller sets, and a class switch is forwarded
 * as is. The adapter exists only between show() and hide().
 */
package com.xh.explain.tea.ui;

import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.OnChangedClassListener;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.explain.tea.adapter.ExplainListAdapter;
import com.xh.explain_module.R;

import frame.utils.ViewUtil;

import java.util.ArrayList;

/**
 * <p>
 * 描述: 答疑 子view
 * <p>
 */
public class TeaExplainListLayout {

    private final String TAG = "TeaExplainListLayout";

    private View mContentView;
    private TextView mTvEmpty;
    private ImageView mHideIv;
    private RecyclerView mStuListRv;
    private DivisionClassLayout mDivisionClassLayout;

    /**
     * Recreated on every show() and set to null by hide(), so a null value also marks the panel as
     * not shown for the setters below.
     */
    private ExplainListAdapter mExplainListAdapter;

    /**
     * The outer listeners are read when an event fires, not captured at init, so they may be set
     * or replaced before or after show().
     */
    private OnItemClickListener mOnItemClickListener;
    private OnHideClickListener mOnHideClickListener;
    private OnStartSpeakListener mOnStartSpeakListener;
    private OnChangedClassListener mOnChangedClassListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnHideClickListener(OnHideClickListener onHideClickListener) {
        mOnHideClickListener = onHideClickListener;
    }

    public void setOnStartSpeakListener(OnStartSpeakListener onStartSpeakListener) {
        mOnStartSpeakListener = onStartSpeakListener;
    }

    public void setOnChangedClassListener(OnChangedClassListener onChangedClassListener) {
        mOnChangedClassListener = onChangedClassListener;
    }

    public void show() {
        HLog.d(TAG, "显示 TeaExplainListLayout");
        // Detaches any panel from an earlier show() and drops its adapter before a new one is
        // inflated.
        hide();
        init();
        // The panel attaches to whichever activity AppManager reports as current at the moment
        // show() runs.
        ViewGroup rootView = (ViewGroup) AppManager.getAppManager().currentActivity().getContentView();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
        ViewUtil.addView(rootView, mContentView, ViewUtil.ViewLevel.MEDIUM);
    }

    public void hide() {
        ViewUtil.removeFromParent(mContentView);
        // With the adapter gone, setStuId, setSelectedStuId and initData do nothing until the next
        // show().
        mExplainListAdapter = null;
    }

    public void setStuId(long currentStuId) {
        if (mExplainListAdapter != null) {
            mExplainListAdapter.setStuId(currentStuId);
        }
    }

    public void setSelectedStuId(long currentStuId) {
        if (mExplainListAdapter != null) {
            mExplainListAdapter.setCurrentSelectedStuId(currentStuId);
        }
    }

    public void initData(ArrayList<ClassRoomStuListBean> arrayList) {
        if (mExplainListAdapter == null) {
            return;
        }

        // Null and empty lists both reveal the empty hint, but the list, null included, is still
        // handed to the adapter so the old rows are replaced.
        if (arrayList != null && arrayList.size() > 0) {
            mTvEmpty.setVisibility(View.GONE);
        } else {
            mTvEmpty.setVisibility(View.VISIBLE);
        }

        mExplainListAdapter.setNewData(arrayList);
    }

    public void hideOrShowListLayout(boolean isHideOrShow) {
        // true makes the panel INVISIBLE, which keeps its layout space, and false shows it again.
        // Unlike hide(), this neither detaches the view nor drops the adapter.
        mContentView.setVisibility(isHideOrShow ? View.INVISIBLE : View.VISIBLE);
    }

    private void init() {
        // Inflated without a parent, so the XML root's layout params are not applied; show() sets
        // MATCH_PARENT params afterwards.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.tea_explain_list_layout, null);

        // Order matters: initAdapter needs mStuListRv from findView, and initListener registers on
        // the adapter that initAdapter creates.
        findView();
        initAdapter();
        initListener();

        ViewGroup changeClassLayoutRoot = mContentView.findViewById(R.id.tea_explain_content_fl);
        mDivisionClassLayout = new DivisionClassLayout();
        // The class switcher is built into the tea_explain_content_fl container. A picked class is
        // forwarded outward, and its scroll-to-top request resets the list to the first row.
        mDivisionClassLayout.register(changeClassLayoutRoot, new DivisionClassLayout.OnClassClickListener() {
            @Override
            public void onClassClick(ClassRoomShowBean classRoomShowBean) {
                if (mOnChangedClassListener != null) {
                    mOnChangedClassListener.onChangedClass(classRoomShowBean);
                }
            }

            @Override
            public void onScrollTop() {
                if (mStuListRv != null) {
                    mStuListRv.scrollToPosition(0);
                }
            }
        });
    }

    private void initListener() {
        mHideIv.setOnClickListener(v -> {
            HLog.d(TAG, "隐藏");
            // The hide button, row taps and start-speak all consult
            // QuickClickCheckHelper.getInstance(); a true result swallows the event.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            if (mOnHideClickListener != null) {
                mOnHideClickListener.onHideClick();
            }
        });

        mExplainListAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClassRoomStuListBean bean = (ClassRoomStuListBean) adapter.getItem(position);
            // A null item returns before the quick-click check is consulted.
            if (bean == null) {
                return;
            }

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(bean);
            }
        });

        // The adapter reports start-speak through this class's own listener type; this wrapper
        // adds the null and quick-click filtering before passing the event on.
        mExplainListAdapter.setOnStartSpeakListener(new OnStartSpeakListener() {
            @Override
            public void onStart(ClassRoomStuListBean classRoomStuListBean) {
                if (classRoomStuListBean == null) {
                    return;
                }

                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }

                if (mOnStartSpeakListener != null) {
                    mOnStartSpeakListener.onStart(classRoomStuListBean);
                }
            }
        });
    }

    private void initAdapter() {
        mStuListRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mExplainListAdapter = new ExplainListAdapter();
        mStuListRv.setAdapter(mExplainListAdapter);
    }

    private void findView() {
        Chronometer chronometerTv = mContentView.findViewById(R.id.explain_list_time_tv);
        mTvEmpty = mContentView.findViewById(R.id.tvEmpty);
        mHideIv = mContentView.findViewById(R.id.img_explain_hide);
        mStuListRv = mContentView.findViewById(R.id.recyclerView);

        // Posted to the view's message queue; the base is the elapsedRealtime at that moment, so
        // the timer counts up from zero each time show() builds a new panel.
        chronometerTv.post(() -> {
            chronometerTv.setBase(SystemClock.elapsedRealtime());
            chronometerTv.start();
        });
    }

    public interface OnHideClickListener {
        void onHideClick();
    }

    public interface OnItemClickListener {
        void onItemClick(ClassRoomStuListBean classRoomStuListBean);
    }

    /**
     * The adapter's start-speak callback and callers of setOnStartSpeakListener both use this one
     * type.
     */
    public interface OnStartSpeakListener {
        void onStart(ClassRoomStuListBean classRoomStuListBean);
    }
}

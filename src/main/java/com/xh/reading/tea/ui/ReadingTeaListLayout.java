/*
 * Builds and manages a full-screen overlay that lists students during a reading session, with a
 * running timer, a small statistics view, a class switcher and pull-to-refresh. show() clears any
 * earlier overlay and re-inflates the layout from the current activity. It then adds a
 * click-absorbing mask and the content to the activity's root view. hide() detaches both and drops
 * the adapter. Clicks on the hide icon, the timer, list rows and a row's speak area pass a
 * quick-click guard and are forwarded to listeners set from outside, while data and highlight
 * updates from the caller flow into StuReadingAdapter.
 */
package com.xh.reading.tea.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.division_class.DivisionClassLayout;
import com.xh.business_module.division_class.OnChangedClassListener;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.CountTimeTextView;
import com.xh.common.widget.SmallStatisticView;
import com.xh.common.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.xh.reading.R;
import com.xh.reading.common.bean.StuReadingBean;

import frame.utils.MathUtil;
import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;

import java.util.List;

/**
 * Registered as the swipe layout's own refresh listener in initRefreshLayout, and forwards each
 * pull to the nested OnRefreshListener of the same name.
 */
public class ReadingTeaListLayout implements com.xh.common.widget.swipetoloadlayout.OnRefreshListener {
    private final String TAG = ReadingTeaListLayout.class.getSimpleName();
    private DirectRecyclerView mReadingRv;
    private View contentView;
    private StuReadingAdapter mStuReadingAdapter;
    private TextView mTvEmpty;
    private CountTimeTextView mCountTimeTextView;
    private SmallStatisticView mSmallStatisticView;
    private ImageView mHideIv;

    private OnPauseOrResumeClickListener mOnPauseOrResumeClickListener;
    private OnItemClickListener mOnItemClickListener;
    private OnHideClickListener mOnHideClickListener;
    private OnRefreshListener mOnRefreshListener;
    private View.OnClickListener onParticipateClickListener;
    private SwipeToLoadLayout swipeToLoadLayout;
    private OnStartSpeakListener mOnStartSpeakListener;

    private View mask;
    private OnChangedClassListener mOnChangedClassListener;
    /**
     * Holds the frame found in the layout at first, then is replaced by the view that
     * DivisionClassLayout.register returns.
     */
    private ViewGroup mTeaLeavingMsgFl;
    private DivisionClassLayout divisionClassLayout;

    public void setOnChangedClassListener(OnChangedClassListener onChangedClassListener) {
        mOnChangedClassListener = onChangedClassListener;
    }

    /**
     * Runs on every show, so each showing gets fresh views, a new adapter and a new timer start.
     * It inflates from the activity that AppManager reports as current, not from the one passed to
     * show.
     */
    private void init() {
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.reading_tea_list_layout, null);
        initView();
    }

    private void initView() {
        swipeToLoadLayout = contentView.findViewById(R.id.swipeToLoadLayout);
        mReadingRv = contentView.findViewById(R.id.swipe_target);
        mTvEmpty = contentView.findViewById(R.id.tvEmpty);
        mCountTimeTextView = contentView.findViewById(R.id.tv_reading_statistic_time);
        mCountTimeTextView.setLeftDrawable(R.drawable.selector_start_and_pause);
        mCountTimeTextView.setSelected(true);
        // The timer starts selected, which is the state setPauseOrResumeIv uses for running, and
        // its start time is the moment of inflation.
        mCountTimeTextView.setStartTime(System.currentTimeMillis());

        mSmallStatisticView = contentView.findViewById(R.id.small_reading_statistic_view);
        mHideIv = contentView.findViewById(R.id.img_hide);

        // initListener must run after initRecycleView, because it attaches click handlers to the
        // adapter created there.
        initRecycleView();
        initRefreshLayout();
        initListener();

        mTeaLeavingMsgFl = contentView.findViewById(R.id.tea_leaving_msg_fl);
        divisionClassLayout = new DivisionClassLayout();
        divisionClassLayout.setSubmitType(true);
        // Class clicks go to whatever listener is set at click time, so setOnChangedClassListener
        // may be called after show; onScrollTop returns the student list to its first row.
        mTeaLeavingMsgFl = (ViewGroup) divisionClassLayout.register(mTeaLeavingMsgFl, new DivisionClassLayout.OnClassClickListener() {
            @Override
            public void onClassClick(ClassRoomShowBean classRoomShowBean) {
                if (mOnChangedClassListener != null) {
                    mOnChangedClassListener.onChangedClass(classRoomShowBean);
                }
            }

            @Override
            public void onScrollTop() {
                if(mReadingRv != null) {
                    mReadingRv.scrollToPosition(0);
                }
            }
        });
    }

    public void setSubmitCount(String desktopId, int submitNum) {
        if (divisionClassLayout != null) {
            divisionClassLayout.setSubmitNum(desktopId, submitNum);
        }
    }

    private void initRecycleView() {
        mReadingRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mStuReadingAdapter = new StuReadingAdapter();
        mReadingRv.setAdapter(mStuReadingAdapter);
    }

    /**
     * Selected marks a running timer: pause true clears the selection and pauses the count, and
     * false selects it and resumes.
     */
    public void setPauseOrResumeIv(boolean pause) {
        mCountTimeTextView.setSelected(!pause);
        if (pause) {
            mCountTimeTextView.onPause();
        } else {
            mCountTimeTextView.onResume();
        }
    }

    private void initListener() {
        mHideIv.setOnClickListener(v -> {
            HLog.d(TAG, "隐藏");
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnHideClickListener != null) {
                mOnHideClickListener.onHideClick();
            }
        });

        mCountTimeTextView.setOnClickListener(v -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            if (mOnPauseOrResumeClickListener != null) {
                // Passes the timer's selected state, so a click while it is running (selected)
                // reports true, which the listener receives as isPause.
                mOnPauseOrResumeClickListener.onClick(mCountTimeTextView.isSelected());
            }
        });

        // Title rows and null items are ignored; only StuReadingBean rows reach the item listener.
        mStuReadingAdapter.setOnItemClickListener((adapter, view, position) -> {
            MultiItemEntity baseInfo = (MultiItemEntity) adapter.getItem(position);
            if (baseInfo == null) {
                return;
            }

            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            if (baseInfo instanceof StuReadingBean) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((StuReadingBean) baseInfo);
                }
            }
        });

        // Fired from the speak area of a selected row in StuReadingAdapter.convert; the guard here
        // stops rapid repeats.
        mStuReadingAdapter.setOnStartSpeakListener(stuReadingBean -> {
            if (stuReadingBean == null) {
                return;
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }

            if (mOnStartSpeakListener != null) {
                mOnStartSpeakListener.onStart(stuReadingBean);
            }
        });

        // Reads the field at this moment, so setOnParticipateClickListener has to be called before
        // show to take effect on this view.
        mSmallStatisticView.setOnClickListener(onParticipateClickListener);
    }

    private void initRefreshLayout() {
        BaseActivity context = AppManager.getAppManager().currentActivity();
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(context, true);
        refreshViewHolder.setPullDownRefreshText("下拉加载更多");
        refreshViewHolder.setLoadingMoreText("刷新中...");
        // Pull handling goes through this class's onRefresh, which the swipe layout calls when the
        // user pulls.
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * Stops both the refresh and the load-more indicators so the swipe layout is ready for the
     * next pull.
     */
    public void setRefreshEnd() {
        if (swipeToLoadLayout != null) {
            swipeToLoadLayout.setRefreshing(false);
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    public void updateStatistics(float submitNum, float allStuNum) {
        if (mSmallStatisticView != null) {
            mSmallStatisticView.updateStatistics(submitNum, allStuNum);
        }
    }

    /**
     * Calling it again first tears down the previous overlay through hide(), so this instance
     * never leaves an older mask or content attached alongside the new ones.
     */
    public void show(BaseActivity context) {
        HLog.d(TAG, "ReadingStuLayout 开启" + " thread: " + Thread.currentThread().getName());
        hide();
        init();

        ViewGroup rootView = (ViewGroup) context.getContentView();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);

        mask = new View(context);
        ViewGroup.LayoutParams maskLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mask.setLayoutParams(maskLayoutParams);
        // 此处必须设置可以，否则点击外部区域也会响应
        mask.setClickable(true);
        ViewUtil.addView(rootView, mask, ViewUtil.ViewLevel.LOW);

        ViewUtil.addView(rootView, contentView, ViewUtil.ViewLevel.MEDIUM);
    }

    /**
     * Pauses the timer, detaches mask and content, and drops the adapter. Afterwards setNewData,
     * refreshView and refreshSelectedStuId do nothing until show creates a new adapter.
     */
    public void hide() {
        if (mCountTimeTextView != null) {
            mCountTimeTextView.onPause();
        }
        ViewUtil.removeFromParent(mask);
        ViewUtil.removeFromParent(contentView);
        mStuReadingAdapter = null;
    }

    /**
     * Only toggles the content's visibility, and the mask stays attached. show must have run
     * first, because contentView is used without a null check.
     */
    public void hideOrShowListLayout(boolean hide) {
        contentView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Returns 0 before the first show, when no timer exists yet.
     */
    public long getStartTime() {
        if (mCountTimeTextView != null) {
            return mCountTimeTextView.getStartTime();
        }
        return 0;
    }

    /**
     * An empty list only shows the empty-text view and keeps the adapter's previous rows. A
     * non-empty list replaces the rows, hides the empty text and scrolls using count - 1 passed
     * through MathUtil.limitValue with 0 and count; for example, 12 rows give 11, the last index.
     */
    public void setNewData(List<MultiItemEntity> newData) {
        if (mStuReadingAdapter != null) {
            if (newData.size() > 0) {
                mTvEmpty.setVisibility(View.GONE);
                mStuReadingAdapter.setNewData(newData);
                int count = mStuReadingAdapter.getItemCount();
                mReadingRv.scrollToPosition(MathUtil.limitValue(0, count, count - 1));
            } else {
                mTvEmpty.setVisibility(View.VISIBLE);
            }
            mStuReadingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks which student is speaking; the adapter redraws only the rows of the old and the new
     * id.
     */
    public void refreshView(int currentStuId) {
        if (mStuReadingAdapter != null) {
            mStuReadingAdapter.setStuId(currentStuId);
        }
    }

    /**
     * Sets the highlighted student; StuReadingAdapter.convert combines it with the speaking id to
     * decide each row's look.
     */
    public void refreshSelectedStuId(int stuId) {
        if (mStuReadingAdapter != null) {
            mStuReadingAdapter.setCurrentSelectedStuId(stuId);
        }
    }

    public void setOnPauseOrResumeClickListener(OnPauseOrResumeClickListener onPauseOrResumeClickListener) {
        mOnPauseOrResumeClickListener = onPauseOrResumeClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setOnHideClickListener(OnHideClickListener onHideClickListener) {
        mOnHideClickListener = onHideClickListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnStartSpeakListener(OnStartSpeakListener onStartSpeakListener) {
        mOnStartSpeakListener = onStartSpeakListener;
    }

    public void setOnParticipateClickListener(View.OnClickListener onParticipateClickListener) {
        this.onParticipateClickListener = onParticipateClickListener;
    }

    /**
     * setRefreshEnd is what stops the indicator once the caller has finished reloading.
     */
    @Override
    public void onRefresh() {
        HLog.d(TAG, "onBGARefreshLayoutBeginRefreshing: 刷新中");
        if(mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * isPause carries the timer's selected state at click time, which is true while the timer
     * runs.
     */
    public interface OnPauseOrResumeClickListener {
        void onClick(boolean isPause);
    }

    public interface OnItemClickListener {
        void onItemClick(StuReadingBean baseInfo);
    }

    public interface OnHideClickListener {
        void onHideClick();
    }

    public interface OnStartSpeakListener{
        void onStart(StuReadingBean stuReadingBean);
    }
}

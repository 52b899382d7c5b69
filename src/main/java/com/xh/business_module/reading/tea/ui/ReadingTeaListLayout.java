/*
 * Shows a side panel over the current activity that lists students under difficulty headers,
 * highlights the current student, and carries a statistics circle, a pause/resume toggle, a hide
 * button and a pull-up load-more gesture. show() removes any earlier panel, inflates a fresh view
 * and adapter, and adds it 240dp wide at full height. Callers then push rows with setNewData, move
 * the highlight with refreshView and end loading with setRefreshEnd. Taps are passed to listeners
 * registered by the caller. After hide(), the adapter is null, so data and highlight calls do
 * nothing until show() runs again.
 */
package com.xh.business_module.reading.tea.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xh.business_module.R;
import com.xh.business_module.log.HLog;
import com.xh.business_module.reading.common.bean.StuReadingBean;
import com.xh.business_module.reading.common.bean.StuReadingTitleBean;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.common.widget.CircleStatisticsView;

import frame.utils.MathUtil;
import frame.utils.ViewUtil;
import frame.view.DirectRecyclerView;

import java.util.List;

public class ReadingTeaListLayout {
    private final String TAG = "ReadingTeaListLayout";

    /**
     * Set to null by hide(), which is why every public method that touches it checks for null
     * first.
     */
    private StuReadingAdapter mStuReadingAdapter;
    private ImageView mHideIv;
    private CircleStatisticsView mStatisticsView;
    private View contentView;
    private OnItemClickListener mOnItemClickListener;
    private BGARefreshLayout refreshView;
    private DirectRecyclerView mReadingRv;
    private OnRefreshListener mOnRefreshListener;
    private ImageView mPauseOrResumeIv;
    private OnPauseOrResumeClickListener mOnPauseOrResumeClickListener;
    private OnHideClickListener mOnHideClickListener;
    private TextView mTvEmpty;

    private void init() {
        // The view is inflated with a null parent, so the XML root's layout params are dropped;
        // show() sets explicit params instead.
        contentView = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.reading_tea_list_layout, null);
        initView();
    }

    private void initView() {
        refreshView = contentView.findViewById(R.id.refresh_view);
        mReadingRv = contentView.findViewById(R.id.recyclerView);
        mTvEmpty = contentView.findViewById(R.id.tvEmpty);
        mPauseOrResumeIv = contentView.findViewById(R.id.img_toggle_start_pause);
        // Selected means running, not paused (see setPauseOrResumeIv), so the panel starts in the
        // running state.
        mPauseOrResumeIv.setSelected(true);
        mStatisticsView = contentView.findViewById(R.id.circle_statistics);
        // The start time is taken at inflation, so each show() restarts it; getStartTime reads it
        // back.
        mStatisticsView.setStartTime(System.currentTimeMillis());
        mHideIv = contentView.findViewById(R.id.img_hide);
        // The recycler must be set up before initListener, because initListener attaches its item
        // listener to mStuReadingAdapter.
        initRecycleView();
        initRefreshLayout();
        initListener();
    }

    private void initRecycleView() {
        mReadingRv.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mStuReadingAdapter = new StuReadingAdapter();
        mReadingRv.setAdapter(mStuReadingAdapter);
    }

    public void setPauseOrResumeIv(boolean pause){
        mPauseOrResumeIv.setSelected(!pause);
    }

    private void initListener() {
        mHideIv.setOnClickListener((view) -> {
            HLog.d(TAG, "隐藏");
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnHideClickListener != null) {
                mOnHideClickListener.onHideClick();
            }
        });
        mPauseOrResumeIv.setOnClickListener((view) -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            if (mOnPauseOrResumeClickListener != null) {
                // Passes the selection state as it was before the tap; the icon is not toggled
                // here, so the caller must call setPauseOrResumeIv to change it.
                mOnPauseOrResumeClickListener.onClick(mPauseOrResumeIv.isSelected());
            }
        });
        mStuReadingAdapter.setOnItemClickListener((quickAdapter, view, position) -> {
            MultiItemEntity data = quickAdapter.getItem(position);
            if (data == null) {
                return;
            }
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            // Header rows (StuReadingTitleBean) are ignored; only student rows reach the listener.
            if (data instanceof StuReadingBean) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, (StuReadingBean) data);
                }
            }
        });
    }

    private void initRefreshLayout() {
        // Pull-down is disabled below, so only the load-more path does anything; it forwards to
        // mOnRefreshListener.
        refreshView.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                HLog.d(TAG, "onBGARefreshLayoutBeginRefreshing: 刷新中");
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
                // Returning true keeps the loading-more state on screen until setRefreshEnd calls
                // endLoadingMore.
                return true;
            }
        });

        BaseActivity homeActivity = AppManager.getAppManager().currentActivity();
        // The second argument enables the load-more footer in the holder.
        BGANormalRefreshViewHolder bgaNormalRefreshViewHolder = new BGANormalRefreshViewHolder(homeActivity, true);
        bgaNormalRefreshViewHolder.setPullDownRefreshText("下拉加载更多");
        bgaNormalRefreshViewHolder.setLoadingMoreText("刷新中...");
        refreshView.setRefreshViewHolder(bgaNormalRefreshViewHolder);
        refreshView.setPullDownRefreshEnable(false);
    }


    public void setRefreshEnd() {
        if (refreshView != null) {
            refreshView.endLoadingMore();
        }
    }

    public void updateStatistics(float tempCumulativeTime, float utility) {
        if (mStatisticsView != null) {
            mStatisticsView.updateStatistics(tempCumulativeTime, utility);
        }
    }

    public void show(BaseActivity activity) {
        HLog.d(TAG, "ReadingStuLayout 开启 thread: " + Thread.currentThread().getName());
        // Removing first keeps a repeated show() from stacking two panels; init then builds a new
        // adapter, so earlier rows are lost and must be set again.
        hide();
        init();
        ViewGroup activityViewGroup = (ViewGroup) activity.getContentView();
        float width = activity.getResources().getDimension(R.dimen.dp_240);
        // The dp_240 dimension is truncated to whole pixels for the width; the height fills the
        // parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) width, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(layoutParams);
        ViewUtil.addView(activityViewGroup, contentView, ViewUtil.ViewLevel.MEDIUM);
    }

    public void hide() {
        ViewUtil.removeFromParent(contentView);
        mStuReadingAdapter = null;
    }

    public void hideOrShowListLayout(boolean hide) {
        // INVISIBLE keeps the panel's space and state, unlike GONE.
        contentView.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public long getStartTime() {
        if (mStatisticsView != null) {
            return mStatisticsView.getStartTime();
        }
        // Returns 0 when there is no statistics view.
        return 0;
    }

    public void setNewData(List<MultiItemEntity> data) {
        // An empty list is ignored, so the empty-text view and any existing rows stay as they
        // were; data must not be null because size() is called on it.
        if (mStuReadingAdapter != null && data.size() > 0) {
            mTvEmpty.setVisibility(View.GONE);
            mStuReadingAdapter.setNewData(data);
            int itemCount = mStuReadingAdapter.getItemCount();
            // Scrolls to the last row: with 5 items the target position is 4.
            mReadingRv.scrollToPosition(MathUtil.limitValue(0, itemCount, itemCount - 1));
        }
    }

    /**
     * Moves the highlight to the given student id; see StuReadingAdapter.setStuId.
     */
    public void refreshView(int currentStuId) {
        if (mStuReadingAdapter != null) {
            mStuReadingAdapter.setStuId(currentStuId);
        }
    }

    public void setOnPauseOrResumeClickListener(OnPauseOrResumeClickListener onPauseOrResumeClickListener) {
        mOnPauseOrResumeClickListener = onPauseOrResumeClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Two row types: 0 for student rows (StuReadingBean) and 1 for difficulty headers
     * (StuReadingTitleBean); getItemType must return one of these.
     */
    private class StuReadingAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        private int currentStuId;

        public void setStuId(int currentStuId) {
            HLog.d(TAG, "学生: currentStuId" + currentStuId + " this.currentStuId: " + this.currentStuId);
            // The old id is kept so that the previously highlighted rows can be rebound as well.
            int oldCurrentStuId = this.currentStuId;
            this.currentStuId = currentStuId;
            List<MultiItemEntity> datas = getData();
            int length = datas.size();
            for (int i = 0; i < length; i++) {
                MultiItemEntity item = datas.get(i);
                if (item instanceof StuReadingBean) {
                    int stuId = ((StuReadingBean) item).getStuId();
                    // Only rows for the old or new student are rebound. Moving from 7 to 9 rebinds
                    // every row with id 7 or 9, including duplicates. Passing the same id again
                    // still rebinds those rows.
                    if (stuId == this.currentStuId || stuId == oldCurrentStuId) {
                        notifyItemChanged(i);
                    }
                }
            }
        }

        public StuReadingAdapter() {
            // Starts with no data; rows arrive through setNewData.
            super(null);
            // 0: 学生条目, 1: 难度标题
            addItemType(0, R.layout.reading_tea_list_item_layout);
            addItemType(1, R.layout.reading_tea_list_item_title_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, MultiItemEntity item) {
            int itemType = item.getItemType();
            if (itemType == 0) {
                StuReadingBean readingBean = (StuReadingBean) item;
                LinearLayout linearLayout = helper.getView(R.id.item_layout);
                ImageView iv = helper.getView(R.id.reading_item_speak_iv);
                TextView nameTv = helper.getView(R.id.reading_item_content_tv);
                String studentName = readingBean.getStudentName();
                nameTv.setText(studentName);
                int stuId = readingBean.getStuId();
                // Both branches set the selection state and the speaker icon, so a recycled row
                // never keeps a stale highlight.
                if (stuId == currentStuId) {
                    linearLayout.setSelected(true);
                    iv.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setSelected(false);
                    iv.setVisibility(View.GONE);
                }
            } else if (itemType == 1) {
                StuReadingTitleBean headerBean = (StuReadingTitleBean) item;
                ImageView iv = helper.getView(R.id.reading_item_level_iv);
                int level = headerBean.getLevel();
                // Level 1 gets the easy icon; any other level gets the hard one.
                int resId = level == 1 ? R.mipmap.stu_reading_easy : R.mipmap.stu_reading_hard;
                iv.setImageResource(resId);
            }
        }
    }

    public interface OnPauseOrResumeClickListener {
        void onClick(boolean isSelected);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, StuReadingBean item);
    }

    public interface OnHideClickListener {
        void onHideClick();
    }

    public void setOnHideClickListener(OnHideClickListener onHideClickListener) {
        mOnHideClickListener = onHideClickListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

}

/*
 * Builds the teacher's message-list panel and lays it over the current activity's content view.
 * show() removes the old panel and inflates a fresh one; methods that touch the views, such as
 * setRefreshing and addMsgList, need that inflation first. Pull-to-refresh and idle-at-bottom
 * scrolling ask LeavingMsgManager for the first page or the next one. Item clicks go to one
 * OnItemClickListener unless list sync is on. When scroll sync is on, each new position of the top
 * item is broadcast as a socket message.
 */
package com.xh.business_module.leaveingmsg.tea.ui.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgBean;
import com.xh.business_module.leaveingmsg.bean.LeavingMsgScrollBean;
import com.xh.business_module.leaveingmsg.tea.manager.LeavingMsgManager;
import com.xh.business_module.leaveingmsg.tea.ui.adapter.LeavingMsgAdapter;
import com.xh.business_module.log.HLog;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.Utils;
import com.xh.communits.RecycleViewCheckUnits;

import frame.utils.ViewUtil;

import java.util.List;

/**
 * @function: 留言列表布局
 */
public class LeavingMsgListLayout {
    private final String TAG = "LeavingMsgStuListLayout";
    private View mContentView;
    private LeavingMsgAdapter mLeavingMsgAdapter ;
    private RecyclerView mRecyclerView;
    private TextView mTvEmtpy;
    private boolean isShow  = false;
    private SwipeRefreshLayout refreshLayout;
    /**
     * When true, item clicks are ignored.
     */
    private boolean isSynList = false ;

    // 滚动位置同步
    private boolean isSyn;
    /**
     * The last position and offset sent, kept so the same scroll state is not sent twice.
     */
    private int lastPosition;
    private int lastOffset;
    /**
     * One bean and one message are reused for every broadcast, and only their fields change per
     * scroll.
     */
    private LeavingMsgScrollBean scrollBean = new LeavingMsgScrollBean(0,0);
    private SocketMessage scrollMsg = new SocketMessage();
    public LeavingMsgListLayout() {
        // The message type is set once here, and onScrolled only swaps the data bean.
        scrollMsg.setType(605);
        scrollMsg.setMessageCreateByWwz();
    }

    /**
     * 标记或取消标记监听
     */
    private OnItemClickListener mOnItemClickListener ;

    /**
     * Keeps one listener; a later call replaces the earlier one.
     */
    public void addOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public void init(){
        // Inflated with no parent; show() supplies the layout params before attaching the view.
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.leaving_msg_list_layout,null);
        findView();
        initAdapter();
    }

    public void setSynList(boolean syn) {
        isSynList = syn;
    }

    public void show(){
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        HLog.d("BtnLayout", "show: activity = " + activity);
        // hide() runs before init() because init() replaces mContentView; without it, the previous
        // panel would stay attached.
        hide();
        init();
        isShow = true;
        canLoadMore = true;
        ViewGroup viewGroup = (ViewGroup) activity.getContentView();
        // The panel is dp_340 wide and fills the parent's height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.dp_340),
                ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
        ViewUtil.addView(viewGroup,mContentView, ViewUtil.ViewLevel.MEDIUM);
    }

    public void setSyn(boolean syn) {
        isSyn = syn;
    }


    /**
     * Stored so that setRefreshEnable called before init() still applies when findView() builds
     * the refresh layout.
     */
    private boolean enableRefresh = true ;
    private void findView(){
        mTvEmtpy = mContentView.findViewById(R.id.tvEmpty);
        mRecyclerView = mContentView.findViewById(R.id.rv_main);
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        // The panel opens with the spinner running, until setRefreshing(false) is called.
        refreshLayout.setRefreshing(true);
        refreshLayout.setEnabled(enableRefresh);
        refreshLayout.setOnRefreshListener(() -> {
            LeavingMsgManager.getInstance().requestLeavingMsg(true);
        });
    }
    /**
     * Load-more is off while a refresh runs, so reaching the bottom cannot request a next page at
     * the same time. This needs init() first, unlike setRefreshEnable.
     */
    public void setRefreshing(boolean refresh){
        refreshLayout.setRefreshing(refresh);

        setEnableLoadMore(!refresh);
    }
    public void setRefreshEnable(boolean enable){
        enableRefresh = enable;
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enable);
        }
    }
    private void initAdapter(){
        mLeavingMsgAdapter = new LeavingMsgAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
        mRecyclerView.setAdapter(mLeavingMsgAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!canLoadMore) {
                    return;
                }
                // All three must hold: scrolling has stopped, the list is at the bottom, and it
                // has items. The last check keeps load-more from running before the first page
                // arrives.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && RecycleViewCheckUnits.isSlideToBottom(mRecyclerView) && mLeavingMsgAdapter.getData().size() > 0) {
                    // 开始加载更多数据
                        LeavingMsgManager.getInstance().requestLeavingMsg(false);
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isSyn) {
                    return;
                }
                int[] positionAndOffset = getListPositionAndOffset(); // 获取第一个项的位置索引和偏移量
                // Scroll events that leave the top item's position and offset unchanged send
                // nothing.
                if (lastPosition == positionAndOffset[0] && lastOffset == positionAndOffset[1]) {
                    return;
                }
                lastPosition = positionAndOffset[0];
                lastOffset = positionAndOffset[1];
                scrollBean.setPosition(lastPosition);
                scrollBean.setOffset(lastOffset);
                scrollMsg.setDataBean(scrollBean);
                StartServiceHelper.getInstance().sendMsgTeacherToAll(scrollMsg);
            }
        });


        mLeavingMsgAdapter.setOnItemClickListener((adapter, view, position) -> {
            // In synced-list mode, clicks do not reach the listener.
            if (isSynList) {
                return;
            }
            LeavingMsgBean item = (LeavingMsgBean) adapter.getItem(position);
            if (mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(position,item);
            }
        });
    }


    private boolean canLoadMore = true;

    public void setEnableLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Returns the adapter position of the first attached child and its top edge minus the top
     * padding. Example: with its top at -30 and padding 0, the result is offset -30. With no
     * children, the result is {0, 0}.
     */
    public int[] getListPositionAndOffset() {
        if (mRecyclerView.getLayoutManager().getChildCount() <= 0) {
            return new int[]{0, 0};
        }
        View topView = mRecyclerView.getLayoutManager().getChildAt(0);
        int offset = topView.getTop() - mRecyclerView.getPaddingTop();
        return new int[]{mRecyclerView.getLayoutManager().getPosition(topView), offset};
    }

    public void hide() {
        ViewUtil.removeFromParent(mContentView);
        isShow = false;
    }

    public void addMsgList(List<LeavingMsgBean> list ){
        // This method only hides the empty view; an empty or null list does not show it again.
        if (list != null && list.size()>0) {
            mTvEmtpy.setVisibility(View.GONE);

        }
        mLeavingMsgAdapter.setNewData(list);
    }
    /**
     * For bean changes made in place, with no new list handed over.
     */
    public void updateList(){
        mLeavingMsgAdapter.notifyDataSetChanged();
    }

    /**
     * Changes the bean in place and redraws just that row. A null item is skipped, and exceptions
     * are only logged.
     */
    public void setItemStatus(int status,int position){
        try {
            LeavingMsgBean item = mLeavingMsgAdapter.getItem(position);
            HLog.d(TAG,"status: " +status+" position : " + position);
            if (item != null) {
                item.setMarkedStatus(status);
                mLeavingMsgAdapter.notifyItemChanged(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnItemClickListener {
         void onItemClick(int position ,LeavingMsgBean item);
    }

}

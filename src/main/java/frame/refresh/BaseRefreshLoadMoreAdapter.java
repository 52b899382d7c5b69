/*
 * Wraps a subclass's data rows in a RecyclerView adapter that appends one footer row showing
 * load-more status. Subclasses give the data count and create and bind the normal rows, and every
 * position except the last is passed to them. bindRecyclerView must be called to attach a scroll
 * listener: when scrolling stops at the bottom, it asks OnRefreshLoadMoreListener for a status,
 * shows it in the footer and scrolls to it. A later setLoad(int) updates the footer only while it
 * shows START_LOAD, and the fail, success and no-more states collapse the footer after a short
 * delay.
 */
package frame.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.R;
import com.xh.common.util.Utils;

import frame.view.DirectRecyclerView;

public abstract class BaseRefreshLoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private DirectRecyclerView mRecyclerView;

    protected Context mContext;
    private int normalType = 0;
    private int footType = 1;

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener;

    private FootHolder mFootHolder;
    /**
     * Starts at 0, which matches no status constant, so setLoad(int) is ignored until a
     * scroll-triggered load has set START_LOAD.
     */
    private int loadStatus;

    public BaseRefreshLoadMoreAdapter(Context context) {
        mContext = context;
        // Full footer height, restored on every status change because the dismiss animation
        // shrinks the footer to 1 pixel.
        loadHeight = (int) context.getResources().getDimension(R.dimen.dp_60);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position, even with no data: with 3 data items
        // getItemCount is 4 and position 3 is the footer, and with none the footer is position 0.
        if (position == getItemCount() - 1) {
            return footType;
        }
        return normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            return onCreateNormalViewHolder(parent);
        }
        return new FootHolder(createFootView(mContext));
    }

    /**
     * 创建正常的holder
     */
    protected abstract VH onCreateNormalViewHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == getItemCount() - 1) {
            // The bound footer is kept so later status changes can reach it, and setLoad does
            // nothing until the footer has been bound at least once.
            mFootHolder = (FootHolder) holder;
        } else {
            onBindNormalViewHolder((VH) holder, position);
        }
    }

    /**
     * 绑定正常的 holder刷新
     */
    protected abstract void onBindNormalViewHolder(VH holder, int position);

    @Override
    public int getItemCount() {
        return getDataItemCount() + 1;
    }

    /**
     * 获取列表数据长度
     */
    public abstract int getDataItemCount();

    public void bindRecyclerView(DirectRecyclerView dirRecyclerView) {
        mRecyclerView = dirRecyclerView;
        dirRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Goes on only when scrolling has come to rest, the list cannot scroll further
                // down, and getDownOrUp on the view returns false.
                if (!(newState == RecyclerView.SCROLL_STATE_IDLE && !dirRecyclerView.canScrollVertically(1) && !dirRecyclerView.getDownOrUp())) {
                    return;
                }
                if (onRefreshLoadMoreListener == null) {
                    return;
                }
                // Either branch shows the returned status without the START_LOAD check and
                // smooth-scrolls so the footer is visible.
                int onLoadMore = onRefreshLoadMoreListener.onLoadMore();
                if (onLoadMore == LOAD_NO_DO) {
                    setLoad(onLoadMore, false, true);
                } else {
                    setLoad(onLoadMore, false, true);
                }
            }
        });
    }

    /**
     * With check set, a status is applied only while the footer is in START_LOAD, and with soft
     * set the list also scrolls to the footer.
     */
    private void setLoad(int load, boolean check, boolean soft) {
        if (mFootHolder == null) {
            return;
        }
        if (check && loadStatus != START_LOAD) {
            return;
        }
        loadStatus = load;
        setTipStatus(mFootHolder, load);

        if (soft && mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * Entry point for reporting a load result, checked and without scrolling. For example, after
     * onLoadMore returns START_LOAD, setLoad(LOAD_SUCCESS) is shown, but a following
     * setLoad(LOAD_FAIL) is ignored because the status is no longer START_LOAD.
     */
    public void setLoad(int load) {
        setLoad(load, true, false);
    }

    public static final int LOAD_NO_DO = 1;//无动作
    public static final int START_LOAD = 2;//正在加载
    public static final int LOAD_FAIL = 3;//加载失败
    public static final int LOAD_SUCCESS = 4;//加载成功
    public static final int HAS_NO_MORE = 5;//没有更多了

    /**
     * 设置尾部显示状态
     */
    private void setTipStatus(FootHolder holder, int status) {
        // A collapse still running would keep shrinking the footer after its height is restored
        // below, so it is stopped first.
        if (loadDismissAnim != null && loadDismissAnim.isRunning()) {
            loadDismissAnim.cancel();
        }
        setLoadHeight(holder.itemView, loadHeight);

        boolean needDismiss = false;
        switch (status) {
            // LOAD_NO_DO keeps the previous text, but the footer height is still restored.
            case LOAD_NO_DO:
                break;
            case START_LOAD:
                holder.tips.setText("正在加载更多...");
                break;
            case LOAD_FAIL:
                holder.tips.setText("加载失败...");
                needDismiss = true;
                break;
            case LOAD_SUCCESS:
                holder.tips.setText("加载成功");
                needDismiss = true;
                break;
            case HAS_NO_MORE:
                holder.tips.setText("没有更多数据了");
                needDismiss = true;
                break;
        }
        if (needDismiss) {
            // Final states stay readable for 500 ms on the shared handler before the footer
            // collapses.
            Utils.sHandler.postDelayed(() -> showDismissAnim(holder.itemView), 500);
        }
    }

    private int loadHeight;
    private ValueAnimator loadDismissAnim;

    private void showDismissAnim(final View view) {
        if (loadDismissAnim != null && loadDismissAnim.isRunning()) {
            loadDismissAnim.cancel();
        }
        // Animates the layout height from the footer's current height down to 1 over 300 ms,
        // writing each frame's value through setLoadHeight.
        loadDismissAnim = ValueAnimator.ofInt(view.getHeight(), 1);
        loadDismissAnim.setDuration(300);
        loadDismissAnim.addUpdateListener(animation -> setLoadHeight(view, ((Integer) animation.getAnimatedValue())));
        loadDismissAnim.start();
    }

    private void setLoadHeight(View view, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * 创建尾部view
     */
    private TextView createFootView(Context context) {
        TextView view = new TextView(context);
        // The footer is a full-width centered TextView, 60dp tall (the same dimension as
        // loadHeight), with its text size taken in pixels from the 15dp dimension.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.dp_60));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (context.getResources().getDimension(R.dimen.dp_15)));
        view.setLayoutParams(layoutParams);
        return view;
    }

    class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public FootHolder(View itemView) {
            super(itemView);
            // The item view is always the TextView built by createFootView, so the cast holds.
            tips = (TextView) itemView;
        }
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener onRefreshLoadMoreListener) {
        this.onRefreshLoadMoreListener = onRefreshLoadMoreListener;
    }

    /**
     * The returned value is expected to be one of the status constants above, and it is passed
     * straight to the footer display.
     */
    public interface OnRefreshLoadMoreListener {
        /**
         * 返回状态 加载更多时调用 不需要使用 ui处理
         */
        int onLoadMore();
    }
}

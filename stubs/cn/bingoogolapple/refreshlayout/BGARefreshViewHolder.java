/*
 * A small stand-in for BGARefreshLayout-Android (cn.bingoogolapple.refreshlayout), written from
 * this project's callers; only what they use.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Makes the views a {@link BGARefreshLayout} shows: the "loading more" footer. */
public abstract class BGARefreshViewHolder {

    protected final Context mContext;
    private final boolean mIsLoadingMoreEnabled;
    private String mLoadingMoreText = "加载中...";
    private TextView mFooterStatusTv;
    private View mLoadMoreFooterView;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public void setLoadingMoreText(String loadingMoreText) {
        mLoadingMoreText = loadingMoreText;
        if (mFooterStatusTv != null) {
            mFooterStatusTv.setText(loadingMoreText);
        }
    }

    /** The footer (a spinner and the loading-more text), or null when loading more is off. */
    View getLoadMoreFooterView() {
        if (!mIsLoadingMoreEnabled) {
            return null;
        }
        if (mLoadMoreFooterView == null) {
            // The footer is built in code here, as a small spinner beside the text. The library
            // inflates it from a layout of its own.
            int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    mContext.getResources().getDisplayMetrics()));
            LinearLayout footer = new LinearLayout(mContext);
            footer.setOrientation(LinearLayout.HORIZONTAL);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(padding, padding, padding, padding);
            footer.addView(new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall));
            mFooterStatusTv = new TextView(mContext);
            mFooterStatusTv.setPadding(padding, 0, 0, 0);
            mFooterStatusTv.setText(mLoadingMoreText);
            footer.addView(mFooterStatusTv);
            mLoadMoreFooterView = footer;
        }
        return mLoadMoreFooterView;
    }
}

/*
 * Supplies items and child views to FlowLayoutScrollView. The scroll view registers itself as the
 * data-change observer in setAdapter. Each notifyDataSetChanged then runs that observer, and the
 * scroll view drops every child and inflates, binds and wires a click for each item again.
 * Subclasses edit listBean directly and must call notifyDataSetChanged for the screen to follow.
 */
package com.xh.tea.completion.widget.cyflowlayoutlibrary;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局（FlowLayoutScrollView）的适配器：每个数据项一个子view，
 * notifyDataSetChanged() 时流式布局按当前数据重新生成子view。
 */
public abstract class AbstractFlowLayoutAdapter<T> {

    /**
     * 数据，子类可直接增删
     */
    protected List<T> listBean;
    /**
     * 输入框允许的最大长度（字节），见 setEachRowNum
     */
    protected int mLength;
    protected OnItemSelectedListener<T> mOnItemSelectedListener;
    /**
     * Only one observer at a time; FlowLayoutScrollView.setAdapter sets and clears it. It is null
     * while no view shows this adapter, and notifications then do nothing.
     */
    private Runnable mDataChangedObserver;

    public AbstractFlowLayoutAdapter(List<T> data) {
        // A null list becomes an empty one so getCount never fails. A given list is held itself,
        // so changes the caller makes to it are seen here, though they reach the screen only after
        // notifyDataSetChanged.
        listBean = data == null ? new ArrayList<>() : data;
    }

    /**
     * 子view布局
     */
    public abstract int getItemLayoutID(int position, T bean);

    /**
     * 绑定数据到子view
     */
    public abstract void bindDataToView(ViewHolder holder, int position, T bean);

    /**
     * 子view被点击
     */
    public abstract void onItemClick(int position, T bean);

    public int getCount() {
        return listBean.size();
    }

    public T getItem(int position) {
        // Valid positions are 0 to getCount()-1; any other position throws from the list.
        return listBean.get(position);
    }

    public List<T> getData() {
        return listBean;
    }

    /**
     * 每个答案允许输入的长度
     */
    public void setEachRowNum(int eachRowNum) {
        mLength = eachRowNum;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public void clear() {
        // This clears the held list, which is the caller's own list when one was passed in.
        listBean.clear();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mDataChangedObserver != null) {
            mDataChangedObserver.run();
        }
    }

    void setDataChangedObserver(Runnable observer) {
        mDataChangedObserver = observer;
    }

    /**
     * 选中（添加）或删除一项
     */
    public interface OnItemSelectedListener<T> {
        void itemSelected(T bean, boolean isDelete);
    }

    /**
     * 子view的持有者，缓存查找过的子控件
     */
    public static class ViewHolder {
        private final View mItemView;
        private final SparseArray<View> mViews = new SparseArray<>();

        public ViewHolder(View itemView) {
            mItemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // A cached hit skips findViewById. A missing id stores null, which reads back as null,
            // so that id is looked up again on every call.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mItemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            // The cast is unchecked, so asking for the wrong view type fails with a
            // ClassCastException where the result is assigned.
            return (V) view;
        }
    }
}

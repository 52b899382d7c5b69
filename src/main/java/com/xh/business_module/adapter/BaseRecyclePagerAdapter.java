/*
 * Supplies a PagerAdapter whose pages are holder objects wrapping a view, and reuses holders from
 * removed pages instead of always building new ones. instantiateItem first takes the holder last
 * removed at the same position, then the oldest cached one, and only then asks the subclass to
 * create one. It then attaches the view and asks the subclass to bind it. destroyItem detaches the
 * view and, while caching is allowed, keeps the holder for later reuse.
 */
package com.xh.business_module.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseRecyclePagerAdapter<VH extends BaseRecyclePagerAdapter.ViewHolder>
        extends PagerAdapter {

    /**
     * Cached holders in removal order; when no holder matches the requested position, the oldest
     * one is reused first.
     */
    private final Queue<VH>        cache      = new LinkedList<>();
    /**
     * Cached holders keyed by the position they were removed from, so a page that returns to the
     * same position gets its previous holder back.
     */
    private final SparseArray<VH> cacheArray = new SparseArray<>();
    /**
     * Holders whose views are currently in the container, keyed by position; getViewHolder returns
     * null for any page not attached.
     */
    private final SparseArray<VH> attached   = new SparseArray<>();
    private boolean allowCache = true;

    public VH getViewHolder(int position) {
        return attached.get(position);
    }

    public abstract VH onCreateViewHolder(ViewGroup container);

    public abstract void onBindViewHolder(VH holder, int position);

    public void onRecycleViewHolder(VH holder) {
        // Nothing need to do.
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
        VH holder;
        if (cacheArray.get(position) != null){
            holder = cacheArray.get(position);
            cacheArray.remove(position);
            cache.remove(holder);
        }else {
            holder = cache.poll();
            for (int i = 0; i < cacheArray.size(); i++) {
                if (cacheArray.valueAt(i) == holder) {
                    cacheArray.removeAt(i);
                }
            }
        }
        // Reached when both caches are empty, for example for the first pages shown or whenever
        // caching is off.
        if (holder == null) holder = onCreateViewHolder(container);

        attached.put(position, holder);
        container.addView(holder.itemView, null);
        onBindViewHolder(holder, position);

        return holder;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        VH holder = (VH) object;
        attached.remove(position);
        container.removeView(holder.itemView);
        // With caching off, the holder is dropped after recycling, so every later page needs a
        // newly created one.
        if (allowCache) {
            cache.offer(holder);
            cacheArray.put(position,holder);
        }
        onRecycleViewHolder(holder);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
        return ((VH) object).itemView == view;
    }

    public void setAllowCache(boolean allowCache) {
        this.allowCache = allowCache;
    }


    /**
     * Returning POSITION_NONE for every item makes notifyDataSetChanged destroy and re-create all
     * pages, which then reuse holders through the caches above.
     */
    @Override
    public int getItemPosition(Object object) {
            return POSITION_NONE;
    }


    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}

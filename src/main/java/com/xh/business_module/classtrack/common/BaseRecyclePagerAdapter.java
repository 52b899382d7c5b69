/*
 * Recycles page holders for a ViewPager so that pages leaving the screen are reused instead of
 * inflated again. destroyItem moves a holder from the attached map into a FIFO queue and a
 * position-keyed map. instantiateItem then reuses, in order of preference, the holder that last
 * showed the same position, the oldest detached holder, or a newly created one. Subclasses create
 * holders and bind data into them.
 */
package com.xh.business_module.classtrack.common;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseRecyclePagerAdapter<VH extends BaseRecyclePagerAdapter.ViewHolder> extends PagerAdapter {

    /**
     * Detached holders, oldest first. cacheArray holds the same holders keyed by the position they
     * last showed, and attached maps each position on screen to its holder.
     */
    private final Queue<VH> cache = new LinkedList<>();
    private final SparseArray<VH> cacheArray = new SparseArray<>();
    private final SparseArray<VH> attached = new SparseArray<>();

    public VH getViewHolder(int position) {
        return attached.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        VH vh;
        // Reusing the holder that last showed this position keeps its content. It is removed from
        // both the map and the queue so that the two stay in step.
        if (cacheArray.get(position) != null) {
            vh = cacheArray.get(position);
            cacheArray.remove(position);
            cache.remove(vh);
        } else {
            // Otherwise the oldest holder is taken, and its stale map entry is dropped. Example: A
            // left position 0 and B left position 1; instantiating position 5 polls A and removes
            // the entry for 0.
            vh = cache.poll();
            for (int i = 0; i < cacheArray.size(); i++) {
                VH temp = cacheArray.valueAt(i);
                if (temp == vh) {
                    cacheArray.removeAt(i);
                }
            }
        }
        // Both caches were empty, so a new holder is built.
        if (vh == null) {
            vh = onCreateViewHolder(container);
        }
        // The holder is recorded in attached before binding, so getViewHolder already returns it
        // during onBindViewHolder.
        attached.put(position, vh);
        container.addView(vh.itemView, null);
        onBindViewHolder(vh, position);
        return vh;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the holder that instantiateItem returned for this page.
        VH vh = (VH) object;
        attached.remove(position);
        container.removeView(vh.itemView);
        cache.offer(vh);
        cacheArray.put(position, vh);
        onRecycleViewHolder(vh);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, so all
        // visible pages are bound again.
        return POSITION_NONE;
    }

    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent);

    public abstract void onBindViewHolder(@NonNull VH holder, int position);

    /**
     * Hook called after a holder is detached and cached; the default does nothing.
     */
    public void onRecycleViewHolder(@NonNull VH holder) {
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(@NonNull View itemView) {
            this.itemView = itemView;
        }
    }
}

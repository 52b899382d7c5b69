/*
 * A small stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this
 * project's callers; only what they use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/** Makes the titles and the indicator of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    /**
     * Lacks the library's getTitleWeight and notifyDataSetInvalidated.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    public final void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /** The navigator makes its titles again. */
    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}

/*
 * Feeds a ViewPager with one handwriting page per note. Each page is a KeepRateGroup built with
 * the adapter's fixed rate, size and keep-width flag, and it holds a NoteHandWritingView for its
 * note. Pages are tracked in mViewCache from creation until destruction, so clearAll can reach
 * every live page. setPrimaryItem reports each change of the visible page's handwriting view to
 * the listener. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged from
 * setDataList rebuilds all pages.
 */
package com.xh.notestu.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.xh.common.log.LLog;
import com.xh.notestu.R;
import com.xh.notestu.data.bean.NoteBean;
import com.xh.notestu.ui.view.KeepRateGroup;
import com.xh.notestu.ui.view.NoteHandWritingView;

import frame.utils.ListUtil;

import java.util.LinkedList;
import java.util.List;

public class HandleWriteVpAdapter extends PagerAdapter {
    private static final String TAG = "HandleWriteVpAdapter";

    private Context mContext;
    private List<NoteBean> dataList;
    private float rate;//宽高比
    private int childWidth;
    private int childHeight;
    private boolean keepWidthOrHeight;//true为保持宽度，false为保持高度
    private OnHandWritingChangedListener mHandWritingChangedListener;
    /**
     * Handwriting view of the page last passed to setPrimaryItem; it stays null until the pager
     * first calls that method.
     */
    private NoteHandWritingView mCurHandWritingView;
    /**
     * Pages that instantiateItem created and destroyItem has not yet removed; pages are never
     * reused from here.
     */
    private LinkedList<KeepRateGroup> mViewCache = null;

    public HandleWriteVpAdapter(Context context, List<NoteBean> classroomNoteBeans, float rate, int childWidth, int childHeight, boolean keepWidthOrHeight, OnHandWritingChangedListener handWritingChangedListener) {
        mContext = context;
        this.childWidth = childWidth;
        this.childHeight = childHeight;
        this.dataList = ListUtil.copyArrayList(classroomNoteBeans);
        this.rate = rate;
        this.keepWidthOrHeight = keepWidthOrHeight;
        this.mHandWritingChangedListener = handWritingChangedListener;
        mViewCache = new LinkedList<>();
    }

    /**
     * After the data is replaced, the POSITION_NONE result makes the pager destroy and
     * re-instantiate every existing page, so each page is rebuilt from the new list.
     */
    public void setDataList(List<NoteBean> classroomNoteBeanList) {
        dataList = ListUtil.copyArrayList(classroomNoteBeanList);
        notifyDataSetChanged();
    }

    /**
     * Calls clearAll on every live page but leaves each one cached and attached; destroyItem
     * clears a page separately when that page leaves.
     */
    public void clearAll() {
        for (KeepRateGroup viewGroup : mViewCache) {
            viewGroup.clearAll();
        }
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new page is built on every call rather than taken from mViewCache, which only records
        // the pages that are live.
        NoteBean noteBean = dataList.get(position);
        KeepRateGroup layout = getKeepRateGroup(mContext, noteBean);
        mViewCache.add(layout);
        LLog.d(TAG, "instantiateItem: position: " + position + " noteBean: " + noteBean);
        container.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Log.d(TAG, "destroyItem: position: " + position);
        KeepRateGroup keepRateGroup = (KeepRateGroup) object;
        // Removing the page from the cache first means a later adapter clearAll no longer reaches
        // this detached page.
        mViewCache.remove(keepRateGroup);
        keepRateGroup.clearAll();
        container.removeView(keepRateGroup);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // ViewPager calls this again for the page that is already current, so the identity check
        // makes the listener fire only when the visible handwriting view actually changes.
        NoteHandWritingView noteHandWritingView = ((KeepRateGroup) object).getNoteHandWritingView();
        if (mCurHandWritingView != noteHandWritingView) {
            mCurHandWritingView = noteHandWritingView;
            if (this.mHandWritingChangedListener != null) {
                this.mHandWritingChangedListener.onChanged(noteHandWritingView);
            }
        }
    }

    public NoteHandWritingView getCurHandWritingView() {
        return mCurHandWritingView;
    }

    public interface OnHandWritingChangedListener {
        void onChanged(NoteHandWritingView noteHandWritingView);
    }

    private KeepRateGroup getKeepRateGroup(Context context, NoteBean noteBean) {
        KeepRateGroup keepRateGroup = new KeepRateGroup(context);
        keepRateGroup.setRate(rate);
        keepRateGroup.setBackgroundResource(R.drawable.note_main_bg);
        keepRateGroup.setKeepWidthOrHeight(keepWidthOrHeight);
        // The handwriting view gets the fixed child size and the note, while the group gets the
        // aspect rate and the keep-width-or-height mode.
        keepRateGroup.setNoteHandWritingView(new NoteHandWritingView(context, childWidth, childHeight, noteBean));
        return keepRateGroup;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every existing page is reported stale, which rebuilds pages even when the data has not
        // changed.
        return POSITION_NONE;
    }
}

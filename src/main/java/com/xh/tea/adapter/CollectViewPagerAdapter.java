/*
 * Builds every page up front from a list of collected student answers and hands them to a
 * ViewPager in ascending answer-index order. The constructor parses each answer's optional JSON
 * into a list of small-class info and fills a CollectPagerViewGroup with it. It also routes that
 * page's inside clicks to the single observer held by the adapter. instantiateItem and destroyItem
 * only attach and detach these prebuilt views and never create new ones.
 */
package com.xh.tea.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.weiget.CollectPagerViewGroup;

import java.util.List;

public class CollectViewPagerAdapter extends PagerAdapter {

    /**
     * Keyed by answer index, not list position. SparseArray keeps its keys sorted, so indexes 3,
     * 1, 7 become positions 0→1, 1→3 and 2→7. A duplicate index replaces the earlier page, so
     * getCount can be smaller than the input list.
     */
    private SparseArray<CollectPagerViewGroup> mGroupSparseArray;

    private CollectPagerViewGroup.InsideClickObserver mInsideClickObserver;


    public CollectViewPagerAdapter(List<CollectStuAnswer> list, Context context, CollectPagerViewGroup.InsideClickObserver observer) {

        mGroupSparseArray = new SparseArray<>();

        this.mInsideClickObserver = observer;
        mGroupSparseArray.clear();


        Gson gson = new Gson();
        for (CollectStuAnswer answer : list) {
            int index = answer.getIndex();
            CollectPagerViewGroup pagerViewGroup = new CollectPagerViewGroup(context, index);
            List<ImageRecordReqBean.ImageSmallClassInfo> imageSmallClassInfoList = null;
            String json = answer.getWkJson();
            // A null or empty JSON string leaves the list null, and that null is passed on to
            // setContent as is.
            if (json != null && json.length() != 0) {
                imageSmallClassInfoList = gson.fromJson(json, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                }.getType());
            }
            pagerViewGroup.setContent(answer.getImageUrl(), imageSmallClassInfoList, true);
            // The lambda reads the field when the click happens, so a null observer just drops the
            // click.
            pagerViewGroup.registerInsideClickObserver(() -> {
                if (mInsideClickObserver != null) {
                    mInsideClickObserver.onInsideClick();
                }
            });
            mGroupSparseArray.put(index, pagerViewGroup);
        }

    }

    @Override
    public int getCount() {
        return mGroupSparseArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Position n maps to the n-th smallest key, following the sorted order described on the
        // map field.
        int index = mGroupSparseArray.keyAt(position);
        CollectPagerViewGroup pagerViewGroup = mGroupSparseArray.get(index);
        container.addView(pagerViewGroup);
        return pagerViewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged detach and re-add all attached pages.
        return PagerAdapter.POSITION_NONE;
    }
}

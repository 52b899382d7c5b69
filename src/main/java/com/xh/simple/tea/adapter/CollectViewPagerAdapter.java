/*
 * Builds one zoomable page per collected student answer up front and feeds the pages to a
 * ViewPager. The constructor parses each answer's optional JSON list of small-class info with
 * Gson. It fills a CollectPagerViewGroup with the image URL and that list, forwards the group's
 * inside clicks to the single observer, and caches the group keyed by the answer's index. After
 * that, pages are only attached and detached, never rebuilt. setViewPager should be called before
 * pages are instantiated, because instantiateItem hands the stored pager to each page's gesture
 * controller.
 */
package com.xh.simple.tea.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.simple.tea.weiget.CollectPagerViewGroup;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.tea.bean.req.ImageRecordReqBean;

import java.util.List;

public class CollectViewPagerAdapter extends PagerAdapter {

    private SparseArray<CollectPagerViewGroup> mGroupSparseArray = new SparseArray<>();

    private CollectPagerViewGroup.InsideClickObserver mInsideClickObserver;
    private ViewPager mViewPager;

    public CollectViewPagerAdapter(List<CollectStuAnswer> imagesBeans, Context context, CollectPagerViewGroup.InsideClickObserver observer) {
        mInsideClickObserver = observer;
        mGroupSparseArray.clear();
        Gson gson = new Gson();
        for (CollectStuAnswer stuAnswer : imagesBeans) {
            int index = stuAnswer.getIndex();
            CollectPagerViewGroup viewGroup = new CollectPagerViewGroup(context, index);
            List<ImageRecordReqBean.ImageSmallClassInfo> imageSmallClassInfos = null;
            String wkJson = stuAnswer.getWkJson();
            // A null or empty wkJson skips parsing and leaves the list null.
            if (wkJson != null && wkJson.length() != 0) {
                imageSmallClassInfos = gson.fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                }.getType());
            }
            viewGroup.setContent(stuAnswer.getImageUrl(), imageSmallClassInfos, true);
            viewGroup.registerInsideClickObserver(() -> {
                if (mInsideClickObserver != null) {
                    mInsideClickObserver.onInsideClick();
                }
            });
            // Keys are answer indexes, so a second answer with the same index replaces the first
            // and the page count drops by one.
            mGroupSparseArray.put(index, viewGroup);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    public int getCount() {
        return mGroupSparseArray.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // SparseArray keeps its keys sorted ascending, so position 0 maps to the smallest index;
        // indexes 3, 7 and 9 become positions 0, 1 and 2.
        int index = mGroupSparseArray.keyAt(position);
        CollectPagerViewGroup groupSparseArray = mGroupSparseArray.get(index);
        groupSparseArray.getGestureFrameLayout().getController().enableScrollInViewPager(mViewPager);
        container.addView(groupSparseArray);
        return groupSparseArray;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in the cache and is re-added on the next
        // instantiateItem for that position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged detach and re-instantiate every page,
        // which re-adds the same cached groups.
        return POSITION_NONE;
    }
}

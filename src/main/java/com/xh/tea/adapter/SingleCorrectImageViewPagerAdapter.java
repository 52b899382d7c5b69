/*
 * Pages through one student's answer images in index order. A SimpleHandWritingItemGroup is
 * created lazily for each position and cached for reuse. When a cached page is attached again it
 * is refreshed with the bean now at that position. Stroke changes on any page go to one
 * IHandWritingStokesObserver. The page the pager reports as primary is remembered, so
 * getImageBitmap can render its image-with-writing area to a bitmap.
 */
package com.xh.tea.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.R;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.tea.weiget.SimpleHandWritingItemGroup;

import frame.utils.BitmapUtil;

import java.util.Collections;
import java.util.List;

public class SingleCorrectImageViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<SimpleAnswerInfoBean> mAnswerInfoBeans;
    private IHandWritingStokesObserver mStokesObserver;
    /**
     * Keyed by pager position, not by the beans' own index field. Entries stay cached after
     * destroyItem.
     */
    private SparseArray<SimpleHandWritingItemGroup> mViewSparseArray = new SparseArray<>();
    private int mTaskType;
    /**
     * Set by setPrimaryItem and null until the pager first calls it.
     */
    private View mCurrentView;

    public SingleCorrectImageViewPagerAdapter(Context context, List<SimpleAnswerInfoBean> beanList, int taskType, IHandWritingStokesObserver observer) {
        mContext = context;
        mAnswerInfoBeans = beanList;
        mStokesObserver = observer;
        //排序
        Collections.sort(mAnswerInfoBeans, (bean1, bean2) -> bean1.getIndex() - bean2.getIndex());
        mTaskType = taskType;

        mViewSparseArray.clear();
    }

    /**
     * Returns null for a position whose page has not been instantiated yet.
     */
    public SimpleHandWritingItemGroup getSimpleHandWritingItemGroup(int position) {
        SimpleHandWritingItemGroup target = null;
        if (mViewSparseArray != null) {
            target = mViewSparseArray.get(position);
        }
        return target;
    }

    @Override
    public int getCount() {
        return mAnswerInfoBeans == null ? 0 : mAnswerInfoBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When a page is reused, the same view object is refreshed with the bean at this position
        // instead of a new view being built.
        SimpleHandWritingItemGroup itemGroup = mViewSparseArray.get(position);
        if (itemGroup == null) {
            itemGroup = new SimpleHandWritingItemGroup(mContext, mAnswerInfoBeans.get(position), mTaskType);
            // The lambda reads the field at call time, so a null observer just drops stroke
            // changes.
            itemGroup.registerHandWritingStokesObserver(() -> {
                if (mStokesObserver != null) {
                    mStokesObserver.onLocalStrokesChanged();
                }
            });
            mViewSparseArray.put(position, itemGroup);
        } else {
            itemGroup.refreshUi(mAnswerInfoBeans.get(position));
        }
        container.addView(itemGroup);
        return itemGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view for this position. It is the same object instantiateItem
        // returned for that position.
        container.removeView(mViewSparseArray.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        mCurrentView = (View)object;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public Bitmap getImageBitmap() {
        // Returns null until the pager has reported a primary page.
        if( mCurrentView != null) {
            // Only the subtree with this id is drawn into the returned bitmap, not the whole page.
            View rootView =  mCurrentView.findViewById(R.id.iv_image_with_write_group);
            return BitmapUtil.getBitmapFromView(rootView);
        } else {
            return null;
        }
    }
}

/*
 * Shows a student's short-answer images one per page for correction, each in a
 * SingleCorrectItemGroup that carries drawable strokes over the image. The answers are sorted by
 * URL index at construction. Pages are created lazily and cached by position, and stroke changes
 * from any page are relayed to the single outside observer. setPrimaryItem tracks the page in
 * front so getImageBitmap can capture it. releaseAllImageRes frees the strokes and bitmaps of
 * every cached page.
 */
package com.xh.simple.tea.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.comm.utils.SimpleImageUtils;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.simple.comm.manager.ILocalStokesObserver;
import com.xh.simple.tea.weiget.SingleCorrectItemGroup;
import com.xh.simple_module.R;

import frame.utils.BitmapUtil;

import java.util.Collections;
import java.util.List;

/**
 * 图像批改简答题
 */
public class SingleCorrectPagerAdapter extends PagerAdapter implements ILocalStokesObserver {


    private Context mContext;
    private List<SimpleAnswerInfoBean> mAnswerInfoBeans;
    private SparseArray<SingleCorrectItemGroup> mViewSparseArray = new SparseArray<>();
    private int mImageSize;
    private ILocalStokesObserver mStokesObserver;
    private int mRootWidth;
    private int mRootHeight;
    private boolean isFromLocalDatabase;
    private int mTaskType;
    private ViewPagerSlide mViewPager;
    private View mCurrentView;

    public SingleCorrectPagerAdapter(Context context, int rootWidth, int rootHeight,
                                     List<SimpleAnswerInfoBean> answerInfoBeans,
                                     boolean isFromLocalDatabase,
                                     int taskType,
                                     ILocalStokesObserver observer) {
        this.mContext = context;
        this.mAnswerInfoBeans = answerInfoBeans;
        // The page count is fixed here, so later changes to the list's size are not seen by
        // getCount.
        this.mImageSize = answerInfoBeans == null ? 0 : answerInfoBeans.size();
        this.mStokesObserver = observer;
        this.mRootWidth = rootWidth;
        this.mRootHeight = rootHeight;
        this.isFromLocalDatabase = isFromLocalDatabase;
        // Sorts the caller's list in place, ascending by URL index, so position n shows the n-th
        // smallest index; indexes 2, 0 and 1 end up in the order 0, 1, 2.
        Collections.sort(mAnswerInfoBeans, (lhs, rhs) -> lhs.getUrlIndex() - rhs.getUrlIndex());
        this.mTaskType = taskType;
        mViewSparseArray.clear();
    }

    public void setViewPager(ViewPagerSlide viewPager) {
        this.mViewPager = viewPager;
    }

    /**
     * Looks up the cached view by its position key, the key instantiateItem stores it under.
     */
    public SingleCorrectItemGroup getSimpleHandWritingItemGroup(int position) {
        SingleCorrectItemGroup viewGroup = null;
        if (mViewSparseArray != null) {
            viewGroup = mViewSparseArray.get(position);
        }
        return viewGroup;
    }

    @Override
    public int getCount() {
        return mImageSize;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The cached view, if any, is looked up directly by its position key.
        SingleCorrectItemGroup simpleHandWritingItemGroup = mViewSparseArray.get(position);
        // A first visit builds the group and caches it; later visits reuse the cached group but
        // still reload the answer content into it.
        if (simpleHandWritingItemGroup == null) {
            simpleHandWritingItemGroup = new SingleCorrectItemGroup(mContext, mRootWidth,
                    mRootHeight, isFromLocalDatabase, mTaskType, this, mImageSize);
            simpleHandWritingItemGroup.setAnswerContent(mAnswerInfoBeans.get(position));
            mViewSparseArray.put(position, simpleHandWritingItemGroup);
        } else {
            simpleHandWritingItemGroup.setAnswerContent(mAnswerInfoBeans.get(position));
        }
        // Links the page's gesture controller to the pager stored by setViewPager, so drags on the
        // page interact with paging.
        simpleHandWritingItemGroup.getGestureFrameLayout().getController().enableScrollInViewPager(mViewPager);
        container.addView(simpleHandWritingItemGroup);
        return simpleHandWritingItemGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view for this position rather than the passed object; the cache entry
        // itself is kept for reuse.
        container.removeView(mViewSparseArray.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Called as pages change, so mCurrentView is the page in front; it stays null until the
        // first call.
        mCurrentView = (View) object;
    }

    /**
     * Renders the front page's image-with-strokes view to a bitmap, or returns null when no page
     * has become primary yet.
     */
    public Bitmap getImageBitmap() {
        if (mCurrentView != null) {
            return BitmapUtil.getBitmapFromView(mCurrentView.findViewById(R.id.iv_image_with_write_group));
        }
        return null;
    }


    @Override
    public void onLocalStrokesChanged(boolean canSave) {
        if (mStokesObserver != null) {
            mStokesObserver.onLocalStrokesChanged(canSave);
        }
    }

    public void releaseAllImageRes() {
        int size;
        if (mViewSparseArray != null && (size = mViewSparseArray.size()) > 0) {
            for (int i = 0; i < size; i++) {
                // Loops over every cached slot 0..size-1 and reads its view by slot.
                SingleCorrectItemGroup simpleHandWritingItemGroup = mViewSparseArray.valueAt(i);
                ImageView ivImage = simpleHandWritingItemGroup.getIvBackground();
                // Strokes are released before the background bitmap is dropped; the groups stay in
                // the cache afterwards.
                simpleHandWritingItemGroup.getHandWritingView().release();
                if (ivImage != null) {
                    ivImage.setImageBitmap(null);
                    SimpleImageUtils.releaseImageViewResource(ivImage);
                }
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every attached page, reloading answer
        // content into the cached groups.
        return PagerAdapter.POSITION_NONE;
    }
}

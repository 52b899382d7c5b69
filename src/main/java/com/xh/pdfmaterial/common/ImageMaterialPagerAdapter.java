/*
 * Feeds a ViewPager with ImageMaterialItemLayout pages that are all built up front, one per entry,
 * and stored in a SparseArray keyed by each entry's own index. Each constructor creates every
 * page, links its gesture container to the pager's scrolling, and starts its image load at once,
 * so loading begins before any page is shown. Pager positions map to entries in ascending key
 * order through keyAt, not by the index value. Each page reports back through onSuccessCreate, and
 * the load-success observer fires when the page whose index equals the entry count finishes.
 */
package com.xh.pdfmaterial.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.pdfmaterial.common.bean.ImageMessageBean;

import java.util.List;

public class ImageMaterialPagerAdapter extends PagerAdapter implements IImageMaterialObserver {
    private SparseArray<ImageMaterialItemLayout> mImageMaterialItemLayoutSparseArray = new SparseArray<>();
    private ILoadSuccessObserver mLoadSuccessObserver;
    /**
     * Number of entries given; a repeated index overwrites the earlier page, so getCount can be
     * smaller than this value.
     */
    private int imageSize = 0;

    public ImageMaterialPagerAdapter(Context context, List<MaterialInfoDetailEntity> imageUrls, ViewPager viewPager, ILoadSuccessObserver loadSuccessObserver, boolean isTeacher) {
        mLoadSuccessObserver = loadSuccessObserver;
        mImageMaterialItemLayoutSparseArray.clear();
        if (imageUrls != null) {
            imageSize = imageUrls.size();
            for (MaterialInfoDetailEntity entity : imageUrls) {
                // A repeated index replaces the page already stored under that key.
                int index = entity.getIndex();
                ImageMaterialItemLayout imageMaterialItemLayout = new ImageMaterialItemLayout(context, index, this);
                imageMaterialItemLayout.getGestureFrameLayout().getController().enableScrollInViewPager(viewPager);
                imageMaterialItemLayout.setMaterialContent(entity.getImageUrl(), isTeacher);
                mImageMaterialItemLayoutSparseArray.put(index, imageMaterialItemLayout);
            }
        }
    }

    public ImageMaterialPagerAdapter(Context context, boolean isTeacher, List<ImageMessageBean> imageMessageBeanList, ViewPager viewPager, ILoadSuccessObserver iLoadSuccessObserver) {
        mLoadSuccessObserver = iLoadSuccessObserver;
        mImageMaterialItemLayoutSparseArray.clear();
        if (imageMessageBeanList != null) {
            imageSize = imageMessageBeanList.size();
            for (ImageMessageBean imageMessageBean : imageMessageBeanList) {
                int index = imageMessageBean.getImageIndex();
                ImageMaterialItemLayout imageMaterialItemLayout = new ImageMaterialItemLayout(context, index, this);
                imageMaterialItemLayout.getGestureFrameLayout().getController().enableScrollInViewPager(viewPager);
                imageMaterialItemLayout.setMaterialContent(imageMessageBean.getImageUrl(), isTeacher);
                mImageMaterialItemLayoutSparseArray.put(index, imageMaterialItemLayout);
            }
        }
    }

    /**
     * The argument is a position, not an entry index: keyAt maps it to the key at that rank in
     * ascending order. For example, with keys 1, 2 and 3, position 0 returns the page stored under
     * key 1.
     */
    public ImageMaterialItemLayout getHandwritingViewPagerGroup(int index) {
        ImageMaterialItemLayout handwritingViewPagerGroup = null;
        if (null != mImageMaterialItemLayoutSparseArray) {
            int key = mImageMaterialItemLayoutSparseArray.keyAt(index);
            handwritingViewPagerGroup = mImageMaterialItemLayoutSparseArray.get(key);
        }
        return handwritingViewPagerGroup;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed, so it rebuilds them all on
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int mKey = mImageMaterialItemLayoutSparseArray.keyAt(position);
        ImageMaterialItemLayout imageMaterialItemLayout = mImageMaterialItemLayoutSparseArray.get(mKey);
        // Pages stay in the array, so each call re-adds the same view object, and destroyItem only
        // detaches it.
        container.addView(imageMaterialItemLayout);
        return imageMaterialItemLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return mImageMaterialItemLayoutSparseArray.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onSuccessCreate(int index) {
        // Only the page whose index equals the entry count triggers the callback. For example,
        // with three entries indexed 1 to 3, the load of index 3 fires it and the other pages are
        // ignored.
        if (index == imageSize) {
            if (mLoadSuccessObserver != null) {
                mLoadSuccessObserver.onLoadSuccess();
            }
        }
    }

    public interface ILoadSuccessObserver {
        void onLoadSuccess();
    }
}

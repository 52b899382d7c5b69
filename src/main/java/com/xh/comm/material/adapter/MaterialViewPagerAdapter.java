/*
 * Supplies a ViewPager with image pages built once, all in the constructor. Each entity becomes a
 * MaterialImageViewGroup holding its image, remark strokes, draft strokes and wk JSON. The groups
 * are stored in a SparseArray keyed by urlIndex. Pager positions map to keys in ascending order,
 * and the same view objects are added and removed as pages come and go.
 */
package com.xh.comm.material.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.comm.material.weiget.MaterialImageViewGroup;
import com.xh.comm.utils.SimpleCommonUtils;

import frame.utils.FileUtil;

import java.util.List;

public class MaterialViewPagerAdapter extends PagerAdapter {


    /**
     * Keyed by urlIndex; SparseArray keeps keys sorted, which sets the page order.
     */
    private SparseArray<MaterialImageViewGroup> mGroupSparseArray;

    public MaterialViewPagerAdapter(Context context, List<MaterialInfoDetailEntity> imagesBeans, ViewPager viewPager, int screenHeight) {
        mGroupSparseArray = new SparseArray<>();
        mGroupSparseArray.clear();
        // The total passed to each page is the list size, which exceeds getCount() when two
        // entities share a urlIndex.
        int size = imagesBeans.size();
        for (MaterialInfoDetailEntity imagesBean : imagesBeans) {
            //图片处理
            int position = imagesBean.getUrlIndex();
            MaterialImageViewGroup groupView = new MaterialImageViewGroup(context, screenHeight, position, size);
            String remarkJson = imagesBean.getImgHandwriting();
            if (!TextUtils.isEmpty(remarkJson)) {
                // Online remark URLs are replaced by the contents of the local temp stroke file,
                // and only for non-empty values.
                if (SimpleCommonUtils.isOnlineUrl(remarkJson)) { //在线地址改读本地笔迹文件
                    remarkJson = FileUtil.readFile(imagesBean.getTempRemarkStokes());
                }
            }
            String scratchPaperJson = imagesBean.getDraftHandwriting();
            // Unlike the remark, the draft value goes to isOnlineUrl without an empty check.
            if (SimpleCommonUtils.isOnlineUrl(scratchPaperJson)) {
                scratchPaperJson = FileUtil.readFile(imagesBean.getTempScratchPaperStokes());
            }
            groupView.getGestureFrameLayout().getController().enableScrollInViewPager(viewPager);
            groupView.setContent(imagesBean.getImageUrl(), remarkJson, scratchPaperJson, imagesBean.getWkJson());
            // A repeated urlIndex replaces the earlier page, so only the last entity with that
            // index is shown.
            mGroupSparseArray.put(position, groupView);
        }
    }

    @Override
    public int getCount() {
        return mGroupSparseArray.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //转换position，获取真实的position
        int realPosition = mGroupSparseArray.keyAt(position);
        MaterialImageViewGroup groupView = mGroupSparseArray.get(realPosition);
        container.addView(groupView);
        return groupView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view stays in the array, so instantiateItem re-adds the same object later.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-create every page on notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the view itself, so identity is enough here.
        return view == o;
    }


}

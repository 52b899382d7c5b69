/*
 * Builds one MaterialImageViewGroup per handout entry up front and serves them as ViewPager pages.
 * Each group gets the image URL, the remark and scratch-paper strokes, and the answer JSON. Pages
 * are ordered by each entry's index, not by list order.
 */
package com.xh.stu.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.comm.utils.Utils;
import com.xh.stu.weiget.MaterialImageViewGroup;

import frame.utils.FileUtil;

import java.util.List;

/**
 * <pre>
 *     desc   : 讲义图片适配器
 * </pre>
 */

public class MaterialViewPagerAdapter extends PagerAdapter {

    /**
     * Keyed by entity index; SparseArray keeps keys sorted, so a duplicate index replaces the
     * earlier group.
     */
    private SparseArray<MaterialImageViewGroup> mGroupSparseArray = new SparseArray<>();

    public MaterialViewPagerAdapter(Context context, List<MaterialInfoDetailEntity> list, MaterialImageViewGroup.LoadedCallback callback) {
        mGroupSparseArray.clear();
        for (MaterialInfoDetailEntity detailEntity : list) {

            int index = detailEntity.getIndex();

            MaterialImageViewGroup viewGroup = new MaterialImageViewGroup(context, index);

            if (callback != null) {
                viewGroup.setLoadedCallback(callback);
            }

            String remarkHandwriting = detailEntity.getImgHandwriting();
            // An online URL is swapped for stroke text read from the entity's temp file; the
            // remark is checked for emptiness first, the scratch paper is not.
            if (!TextUtils.isEmpty(remarkHandwriting) && Utils.isOnlineUrl(remarkHandwriting)) {
                remarkHandwriting = FileUtil.readFile(detailEntity.getTempRemarkStokes());
            }

            String scratchPaperHandwriting = detailEntity.getDraftHandwriting();
            if (Utils.isOnlineUrl(scratchPaperHandwriting)) {
                scratchPaperHandwriting = FileUtil.readFile(detailEntity.getTempScratchPaperStokes());
            }

            viewGroup.setContent(detailEntity.getImageUrl(),
                    remarkHandwriting,
                    scratchPaperHandwriting,
                    detailEntity.getWkJson());//作答JSON

            mGroupSparseArray.put(index, viewGroup);
        }
    }

    @Override
    public int getCount() {
        // The page count is the number of distinct indices, which can be fewer than the list size.
        return mGroupSparseArray.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // keyAt maps a position to the n-th smallest index: indices 3, 1, 7 give key 1 at position
        // 0 and key 7 at position 2.
        int key = mGroupSparseArray.keyAt(position);

        MaterialImageViewGroup viewGroup = mGroupSparseArray.get(key);

        // The same prebuilt group is added again each time; destroyItem only detaches it.
        container.addView(viewGroup);//添加页卡

        return viewGroup;//返回页卡
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged rebuild all pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

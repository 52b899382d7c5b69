/*
 * Builds all pages up front. Two constructors read material entities that carry remark and draft
 * handwriting. One reads simple answer beans and shows the last answer URL of each. One reads
 * collected student answers and shows each image URL. Pages are kept by item index and served in
 * ascending index order. clearStrokes and updateMaterialImageData act later on these prebuilt
 * pages. POSITION_NONE makes notifyDataSetChanged re-add the attached pages, so updated strokes
 * show.
 */
package com.xh.tea.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.comm.utils.Utils;
import com.xh.comm.weiget.SynImagePagerViewGroup;
import com.xh.stu.bean.request.CollectStuAnswer;

import frame.utils.FileUtil;

import java.util.List;

public class SynSimpleImageAdapter extends PagerAdapter {


    /**
     * SparseArray keeps keys sorted, so positions follow ascending item index. A duplicate index
     * replaces the earlier page.
     */
    private SparseArray<SynImagePagerViewGroup> mGroupSparseArray = new SparseArray<>();


    public SynSimpleImageAdapter(Context context, List<MaterialInfoDetailEntity> groups, String homeWorkTitle, boolean isCorrected, int classId, int mode) {
        mGroupSparseArray.clear();
        for (MaterialInfoDetailEntity imgGroup : groups) {
            int index = imgGroup.getIndex();
            SynImagePagerViewGroup pagerViewGroup = new SynImagePagerViewGroup(context, index, classId, mode, homeWorkTitle, isCorrected, true);

            // If the handwriting field is an online URL, the locally saved stroke file is read
            // instead. Otherwise the field's own value is passed on as the stroke content. The
            // draft below follows the same rule.
            String remake = imgGroup.getImgHandwriting();
            if (Utils.isOnlineUrl(remake)) {
                remake = FileUtil.readFile(imgGroup.getTempRemarkStokes());
            }
            String draft = imgGroup.getDraftHandwriting();
            if (Utils.isOnlineUrl(draft)) {
                draft = FileUtil.readFile(imgGroup.getTempScratchPaperStokes());
            }
            pagerViewGroup.setContent(imgGroup.getImageUrl(), remake, draft);
            mGroupSparseArray.put(index, pagerViewGroup);
        }
    }


    public SynSimpleImageAdapter(Context context, int classId, int userId, List<SimpleAnswerInfoBean> groups, boolean hasDo, String homeWorkTitle) {
        mGroupSparseArray.clear();
        for (SimpleAnswerInfoBean imgGroup : groups) {
            int index = imgGroup.getIndex();
            SynImagePagerViewGroup pagerViewGroup = new SynImagePagerViewGroup(context, index, classId, userId, homeWorkTitle, hasDo, false);
            List<SimpleAnswerUrlBean> imageList = imgGroup.getAnswers();
            // Only the last entry of the answers list is shown. An empty list throws
            // IndexOutOfBoundsException.
            SimpleAnswerUrlBean bean = imageList.get(imageList.size() - 1);
            // Empty remark and draft strings, so these pages show only the image.
            pagerViewGroup.setContent(bean.getAnswer(), "", "");
            mGroupSparseArray.put(index, pagerViewGroup);
        }
        notifyDataSetChanged();
    }

    public SynSimpleImageAdapter(String homeWorkTitle, int classId, int userId, Context context, List<CollectStuAnswer> list, boolean hasDo) {
        mGroupSparseArray.clear();
        for (CollectStuAnswer imgGroup : list) {
            int index = imgGroup.getIndex();
            SynImagePagerViewGroup pagerViewGroup = new SynImagePagerViewGroup(context, index, classId, userId, homeWorkTitle, hasDo, false);
            pagerViewGroup.setContent(imgGroup.getImageUrl(), "", "");
            mGroupSparseArray.put(index, pagerViewGroup);
        }
        notifyDataSetChanged();
    }

    public SynSimpleImageAdapter(Context context, int classId, int mode, boolean isDo, String homeWorkTitle, List<MaterialInfoDetailEntity> groups) {
        mGroupSparseArray.clear();
        for (MaterialInfoDetailEntity imgGroup : groups) {
            int index = imgGroup.getIndex();

            // Uses the view's eight-argument constructor with an extra trailing false. Loading of
            // remark and draft matches the first constructor.
            SynImagePagerViewGroup pagerViewGroup = new SynImagePagerViewGroup(context, index, classId, mode, homeWorkTitle, isDo, true, false);
            String remake = imgGroup.getImgHandwriting();
            if (Utils.isOnlineUrl(remake)) {
                remake = FileUtil.readFile(imgGroup.getTempRemarkStokes());
            }
            String draft = imgGroup.getDraftHandwriting();
            if (Utils.isOnlineUrl(draft)) {
                draft = FileUtil.readFile(imgGroup.getTempScratchPaperStokes());
            }
            pagerViewGroup.setContent(imgGroup.getImageUrl(), remake, draft);

            mGroupSparseArray.put(index, pagerViewGroup);
        }
        notifyDataSetChanged();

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
        // keyAt maps the position to the position-th smallest index. For example, indexes 2 and 5
        // give position 1 → the page for index 5.
        int index = mGroupSparseArray.keyAt(position);
        SynImagePagerViewGroup pagerViewGroup = mGroupSparseArray.get(index);
        container.addView(pagerViewGroup);
        return pagerViewGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }


    public void clearStrokes() {
        int count = mGroupSparseArray == null ? 0 : mGroupSparseArray.size();
        // Walks the pages in key order and clears the strokes on each one.
        for (int i = 0; i < count; i++) {
            int index = mGroupSparseArray.keyAt(i);
            SynImagePagerViewGroup imagePagerViewGroup = mGroupSparseArray.get(index);
            if (imagePagerViewGroup != null) {
                imagePagerViewGroup.clearStroke();
            }
        }
    }

    /**
     * 刷新图片的笔迹
     */
    public void updateMaterialImageData(List<MaterialInfoDetailEntity> materialList) {
        if (materialList != null) {
            for (MaterialInfoDetailEntity entity : materialList) {
                // Entities are matched to pages by their index, not by list position. Each index
                // must already have a page built by a constructor.
                SynImagePagerViewGroup pagerViewGroup = mGroupSparseArray.get(entity.getIndex());
                String remake = entity.getImgHandwriting();
                if (Utils.isOnlineUrl(remake)) {
                    remake = FileUtil.readFile(entity.getTempRemarkStokes());
                }
                String draft = entity.getDraftHandwriting();
                if (Utils.isOnlineUrl(draft)) {
                    draft = FileUtil.readFile(entity.getTempScratchPaperStokes());
                }
                pagerViewGroup.setContent(entity.getImageUrl(), remake, draft);
            }
            // Runs only for a non-null list. With POSITION_NONE the pager re-adds its attached
            // pages, so the new content shows.
            notifyDataSetChanged();
        }
    }
}

/*
 * Builds a ViewPager adapter that creates one ImageHandwritingPagerGroup page per image entry
 * inside the constructor, before the pager asks for any page. Pages are stored in a SparseArray
 * keyed by each entry's urlIndex, and pager positions are mapped to keys with keyAt. Each
 * constructor gets the page image URL, the category list parsed from wkJson, the remark strokes
 * and the scratch-paper strokes from different sources. The adapter is handed to most pages as
 * their creation observer, and onSuccessCreate then tells the load observer when the index equal
 * to the image count is reported. Because getItemPosition returns POSITION_NONE, a
 * notifyDataSetChanged call after refreshMaterialData makes the pager re-instantiate every page
 * from the same stored objects.
 */
package com.xh.tea.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.comm.inter.ILoadSuccessObserver;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.common.log.HLog;
import com.xh.stu.observer.IImageCreateObserver;
import com.xh.tea.bean.req.ImageRecordReqBean;
import com.xh.tea.weiget.ImageHandwritingPagerGroup;

import frame.utils.BitmapUtil;
import frame.utils.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pages are built eagerly, so every page view exists for the adapter's whole life, and the pager
 * only attaches and detaches them.
 */
public class SimpleImagePagerAdapter extends PagerAdapter implements IImageCreateObserver {

    private static final String TAG = "SimpleImagePagerAdapter";
    /**
     * Passed to each page in most constructors; in the playback-correction constructor, states 2,
     * 4 and 5 are what allow draft strokes to load. The question-material constructor never sets
     * it, so it stays 0 there.
     */
    private int mAnswerState;
    /**
     * The page the pager last marked as primary; getBitmapByImg reads from it, and it is null
     * until setPrimaryItem has run once.
     */
    private View mCurrentView;
    /**
     * Keyed by urlIndex, not by list position; SparseArray keeps keys sorted ascending, so pager
     * position n is the page with the n-th smallest urlIndex. Two entries with the same urlIndex
     * leave only the later page, so getCount can be smaller than the list.
     */
    private SparseArray<ImageHandwritingPagerGroup> mHandwritingViewPagerGroups = new SparseArray<>();
    private ILoadSuccessObserver mLoadSuccessObserver;
    /**
     * Size of the source list; given to every page and compared with the index reported in
     * onSuccessCreate.
     */
    private int imageSize;
    /**
     * Created on the first creation report; holds each reported index once, as repeated reports
     * collapse in the set.
     */
    private Set<Integer> mImageCreateSet;

    /**
     * 图片批改数据
     */
    public SimpleImagePagerAdapter(Context context, int answerState, List<MaterialInfoDetailEntity> imageCreateBeen, int viewPagerWidth, int viewPagerHeight, ILoadSuccessObserver loadSuccessObserver, ViewPager viewPager) {
        // Grading constructor: stored handwriting is used as is unless it is an online URL, in
        // which case the locally cached temp file is read instead.
        mLoadSuccessObserver = loadSuccessObserver;
        mHandwritingViewPagerGroups.clear();
        if (imageCreateBeen != null) {
            imageSize = imageCreateBeen.size();
            mAnswerState = answerState;
            for (MaterialInfoDetailEntity model : imageCreateBeen) {
                int currentIndex = model.getUrlIndex();
                List<ImageRecordReqBean.ImageSmallClassInfo> mSetCategoryBeanList = new ArrayList<>();

                ImageHandwritingPagerGroup imageHandwritingPagerGroup = new ImageHandwritingPagerGroup(context, mAnswerState, currentIndex, viewPagerWidth,
                        viewPagerHeight, this, imageSize);
                imageHandwritingPagerGroup.getGestureFrameLayout().getController().enableScrollInViewPager(viewPager);
                String tempRemarkStrokes = model.getImgHandwriting();
                // Example: imgHandwriting holding an online URL makes the remark strokes the
                // content of getTempRemarkStokes's file; a non-URL value is treated as stroke data
                // itself, and an empty value stays empty.
                if (!TextUtils.isEmpty(tempRemarkStrokes) && SimpleCommonUtils.isOnlineUrl(tempRemarkStrokes)) {
                    tempRemarkStrokes = FileUtil.readFile(model.getTempRemarkStokes());
                }

                String tempScratchPaperStrokes = model.getDraftHandwriting();
                if (!TextUtils.isEmpty(tempScratchPaperStrokes) && SimpleCommonUtils.isOnlineUrl(tempScratchPaperStrokes)) {
                    tempScratchPaperStrokes = FileUtil.readFile(model.getTempScratchPaperStokes());
                }

                String wkJson = model.getWkJson();
                if (!TextUtils.isEmpty(wkJson)) {
                    Gson gson = new Gson();
                    // A non-empty wkJson replaces the empty default list; malformed JSON makes
                    // Gson throw, which aborts the whole constructor.
                    mSetCategoryBeanList = gson.fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
                }
                imageHandwritingPagerGroup.setContent(model.getImageUrl(), mSetCategoryBeanList, tempRemarkStrokes, tempScratchPaperStrokes);
                // A later entry with the same urlIndex overwrites this page.
                mHandwritingViewPagerGroups.put(currentIndex, imageHandwritingPagerGroup);
            }
        }
    }

    /**
     * 查看老师提交的试题
     */
    public SimpleImagePagerAdapter(Context context, int answerState, List<MaterialInfoDetailEntity> imageCreateBeen, SimpleTempAnswerBean newestTempAnswerBean, int viewPagerWidth, int viewPagerHeight, ILoadSuccessObserver loadSuccessObserver, ViewPager viewPager) {
        // Viewing a teacher's submitted question: remark strokes are always empty and the category
        // list is null; only scratch strokes come from the temp answer's map, looked up by
        // urlIndex.
        mLoadSuccessObserver = loadSuccessObserver;
        mHandwritingViewPagerGroups.clear();
        if (imageCreateBeen != null) {
            imageSize = imageCreateBeen.size();
            mAnswerState = answerState;
            for (MaterialInfoDetailEntity model : imageCreateBeen) {
                int currentIndex = model.getUrlIndex();
                ImageHandwritingPagerGroup imageHandwritingPagerGroup = new ImageHandwritingPagerGroup(context, mAnswerState, currentIndex, viewPagerWidth, viewPagerHeight, this, imageSize);
                imageHandwritingPagerGroup.getGestureFrameLayout().getController().enableScrollInViewPager(viewPager);
                String tempScratchPaperStrokes = "";
                if (newestTempAnswerBean != null) {
                    Map<Integer, String> handWritingMap = newestTempAnswerBean.getHandWritingMap();
                    if (handWritingMap != null) {
                        String tempStrokesFile = handWritingMap.get(currentIndex);
                        tempScratchPaperStrokes = FileUtil.readFile(tempStrokesFile);
                    }
                }

                imageHandwritingPagerGroup.setContent(model.getImageUrl(), null, "", tempScratchPaperStrokes);
                mHandwritingViewPagerGroups.put(currentIndex, imageHandwritingPagerGroup);
            }
        }
    }

    /**
     * 作业回放 批改
     */
    public SimpleImagePagerAdapter(Context context, int answerState, List<MaterialInfoDetailEntity> imageCreateBeen, SimpleTempAnswerBean newestTempAnswerBean, List<SimpleAnswerInfoBean> answerInfoBeans, int viewPagerWidth, int viewPagerHeight, ILoadSuccessObserver loadSuccessObserver, ViewPager viewPager) {
        // Playback-correction constructor: each material entry is matched to its answer info by
        // urlIndex; the newest answer supplies both the page image and the remark strokes.
        mLoadSuccessObserver = loadSuccessObserver;
        mHandwritingViewPagerGroups.clear();
        if (imageCreateBeen == null) {
            // A null list returns before imageSize or the answer state is set, leaving an empty
            // adapter with count 0.
            return;
        }
        imageSize = imageCreateBeen.size();
        mAnswerState = answerState;
        for (MaterialInfoDetailEntity model : imageCreateBeen) {
            int entityIndex = model.getUrlIndex();
            String tempRemarkStrokes = "";
            List<ImageRecordReqBean.ImageSmallClassInfo> mSetCategoryBeanList = new ArrayList<>();
            // Defaults to the material's image; if a matching answer has at least one reply, the
            // reply's answer image replaces it.
            String imageUrl = model.getImageUrl();
            if (answerInfoBeans != null) {
                for (SimpleAnswerInfoBean simpleAnswerInfoBean : answerInfoBeans) {
                    // Only the first answer info with this urlIndex is used, because of the break
                    // below; entries with no match keep the material image, empty remarks and an
                    // empty category list.
                    if (simpleAnswerInfoBean.getUrlIndex() == entityIndex) {
                        String wkJson = simpleAnswerInfoBean.getWkJson();//小类集合额
                        if (!TextUtils.isEmpty(wkJson)) {
                            Gson gson = new Gson();
                            // addAll into the pre-made list, so categories parsed here add to the
                            // empty starting list instead of replacing the reference.
                            mSetCategoryBeanList.addAll(gson.fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                            }.getType()));
                        }
                        List<SimpleAnswerUrlBean> answers = simpleAnswerInfoBean.getAnswers();//答案批注
                        if (answers != null && !answers.isEmpty()) {
                            // Sorted newest first, so answers.get(0) is the latest reply. An empty
                            // list is treated like a missing one.
                            Collections.sort(answers, (simpleAnswerUrlBean, t1) -> Long.compare(t1.getTime(), simpleAnswerUrlBean.getTime()));//给这坨数据处理一下，按照回答时间从新到旧排列。
                            SimpleAnswerUrlBean bean = answers.get(0);
                            // The remark strokes come from readOnlineFileContent, given both the
                            // reply and its download form, so the newest answer's annotations are
                            // shown.
                            tempRemarkStrokes = SimpleCommonUtils.readOnlineFileContent(bean.getReply(), bean.getDownloadReply());
                            imageUrl = bean.getAnswer();
                        }
                        break;
                    }
                }
            }

            String tempScratchPaperStrokes = "";
            // Draft strokes load only in answer states 2, 4 or 5 and only when a temp answer
            // exists; for example state 3 leaves the scratch layer empty even if the map has a
            // file.
            if (((mAnswerState == 2) || (mAnswerState == 4) || mAnswerState == 5)&& newestTempAnswerBean != null) {
                Map<Integer, String> handWritingMap = newestTempAnswerBean.getHandWritingMap();
                if (handWritingMap != null) {
                    String tempStrokesFile = handWritingMap.get(entityIndex);
                    HLog.d(TAG,"SimpleImagePagerAdapter: entityIndex=" + entityIndex +"tempStrokesFile=" +tempStrokesFile);
                    tempScratchPaperStrokes = FileUtil.readFile(tempStrokesFile);
                }
            }

            ImageHandwritingPagerGroup imageHandwritingPagerGroup = new ImageHandwritingPagerGroup(context, mAnswerState, entityIndex, viewPagerWidth, viewPagerHeight, this, imageSize);
            imageHandwritingPagerGroup.getGestureFrameLayout().getController().enableScrollInViewPager(viewPager);
            imageHandwritingPagerGroup.setContent(imageUrl, mSetCategoryBeanList, tempRemarkStrokes, tempScratchPaperStrokes);
            mHandwritingViewPagerGroups.put(entityIndex, imageHandwritingPagerGroup);
        }
    }

    /**
     * 作业回放 试题资料
     */
    public SimpleImagePagerAdapter(Context context, List<SimpleAnswerInfoBean> answerInfoBeans, int viewPagerWidth, int viewPagerHeight, ViewPager viewPager) {
        // Question-material playback: pages come from answer infos instead of material entries,
        // every page is built in answer state 2 with no creation observer, and no load observer is
        // stored.
        mHandwritingViewPagerGroups.clear();
        if (answerInfoBeans != null) {
            // With a null observer passed to each page, this adapter is not registered as their
            // observer, so onSuccessCreate is not wired up by this constructor.
            imageSize = answerInfoBeans.size();
            for (SimpleAnswerInfoBean model : answerInfoBeans) {
                int currentIndex = model.getUrlIndex();
                String wkJson = model.getWkJson();
                List<SimpleAnswerUrlBean> answers = model.getAnswers();
                List<ImageRecordReqBean.ImageSmallClassInfo> mSetCategoryBeanList = new ArrayList<>();
                if (!TextUtils.isEmpty(wkJson)) {
                    Gson gson = new Gson();
                    mSetCategoryBeanList = gson.fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());

                }
                // This takes the last element in the list's own order, with no sorting. An entry
                // with a null or empty answers list still gets a page, with no image and no
                // strokes, so the page count stays the list size the caller counts.
                SimpleAnswerUrlBean data = answers == null || answers.isEmpty() ? new SimpleAnswerUrlBean() : answers.get(answers.size() - 1);
                ImageHandwritingPagerGroup imageHandwritingPagerGroup = new ImageHandwritingPagerGroup(context, 2, currentIndex, viewPagerWidth,
                        viewPagerHeight, null, imageSize);
                imageHandwritingPagerGroup.getGestureFrameLayout().getController().enableScrollInViewPager(viewPager);
                // The reply content goes in the scratch-paper slot and the remark slot stays
                // empty; an empty placeholder bean yields whatever its default getters return.
                imageHandwritingPagerGroup.setContent(data.getAnswer(), mSetCategoryBeanList, "", SimpleCommonUtils.readOnlineFileContent(data.getReply(), data.getDownloadReply()));
                mHandwritingViewPagerGroups.put(currentIndex, imageHandwritingPagerGroup);
            }
        }

    }

    /**
     * 作业批改
     */
    public SimpleImagePagerAdapter(Context context, boolean isHomeworkCheckRecord, List<MaterialInfoDetailEntity> imageCreateBeen, int viewPagerWidth, int viewPagerHeight, IHandWritingStokesObserver mStokesObserver, ViewPager viewPager, ILoadSuccessObserver loadSuccessObserver) {
        // Homework-correction constructor: locally edited temp strokes take priority over the
        // stored handwriting, and the stroke observer is handed to each page.
        mHandwritingViewPagerGroups.clear();
        mLoadSuccessObserver = loadSuccessObserver;
        if (imageCreateBeen != null) {
            imageSize = imageCreateBeen.size();
            for (MaterialInfoDetailEntity model : imageCreateBeen) {
                int currentIndex = model.getUrlIndex();
                String oldTempRemarkStrokes = model.getImgHandwriting();
                String oldTempScratchPaperStrokes = model.getDraftHandwriting();
                String tempRemarkStrokes = model.getTempRemarkStokes();
                String tempScratchPaperStrokes = model.getTempScratchPaperStokes();
                // The literal text "null" counts as missing, as does an empty string, so either
                // falls back to the stored imgHandwriting. A non-empty local path is replaced by
                // its file contents; any other value is used as stroke data directly.
                if ("null".equals(tempRemarkStrokes) || TextUtils.isEmpty(tempRemarkStrokes)) {
                    tempRemarkStrokes = oldTempRemarkStrokes;
                }else{
                    if (SimpleCommonUtils.isLocalPath(tempRemarkStrokes)){
                        tempRemarkStrokes = FileUtil.readFile(tempRemarkStrokes);
                    }
                }
                // Same fallback rule for draft strokes: missing or "null" uses
                // getDraftHandwriting, a local path is read from disk, anything else passes
                // through.
                if ("null".equals(tempScratchPaperStrokes) || TextUtils.isEmpty(tempScratchPaperStrokes)) {
                    tempScratchPaperStrokes = oldTempScratchPaperStrokes;
                }else{
                    if (SimpleCommonUtils.isLocalPath(tempScratchPaperStrokes)){
                        tempScratchPaperStrokes = FileUtil.readFile(tempScratchPaperStrokes);
                    }
                }

                List<ImageRecordReqBean.ImageSmallClassInfo> mSetCategoryBeanList = new ArrayList<>();
                String wkJson = model.getWkJson();
                if (!TextUtils.isEmpty(wkJson)) {
                    Gson gson = new Gson();
                    mSetCategoryBeanList = gson.fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
                }
                ImageHandwritingPagerGroup imageHandwritingPagerGroup = new ImageHandwritingPagerGroup(context, isHomeworkCheckRecord, currentIndex, viewPagerWidth,
                        viewPagerHeight, mStokesObserver, this, imageSize);
                imageHandwritingPagerGroup.getGestureFrameLayout().getController().enableScrollInViewPager(viewPager);
                imageHandwritingPagerGroup.setContent(model.getImageUrl(), mSetCategoryBeanList, tempRemarkStrokes, tempScratchPaperStrokes);
                mHandwritingViewPagerGroups.put(currentIndex, imageHandwritingPagerGroup);
            }
        }
    }


    /**
     * Updates existing pages in place using the same stroke-resolution rules as the
     * homework-correction constructor; it adds no pages. Each entry's urlIndex must already have a
     * page, because the lookup result is used without a null check.
     */
    public void refreshMaterialData(List<MaterialInfoDetailEntity> imageCreateBeen) {
        if (imageCreateBeen != null) {
            // imageSize is updated to the new list size, which changes the index that
            // onSuccessCreate waits for.
            imageSize = imageCreateBeen.size();
            for (MaterialInfoDetailEntity model : imageCreateBeen) {
                int currentIndex = model.getUrlIndex();
                String oldTempRemarkStrokes = model.getImgHandwriting();
                String oldTempScratchPaperStrokes = model.getDraftHandwriting();
                String tempRemarkStrokes = model.getTempRemarkStokes();
                String tempScratchPaperStrokes = model.getTempScratchPaperStokes();
                if ("null".equals(tempRemarkStrokes) || TextUtils.isEmpty(tempRemarkStrokes)) {
                    tempRemarkStrokes = oldTempRemarkStrokes;
                }else{
                    if (SimpleCommonUtils.isLocalPath(tempRemarkStrokes)){
                        tempRemarkStrokes = FileUtil.readFile(tempRemarkStrokes);
                    }
                }
                if ("null".equals(tempScratchPaperStrokes) || TextUtils.isEmpty(tempScratchPaperStrokes)) {
                    tempScratchPaperStrokes = oldTempScratchPaperStrokes;
                }else{
                    if (SimpleCommonUtils.isLocalPath(tempScratchPaperStrokes)){
                        tempScratchPaperStrokes = FileUtil.readFile(tempScratchPaperStrokes);
                    }
                }

                List<ImageRecordReqBean.ImageSmallClassInfo> mSetCategoryBeanList = new ArrayList<>();
                String wkJson = model.getWkJson();
                if (!TextUtils.isEmpty(wkJson)) {
                    Gson gson = new Gson();
                    mSetCategoryBeanList = gson.fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>() {
                    }.getType());
                }
                mHandwritingViewPagerGroups.get(currentIndex).setContent(model.getImageUrl(), mSetCategoryBeanList, tempRemarkStrokes, tempScratchPaperStrokes);
            }

            // Because getItemPosition returns POSITION_NONE, this makes the pager drop and
            // re-instantiate every visible page, so the new content is shown.
            notifyDataSetChanged();
        }
    }

    /**
     * Maps a pager position to its page through keyAt; the position must lie between 0 and
     * getCount() - 1.
     */
    public ImageHandwritingPagerGroup getHandwritingViewPagerGroup(int position) {
        ImageHandwritingPagerGroup handwritingViewPagerGroup = null;
        if (mHandwritingViewPagerGroups != null) {
            int key = mHandwritingViewPagerGroups.keyAt(position);
            handwritingViewPagerGroup = mHandwritingViewPagerGroups.get(key);
        }
        return handwritingViewPagerGroup;
    }


    /**
     * Captures the background image view of the current primary page as a bitmap; returns null if
     * the pager has not yet marked a primary page.
     */
    public Bitmap getBitmapByImg() {
        if (mCurrentView != null) {
            View iv_bg_file = mCurrentView.findViewById(R.id.iv_simple_topic_image_background);
            return BitmapUtil.getBitmapFromView(iv_bg_file);
        } else {
            return null;
        }

    }

    /**
     * Looks up by key, not position: data_index 0 refreshes the page whose urlIndex is 1. If no
     * page has that key, nothing happens.
     */
    public void updateSmallClassData(int data_index, String smallClassInfos) {
        ImageHandwritingPagerGroup handwritingViewPagerGroup = mHandwritingViewPagerGroups.get(data_index + 1);
        if (handwritingViewPagerGroup != null) {
            handwritingViewPagerGroup.refreshUi(smallClassInfos);
        }
    }

    @Override
    public int getCount() {
        // Number of distinct urlIndex keys, which can differ from the source list size when
        // indexes repeat.
        return mHandwritingViewPagerGroups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: keys {1, 2, 5} at position 2 give key 5, so pages follow sorted urlIndex order
        // whatever the source list order was.
        int key = mHandwritingViewPagerGroups.keyAt(position);
        ImageHandwritingPagerGroup viewPagerGroup = mHandwritingViewPagerGroups.get(key);

        // The same page object is reused each time; destroyItem detaches it first, so it is never
        // added to two parents.
        container.addView(viewPagerGroup);
        return viewPagerGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the page stays in the SparseArray with its content for the next
        // instantiateItem.
        container.removeView((View) object);
    }


    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as changed, so any notifyDataSetChanged rebuilds all attached
        // pages instead of keeping them.
        return POSITION_NONE;
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Called by the pager for the currently shown page, keeping mCurrentView in step with what
        // the user sees.
        mCurrentView = (View) object;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages themselves are returned as the key objects from instantiateItem, so identity
        // comparison is enough.
        return view == object;
    }


    @Override
    public void onSuccessCreate(int index) {
        // Lazily created because none of the constructors initialize it.
        if (mImageCreateSet==null){
            mImageCreateSet = new HashSet<>();
        }
        mImageCreateSet.add(index);
        // The load observer fires only when the reported index equals imageSize. If pages use
        // urlIndex 1 to N, that is the page with index N: with three images, only a report of 3
        // notifies, whatever order the other reports arrive in.
        if (index == imageSize)
            if (mLoadSuccessObserver != null) {
                mLoadSuccessObserver.onImageLoadSuccess();
            }
    }

    /**
     * Maps the pager's current item to its page via keyAt and asks only that page to load its
     * image URL again; other pages are untouched.
     */
    public void reloadImageUrl(int currentItem) {
        if (mHandwritingViewPagerGroups!=null){
            int key = mHandwritingViewPagerGroups.keyAt(currentItem);
            ImageHandwritingPagerGroup viewPagerGroup = mHandwritingViewPagerGroups.get(key);
            if (viewPagerGroup!=null){
                viewPagerGroup.reloadImageUrl();
            }
        }
    }
}

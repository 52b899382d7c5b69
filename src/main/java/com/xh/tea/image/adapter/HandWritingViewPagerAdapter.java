/*
 * Builds one ImageHandwritingPagerGroup page per image up front, inside a constructor, and keeps
 * the pages in a SparseArray keyed by each entry's index. Because of that key, ViewPager pages
 * follow ascending index order rather than list order. Each constructor serves one screen mode and
 * decides which image URL, circle-mark list, stroke data, remark strokes and answer text it passes
 * to setContent. refreshAdapterTea later rewrites the content of existing pages and makes the
 * pager rebuild them. setPrimaryItem tracks the visible page for getBitmapByImg, and groups built
 * with this adapter as observer report back through onSuccessCreate, which fires the attach
 * callback.
 */
package com.xh.tea.image.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xh.business_module.R;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.business_module.db.SimpleTempAnswerBean;
import com.xh.comm.inter.IHandWritingStokesObserver;
import com.xh.comm.utils.Utils;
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

public class HandWritingViewPagerAdapter extends PagerAdapter implements IImageCreateObserver {

    /**
     * Keyed by each entry's getIndex value. SparseArray keeps its keys sorted, so page position n
     * maps to the n-th smallest index through keyAt. When two entries share an index, only the
     * group from the later entry is kept.
     */
    private SparseArray<ImageHandwritingPagerGroup> mHandwritingViewPagerGroups = new SparseArray<>();

    /**
     * The page last reported by setPrimaryItem; it stays null until the pager has made a page
     * primary.
     */
    private View mCurrentView;

    /**
     * Only when mAnswerState is 0 does this load the image's own strokes, scratch-paper strokes
     * and circle marks. In any other state those stay empty, and only the image URL and the saved
     * remark strokes from the answer are set. A null imageList leaves zero pages and leaves
     * imageSize and mAnswerState unset.
     */
    public HandWritingViewPagerAdapter(Context context,
                                       int mAnswerState,
                                       List<MaterialInfoDetailEntity> imageList,
                                       SimpleTempAnswerBean answer,
                                       int mWidth,
                                       int mHeight,
                                       IAttachSuccessObserver attachSuccessObserver){
        this.mAttachSuccessObserver = attachSuccessObserver;
        mHandwritingViewPagerGroups.clear();
        //根据数据加载数据
        //空的时候不要初始化界面

        if(imageList != null){
            imageSize = imageList.size();
            this.mAnswerState = mAnswerState;
            ImageHandwritingPagerGroup handwritingViewPagerGroup;
            String imgStorkes,scratchPaperStokes, picRemark, temp;
            for (MaterialInfoDetailEntity info : imageList) {
                imgStorkes = "";
                scratchPaperStokes = "";
                List<ImageRecordReqBean.ImageSmallClassInfo> wkList = new ArrayList<>();
                int index = info.getIndex();
                // Passes this adapter as the IImageCreateObserver, so the group's creation
                // callback arrives in onSuccessCreate.
                handwritingViewPagerGroup = new ImageHandwritingPagerGroup(context,
                        mAnswerState,
                        index,
                        mWidth,
                        mHeight,
                        this);

                picRemark = "";
                //先读取答题笔迹
                if(answer != null){
                    Map<Integer, String> handWritingMap = answer.getHandWritingMap();
                    if(handWritingMap!=null){
                        // The map holds a file path for each image index, and the file's contents
                        // become the remark strokes. An index missing from the map hands a null
                        // path to FileUtil.readFile.
                        temp = handWritingMap.get(index);
                        picRemark = FileUtil.readFile(temp);
                    }
                }

                if(mAnswerState == 0){
                    //老师答题
                    //加载图片的原始笔迹,老师答题从接口获取笔迹
                    imgStorkes = info.getImgHandwriting();
                    // When the stored handwriting is an online URL, the locally cached temp file
                    // is read instead. Any other value is passed on as the stroke data itself.
                    if(!TextUtils.isEmpty(imgStorkes) && Utils.isOnlineUrl(imgStorkes)){
                        imgStorkes = FileUtil.readFile(info.getTempRemarkStokes());
                    }

                    //加载草稿纸笔迹,同上
                    scratchPaperStokes = info.getDraftHandwriting();
                    if(!TextUtils.isEmpty(scratchPaperStokes) && Utils.isOnlineUrl(scratchPaperStokes)){
                        scratchPaperStokes = FileUtil.readFile(info.getTempScratchPaperStokes());
                    }

                    //加载圈点数据
                    String wkJson = info.getWkJson();
                    if(!TextUtils.isEmpty(wkJson)){
                        // The anonymous TypeToken keeps the generic element type, so Gson builds
                        // ImageSmallClassInfo items rather than untyped maps.
                        wkList = new Gson().fromJson(wkJson,
                                new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>(){}.getType());
                    }else{
                        wkList = new ArrayList<>();
                    }
                }
                // The answer text, which is the last argument, is always empty in this mode.
                handwritingViewPagerGroup.setContent(info.getImageUrl(),
                        wkList,
                        imgStorkes,
                        scratchPaperStokes,
                        picRemark,
                        "");
                mHandwritingViewPagerGroups.put(index, handwritingViewPagerGroup);
            }
        }
    }

    /**
     * For each image, this looks up the answer entry with the same index and takes its circle
     * marks. If that entry has answers, the newest answer's image URL and reply text replace the
     * material image. Remark strokes are loaded only in states 2, 4 and 5, and image and
     * scratch-paper strokes are always empty.
     */
    public HandWritingViewPagerAdapter(Context context,
                                       int mAnswerState,
                                       List<MaterialInfoDetailEntity> imageList,
                                       SimpleTempAnswerBean answer,
                                       List<SimpleAnswerInfoBean> answerInfoList,
                                       int mWidth,
                                       int mHeight,
                                       IAttachSuccessObserver attachSuccessObserver) {
        this.mAttachSuccessObserver = attachSuccessObserver;
        mHandwritingViewPagerGroups.clear();
        //根据数据加载数据
        if(imageList == null){
            // A null list returns before imageSize and mAnswerState are set, so the adapter has no
            // pages.
            return;
        }
        imageSize = imageList.size();
        this.mAnswerState = mAnswerState;
        ImageHandwritingPagerGroup handwritingViewPagerGroup;
        for (MaterialInfoDetailEntity info : imageList) {
            int index = info.getIndex();
            List<ImageRecordReqBean.ImageSmallClassInfo> wkList = new ArrayList<>();
            String picRemark = "";
            String imgUrl = info.getImageUrl();
            String text = "";
            //加载圈点笔迹，加载答题答案
            if(answerInfoList != null){
                for (SimpleAnswerInfoBean bean : answerInfoList) {
                    // Only the first entry whose index matches is used; break ends the scan after
                    // it.
                    if(bean.getIndex() == index){
                        String wkJson = bean.getWkJson();
                        if(!TextUtils.isEmpty(wkJson)){
                            wkList.addAll(new Gson().fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>(){}.getType()));
                        }
                        List<SimpleAnswerUrlBean> answers = bean.getAnswers();
                        if(answers!=null && !answers.isEmpty()){
                            // Sorts newest first by time; the long difference is cast to int, so
                            // gaps beyond the int range can flip the order. An empty answers list
                            // keeps the original image and empty text.
                            Collections.sort(answers, (o1, o2) -> (int) (o2.getTime() - o1.getTime()));
                            SimpleAnswerUrlBean answerUrl = answers.get(0);
                            // Both the reply and the download reply field go to
                            // Utils.readOnlineFileContent, and its result becomes the page text.
                            text= Utils.readOnlineFileContent(answerUrl.getReply(), answerUrl.getDownloadReply());
                            imgUrl = answerUrl.getAnswer();
                        }
                        break;
                    }
                }
            }

            // For example, state 3 skips this block, so picRemark stays empty even when the temp
            // answer has a handwriting map.
            if (mAnswerState == 2
                    || mAnswerState == 4
                    || mAnswerState == 5) {
                if (answer != null) {
                    Map<Integer, String> handWritingMap = answer.getHandWritingMap();
                    if (handWritingMap != null) {
                        picRemark = FileUtil.readFile(handWritingMap.get(index));
                    }
                }
            }
            handwritingViewPagerGroup = new ImageHandwritingPagerGroup(context,
                    mAnswerState,
                    index,
                    mWidth,
                    mHeight,
                    this);
            handwritingViewPagerGroup.setContent(imgUrl,
                    wkList,
                    "",
                    "",
                    picRemark,
                    text);
            mHandwritingViewPagerGroups.put(index, handwritingViewPagerGroup);
        }
    }

    //学生预习和老师看预习结果Adapter-
    public HandWritingViewPagerAdapter(Context context,
                                       List<MaterialInfoDetailEntity> imageList,
                                       int mWidth,
                                       int mHeight,
                                       IHandWritingStokesObserver handWritingStokesObserver) {
        // These groups use the constructor without an answer state and receive the caller's
        // IHandWritingStokesObserver instead of this adapter. This constructor does not set
        // mAnswerState and does not load remark strokes or answer text.
        mHandwritingViewPagerGroups.clear();
        //根据数据加载数据
        if (imageList != null) {
            imageSize = imageList.size();
            for (MaterialInfoDetailEntity info : imageList) {
                int index = info.getIndex();
                ImageHandwritingPagerGroup handwritingViewPagerGroup;
                String imageUrl = info.getImageUrl();
                String imgStorkes = info.getImgHandwriting();
                String scratchPaperStokes = info.getDraftHandwriting();

                String tempRemarkStorkes = info.getTempRemarkStokes();
                // A temp value that is non-empty and not the text "null" wins. If it is a local
                // path, the file's contents are used; otherwise the value itself is passed on. An
                // empty or "null" value falls back to getImgHandwriting. For example, temp "null"
                // with handwriting X sends X to setContent.
                if (!"null".equals(tempRemarkStorkes) && !TextUtils.isEmpty(tempRemarkStorkes)) {
                    if (Utils.isLocalPath(tempRemarkStorkes)) {
                        //如果本地存在笔迹表明修改过,使用本地笔迹
                        imgStorkes = FileUtil.readFile(tempRemarkStorkes);
                        tempRemarkStorkes = imgStorkes;
                    }
                } else {
                    tempRemarkStorkes = imgStorkes;
                }

                String tempScratchPaper = info.getTempScratchPaperStokes();
                // Scratch-paper strokes follow the same rule, falling back to getDraftHandwriting.
                if (!"null".equals(tempScratchPaper) && !TextUtils.isEmpty(tempScratchPaper)) {
                    if (Utils.isLocalPath(tempScratchPaper)) {
                        scratchPaperStokes = FileUtil.readFile(tempScratchPaper);
                        tempScratchPaper = scratchPaperStokes;
                    }
                } else {
                    tempScratchPaper = scratchPaperStokes;
                }
                List<ImageRecordReqBean.ImageSmallClassInfo> wkList = new ArrayList<>();
                String wkJson = info.getWkJson();
                if(!TextUtils.isEmpty(wkJson)){
                    wkList = new Gson().fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>(){}.getType());
                }
                handwritingViewPagerGroup = new ImageHandwritingPagerGroup(context,
                        index,
                        mWidth,
                        mHeight,
                        handWritingStokesObserver);
                // Only the temp variables reach setContent. imgStorkes and scratchPaperStokes
                // matter only through the fallback or the local-file read that copies into them.
                handwritingViewPagerGroup.setContent(imageUrl,
                        wkList,
                        tempRemarkStorkes,
                        tempScratchPaper,
                        "",
                        "");
                mHandwritingViewPagerGroups.put(index, handwritingViewPagerGroup);

            }
        }
    }

    //重新初始化Adapter,老师预览界面使用
    public void refreshAdapterTea(List<MaterialInfoDetailEntity> imageList) {
        // Applies the same temp-stroke rules as the preview constructor to pages that already
        // exist, looked up by index. Every index in imageList must already have a group, because
        // get returns null for an unknown key. No pages are added or removed, imageSize is
        // overwritten, and a null list changes nothing.
        if (imageList != null) {
            imageSize = imageList.size();
            String imgStorkes, scratchPaperStokes, tempRemarkStorkes, tempScratchPaper;
            for (MaterialInfoDetailEntity info : imageList) {
                int index = info.getIndex();
                imgStorkes = info.getImgHandwriting();
                scratchPaperStokes = info.getDraftHandwriting();
                tempRemarkStorkes = info.getTempRemarkStokes();
                if (!"null".equals(tempRemarkStorkes) && !TextUtils.isEmpty(tempRemarkStorkes)) {
                    if (Utils.isLocalPath(tempRemarkStorkes)) {
                        //如果本地存在笔迹表明修改过,使用本地笔迹
                        imgStorkes = FileUtil.readFile(tempRemarkStorkes);
                        tempRemarkStorkes = imgStorkes;
                    }
                } else {
                    tempRemarkStorkes = imgStorkes;
                }

                tempScratchPaper = info.getTempScratchPaperStokes();
                if (!"null".equals(tempScratchPaper) && !TextUtils.isEmpty(tempScratchPaper)) {
                    if (Utils.isLocalPath(tempScratchPaper)) {
                        scratchPaperStokes = FileUtil.readFile(tempScratchPaper);
                        tempScratchPaper = scratchPaperStokes;
                    }
                } else {
                    tempScratchPaper = scratchPaperStokes;
                }
                //加载圈点
                List<ImageRecordReqBean.ImageSmallClassInfo> wkList = new ArrayList<>();
                String wkJson = info.getWkJson();
                if(!TextUtils.isEmpty(wkJson)){
                    wkList = new Gson().fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>(){}.getType());
                }
                mHandwritingViewPagerGroups.get(index)
                        .setContent(info.getImageUrl(), wkList, tempRemarkStorkes, tempScratchPaper, "", "");
            }
            // getItemPosition returns POSITION_NONE, so this makes the ViewPager destroy and
            // re-instantiate every page, which shows the new content.
            notifyDataSetChanged();
        }
    }

    //学生正在答题界面初始化
    public HandWritingViewPagerAdapter(Context context,
                                       List<SimpleAnswerInfoBean> answerList,
                                       int mWidth,
                                       int mHeight){
        // Pages come from answer entries rather than materials. Groups get state 0 and a null
        // observer. With no answers, the image URL and text stay empty.
        mHandwritingViewPagerGroups.clear();
        //根据数据加载数据
        if(answerList != null){
            imageSize = answerList.size();
            ImageHandwritingPagerGroup handwritingViewPagerGroup;
            for (SimpleAnswerInfoBean info : answerList) {
                int index = info.getIndex();
                //加载圈点笔迹，加载答题答案
                String wkJson = info.getWkJson();
                List<ImageRecordReqBean.ImageSmallClassInfo> wkList = new ArrayList<>();
                if(!TextUtils.isEmpty(wkJson)){
                    wkList = new Gson().fromJson(wkJson, new TypeToken<List<ImageRecordReqBean.ImageSmallClassInfo>>(){}.getType());
                }
                List<SimpleAnswerUrlBean> answers = info.getAnswers();
                String imgUrl = "";
                String text = "";
                if (answers != null && !answers.isEmpty()) {
                    // Takes the last answer in list order, without the time sort the review
                    // constructor does.
                    SimpleAnswerUrlBean answerUrl = answers.get(answers.size() - 1);
                    imgUrl = answerUrl.getAnswer();
                    text = Utils.readOnlineFileContent(answerUrl.getReply(), answerUrl.getDownloadReply());
                }
                String picRemark = "";
                handwritingViewPagerGroup = new ImageHandwritingPagerGroup(context,
                        0,
                        index,
                        mWidth,
                        mHeight,
                        null);
                handwritingViewPagerGroup.setContent(imgUrl,
                        wkList,
                        "",
                        "",
                        picRemark,
                        text);
                mHandwritingViewPagerGroups.put(index, handwritingViewPagerGroup);
            }
        }
    }


    /**
     * The position is an ordinal among the sorted keys, not an image index. With keys {1, 3, 4},
     * position 1 returns the group for index 3.
     */
    public ImageHandwritingPagerGroup getHandwritingViewPagerGroup(int position){
        if(mHandwritingViewPagerGroups != null){
            int existPosition = mHandwritingViewPagerGroups.keyAt(position);
            return mHandwritingViewPagerGroups.get(existPosition);
        }
        return null;
    }

    //获取学生涂鸦之后的图片
    public Bitmap getBitmapByImg() {
        // Finds the background image view in the page tracked by setPrimaryItem and hands it to
        // BitmapUtil.getBitmapFromView. If that page lacks the view id, findViewById yields null.
        if(mCurrentView != null){
            View view = mCurrentView.findViewById(R.id.iv_simple_topic_image_background);
            return BitmapUtil.getBitmapFromView(view);
        }
        return null;
    }

    /**
     * 更新小结班级数据列表的UI
     * @param position 选中的Item
     */
    public void updateSmallClassData(int position, String folderName){
        //更新数据
        int keyAt = position + 1;
        // Looks up by key, not by ordinal, so position 0 reads key 1. When no group has that key,
        // nothing is refreshed.
        ImageHandwritingPagerGroup pagerGroup = mHandwritingViewPagerGroups.get(keyAt);
        if(pagerGroup != null){
            pagerGroup.refreshUi(folderName);
        }
    }

    @Override
    public int getCount() {
        // Counts stored groups, not imageSize, so duplicate indexes give fewer pages than the list
        // had entries.
        return mHandwritingViewPagerGroups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the group view itself, so an identity check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the prebuilt group instead of inflating a view. Groups live as long as the adapter,
        // so a destroyed page comes back as the same view object.
        int existPosition = mHandwritingViewPagerGroups.keyAt(position);
        ImageHandwritingPagerGroup promptViewPagerGroup = mHandwritingViewPagerGroups.get(existPosition);
        container.addView(promptViewPagerGroup);
        return promptViewPagerGroup;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as changed, which lets notifyDataSetChanged rebuild all pages instead
        // of keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the visible page for getBitmapByImg.
        mCurrentView = (View) object;
    }

    /**
     * Holds the indexes reported through onSuccessCreate; it is created on the first report.
     */
    private Set<Integer> mImageCreateSet;
    /**
     * Assigned only by the first two constructors.
     */
    private IAttachSuccessObserver mAttachSuccessObserver;

    //初始化完成的监听器
    public interface IAttachSuccessObserver {
        void onAttached();
    }

    //当全部View绘制完成后通知调用者
    @Override
    public void onSuccessCreate(int imageIndex) {
        // onAttached fires when the reported index equals imageSize. For example, with 3 images it
        // fires when index 3 reports, whether or not indexes 1 and 2 have reported.
        if(mImageCreateSet == null){
            mImageCreateSet = new HashSet<>();
        }
        mImageCreateSet.add(imageIndex);
        //说明已经加载完成
        if(imageIndex == imageSize){
            mAttachSuccessObserver.onAttached();
        }
    }

    /**
     * The size of the list given to the constructor or the last refreshAdapterTea call, counted
     * before duplicate indexes collapse.
     */
    private int imageSize;
    /**
     * Set only by the first two constructors when their list is non-null, and it decides what they
     * load.
     */
    private int mAnswerState;//答题状态
}

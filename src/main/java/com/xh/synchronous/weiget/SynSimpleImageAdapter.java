/*
 * Supplies a ViewPager with answer-image pages. Each page is a SynImagePagerViewGroup, and there
 * is one per answer entry. Each of the four constructors builds all the pages up front and caches
 * them in a SparseArray keyed by each entry's answer index. A constructor takes the image URL and
 * the stroke text for the page layers from its own bean type, links each page's gesture controller
 * to the pager, and selects the first list entry. The update methods find pages by that same
 * index, push new content into them and call notifyDataSetChanged. Because getItemPosition answers
 * POSITION_NONE, that call makes the pager remove and re-add every cached page.
 */
package com.xh.synchronous.weiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.db.SimpleAnswerUrlBean;
import com.xh.comm.inter.ILoadSuccessObserver;
import com.xh.comm.utils.SimpleCommonUtils;
import com.xh.comm.weiget.ViewPagerSlide;
import com.xh.stu.bean.request.CollectStuAnswer;
import com.xh.xhcore.common.http.strategy.LogUtils;

import frame.utils.FileUtil;

import java.util.List;

public class SynSimpleImageAdapter extends PagerAdapter {

    /**
     * Keys are answer indices, and SparseArray keeps them in ascending order. Pager position n
     * therefore shows the page with the nth smallest index, not the nth list entry. A repeated
     * index makes the later entry replace the earlier one.
     */
    private SparseArray<SynImagePagerViewGroup> mGroupSparseArray = new SparseArray<>();

    /***
     * @param isTeacherShowANswer 是否为老师
     */

    public SynSimpleImageAdapter(Context context, int width, int height, boolean isTeacherShowANswer,
                                 String taskUUID, List<MaterialInfoDetailEntity> imagesBeans,
                                 ViewPagerSlide mCollectViewPager,
                                 ILoadSuccessObserver loadSuccessObserver) {
        mGroupSparseArray.clear();

        //记录答案片的数量
        final int answerPagerCounts = imagesBeans.size();

        int ik = 0;
        for (MaterialInfoDetailEntity answerBean : imagesBeans) {
            int index = answerBean.getUrlIndex();
            // Only the first list entry is selected. It is the page at position 0 only when the
            // list starts with its smallest index.
            boolean isSelected = ik == 0;

            final int SAVE_INDEX = index;
            SynImagePagerViewGroup viewGroup = new SynImagePagerViewGroup(context, SAVE_INDEX, width, height,
                    taskUUID, isTeacherShowANswer, false, loadSuccessObserver, answerPagerCounts);
            viewGroup.setSelected(isSelected);

            // Temp strokes, when present and not the literal "null", replace the stored remark and
            // scratch paper strokes (see tempStokesOr).
            String handwriting = tempStokesOr(answerBean.getTempRemarkStokes(), answerBean.getImgHandwriting());
            String simpleKeyboard = tempStokesOr(answerBean.getTempScratchPaperStokes(), answerBean.getDraftHandwriting());


            viewGroup.setContent(answerBean.getImageUrl(), handwriting, simpleKeyboard);
            // Lets the page's gesture controller work with the given pager's scrolling; every
            // constructor links its pages this way.
            viewGroup.getGestureFrameLayout()
                    .getController()
                    .enableScrollInViewPager(mCollectViewPager);

            mGroupSparseArray.put(SAVE_INDEX, viewGroup);

            ik++;
        }

        notifyDataSetChanged();
    }

    /**
     * @param width                     子组件宽度
     * @param height                    子组件高度
     * @param isLocalDataBaseContructor 判断是否本地数据库数据
     * @param answerInfoBeans           提交答案片下载的答案内容实体对象
     * @param isTeacherShowANswer       是否为老师
     */
    public SynSimpleImageAdapter(Context context, int width, int height, boolean isLocalDataBaseContructor, List<SimpleAnswerInfoBean> answerInfoBeans,
                                 boolean isTeacherShowANswer, String taskUUID, ViewPagerSlide mViewPagerSlide,
                                 ILoadSuccessObserver loadSuccessObserver) {
        mGroupSparseArray.clear();
        //记录答案片的数量
        final int answerPagerCounts = answerInfoBeans.size();
        int ik = 0;
        for (SimpleAnswerInfoBean answerInfoBean : answerInfoBeans) {
            int index;
            // The flag picks the field that keys the page: urlIndex when true, index otherwise.
            // updateStuAnswer always looks pages up by urlIndex.
            if (isLocalDataBaseContructor) {
                index = answerInfoBean.getUrlIndex();
            } else {
                index = answerInfoBean.getIndex();
            }
            final int SAVE_INDEX = index;

            boolean isSelected = ik == 0;

            SynImagePagerViewGroup viewGroup = new SynImagePagerViewGroup(context, SAVE_INDEX, width, height,
                    taskUUID, isTeacherShowANswer, false, loadSuccessObserver, answerPagerCounts);
            viewGroup.setSelected(isSelected);
            viewGroup.getGestureFrameLayout()
                    .getController()
                    .enableScrollInViewPager(mViewPagerSlide);

            List<SimpleAnswerUrlBean> answers = answerInfoBean.getAnswers();
            //拿到最后一份作答记录; an entry with none keeps its page, empty
            SimpleAnswerUrlBean simpleAnswerUrlBean = answers == null || answers.isEmpty()
                    ? new SimpleAnswerUrlBean() : answers.get(answers.size() - 1);
            viewGroup.setAnswerUrlBean(simpleAnswerUrlBean);
            // Only the answer image and the reply strokes chosen by loadReply are set here; the
            // third layer is given an empty string.
            viewGroup.setContent(simpleAnswerUrlBean.getAnswer(),
                    loadReply(simpleAnswerUrlBean),
                    "");
            mGroupSparseArray.put(SAVE_INDEX, viewGroup);

            ik++;
        }

    }


    public SynSimpleImageAdapter(Context context, List<MaterialInfoDetailEntity> imagesBeans,
                                 String taskId, boolean isTeacherShowANswer, int width, int height,
                                 ViewPager viewPager, ILoadSuccessObserver loadSuccessObserver) {
        mGroupSparseArray.clear();

        //记录答案片的数量
        final int answerPagerCounts = imagesBeans.size();

        int ik = 0;
        for (MaterialInfoDetailEntity answerBean : imagesBeans) {
            final int SAVE_INDEX = answerBean.getUrlIndex();
            boolean isSelected = ik == 0;

            // Unlike the other constructors, this one passes true as the seventh argument to each
            // page.
            SynImagePagerViewGroup viewGroup = new SynImagePagerViewGroup(context, SAVE_INDEX, width, height,
                    taskId, isTeacherShowANswer, true, loadSuccessObserver, answerPagerCounts);
            viewGroup.setSelected(isSelected);

            String handwriting = tempStokesOr(answerBean.getTempRemarkStokes(), answerBean.getImgHandwriting());
            String simpleKeyboard = tempStokesOr(answerBean.getTempScratchPaperStokes(), answerBean.getDraftHandwriting());

            viewGroup.getGestureFrameLayout()
                    .getController()
                    .enableScrollInViewPager(viewPager);

            viewGroup.setContent(answerBean.getImageUrl(), handwriting, simpleKeyboard);

            mGroupSparseArray.put(SAVE_INDEX, viewGroup);

            ik++;
        }
    }


    /**
     * @param width                         子组件宽度
     * @param stuAnswerImages               试卷的答案片信息
     * @param imageAdapterLoadSuccessFinish 图片每次加载成功回调
     */
    public SynSimpleImageAdapter(String taskId, int width, int height, Context context, List<CollectStuAnswer> stuAnswerImages,
                                 boolean isTeacherShowANswer, ViewPagerSlide mViewPagerSlide,
                                 ILoadSuccessObserver imageAdapterLoadSuccessFinish) {
        mGroupSparseArray.clear();

        final int answerPagerCounts = stuAnswerImages.size();
        int index = 0;
        for (CollectStuAnswer answerBean : stuAnswerImages) {

            final int SAVE_INDEX = answerBean.getIndex();
            final boolean isSelected = index == 0;

            SynImagePagerViewGroup viewGroup = new SynImagePagerViewGroup(context, SAVE_INDEX, width, height,
                    taskId, isTeacherShowANswer, false, imageAdapterLoadSuccessFinish, answerPagerCounts);
            viewGroup.setSelected(isSelected);
            viewGroup.getGestureFrameLayout()
                    .getController()
                    .enableScrollInViewPager(mViewPagerSlide);

            //不带手写笔记和简易键盘的作答记录
            viewGroup.setContent(answerBean.getImageUrl(), "", "");

            mGroupSparseArray.put(SAVE_INDEX, viewGroup);

            index++;
        }

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mGroupSparseArray.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page position as unknown, so each notifyDataSetChanged
        // destroys and re-instantiates all pages. The cached view groups keep their state because
        // the same objects are re-added.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position must be within 0..getCount()-1 and is mapped to the key at that sorted slot.
        // The cached view is added as it is, so it must not already have a parent.
        int key = mGroupSparseArray.keyAt(position);
        SynImagePagerViewGroup group = mGroupSparseArray.get(key);
        container.addView(group);
        return group;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in mGroupSparseArray and is reused by instantiateItem.
        container.removeView((View) object);
    }


    public void clearStrokes() {
        // Clears strokes on every cached page, including pages the pager has not attached right
        // now.
        int count = mGroupSparseArray == null ? 0 : mGroupSparseArray.size();
        for (int i = 0; i < count; i++) {
            int key = mGroupSparseArray.keyAt(i);
            SynImagePagerViewGroup group = mGroupSparseArray.get(key);
            if (null != group) {
                group.clearStroke();
            }
        }
    }

    /**
     * 刷新每一张答案片的笔记数据
     */
    public void updateMaterialImageData(List<MaterialInfoDetailEntity> imagesBeans) {
        if (null == imagesBeans) {
            return;
        }

        for (MaterialInfoDetailEntity answerBean : imagesBeans) {
            // Entries whose urlIndex has no page are skipped, so only pages built by a constructor
            // are refreshed.
            SynImagePagerViewGroup viewGroup = mGroupSparseArray.get(answerBean.getUrlIndex());
            if (viewGroup == null) {
                continue;
            }

            // Unlike the constructors, temp strokes are consulted only when the stored value is an
            // online URL. A stored value that is not a URL is used unchanged even when temp
            // strokes exist. For example, a URL with a temp local path yields that file's text,
            // while the same URL with empty temp strokes is passed on as the URL.
            String handwriting = answerBean.getImgHandwriting();
            // When the stored handwriting is an online URL, non-empty temp strokes are used instead
            // of downloading, read from disk when they are a local path.
            if (SimpleCommonUtils.isOnlineUrl(handwriting)) {
                handwriting = tempStokesOr(answerBean.getTempRemarkStokes(), handwriting);
            }
            String simpleKeyboard = answerBean.getDraftHandwriting();
            if (SimpleCommonUtils.isOnlineUrl(simpleKeyboard)) {
                simpleKeyboard = tempStokesOr(answerBean.getTempScratchPaperStokes(), simpleKeyboard);
            }
            viewGroup.setContent(answerBean.getImageUrl(), handwriting, simpleKeyboard);
        }

        notifyDataSetChanged();
    }

    /**
     * Takes the reply strokes from the newer copy: the local file when localTime is strictly
     * greater, otherwise the online reply. Equal times therefore favour the online copy; for
     * example, local 200 against online 150 reads the local file. A null bean gives an empty
     * string.
     */
    public static String loadReply(SimpleAnswerUrlBean simpleAnswerUrlBean) {
        if (null == simpleAnswerUrlBean)
            return "";
        long localTime = simpleAnswerUrlBean.getLocalTime();
        long onlineTime = simpleAnswerUrlBean.getOnlineTime();
        String stokes;
        if (localTime > onlineTime) {
            stokes = SimpleCommonUtils.readLocalFileContent(simpleAnswerUrlBean.getLocalReply());
        } else {
            stokes = SimpleCommonUtils.readOnlineFileContent(simpleAnswerUrlBean.getReply(), simpleAnswerUrlBean.getDownloadReply());
        }
        return stokes;
    }

    /**
     * 更新答案
     */
    public void updateStuAnswer(List<SimpleAnswerInfoBean> data) {
        // data must not be null. Entries without a page or without any answer record are skipped,
        // so that page keeps its old content. The constructor instead fills such a page from an
        // empty bean.
        for (SimpleAnswerInfoBean bean : data) {
            int index = bean.getUrlIndex();

            LogUtils.e("cb", "asindext:" + index + "数据是：" + bean.toString());

            final SynImagePagerViewGroup viewGroup = mGroupSparseArray.get(index);
            if (viewGroup == null) {
                continue;
            }

            List<SimpleAnswerUrlBean> answers = bean.getAnswers();
            if (answers == null || answers.isEmpty()) {
                continue;
            }
            //拿到最后一份作答记录
            SimpleAnswerUrlBean simpleAnswerUrlBean = answers.get(answers.size() - 1);

            viewGroup.setAnswerUrlBean(simpleAnswerUrlBean);

            viewGroup.setContent(simpleAnswerUrlBean.getAnswer(),
                    loadReply(simpleAnswerUrlBean),
                    "");
            viewGroup.setDefaultZoom();
            viewGroup.setFirstOpen(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the live array, not a copy, so changes made by callers affect getCount() and paging
     * directly.
     */
    public SparseArray<SynImagePagerViewGroup> getGroupSparseArray() {
        return mGroupSparseArray;
    }

    /**
     * Temp strokes win over the fallback unless they are empty or the literal "null"; a local path
     * is read from disk, any other value is the stroke data itself.
     */
    private static String tempStokesOr(String stokes, String fallback) {
        if ("null".equals(stokes) || TextUtils.isEmpty(stokes)) {
            return fallback;
        }
        return SimpleCommonUtils.isLocalPath(stokes) ? FileUtil.readFile(stokes) : stokes;
    }

    /**
     * Maps a pager position to its page through keyAt, the same mapping instantiateItem uses.
     * position must be within 0..getCount()-1.
     */
    public SynImagePagerViewGroup getHandwritingViewPagerGroup(int position) {
        SynImagePagerViewGroup group = null;
        if (null != mGroupSparseArray) {
            int key = mGroupSparseArray.keyAt(position);
            group = mGroupSparseArray.get(key);
        }
        return group;
    }
}

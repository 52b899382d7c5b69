/*
 * Teacher-side fragment for image material shown as pages in a ViewPager, where each attached
 * child is a SynImagePagerViewGroup holding a HandWritingView and an optional scratch paper. Page
 * changes, per-student requests and scratch paper toggles each read the child at an index and send
 * its strokes, scroll offsets or scratch paper visibility through the SynChannelManager singleton,
 * tagged with mTaskId from the base class. After each of the three init-layout overrides, a
 * delayed task binds the activity's handwriting tool to the first child and turns on drawing for
 * every attached child. The host activity must be a SynTeaActivity, because every call to it casts
 * getActivity() to that type.
 */
package com.xh.business_module.synchronous.ui.impl.tea;

import android.support.v4.view.ViewPager;

import com.xh.business_module.db.CollectAnswerBean;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.SimpleAnswerInfoBean;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.business_module.synchronous.ui.impl.SynTeaActivity;
import com.xh.business_module.synchronous.ui.impl.base.SynImageFragment;
import com.xh.comm.bean.channel.SynScratchPaperVisible;
import com.xh.comm.weiget.SynImagePagerViewGroup;
import com.xh.comm.weiget.ViewPagerSlide;
import com.pelnotor.xh_handwriting.HandWritingView;

import java.util.List;

public class SynTeaImageFragment extends SynImageFragment implements ViewPager.OnPageChangeListener,
        ViewPagerSlide.OnViewPagerScrollListener {

    private static final String TAG = "SynTeaImageFragment";

    public SynTeaImageFragment() {
    }


    /**
     * 将当前页的笔迹、位置等发送给指定学生
     */
    public void sendDataToStudent(int stuId) {
        try {
            // Gets the child at the current item's index and sends its strokes, scroll offsets and
            // scratch paper visibility to the one student given by stuId; any exception, such as a
            // null child or a failed cast, is printed and nothing is sent.
            int currentItem = mViewPager.getCurrentItem();
            SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mViewPager.getChildAt(currentItem);
            ChannelPageInfoBean channelPageInfoBean = new ChannelPageInfoBean(mTaskId, false,
                    currentItem, childAt.getHandWritingStokes(), childAt.getScrollX(), childAt.getScrollY(), childAt.isScratchPaperVisible());
            SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean, stuId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Moves the indicator, rebinds the activity's tool with false as its second argument
            // (the delayed reset passes true), then sends the new page's state with no student id,
            // unlike sendDataToStudent.
            mIndicatorView.setSelectedIndex(position);
            SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mViewPager.getChildAt(position);
            ((SynTeaActivity) getActivity()).resetHandwritingTool(childAt.getHandWritingView(), false, childAt.isHasScratchPaper(), childAt.isScratchPaperVisible());
            ChannelPageInfoBean channelPageInfoBean = new ChannelPageInfoBean(mTaskId, false,
                    position, childAt.getHandWritingStokes(), childAt.getScrollX(), childAt.getScrollY(), childAt.isScratchPaperVisible());
            SynChannelManager.getInstance().sendOnePageInfo(channelPageInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Runs on every scroll state change and cancels any geometry view on the current child;
        // unlike the other listeners it has no try block, so a null child throws here.
        SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mViewPager.getChildAt(mViewPager.getCurrentItem());
        HandWritingView handWritingView = childAt.getHandWritingView();
        handWritingView.cancelGeometryView();
    }

    @Override
    protected void setPageChangeListener() {
        // Registers this fragment both for page changes and for the slide view's scroll callbacks.
        mViewPager.addOnPageChangeListener(this);
        mViewPager.addScrollListener(this);
    }


    @Override
    public void initTeaDataLayout(MaterialInfoEntity materialInfoEntity) {
        super.initTeaDataLayout(materialInfoEntity);
        // Runs after super so the reset is queued only once the base class has built the pages.
        resetHandwritingTool();
    }

    @Override
    public void initStuDataLayout(List<SimpleAnswerInfoBean> answerInfoBeanList) {
        super.initStuDataLayout(answerInfoBeanList);
        resetHandwritingTool();
    }

    @Override
    public void initCollectDataLayoutByTea(CollectAnswerBean collectAnswerBean) {
        super.initCollectDataLayoutByTea(collectAnswerBean);
        resetHandwritingTool();
    }

    /**
     * 重置手写笔的信息
     */
    private void resetHandwritingTool() {
        try {
            // The task runs 1500 ms after this call and reads child 0; only the scheduling sits
            // inside this try, so an exception thrown inside the task is not caught by this block.
            mViewPager.postDelayed(() -> {
                SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mViewPager.getChildAt(0);
                // If the fragment has been detached during the delay, both the tool reset and
                // setWriteEnable are skipped.
                if (getActivity() != null) {
                    ((SynTeaActivity) getActivity()).resetHandwritingTool(childAt.getHandWritingView(), true,
                            childAt.isHasScratchPaper(), childAt.isScratchPaperVisible());

                    setWriteEnable();
                }
            }, 1500);
        } catch (Exception e) {
            // Reached only if posting the task itself throws; drawing is still turned on in that
            // case.
            setWriteEnable();
            e.printStackTrace();
        }
    }

    /**
     * 设置能手写
     */
    private void setWriteEnable() {
        try {
            // getChildCount counts only the views attached to the ViewPager, so drawing is turned
            // on only for pages that exist at this moment.
            int childCount = mViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mViewPager.getChildAt(i);
                HandWritingView childHandView = childAt.getHandWritingView();
                childHandView.setCanDraw(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 学生进入提醒课堂的变更
     */
    @Override
    public void notifyStuSyn(boolean isAllReady) {
        // true means all students are ready and the activity finishes loading; false makes the
        // activity refresh its student data.
        if (isAllReady) {
            if (getActivity() != null)
                ((SynTeaActivity) getActivity()).loadDataDone();
        } else {
            if (getActivity() != null)
                ((SynTeaActivity) getActivity()).changeStuData();
        }
    }


    /**
     * 是否是编辑几何图形状态
     */
    @Override
    public boolean isGeometryEditable() {
        // Answers for the child at the current item's index only; a missing child throws a
        // NullPointerException.
        int index = mViewPager.getCurrentItem();
        SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mViewPager.getChildAt(index);
        HandWritingView handWritingView = childAt.getHandWritingView();
        return handWritingView.isGeometryEditable();
    }

    /**
     * 显示材料信息
     */
    @Override
    public void showMaterialInfo(MaterialInfoEntity materialInfoEntity) {
        // A detached fragment or a null entity makes this a no-op.
        if (getActivity() == null) return;
        SynTeaActivity synTeaActivity = (SynTeaActivity) getActivity();
        if (materialInfoEntity != null) {
            synTeaActivity.showMaterialInfo(materialInfoEntity);
        }
    }

    /**
     * 设置草稿纸是否可视化
     */
    @Override
    public void setScratchVisible(boolean isVisible) {
        int index = mViewPager.getCurrentItem();
        SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mViewPager.getChildAt(index);
        // Updates the local page first, then sends the same index and flag so students can mirror
        // it.
        childAt.setScratchPaperVisible(isVisible);

        SynScratchPaperVisible synScratchPaperVisible = new SynScratchPaperVisible(
                mTaskId, index, isVisible);
        SynChannelManager.getInstance().sendScratchPaperVisible(synScratchPaperVisible);
    }
}

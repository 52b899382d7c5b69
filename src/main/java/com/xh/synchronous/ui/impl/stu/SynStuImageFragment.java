/*
 * Student-side image pages of a synchronous classroom: the fragment takes teacher-pushed events
 * (live strokes, geometry shapes, answer switches, zoom, page restores) and applies each to the
 * right page view of the ViewPager. Most lookups go through findPagerGroup, which resolves a
 * position via the adapter, while lock(), the geometry branch and setCurrentItemVisible walk the
 * ViewPager's attached children instead. Locking removes pageChangeListener and freezes scrolling
 * and gestures; unlocking keeps the helper, attaches a handwriting view to the current page and
 * re-registers the listener so each newly selected page gets one. mIsAsked lets a request for the
 * newest data go out once after an image loads, and an answer switch resets it.
 */
package com.xh.synchronous.ui.impl.stu;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.customview.StuUnlockHelper;
import com.xh.business_module.customview.SynHeadBar;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.StuAskNewestDataBean;
import com.xh.business_module.synchronous.bean.SynScaleInfoBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.manager.SynChannelManager;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.Ma;
import com.xh.comm.weiget.SyncHandWritingView;
import com.xh.commbean.RestoreStokesBean;
import com.xh.synchronous.ui.impl.SynStuActivity;
import com.xh.synchronous.ui.impl.base.SynImageFragment;
import com.xh.synchronous.weiget.SynImagePagerViewGroup;
import com.xh.tea.manager.RestoreStrokesManager;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**=====================================================================
 * Describe : 普通同步课堂-用户端图片Fragment
 *====================================================================*/
public class SynStuImageFragment extends SynImageFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "SynStuImageFragment";

    //是否已经发送上线通知
    private boolean mIsSendComeIn;
    //是否已请求最新数据
    private boolean mIsAsked;
    //捕获的老师批注数据
    private List<String> mStuCatch = new ArrayList<>();

    /**
     * Null until the first unlock; once set, pageChangeListener uses it to add a handwriting view
     * to each page selected while unlocked.
     */
    private StuUnlockHelper unlockHelper;

    /**
     * The lock listener is attached to the thumb view of the child at the current item's index,
     * and only when both that child and the context exist; the context is cast to SynStuActivity,
     * so the fragment must be hosted there.
     */
    @Override
    protected void initPagerData(int listSize) {
        //因为初始化以后,第0页没有切换到第一页,也即没有刷新制定item所以无法获取第一页的实体
        super.initPagerData(listSize);
        if (mViewPagerSlide != null) {
            //默认显示在第一页
            int childIndex = mViewPagerSlide.getCurrentItem();
            SynImagePagerViewGroup view = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(childIndex);
            if (null != view) {
                //添加student的的接口监听 监听锁定和解锁
                View thumbView = view.getThumbView();
                Context context = getContext();
                if (context != null) {
                    StuUnlockHelper.listenLockEvent(((SynStuActivity) context).getSynHeadBar()
                            , (ViewGroup) thumbView,
                            new StuUnlockHelper.Listener() {
                                @Override
                                public void onLock() {
                                    // Removed before locking so that no handwriting view is added
                                    // to a page while locked; onUnLock registers it again.
                                    mViewPagerSlide.removeOnPageChangeListener(pageChangeListener);
                                    lock(true);
                                }

                                @Override
                                public void onUnLock(StuUnlockHelper unlockHelper) {
                                    SynStuImageFragment.this.unlockHelper = unlockHelper;
                                    //添加注册
                                    View thumbView = findPagerGroup(mViewPagerSlide.getCurrentItem()).getThumbView();
                                    SynStuImageFragment.this.unlockHelper.addHandWritingViewTo(((ViewGroup) thumbView),mViewPagerSlide.getCurrentItem());
                                    mViewPagerSlide.addOnPageChangeListener(pageChangeListener);
                                    lock(false);
                                }
                            });

                }
            }
        }
    }

    /**
     * Kept apart from the fragment's own page listener (this) and registered only while unlocked.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (unlockHelper != null) {
                // The page's view is found through the adapter, not by child position; a position
                // with no page is skipped.
                SynImagePagerViewGroup pagerGroup = findPagerGroup(position);
                if (pagerGroup != null) {
                    final View thumbView = pagerGroup.getThumbView();
                    unlockHelper.addHandWritingViewTo((ViewGroup) thumbView,position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Only children currently attached to the ViewPager have gestures toggled, and each one is
     * cast to SynImagePagerViewGroup.
     */
    private void lock(boolean lock) {
        mViewPagerSlide.setNoScroll(lock);
        int childCount = mViewPagerSlide.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ((SynImagePagerViewGroup)mViewPagerSlide.getChildAt(i)).enableGesture(!lock);
        }
    }

    private SynImagePagerViewGroup findPagerGroup(int position) {
        // The adapter maps a page position to its view (the position-th answer index); the
        // answer index a page holds (getIndex) is not its position, e.g. answers numbered 1, 2.
        if (mSimpleCorrectAdapter == null || position < 0 || position >= mSimpleCorrectAdapter.getCount()) {
            // Callers treat null as nothing to do; with 3 pages, position 3 or -1 returns null
            // here.
            return null;
        }
        return mSimpleCorrectAdapter.getHandwritingViewPagerGroup(position);
    }

    /**
     * super handles the event first, then this method branches on the action string and casts
     * eventObject to that action's type; any exception, a wrong cast included, is caught and
     * printed, so a bad event is dropped without reaching other handlers.
     */
    @Override
    public void onMsgEvent(String action, Object eventObject) {
        super.onMsgEvent(action,eventObject);
        try {
            if ("action_syn_channel_action".equals(action)) {//教师推送数据
                RestoreStokesBean bean = (RestoreStokesBean) eventObject;
                List<Ma> points = bean.getStokes();
                SynImagePagerViewGroup pagerGroup = findPagerGroup(mViewPagerSlide.getCurrentItem());
                if (null != pagerGroup) {
                    // Draft status sends the strokes to the teacher's scratch view instead of the
                    // main handwriting view; this branch does not check the task id and always
                    // targets the current page.
                    boolean status = bean.isDraftStatus();
                    SyncHandWritingView handWriteView = status ? pagerGroup.getTeaHandWritingScratch() : pagerGroup.getHandWritingView();
                    RestoreStrokesManager.getInstance().restoreRealTimeStrokes(points, handWriteView);
                }
            } else if ("action_socket_tea_send_geometry_stokes_gs".equals(action)) {//老师推送实时几何笔迹
                Gs shapeInfo = (Gs) eventObject;
                //判断是否是当前页面
                if (TextUtils.equals(mTaskId, shapeInfo.getTaskId()) && !shapeInfo.isSynMaterial()) {
                    int index = shapeInfo.getIn();
                    int childCount = mViewPagerSlide.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        SynImagePagerViewGroup view = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(i);
                        if (view.getIndex() == index) {
                            view.restoreToGeometryOnly(shapeInfo);
                            break;
                        }
                    }
                }
            } else if ("action_socket_topic_simple_change_student_answer".equals(action)) {//老师同步答案
                SynchronousBean b = (SynchronousBean) eventObject;
                //老师的批注
                mStuCatch = b.getSendReplyStrokesList();
                //判断是否是当前页面
                if (TextUtils.equals(mTaskId, b.getTaskId())) {
                    if (getActivity() != null) {
                        ((SynStuActivity)getActivity()).showStudentName(b.getStuName());
                    }
                    //老师点名了,则将替换默认的同步的学生
                    mSynStuId = b.getStuId();
                    mIsAsked = false;
                    querySingleStudentAnswer(0);
                }
            } else if ("action_simple_topic_scale".equals(action)) {//同步老师的同屏缩放
                SynScaleInfoBean scaleInfoBean = (SynScaleInfoBean) eventObject;
                upSynStuScale(scaleInfoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The pager is switched to page index before the scale is applied, because upSynStuScale reads
     * the current item; the scale ends up saved twice, once here and once inside upSynStuScale.
     */
    @Override
    public void restorePageAnswerInfo(ChannelPageInfoBean channelPageBean) {
        super.restorePageAnswerInfo(channelPageBean);

        int index = channelPageBean.getI();
        SynScaleInfoBean scaleInfoBean = channelPageBean.getScaleBean();
        if (index != mViewPagerSlide.getCurrentItem()) {
            mViewPagerSlide.setCurrentItem(index);
        }

        SynImagePagerViewGroup pagerGroup = findPagerGroup(index);
        if (null != pagerGroup) {
            //校正比例和尺寸
            pagerGroup.setImageRatioBean(channelPageBean.getImageRatioBean());
            //保存缩放信息
            pagerGroup.setSavedScaleInfo(channelPageBean.getScaleBean());
            //恢复全部笔迹
            pagerGroup.restoreAllStokes(channelPageBean.getS());
            //是否显示草稿笔
            pagerGroup.setScratchPaperVisible(channelPageBean.isSop());

            // Scratch strokes are restored only when the bean carries them; the scratch visibility
            // above is set either way.
            if (channelPageBean.getDs() != null) {
                pagerGroup.restoreAllScratchStokes(channelPageBean.getDs());
            }
        }

        if (scaleInfoBean != null) {
            upSynStuScale(scaleInfoBean);
        }
    }

    /**
     * The online notice goes through the host activity only when one is attached, but
     * mIsSendComeIn is set in both cases.
     */
    @Override
    public void notifyTeaComeIn() {
        if (getActivity() != null) {
            ((SynStuActivity)getActivity()).sendOnLineNotification();
        }
        //已发送上线通知
        mIsSendComeIn = true;
    }

    @Override
    public void notifyStuSyn(boolean isFirst) {
        LogUtils.e("cb", "notify走了走了");
        // Runs only when annotations were captured and this is not the first call; only the first
        // captured entry is restored, into the current page.
        if (mStuCatch != null && mStuCatch.size() != 0) {
            if (!isFirst) {
                SynImagePagerViewGroup currentView = findPagerGroup(mViewPagerSlide.getCurrentItem());
                if (currentView != null) {
                    currentView.restoreAllStokes(mStuCatch.get(0));
                }
            }
        }
    }

    @Override
    protected void setPageChangeListener() {
        mViewPagerSlide.addOnPageChangeListener(this);
    }

    /**
     * The indicator follows every selection; when mSynchronousType is 7 and the head bar is not
     * locked, the selected page shows its own content.
     */
    @Override
    public void onPageSelected(int position) {
        mIndicatorView.setSelectedIndex(position);
        if (mSynchronousType == 7) {
            //非锁屏状态
            if (!SynHeadBar.isLock()) {
                SynImagePagerViewGroup pagerGroup = findPagerGroup(position);
                if (pagerGroup != null) {
                    //按当前页自身状态显示内容
                    pagerGroup.setContentBySelf();
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int pxoffset) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Skipped when detached; a null entity is ignored.
     */
    @Override
    public void showMaterialInfo(MaterialInfoEntity mannageInfoEntity) {
        if (getActivity() == null)
            return;

        SynStuActivity activity = (SynStuActivity) getActivity();
        if (mannageInfoEntity != null) {
            activity.showMaterialInfo(mannageInfoEntity);
        }
    }

    //设置当前显示的草稿纸是否显示
    public void setCurrentItemVisible(int visible, boolean isVisible) {
        // The first argument is used as a ViewPager child index, not an adapter position; for an
        // index out of range getChildAt returns null and nothing changes.
        SynImagePagerViewGroup pagerGroup = (SynImagePagerViewGroup) mViewPagerSlide.getChildAt(visible);
        if (null != pagerGroup) {
            pagerGroup.setScratchPaperVisible(isVisible);
        }
    }

    //将缩放状态同步到当前页
    public void upSynStuScale(SynScaleInfoBean synScaleInfo) {
        SynImagePagerViewGroup pagerGroup = findPagerGroup(mViewPagerSlide.getCurrentItem());
        if (pagerGroup != null) {
            //保存缩放信息
            pagerGroup.setSavedScaleInfo(synScaleInfo);
            //按比例恢复缩放和位置
            GestureFrameLayout gestureLayout  = pagerGroup.getGestureFrameLayout();
            // Ratios are turned into pixels of the gesture layout: ratioX 0.25 on a width of 800
            // gives 200, ratioY 0.5 on a height of 600 gives 300, and with scale 2 the state
            // becomes x 200, y 300, zoom 2, rotation 0.
            float moveX = synScaleInfo.getRatioX() * gestureLayout.getWidth();
            float moveY = synScaleInfo.getRatioY() * gestureLayout.getHeight();
            float offsetTimes = synScaleInfo.getScale();
            State state = gestureLayout.getController().getState();
            state.set(moveX, moveY, offsetTimes, 0);
            state.translateTo(moveX, moveY);
            // The edited State takes effect only after updateState, so the controller applies it
            // in one step.
            gestureLayout.getController().updateState();
        }
    }

    @Override
    public void onImageLoadSuccess() {
        //图片加载完成后只请求一次最新数据
        if (!mIsAsked) {
            mIsAsked = true;
            StuAskNewestDataBean bean = new StuAskNewestDataBean(mTaskId,
                    StudentClassRoomConfig.getInstance().getStudentId(), 2);
            SynChannelManager.getInstance().studentAskNewestData(bean);
        }
    }

    //清除笔迹痕迹
    @Override
    public void clearHandwritingMark() {
        // Marks are cleared on every handwriting view of the current page only; other pages keep
        // theirs.
        SynImagePagerViewGroup pagerGroup = findPagerGroup(mViewPagerSlide.getCurrentItem());
        if (null != pagerGroup) {
            for (SyncHandWritingView hand : pagerGroup.getHandWritingViews()) {
                hand.clearMark();
            }
        }
    }
}

/*
 * Student-side page of an image-annotation sync, driven by socket messages that arrive through
 * onMsgEvent. Messages for another task or marked as material or im are ignored. The rest apply
 * the teacher's live strokes, geometry strokes, scroll position or a whole page state to pages of
 * mViewPager. Teacher scroll offsets are multiplied by the classroom scale before use.
 * mIsSendComeIn records that the online notification was sent, after which a student switch
 * reloads without a loading indicator.
 */
package com.xh.business_module.synchronous.ui.impl.stu;

import android.support.v4.view.ViewPager;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.ui.impl.SynStuActivity;
import com.xh.business_module.synchronous.ui.impl.base.SynImageFragment;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.comm.weiget.SynImagePagerViewGroup;
import com.xh.tea.manager.RestoreStrokesManager;

import java.util.List;

/**
 * ClassName SynStuImageFragment
 * <p>
 * Description 同步批注学生端Fragment显示
 * <p>
 */
public class SynStuImageFragment extends SynImageFragment implements ViewPager.OnPageChangeListener {

    private static final String TAG = "SynStuImageFragment";
    //标记老师是否进入课堂
    private boolean mIsSendComeIn;

    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        // Casts of obj and the page lookups can throw, for example on a null child. Any exception
        // is printed and that message is dropped instead of escaping the event handler.
        try {
            if ("action_syn_channel_action".equals(action)) {
                // Assumes the child at the current item's position is the displayed page. Live
                // points go onto that page's handwriting view.
                SynImagePagerViewGroup synImagePagerViewGroup =
                        (SynImagePagerViewGroup) mViewPager.getChildAt(mViewPager.getCurrentItem());
                RestoreStrokesManager.getInstance().restoreRealTimeStrokes(
                        (List) obj, synImagePagerViewGroup.getHandWritingView());
            } else if ("action_socket_tea_send_geometry_stokes_gs".equals(action)) {
                Gs gs = (Gs) obj;
                String taskId = gs.getTaskId();
                // Geometry is ignored for another task or for material sync.
                if (!mTaskId.equals(taskId) || gs.isSynMaterial()) {
                    return;
                }
                // Pages are matched by their own getIndex value, not by child position. Only the
                // first page with that index gets the geometry.
                int index = gs.getIn();
                int childCount = mViewPager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    SynImagePagerViewGroup childAt = (SynImagePagerViewGroup) mViewPager.getChildAt(i);
                    int tempIndex = childAt.getIndex();
                    if (tempIndex == index) {
                        childAt.restoreToGeometryOnly(gs);
                        break;
                    }
                }
            } else if ("action_socket_topic_simple_change_student_answer".equals(action)) {
                SynchronousBean synchronousBean = (SynchronousBean) obj;
                if (mTaskId.equals(synchronousBean.getTaskId())) {
                    if (getActivity() != null) {
                        ((SynStuActivity) getActivity()).showStudentName(synchronousBean.getStuName());
                    }
                    // The loading indicator is shown only until the teacher come-in notification
                    // has been sent.
                    getSynStuAnswer(synchronousBean.getStuId(), !mIsSendComeIn);
                }
            } else if ("action_socket_tea_send_scroll_view_position".equals(action)) {
                //图片或答题卡的滚动位置
                SynScrollViewPosition synScrollViewPosition = (SynScrollViewPosition) obj;
                if (synScrollViewPosition.getTaskId().equals(mTaskId) && !synScrollViewPosition.isSynMaterial()) {
                    SynImagePagerViewGroup itemAt =
                            (SynImagePagerViewGroup) mViewPager.getChildAt(mViewPager.getCurrentItem());
                    float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                    // Teacher coordinates are scaled to this screen: scrollY 200 with a scale of
                    // 1.5 scrolls to 300.
                    itemAt.scrollTo(synScrollViewPosition.getScrollX() * scareSize, synScrollViewPosition.getScrollY() * scareSize);
                }
            } else if ("action_socket_tea_send_one_page_all_info".equals(action)) {
                //老师发来的整页数据
                ChannelPageInfoBean bean = (ChannelPageInfoBean) obj;
                HLog.d("yuanjj", "onMsgEvent: 学生收到了" + bean.toString());
                if (!mTaskId.equals(bean.getTaskId()) || bean.isIm()) {
                    return;
                }
                // The last-stroke state held by the manager is reset before a full page replaces
                // the strokes.
                RestoreStrokesManager.getInstance().resetLastMa();
                float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                int i = bean.getI();
                //设置位置
                mViewPager.setCurrentItem(i);
                SynImagePagerViewGroup itemAt =
                        (SynImagePagerViewGroup) mViewPager.getChildAt(i);
                //恢复笔迹
                itemAt.restoreAllStokes(bean.getS());
                //是否显示草稿
                itemAt.setScratchPaperVisible(bean.isSop());
                //延时设置位置
                itemAt.postDelayed(() -> itemAt.scrollTo(bean.getSx() * scareSize, bean.getSy() * scareSize), 100L);
                HLog.d("yjjj", "图片的滚动位置: index=" + i + " x=" + bean.getSx() + " y=" + bean.getSy());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyTeaComeIn() {
        // Sends the online notification through the host SynStuActivity; the host must be that
        // type.
        if (getActivity() != null) {
            ((SynStuActivity) getActivity()).sendOnLineNotification();
        }
        mIsSendComeIn = true;
    }

    @Override
    protected void setPageChangeListener() {
        // Registers this fragment as the pager listener so onPageSelected keeps the indicator on
        // the shown page.
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 对ViewPager 的滑动状态进行监听
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 实现 ViewPager.OnPageChangeListener 的方法
     */
    @Override
    public void onPageSelected(int position) {
        mIndicatorView.setSelectedIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 展示资料信息
     */
    @Override
    public void showMaterialInfo(MaterialInfoEntity entity) {
        // A detached fragment has no activity, so nothing is shown. A null entity is also skipped
        // below.
        if (getActivity() == null) {
            return;
        }
        SynStuActivity synStuActivity = (SynStuActivity) getActivity();
        if (entity != null) {
            synStuActivity.showMaterialInfo(entity);
        }
    }

    /**
     * 设置草稿板是否显示
     */
    public void setCurrentItemVisible(int index, boolean isVisible) {
        // index is a child position of the pager, and that child must exist.
        SynImagePagerViewGroup currentItem = (SynImagePagerViewGroup) mViewPager.getChildAt(index);
        currentItem.setScratchPaperVisible(isVisible);
    }
}

/*
 * Student-side view of a synced simple topic, built on SynSimpleTopicFragment's single handwriting
 * layer and scroll view. onMsgEvent routes socket messages by action. It replays the teacher's
 * geometry and live strokes, switches to another student's answer, restores the full page state
 * and follows the teacher's scroll position. Messages for another task are ignored, and so are
 * those marked as material or im. notifyTeaComeIn sends the online notification once the teacher
 * joins, and later answer switches then load without a loading indicator.
 */
package com.xh.business_module.synchronous.ui.impl.stu;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.log.HLog;
import com.xh.business_module.synchronous.bean.ChannelPageInfoBean;
import com.xh.business_module.synchronous.bean.SynchronousBean;
import com.xh.business_module.synchronous.ui.impl.SynStuActivity;
import com.xh.business_module.synchronous.ui.impl.base.SynSimpleTopicFragment;
import com.xh.comm.bean.channel.Gs;
import com.xh.comm.bean.channel.SynScrollViewPosition;
import com.xh.tea.manager.RestoreStrokesManager;

import java.util.List;

/**
 * ClassName SynStuSimpleTopicFragment
 * <p>
 * Description 同步简单题学生端
 * <p>
 */
public class SynStuSimpleTopicFragment extends SynSimpleTopicFragment {

    private static final String TAG = "SynStuSimpleTopicFragme";
    /**
     * Becomes true after the online notification is sent; it suppresses the loading indicator on
     * later student switches.
     */
    private boolean mIsSendComeIn;

    @Override
    public void onMsgEvent(String action, Object obj) {
        super.onMsgEvent(action, obj);
        try {
            // A null action throws when switched on; that, like any bad cast of obj, is caught
            // below and the message is dropped.
            switch (action) {
                case "action_socket_tea_send_geometry_stokes_gs":
                    HLog.d(TAG, "YJJ 同步: 学生收到老师发的图形笔迹");
                    Gs gs = (Gs) obj;
                    String taskId = gs.getTaskId();
                    // Geometry for another task or for material sync is not drawn.
                    if (!mTaskId.equals(taskId) || gs.isSynMaterial()) {
                        return;
                    }
                    RestoreStrokesManager.getInstance().restoreGeometryStrokes(mHandWritingView, gs.getSto());
                    break;
                case "action_syn_channel_action":
                    // Live points go straight onto the single handwriting layer.
                    List cloudPoints = (List) obj;
                    //恢复实时笔迹
                    RestoreStrokesManager.getInstance().restoreRealTimeStrokes(cloudPoints, mHandWritingView);
                    break;
                //收到老师切换学生答案
                case "action_socket_topic_simple_change_student_answer":
                    HLog.d(TAG, "YJJ 同步: 学生收到老师切换学生答案的通知");
                    SynchronousBean synchronousBean = (SynchronousBean) obj;
                    if (mTaskId.equals(synchronousBean.getTaskId())) {
                        // Also updates the stored student, which getSynSingleStudentAnswer sets
                        // again.
                        mStuId = synchronousBean.getStuId();
                        if (getActivity() != null) {
                            ((SynStuActivity) getActivity()).showStudentName(synchronousBean.getStuName());
                        }
                        getSynSingleStudentAnswer(mStuId, !mIsSendComeIn);
                    }
                    break;
                case "action_socket_tea_send_one_page_all_info":
                    ChannelPageInfoBean bean = (ChannelPageInfoBean) obj;
                    // A whole-page message replaces all strokes and then jumps to the teacher's
                    // scroll offset. Messages for another task or marked im are skipped.
                    if (mTaskId.equals(bean.getTaskId()) && !bean.isIm()) {
                        RestoreStrokesManager.getInstance().restoreTotalStrokes(mHandWritingView, ((ChannelPageInfoBean) obj).getS());
                        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                        // Offsets are multiplied by the classroom scale, e.g. scrollX 100 at scale
                        // 2 becomes 200.
                        mScrollView.scrollTo(bean.getSx() * scareSize, bean.getSy() * scareSize);
                    }
                    HLog.d(TAG, "YJJ 同步: 学生刚上线，然后接收到了老师发来的所有信息");
                    break;
                //图片或答题卡的滚动位置
                case "action_socket_tea_send_scroll_view_position":
                    SynScrollViewPosition synScrollViewPosition = (SynScrollViewPosition) obj;
                    // Only non-material scroll positions for this task move the answer view.
                    if (synScrollViewPosition.getTaskId().equals(mTaskId) && !synScrollViewPosition.isSynMaterial()) {
                        float scareSize = StudentClassRoomConfig.getInstance().getScareSize();
                        mScrollView.scrollTo(synScrollViewPosition.getScrollX() * scareSize, synScrollViewPosition.getScrollY() * scareSize);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMaterialInfo(MaterialInfoEntity entity) {
        // Null entities are ignored, and the host must be a SynStuActivity to show the material.
        if (entity == null) {
            return;
        }
        SynStuActivity synStuActivity = (SynStuActivity) getActivity();
        if (synStuActivity != null) {
            synStuActivity.showMaterialInfo(entity);
        }
    }

    @Override
    public void notifyTeaComeIn() {
        // Sends the online notification through the host SynStuActivity when one is attached; the
        // flag is set either way.
        if (getActivity() != null) {
            ((SynStuActivity) getActivity()).sendOnLineNotification();
        }
        mIsSendComeIn = true;
    }

    @Override
    protected void initScrollView() {
        // Base-class hook run from initView: the scroll view is asked to intercept touch events
        // before the answer is requested.
        mScrollView.requestInterceptTouchEvent(true);
    }
}

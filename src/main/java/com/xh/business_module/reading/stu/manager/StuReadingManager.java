/*
 * Singleton that drives the student side of a synchronised reading session. init registers result
 * listeners on ReadingStuModel, and show displays the level-selection layout. Picking a level
 * submits it through the model. On success, or on code 10004, the level is sent to the teacher
 * over the socket channel and doChangedStatus switches to the circular chart overlay. Teacher
 * status messages either pause, which shows a float thumbnail, or resume. restoreStatus rebuilds
 * state from a server query or directly. currentStatus decides which layout pause, resume and
 * count updates act on.
 */
package com.xh.business_module.reading.stu.manager;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.log.HLog;
import com.xh.business_module.reading.common.bean.ReadingPercentBean;
import com.xh.business_module.reading.common.bean.StuReadingBean;
import com.xh.business_module.reading.common.bean.SynReadingStatusBean;
import com.xh.business_module.reading.common.view.ReadingCircularLayout;
import com.xh.business_module.reading.stu.model.ReadingStuModel;
import com.xh.business_module.reading.stu.ui.ReadingStuLayout;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.SocketMessage;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synplayer.common.bean.SynPlayerBean;
import com.xh.business_module.synplayer.common.view.ReadingStuFloatLayout;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.widget.CircularChartView;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：管理学生端 研读同步层
 */

public class StuReadingManager {

    private static final String TAG = "StuReadingManager";

    private static StuReadingManager instance;
    /**
     * Set by the status query, doChangedStatus, restoreStatus and setCurrentStatus.
     */
    private int currentStatus = STATUS_UN_SUBMIT;//标记当前的状态 提交与未提交
    private ReadingStuLayout mReadingStuLayout;
    private ReadingCircularLayout mReadingCircularLayout;
    private ReadingStuFloatLayout mReadingStuFloatLayout;
    public static final int STATUS_UN_SUBMIT = 0;  //未提交
    private static final int STATUS_SUBMIT = 1;//提交成功
    private String mReadingId;
    /**
     * Latest counts from addStuReadingNum, passed to the chart by doChangedStatus; null until the
     * first count arrives.
     */
    private CircularChartView.CircularData mCircularData;
    /**
     * Teacher status from restoreStatus. The status callback changes the UI only when it is 1, and
     * restoreStatus pauses when it is 2.
     */
    private int mTeaReadingStatus;
    private ReadingStuLayout.OnLevelItemClickListener mOnLevelItemClickListener = new ReadingStuLayout.OnLevelItemClickListener() {
        @Override
        public void onClick(int level, long startTime) {
            HLog.d(TAG, "点击等级,发送... level: " + level);
            //提交所选等级
            ReadingStuModel.getInstance().sendStuReadingLevel(mReadingId, mTaskId, level, startTime,userName);
        }
    };
    private ReadingStuModel.OnSubmitReadingListener mOnSubmitReadingListener = new ReadingStuModel.OnSubmitReadingListener() {
        @Override
        public void onStartSuccess(String readingId, int level) {
            HLog.d(TAG, "提交研读状态成功: readingId: " + readingId + " level: " + level);
            //发消息给老师端
            sendStuReadingToTea(readingId, level);
            //改变状态  进入实时界面
            doChangedStatus();
        }

        @Override
        public void onStartFailed(int code, String msg) {
            HLog.d(TAG, "提交研读失败code: " + code + " msg: " + msg);
            // 10004 is handled as already submitted, so the student still moves to the chart view
            // instead of seeing an error.
            if (code == 10004) {   //已提交
                //改变状态  进入实时界面
                doChangedStatus();
            } else {
                ToastUtils.showShort("提交研读失败" + "code: " + code + " msg: " + msg);
            }

        }
    };
    private ReadingStuModel.OnGetReadingStatusListener mOnGetReadingStatusListener;
    private String mTaskId;

    private String userName;

    private StuReadingManager() {
        mOnGetReadingStatusListener = new ReadingStuModel.OnGetReadingStatusListener() {
            @Override
            public void onSuccess(int level) {
                HLog.d(TAG, "获取研读状态成功: level: " + level);
                // Any nonzero level counts as submitted.
                currentStatus = level == 0 ? STATUS_UN_SUBMIT : STATUS_SUBMIT;
                // For a teacher status other than 1, only currentStatus changes and no layout is
                // shown.
                if (mTeaReadingStatus == 1) {
                    //已提交   进入实时
                    if (level == 0) {
                        show(mReadingId);
                    } else {
                        doChangedStatus();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                HLog.d(TAG, "获取研读状态失败:" + "code: " + code + " msg: " + msg);
                ToastUtils.showShort("获取研读状态失败:" + "code: " + code + " msg: " + msg);
                // Even when the query fails, the student is moved to the chart view.
                doChangedStatus();
            }
        };
        // Read once when the singleton is built; if no user is stored at that moment, userName
        // stays null for later submissions.
        CPVDUser cpvdUser = CPVDUserData.getUser(Utils.getContext());
        if (cpvdUser != null) {
            userName = cpvdUser.getUsername();
        }
    }


    public static StuReadingManager getInstance() {
        if (instance == null) {
            synchronized (StuReadingManager.class) {
                if (instance == null) {
                    instance = new StuReadingManager();
                }
            }
        }
        return instance;
    }

    /**
     * 把自己的研读状态发送给老师端
     *
     * @param level
     */
    private void sendStuReadingToTea(String readingId, int level) {
        StuReadingBean stuReadingBean = new StuReadingBean();
        stuReadingBean.setLevel(level);
        stuReadingBean.setReadingId(readingId);
        String stuCode = StudentClassRoomConfig.getInstance().getStudentId();
        stuReadingBean.setStuId(stuCode);
        stuReadingBean.setStudentName(getStuNickName());
        sendSocketMsg(stuReadingBean);
    }

    private void sendSocketMsg(StuReadingBean stuReadingBean) {
        // The teacher id is read from the classroom config at send time.
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        SocketMessage localSocketMessage = new SocketMessage();
        localSocketMessage.setMessageType(ISocketCode.CODE_STU_SEND_READING_LEVEL_TO_TEA);
        localSocketMessage.setMessageCreateByWwz();
        localSocketMessage.setDataBean(stuReadingBean);

        HLog.d(TAG, "通道发送消息:" + stuReadingBean);
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(localSocketMessage, teacherId);
    }


    /**
     * 初始化
     */
    public void init(String taskId) {
        // Must run before any submission or status query, because the listeners that receive their
        // results are registered here.
        mTaskId = taskId;
        ReadingStuModel.getInstance().setOnGetReadingStatusListener(mOnGetReadingStatusListener);
        ReadingStuModel.getInstance().setOnSubmitReadingListener(mOnSubmitReadingListener);
    }


    /**
     * 处理老师端的研读状态
     */
    public void teaReadingStatus(SynReadingStatusBean synReadingStatusBean) {
        if (synReadingStatusBean == null) {
            return;
        }

        // Status 1 removes the thumbnail and resumes; any other value pauses and shows a thumbnail
        // with the teacher's counts.
        if (synReadingStatusBean.getReadingStatus() == 1) {
            hideFloatLayout();
            resume();
        } else {
            //暂停播放
            pause();
            setThumbnailData(synReadingStatusBean);
        }
    }

    private void setThumbnailData(SynReadingStatusBean synReadingStatusBean) {
        initThumbnail(synReadingStatusBean.getStartTime(), synReadingStatusBean.getTotalNum(), synReadingStatusBean.getSubmitNum());
    }

    /**
     * 获取学生姓名
     */
    private String getStuNickName() {
        CPVDUser user = CPVDUserData.getUser(Utils.getContext());
        if (user != null) {
            return user.getUsername();
        }
        return "";
    }


    public void show(String readingId) {
        // The level layout is built once and reused; later calls only update mReadingId and show
        // it again.
        if (mReadingStuLayout == null) {
            mReadingStuLayout = new ReadingStuLayout();
            mReadingStuLayout.init();
            mReadingStuLayout.addOnLevelItemClickListener(mOnLevelItemClickListener);
        }
        BaseActivity currentAc = (BaseActivity) AppManager.getAppManager().currentActivity();
        mReadingId = readingId;
        // Tells the layout whether the student is still unsubmitted.
        boolean isAct = currentStatus == STATUS_UN_SUBMIT;
        mReadingStuLayout.show(currentAc, isAct);

    }


    public void addStuReadingNum(ReadingPercentBean readingPercentBean) {
        // Counts are always stored so doChangedStatus can apply them later; the chart is updated
        // directly only when the student has submitted and the overlay exists. The array order is
        // easy, normal, hard.
        mCircularData = new CircularChartView.CircularData();
        mCircularData.setTotalNum(readingPercentBean.getTotalOnlineNum());
        mCircularData.setLevelNumList(new int[]{readingPercentBean.getEasyNum(), readingPercentBean.getNormalNum(), readingPercentBean.getHardNum()});
        mCircularData.setStartTime(readingPercentBean.getStartTime());
        if (mReadingCircularLayout != null && currentStatus == STATUS_SUBMIT) {
            mReadingCircularLayout.setData(mCircularData);
        }
    }


    private void initThumbnail(long startTime, int total, int submit) {
        HLog.d(TAG, "缩略图数据: startTime: " + startTime + " totalNum: " + total + " submitNum: " + submit);
        // Does nothing unless showFloatLayout has created a float layout. The thumbnail puts the
        // whole submitted count in the first slot, zeros in the other two, and gives all three
        // arcs one colour.
        if (mReadingStuFloatLayout != null) {
            CircularChartView.CircularData floatData = new CircularChartView.CircularData();
            floatData.setTotalNum(total);
            floatData.setLevelNumList(new int[]{submit, 0, 0});
            floatData.setStartTime(startTime);
            List<int[]> components = new ArrayList<>();
            components.add(new int[]{Color.parseColor("#3D000000"), Color.parseColor("#3D000000")});
            components.add(new int[]{Color.parseColor("#3D000000"), Color.parseColor("#3D000000")});
            components.add(new int[]{Color.parseColor("#3D000000"), Color.parseColor("#3D000000")});
            floatData.setLevelArcColorList(components);
            mReadingStuFloatLayout.setData(floatData);
        }
    }

    public void setCurrentStatus(int currentStatus) {
        this.currentStatus = currentStatus;
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    /**
     * When isNetRequest is true, the server is asked for the student's status and the listener
     * decides the UI. Otherwise the state resets to unsubmitted and the level layout is shown at
     * once.
     */
    public void restoreStatus(SynPlayerBean bean, String taskId, boolean isNetRequest) {
        mReadingId = bean.getReadingId();
        mTeaReadingStatus = bean.getReadingStatus();
        mTaskId = taskId;
        HLog.d(TAG, "研读模式mReadingId： " + mReadingId + " singleToStu： " + isNetRequest);
        if (isNetRequest) {
            getNetStatus();
        } else {
            currentStatus = STATUS_UN_SUBMIT;
            show(mReadingId);
        }
        // Status 2 pauses and shows the thumbnail whichever branch ran above.
        if (mTeaReadingStatus == 2) {
            //暂停播放
            pause();
            setThumbnailData(bean);
        }
    }

    private void setThumbnailData(SynPlayerBean synReadingStatusBean) {
        initThumbnail(synReadingStatusBean.getReadingStartTime(), synReadingStatusBean.getTotalNum(), synReadingStatusBean.getSubmitReadingNum());
    }

    private void pause() {
        if (mReadingStuLayout != null) {
            mReadingStuLayout.pause();
        }
        // The level layout is paused whenever it exists; the chart overlay is paused only after
        // submission.
        if (mReadingCircularLayout != null && currentStatus == STATUS_SUBMIT) {
            mReadingCircularLayout.pause();
        }
        showFloatLayout();
        // The thumbnail is shown with setEnable(false) while paused.
        setFloatLayoutEnable(false);
    }

    private void showFloatLayout() {
        BaseActivity currentAc = (BaseActivity) AppManager.getAppManager().currentActivity();
        // A new float layout is created each time. Any previous one is dismissed first through
        // hideFloatLayout.
        hideFloatLayout();
        mReadingStuFloatLayout = new ReadingStuFloatLayout(currentAc);
        mReadingStuFloatLayout.show(currentAc, (ViewGroup) currentAc.getContentView(), 0);
        mReadingStuFloatLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * Tapping the thumbnail removes it and resumes the current layout.
     */
    private View.OnClickListener mOnClickListener = view -> {
        hideFloatLayout();
        resume();
    };


    private void setFloatLayoutEnable(boolean enable) {
        if (mReadingStuFloatLayout != null) {
            mReadingStuFloatLayout.setEnable(enable);
        }
    }


    private void hideFloatLayout() {
        if (mReadingStuFloatLayout != null) {
            // Clearing the data and dropping the reference makes initThumbnail and
            // setFloatLayoutEnable do nothing until the next showFloatLayout.
            mReadingStuFloatLayout.setData(null);
            mReadingStuFloatLayout.dismiss();
            mReadingStuFloatLayout = null;
        }
    }

    private void resume() {
        // If unsubmitted, the level layout is created through show when absent and resumed
        // otherwise. If submitted, doChangedStatus builds the chart overlay when absent; otherwise
        // handwriting and the chart are resumed.
        if (currentStatus == STATUS_UN_SUBMIT) {
            if (mReadingStuLayout == null) {
                show(mReadingId);
            } else {
                mReadingStuLayout.resume();
            }
        }
        if (currentStatus == STATUS_SUBMIT) {
            if (mReadingCircularLayout == null) {
                doChangedStatus();
            } else {
                mReadingStuLayout.resumeHandWriteView();
                mReadingCircularLayout.resume();
            }
        }
    }

    private void getNetStatus() {
        ReadingStuModel.getInstance().getStuReadingStatus(mReadingId, mTaskId);
    }


    private void doChangedStatus() {   //改变UI
        BaseActivity currentAc = (BaseActivity) AppManager.getAppManager().currentActivity();
        //改状态
        currentStatus = STATUS_SUBMIT;
        //查看是否  已继续  隐藏原有的布局
        if (mReadingStuLayout != null && mReadingStuLayout.isShow()) {
            hideReadingStuLayout();
        } else {
            show(mReadingId);
        }
        // The overlay object is reused, but its show inflates new views each time.
        // setTeacher(false) reveals the other-student icon and keeps the chart from being started.
        if (mReadingCircularLayout == null) {
            mReadingCircularLayout = new ReadingCircularLayout();
        }
        mReadingCircularLayout.setTeacher(false);
        mReadingCircularLayout.show(currentAc);
        // mCircularData can still be null here, and setData ignores null.
        mReadingCircularLayout.setData(mCircularData);

    }


    private void hideReadingStuLayout() {
        if (mReadingStuLayout != null) {
            mReadingStuLayout.hideReadingLayout();
        }
    }

    /**
     * Hides every layout and clears the stored level counts. currentStatus and mReadingId are kept
     * in the singleton until restoreStatus or setCurrentStatus changes them.
     */
    public void close() {
        hideFloatLayout();
        if (mCircularData != null) {
            mCircularData.setLevelNumList(null);
        }
        if (mReadingStuLayout != null) {
            mReadingStuLayout.hide();
        }
        if (mReadingCircularLayout != null) {
            mReadingCircularLayout.hide();
        }
    }
}

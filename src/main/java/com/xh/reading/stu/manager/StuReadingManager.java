/*
 * A singleton that drives the student's reading screens: a level-choice board (ReadingStuLayout),
 * a result chart (ReadingCircularLayout) and a disabled overlay shown while paused. init registers
 * the listeners. Teacher status beans arrive through handleReadingStatus, which either asks the
 * server for this student's state through ReadingStuModel or switches on the status: 1 resume, 2
 * pause, 3 start, 0 close, 4 counts. currentStatus (unsubmitted, submitted, closed) decides what
 * show, resume and doChangedStatus present. A level click goes to ReadingStuModel, whose callbacks
 * switch to the chart and report the level to the teacher over the socket.
 */
package com.xh.reading.stu.manager;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.xh.business_module.arouter.QuickToolsStuStatusHelper;
import com.xh.business_module.askanswer.StuPlayerStatusHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.classroomconfig.SuperRoleConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.business_module.synchronous.synplayer.helper.StuSyncPlayerStatusHelper;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.reading.common.bean.StuReadingBean;
import com.xh.reading.common.bean.SynReadingStatusBean;
import com.xh.reading.common.view.ReadingCircularLayout;
import com.xh.reading.stu.ReadingStuFloatLayout;
import com.xh.reading.stu.model.ReadingStuModel;
import com.xh.reading.stu.ui.ReadingStuLayout;
import com.xh.reading.weiget.CircularChartView;
import com.xh.ws.socketrelation.bean.SocketMessage;

import java.util.ArrayList;
import java.util.List;

public class StuReadingManager {

    private static StuReadingManager instance;
    private ReadingStuFloatLayout mReadingStuFloatLayout;
    private ReadingStuLayout mReadingStuLayout;
    private static final String TAG = "StuReadingManager";
    private ReadingCircularLayout mReadingCircularLayout;
    private CircularChartView.CircularData mCircularData;
    private static final int STATUS_UN_SUBMIT = 0;
    private static final int STATUS_SUBMIT = 1;
    private static final int STATUS_CLOSE = 2;
    /**
     * Set to submitted by doChangedStatus, by show for a super student, or by a nonzero level from
     * the status query. Set to closed only by close. Set back to unsubmitted by status 3 or by a
     * zero level.
     */
    private int currentStatus = STATUS_UN_SUBMIT;
    private String mReadingId;
    /**
     * The last status from handleReadingStatus. The status query callback shows views only when
     * this is 1.
     */
    private int mTeaReadingStatus;

    /**
     * Added in init(), removed in clear() and clearAll().
     */
    private ContextMessage.IMessageListener mMessageListener = (action, object) -> {
        if("syn_start_task_id".equals(action)){
            // Reruns init so every listener is registered again.
            StuReadingManager.this.init();
        }else if("teacher_outline_action".equals(action)
          || "update_student_noconnection_status".equals(action)){
            HLog.d(TAG,"收到掉线 action: " + action + " currentStatus:  " + currentStatus);
            // Formal one-to-one and auto classes ignore the disconnect actions.
            if (ignore()) return;
            // Once reading is closed, a repeated disconnect neither closes again nor sends
            // sendMsg(true) again.
            if(currentStatus != STATUS_CLOSE){
                close();
                 StuPlayerStatusHelper.sendMsg(true);
            }
        }
    };

    private ReadingStuLayout.OnLevelItemClickListener mOnLevelItemClickListener
            = new ReadingStuLayout.OnLevelItemClickListener() {
        @Override
        public void onClick(int level, long costTime) {
            HLog.d(TAG,"点击等级,发送... level: " + level
                    + " mReadingId: " + mReadingId
                    + " userName: " + userName);

            // The server's answer comes back through mOnSubmitReadingListener, which init
            // registers.
            ReadingStuModel.getInstance().sendStuReadingLevel(mReadingId,level,costTime,userName);
        }
    };

    private ReadingStuModel.OnSubmitReadingListener mOnSubmitReadingListener
            = new ReadingStuModel.OnSubmitReadingListener() {
        @Override
        public void onStartSuccess(String readingId, int level) {
            HLog.d(TAG,"提交研读状态成功: readingId: " + readingId + " level: " + level);
            // Success is acted on only while the board created by show still exists; close nulls
            // it.
            if(mReadingStuLayout != null){
                QuickToolsStuStatusHelper.getInstance().doSubmitRate(2,1,1,2,level == 1 ? "绿灯" : "红灯",1);
                doChangedStatus();
                sendStuReadingToTea(readingId,level);
                //说明正式课，自动上报
                autoSetReadingNum(level);
            }
        }

        @Override
        public void onStartFailed(int code, String msg) {
            HLog.d(TAG,"提交研读失败code: " + code + " msg: " + msg);
            // Code 430 also reports a tool failure. 10004 is handled like a success and moves to
            // the chart. Every other code, including 430, shows a toast.
            if(code == 430){
                QuickToolsStuStatusHelper.getInstance().openToolFailed(2);
            }
            if(code == 10004){
                doChangedStatus();
            }else {
                ToastUtils.showShort("提交失败!code:"+code+",msg:"+msg);
            }
        }
    };

    private ReadingStuModel.OnGetReadingStatusListener mOnGetReadingStatusListener
            = new ReadingStuModel.OnGetReadingStatusListener() {
        @Override
        public void onSuccess(int level) {
            HLog.d(TAG,"获取研读状态成功: level: " + level + " mReadingId: " + mReadingId);
            // Level 0 means not yet submitted; any other level counts as submitted.
            currentStatus = level == 0 ? STATUS_UN_SUBMIT : STATUS_SUBMIT;
            //学生已经提交
           if(level != 0){
               QuickToolsStuStatusHelper.getInstance().onAlreadySubmit(2);
           }
            // Views change only when the teacher's last status was 1. A zero level opens the
            // board; any other level goes to the chart and rebuilds the counts.
            if(mTeaReadingStatus == 1){
                if(level == 0){
                    show(mReadingId);
                }else {
                    doChangedStatus();
                    autoSetReadingNum(level);
                }
            }
        }

        @Override
        public void onFailed(int code, String msg) {
            HLog.d(TAG,"获取研读状态失败:code: " + code + " msg: " + msg);
            ToastUtils.showShort("获取状态失败!");
            // A failed query still moves the student to the chart, unless reading is closed, in
            // which case doChangedStatus returns at once.
            doChangedStatus();
        }
    };

    private String userName;
    /**
     * Overlay click: remove the overlay, then resume whichever view currentStatus selects.
     */
    private View.OnClickListener mOnClickListener = v -> {
        hideFloatLayout();
        resume();
    };
    /**
     * The teacher's start time from status 1 or 3. A value of 0 means none has been received yet,
     * and autoSetReadingNum then uses the current clock.
     */
    private long startTime = 0;

    private StuSyncPlayerStatusHelper.OnPlaySyncStatusListener mOnPlaySyncStatusListener = isSync ->
            StudentReadingMsgReceiveManager.getInstance().setStuStartSyn(isSync);

    private StuReadingManager() {
        String stuNickName = StudentClassRoomConfig.getInstance().getNickName();

        // Read once at construction. sendStuReadingToTea re-reads the nickname on each call
        // instead.
        userName = TextUtils.isEmpty(stuNickName) ? "学生" : stuNickName;
    }

    public static StuReadingManager getInstance(){
        if(instance == null){
            synchronized (StuReadingManager.class){
                if(instance == null){
                    instance = new StuReadingManager();
                }
            }
        }
        return instance;
    }
    private boolean ignore(){
        StudentClassRoomConfig studentClassRoomConfig = StudentClassRoomConfig.getInstance();
        // True for formal one-to-one or auto classes. These skip the disconnect close and get
        // counts filled in locally by autoSetReadingNum.
        return studentClassRoomConfig.isFormalToOne() || studentClassRoomConfig.isAutoClass();
    }

    private void autoSetReadingNum(int level) {
        //说明正式课，自动上报
        if(StudentClassRoomConfig.getInstance().isAutoClass() || StudentClassRoomConfig.getInstance().isFormalToOne()){
            SynReadingStatusBean synReadingStatusBean = new SynReadingStatusBean();
            synReadingStatusBean.setTotalNum(1);
            // Level 1 gives easy 1 and hard 0; any other level gives easy 0 and hard 1, against a
            // total of 1.
            synReadingStatusBean.setEasyNum(level == 1 ? 1 : 0);
            synReadingStatusBean.setHardNum(level == 1 ? 0 : 1);
            synReadingStatusBean.setStartTime(startTime == 0 ? System.currentTimeMillis() : startTime);
            addStuReadingNum(synReadingStatusBean);
        }

    }

    private void sendStuReadingToTea(String readingId, int level) {
        StuReadingBean stuReadingBean = new StuReadingBean();
        stuReadingBean.setLevel(level);
        stuReadingBean.setReadingId(readingId);
        stuReadingBean.setStuId(StudentClassRoomConfig.getInstance().getStudentId());
        String stuNickName = getStuNickName();
        stuReadingBean.setStudentName(stuNickName);
        stuReadingBean.setDesktopId(StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId());
        // Carries the level along with the student's id, name and desktop id.
        sendSocketMsg(stuReadingBean);
    }

    private void sendSocketMsg(StuReadingBean msg) {
        int teacherId = StudentClassRoomConfig.getInstance().getTeacherId();
        SocketMessage socketMessage = new SocketMessage();
        socketMessage.setMessageType(ISocketCode.CODE_STU_SEND_READING_LEVEL_TO_TEA);
        socketMessage.setMessageCreateByWwz();
        socketMessage.setDataBean(msg);
        HLog.d(TAG,"通道发送消息:" + msg);

        // The message goes to the teacher id stored in the classroom config.
        StartServiceHelper.getInstance().sendSocketMsgStudentToTeacher(socketMessage,teacherId);
    }

    /**
     * Registers the sync listener, the socket handler, both model callbacks and the ContextMessage
     * listener. clearAll removes all of these except the model callbacks; clear removes only the
     * ContextMessage listener.
     */
    public void init(){
        StuSyncPlayerStatusHelper.getInstance().addSyncStatusPlayListener(mOnPlaySyncStatusListener);
        StudentReadingMsgReceiveManager.getInstance().init();
        ReadingStuModel.getInstance().setOnGetReadingStatusListener(mOnGetReadingStatusListener);
        ReadingStuModel.getInstance().setOnSubmitReadingListener(mOnSubmitReadingListener);
        ContextMessage.addMessageListener(mMessageListener);
    }

    private void setThumbnailData(SynReadingStatusBean lastReadingPercent) {
        // submitNum becomes the sent count in the thumbnail.
        initThumbnail(lastReadingPercent.getStartTime(),lastReadingPercent.getTotalNum(),lastReadingPercent.getSubmitNum());
    }

    private String getStuNickName(){
        String stuNickName = StudentClassRoomConfig.getInstance().getNickName();
        stuNickName = TextUtils.isEmpty(stuNickName) ? "学生" : stuNickName;
        return stuNickName;
    }

    public void show(String readingId){

        // A super student skips the board: they are marked submitted and go straight to the chart.
        if(SuperRoleConfig.isSuperStu()){
            currentStatus = STATUS_SUBMIT;
            showCircularLayout();
            return;
        }


        // The board is created once and reused until close sets it to null.
        if(mReadingStuLayout == null){
            mReadingStuLayout = new ReadingStuLayout();
            mReadingStuLayout.init();
            mReadingStuLayout.addOnLevelItemClickListener(mOnLevelItemClickListener);
        }
        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        mReadingId = readingId;
        // The second argument is true only while currentStatus equals STATUS_UN_SUBMIT.
        mReadingStuLayout.show(currentActivity,currentStatus == 0);
    }

    private void initThumbnail(long startTime,int totalCount,int senCount) {
        HLog.d(TAG,"缩略图数据: startTime: " + startTime
                + " totalNum: " + totalCount + " submitNum: " +senCount);
        // This only fills an overlay that pause has already created. For example, totalCount 30
        // and senCount 12 give counts {12, 0, 0}. All three levels share one color pair, so the
        // count is not split by level.
        if(mReadingStuFloatLayout != null){
            CircularChartView.CircularData circularData = new CircularChartView.CircularData();
            circularData.setTotalNum(totalCount);
            int[] rateList = new int[]{senCount,0,0};
            circularData.setLevelNumList(rateList);
            circularData.setStartTime(startTime);
            List<int[]> colorList = new ArrayList<>();
            colorList.add(new int[]{Color.parseColor("#3D000000"),Color.parseColor("#3D000000")});
            colorList.add(new int[]{Color.parseColor("#3D000000"),Color.parseColor("#3D000000")});
            colorList.add(new int[]{Color.parseColor("#3D000000"),Color.parseColor("#3D000000")});
            circularData.setLevelArcColorList(colorList);
            mReadingStuFloatLayout.setData(circularData);
        }
    }

    private void addStuReadingNum(SynReadingStatusBean readingPercentBean) {
       if(readingPercentBean == null){
           return;
       }
        // A new object is built for each bean. Easy goes to slot 0, hard to slot 2, and slot 1
        // stays 0; for example, easy 4 and hard 1 give {4, 0, 1}. Outside the submitted state the
        // data is only kept for showCircularLayout.
        mCircularData = new CircularChartView.CircularData();
        mCircularData.setTotalNum(readingPercentBean.getTotalNum());
        int[] rateList = new int[]{readingPercentBean.getEasyNum(),0,readingPercentBean.getHardNum()};
        mCircularData.setLevelNumList(rateList);
        mCircularData.setStartTime(readingPercentBean.getStartTime());
        if(mReadingCircularLayout != null && currentStatus == STATUS_SUBMIT){
            mReadingCircularLayout.setData(mCircularData);
        }
    }

    public void handleReadingStatus(SynReadingStatusBean stuStatusBean) {
        // Stored first, because the status query's onSuccess reads mReadingId and
        // mTeaReadingStatus.
        mReadingId = stuStatusBean.getReadingId();
        mTeaReadingStatus = stuStatusBean.getReadingStatus();
        boolean singleToStu = stuStatusBean.isSingleToStu();
        HLog.d(TAG,"研读模式mReadingId： " + stuStatusBean.toString());
        // Counts are rebuilt for every bean before the branch, so case 4 adds nothing beyond this.
        addStuReadingNum(stuStatusBean);
        if(singleToStu){
            // The server's answer arrives in mOnGetReadingStatusListener, which chooses between
            // the board and the chart.
            getNetStatus();
            StuPlayerStatusHelper.sendMsg(false);
            // A single-student bean with status 2 still pauses and shows the thumbnail.
            if(mTeaReadingStatus == 2){
                pause();
                setThumbnailData(stuStatusBean);
            }
            return;
        }

        switch (stuStatusBean.getReadingStatus()){
            case 1:
                startTime = stuStatusBean.getStartTime();
                hideFloatLayout();
                // startTime is saved before resuming so that later local counts use the teacher's
                // start time.
                resume();
                break;
            case 3:
                // Restarting clears a closed or submitted state, so show opens the board for
                // choosing.
                currentStatus = STATUS_UN_SUBMIT;
                startTime = stuStatusBean.getStartTime();
                show(mReadingId);
                StuPlayerStatusHelper.sendMsg(false);
                break;
            case 0:
                close();
                StuPlayerStatusHelper.sendMsg(true);
                break;
            case 2:
                pause();
                setThumbnailData(stuStatusBean);
                break;
            case 4:
                addStuReadingNum(stuStatusBean);
                break;
        }
    }

    /**
     * Board and chart are paused only when they exist; the chart also requires the submitted
     * state.
     */
    private void pause(){
        if(mReadingStuLayout != null){
            mReadingStuLayout.pause();
        }
        if(mReadingCircularLayout != null && currentStatus == STATUS_SUBMIT){
            mReadingCircularLayout.pause();
        }
        // A new float layout is created on each pause; showFloatLayout dismisses any previous one.
        showFloatLayout();
        //设置不可点击
        setFloatLayoutUnEnable();
    }

    private void showFloatLayout() {
        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        // Any previous overlay is removed first, so at most one stays attached to the current
        // activity's content view.
        hideFloatLayout();
        mReadingStuFloatLayout = new ReadingStuFloatLayout(currentActivity);
        mReadingStuFloatLayout.show(currentActivity,(ViewGroup) currentActivity.getContentView(),0);
        mReadingStuFloatLayout.setOnClickListener(mOnClickListener);
    }

    private void setFloatLayoutUnEnable(){
        if(mReadingStuFloatLayout != null){
            mReadingStuFloatLayout.setEnable(false);
        }
    }

    private void hideFloatLayout(){
        if(mReadingStuFloatLayout != null){
            // setData(null) disables the overlay before it is dismissed.
            mReadingStuFloatLayout.setData(null);
            mReadingStuFloatLayout.dismiss();
            mReadingStuFloatLayout = null;
        }
    }

    private void resume(){
        // When unsubmitted, the board is rebuilt through show if close removed it; otherwise it is
        // resumed.
        if(currentStatus == STATUS_UN_SUBMIT){
            if(mReadingStuLayout == null){
              show(mReadingId);
            }else {
                mReadingStuLayout.resume();
            }
        }

        if(currentStatus == STATUS_SUBMIT){
            // When submitted but the chart was never created, doChangedStatus builds it.
            if(mReadingCircularLayout == null){
                doChangedStatus();
            }else {
                // A super student gets the chart without the pen board (show()), so the board may
                // be missing here.
                if(mReadingStuLayout != null){
                    mReadingStuLayout.resumeHandWriteView();
                }
                mReadingCircularLayout.resume();
            }
        }
    }


    private void getNetStatus() {
        ReadingStuModel.getInstance().getStuReadingStatus(mReadingId);
    }

    private void doChangedStatus(){
        // While closed, late submit or query callbacks cannot reopen the chart.
        if(currentStatus == STATUS_CLOSE){
            HLog.d("xhhyj","研读处于关闭状态 不显示统计图");
            return;
        }
        HLog.d(TAG,"显示统计图");
        currentStatus = STATUS_SUBMIT;
        // show runs with currentStatus already submitted, so a regular student's board receives
        // false before the chart is shown.
        show(mReadingId);
        showCircularLayout();
    }

    private void showCircularLayout(){
        BaseActivity currentActivity = AppManager.getAppManager().currentActivity();
        if(mReadingCircularLayout == null){
            mReadingCircularLayout = new ReadingCircularLayout();
        }
        mReadingCircularLayout.setTeacher(false);
        mReadingCircularLayout.show(currentActivity);
        // Pushes the counts most recently built by addStuReadingNum.
        mReadingCircularLayout.setData(mCircularData);
    }

    private void hideReadingStuLayout(){
        if(mReadingStuLayout != null){
            mReadingStuLayout.hideReadingLayout();
        }
    }

    private void close() {
        HLog.d("xhhyj","关闭研读");
        // Set first so later doChangedStatus calls stop at their closed check.
        currentStatus = STATUS_CLOSE;
        hideFloatLayout();
        if(mCircularData != null){
            // The data object is kept but its counts are cleared.
            mCircularData.setLevelNumList(null);
        }
        if(mReadingStuLayout != null){
            mReadingStuLayout.hide();
            // Set to null so the next show or showCircularLayout creates fresh views.
            mReadingStuLayout = null;
            HLog.d("xhhyj","关闭研读 hide mReadingStuLayout");
        }
        if(mReadingCircularLayout != null){
            mReadingCircularLayout.hide();
            mReadingCircularLayout = null;
            HLog.d("xhhyj","关闭研读 hide mReadingCircularLayout");
        }
    }

    public void clearAll(){
        StuSyncPlayerStatusHelper.getInstance().removeSyncPlayStatusListener(mOnPlaySyncStatusListener);
        StudentReadingMsgReceiveManager.getInstance().clearAll();
        ContextMessage.removeMessageListener(mMessageListener);
    }

    public void clear(){
        ContextMessage.removeMessageListener(mMessageListener);
    }

}

/*
 * Drives the sign-in tab. It gathers the user, classroom and desktop ids for the current role,
 * asks SignTabModel for the task's sign-in lists, and merges the signed and unsigned students into
 * one StudentSignOrUnSign for the view. It also toggles a student's like and photo visibility. The
 * target StudentSignInfo is kept in a field between the request and its callback, so the success
 * handler updates that same object before passing it to the view. Every view call is guarded by a
 * null check on mView, so a reply that arrives with no view attached does not reach a view.
 */
package com.xh.sign.common.presenter.impl;

import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.sign.common.model.ISignTabModel;
import com.xh.sign.common.model.impl.SignTabModel;
import com.xh.sign.common.presenter.ISignTabPresenter;
import com.xh.sign.common.ui.ISignTabView;
import com.xh.sign.common.widget.PicShieldMenuPop;
import com.xh.sign.tea.bean.ClassSignInfoBean;
import com.xh.sign.tea.bean.SignStuListResBean;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.sign.tea.bean.StudentSignOrUnSign;
import com.xh.sign.tea.ui.impl.TeaSignActivity;
import com.xh.xhcore.common.base.XhBasePresenter;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;

public class SignTabPresenter extends XhBasePresenter<ISignTabView> implements ISignTabPresenter{
    private final String TAG = SignTabPresenter.class.getSimpleName();
    private ISignTabModel mSignTabModel;
    /**
     * When true, a successful like toggle flips the like flag but leaves the like count alone;
     * toZan resets it to false, and only setReceive sets it to true.
     */
    private boolean isReceive = false;
    /**
     * Student targeted by the latest toZan; onSignLikeSuccess updates this object, so a second
     * toZan before the first reply sends that reply to the newer student.
     */
    private StudentSignInfo studentSignInfo;
    /**
     * The role is read once when the presenter is created and kept in a final field.
     */
    private final boolean isTeacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();


    public SignTabPresenter() {
        mSignTabModel = new SignTabModel(this);
    }

    @Override
    public void handData(final ArrayList<StudentSignInfo> signedMembers,final ArrayList<StudentSignInfo> unSignMembers,
                         final int classRoomMode,final List<ClassSignInfoBean> classList) {
        // Both lists empty or null means there is nothing to show: a toast appears and the view is
        // not updated.
        if(Utils.isListEmpty(signedMembers) && Utils.isListEmpty(unSignMembers)){
            HLog.d(TAG, "学生信息为空!");
            ToastUtils.showShort("学生信息为空!");
            return;
        }
       // call builds the combined bean by adding the elements to the bean's own lists, and
       // onResult hands it to the view if one is still attached.
       new AbstractRxAsyncTask<StudentSignOrUnSign>(){
           @Override
           protected StudentSignOrUnSign call() {
               StudentSignOrUnSign studentSignOrUnSign = new StudentSignOrUnSign();
               // A null member list is skipped, leaving that group empty.
               if(signedMembers != null){
                   studentSignOrUnSign.mHaveSignStuList.addAll(signedMembers);
               }
               if(unSignMembers != null){
                   studentSignOrUnSign.mUnSignStuList.addAll(unSignMembers);
               }
               studentSignOrUnSign.classRoomMode = classRoomMode;
               // A null or empty class list leaves the bean's class list as it was created.
               if(!Utils.isListEmpty(classList)){
                   studentSignOrUnSign.classList.addAll(classList);
               }
               logSignedStuIds(studentSignOrUnSign);
               return studentSignOrUnSign;
           }

           @Override
           protected void onResult(StudentSignOrUnSign studentSignOrUnSign) {
               if(mView != null){
                   mView.showStuList(studentSignOrUnSign);
               }
           }
       }.execute();
    }

    @Override
    public void getSignTaskFailed(int code, String msg, String subMsg) {
        HLog.d(TAG, "获取签到学生失败: code： "+code+" msg: "+msg);
        ToastUtils.showShort("获取签到学生失败: code： "+code+" msg: "+msg);
        if(mView != null){
            mView.stopRefresh();
        }
    }

    @Override
    public void getSignTaskSuccess(SignStuListResBean stuListResBean) {
        // Refresh stops before handData runs, so it ends even when handData returns early on empty
        // lists.
        if(mView != null){
            mView.stopRefresh();
        }
        // The model calls this only after checking for a non-null data payload, so stuListResBean
        // is not null here.
        handData(stuListResBean.getSignedMembers(), stuListResBean.getUnSignMembers(), stuListResBean.getClassMode(), stuListResBean.getClasses());

    }

    public void getSignTask(String mTaskId) {
        String desktopId;
        int userId;
        String classRoomId;
        if(isTeacherClient) {
            desktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            // The teacher's user id is read from the stored preference key teacher_userId, while
            // the model's like() takes it from ClassRoomConfig.getUserId().
            userId = XHSPUtil.getInt("teacher_userId");
            classRoomId = ClassRoomConfig.getInstance().getClassRoomId();
        }else{
            desktopId = StudentClassRoomConfig.getInstance().getCurrentClassRoomDeskTopId();
                    userId = StudentClassRoomConfig.getInstance().getStudentId();
            classRoomId = StudentClassRoomConfig.getInstance().getClassRoomId();
        }
        BaseTaskDetailReqBean taskDetailReqBean = new BaseTaskDetailReqBean(mTaskId,userId,desktopId,classRoomId);
        mSignTabModel.getSignTaskDetail(isTeacherClient, taskDetailReqBean);
    }

    /**
     * Logs the signed students' user ids as one comma-separated line; for example, ids 5, 8 and 9
     * give "5,8,9". An empty list logs nothing.
     */
    private void logSignedStuIds(StudentSignOrUnSign studentSignOrUnSign) {
        ArrayList<StudentSignInfo> mHaveSignStuList = studentSignOrUnSign.mHaveSignStuList;
        if(Utils.isListEmpty(mHaveSignStuList)){
            return;
        }
        final int sigStuListSize = mHaveSignStuList.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sigStuListSize; i++) {
            sb.append(mHaveSignStuList.get(i).getUserId());
            if(i != sigStuListSize-1){
                sb.append(",");
            }
        }
        HLog.d(TAG, sb.toString());
    }

    /**
     * 点赞
     * @param taskId
     * @param info
     */
    public void toZan(String taskId, StudentSignInfo info) {
        studentSignInfo = info;
        // Requests the opposite of the current state: a liked student is unliked, and an unliked
        // one is liked.
        boolean like = !info.isSignLike();
        isReceive = false;
        mSignTabModel.like(taskId, info.getUserId(), like);
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    @Override
    public void onSignLikeSuccess() {
        // The flag flips only after the server confirms. Example: unliked with count 3 becomes
        // liked with count 4, and liked with count 4 becomes unliked with count 3; when isReceive
        // is true, the count stays the same.
        studentSignInfo.setSignLike(!studentSignInfo.isSignLike());
        if(!isReceive) {
            if (studentSignInfo.isSignLike()) {
                studentSignInfo.setLikedCount(studentSignInfo.getLikedCount() + 1);
            } else {
                studentSignInfo.setLikedCount(studentSignInfo.getLikedCount() - 1);
            }
        }
        if(mView != null){
            mView.onZanSuccess(studentSignInfo);
        }
    }

    @Override
    public void onSignLikeFailed(int code, String msg) {
        if(mView != null){
            mView.onZanFailed(code, msg);
        }
    }

    /**
     * Student whose photo menu option was last chosen; set inside the menu listener, not when the
     * menu opens.
     */
    private StudentSignInfo teaShieldSignInfo;
    public void showChangePicMenu(final StudentSignInfo object, final String taskId) {
        PicShieldMenuPop picShieldMenuPop = new PicShieldMenuPop(ContextMessage.getTopActivity());
        picShieldMenuPop.setOnMenuClickListener(showPic -> {
            teaShieldSignInfo = object;
            changePicStatus(object.getUserId(), taskId, showPic);
        });
        // The menu starts from the student's current photo state and is shown at
        // TeaSignActivity.point.
        picShieldMenuPop.initData(object.isShowPic());
        picShieldMenuPop.show(TeaSignActivity.point);
    }

    public void changePicStatus(int userId, String taskId, boolean showPic) {
        mSignTabModel.changePicStatus(userId, taskId, showPic);
    }

    @Override
    public void onChangePicStatusSuccess(boolean showPic) {
        if(mView != null){
            // The stored student is updated only while a view is attached; otherwise the success
            // changes nothing.
            teaShieldSignInfo.setShowPic(showPic);
            mView.onChangePicStatusSuccess(teaShieldSignInfo);
        }
    }

    @Override
    public void onChangePicStatusFailed(int code, String msg) {
        // A failure only shows the message; the student's photo state stays as it was.
        ToastUtils.showShort(msg);
    }
}

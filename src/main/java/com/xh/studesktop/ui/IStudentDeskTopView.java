/*
 * Declares what the student desktop screen exposes to its presenter. Getters hand out its widgets
 * (task list adapter, text views, countdown, swipe refresh layout, status icon, fragment manager)
 * so the caller can change them directly. Callbacks push classroom, task list and lock results
 * into the screen, and the enter and show methods open an activity or dialog for each resource
 * type. Several callbacks share names and signatures with the presenter interface, such as
 * callBackLockState and callBackListError, so a presenter can forward those results straight
 * through.
 */
package com.xh.studesktop.ui;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.recoversync.SynEnterManager;
import com.xh.common.base.BaseActivity;
import cn.iwgang.countdownview.CountdownView;
import com.xh.responsebean.StuClassDetailDataResponseBean;
import com.xh.studesktop.adapter.TutorStudentTaskListAdapter;
import com.xh.studesktop.widget.UpClassView;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

public interface IStudentDeskTopView extends IBaseView {

    TutorStudentTaskListAdapter getStudentTaskListAdapter();

    TextView getTvChooseDeskTop();

    TextView getTvAttendClassResult();

    LinearLayout getllAttendClass();

    TextView getNotUpClassTv();

    void callBackDefaultDeskTop(ClassDetailSimpleDeskTopResponseBean s);

    void deskTopChange();

    UpClassView getUpClassView();

    String getClassroomName();

    LinearLayout getllState();

    BaseActivity getCurrentActivity();

    void callBackHasError(int stause, String errorCode);

    CountdownView getCountdownView();

    SwipeRefreshLayout getSwipeTaskList();

    void callBackClassRoom(StuClassDetailDataResponseBean stuClassDetailDataResponseBean);

    void refreshClassroomName(String name);

    void updateTaskList(ArrayList<TaskDetail> response);

    TextView getTvNoTask();

    void callBackLockState();

    void callBackOpenLockSuccess();

    void callBackShowLockClassBegin();

    void enterCwpActivity(ResourceInfo mResourceInfo);

    void enterStuPreviewRecordActivity(ResourceInfo mResourceInfo);

    void enterPdfActivity(Bundle bundle);

    void enterRecordSoundActivity(Bundle bundle);

    /**
     * Unlike the other enter methods, which take a Bundle or ResourceInfo, audio preview gets its
     * path, image name, time and url as separate arguments.
     */
    void enterStuPreviewAudioActivity(String path, String imageName, int time, String url);

    void showCommonVideoPreviewDialog(String url);

    /**
     * The boolean tells whether the current class has already ended for the preview resource.
     */
    void goToRecoverSignTask(TaskDetail previewRecoverBean, boolean isCurrentClassEndedOfPreviewResource, SynEnterManager.EnterSignType type);

    Point getPoint();

    void enterCloudBeanActivity(Bundle bundle);

    void changeListenHelpState();

    void enterPptDisplayActivity(Bundle mBundle);

    void showErrorDialog(String errorCode);

    void callBackTaskCalculateCwpTime();

    void callBackListError(int errorCode, String errorBody);

    ImageView getIvConnectStatus();

    FragmentManager getCurrentFragmentManager();
}

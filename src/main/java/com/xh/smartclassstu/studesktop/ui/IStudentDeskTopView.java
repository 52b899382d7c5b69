/*
 * View contract for the student desktop screen. It exposes the widgets the presenter updates
 * directly (task list, connection icon, countdown, attendance and swipe-refresh views) and
 * callbacks for the default desktop, errors, desktop changes and navigation to PPT, courseware and
 * sign-recovery screens.
 */
package com.xh.smartclassstu.studesktop.ui;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xh.business_module.db.ClassDetailSimpleDeskTopResponseBean;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.countdownview.CountdownView;
import com.xh.smartclassstu.adapter.StudentTaskListAdapter;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

public interface IStudentDeskTopView extends IBaseView {
    TextView getTvNoTask();

    StudentTaskListAdapter getStudentTaskListAdapter();

    /**
     * Replaces the list shown in the task adapter with the given tasks.
     */
    void updateTaskList(ArrayList<TaskDetail> tasks);

    Activity getCurrentActivity();

    ImageView getIvConnectStatus();

    View getViewNewChatMsg();

    /**
     * Receives the desktop the presenter picks as the default one.
     */
    void callBackDefaultDeskTop(ClassDetailSimpleDeskTopResponseBean classDetailSimpleDeskTopResponseBean);

    /**
     * Shows an error code and message from the presenter.
     */
    void callBackHasError(int error, String msg);

    void enterPptDisplayActivity(Bundle bundle);

    void enterCwpActivity(ResourceInfo resourceInfo);

    String getClassroomName();

    /**
     * Gives the presenter a screen point; the view decides what point it returns.
     */
    Point getPoint();

    void deskTopChange();

    CountdownView getCountdownView();

    FragmentManager getCurrentFragmentManager();

    LinearLayout getllAttendClass();

    TextView getTvAttendClassResult();

    void goToRecoverSignTask(TaskDetail taskDetail);

    SwipeRefreshLayout getSwipeTaskList();

    TextView getTvChooseDeskTop();
}

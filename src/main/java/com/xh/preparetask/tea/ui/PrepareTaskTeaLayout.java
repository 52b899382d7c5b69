/*
 * Builds a full-screen overlay that lists resource tasks in a RecyclerView and attaches it to an
 * activity's content view. show() first calls hide() to detach any earlier overlay, then stores
 * the callback, task id and task lists. It then calls init(), which inflates a fresh layout, wires
 * the close button and fills a new adapter from those stored values. hide() detaches the view and
 * re-enables button clicks through BtnHelper.
 */
package com.xh.preparetask.tea.ui;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.helper.BtnHelper;
import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.pdf_material_module.R;
import com.xh.preparetask.tea.adapter.TeaPrepareTaskAdapter;

import frame.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

//准备课任务列表
public class PrepareTaskTeaLayout {
    private View contentView;
    private RecyclerView recTask;
    private ImageView ivClose;

    private List<TaskDetail> videoTasks;
    private List<TaskDetail> resourceTask;
    private String taskId;
    private TeaPrepareTaskAdapter prepareTaskAdapter;
    private TeaPrepareTaskAdapter.ITeaPrepareTaskAdapterClick iTeaPrepareTaskAdapterClick;
    public PrepareTaskTeaLayout() {
    }

    public void init() {
        HLog.d("xhhyj", "PrepareTaskTeaLayout init");
        contentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.prepare_task_layout, null);
        initView();
        initAdapter();

    }

    private void initAdapter() {
        if (recTask != null) {
            recTask.setLayoutManager(new LinearLayoutManager(Utils.getContext()));
            // dealData() always returns at least one item, so the adapter never starts with an
            // empty list.
            prepareTaskAdapter = new TeaPrepareTaskAdapter(dealData());
            prepareTaskAdapter.setiTeaPrepareTaskAdapterClick(iTeaPrepareTaskAdapterClick);
            prepareTaskAdapter.setTaskId(taskId);
            recTask.setAdapter(prepareTaskAdapter);
        }
    }

    private List<TaskDetail> dealData() {
        List<TaskDetail> data = new ArrayList<>();
        // A null or empty resourceTask gives a single entry with task type -1 instead of an empty
        // list.
        if (resourceTask != null && resourceTask.size() > 0) {
            data.addAll(resourceTask);
        }else {
            // placeholder entry shown when there are no resource tasks
            TaskDetail detail = new TaskDetail();
            detail.setTaskType(-1L);
            data.add(detail);
        }
        return data;
    }

    private void initView() {
        if (contentView != null) {
            recTask = (RecyclerView) contentView.findViewById(R.id.rec_task);
            ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
            // The callback stored by show() is notified first, then the overlay removes itself.
            ivClose.setOnClickListener(v -> {
                iTeaPrepareTaskAdapterClick.closeClick();
                hide();
            });
            // An empty listener makes the full-screen root clickable, so it consumes taps that
            // would otherwise reach views underneath the overlay.
            contentView.setOnClickListener(v -> {
            });
        }
    }

    public void show(BaseActivity activity,TeaPrepareTaskAdapter.ITeaPrepareTaskAdapterClick iTeaPrepareTaskAdapterClick,String taskId,List<TaskDetail> videoTasks
    ,List<TaskDetail> resourceTask ) {
        // A second show() creates a new contentView in init(). Hiding first detaches the old one
        // before its reference is overwritten.
        hide();
        this.iTeaPrepareTaskAdapterClick = iTeaPrepareTaskAdapterClick;
        this.taskId = taskId;
        this.videoTasks = videoTasks;
        this.resourceTask = resourceTask;
        // init() must run after the fields above are set, because initAdapter() reads taskId and
        // the callback when it builds the adapter.
        init();
        ViewGroup parentView = (ViewGroup) activity.getContentView();
        // MATCH_PARENT in both directions makes the overlay cover the whole content view.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        ViewUtil.addView(parentView, contentView, ViewUtil.ViewLevel.HIGH_2);
    }

    public void hide() {
        ViewUtil.removeFromParent(contentView);
        // Every hide() re-enables clicks, including the call show() makes before anything is
        // attached.
        BtnHelper.getInstance().setCanClick(true);
        Log.d("xhhyj", "setStatus: btnStatus:能点击 取消文件发送 true");

    }
}

/*
 * Shows a dialog with the self-assessment chart and the students grouped by self-assessment level
 * for one task. The counts list and task id come from the fragment arguments. initView sums the
 * counts for the chart, sets up an empty five-column grid and starts a GET request. On a 200
 * response, an AbstractRxAsyncTask groups the students into header and name entries in
 * mSelfCommentDetailList, and its onResult hands that list to the adapter. The close button
 * dismisses the dialog.
 */
package com.xh.simple.tea.weiget;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.simple.tea.adapter.SelfCommentDetailAdapter;
import com.xh.simple.tea.bean.SelfCommentDetailBean;
import com.xh.simple.tea.bean.SelfCommentDetailResBean;
import com.xh.simple_module.R;
import com.xh.tea.bean.req.BaseTeacherReqBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 自评详情页dialog
 */
public class SelfCommentDetailDialog extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "SelfAssessmentDetailDialog";
    /**
     * 自评统计数据的参数key
     */
    public static final String SELF_COMMENTS = "mSelfComments";

    /**
     * 任务id
     */
    private String mTaskId;

    private ImageView mBtnDetailClose;
    private RecyclerView mRecyclerView;
    private SelfCommentChartView mSelfCommentChartView;
    private ArrayList<Integer> mSelfCommentList;
    private SelfCommentDetailAdapter mSelfCommentDetailAdapter;
    /**
     * Flat list for the adapter: a header entry for each level that has students, followed by one
     * entry per student name.
     */
    private List<SelfCommentDetailBean> mSelfCommentDetailList = new ArrayList<>();
    /**
     * Titles indexed by level, with -1 mapped to index 0: level 1 uses self_comment_three, 2 uses
     * self_comment_two, 3 uses self_comment_one and -1 uses self_comment_four.
     */
    private int[] selfCommentTitleArray = {R.string.self_comment_four, R.string.self_comment_three, R.string.self_comment_two, R.string.self_comment_one};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //这里需要判断一下保存的内容是否有效
        Bundle arguments = getArguments();
        // Without arguments both fields stay null; the chart then gets a null list and the request
        // bean is built with a null task id.
        if (arguments != null) {
            mSelfCommentList = arguments.getIntegerArrayList(SELF_COMMENTS);
            // The task id is read under the literal key "taskId", so callers must store it under
            // exactly that key.
            mTaskId = arguments.getString("taskId");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_self_comment_detail_dialog;
    }

    @Override
    protected void initView() {

        initFindViewById();
        initListener();
        initClickDrawable();

        // Total across all levels, used by the chart as the denominator; counts 3, 2, 1, 4 give 10
        // and sectors of 108, 72, 36 and 144 degrees. It stays 0 when no list was passed.
        int sum = 0;
        if (mSelfCommentList != null) {
            for (int i = 0; i < mSelfCommentList.size(); i++) {
                sum += mSelfCommentList.get(i);
            }
        }
        // Cleared before a new request so entries from an earlier initView are not shown twice.
        mSelfCommentDetailList.clear();
        mSelfCommentChartView.setData(mSelfCommentList, sum);

        // Starts with no data; rows arrive later through setNewData.
        mSelfCommentDetailAdapter = new SelfCommentDetailAdapter(
                R.layout.layout_self_comment_detail_name, R.layout.layout_self_comment_detail_title, null);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mRecyclerView.setAdapter(mSelfCommentDetailAdapter);

        mSelfCommentDetailAdapter.expandAll();
        querySelfCommentDetailList();
    }

    private void querySelfCommentDetailList() {
        BaseTeacherReqBean reqBean = new BaseTeacherReqBean(mTaskId);
        // The path takes classroom id, desktop id and task id from the request bean, in that
        // order.
        String pathTemplate = "/api/v3/classrooms/%s/desktops/%s/question/tasks/%s/self_comment_list";
        String path = String.format(Locale.getDefault(), pathTemplate, reqBean.getClassroomId(), reqBean.getDesktopId(), reqBean.getTaskId());
        HLog.d(TAG, "查询自评详情列表 请求url: " + path + " 请求参数: " + reqBean.toString());

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, path, reqBean,
                new BaseRequestCallBack<SelfCommentDetailResBean>() {
                    @Override
                    public void successCallBack(final SelfCommentDetailResBean resBean) {
                        // Only code 200 fills the list; any other code shows a toast holding the
                        // code and message.
                        if (resBean.getCode() == 200) {
                            new AbstractRxAsyncTask<String>() {
                                @Override
                                protected String call() {
                                    HLog.d(TAG, "successCallBack:resBean=" + resBean);
                                    // Map from level to students, where a missing level counts as
                                    // zero students. The calls below fix the display order: levels
                                    // 1, 2 and 3, then students without a self-assessment.
                                    Map<Integer, List<SelfCommentDetailResBean.DataBean.SelfCommentBean>> selfCommentMap = resBean.getData().getSelfCommentMap();
                                    // 自评等级 1、2、3，-1 表示未自评
                                    addSelfCommentDetailBean(selfCommentMap, 1);
                                    addSelfCommentDetailBean(selfCommentMap, 2);
                                    addSelfCommentDetailBean(selfCommentMap, 3);
                                    addSelfCommentDetailBean(selfCommentMap, -1);
                                    return "";
                                }

                                @Override
                                protected void onResult(@NonNull String result) {
                                    HLog.d(TAG, "查询自评详情列表结束");
                                    // Hands the adapter the same list instance that call filled.
                                    mSelfCommentDetailAdapter.setNewData(mSelfCommentDetailList);
                                }
                            }.execute();
                        } else {
                            ToastUtils.showShort("msg: " + resBean.getCode() + " code: " + resBean.getMsg());
                        }
                    }

                    @Override
                    public void failedCallBack(final int code, final String msg) {
                        // The error goes to the shared handler first, then a toast shows the code
                        // and message.
                        HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                        ToastUtils.showShort("msg: " + code + " code: " + msg);
                    }
                });
    }

    /**
     * Appends nothing for a level with no students. Otherwise it adds a header entry, marked by
     * the true flag, whose title is formatted with the student count, then one name entry per
     * student. For level 2 with 3 students, that is a self_comment_two header formatted with 3,
     * followed by three name entries.
     */
    private void addSelfCommentDetailBean(Map<Integer, List<SelfCommentDetailResBean.DataBean.SelfCommentBean>> selfCommentMap, int selfCommentLevel) {
        List<SelfCommentDetailResBean.DataBean.SelfCommentBean> selfCommentBeanList = selfCommentMap.get(selfCommentLevel);
        int selfCommentBeanSize = selfCommentBeanList == null ? 0 : selfCommentBeanList.size();
        HLog.d(TAG, "addSelfCommentDetailBean: selfCommentBeanSize=" + selfCommentBeanSize);
        if (selfCommentBeanSize != 0) {
            SelfCommentDetailBean entity = new SelfCommentDetailBean(true, Utils.getString(selfCommentTitleArray[Math.max(selfCommentLevel, 0)], selfCommentBeanSize));
            mSelfCommentDetailList.add(entity);
            for (SelfCommentDetailResBean.DataBean.SelfCommentBean selfCommentBean : selfCommentBeanList) {
                entity = new SelfCommentDetailBean(selfCommentBean.getUserName());
                mSelfCommentDetailList.add(entity);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initFindViewById() {
        mBtnDetailClose = mRootView.findViewById(R.id.btn_close_self_comment_detail);
        mRecyclerView = mRootView.findViewById(R.id.rv_detail_self_comment_detail);
        mSelfCommentChartView = mRootView.findViewById(R.id.self_comment_chat_view_detail);
    }

    private void initListener() {
        mBtnDetailClose.setOnClickListener(this);
    }

    private void initClickDrawable() {
        // The close icon is set from a drawable built through OneDrawableUnits.
        Drawable drawableInput = OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button);
        mBtnDetailClose.setImageDrawable(drawableInput);
    }

    @Override
    protected int getDialogWidth() {
        // Width and height both use dp_600, giving a square dialog.
        return Utils.getDimension(R.dimen.dp_600);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_600);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    /**
     * Network changes are ignored; the list loads once per initView.
     */
    @Override
    protected void netWorkChange(boolean hasNetWork, int netWorkType) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // dismissAllowingStateLoss closes the dialog even if the host state has already been
        // saved.
        if (id == R.id.btn_close_self_comment_detail) {
            dismissAllowingStateLoss(); // 关闭自评详情弹窗
        }

    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

}

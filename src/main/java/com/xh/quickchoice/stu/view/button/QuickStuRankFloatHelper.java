/*
 * Process-wide singleton that drives the rank badge for one task. init() stores the activity and
 * task id and asks the registered listener for the rank. The caller answers with setStuRankNum,
 * which creates the badge on first use and shows it only for a rank above 0. refresh() repeats the
 * request, and clear() resets the data and hides and drops the badge; with
 * QuickChoiceConfig.BFY_CLIENT set, show and hide do nothing.
 */
package com.xh.quickchoice.stu.view.button;

import android.view.View;

import com.xh.common.base.BaseActivity;
import com.xh.common.log.HLog;
import com.xh.quickchoice.common.QuickChoiceConfig;

public class QuickStuRankFloatHelper {
    private static final String TAG = "QuickTeaStatisticsFloatHelper";
    // 悬浮按钮实体
    private QuickChoiceRankStuLayout quickChoiceRankStuLayout;
    // 存在的当前Activity
    private BaseActivity curActivity;
    private OnGetStuRankInfoListener onGetStuRankInfoListener;
    private View.OnClickListener clickListener;
    private String  taskId;
    private int rank;
    /**
     * volatile together with the double check in getInstance makes other threads see a fully built
     * instance.
     */
    private static volatile QuickStuRankFloatHelper instance;

    public static QuickStuRankFloatHelper getInstance() {
        if (instance == null) {
            synchronized (QuickStuRankFloatHelper.class) {
                if (instance == null) {
                    instance = new QuickStuRankFloatHelper();
                }
            }
        }
        return instance;
    }

    private QuickStuRankFloatHelper() {

    }


    /**
     * 隐藏悬停钮
     */
    private void hideFloatLayout(boolean remove) {
        if(QuickChoiceConfig.BFY_CLIENT){
            HLog.d("cb","百分云不显示");
            return;
        }
        HLog.d(TAG, "hideFloatLayout");
        if (quickChoiceRankStuLayout != null) {
            quickChoiceRankStuLayout.hide();
        }
    }

    /**
     * 显示悬停钮
     */
    private void showFloatLayout() {
        if(QuickChoiceConfig.BFY_CLIENT){
            HLog.d("cb","百分云不显示");
            return;
        }
        if (quickChoiceRankStuLayout == null) {
            // The click listener is passed only when the badge is created, so setOnClickListener
            // must come before the first positive rank to take effect.
            quickChoiceRankStuLayout = new QuickChoiceRankStuLayout(curActivity);
            quickChoiceRankStuLayout.setOnClickListener(clickListener);
        }
        // 显示之前刷新数据
        quickChoiceRankStuLayout.setRank(rank);
        HLog.d(TAG, "showFloatBtn: ");
        if (quickChoiceRankStuLayout != null) {
            quickChoiceRankStuLayout.show(curActivity);
        }
    }

    private void getStuRankInfo(){
        if(onGetStuRankInfoListener != null){
            onGetStuRankInfoListener.onGetStuRankInfo(taskId);
        }
    }

    public interface OnGetStuRankInfoListener {
        void onGetStuRankInfo(String taskId);
    }

    /**
     * 初始化 必须创建
     */
    public void init(BaseActivity activity, String taskId) {
        curActivity = activity;
        this.taskId = taskId;
        getStuRankInfo();
    }

    public void setStuRankNum(int rank){
        this.rank = rank;
        // A rank of 0 or less leaves an already shown badge as it is.
        if(rank>0){
            showFloatLayout();
        }else{
            HLog.d(TAG,"排名不大于0不展示");
        }
    }


    /**
     * 获取是否显示
     */
    public boolean isShow() {
        return quickChoiceRankStuLayout != null && quickChoiceRankStuLayout.isShow();
    }

    /**
     * 清除缓存数据及资源
     */
    public void clear() {
        taskId = "";
        rank = 0;
        // isShow() is checked before the reference is nulled below, because isShow() reads that
        // reference.
        if (isShow()) {
            hideFloatLayout(true);
        }
        if (quickChoiceRankStuLayout != null) {
            quickChoiceRankStuLayout.clearAll();
        }
        quickChoiceRankStuLayout = null;
    }

    public void setOnGetStuRankInfoListener( OnGetStuRankInfoListener onGetStuRankInfoListener){
        this.onGetStuRankInfoListener = onGetStuRankInfoListener;
    }

    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void refresh(){
        getStuRankInfo();
    }

    public int  getRank(){
        return rank;
    }

}

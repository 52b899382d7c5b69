/*
 * Result that SignWorker sends back. Each of its callbacks sets just one of these three fields, so
 * a receiver can branch on whichever is set.
 */
package com.xh.sign.tea.worker;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SignCallback {

    /**
     * 是否延迟刷新任务
     * 当条件：
     * 1 队列为空
     * 2 没刷新过音量
     */
    public boolean isDelayRefreshTask;
    /**
     * 最终真正要刷新提交到adapter的数据
     */
    public List<MultiItemEntity> mAllFinalRefreshStudents;

    /**
     * 是否刷新音量信息
     * true，则刷新
     * false，不刷新
     */
    public boolean isRefreshVolume;
}

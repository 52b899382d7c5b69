/*
 * Result of one SignWorker run: delay the next check, refresh volumes, or replace the list.
 */
package com.xh.online_module.tea.sign.worker;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
* 汇报签到异步返回信息的回调
*/
public class SignCallback {

    public boolean isRefreshVolume;
    public List<MultiItemEntity> mAllFinalRefreshStudents;
    public boolean isDelayRefreshTask;
}

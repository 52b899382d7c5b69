/*
 * Input handed to SignWorker: a queue of JSON sign messages it drains, and a flag that asks for a
 * volume refresh when the queue is empty.
 */
package com.xh.sign.tea.worker;

import android.os.Handler;

import com.xh.sign.common.task.Fetcher;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SignFetcher implements Fetcher {
    /**
     * 待刷新缓存待学生
     */
    public ConcurrentLinkedQueue<String> mAllSignStudentsQ;
    /**
     * 是否数据变化,可刷新
     */
    public boolean isAdapterDataChanged;

    @Override
    public Handler onMainHandler() {
        return null;
    }
}

/*
 * Inputs for one SignWorker run: the shared queue of sign reports and a snapshot of the
 * volume-changed flag.
 */
package com.xh.online_module.tea.sign.worker;

import android.os.Handler;

import com.xh.online_module.task.Fetcher;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 为签到任务提供线程安全的待处理签到消息队列和列表音量变化标记
 */

public class SignFetcher implements Fetcher {
    public ConcurrentLinkedQueue<String> mAllSignStudentsQ;

    @Override public Handler onMainHandler() {
        return null;
    }

    public boolean isAdapterDataChanged;
}

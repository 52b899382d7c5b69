/*
 * Tracks pending send events by Long timestamps and, once all are removed, sends a marker.
 * addEventTime and removeEventTime fill and drain a shared set. checkAllEventSend starts a thread
 * that polls every 100 ms until the set is empty, then passes a one-element Ma vector built with
 * ENDFLAG to ContextMessage.sendMsg, unless clearEventTime emptied the set in the meantime.
 * isEndFlag reports whether a list holds such an element.
 */
package com.xh.business_module.pushmsgservice;

import com.xh.comm.bean.channel.Ma;
import com.xh.common.util.ContextMessage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 检测发送关键字的管理类
 */
public class CheckStrokeManager {

    private int ENDFLAG = -1010;
    /**
     * Being a set, adding the same time twice records one entry, and a single remove clears it.
     */
    private Set<Long> mHashSet = new HashSet<Long>();
    /**
     * Set only when clearEventTime actually removes entries; the next polling thread to see the
     * set empty resets it and skips sending its marker.
     */
    private boolean isClear = false;

    /**
     * 单例
     */
    public static CheckStrokeManager getInstance() {
        return CheckStrokeManagerHolder.INSTANCE;
    }

    private static class CheckStrokeManagerHolder {
        private static CheckStrokeManager INSTANCE = new CheckStrokeManager();
    }

    public void addEventTime(Long time) {
        mHashSet.add(time);
    }

    public void removeEventTime(Long time) {
        mHashSet.remove(time);
    }

    /**
     * 清空发送事件
     */
    public void clearEventTime() {
        if (!mHashSet.isEmpty()) {
            isClear = true;
            mHashSet.clear();
        }
    }

    /**
     * 检查是否所有的事件都发送完毕，完毕后发送结束标志事件
     */
    public void checkAllEventSend() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Exits only once the set is empty; an interrupt is printed and polling goes on.
                while (true) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (mHashSet.isEmpty()) {
                        break;
                    }
                }
                // 判断一下是否是清空发送了，如果是，则直接忽略
                if (isClear) {
                    isClear = false;
                    return;
                }
                Vector<Ma> strokePoints = new Vector<Ma>();
                //封装关键字事件
                Ma strokePoint = new Ma(ENDFLAG, 0, 0.0f, false, 0.0f, 0.0f, 0.0d, 0);
                strokePoints.add(strokePoint);
                ContextMessage.sendMsg("handwriting_callback_data_action", strokePoints);
            }
        }).start();
    }

    /**
     * 看看是否包含了关键字事件
     */
    public boolean isEndFlag(List<Ma> strokePointsList) {
        for (Ma strokePoint : strokePointsList) {
            // Any element whose getE equals ENDFLAG makes the result true; an empty list returns
            // false.
            if (strokePoint.getE() == ENDFLAG) {
                return true;
            }
        }
        return false;
    }
}

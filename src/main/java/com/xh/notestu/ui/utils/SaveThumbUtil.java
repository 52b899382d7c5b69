/*
 * Tracks saves in progress by tag and holds back one runnable until all of them have ended.
 * startSave records a tag. endSave removes it and runs the held runnable once the list is empty.
 * checkToWait either runs its runnable at once or holds it. Every method locks the instance, so
 * the runnable runs while that lock is held.
 */
package com.xh.notestu.ui.utils;

import android.util.Log;

import java.util.LinkedList;

public class SaveThumbUtil {

    private static final String TAG = "SaveThumbUtil";
    private LinkedList<String> hasSaveList;
    private Runnable waitRunnable;

    public synchronized void startSave(String tag){
        Log.d(TAG, "startSave: tag: "+tag);
        if (hasSaveList ==null)
            hasSaveList = new LinkedList<>();
        hasSaveList.add(tag);
    }

    public synchronized void endSave(String tag){
        Log.d(TAG, "endSave: tag: "+tag+" waitRunnable: "+waitRunnable);
        if (hasSaveList ==null)  return;
        // LinkedList.remove drops only the first match, so a tag started twice needs two endSave
        // calls.
        hasSaveList.remove(tag);
        // Fires the waiting runnable only once no tags are left in the list.
        if (waitRunnable !=null && hasSaveList.isEmpty()) {
            waitRunnable.run();
            waitRunnable = null;
        }
    }

    public synchronized void checkToWait(Runnable runnable){
        if (hasSaveList ==null || hasSaveList.size()==0){
            Log.d(TAG, "checkToWait: 直接运行 ");
            runnable.run();
        }else {
            Log.d(TAG, "checkToWait: 加入缓存 runnable: "+runnable);
            // Overwrites any runnable already held, so only the latest one runs.
            waitRunnable = runnable;
        }
    }
}

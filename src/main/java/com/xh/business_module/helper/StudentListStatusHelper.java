/*
 * Broadcasts a student-list status value to registered listeners through a lazily created,
 * double-checked singleton.
 */
package com.xh.business_module.helper;

import java.util.ArrayList;
import java.util.List;

public class StudentListStatusHelper {
    /**
     * Status values intended for doSyncExplainStatus, which passes any int through without
     * checking it.
     */
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_CLOSE = 0;

    /**
     * Volatile, so the double-checked read in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile StudentListStatusHelper instance;

    public static StudentListStatusHelper getInstance(){
        if(instance == null){
            synchronized (StudentListStatusHelper.class){
                if(instance == null){
                    instance = new StudentListStatusHelper();
                }
            }
        }
        return instance;
    }

    private StudentListStatusHelper(){

    }

    public interface OnStudentListStatusListener{
        void doStatus(int status);
    }

    /**
     * Null until the first listener is added.
     */
    private List<OnStudentListStatusListener> mOnStudentListStatusListeners ;

    public void doSyncExplainStatus(int status){
        if(mOnStudentListStatusListeners != null){
            // Iterates a copy, so a listener that adds or removes listeners inside doStatus does
            // not disturb the loop.
            List<OnStudentListStatusListener> listeners = new ArrayList<>(mOnStudentListStatusListeners);
            for ( OnStudentListStatusListener syncStatusListener :listeners ) {
                syncStatusListener.doStatus(status);
            }
        }
    }

    public void addStudentListStatusListener(OnStudentListStatusListener onSyncStatusListener){
        if(mOnStudentListStatusListeners == null){
            mOnStudentListStatusListeners = new ArrayList<>();
        }
        // Null and duplicate listeners are skipped.
        if ((onSyncStatusListener!= null) && (!mOnStudentListStatusListeners.contains(onSyncStatusListener))) {
            mOnStudentListStatusListeners.add(onSyncStatusListener);
        }
    }

    public void removeStudentListStatusListener(OnStudentListStatusListener onSyncStatusListener){
        if(mOnStudentListStatusListeners != null){
            if(onSyncStatusListener != null){
                mOnStudentListStatusListeners.remove(onSyncStatusListener);
            }
        }
    }
}

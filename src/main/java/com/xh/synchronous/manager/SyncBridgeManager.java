/*
 * Keeps one SyncBridgeObserver in a lazily created singleton, so that code on one side can call
 * the listener setup for the student list on either the teacher or the student side.
 */
package com.xh.synchronous.manager;

public class SyncBridgeManager {

    private static SyncBridgeManager syncBridgeManager;

    private SyncBridgeManager() {
    }

    public static SyncBridgeManager getInstance() {
        if (syncBridgeManager == null) {
            syncBridgeManager = new SyncBridgeManager();
        }
        return syncBridgeManager;
    }

    private SyncBridgeObserver mSyncBridgeObserver;

    public SyncBridgeObserver getSyncBridgeObserver() {
        // Null until an observer is set, and replaced by each later set.
        return mSyncBridgeObserver;
    }

    public void setSyncBridgeObserver(SyncBridgeObserver mSyncBridgeObserver) {
        this.mSyncBridgeObserver = mSyncBridgeObserver;
    }

    public interface SyncBridgeObserver {
        void initStudentListTeaListener();

        void initStudentListStuListener();
    }
}

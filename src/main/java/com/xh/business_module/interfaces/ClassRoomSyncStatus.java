package com.xh.business_module.interfaces;

/**上课之前同步信息的状态*/
public interface ClassRoomSyncStatus {

    /**
     * Stored as plain ints, so each status value must stay distinct.
     */
    int NOT_SYNC = 0;//未同步
    int SYNC_SUCCESS = 1;//同步成功
    int SYNC_FAIL = 2;//同步失败
    int SYNCING = 3;//同步中
}

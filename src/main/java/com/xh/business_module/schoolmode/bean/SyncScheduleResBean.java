/*
 * Response model for a schedule-sync call; it adds a data payload to BaseResBean. The nested
 * ScheduleBean holds a sync direction, three service states stored as plain ints, and a finish
 * time. Each value has a getter and a setter, and both classes have a toString for printing.
 */
package com.xh.business_module.schoolmode.bean;

import com.xh.common.base.BaseResBean;

/**
 * 描    述：同步课程接口返回参数
 */
public class SyncScheduleResBean extends BaseResBean {
    /**
     * Stays null until it is set, and toString then prints data=null.
     */
    private ScheduleBean data;

    public ScheduleBean getData() {
        return data;
    }

    public void setData(ScheduleBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "SyncScheduleResBean{" +
                "data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created without a SyncScheduleResBean instance. Int and long
     * fields left unset read as 0.
     */
    public static class ScheduleBean {
        private int syncDirection;
        private int databaseState;
        private int fileServiceState;
        private int userServiceState;
        /**
         * Stored exactly as given; nothing here converts or checks it.
         */
        private long finishTime;

        public int getSyncDirection() {
            return syncDirection;
        }

        public void setSyncDirection(int syncDirection) {
            this.syncDirection = syncDirection;
        }

        public int getDatabaseState() {
            return databaseState;
        }

        public void setDatabaseState(int databaseState) {
            this.databaseState = databaseState;
        }

        public int getFileServiceState() {
            return fileServiceState;
        }

        public void setFileServiceState(int fileServiceState) {
            this.fileServiceState = fileServiceState;
        }

        public int getUserServiceState() {
            return userServiceState;
        }

        public void setUserServiceState(int userServiceState) {
            this.userServiceState = userServiceState;
        }

        public long getFinishTime() {
            return finishTime;
        }

        public void setFinishTime(long finishTime) {
            this.finishTime = finishTime;
        }

        /**
         * Lists all five fields by hand, so any new field must be added here to show up.
         */
        @Override
        public String toString() {
            return "ScheduleBean{" +
                    "syncDirection=" + syncDirection +
                    ", databaseState=" + databaseState +
                    ", fileServiceState=" + fileServiceState +
                    ", userServiceState=" + userServiceState +
                    ", finishTime=" + finishTime +
                    '}';
        }
    }
}

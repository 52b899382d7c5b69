/*
 * Adds a nested LockDataBean payload to the BaseResBean fields, holding a lock status code, lock
 * content text and listen help text, the same three values ClassDetailResponseDataBean also
 * carries.
 */
package com.xh.responsebean;

import com.google.gson.annotations.SerializedName;
import com.xh.common.base.BaseResBean;

public class LockResponseBean extends BaseResBean {

    private LockDataBean data;

    public LockDataBean getData() {
        return data;
    }

    public void setData(LockDataBean data) {
        this.data = data;
    }

    public static class LockDataBean {
        /**
         * Gson reads the JSON key lockStatus into this field.
         */
        @SerializedName("lockStatus")
        private int lockState;

        public int getLockState() {
            return lockState;
        }

        public void setLockState(int lockState) {
            this.lockState = lockState;
        }

        private String lockContent;

        public String getLockContent() {
            return lockContent;
        }

        public void setLockContent(String lockContent) {
            this.lockContent = lockContent;
        }

        /**
         * With no annotation, the JSON key is listenHelp, whereas ClassDetailResponseDataBean
         * reads its listenHelp from listeningNotes.
         */
        private String listenHelp;

        public String getListenHelp() {
            return listenHelp;
        }

        public void setListenHelp(String listenHelp) {
            this.listenHelp = listenHelp;
        }
    }
}

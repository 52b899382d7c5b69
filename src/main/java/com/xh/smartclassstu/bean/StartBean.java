/*
 * Response bean on top of BaseResBean whose payload sits in the nested Data class, which carries
 * the presentByDate and uploadToTeacher flags and an int specialRole.
 */
package com.xh.smartclassstu.bean;

import com.xh.common.base.BaseResBean;

public class StartBean extends BaseResBean {

    /**
     * Stays null until setData is called, so callers of getData must allow for null.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Booleans default to false and specialRole to 0 when they are never set.
     */
    public static class Data {

        private boolean presentByDate;
        private int specialRole;
        private boolean uploadToTeacher;

        public int getSpecialRole() {
            return specialRole;
        }

        public void setSpecialRole(int specialRole) {
            this.specialRole = specialRole;
        }

        public boolean isUploadToTeacher() {
            return uploadToTeacher;
        }

        public void setUploadToTeacher(boolean uploadToTeacher) {
            this.uploadToTeacher = uploadToTeacher;
        }

        public boolean isPresentByDate() {
            return presentByDate;
        }

        public void setPresentByDate(boolean presentByDate) {
            this.presentByDate = presentByDate;
        }
    }
}

/*
 * Holds an availability flag and a server class id. available starts false and serverClassId
 * starts null, so an unset bean reads as unavailable with no id.
 */
package com.xh.responsebean;

public class CheckSchoolModeChildResponseBean {
    private boolean available;
    private String serverClassId;

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getServerClassId() {
        return serverClassId;
    }

    public void setServerClassId(String serverClassId) {
        this.serverClassId = serverClassId;
    }
}

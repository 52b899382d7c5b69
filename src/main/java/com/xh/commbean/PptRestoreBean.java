/*
 * Holds a list of Ma values and a draft flag behind plain getters and setters. setStokes stores
 * the given list reference itself, so later changes made by the caller show through.
 */
package com.xh.commbean;

import com.xh.comm.bean.channel.Ma;

import java.util.List;

/**
 * Description:   还原ppt一系列统计信息
 * <p></p>
 */

public class PptRestoreBean {

    private List<Ma> stokes;
    private boolean draftStatus;

    public List<Ma> getStokes() {
        return stokes;
    }

    public void setStokes(List<Ma> stokes) {
        this.stokes = stokes;
    }

    public boolean isDraftStatus() {
        return draftStatus;
    }

    public void setDraftStatus(boolean draftStatus) {
        this.draftStatus = draftStatus;
    }
}

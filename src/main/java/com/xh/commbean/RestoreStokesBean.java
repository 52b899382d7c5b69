/*
 * Pairs a list of Ma values with a draft flag; getStokes returns the stored list as is, so it is
 * null until setStokes is called.
 */
package com.xh.commbean;

import com.xh.comm.bean.channel.Ma;

import java.util.List;

public class RestoreStokesBean {

    private List<Ma> stokes;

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

    private boolean draftStatus;//是否是草稿状态
}

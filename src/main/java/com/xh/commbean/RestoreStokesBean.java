package com.xh.commbean;

import com.xh.comm.bean.channel.StrokePoint;

import java.util.List;

/**
 * Strokes to restore and whether they are draft strokes. Unlike PdfSyncBean, getStokes may return
 * null.
 */
public class RestoreStokesBean {

    private List<StrokePoint> stokes;

    public List<StrokePoint> getStokes() {
        return stokes;
    }

    public void setStokes(List<StrokePoint> stokes) {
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

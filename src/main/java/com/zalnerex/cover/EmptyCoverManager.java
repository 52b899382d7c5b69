/*
 * Implements the cover interface with methods that do nothing, so a caller holding it instead of
 * CoverManager gets no cover behaviour, no views and no listener calls. Its getter returns null.
 */
package com.zalnerex.cover;

import com.xh.player.cover.model.CoverBlock;

import java.util.List;

public class EmptyCoverManager implements ICoverManager {
    @Override
    public void zoomTo(float zoom) {

    }

    @Override
    public void scrollTo(float zoom, float x, float y) {

    }

    @Override
    public List<CoverBlock> getCoverBlockList() {
        // Returns null, unlike CoverManager, whose list is never null, so callers reading the list
        // through the interface must handle both cases.
        return null;
    }

    @Override
    public void setCoverBlockList(List<CoverBlock> coverBlockList) {

    }

    @Override
    public void setCoverChangeListener(CoverManager.ICoverChangeListener coverChangeListener) {

    }

    @Override
    public void setTipVisible(boolean tipVisible) {

    }
    @Override
    public void setMaterialHeight(float height) {

    }
    @Override
    public void setAllWhite(boolean allWhite) {

    }

    @Override
    public void switchCoverEditMode(boolean edit) {

    }

    @Override
    public void updateCoverBlockStatus(int index, boolean isHidden) {

    }

    @Override
    public void refreshLineStatus() {

    }

    @Override
    public void setSlideEnable(boolean enable) {

    }
}

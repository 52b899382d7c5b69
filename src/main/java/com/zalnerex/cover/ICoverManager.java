package com.zalnerex.cover;

import com.xh.player.cover.model.CoverBlock;

import java.util.List;

/**
 * The cover the teacher lays over a shared page: blocks that hide parts of it until they are
 * opened, following the page's zoom and scroll.
 */
public interface ICoverManager {

    void zoomTo(float zoom);

    void scrollTo(float zoom, float x, float y);

    List<CoverBlock> getCoverBlockList();

    void setCoverBlockList(List<CoverBlock> coverBlockList);

    void setCoverChangeListener(CoverManager.ICoverChangeListener coverChangeListener);

    void setTipVisible(boolean tipVisible);

    void setMaterialHeight(float height);

    void setAllWhite(boolean allWhite);

    void switchCoverEditMode(boolean edit);

    void updateCoverBlockStatus(int index, boolean isHidden);

    void refreshLineStatus();

    void setSlideEnable(boolean enable);
}

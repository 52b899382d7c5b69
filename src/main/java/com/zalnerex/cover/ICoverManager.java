/*
 * Lets a host drive a cover overlay without knowing its class. The host feeds the overlay the
 * page's zoom, scroll position and material height so the blocks stay over the same content. It
 * can also read or swap the block list, toggle edit mode and the display flags, and receive block
 * changes through a CoverManager.ICoverChangeListener.
 */
package com.zalnerex.cover;

import com.xh.player.cover.model.CoverBlock;

import java.util.List;

/**
 * The teacher's cover blocks over a material page (hide parts of the page from the students):
 * the blocks, their state, and how the page is zoomed and scrolled under them.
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

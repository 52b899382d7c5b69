/*
 * A small stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this
 * project's callers; only what they use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/** The mark under (or behind) the selected title. */
public interface IPagerIndicator {
    /**
     * Lacks the library's onPageScrolled and onPageScrollStateChanged.
     */
    void onPageSelected(int position);

    /** Where the titles are, in the navigator's coordinates. */
    void onPositionDataProvide(List<PositionData> dataList);
}

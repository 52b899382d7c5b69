/*
 * A small stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this
 * project's callers; only what they use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** The view of one page title. */
public interface IPagerTitleView {
    /**
     * Lacks the library's onEnter and onLeave.
     */
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}

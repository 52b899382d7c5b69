/*
 * A small stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this
 * project's callers; only what they use.
 */
package net.lucode.hackware.magicindicator.abs;

/** The view inside a MagicIndicator that shows the pages and the selected one. */
public interface IPagerNavigator {
    /**
     * Lacks the library's scroll and detach callbacks.
     */
    void onAttachToMagicIndicator();

    void onPageSelected(int position);

    void notifyDataSetChanged();
}

/*
 * A small stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this
 * project's callers; only what they use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where one title is: its bounds, and the bounds of its content (the text). */
public class PositionData {
    /**
     * Lacks the library's width and centre helper methods.
     */
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}

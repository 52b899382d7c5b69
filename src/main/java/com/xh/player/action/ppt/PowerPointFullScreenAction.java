/*
 * Records a switch of the PowerPoint view into or out of full screen, with the scroll position and
 * page at that moment. It writes itself as one comma-ended line whose fields ActionReader reads
 * back in the same order, turning the 1/0 flag back into the boolean.
 */
package com.xh.player.action.ppt;

import com.xh.player.action.base.BaseAction;

/**
 * @describe ppt的全屏切换
 */
public class PowerPointFullScreenAction extends BaseAction implements PowerPointAction {

    private boolean fullScreen;
    /**
     * Scroll offsets taken at the switch; they are written and read back as plain ints with no
     * conversion.
     */
    private int scrollX;
    private int scrollY;
    private int pptIndex;

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public int getScrollX() {
        return scrollX;
    }

    public void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    @Override
    public int getPptIndex() {
        return pptIndex;
    }

    @Override
    public void setPptIndex(int pptIndex) {
        this.pptIndex = pptIndex;
    }

    /**
     * Line format: action, time, full screen as 1 or 0, scrollX, scrollY, page index, each
     * followed by a comma, then a newline.
     */
    @Override
    public void serialize(StringBuilder stringBuilder) {
        super.serialize(stringBuilder);
        stringBuilder.append(getAction().getValue());
        stringBuilder.append(",");
        stringBuilder.append(getTime());
        stringBuilder.append(",");
        // Written as 1 or 0 because the reader treats only the value 1 as full screen; any other
        // number reads back as false.
        stringBuilder.append(fullScreen ? 1 : 0);
        stringBuilder.append(",");
        stringBuilder.append(scrollX);
        stringBuilder.append(",");
        stringBuilder.append(scrollY);
        stringBuilder.append(",");
        stringBuilder.append(pptIndex);
        stringBuilder.append(",");
        stringBuilder.append("\n");
    }
}

/*
 * Describes the score display for a stopped exercise. It holds a show flag plus a list of entries,
 * each pairing a desktop id with that desktop's own score list.
 */
package com.xh.quickchoice.common.bean;

import java.util.List;

public class QuickPauseInfo{

    private boolean show;
    private List<QuickPauseScoreInfo> list;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public List<QuickPauseScoreInfo> getList() {
        return list;
    }

    public void setList(List<QuickPauseScoreInfo> list) {
        this.list = list;
    }

    /**
     * The outer list holds one of these per desktop as stored. Nothing here checks that desktop
     * ids are unique, so duplicates stay in the list.
     */
    public static class QuickPauseScoreInfo{
        private String desktopId;
        private List<ScoreStuBean> list;

        public String getDesktopId() {
            return desktopId;
        }

        public void setDesktopId(String desktopId) {
            this.desktopId = desktopId;
        }

        public List<ScoreStuBean> getList() {
            return list;
        }

        public void setList(List<ScoreStuBean> list) {
            this.list = list;
        }
    }
}

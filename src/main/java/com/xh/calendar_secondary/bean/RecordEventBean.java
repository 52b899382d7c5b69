/*
 * Holds the parsed timed events of one mark point. Each Data item pairs an event code with its
 * time in the video and carries an executed flag, which is the only field that changes after
 * parsing.
 */
package com.xh.calendar_secondary.bean;

import java.util.List;

/**
 * The explain rule of a mark point: the recorded events (pause 256, hand in 258 ...) at their times
 * in the explain video, which InteractionLaunchHelper runs as the preview passes them.
 */
public class RecordEventBean {

    private List<Data> list;

    /**
     * Returns the list itself, not a copy, so flags set through setExcute stay on the Data items
     * that every holder of this bean shares.
     */
    public List<Data> getList() {
        return list;
    }

    public static class Data {
        private int event;
        /** 事件时刻 毫秒 */
        private int time;
        /** run-time flag: the event has been executed */
        private boolean excute;

        public int getEvent() {
            return event;
        }

        public int getTime() {
            return time;
        }

        public boolean isExcute() {
            return excute;
        }

        public void setExcute(boolean excute) {
            this.excute = excute;
        }
    }
}

/*
 * Gson fills the private fields of this policy by name from the reply, and the getters read them;
 * there are no setters.
 */
package com.zalnerex.service.control;

import java.util.List;

/**
 * The control policy of a user, the "data" of the control server's reply (see
 * {@link ControlServer}):
 * <pre>
 * {"nightForbid": {"enable": true, "beginTime": 1700000000000, "endTime": 1700030000000},
 *  "longTime":    {"enable": false, "beginTime": 0, "endTime": 0},
 *  "scenes":      [SceneInfo, ...]}
 * </pre>
 * Times are timestamps in ms. For the night only the time of day counts (the window starts on
 * one evening and ends the next morning); the long-use window is the rest period itself.
 */
public class ForbidTime {

    /**
     * Null when the reply leaves this window out.
     */
    private Window nightForbid;
    private Window longTime;
    /**
     * Null when the reply has no scenes; ControlServer then leaves the stored scenes untouched.
     */
    private List<SceneInfo> scenes;

    public Window getNightForbid() {
        return nightForbid;
    }

    public Window getLongTime() {
        return longTime;
    }

    public List<SceneInfo> getScenes() {
        return scenes;
    }

    @Override
    public String toString() {
        // Prints only the number of scenes, counting null as 0.
        return "ForbidTime{nightForbid=" + nightForbid + ", longTime=" + longTime
                + ", scenes=" + (scenes == null ? 0 : scenes.size()) + "}";
    }

    /**
     * A switched time window.
     */
    public static class Window {
        /**
         * JSON fields that are missing leave enable false and both times 0.
         */
        private boolean enable;
        private long beginTime;
        private long endTime;

        public boolean isEnable() {
            return enable;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        @Override
        public String toString() {
            return "{enable=" + enable + ", beginTime=" + beginTime + ", endTime=" + endTime + "}";
        }
    }
}

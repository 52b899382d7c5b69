/*
 * Read-only holder of the student start reply: a messaging account id and token, a network test
 * URL, the current classroom and a nested config map. The config field is spelled
 * configProertyMap, and its getter follows that spelling.
 */
package com.xh.responsebean;

/**
 * Data of the student start reply (/api/v4/app/stu/start).
 */
public class StuStartPageResponseDataBean {
    private String accid;
    private String token;
    private String netTestUrl;
    private ClassRoomDetail classroom;
    private ConfigBean configProertyMap;

    public String getAccid() {
        return accid;
    }

    public String getToken() {
        return token;
    }

    public String getNetTestUrl() {
        return netTestUrl;
    }

    public ClassRoomDetail getClassroom() {
        return classroom;
    }

    public ConfigBean getConfigProertyMap() {
        return configProertyMap;
    }


    /**
     * Nested config values: a lock expiry time held as a long and the URL of a novice video.
     */
    public static class ConfigBean {
        private long cwpLockExpireTime;
        private String noviceVideoUrl;

        public long getCwpLockExpireTime() {
            return cwpLockExpireTime;
        }

        public String getNoviceVideoUrl() {
            return noviceVideoUrl;
        }

    }
}

/*
 * Holds a voice clip's id together with its remote URL and a local file path, as a mutable bean
 * with no behaviour beyond field access.
 */
package com.xh.business_module.db;

public class PhraseInfo {
    private String voiceId;
    private String voiceUrl;
    private String localPath;

    /**
     * Stores the three values as given; the empty constructor leaves all three null.
     */
    public PhraseInfo(String voiceId, String voiceUrl, String localPath) {
        this.voiceId = voiceId;
        this.voiceUrl = voiceUrl;
        this.localPath = localPath;
    }

    public PhraseInfo() {
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}

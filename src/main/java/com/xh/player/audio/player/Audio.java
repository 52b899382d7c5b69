/*
 * Holds the file URL of an audio item; getId has an empty body.
 */
package com.xh.player.audio.player;

public class Audio {
    String fileUrl;


    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void getId() {

    }
}

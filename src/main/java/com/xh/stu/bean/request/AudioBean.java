package com.xh.stu.bean.request;

/**
 * An audio file of an answer: its url, start, length and text.
 */
public class AudioBean {
    private String audioUrl;
    private int startTime;
    private int timeLength;
    private String content;

    public AudioBean(String audioUrl, int startTime, int timeLength, String content) {
        this.audioUrl = audioUrl;
        this.startTime = startTime;
        this.timeLength = timeLength;
        this.content = content;
    }

}

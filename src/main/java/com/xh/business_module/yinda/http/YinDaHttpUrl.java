/*
 * Relative request paths for the audio-answer calls; each template takes the classroom id, then
 * the desktop id, through its two %s placeholders.
 */
package com.xh.business_module.yinda.http;

/**
 * @desc 老师或学生音答接口地址
 */
public interface YinDaHttpUrl {
    String BASE_URL_V2 = "/api/v2";
    String BASE_URL_V3 = "/api/v3";

    /**
     * 老师打开音答
     */
    String TEA_OPEN_YINDA = BASE_URL_V2 +"/classrooms/%s/desktops/%s/audio_answers";
    /**
     * 老师关闭音答
     */
    String TEA_CLOSE_YINDA =BASE_URL_V3 +"/classrooms/%s/desktops/%s/audio_answers";
    /**
     * 学生提交音答
     */
    String STU_SUBMIT_YINDA = BASE_URL_V2 +"/classrooms/%s/desktops/%s/audio_answers/stu_handin";
}

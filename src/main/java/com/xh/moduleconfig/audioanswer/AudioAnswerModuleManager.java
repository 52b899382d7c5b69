/*
 * Gives one shared access point for voice question-and-answer work: teacher and student setup and
 * teardown, the teacher's requests to start, show and close, and registration of teacher-side and
 * student-side state listeners. Every method body here is empty, so any call, in any order,
 * changes no state and returns nothing.
 */
package com.xh.moduleconfig.audioanswer;

import com.xh.business_module.arouter.OnAudioAnswerListener;
import com.xh.business_module.arouter.OnAudioAnswerStateListener;

/**
 * 语音问答模块管理
 */

public class AudioAnswerModuleManager {

    private AudioAnswerModuleManager() {

    }

    /**
     * Created on the first getInstance call and returned unchanged on every later call; the
     * private constructor keeps other code from making a second one.
     */
    private static AudioAnswerModuleManager instance;


    public static AudioAnswerModuleManager getInstance() {
        if (instance == null) {
            instance = new AudioAnswerModuleManager();
        }
        return instance;
    }

    /**
     * 老师端初始化语音问答
     */
    public void teaInit(){

    }

    /**
     * 老师端删除源
     */
    public void teaClearAll(){

    }

    /**
     * 学生端初始化语音问答
     */
    public void studentInit() {

    }

    /**
     * 学生端删除源
     */
    public void stuClearAll(){

    }

    /**
     * 老师端开启音频问答
     */
    public void requestToStart() {

    }

    /**
     * 老师端显示音频问答
     */
    public void requestToShow() {

    }

    /**
     * 老师端关闭音频问答
     */
    public void requestToClose() {

    }

    /**
     * 添加音频问答老师端状态监听
     * @param audioAnswerListener
     */
    public void addAudioAnswerListener(OnAudioAnswerListener audioAnswerListener) {

    }

    /**
     * 移除音频问答老师端状态监听
     * @param audioAnswerListener
     */
    public void removeAudioAnswerListener(OnAudioAnswerListener audioAnswerListener) {

    }

    /**
     * 添加音频问答学生端状态监听
     * @param audioAnswerStateListener
     */
    public void addAudioAnswerStateListener(OnAudioAnswerStateListener audioAnswerStateListener) {

    }

    /**
     * 移除音频问答学生端状态监听
     * @param audioAnswerStateListener
     */
    public void removeAudioAnswerStateListener(OnAudioAnswerStateListener audioAnswerStateListener) {

    }

}

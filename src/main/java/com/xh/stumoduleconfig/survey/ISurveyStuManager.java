/*
 * Gives one shared student survey manager, created through a holder class on the first getInstance
 * call. It holds an OnISurveyHelper built together with the instance. As written, isOpenSurvey
 * reports false.
 */
package com.xh.stumoduleconfig.survey;

import com.xh.common.base.BaseActivity;
import com.xh.moduleconfig.survey.OnISurveyHelper;

public class ISurveyStuManager {
    /**
     * The helper is created once per manager, and the manager itself is a single instance.
     */
    private OnISurveyHelper mSurveyHelper = new OnISurveyHelper();

    /**
     * Class initialization runs once, on first access, so every getInstance call returns the same
     * object.
     */
    private static class ISurveyStuManagerInstance{
        private final static ISurveyStuManager INSTANCE = new ISurveyStuManager();
    }

    public static ISurveyStuManager getInstance() {
        return ISurveyStuManagerInstance.INSTANCE;
    }

    private ISurveyStuManager() {

    }


    public void init(BaseActivity baseActivity, final Class[] hideWayArray) {

    }

    public void start() {

    }

    public void clearAll() {

    }


    public void doSurvey(boolean isOpen) {


    }

    public boolean isOpenSurvey() {
        return false;
    }

    public void addSurveyListener(OnISurveyHelper.OnSurveyListener listener) {

    }

    public void removeSurveyListener(OnISurveyHelper.OnSurveyListener listener) {

    }


}

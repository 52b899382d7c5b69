/*
 * Holds the detailed answer data and student-name data for a choice question, plus the switch flag
 * and selected chart index used when showing it in sync.
 */
package com.xh.business_module.synchronous.bean;

import com.xh.tea.choice.bean.responsebean.ChoiceDetailAnswerDataBean;
import com.xh.tea.choice.bean.responsebean.ChoiceStudentNameDataBean;

public class SynChoiceDetailAnswerBean {
    private ChoiceDetailAnswerDataBean choiceDetailAnswerData;

    /**
     * Null until setChoiceStudentNameDataBean runs, as no constructor sets it.
     */
    public ChoiceStudentNameDataBean getChoiceStudentNameDataBean() {
        return choiceStudentNameDataBean;
    }

    public void setChoiceStudentNameDataBean(ChoiceStudentNameDataBean choiceStudentNameDataBean) {
        this.choiceStudentNameDataBean = choiceStudentNameDataBean;
    }

    private ChoiceStudentNameDataBean choiceStudentNameDataBean;

    public boolean isSwitchChoice() {
        return isSwitchChoice;
    }

    public void setSwitchChoice(boolean switchChoice) {
        isSwitchChoice = switchChoice;
    }

    /**
     * Starts as true, unlike the other fields, so a fresh bean counts as switched on until set
     * otherwise.
     */
    private boolean isSwitchChoice = true;
    /**
     * Defaults to 0, the first chart, when never set.
     */
    private int selectChartIndex;
    public int getSelectChartIndex() {
        return selectChartIndex;
    }

    public void setSelectChartIndex(int selectChartIndex) {
        this.selectChartIndex = selectChartIndex;
    }

    public ChoiceDetailAnswerDataBean getChoiceDetailAnswerData() {
        return choiceDetailAnswerData;
    }

    public void setChoiceDetailAnswerData(ChoiceDetailAnswerDataBean choiceDetailAnswerData) {
        this.choiceDetailAnswerData = choiceDetailAnswerData;
    }
}

/*
 * Gathers the pieces needed to restore a choice-question detail view: a state string, chart click
 * data, switch and scroll beans from SynCommonDetailBean, and two answer result beans. Every field
 * starts null, and no method fills one from another.
 */
package com.xh.business_module.synchronous.bean;

public class SynRecoveryChoiceDetailBean {

    //失败状态
    public static final String FILED_STATE = "FILED_STATE";

    //成功状态
    public static final String SUCCESS_STATE = "SUCCESS_STATE";

    //默认状态
    public static final String DEFAULT_STATE = "DEFAULT_STATE";

    /**
     * Any String is accepted, including null; it does not start as DEFAULT_STATE, so compare it
     * with equals against the constants above.
     */
    private String state;

    //统计图点击
    private SynChoiceChartClickBean chartClickBean;

    //切换题目
    private SynCommonDetailBean.SynSwitchBean synSwitch;

    //滑动情况
    private SynCommonDetailBean.SynScrollBean synScroll;

    //所有的作答结果
    private SynChoiceDetailAnswerBean choiceDetailAnswer;

    /**
     * Held independently of choiceDetailAnswer and state; nothing here keeps them consistent, so
     * the caller sets each one.
     */
    private SynChoiceDetailFiledAnswerBean choiceDetailFiledAnswer;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public SynChoiceChartClickBean getChartClickBean() {
        return chartClickBean;
    }

    public void setChartClickBean(SynChoiceChartClickBean chartClickBean) {
        this.chartClickBean = chartClickBean;
    }

    public SynCommonDetailBean.SynSwitchBean getSynSwitch() {
        return synSwitch;
    }

    public void setSynSwitch(SynCommonDetailBean.SynSwitchBean synSwitch) {
        this.synSwitch = synSwitch;
    }

    public SynCommonDetailBean.SynScrollBean getSynScroll() {
        return synScroll;
    }

    public void setSynScroll(SynCommonDetailBean.SynScrollBean synScroll) {
        this.synScroll = synScroll;
    }

    public SynChoiceDetailAnswerBean getChoiceDetailAnswer() {
        return choiceDetailAnswer;
    }

    public void setChoiceDetailAnswer(SynChoiceDetailAnswerBean choiceDetailAnswer) {
        this.choiceDetailAnswer = choiceDetailAnswer;
    }

    public SynChoiceDetailFiledAnswerBean getChoiceDetailFiledAnswer() {
        return choiceDetailFiledAnswer;
    }

    public void setChoiceDetailFiledAnswer(SynChoiceDetailFiledAnswerBean choiceDetailFiledAnswer) {
        this.choiceDetailFiledAnswer = choiceDetailFiledAnswer;
    }
}

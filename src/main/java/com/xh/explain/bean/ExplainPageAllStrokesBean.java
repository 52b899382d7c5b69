/*
 * Groups the stroke data of one page as two ExplainAllStrokesBean values, teaAllStrokesBean and
 * stuAllStrokesBean, which are set and read independently through plain accessors.
 */
package com.xh.explain.bean;

/**
 * @describe 单页笔触数据
 */
public class ExplainPageAllStrokesBean {

    /**
     * Both start null until set, so a page may carry only one of them.
     */
    ExplainAllStrokesBean teaAllStrokesBean;
    ExplainAllStrokesBean stuAllStrokesBean;

    public ExplainAllStrokesBean getStuAllStrokesBean() {
        return stuAllStrokesBean;
    }

    public void setStuAllStrokesBean(ExplainAllStrokesBean stuAllStrokesBean) {
        this.stuAllStrokesBean = stuAllStrokesBean;
    }

    public ExplainAllStrokesBean getTeaAllStrokesBean() {
        return teaAllStrokesBean;
    }

    public void setTeaAllStrokesBean(ExplainAllStrokesBean teaAllStrokesBean) {
        this.teaAllStrokesBean = teaAllStrokesBean;
    }
}

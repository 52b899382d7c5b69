/*
 * Progress snapshot pairing the scheme last reached with a JSON progress string. CalendarBean.init
 * takes it from the report, and changeTaskStatus matches its scheme's task id and index to locate
 * the current position.
 */
package com.xh.calendar_service.bean;

public class CalendarProgressBean {
    private Scheme scheme;
    private String sedSchemeJsonStr;


    public Scheme getScheme() {
        return scheme;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public String getSedSchemeJsonStr() {
        return sedSchemeJsonStr;
    }

    public void setSedSchemeJsonStr(String sedSchemeJsonStr) {
        this.sedSchemeJsonStr = sedSchemeJsonStr;
    }

    @Override
    public String toString() {
        return "CalendarProgressBean{" +
                "scheme=" + scheme +
                ", sedSchemeJsonStr='" + sedSchemeJsonStr + '\'' +
                '}';
    }
}

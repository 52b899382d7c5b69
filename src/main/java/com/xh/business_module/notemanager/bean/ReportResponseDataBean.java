package com.xh.business_module.notemanager.bean;

/**
 * Version of the notes report.
 */
public class ReportResponseDataBean {
    private long version;

    public long getVersion() {
        return version;
    }

}

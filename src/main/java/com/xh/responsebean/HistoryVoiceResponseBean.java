/*
 * Adds a list of HistoryVoiceResponseDataBean entries as data to the BaseResBean fields; the list
 * is null rather than empty when the reply has no data key.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class HistoryVoiceResponseBean  extends BaseResBean{

    public ArrayList<HistoryVoiceResponseDataBean> getData() {
        return data;
    }

    public void setData(ArrayList<HistoryVoiceResponseDataBean> data) {
        this.data = data;
    }

    private ArrayList<HistoryVoiceResponseDataBean> data;


}

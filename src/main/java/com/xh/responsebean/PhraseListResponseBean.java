/*
 * Adds a list of PhraseResponseBean entries as data to the BaseResBean fields, the list form of
 * CreatePhraseResponseBean's single phrase.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

import java.util.ArrayList;

public class PhraseListResponseBean extends BaseResBean{
    private ArrayList<PhraseResponseBean> data;

    public ArrayList<PhraseResponseBean> getData() {
        return data;
    }

    public void setData(ArrayList<PhraseResponseBean> data) {
        this.data = data;
    }
}

/*
 * Adds one PhraseResponseBean as the data payload to the BaseResBean fields; the list form is
 * PhraseListResponseBean.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;

public class CreatePhraseResponseBean extends BaseResBean{

    private PhraseResponseBean data;

    public PhraseResponseBean getData() {
        return data;
    }

    public void setData(PhraseResponseBean data) {
        this.data = data;
    }
}

/*
 * Wraps a correction result in the common BaseResBean response type. Its data holds the
 * CompletionCorrectionBean payload and stays null if the response carries none.
 */
package com.xh.tea.completion.bean.responsebean;

import com.xh.common.base.BaseResBean;

public class CompletionCorrectionResBean extends BaseResBean {

    /**
     * customStatusCode : 000
     * message : success
     * data : {"points":["2.000","3.000","3.000"],"score":"8.000","stuAnswers":["中华人民","民和国是亚细亚洲","中和中和中和人民"],"answers":["中华人民共","和国是亚洲","中华人民中华人民 中华人民"],"ids":[1,2,3],"msg":"学生写的有些答案改了"}
     */


    private CompletionCorrectionBean data;

    public CompletionCorrectionBean getData() {
        return data;
    }

    public void setData(CompletionCorrectionBean data) {
        this.data = data;
    }
}

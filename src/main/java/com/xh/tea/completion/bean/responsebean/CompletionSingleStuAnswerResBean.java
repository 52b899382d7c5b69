/*
 * Response wrapper around a single CompletionSingleStuAnswer. Its toString prints only data, using
 * that class's own toString, so fields inherited from BaseResBean are left out of the output.
 */
package com.xh.tea.completion.bean.responsebean;

import com.xh.common.base.BaseResBean;

public class CompletionSingleStuAnswerResBean extends BaseResBean {

    /**
     * data : {"answers":["2","3","9"],"selectedAnswers":["2","8"],"taskId":"NST001D20200117003900034"}
     * customStatusCode : 000
     * message : success
     */

    private CompletionSingleStuAnswer data;

    public CompletionSingleStuAnswer getData() {
        return data;
    }

    public void setData(CompletionSingleStuAnswer data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CompletionSingleStuAnswerResBean{" +
                "data=" + data +
                '}';
    }
}

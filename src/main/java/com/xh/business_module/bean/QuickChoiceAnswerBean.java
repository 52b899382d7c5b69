/*
 * Maps each question index to its list of answer strings; the field has a getter but no setter or
 * constructor.
 */
package com.xh.business_module.bean;

import java.util.List;
import java.util.Map;

/**
 * Answers of a quick choice, per question index.
 */
public class QuickChoiceAnswerBean {
    private Map<Integer, List<String>> answers;

    public Map<Integer, List<String>> getAnswers() {
        return answers;
    }

}

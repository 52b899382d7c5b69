/*
 * A read-only page of task results with getters only; the lists stay null until filled.
 */
package com.xh.common.bean;

import java.util.List;

/**
 * A page of the students' work on a task: the answers, the ids in rank order and the number of
 * students in all.
 */
public class StudentAnswerOverview {

    private List<StudentAnswer> content;
    private List<Integer> rankList;
    /**
     * This counts all students, so it can exceed content.size() when content holds a single page.
     */
    private int totalElements;

    public List<StudentAnswer> getContent() {
        return content;
    }

    public List<Integer> getRankList() {
        return rankList;
    }

    public int getTotalElements() {
        return totalElements;
    }
}

/*
 * Read-only holder of a score and two name lists.
 */
package com.xh.quickchoice.common.bean;

import java.util.List;

/**
 * One score of a quick choice and the students who reached it (names under either key).
 */
public class ScoreStuBean {

    private int score;
    /**
     * names and studentNames are separate fields; either may be null, so a reader checks both.
     */
    private List<String> names;
    private List<String> studentNames;

    public int getScore() {
        return score;
    }

    public List<String> getNames() {
        return names;
    }

    public List<String> getStudentNames() {
        return studentNames;
    }
}

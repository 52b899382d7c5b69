/*
 * Read-only holder whose getters return the stored map and lists themselves, so changes a caller
 * makes show here; a field never filled is null.
 */
package com.xh.quickchoice.common.bean;

import java.util.HashMap;
import java.util.List;

/**
 * Statistics the server pushes (140004): per desktop id, whether the quick choice is complete and
 * the select count of each option of each question.
 */
public class FormalServiceChoiceInfo {

    private HashMap<String, ChoiceInfo> totalStaticsInfo;

    public HashMap<String, ChoiceInfo> getTotalStaticsInfo() {
        return totalStaticsInfo;
    }

    public static class ChoiceInfo {

        private boolean complete;
        private List<List<Integer>> optionSelectLists;

        /**
         * Named complete() rather than isComplete(); false when the field was never filled.
         */
        public boolean complete() {
            return complete;
        }

        public List<List<Integer>> getOptionSelectLists() {
            return optionSelectLists;
        }
    }
}

/*
 * Holds the storage key and the inclusive bounds for the candidate word count.
 */
package com.xh.inputmethod.constant;

/**
 * @Description : 候选词变量常量
 */
public interface CandidateSize {
    String KEY = "CandidateSize";
    // 候选词个数范围：[1, 5]
    int MIN_SIZE = 1;
    int MAX_SIZE = 5;
}

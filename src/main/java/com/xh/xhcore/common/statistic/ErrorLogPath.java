/*
 * Each constant's name is its folder name, so renaming a constant changes where its logs go.
 */
package com.xh.xhcore.common.statistic;

/**
 * Kinds of issue log; each has its own folder (named like the constant) under the app's
 * issue-log folder (see {@code com.xh.logutils.issue.BaseIssueHandler}).
 */
public enum ErrorLogPath {
    apm,
    appUpload,
    networkError
}

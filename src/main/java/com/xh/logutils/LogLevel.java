/*
 * Three severities that BaseIssueHandler maps to Android's verbose, info and warn logs.
 */
package com.xh.logutils;

/**
 * Log levels, lowest first.
 */
public enum LogLevel {
    LOG_LEVEL_VERBOSE,
    LOG_LEVEL_INFO,
    LOG_LEVEL_WARNING
}

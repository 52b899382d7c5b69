package com.xh.responsebean;

/**
 * A voice message in the history list.
 */
public class HistoryVoiceResponseDataBean {
}

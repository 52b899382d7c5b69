/*
 * Integer codes for kinds of classroom events, with NULL (-1) meaning no event.
 */
package com.xh.studentlist.manager;

public interface ILastEventType {
    int NULL = -1;
    int QUICK_ANSWER = 1;
    int QUICK_WRITER = 2;
    int READING = 3;
    int READ_FEEDBACK = 4;
    int ASK_ANSWER = 5;
    int CLOUD_BEAN = 6;
    int QUICK_SELECT = 7;
    int VOICE_ANSWER = 8;
    int QUESTIONNAIRE = 9;
}

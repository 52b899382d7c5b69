/*
 * Annotation holding the storage key and three int level codes, 0 to 2, kept in class files but
 * not at runtime.
 */
package com.xh.inputmethod.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface KeyboardTypeLevel {

    String KEY = "KeyboardTypeLevel";
    int LEVEL_SEMI_COMPULSORY = 0;
    int LEVEL_CONSTRAINT = 1;
    int LEVEL_LAST_CHOICE = 2;
}

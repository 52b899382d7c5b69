/*
 * Immutable value for one filter choice: the constructor sets text, code and type once and only
 * getters follow, so a menu item never changes after it is built.
 */
package com.xh.responsebean;

/**
 * A choice in a filter menu: the text shown, its code and its type (e.g. the subject id).
 */
public class FilterItem {
    private String content;
    private int code;
    private int type;

    public FilterItem(String content, int code, int type) {
        this.content = content;
        this.code = code;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

}

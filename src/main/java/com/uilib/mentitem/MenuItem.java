/*
 * Holds the text of one pop-up menu entry; it stays null until it is set.
 */
package com.uilib.mentitem;

/**
 * One entry of a pop-up menu: its text.
 */
public class MenuItem {
    private String item;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}

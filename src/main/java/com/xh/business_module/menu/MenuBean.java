/*
 * Holds the display data for one menu item: an icon resource id, a name, a tag, a text colour, an
 * int hasNew value and a clickable flag, all accessed through plain getters and setters with no
 * checks.
 */
package com.xh.business_module.menu;

/**
 * 菜单项Bean
 */
public class MenuBean {

    /**
     * Starts as true, so an item is clickable unless a caller turns this off.
     */
    private boolean clickEnable = true;

    private int mentIcon;

    private String menuName;

    private String tag;

    private int hasNew;

    private int textColor;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMentIcon() {
        return mentIcon;
    }

    public void setMentIcon(int mentIcon) {
        this.mentIcon = mentIcon;
    }

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }
}

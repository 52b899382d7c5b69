/*
 * Callbacks driving a selection edit bar: count, select-all, visibility.
 */
package com.xh.smartclassstu.homepage.ui.impl;

public interface IEditStatusView {
    void setNum(String num);
    void setCheckAll(boolean check);
    void setEditStatus(boolean select);
    boolean isCheckAll();
}

/*
 * Adapts a list of MenuBean entries to the string-item menu of XhFloatMenu.
 */
package com.xh.business_module.menu;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A float menu built from MenuBean entries (their names are the items).
 */
public class XhExtendMenu extends XhFloatMenu {

    public XhExtendMenu(Context context, View parentView) {
        super(context, parentView);
    }

    public void items(List<MenuBean> menuBeans) {
        List<String> names = new ArrayList<>();
        // Names keep the list order, so the n-th item shown is the n-th bean; an empty list gives
        // an empty array.
        for (MenuBean menuBean : menuBeans) {
            names.add(menuBean.getMenuName());
        }
        items(names.toArray(new String[0]));
    }
}

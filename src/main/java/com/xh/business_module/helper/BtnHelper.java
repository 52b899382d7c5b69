/*
 * Keeps one shared BtnHelper, created on the first getInstance call, which holds a click flag
 * written by setCanClick.
 */
package com.xh.business_module.helper;

public class BtnHelper {

    private static BtnHelper btnHelper;

    /**
     * The null check runs under the class lock, so concurrent first calls create only one
     * instance.
     */
    public static BtnHelper getInstance() {
        synchronized (BtnHelper.class) {
            if (null == btnHelper) {
                synchronized (BtnHelper.class) {
                    if (null == btnHelper) {
                        btnHelper = new BtnHelper();
                    }
                }
            }
        }
        return btnHelper;
    }

    private boolean canClick = true;

    public void setCanClick(boolean status) {
        canClick = status;
    }

    public boolean isCanClick() {
        return true;
    }
}

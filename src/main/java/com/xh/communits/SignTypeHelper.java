/*
 * A shared holder of one list, created lazily with double-checked locking.
 */
package com.xh.communits;

import com.xh.responsebean.SignTypeResponseBean;

import java.util.ArrayList;

/**
 * The roll-call types the start reply gave, for the sign dialog.
 */
public class SignTypeHelper {
    private static volatile SignTypeHelper instance;
    private ArrayList<SignTypeResponseBean> signTypes = new ArrayList<>();

    public static SignTypeHelper getInstance() {
        if (instance == null) {
            synchronized (SignTypeHelper.class) {
                if (instance == null) {
                    instance = new SignTypeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored list itself, so changes a caller makes are seen by every other caller.
     */
    public ArrayList<SignTypeResponseBean> getSignTypes() {
        return signTypes;
    }

    public void setSignTypes(ArrayList<SignTypeResponseBean> signTypes) {
        // Null is stored as an empty list, so getSignTypes never returns null.
        this.signTypes = signTypes == null ? new ArrayList<>() : signTypes;
    }
}

/*
 * Holds a server reply whose data is one page of ClassRoomDetail entries plus a flag telling
 * whether this page is the last, so a caller knows when to stop asking for more.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;
import java.util.ArrayList;

/**
 * Reply of the class list queries: one page of classes and folders.
 */
public class ClassRoomListResponseBean extends BaseResBean {
    private ClassListResponseBean data;

    public ClassListResponseBean getData() {
        return data;
    }


    public static class ClassListResponseBean {
        private ArrayList<ClassRoomDetail> page;
        private boolean last;

        public ArrayList<ClassRoomDetail> getPage() {
            return page;
        }

        public boolean isLast() {
            return last;
        }
    }
}

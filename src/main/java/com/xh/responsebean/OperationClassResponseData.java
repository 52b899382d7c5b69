/*
 * Wraps a reply whose data holds classroom ids and folder ids as two separate string lists, each
 * read through its own getter; nothing here assigns them, so each stays null unless filled from
 * the reply.
 */
package com.xh.responsebean;

import com.xh.common.base.BaseResBean;
import java.util.ArrayList;

/**
 * Reply of a hide/delete/restore of classrooms and folders: the ids the server could not change.
 */
public class OperationClassResponseData extends BaseResBean {
    private OperationClassResponseBean data;

    public OperationClassResponseBean getData() {
        return data;
    }


    public static class OperationClassResponseBean {
        private ArrayList<String> classroomIds;
        private ArrayList<String> folderIds;

        public ArrayList<String> getClassroomIds() {
            return classroomIds;
        }

        public ArrayList<String> getFolderIds() {
            return folderIds;
        }

    }
}

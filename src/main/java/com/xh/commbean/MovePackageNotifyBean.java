/*
 * Describes a move of packages between folders. The four-argument constructor fills the room ids,
 * the source and target folder ids and a map from string keys to ClassRoomDetail, while folderIds
 * can only be filled through its setter. Direction is derived rather than stored: isMoveIn and
 * isMoveOut both test whether fromFolderId is null or empty, so exactly one of them is true for
 * any bean.
 */
package com.xh.commbean;

import android.text.TextUtils;

import com.xh.responsebean.ClassRoomDetail;

import java.util.HashMap;

public class MovePackageNotifyBean {
    private String classRoomIds;
    private String folderIds;

    private String fromFolderId;
    private String toFolderId;


    public MovePackageNotifyBean() {
    }


    /**
     * The map is kept as the same reference the caller passed, so later changes to it show through
     * getMoveMap; folderIds stays null here.
     */
    public MovePackageNotifyBean(String classRoomIds, String fromFolderId, String toFolderId, HashMap<String, ClassRoomDetail> map) {
        this.classRoomIds = classRoomIds;
        this.fromFolderId = fromFolderId;
        this.toFolderId = toFolderId;
        this.moveMap = map;
    }

    public String getClassRoomIds() {
        return classRoomIds;
    }

    public void setClassRoomIds(String classRoomIds) {
        this.classRoomIds = classRoomIds;
    }

    public String getFromFolderId() {
        return fromFolderId;
    }

    public void setFromFolderId(String fromFolderId) {
        this.fromFolderId = fromFolderId;
    }

    public String getToFolderId() {
        return toFolderId;
    }

    public void setToFolderId(String toFolderId) {
        this.toFolderId = toFolderId;
    }

    private HashMap<String, ClassRoomDetail> moveMap;

    public HashMap<String, ClassRoomDetail> getMoveMap() {
        return moveMap;
    }

    public void setMoveMap(HashMap<String, ClassRoomDetail> moveMap) {
        this.moveMap = moveMap;
    }

    public String getFolderIds() {
        return folderIds;
    }

    public void setFolderIds(String folderIds) {
        this.folderIds = folderIds;
    }

    /**
     * Example: fromFolderId null or empty gives true, and a non-empty id such as "12" gives false;
     * toFolderId is not consulted.
     */
    public boolean isMoveIn() {
        return TextUtils.isEmpty(fromFolderId);
    }

    public boolean isMoveOut() {
        return !TextUtils.isEmpty(fromFolderId);
    }

    @Override
    public String toString() {
        // Leaves out moveMap, so two beans that differ only in their maps print the same.
        return "MovePackageNotifyBean{" +
                "classRoomIds='" + classRoomIds + '\'' +
                ", folderIds='" + folderIds + '\'' +
                ", fromFolderId='" + fromFolderId + '\'' +
                ", toFolderId='" + toFolderId + '\'' +
                '}';
    }
}

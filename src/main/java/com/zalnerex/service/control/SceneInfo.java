/*
 * Holds a scene: a time window from startAt to endAt, a message, a list of package names and a
 * deleted flag, with value equality over all of these. isInScene and isUsed apply the same gate (a
 * non-null package, not deleted, a timestamp inside the inclusive window) and differ only at the
 * last test: isInScene is true for packages outside the list, isUsed for packages in it. A null
 * package list makes both false. copy overwrites every field from another instance.
 */
package com.zalnerex.service.control;

import java.util.List;

@Deprecated
public class SceneInfo {
    private long sceneId;
    private long startAt;
    private long endAt;
    private String message;
    private List<String> packageNames;
    private long updateAt;
    private int deleted;

    public long getSceneId() {
        return sceneId;
    }

    public void setSceneId(long sceneId) {
        this.sceneId = sceneId;
    }

    public long getStartAt() {
        return startAt;
    }

    public void setStartAt(long startAt) {
        this.startAt = startAt;
    }

    public long getEndAt() {
        return endAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<String> getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(List<String> packageNames) {
        this.packageNames = packageNames;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals a SceneInfo; a null
     * message or list equals only null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SceneInfo sceneInfo = (SceneInfo) o;

        if (sceneId != sceneInfo.sceneId) {
            return false;
        }
        if (startAt != sceneInfo.startAt) {
            return false;
        }
        if (endAt != sceneInfo.endAt) {
            return false;
        }
        if (updateAt != sceneInfo.updateAt) {
            return false;
        }
        if (deleted != sceneInfo.deleted) {
            return false;
        }
        if (message != null ? !message.equals(sceneInfo.message) : sceneInfo.message != null) {
            return false;
        }
        return packageNames != null ? packageNames.equals(sceneInfo.packageNames) : sceneInfo.packageNames == null;

    }

    /**
     * Folds each long into an int by XOR-ing its two halves and combines the same fields as equals
     * with the multiplier 31, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = (int) (sceneId ^ (sceneId >>> 32));
        result = 31 * result + (int) (startAt ^ (startAt >>> 32));
        result = 31 * result + (int) (endAt ^ (endAt >>> 32));
        result = 31 * result + (message != null ? message.hashCode() : 0);
        result = 31 * result + (packageNames != null ? packageNames.hashCode() : 0);
        result = 31 * result + (int) (updateAt ^ (updateAt >>> 32));
        result = 31 * result + deleted;
        return result;
    }

    @Override
    public String toString() {
        return "SceneInfo{" +
                "sceneId=" + sceneId +
                ", startAt=" + startAt +
                ", endAt=" + endAt +
                ", message='" + message + '\'' +
                ", packageNames=" + packageNames +
                ", updateAt=" + updateAt +
                ", deleted=" + deleted +
                '}';
    }

    /**
     * Both bounds are inclusive: with startAt 100 and endAt 200, timestamps 100 and 200 give true,
     * while 99 and 201 give false. If endAt is below startAt, no timestamp passes.
     */
    public boolean isInTime(long timestamp) {
        if (timestamp < startAt) {
            return false;
        }

        if (timestamp > endAt) {
            return false;
        }

        return true;
    }

    /**
     * For a list [a, b] and a timestamp in range, package c gives true and package a gives false.
     */
    public boolean isInScene(String packageName, long timestamp) {
        if (packageName == null) {
            return false;
        }
        if (!isValid()) {
            return false;
        }
        if (!isInTime(timestamp)) {
            return false;
        }
        return isNotInPackage(packageName);
    }

    public boolean isUsed(String packageName, long timestamp) {
        if (packageName == null) {
            return false;
        }
        if (!isValid()) {
            return false;
        }
        if (!isInTime(timestamp)) {
            return false;
        }
        return isInPackage(packageName);
    }

    /**
     * Gives the first list entry, or null when the list is null or empty.
     */
    public String getMainPackage() {
        if (packageNames == null || packageNames.size() <= 0) {
            return null;
        }
        return packageNames.get(0);
    }

    /**
     * A null list gives false here, so isInScene treats a missing list as matching no package.
     */
    private boolean isNotInPackage(String packageName) {
        if (packageNames == null) {
            return false;
        }
        return !packageNames.contains(packageName);
    }

    private boolean isInPackage(String packageName) {
        if (packageNames == null) {
            return false;
        }
        return packageNames.contains(packageName);
    }

    /**
     * Any nonzero deleted value counts as deleted.
     */
    public boolean isValid() {
        return deleted == 0;
    }

    /**
     * The list reference is assigned, not copied, so later changes to that list show in both
     * objects; a null argument throws NullPointerException.
     */
    public void copy(SceneInfo sceneInfo) {
        sceneId = sceneInfo.sceneId;
        startAt = sceneInfo.startAt;
        endAt = sceneInfo.endAt;
        updateAt = sceneInfo.updateAt;
        message = sceneInfo.message;
        packageNames = sceneInfo.packageNames;
        deleted = sceneInfo.deleted;
    }
}

/*
 * Callback interface with one method reporting a combined permission outcome.
 */
package frame.activity;

/**
 * Result of {@link FrameActivity#checkPermission}: true when every permission was granted.
 */
public interface OnPermissionResultListener {

    void permissionResult(boolean granted);
}

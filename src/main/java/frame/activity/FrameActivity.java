/*
 * Base activity that supplies a default presenter, uses the platform content frame as its content
 * view, and adds a runtime permission helper. checkPermission finds out whether any requested
 * permission is still missing. If one is, it stores the caller's listener under a new request code
 * and asks the system for the permissions. onRequestPermissionsResult later finds the listener by
 * that code and reports whether every permission was granted.
 */
package frame.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.xh.common.base.BaseActivity;
import com.xh.xhcore.common.base.XhBasePresenter;

/**activity基类*/
public class FrameActivity extends BaseActivity {

    @Override
    public XhBasePresenter initPresenter() {
        return new DefaultXhPresenter();
    }

    @Override
    public int getLayoutResId() {
        return 0;
    }

    @Override
    public View getContentView() {
        // The view is looked up by the framework's own content id, so this works whatever layout a
        // subclass sets.
        return findViewById(android.R.id.content);
    }

    @Override
    public void initView() {

    }

    /**权限检查申请*/
    private SparseArray<OnPermissionResultListener> permissionMap;

    /**
     * Calls the listener with true at once when nothing is missing, or when the device is below
     * API 23, where permissions are granted at install time. Otherwise the answer arrives later
     * through onRequestPermissionsResult.
     */
    public void checkPermission(final String[] permissions, final OnPermissionResultListener permissionResultListener) {
        boolean request = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    request = true;
                    break;
                }
            }
        }

        if (request) {
            // Request codes start at 100; later ones are the largest stored key plus one. For
            // example, with keys 100 and 101 stored, the next request gets 102, so codes never
            // collide with a pending entry.
            int permissionRequestCode = 100;
            if (permissionMap == null) {
                permissionMap = new SparseArray<>();
            } else {
                int size = permissionMap.size();
                for (int i = 0; i < size; i++) {
                    int key = permissionMap.keyAt(i);
                    if (key > permissionRequestCode) {
                        permissionRequestCode = key;
                    }
                }

                permissionRequestCode++;
            }

            // A null listener is stored too; the result callback checks for null before calling
            // it.
            permissionMap.put(permissionRequestCode, permissionResultListener);

            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        } else {
            if (permissionResultListener != null) {
                permissionResultListener.permissionResult(true);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults, as after a cancelled request, leaves ok false.
        boolean ok = grantResults.length > 0;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                ok = false;
            }
        }

        // Only codes issued by checkPermission are dispatched here. The entry stays in the map
        // afterwards, so codes keep growing with each request.
        if (permissionMap != null && permissionMap.indexOfKey(requestCode) >= 0) {
            OnPermissionResultListener listener = permissionMap.get(requestCode);

            if (listener != null) {
                listener.permissionResult(ok);
            }
        }
    }

    @Override
    protected void netWorkChange(boolean avaiable, int networkType) {

    }
}

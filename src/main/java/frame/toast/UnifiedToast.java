/*
 * Offers static calls for success, error and plain messages, each passing non-empty text to
 * ToastUtils.showShort and showing nothing for null or empty text.
 */
package frame.toast;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.common.util.ToastUtils;

public class UnifiedToast {
    private static Toast sToast;

    private static TextView tvText;
    private static ImageView ivIcon;

    private static void initView() {

    }

    /**
     * All three methods take the same path, so success, error and plain messages look alike.
     */
    public static void showOK(String text) {

        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showShort(text);
        }
    }

    public static void showError(String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showShort(text);
        }
    }

    public static void showMsg(String text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtils.showShort(text);
        }
    }

}

/*
 * Shows toasts built from inflated layouts, using the application context held in XHApplication.
 * The type-based show picks an icon for SUCCESS, ERROR or INFO and passes it to the icon-and-text
 * show, while the text-only show uses its own layout and background. Each variant lazily creates
 * one static Toast and reuses that same object on later calls. Before every show it swaps in a
 * freshly inflated view.
 */
package com.xh.common.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xh.common.base.XHApplication;
import com.xh.ztkt.R;

/**
 *<p>定制Toast。该Toast带有提示文字，并且有消息图片。有不同的消息类型：成功、错误、消息提示。</p>
 *
 */
public class CustomToast {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int INFO = 2;

    private static Toast sToast;
    private static Toast sCustomToast;

    /**
     * 显示消息通知
     * @param type 位 SUCCESS、ERROR、INFO 中一个
     * @param text 要显示的文字
     */
    public static void show(int type, String text) {
        // Any value other than the three constants falls back to the info icon, the same as INFO.
        switch (type) {
            case SUCCESS:
                show(text, R.mipmap.ic_toast_success);
                break;
            case ERROR:
                show(text, R.mipmap.ic_toast_error);
                break;
            case INFO:
                show(text, R.mipmap.ic_toast_info);
                break;
            default:
                show(text, R.mipmap.ic_toast_info);
                break;
        }
    }

    public static void show(String text, int res) {
        View includeView = LayoutInflater.from(XHApplication.mContext).inflate(R.layout.toast_custom, null);
        ImageView img = (ImageView) includeView.findViewById(R.id.toast_image);
        img.setImageResource(res);
        TextView tv = (TextView) includeView.findViewById(R.id.toast_text);
        tv.setText(text);

        // The toast is created once and kept for the life of the process, so later calls only
        // replace its view. The duration is set only at creation.
        if(sCustomToast == null){
            sCustomToast = new Toast(XHApplication.mContext);
            sCustomToast.setDuration(Toast.LENGTH_SHORT);
        }
        sCustomToast.setView(includeView);
        // Gravity is set on every call, centering the icon toast with no offset. The text-only
        // toast below keeps the default position.
        sCustomToast.setGravity(Gravity.CENTER, 0 ,0 );
        sCustomToast.show();
    }

    /**
     * @ Description: 不带图标的指定样式的toast;
     * @ param: msg: toast显示内容，;
     * @ return: void.
     */
    public static void show(String msg) {
        View toastui = LayoutInflater.from(XHApplication.mContext).inflate(R.layout.toast_default, null, false);// 加载toast控件视图
        TextView toastMessage = (TextView) toastui.findViewById(R.id.toastMessage);// 获取toast中的文本控件
        toastMessage.setText(msg);
        toastMessage.setBackgroundResource(R.drawable.default_toast);
        toastMessage.setTextColor(Color.parseColor("#FFFFFF"));
        // This toast is independent of sCustomToast, so setting a view here leaves the icon
        // toast's view and centered gravity untouched.
        if (sToast == null) {
            sToast = new Toast(XHApplication.mContext);
            sToast.setDuration(Toast.LENGTH_SHORT);
        }
        sToast.setView(toastui);
        sToast.show();
    }
}

/*
 * Shows a drop-down popup under an anchor with a quit entry and, for two app roles, an end-class
 * entry. One static PopupWindow is shared: calling show while it is visible closes it instead of
 * opening another. The dismiss listener sets the field back to null, so the next call builds a
 * fresh popup. Each choice dismisses first and then calls the listener, so onDismiss fires before
 * onClose or onEndClass.
 */
package com.xh.business_module.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.xhcore.common.util.DensityUtil;

public class QuitSynMenu {

    public  interface  Listener {
        void onClose();
        void onEndClass();
        void onDismiss();
    }
    private static  PopupWindow popupWindow;

    public static void show(Context context, View anchor, final Listener listener) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        popupWindow = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_quit_syn, null);
        TextView quitView = view.findViewById(R.id.tvQuit);
        quitView.setOnClickListener(v -> {
            // dismiss runs the dismiss listener right away, which nulls popupWindow before onClose
            // is called.
            popupWindow.dismiss();
            if (listener != null) listener.onClose();
        });
        TextView endClassView = view.findViewById(R.id.tv_end_class);
        // The entry is relabelled and the end-class row is shown only for these two role checks;
        // otherwise the end-class row keeps its visibility from the layout.
        if(RoleJudgmentHelper.getInstance().isYunKeTangApp()||RoleJudgmentHelper.getInstance().isLianYunKeApp()){
            quitView.setText("返回桌面");
            endClassView.setVisibility(View.VISIBLE);
            endClassView.setOnClickListener(v->{
                popupWindow.dismiss();
                if (listener !=null) listener.onEndClass();
            });
        }
        popupWindow.setOnDismissListener(() -> {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    popupWindow = null;
                }

        );
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addBackInterpolator(() -> {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            });
        }
        popupWindow.setWidth(DensityUtil.dp2px(206));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(null);
        // The popup is shifted 20dp left of the anchor's left edge.
        popupWindow.showAsDropDown(anchor, -DensityUtil.dp2px(20), 0);
    }
}

/*
 * Runs the modal overlay shown while a voice message is recorded. showRecordingDialog builds and
 * shows the dialog and caches its views. After that, recording, wantToCancel, tooShort and
 * updateVoiceLevel switch which views are visible and what they show. Each of those methods does
 * nothing unless the dialog exists and is showing, so they must come after showRecordingDialog.
 * dismissDialog closes the dialog, and any registered IDialogDismissListener is told on every
 * dismiss.
 */
package com.xh.business_module.record;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.common.dialog.CustomDialog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;

public class DialogManager {

    public interface IDialogDismissListener{
        void onDismiss();
    }
    /**
     * The listener is read when the dialog is dismissed, not when it is built, so one set after
     * showRecordingDialog still gets the callback.
     */
    private IDialogDismissListener dialogDismissListener;
    public void setDialogDismissListener(IDialogDismissListener dialogDismissListener) {
        this.dialogDismissListener = dialogDismissListener;
    }

    private CustomDialog mDialog;

    private RelativeLayout imgBg;
    private RelativeLayout rlVoiceBg;
    private TextView tipsTxt;
    private TextView tvShowOperInfo;

    public void showRecordingDialog() {
        // Each call builds a new dialog and replaces mDialog and the cached views. A dialog still
        // showing from an earlier call is not dismissed here.
        mDialog = new CustomDialog(ContextMessage.getTopActivity(), R.style.Theme_audioDialog);

        View view = LayoutInflater.from(Utils.getContext()).inflate(R.layout.teacher_dialog_manager, null);

        mDialog.setContentView(view);

        imgBg = (RelativeLayout) view.findViewById(R.id.dm_rl_bg);
        tipsTxt = (TextView) view.findViewById(R.id.dm_tv_txt);
        rlVoiceBg = (RelativeLayout) view.findViewById(R.id.rlVoiceBg);
        tvShowOperInfo = (TextView) view.findViewById(R.id.tvShowOperInfo);

        // Back presses and outside taps are both disabled, so the dialog closes only through an
        // explicit dismiss.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnDismissListener((dialog)->{
            if (dialogDismissListener!=null){
                dialogDismissListener.onDismiss();
            }
        });

        mDialog.show();
    }

    public void recording() {
        if (mDialog != null && mDialog.isShowing()) {
            imgBg.setVisibility(View.VISIBLE);
            tipsTxt.setVisibility(View.VISIBLE);
            rlVoiceBg.setVisibility(View.GONE);
            tvShowOperInfo.setVisibility(View.GONE);

            imgBg.setBackgroundDrawable(Utils.getContext().getResources().getDrawable(R.mipmap.yuyin_voice_1));
            tipsTxt.setText(R.string.up_for_cancel);
        }
    }

    /**
     * wantToCancel and tooShort show the same two views, the alternate background and the info
     * text, and differ only in icon and message. recording switches back to the level image and
     * tip.
     */
    public void wantToCancel() {
        if (mDialog != null && mDialog.isShowing()) {
            imgBg.setVisibility(View.GONE);
            tipsTxt.setVisibility(View.GONE);
            rlVoiceBg.setVisibility(View.VISIBLE);
            tvShowOperInfo.setVisibility(View.VISIBLE);

            rlVoiceBg.setBackgroundDrawable(Utils.getContext().getResources().getDrawable(R.mipmap.yuyin_cancel));
            tvShowOperInfo.setText(R.string.want_to_cancle);
            tvShowOperInfo.setBackgroundColor(Utils.getContext().getResources().getColor(R.color.color_AF4B4F));
        }
    }

    public void tooShort() {
        if (mDialog != null && mDialog.isShowing()) {
            rlVoiceBg.setVisibility(View.VISIBLE);
            tvShowOperInfo.setVisibility(View.VISIBLE);
            imgBg.setVisibility(View.GONE);
            tipsTxt.setVisibility(View.GONE);

            rlVoiceBg.setBackgroundDrawable( Utils.getContext().getResources().getDrawable(R.mipmap.yuyin_gantanhao));
            tvShowOperInfo.setText(R.string.time_too_short);
            tvShowOperInfo.setBackgroundColor(Utils.getContext().getResources().getColor(R.color.color_AF4B4F));
        }
    }

    public void dismissDialog() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                // The reference is cleared only after dismissing a showing dialog; a dialog that
                // exists but is not showing stays referenced.
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateVoiceLevel(int level) {
        // Levels outside 1 to 5 fall back to 5, so 0 or 7 both show yuyin_voice_5, while 3 looks
        // up the mipmap named yuyin_voice_3 by name.
        if (level <= 0 || level >= 6){
            level = 5;
        }
        if (mDialog != null && mDialog.isShowing()) {
            int resId = Utils.getContext().getResources().getIdentifier("yuyin_voice_" + level, "mipmap", Utils.getContext().getPackageName());
            imgBg.setBackgroundResource(resId);
        }
    }
    public TextView getTipsTxt() {
        return tipsTxt;
    }

    public void setTipsTxt(TextView tipsTxt) {
        this.tipsTxt = tipsTxt;
    }

}

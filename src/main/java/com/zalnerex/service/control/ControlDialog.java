/*
 * Shows a modal dialog that cannot be cancelled, with an image, an optional title, content text
 * and one or two buttons, all set through chained setters before it is shown. The setters only
 * store values, and onCreate reads them once when the dialog is first created, so later changes
 * are not applied. Either button dismisses the dialog and then calls the matching callback. With
 * blur on, show is delayed until the host activity's decor view runs a posted task, and onCreate
 * then captures that view, blurs it with RenderScript and uses it as the window background, sized
 * to the bitmap.
 */
package com.zalnerex.service.control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.xhcore.common.http.strategy.LogUtils;
import com.zalnerex.service.lib.R;

public class ControlDialog extends Dialog {

    /**
     * May be null; both click handlers check it before calling.
     */
    private ControlCallBack controlCallBack;
    private ImageView controlDialogIv;
    private TextView controlDialogTitleTv;
    private TextView controlDialogContentTv;
    private TextView controlDialogSureBtn;
    private TextView controlDialogExitBtn;
    private View controlBottomDivider;
    private FrameLayout controlWindowBg;

    private int drawableRes = R.mipmap.pic_time;
    private String title, content;
    private String sureText, exitText;
    private int exitBg, sureBg = R.drawable.control_dialog_btn;
    private boolean isBlur = false; // 是否需要模糊
    private boolean isForward =false;

    /**
     * The dialog uses the XmDialog style and cannot be cancelled, so the user must press a button
     * to close it.
     */
    public ControlDialog(Context context, boolean isBlur, ControlCallBack callBack) {
        super(context, R.style.XmDialog);
        this.isBlur = isBlur;
        setControlCallBack(callBack);
        setCancelable(false);
    }

    public void setControlCallBack(ControlCallBack controlCallBack) {
        this.controlCallBack = controlCallBack;
    }

    /**
     * Same as the three-argument form with blur off.
     */
    public ControlDialog(Context context, ControlCallBack callBack) {
        this(context, false, callBack);
    }

    @Override
    public void show() {
        // Without blur, or when no activity can be found to capture, the dialog shows at once.
        if (!isBlur) {
            super.show();
            return;
        }
        Activity activity = getAssociatedActivity();
        if (activity == null) {
            super.show();
            return;
        }
        // 等宿主界面完成绘制后再弹出
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Calls Dialog's own show, since calling show here would re-enter this override
                // and post again.
                ControlDialog.super.show();
            }
        });
    }

    /**
     * 重新绘制背景
     */
    private void refreshBg() {
        // Any failure here is caught and printed, and the window keeps the background from its
        // style; this includes a null bitmap from getBlurBitmap, which fails at the first use of
        // bitmap.
        try {

            long time = System.currentTimeMillis();
            Bitmap bitmap = getBlurBitmap();
            // Logs how long the capture and blur took.
            LogUtils.d("耗时：" + (System.currentTimeMillis() - time));
            getWindow().setBackgroundDrawable(new BitmapDrawable(bitmap));
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // The window takes the bitmap's size, which is the size of the captured decor view.
            params.width = bitmap.getWidth();
            params.height = bitmap.getHeight();
            getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if any step throws, for example when getAssociatedActivity finds no activity.
     */
    private Bitmap getBlurBitmap() {
        Bitmap bitmap = null;
        try {
            Activity activity = getAssociatedActivity();
            View view = activity.getWindow().getDecorView();
            // Enabling and building the drawing cache lets getDrawingCache return the activity
            // window's current rendering.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bmp = view.getDrawingCache();
            bitmap = Bitmap.createBitmap(bmp);
            // A radius of 20 lies within the 0 to 25 range that ScriptIntrinsicBlur accepts.
            bitmap = blur(getContext(), 20, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; a theme wrapper around an
     * activity, for example, yields that activity. It returns null when the chain ends in a
     * context that is neither, or in a null base context.
     */
    private Activity getAssociatedActivity() {
        Context mContext = getContext();
        Activity activity = null;
        while (activity == null && mContext != null) {
            if (mContext instanceof Activity) {
                activity = (Activity) mContext;
            } else if (mContext instanceof ContextWrapper) {
                mContext = ((ContextWrapper) mContext).getBaseContext();
            } else {
                mContext = null;
            }
        }
        return activity;
    }

    /**
     * Blurs a new copy of sentBitmap and returns that copy. Below API 17 no copy is made, so the
     * result is null, and it is also null if the copy itself fails.
     */
    private Bitmap blur(Context context, float radius, Bitmap sentBitmap) {
        Bitmap outputBitmap = null;
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blurScript = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rs = RenderScript.create(context);
                // outputBitmap is assigned inline, so the copy that feeds the input allocation is
                // the bitmap that receives the result.
                input = Allocation.createFromBitmap(rs, outputBitmap = Bitmap.createBitmap(sentBitmap));
                output = Allocation.createTyped(rs, input.getType());
                blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                blurScript.setRadius(radius);
                blurScript.setInput(input);
                blurScript.forEach(output);
                // Writes the blurred pixels back into the copied bitmap, which is what the method
                // returns.
                output.copyTo(outputBitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // RenderScript objects are released whether or not blurring succeeded; each is
            // null-checked because creation may have stopped partway.
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blurScript != null) {
                blurScript.destroy();
            }
            if (rs != null) {
                rs.destroy();
            }
        }
        return outputBitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below are looked up only after the layout has been set as the content view.
        setContentView(View.inflate(getContext(), R.layout.control_dialog_view, null));

        controlDialogIv = findViewById(R.id.control_dialog_iv);
        controlDialogTitleTv = findViewById(R.id.control_dialog_title_tv);
        controlDialogContentTv = findViewById(R.id.control_dialog_content_tv);
        controlDialogSureBtn = findViewById(R.id.control_dialog_sure_btn);
        controlDialogExitBtn = findViewById(R.id.control_dialog_exit_btn);
        controlBottomDivider = findViewById(R.id.control_bottom_divider);
        controlWindowBg = findViewById(R.id.control_window_bg);

        controlDialogSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying, and skips the notification when no callback was set.
                dismiss();
                if (null != controlCallBack) {
                    controlCallBack.onSure();
                }
            }
        });
        controlDialogExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != controlCallBack) {
                    controlCallBack.onExit();
                }
            }
        });
        controlDialogIv.setImageResource(drawableRes);

        // A null or empty title hides the title view, so the content moves up.
        if (TextUtils.isEmpty(title)) {
            controlDialogTitleTv.setVisibility(View.GONE);
        } else {
            controlDialogTitleTv.setVisibility(View.VISIBLE);
            controlDialogTitleTv.setText(title);
        }

        controlDialogContentTv.setText(content);

        // This runs during the first show, after the posted show in show(), so the activity has
        // already drawn when its view is captured.
        if (isBlur) {
            refreshBg();
        }

        // The button texts choose one of four layouts. With none set, only the sure button shows,
        // with a default label. With only the exit text, the sure button is hidden and exit is
        // shown in blue. With only the sure text, the sure button gets it. With both, both buttons
        // and the divider are shown. For example, setCancelBtn("Quit") alone gives a single blue
        // "Quit" button that calls onExit.
        if (TextUtils.isEmpty(sureText) && TextUtils.isEmpty(exitText)) {
            controlDialogSureBtn.setText("我知道了");
        } else if (TextUtils.isEmpty(sureText)) {
            controlDialogSureBtn.setVisibility(View.GONE);
            controlDialogExitBtn.setVisibility(View.VISIBLE);
            controlDialogExitBtn.setTextColor(getContext().getResources().getColor(R.color.control_selector_blue));
            controlDialogExitBtn.setText(exitText);
        } else if (TextUtils.isEmpty(exitText)) {
            controlDialogSureBtn.setText(sureText);
        } else {
            controlDialogExitBtn.setVisibility(View.VISIBLE);
            controlBottomDivider.setVisibility(View.VISIBLE);
            controlDialogSureBtn.setText(sureText);
            controlDialogExitBtn.setText(exitText);
        }
    }

    /**
     * This setter and the ones after it store values that onCreate reads; they return this for
     * chaining and have effect only before the first show.
     */
    public ControlDialog setImageView(int drawableRes) {
        this.drawableRes = drawableRes;
        return this;
    }

    public ControlDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ControlDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ControlDialog setSureBtn(String sureText) {
        this.sureText = sureText;
        return this;
    }

    public ControlDialog setCancelBtn(String exitText) {
        this.exitText = exitText;
        return this;
    }

    /**
     * show and onCreate both read this, so it must be set before the dialog is shown.
     */
    public ControlDialog setIsBlur(boolean blur) {
        isBlur = blur;
        return this;
    }

    public boolean isForward() {
        return isForward;
    }

    /**
     * Only stored here and returned by isForward; nothing in the dialog reads it.
     */
    public ControlDialog setForward(boolean forward) {
        isForward = forward;
        return this;
    }

    /**
     * Receives the button press after the dialog has been dismissed.
     */
    public interface ControlCallBack {
        void onSure();

        void onExit();
    }
}

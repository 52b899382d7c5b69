/*
 * A configurable prompt dialog built on BaseDialogFragment, with either one button or a
 * cancel/confirm pair. Callers create it with newInstance, chain setters for text, colour, size,
 * button mode and callbacks, and then show it. Only the width and height travel in the arguments
 * bundle, and all other settings live in plain fields. initView reads those fields once to fill
 * the layout, so every setter except the click listeners must be called before the view is built.
 * Each click listener reads its callback field at click time.
 */
package com.xh.common.widget;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.OnClickHelper;
import com.xh.common.util.Utils;
import com.xh.xhcore.common.util.DensityUtil;
import com.xh.xhcore.common.util.XHDensityUtil;
import com.xh.xhcore.common.util.XHScreenUtil;
import com.xh.ztkt.R;

/**
 * <b>描述: 提示框</b>
 * <p>
 *  由于不同页面需求不同，所以是可以配置相应参数的
 * <p>
 *  isSingleButton 是显示单、双提示按钮
 * <p>
 *  setTitleInfo 提示框的标题信息设置
 * <p>
 *  setContentInfo 提示框的内容信息设置
 * <p>
 *  setOnDoubleBtnTextInfo 提示框的左右按钮信息设置
 * <p>
 *  setOnSingleBtnTextInfo 提示框的单个按钮信息设置
 */
public class MessageDialogFragment extends BaseDialogFragment {
    /**
     * Sizes in pixels taken from the arguments. A value of 0 selects the defaults in
     * getDialogWidth and getDialogHeight.
     */
    private float dialogWidth;
    private float dialogHeight;

    private TextView tvContent;
    private String content;
    private TextView tvTitle;
    /**
     * The default title. setTitle and setTitleInfo replace it.
     */
    private String title = "提示";
    private String confirmText;
    private String singleBtnText;
    private String cancelText;
    /**
     * 是否是单个按钮的view
     */
    private boolean isSingleButton;
    /**
     * 是否可以点击窗口外划出
     */
    private boolean onTouchOutside;
    /**
     * 是否可以点击取消按钮可以消失
     */
    private boolean onCancelEnable;

    /**
     * Defaults to false, so the title stays hidden unless setTitleVisible(true) is called.
     */
    private boolean titleVisible;
    private HintConfirmCallback confirmCallback;
    private HintCancelCallback cancelCallback;
    private HintSingleCallback singleCallback;

    /**
     * 标题的颜色
     */
    private int titleTextColor;
    /**
     * 标题的大小
     */
    private float titleTextSize;

    /**
     * 内容的颜色
     */
    private int contentTextColor;
    /**
     * 内容的大小
     */
    private float contentTextSize;

    /**
     * 确定按钮的颜色
     */
    private int confirmBtnTextColor;
    /**
     * 取消或者左按钮的颜色
     */
    private int cancelBtnTextColor;
    /**
     * 右边按钮或者是确定按钮的标题大小
     */
    private float confirmTextSize;
    /**
     * 左边按钮或者是取消按钮的标题大小
     */
    private float cancelTextSize;

    /**
     * 单按钮的颜色
     */
    private int singleBtnTextColor;
    /**
     * 单按钮的大小
     */
    private float singleBtnTextSize;

    public static MessageDialogFragment newInstance(int widthRes, int heightRes) {
        MessageDialogFragment newFragment = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        // Utils.getDimension resolves each resource to pixels now, so both ids must be valid
        // dimension resources.
        bundle.putFloat("dialogWidth", Utils.getDimension(widthRes));
        bundle.putFloat("dialogHeight", Utils.getDimension(heightRes));
        newFragment.setArguments(bundle);

        return newFragment;
    }

    public MessageDialogFragment setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    /**
     * 右按钮显示的信息
     *
     * @param confirmMsg
     * @return
     */
    public MessageDialogFragment setOnConfirmBtnText(String confirmMsg) {
        this.confirmText = confirmMsg;
        return this;
    }

    /**
     * 单独按钮显示的信息
     *
     * @param singleMsg
     * @return
     */
    public MessageDialogFragment setOnSingleText(String singleMsg) {
        this.singleBtnText = singleMsg;
        return this;
    }

    /**
     * 取消按钮显示的信息
     *
     * @param cancelMsg
     * @return
     */
    public MessageDialogFragment setOnCancelBtnText(String cancelMsg) {
        this.cancelText = cancelMsg;
        return this;
    }

    /**
     * true 单按钮
     * false 双按钮
     *
     * @param singleButton
     * @return
     */
    public MessageDialogFragment setIsSingleButton(boolean singleButton) {
        this.isSingleButton = singleButton;
        return this;
    }

    public MessageDialogFragment setOnTouchOutside(boolean onTouchOutside) {

        this.onTouchOutside = onTouchOutside;
        return this;
    }

    /**
     * The base class reads this to decide whether a touch outside cancels the dialog.
     */
    @Override
    protected boolean getOnCancelTouchOutside() {
        return onTouchOutside;
    }

    public MessageDialogFragment setOnCancelEnable(boolean onCancelEnable) {
        this.onCancelEnable = onCancelEnable;
        return this;
    }

    /**
     * The base class reads this to decide whether the dialog can be cancelled.
     */
    @Override
    protected boolean getOnCancelEnable() {
        return onCancelEnable;
    }

    /**
     * 设置Title内容
     */
    public MessageDialogFragment setTitle(String title) {
        // An empty string keeps the current title. A null title is not accepted, because isEmpty
        // is called on it.
        if (!title.isEmpty()) {
            this.title = title;
        }
        return this;
    }

    /***
     * @param titleRes  标题的标题
     * @param colorResId 标题的颜色的id 比如R.color.color_000000
     * @param dimenRes   标题的标题的大小id 比如 R.dimen.dialog_title_text_size
     */
    public MessageDialogFragment setTitleInfo(int titleRes, @ColorRes int colorResId, int dimenRes) {
        // In this and the following setters, -1 means "leave unchanged" for each argument
        // separately.
        Resources resources = Utils.getContext().getResources();
        if (titleRes != -1) {
            title = Utils.getContext().getString(titleRes);
        }
        if (colorResId != -1) {

            titleTextColor = resources.getColor(colorResId);
        }
        if (dimenRes != -1) {
            float px = resources.getDimension(dimenRes);
            // The title size is converted from px to dp, while the content and button sizes are
            // converted from px to sp. TextView.setTextSize(float) treats the stored number as sp.
            float dp = DensityUtil.px2dp(px);
            titleTextSize = dp;
        }
        return this;
    }

    /***
     * @param contentStr  内容
     * @param colorResId  内容颜色
     * @param dimenRes    内容大小
     */
    public MessageDialogFragment setContentInfo(String contentStr, @ColorRes int colorResId, int dimenRes) {
        // Unlike the resource overload, this always replaces content, including with null.
        content = contentStr;
        if (colorResId != -1) {
            contentTextColor = Utils.getColor(colorResId);
        }
        if (dimenRes != -1) {
            float px =Utils.getDimension(dimenRes);
            float sp = XHDensityUtil.px2sp(px);
            contentTextSize = sp;
        }
        return this;
    }

    /***
     * @param contentRes  内容
     * @param colorResId  内容颜色
     * @param dimenRes    内容大小
     */
    public MessageDialogFragment setContentInfo(int contentRes, @ColorRes int colorResId, int dimenRes) {
        Resources resources = Utils.getContext().getResources();
        // Each argument is applied independently, so a content string can be set while the
        // layout's colour and size are kept.
        if (contentRes != -1) {
            content = Utils.getContext().getString(contentRes);
        }
        if (colorResId != -1) {
            contentTextColor = resources.getColor(colorResId);
        }
        if (dimenRes != -1) {
            float px = resources.getDimension(dimenRes);

            float sp = XHDensityUtil.px2sp(px);
            contentTextSize = sp;
        }
        return this;
    }

    /**
     * 设置左右按钮的颜色
     *
     * @param confirmMsgId    右按钮
     * @param confirmColorId  右按钮的颜色
     * @param confirmDimenRes 右按钮的大小
     * @param cancelMsgId     左按钮
     * @param cancelColorId   左按钮的颜色
     * @param cancelDimenRes  左按钮的大小
     * @return
     */
    public MessageDialogFragment setOnDoubleBtnTextInfo(int confirmMsgId, int confirmColorId, int confirmDimenRes, int cancelMsgId, int
            cancelColorId, int cancelDimenRes) {
        Resources resources = Utils.getContext().getResources();
        if (confirmMsgId != -1) {
            // Confirm and cancel are resolved separately. A value stays at its default (null text,
            // 0 colour, 0 size) unless its id is given.
            confirmText = Utils.getContext().getString(confirmMsgId);
        }
        if (cancelMsgId != -1) {
            cancelText = Utils.getContext().getString(cancelMsgId);
        }
        if (confirmColorId != -1) {
            confirmBtnTextColor = resources.getColor(confirmColorId);
        }
        if (cancelColorId != -1) {
            cancelBtnTextColor = resources.getColor(cancelColorId);
        }
        if (confirmDimenRes != -1) {
            float px = resources.getDimension(confirmDimenRes);
            float sp = XHDensityUtil.px2sp(px);
            confirmTextSize = sp;
        }
        if (cancelDimenRes != -1) {
            float px = resources.getDimension(cancelDimenRes);
            float sp = XHDensityUtil.px2sp(px);
            cancelTextSize = sp;
        }
        return this;
    }

    /**
     * 设置单个按钮的样式
     *
     * @param singleBtnTextRes 按钮的标题
     * @param colorId          按钮的颜色
     * @param dimenRes         按钮的大小
     * @return
     */
    public MessageDialogFragment setOnSingleBtnTextInfo(int singleBtnTextRes, @ColorRes int colorId, int dimenRes) {
        Resources resources = Utils.getContext().getResources();
        if (singleBtnTextRes != -1) {
            // The text, colour and size are stored and only take effect in initView through
            // applyTextStyle.
            singleBtnText = Utils.getContext().getString(singleBtnTextRes);
        }
        if (colorId != -1) {
            singleBtnTextColor = resources.getColor(colorId);
        }
        if (dimenRes != -1) {
            float px = resources.getDimension(dimenRes);
            float sp = XHDensityUtil.px2sp(px);
            singleBtnTextSize = sp;
        }
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before the base class asks for the dialog size. Without
        // arguments, both sizes stay 0.
        if (getArguments() != null) {
            dialogWidth = getArguments().getFloat("dialogWidth");
            dialogHeight = getArguments().getFloat("dialogHeight");
        }
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_message_dialog_fragment;
    }

    @Override
    protected int getDialogWidth() {
        // Without an explicit width, the dialog takes 60% of the screen width. For example, a 1920
        // px wide screen gives 1152 px.
        return dialogWidth == 0 ? (int) (XHScreenUtil.getScreenWidth() * .6) : (int) dialogWidth;
    }

    @Override
    protected int getDialogHeight() {
        return dialogHeight == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) dialogHeight;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    /**
     * Text is applied unconditionally; for title, content and single button, unset colours (0)
     * and sizes (0) keep the layout's own values. Settings must be made before the view is built.
     */
    @Override
    protected void initView() {
        tvTitle = mRootView.findViewById(R.id.tv_hint_dialog_title);
        // Visibility is set before the text, so a hidden title still carries its text.
        tvTitle.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        tvContent = mRootView.findViewById(R.id.tv_hint_dialog_content);
        tvTitle.setText(title);
        applyTextStyle(tvTitle, titleTextColor, titleTextSize);
        tvContent.setText(content);
        applyTextStyle(tvContent, contentTextColor, contentTextSize);
        // Only the chosen ViewStub is inflated, so the button fields for the other mode stay null.
        if (isSingleButton) {
            ViewStub vsSingleButton = mRootView.findViewById(R.id.vs_single_button);
            vsSingleButton.inflate();
            btnSingle = mRootView.findViewById(R.id.tv_single);
            btnSingle.setText(singleBtnText);
            applyTextStyle(btnSingle, singleBtnTextColor, singleBtnTextSize);
            OnClickHelper.setOnClickListener(btnSingle, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (singleCallback != null) {
                        singleCallback.onClick();
                    }
                    // The single button always dismisses after running its callback, even when no
                    // callback is set.
                    dismissAllowingStateLoss();
                }
            });

        } else {
            ViewStub vsDoubleButton = mRootView.findViewById(R.id.vs_double_button);
            vsDoubleButton.inflate();
            btnCancel = mRootView.findViewById(R.id.btn_hint_dialog_cancle);
            btnConfirm = mRootView.findViewById(R.id.btn_hint_dialog_confirm);
            // When a button text is set, its colour and size are applied as stored, even if they
            // are still 0. When no text is set, the layout's own button text and style stay.
            if (!"".equals(confirmText) && confirmText != null) {
                btnConfirm.setText(confirmText);
                btnConfirm.setTextColor(confirmBtnTextColor);
                btnConfirm.setTextSize(confirmTextSize);

            }
            if (!"".equals(cancelText) && cancelText != null) {
                btnCancel.setText(cancelText);
                btnCancel.setTextColor(cancelBtnTextColor);
                btnCancel.setTextSize(cancelTextSize);
            }
            // Confirm does not dismiss the dialog, so the confirm callback has to close it when
            // that is wanted.
            OnClickHelper.setOnClickListener(btnConfirm, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (confirmCallback != null) {
                        confirmCallback.onClick();
                    }
                }
            });

            OnClickHelper.setOnClickListener(btnCancel, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelCallback != null) {
                        cancelCallback.onClick();
                    }
                    // Cancel dismisses after its callback. dismissAllowingStateLoss is used so
                    // that a click after state saving does not throw.
                    dismissAllowingStateLoss();
                }
            });

        }
    }

    /**
     * An unset (0) colour or size keeps the layout's own value.
     */
    private static void applyTextStyle(TextView view, int color, float size) {
        if (color != 0) {
            view.setTextColor(color);
        }
        if (size != 0) {
            view.setTextSize(size);
        }
    }

    /**
     * These are assigned only in initView and only for the chosen button mode.
     */
    private TextView btnCancel;
    private TextView btnConfirm;
    private TextView btnSingle;

    /**
     * Because the callback is read when the button is clicked, it can also be set after the dialog
     * is shown.
     */
    public MessageDialogFragment setOnConfirmClickListener(HintConfirmCallback confirmCallback) {
        this.confirmCallback = confirmCallback;
        return this;
    }

    public MessageDialogFragment setOnCancelClickListener(HintCancelCallback cancelCallback) {
        this.cancelCallback = cancelCallback;
        return this;
    }

    public MessageDialogFragment setOnSingleClickListener(HintSingleCallback singleCallback) {
        this.singleCallback = singleCallback;
        return this;
    }

    public interface HintConfirmCallback {
        void onClick();
    }

    public interface HintCancelCallback {
        void onClick();
    }

    public interface HintSingleCallback {
        void onClick();
    }

    @Override
    protected void netWorkChange(boolean isAvailable, int netType) {

    }
}

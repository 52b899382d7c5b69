/*
 * Shows a full-screen overlay on the current activity with a text field, a remaining-character
 * counter and a send button. Non-empty trimmed text goes to StuLeavingMsgModel with type 2. show
 * removes any previous overlay, inflates a fresh view through init, attaches it and opens the
 * keyboard. hide saves the trimmed text, closes the keyboard, detaches the view and clears the
 * keyboard listener. The saved text is written into the next inflated field, and a keyboard
 * listener raises the input row by the keyboard height while the keyboard is visible.
 */
package com.xh.leaveingmsg.stu.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.leaveingmsg.stu.model.StuLeavingMsgModel;
import com.xh.leavingmsg.R;

import frame.utils.KeyBoardListenerUtil;
import frame.utils.KeyBoardUtils;
import frame.utils.ViewUtil;
import frame.view.alpha.AlphaTextView;

public class StuLeavingMsgInputLayout {

    private static final String TAG = "StuLeavingMsg";

    /**
     * Only drives the counter; for example, 12 typed characters show 18, and 35 show 0 because
     * negatives are clamped.
     */
    private static final int MAX_INPUT_SIZE = 30;

    private View mContentView;
    private EditText mInputEt;
    private TextView mTextNumTv;
    private AlphaTextView mSendTv;
    private RelativeLayout rlInput;
    private KeyBoardListenerUtil boardListenerUtil; // 键盘监听

    /**
     * Last keyboard height applied as the bottom margin, 0 while the keyboard is hidden.
     */
    private int lastEditMarginBottom;

    /**
     * Text carried across hide and show, because each show inflates a new EditText.
     */
    private String inputContent = "";


    /**
     * Inflates a new view on every call, so all view fields end up pointing at the newest one.
     */
    public void init() {

        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.stu_leaving_msg_input_layout, null);

        findView();
        initListener();
        // 这里需要设置内容
        mInputEt.setText(inputContent);
        // Cleared after the restore so the text is written back only once; the next hide saves
        // whatever the field holds then.
        restInputContent();
    }


    public void show() {
        HLog.d(TAG, "StuLeavingMsgInputLayout " + "开启");
        // hide runs first so an earlier overlay is removed and its text saved before init inflates
        // a replacement.
        hide();
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        init();

        ViewGroup root = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(lp);
        ViewUtil.addView(root, mContentView, ViewUtil.ViewLevel.HIGH_2);

        mInputEt.setCursorVisible(true);// 再次点击显示光标
        // The field must be focused before showSoftInput, which opens the keyboard for that view.
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);
        mInputEt.requestFocus();

        showKeyBoard();
    }


    private void showKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) mInputEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If there is no input method manager, the keyboard simply is not opened.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(mInputEt, 0);
        }
    }

    public void hide() {
        // mInputEt is null before the first init, so the first hide saves nothing.
        if (mInputEt != null) {
            inputContent = mInputEt.getText().toString().trim();
        }

        KeyBoardUtils.closeKeyboard(mContentView);
        ViewUtil.removeFromParent(mContentView);

        if (boardListenerUtil != null) {
            boardListenerUtil.clearAll();
        }
    }

    /**
     * Clears only the saved text; the visible field is left unchanged, unlike clearInputText.
     */
    public void restInputContent() {
        this.inputContent = "";
    }

    /**
     * Clears the visible field only; the saved text changes on the next hide.
     */
    public void clearInputText() {
        if (mInputEt != null) {
            mInputEt.setText("");
        }
    }

    private void initListener() {
        //输入控制
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText in init, so the counter matches
                // restored text.
                int num = MAX_INPUT_SIZE - s.length();
                if (num <= 0) {
                    num = 0;
                }
                mTextNumTv.setText("" + num);
            }
        });

        // Each inflated view gets a new keyboard listener bound to the current activity, and any
        // previous listener is cleared.
        refreshActivity(AppManager.getAppManager().currentActivity());

        // 键盘发送键发送
        mInputEt.setOnEditorActionListener((v, actionId, event) -> {
            // Only the send action is consumed; other actions return false so default handling
            // still runs.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                HLog.d(TAG, "initListener: event = " + event);
                sendMsg();
                return true;
            }
            return false;
        });


        mSendTv.setOnClickListener(v -> {
            HLog.d(TAG, "点击发送留言");
            sendMsg();
        });
        // Tapping the overlay background dismisses it and closes the keyboard.
        mContentView.setOnClickListener(v -> {
            hide();
            KeyBoardUtils.closeKeyboard(mInputEt);
        });
    }

    private void refreshActivity(Activity activity) {
        if (boardListenerUtil != null) {
            boardListenerUtil.clearAll();
        }
        boardListenerUtil = new KeyBoardListenerUtil(activity);

        boardListenerUtil.setOnSoftKeyBoardChangeListener(new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.d(TAG, "keyBoardShow: height: " + height + " this: " + this);
                setShowKeyBoard(true);
                // The reported keyboard height becomes the input row's bottom margin, lifting the
                // row by that amount.
                lastEditMarginBottom = height;
                setMarginBottom(lastEditMarginBottom);
            }

            @Override
            public void keyBoardHide(int height) {
                Log.d(TAG, "keyBoardHide: height: " + height + " this: " + this);
                setShowKeyBoard(false);
                lastEditMarginBottom = 0;
                setMarginBottom(lastEditMarginBottom);
            }
        });
    }

    /**
     * 根据键盘高低调整输入框的所在高度
     */
    private void setMarginBottom(int marginBottom) {
        // Keeps the left, top and right margins and replaces only the bottom one; the cast needs
        // the row's layout params to be margin params.
        lastEditMarginBottom = marginBottom;
        RelativeLayout.MarginLayoutParams linearParams = (RelativeLayout.MarginLayoutParams) rlInput.getLayoutParams();
        linearParams.setMargins(linearParams.leftMargin, linearParams.topMargin, linearParams.rightMargin, marginBottom);
        rlInput.setLayoutParams(linearParams);
    }

    private void setShowKeyBoard(boolean isShowKeyBoard) {
        if (isShowKeyBoard) {
            mInputEt.setCursorVisible(true);// 再次点击显示光标
        } else {
            mInputEt.setCursorVisible(false);
        }
    }

    private void sendMsg() {
        // Rapid repeat taps are dropped here, before the model's own in-flight check.
        if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
            return;
        }

        String sendMsg = mInputEt.getText().toString().trim();


        // Whitespace-only input trims to empty and only shows a toast.
        if (!TextUtils.isEmpty(sendMsg)) {
            StuLeavingMsgModel.getInstance().sendLeavingMsg(sendMsg, 2);
        } else {
            ToastUtils.showShort("请输入内容!");
        }
    }


    private void findView() {

        rlInput = mContentView.findViewById(R.id.rl_input);
        mInputEt = mContentView.findViewById(R.id.et_input);
        // The hint is replaced only when the role helper reports that app variant; otherwise the
        // layout's own hint stays.
        if (RoleJudgmentHelper.getInstance().isBaiFenYunApp()) {
            mInputEt.setHint("发送留言");
        }
        mTextNumTv = mContentView.findViewById(R.id.text_num_tv);
        mSendTv = mContentView.findViewById(R.id.tv_send);
    }


}

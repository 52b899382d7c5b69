/*
 * Full-screen input overlay where a student types a short message and sends it through
 * StuLeavingMsgModel. show removes any earlier overlay and inflates a fresh one into the current
 * activity. It then restores the saved draft and opens the soft keyboard. hide saves the trimmed
 * text and removes the overlay. The IME send action and the send button both go through sendMsg,
 * and a counter shows how much of 30 characters is left.
 */
package com.xh.business_module.leaveingmsg.stu.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.leaveingmsg.stu.model.StuLeavingMsgModel;
import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.base.BaseActivity;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;

import frame.utils.KeyBoardListenerUtil;
import frame.utils.KeyBoardUtils;
import frame.utils.ViewUtil;
import frame.view.alpha.AlphaTextView;

/**
 * 学生端留言输入框
 **/
public class StuLeavingMsgInputLayout {

    private static final String TAG = "StuLeavingMsgInputLayout";
    private View mContentView;
    private TextView mTextNumTv;
    private EditText mInputEt;
    private AlphaTextView mSendTv;
    private BaseActivity mBaseActivity;

    /**
     * Used only to compute the remaining-count label.
     */
    private final static int MAX_INPUT_SIZE = 30;

    /**
     * Draft kept between overlays: hide stores the trimmed text here, and the next init copies it
     * into the new field and then clears it.
     */
    private String inputContent = "";


    public void init(BaseActivity activity) {
        mBaseActivity = activity;
        mContentView = LayoutInflater.from(Utils.getContext()).inflate(R.layout.stu_leaving_msg_input_layout, null);
        findView();
        // Listeners are attached before the draft is restored, so the TextWatcher fires on setText
        // and the counter matches the restored text.
        initListener();
        mInputEt.setText(inputContent);
        restInputContent();
    }

    public void show() {
        HLog.d(TAG, "StuLeavingMsgInputLayout 开启");

        hide();
        // Attaches to whatever activity AppManager reports as current, not to a passed-in one.
        BaseActivity activity = AppManager.getAppManager().currentActivity();
        init(activity);

        ViewGroup activityContentView = (ViewGroup) activity.getContentView();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(lp);
        ViewUtil.addView(activityContentView, mContentView, ViewUtil.ViewLevel.MEDIUM);

        // The field is made focusable and given focus before showSoftInput, which opens the
        // keyboard only for a focused view.
        mInputEt.setCursorVisible(true);
        mInputEt.setFocusable(true);
        mInputEt.setFocusableInTouchMode(true);
        mInputEt.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) mInputEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(mInputEt, 0);
        }

    }

    public void hide() {
        if (null != mInputEt) {
            // Saving the text before removal is what lets a later show restore it; trimming drops
            // leading and trailing spaces.
            inputContent = mInputEt.getText().toString().trim();
        }
        KeyBoardUtils.closeKeyboard(mContentView);
        ViewUtil.removeFromParent(mContentView);
    }


    /**
     * Clearing the saved draft only lasts if it happens after hide, since hide overwrites it with
     * the field's text.
     */
    public void restInputContent() {
        inputContent = "";
    }


    /**
     * Empties the visible field only; the saved draft changes at the next hide.
     */
    public void clearInputText() {
        if (null != mInputEt) {
            mInputEt.setText("");
        }
    }


    private void initListener() {
        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count, floored at zero: 12 characters show 18, and 35 characters show
                // 0.
                int max = MAX_INPUT_SIZE - s.length();
                if (max <= 0) {
                    max = 0;
                }
                mTextNumTv.setText(max + "");
            }
        });

        KeyBoardListenerUtil.setListener(mBaseActivity, new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                setShowKeyBoard(true);
            }

            @Override
            public void keyBoardHide(int height) {
                setShowKeyBoard(false);
            }
        });



         mInputEt.setOnEditorActionListener((v, actionId, event) -> {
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


        // Tapping the overlay background dismisses it, with the draft already saved by hide.
        mContentView.setOnClickListener(v -> {
            hide();
            KeyBoardUtils.closeKeyboard(mInputEt);
        });
    }

    private void setShowKeyBoard(boolean isShow) {
        if (isShow) {
            mInputEt.setCursorVisible(true);
        } else {
            mInputEt.setCursorVisible(false);
        }
    }




    private void sendMsg() {

        // Proceeds only when the quick-click helper returns false, so rapid taps or repeated send
        // actions are dropped.
        boolean fastClick = QuickClickCheckHelper.getInstance().interceptQuickClickEvent();
        if (!fastClick) {


            String msg = mInputEt.getText().toString().trim();


            // Text that is only whitespace trims to empty and gets the toast instead of a request.
            if (TextUtils.isEmpty(msg)) {
                ToastUtils.showShort("请输入内容!");
                return;
            }

            // The field is not cleared here, and the model ignores this call while an earlier send
            // is still waiting for its reply.
            StuLeavingMsgModel.getInstance().sendLeavingMsg(msg,2);


        }


    }


    private void findView() {
        mInputEt = (EditText) mContentView.findViewById(R.id.et_input);
        mTextNumTv = (TextView) mContentView.findViewById(R.id.text_num_tv);
        mSendTv = (AlphaTextView) mContentView.findViewById(R.id.tv_send);

    }


}

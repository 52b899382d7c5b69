/*
 * Binds rows that each show a question title, a derived front index and an editable back index.
 * When the back index is edited, the value is clamped to 1–100 and stored in the row's bean. The
 * front index is then recomputed as back + count − 1, and the registered callback is told. setType
 * with type 1 renumbers every bean into one consecutive run, and redraws the list only when
 * isPressed is true. Binding fetches drawables and colours through the current foreground
 * activity, so one must exist when rows bind.
 */
package com.xh.answersheet.teacher.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.answersheet.R;
import com.xh.answersheet.teacher.bean.QuestionIndexBean;
import com.xh.answersheet.teacher.widget.ExtendedEditText;
import com.xh.common.base.AppManager;
import com.xh.common.log.HLog;
import com.xh.xhcore.common.util.XHKeyBoardUtil;

import java.util.List;

public class QuestionIndexAdapter extends BaseQuickAdapter<QuestionIndexBean, BaseViewHolder> {

    private IQuestionIndexCallback iQuestionIndexCallback;
    /**
     * Stays -1 until setType is first called; only the value 1 triggers renumbering.
     */
    private int type = -1;

    public QuestionIndexAdapter(List<QuestionIndexBean> data) {
        super(R.layout.adapter_question_index, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, QuestionIndexBean item) {
        //题目名称
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getTitle());

        //正面显示的对应序号
        final TextView tvFrontIndex = helper.getView(R.id.tv_front_index);
        // Concatenating with "" turns the int into text for the TextView.
        tvFrontIndex.setText(item.getFrontIndex() + "");

        //最后一项隐藏底部分割线
        helper.getView(R.id.v_split_bottom).setVisibility(mData != null && mData.size() == helper.getAdapterPosition() + 1 ? View.GONE : View.VISIBLE);
        // Background, enabled state and colour are reset on every bind because the view may be
        // recycled from another row.
        final ExtendedEditText backIndex = helper.getView(R.id.et_back_index);
        backIndex.setBackground(ContextCompat.getDrawable(AppManager.getAppManager().currentActivity(), R.drawable.bg_question_index_edit));
        backIndex.setEnabled(true);
        backIndex.setTextColor(ContextCompat.getColor(AppManager.getAppManager().currentActivity(), R.color.color_333333));
        // The old watcher must be removed before setText below, or populating this row would fire
        // the previous row's watcher and write into the wrong bean.
        backIndex.clearTextChangedListeners();
        // The text is set before the new watcher is attached, so filling the field does not count
        // as an edit.
        backIndex.setText(item.getBehindIndex() + "");

        backIndex.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text that does not parse as an int, such as a number beyond int range, throws
                // here and is only logged.
                try {
                    String str = s.toString();
                    if (!TextUtils.isEmpty(str)) {
                        int backValue = Integer.parseInt(str);
                        if (backValue > 100) {
                            // Setting the text re-enters this watcher with "100", so the bean
                            // update and callback run once in that nested call and again after it.
                            // For example, typing 150 stores 100.
                            backIndex.setText("100");
                            backIndex.setSelection(backIndex.getText().length());

                            backValue = 100;
                        }

                        // Typing 0 is replaced by 1 in the same way as the upper clamp.
                        if (backValue < 1) {
                            backIndex.setText("1");
                            backIndex.setSelection(backIndex.getText().length());

                            backValue = 1;
                        }

                        int adapterPosition = helper.getAdapterPosition();
                        if (mData != null && mData.size() > adapterPosition && mData.get(adapterPosition) != null) {
                            mData.get(adapterPosition).setBehindIndex(backValue);
                            // For example, a back index of 5 with a count of 3 gives a front index
                            // of 5 + 3 − 1 = 7.
                            mData.get(adapterPosition).setFrontIndex(backValue + mData.get(adapterPosition).getCount() - 1);
                            tvFrontIndex.setText(mData.get(adapterPosition).getFrontIndex() + "");

                        }
                    }

                    // Also fires when the field is emptied, although the bean is left unchanged in
                    // that case.
                    if (iQuestionIndexCallback != null) {
                        iQuestionIndexCallback.onTextChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HLog.d("xhhyj", "强转错误," + e.getMessage());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        backIndex.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true marks the Done or Next action as handled after the keyboard is
                // closed; other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {//完成或下一项时收起键盘
                    XHKeyBoardUtil.closeKeybord(backIndex, mContext);
                    return true;
                }
                return false;
            }
        });
    }

    public int getType() {
        return type;
    }

    /**
     * isPressed decides whether the renumbered values are redrawn now; passing false only updates
     * the beans.
     */
    public void setType(int type, boolean isPressed) {
        this.type = type;
        if (type == 1) {
            continuousNumber();
        }

        if (isPressed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Each bean takes the next free number as its back index, and its front index is back + count
     * − 1. Counts of 2 then 3 give the pairs 1/2 and 3/5. The caller must refresh the view.
     */
    private void continuousNumber() {
        if (mData != null && mData.size() > 0) {
            int startNum = 1;
            for (int i = 0; i < mData.size(); i++) {
                QuestionIndexBean questionIndexBean = mData.get(i);
                questionIndexBean.setBehindIndex(startNum);
                questionIndexBean.setFrontIndex(startNum + questionIndexBean.getCount() - 1);
                startNum = startNum + questionIndexBean.getCount();
            }
        }
    }

    /**
     * Implemented by the host to react after any edit of a back index.
     */
    public interface IQuestionIndexCallback {
        void onTextChanged();
    }

    public IQuestionIndexCallback getiQuestionIndexCallback() {
        return iQuestionIndexCallback;
    }

    public void setiQuestionIndexCallback(IQuestionIndexCallback iQuestionIndexCallback) {
        this.iQuestionIndexCallback = iQuestionIndexCallback;
    }
}

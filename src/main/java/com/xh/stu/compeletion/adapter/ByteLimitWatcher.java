/*
 * Keeps an EditText's content within a byte budget as the user types and forwards the resulting
 * text to an optional listener. On each change it measures the whole text. If the text is over the
 * limit, it shows a toast, cuts the text with getWholeText, writes it back and puts the cursor no
 * further than the new end. The listener then receives the text, whether or not it was cut.
 */
package com.xh.stu.compeletion.adapter;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.xh.common.util.ToastUtils;

import java.io.UnsupportedEncodingException;

public class ByteLimitWatcher implements TextWatcher {
    private EditText mEditText;
    private int byteLength;

    private TextChangedListener watcher;

    public ByteLimitWatcher(EditText editText,TextChangedListener watcher,int byteLength){
        mEditText = editText;
        this.watcher = watcher;
        // A limit of zero or below becomes 0, so any non-empty input is over the limit and is cut
        // back to empty.
        this.byteLength = byteLength<=0?0:byteLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = mEditText.getText();
        // Length is counted in bytes of the platform default encoding, not in characters.
        int len = editable.toString().getBytes().length;
        // 判断是否超过最大长度
        if (len > byteLength) {
            //  提示字数超过上限
            ToastUtils.showShort("超过最大字符数啦!");
            // The cursor end is saved before setText replaces the content.
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = getWholeText(str, byteLength);
            // setText fires this watcher again; the shortened text is within the limit, so the
            // nested call skips the cut and only notifies the listener.
            mEditText.setText(newStr);
            editable = mEditText.getText();
            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
        }
        if(watcher!=null){
            watcher.onTextChanged(editable.toString());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * 方法描述：截取一定长度的字符串
     */
    private static String getWholeText(String str, int byteLength) {
        try {
            if (str == null) {
                return str;
            }
            byte[] bytes = str.getBytes("utf-8");
            if (bytes.length > byteLength) {
                char[] chars = str.toCharArray();
                int byteNum = 0;
                int pos = 0;
                for (int i = 0, n = chars.length; i < n; i++) {
                    // Each char is charged its UTF-8 width by range: 1 byte up to 0x7F, 2 up to
                    // 0x7FF, and 3 otherwise.
                    if (chars[i] >= 0x0000 && chars[i] <= 0x007F) {
                        byteNum += 1;
                    }else if (chars[i] >= 0x0080 && chars[i] <= 0x07FF) {
                        byteNum += 2;
                    }else {
                        byteNum += 3;
                    }
                    // pos marks the first char that would overflow, and the result keeps the chars
                    // before it; with a limit of 5, "ab中文" adds up to 1, 2, 5 and 8 bytes, stops
                    // at index 3 and returns "ab中".
                    if (byteNum > byteLength) {
                        pos = i;
                        break;
                    }
                }
                return String.valueOf(chars, 0, pos );
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str ;
    }

    public interface TextChangedListener{
        void onTextChanged(String charSequence);
    }
}

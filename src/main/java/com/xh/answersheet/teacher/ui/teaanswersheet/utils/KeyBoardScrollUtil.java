/*
 * Scrolls a RecyclerView so that a focused text field stays visible when the soft keyboard opens.
 * One shared instance holds the list, the bound fields and a single keyboard listener. init must
 * run first to supply the list and the screen height. bindEditText registers fields and, on its
 * first call, creates the listener on the current activity; each keyboard-show event then runs
 * checkToScroll. clearAll drops the list, the fields and the listener, so init and bindEditText
 * must be called again afterwards.
 */
package com.xh.answersheet.teacher.ui.teaanswersheet.utils;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.common.base.AppManager;

import frame.utils.KeyBoardListenerUtil;
import frame.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class KeyBoardScrollUtil {

    private RecyclerView mRecyclerView;

    private List<EditText> mEditTextList;

    private KeyBoardListenerUtil boardListenerUtil;

    /**
     * Read once in init and kept across clearAll; checkToScroll compares it with the keyboard's
     * top edge.
     */
    private int screenHeight;

    private KeyBoardScrollUtil() {

    }

    public static KeyBoardScrollUtil getInstance() {
        return KeyBoardScrollUtilInstance.INSTANCE;
    }

    public void init(RecyclerView recycleView) {
        mRecyclerView = recycleView;
        screenHeight = ScreenUtil.getScreenTotalHeight(AppManager.getAppManager().currentActivity());
    }

    public void bindEditText(EditText editText) {
        if (mEditTextList == null) {
            mEditTextList = new ArrayList<>();
        }
        if (editText != null) {
            if (!mEditTextList.contains(editText)) {
                mEditTextList.add(editText);
            }
        }
        // The listener is created once per bind cycle, even when the argument is null, and fields
        // bound later share it.
        if (boardListenerUtil == null) {
            initKeyBoardListener();
        }
    }

    public void unbindEditText(EditText editText) {
        if (mEditTextList != null && editText != null) {
            mEditTextList.remove(editText);
        }
    }

    public void clearAll() {
        mEditTextList = null;
        mRecyclerView = null;
        if (boardListenerUtil != null) {
            boardListenerUtil.clearAll();
        }
        boardListenerUtil = null;
    }
    private void initKeyBoardListener() {
        boardListenerUtil = new KeyBoardListenerUtil(AppManager.getAppManager().currentActivity());
        boardListenerUtil.setOnSoftKeyBoardChangeListener(new KeyBoardListenerUtil.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                checkToScroll(height);
            }

            @Override
            public void keyBoardHide(int height) {
            }
        });
    }

    private void checkToScroll(int height) {
        if (mEditTextList != null && mRecyclerView != null) {
            EditText editText = null;
            for (EditText et : mEditTextList) {
                if (et.isFocused()) {
                    editText = et;
                    break;
                }
            }
            if (editText != null) {
                int[] location = new int[2];
                editText.getLocationOnScreen(location);
                int y = location[1];
                // Gives how far the field's bottom edge sits below the keyboard's top. For
                // example, top 1500, height 100, keyboard 600 and screen 1920 give 280, so the
                // list scrolls 280 px; zero or less means the field is already visible.
                int offset = y + editText.getHeight() + height - screenHeight;
                if (offset > 0) {
                    mRecyclerView.scrollBy(0, offset);
                }
            }
        }
    }

    /**
     * Holder class, so the JVM creates INSTANCE lazily and exactly once, on the first getInstance.
     */
    private static class KeyBoardScrollUtilInstance {
        private static final KeyBoardScrollUtil INSTANCE = new KeyBoardScrollUtil();
    }

}

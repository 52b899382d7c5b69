/*
 * Works out the text shown on the enter key from an editor's EditorInfo. getImeActionLabel first
 * derives an action id through getImeOptionsActionIdFromEditorInfo. It then either shortens the
 * editor's own action label or looks up a fixed label in a static map. Any id without a map entry
 * falls back to DEFAULT_LABEL.
 */
package com.xh.inputmethod.constant;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;

/**
 * @Description : IME_ACTION实现的常量
 */
public class ImeActionOptions {
    public static final String DEFAULT_LABEL = "换行";

    // 自定义标签的action id，超出IME_MASK_ACTION的取值范围
    public static final int IME_ACTION_CUSTOM_LABEL = 0x00000100;

    /**
     * Maps standard EditorInfo action ids to their labels; it is filled once in the static block
     * and only read afterwards.
     */
    private static SparseArray<String> imeOptionsMap = new SparseArray<>();

    static {
        imeOptionsMap.put(EditorInfo.IME_ACTION_SEND, "发送");
        imeOptionsMap.put(EditorInfo.IME_ACTION_DONE, "完成");
        imeOptionsMap.put(EditorInfo.IME_ACTION_GO, "转到");
        imeOptionsMap.put(EditorInfo.IME_ACTION_SEARCH, "搜索");
        imeOptionsMap.put(EditorInfo.IME_ACTION_NEXT, "下一步");
        imeOptionsMap.put(EditorInfo.IME_ACTION_PREVIOUS, "上一步");
    }


    /**
     * 根据action id得到对应的按钮文本
     *
     * @param optionId action id
     * @return 对应的文本，未知时返回默认文本
     */
    private static String getActionLabel(int optionId) {
        String lable =  imeOptionsMap.get(optionId);
        // Ids with no entry, such as IME_ACTION_NONE or IME_ACTION_UNSPECIFIED, return null from
        // the map and get DEFAULT_LABEL instead.
        return lable == null?DEFAULT_LABEL:lable;
    }

    /**
     * 根据EditorInfo得到回车键显示的文本，自定义标签最多保留3个字符
     */
    public static String getImeActionLabel(EditorInfo editorInfo) {
        CharSequence imeActionLabel;

        // A null editor gets the default label without reading any options.
        if (editorInfo == null) {
            return DEFAULT_LABEL.toString();
        }
        int imeOptionsActionId = getImeOptionsActionIdFromEditorInfo(editorInfo);

        // The custom id is only returned when actionLabel is non-empty, so the length check below
        // never sees a null label; for example "Search now" is cut to "Sea".
        if (IME_ACTION_CUSTOM_LABEL == imeOptionsActionId) {
            int maxCharLength = 3;
            imeActionLabel = editorInfo.actionLabel;
            if (editorInfo.actionLabel.length() > maxCharLength) {
                imeActionLabel = imeActionLabel.subSequence(0, maxCharLength);
            }
        } else {
            imeActionLabel = getActionLabel(imeOptionsActionId);
        }

        return imeActionLabel.toString();
    }

    /**
     * 解析imeOptions action id
     * <p>
     * See
     * {@link android.view.inputmethod.EditorInfo#actionLabel},
     * and
     * {@link android.view.inputmethod.EditorInfo#IME_FLAG_NO_ENTER_ACTION}.
     */
    private static int getImeOptionsActionIdFromEditorInfo(EditorInfo attr) {
        // The no-enter flag wins over a custom label: the result is IME_ACTION_NONE, which has no
        // map entry and so shows DEFAULT_LABEL.
        if ((attr.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            /*
             * If the flag is enabled, don't allow any action to show up
             * through the action button.
             */
            return EditorInfo.IME_ACTION_NONE;
        } else if (!TextUtils.isEmpty(attr.actionLabel)) {
            return IME_ACTION_CUSTOM_LABEL;
        }

        // Keeps only the action bits, so IME_ACTION_SEARCH combined with other flags still maps to
        // "搜索".
        return attr.imeOptions & EditorInfo.IME_MASK_ACTION;
    }
}

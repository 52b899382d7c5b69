/*
 * Holds one fill-in answer entry for a multi-type list adapter. It keeps a numbering array, the
 * answer text, a show-number flag and a keyboard flag. An answer flag is fixed at construction,
 * and together with the keyboard flag it picks one of four view types.
 */
package com.xh.answersheet.common.widget.simple.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SingleCompletionAnswerBean implements MultiItemEntity {

    private int[] numTitle;
    private String answerString;
    private boolean numIsShow;
    private boolean isKeyboard;
    private boolean isAnswer;

    /**
     * Defaults isAnswer to true, so beans built this way report only view type 0 or 1.
     */
    public SingleCompletionAnswerBean(int[] numTitle, String answerString, boolean numIsShow, boolean isKeyboard) {
        this(numTitle, answerString, numIsShow, isKeyboard, true);
    }

    public SingleCompletionAnswerBean(int[] numTitle, String answerString, boolean numIsShow, boolean isKeyboard, boolean isAnswer) {
        // The array reference is stored as passed, so later changes to the caller's array show up
        // here.
        this.numTitle = numTitle;
        this.answerString = answerString;
        this.numIsShow = numIsShow;
        this.isKeyboard = isKeyboard;
        this.isAnswer = isAnswer;
    }


    public boolean isKeyboard() {
        return isKeyboard;
    }

    public void setKeyboard(boolean keyboard) {
        isKeyboard = keyboard;
    }

    public int[] getNumTitle() {
        return numTitle;
    }

    public void setNumTitle(int[] numTitle) {
        this.numTitle = numTitle;
    }

    public String getAnswerString() {
        return answerString;
    }

    public void setAnswerString(String answerString) {
        this.answerString = answerString;
    }

    public boolean isNumIsShow() {
        return numIsShow;
    }

    public void setNumIsShow(boolean numIsShow) {
        this.numIsShow = numIsShow;
    }

    @Override
    public int getItemType() {
        // Maps the two flags to a view type: answer with keyboard gives 0, answer without keyboard
        // 1, non-answer with keyboard 2, non-answer without keyboard 3. isAnswer has no setter, so
        // after construction only setKeyboard can move a bean between types.
        if (isAnswer)
            return !isKeyboard ? 1 : 0;
        else
            return isKeyboard ? 2 : 3;

    }
}

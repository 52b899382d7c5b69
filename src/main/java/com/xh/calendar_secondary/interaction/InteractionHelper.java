/*
 * Singleton relay that passes submit counts from callers to one registered listener; setting a
 * listener replaces the previous one, and calls made while none is set are dropped.
 */
package com.xh.calendar_secondary.interaction;

public class InteractionHelper {
    private OnSubmitListener mOnSubmitListener;


    public static InteractionHelper getInstance() {
        return InteractionSubmitHelperHolder.INSTANCE;
    }


    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        mOnSubmitListener = onSubmitListener;
    }


    public void doSubmitRate(int selectSize, int allRoom) {
        if (mOnSubmitListener != null) {
            mOnSubmitListener.onSubmitNum(selectSize, allRoom);
        }
    }

    public void doSubmitRate(int selectSize, int allRoom, int submitNum, String interactionQuestionId, int choiceCount) {
        if (mOnSubmitListener != null) {
            mOnSubmitListener.onSubmitNum(selectSize, allRoom, submitNum, interactionQuestionId, choiceCount);
        }
    }


    /**
     * Holder class defers creating the instance until getInstance first loads it, relying on
     * thread-safe class initialization.
     */
    private static class InteractionSubmitHelperHolder {
        private static InteractionHelper INSTANCE = new InteractionHelper();
    }


    public interface OnSubmitListener {
        void onSubmitNum(int selectSize, int allRoom);

        void onSubmitNum(int selectSize, int allRoom, int submitNum, String interactionQuestionId,int choiceCount);
    }
}

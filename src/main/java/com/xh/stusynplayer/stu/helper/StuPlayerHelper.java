/*
 * Lazily created singleton holding one bridge-tool listener and one submit listener, each replaced
 * by its setter. The forwarding methods hideLeavingmsgLayout and the two doSubmitRate overloads
 * pass their arguments unchanged to the current listener, or do nothing while it is null.
 * Registering a second listener therefore replaces the first rather than adding to it.
 */
package com.xh.stusynplayer.stu.helper;

public class StuPlayerHelper {

    private static StuPlayerHelper instance;
    /**
     * Single slot; setOnBridgeToolListener overwrites it, and passing null turns
     * hideLeavingmsgLayout into a no-op.
     */
    private OnBridgeToolListener mOnLaunchToolListener;
    /**
     * Single slot shared by both doSubmitRate overloads; setting null silences both.
     */
    private OnSubmitListener mOnSubmitListener;

    public static StuPlayerHelper getInstance() {
        if (instance == null) {
            synchronized (StuPlayerHelper.class) {
                if (instance == null) {
                    instance = new StuPlayerHelper();
                }
            }
        }
        return instance;
    }

    private StuPlayerHelper() {
    }

    /**
     * 设置桥接工具监听
     *
     * @param onBridgeToolListener
     */
    public void setOnBridgeToolListener(OnBridgeToolListener onBridgeToolListener) {
        mOnLaunchToolListener = onBridgeToolListener;
    }

    /**
     * Does nothing unless a bridge listener was set through setOnBridgeToolListener.
     */
    public void hideLeavingmsgLayout() {
        if (mOnLaunchToolListener != null) {
            mOnLaunchToolListener.hideLeavingmsgLayout();
        }
    }

    /**
     * 设置提交情况监听
     *
     * @param onSubmitListener
     */
    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        mOnSubmitListener = onSubmitListener;
    }

    /**
     * Forwards the counts as given, with no check that submitNum is within totalNum; for example 3
     * and 10 reach onSubmitNum(3, 10).
     */
    public void doSubmitRate(int submitNum, int totalNum) {
        if (mOnSubmitListener != null) {
            mOnSubmitListener.onSubmitNum(submitNum, totalNum);
        }
    }

    /**
     * Routes to the five-argument onSubmitNum, so an implementer must handle both overloads to
     * receive every report.
     */
    public void doSubmitRate(int submitNum, int totalNum, int choiceCount, String content, int choiceCountNum) {
        if (mOnSubmitListener != null) {
            mOnSubmitListener.onSubmitNum(submitNum, totalNum, choiceCount, content, choiceCountNum);
        }
    }

    public interface OnBridgeToolListener {
        void hideLeavingmsgLayout();
    }

    public interface OnSubmitListener {

        /**
         * 回调提交完成情况
         *
         * @param submitNum  提交数
         * @param totalNum   需要提交数
         */
        void onSubmitNum(int submitNum, int totalNum);

        void onSubmitNum(int submitNum, int totalNum, int choiceCount, String content, int choiceCountNum);
    }
}

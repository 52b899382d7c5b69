/*
 * Holds one process-wide class state in a static field that any caller can set and then test
 * through one boolean query per state. It starts as DEFAULT_CLASS, and resetState returns it
 * there; there is no query for the default state, so callers see it only as every other query
 * returning false.
 */
package com.xh.studesktop.widget.helper;

public class ClassViewHelper {

    public enum OpOcState {
        COMPLETE_CLASS,//完课状态
        UN_COMPLETE_CLASS,//未完课状态
        UN_CLASS,//下课
        UP_CLASS,//上课
        CONTINUE_CLASS,//续课
        DEFAULT_CLASS//默认状态 初始状态
    }

    /**
     * Shared by all callers in the process; setOpOcState accepts any value, including null, and
     * with null every query below returns false.
     */
    private static OpOcState opOcState = OpOcState.DEFAULT_CLASS;

    public ClassViewHelper() {
    }

    public static void setOpOcState(OpOcState opOcState) {
        ClassViewHelper.opOcState = opOcState;
    }

    /**
     * 判断是否为完课状态
     *
     * @return
     */
    public final static boolean complete() {
        return opOcState == OpOcState.COMPLETE_CLASS;
    }

    /**
     * 判断是否未完课
     *
     * @return
     */
    public final static boolean unComplete() {
        return opOcState == OpOcState.UN_COMPLETE_CLASS;
    }

    /**
     * 下课，判断是否为该状态
     *
     * @return
     */
    public final static boolean unClass() {
        return opOcState == OpOcState.UN_CLASS;
    }

    /**
     * 上课，判断是否为该状态
     *
     * @return
     */
    public final static boolean upClass() {
        return opOcState == OpOcState.UP_CLASS;
    }

    /**
     * 续课，判断是否为该状态
     *
     * @return
     */
    public final static boolean continueClass() {
        return opOcState == OpOcState.CONTINUE_CLASS;
    }

    /**
     * 重置为默认状态
     */
    public final static void resetState() {
        opOcState = OpOcState.DEFAULT_CLASS;
    }
}

/*
 * Keeps one slot of the blackboard button's show array in step with whether class has ended. It
 * writes the current state once, then rewrites it on each up-class state change until clearAll
 * removes the listener.
 */
package com.xh.hoverbtnstu.rule.online;

import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.hoverbtnstu.view.btn.BlackBoardBtnView;

public class ClassStatusOnlineRule {
    private final static String TAG = "ClassStatusOnlineRule";
    private BlackBoardBtnView mBlackBoardBtnView;

    private int showIndex;

    public ClassStatusOnlineRule(BlackBoardBtnView mBlackBoardBtnView, int index) {
        this.mBlackBoardBtnView = mBlackBoardBtnView;
        this.showIndex = index;
        initView();
    }

    public void clearAll() {
        UpClassStateHelper.getInstance();
        UpClassStateHelper.removeUpStateChangeListener(mOnClassStatusListener);
    }

    private void initView() {
        setClassStatus();
        UpClassStateHelper.getInstance();
        UpClassStateHelper.addUpStateChangeListener(mOnClassStatusListener);
    }

    private void setClassStatus() {
        mBlackBoardBtnView.setShowArray(showIndex, UpClassStateHelper.isEndUpClass());
    }

    /**
     * Field initializers run before the constructor body, so this is already set when initView
     * registers it.
     */
    private final UpClassStateHelper.OnUpClassStateListener mOnClassStatusListener = upState -> setClassStatus();
}

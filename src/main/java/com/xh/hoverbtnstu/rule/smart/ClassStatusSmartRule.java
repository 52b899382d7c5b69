/*
 * Keeps one entry of the blackboard button's show array in step with whether class has ended. The
 * constructor applies the current state first and then subscribes to UpClassStateHelper, so the
 * button is right before and after the first change. clearAll unsubscribes.
 */
package com.xh.hoverbtnstu.rule.smart;

import com.xh.business_module.desktophelper.UpClassStateHelper;
import com.xh.hoverbtnstu.view.btn.BlackBoardBtnView;

public class ClassStatusSmartRule {

    private static final String TAG = "ClassStatusSmartRule";

    //黑板
    private BlackBoardBtnView mBlackBoardBtnView;
    private int showIndex;

    //上课状态监听器
    private final UpClassStateHelper.OnUpClassStateListener mOnClassStatusListener = new UpClassStateHelper.OnUpClassStateListener() {
        @Override
        public void upClassState(UpClassStateHelper.UpClassState upState) {
            // The reported state is ignored; the flag is reread from
            // UpClassStateHelper.isEndUpClass on each change.
            setClassStatus();
        }
    };

    public ClassStatusSmartRule(BlackBoardBtnView blackBoardBtnView, int showIndex) {
        mBlackBoardBtnView = blackBoardBtnView;
        this.showIndex = showIndex;
        initView();
    }


    public void clearAll() {
        //移除监听器
        UpClassStateHelper.getInstance().removeUpStateChangeListener(mOnClassStatusListener);
    }

    private void initView() {
        //设置按钮状态
        setClassStatus();
        //添加监听器
        UpClassStateHelper.getInstance().addUpStateChangeListener(mOnClassStatusListener);
    }

    /**
     * 设置按钮状态
     *
     */
    private void setClassStatus() {
        // showIndex comes unchanged from the constructor and selects which entry of the button's
        // show array this rule writes.
        mBlackBoardBtnView.setShowArray(showIndex, UpClassStateHelper.isEndUpClass());
    }
}

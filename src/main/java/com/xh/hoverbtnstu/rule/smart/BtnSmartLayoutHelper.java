/*
 * Builds the student-side floating buttons and ties each to rules that keep its state current. The
 * constructor adds the note, blackboard and hand buttons to the layout in that order and then
 * creates the rules. Most rules register listeners on shared helpers or the message bus as they
 * are built and update their button at once. checkValidStatus forwards the front activity to the
 * two rules that depend on it, and clearAll tells the listening rules to drop their listeners.
 */
package com.xh.hoverbtnstu.rule.smart;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xh.hoverbtnstu.BtnLayout;
import com.xh.hoverbtnstu.BtnPopupManager;
import com.xh.hoverbtnstu.rule.BaseBtnLayoutHelper;
import com.xh.hoverbtnstu.rule.online.ClassStatusOnlineRule;
import com.xh.hoverbtnstu.view.btn.BlackBoardBtnView;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;
import com.xh.hoverbtnstu.view.btn.NoteBtnView;

/**
 * 根据发送给学生端的信息决定学生端当前按钮的状态
 */
public class BtnSmartLayoutHelper extends BaseBtnLayoutHelper {

    private final static String TAG = "BtnSmartLayoutHelper";

    private SyncStatusSmartRule mSyncStatusRule;

    private PlayStatusSmartRule mPlayStatusSmartRule;

    private final HandPermissionOnlineRule handPermissionOnlineRule;

    private ClassStatusOnlineRule mClassStatusOnlineRule;

    private WenDaStatusSmartRule mChoiceStatusSmartRule;

    private HandSmartOnlineRule handOnlineRule;


    public BtnSmartLayoutHelper(Context context, BtnLayout btnLayout) {
        super(context, btnLayout);

        //笔记按钮
        NoteBtnView noteBtnView = new NoteBtnView(context);
        // The note button must exist before the rules are built, because each rule writes to its
        // button during construction.
        btnLayout.addView(noteBtnView);

        //白板按钮
        BlackBoardBtnView blackBoardBtnView = new BlackBoardBtnView(context);
        btnLayout.addView(blackBoardBtnView);

        //举手按钮
        HandsBtnView handsBtnView = new HandsBtnView(context);
        btnLayout.addView(handsBtnView);

        //同步状态
        mSyncStatusRule = new SyncStatusSmartRule(handsBtnView);

        //播放暂停
        mPlayStatusSmartRule = new PlayStatusSmartRule(handsBtnView, () -> {
            // A play or pause change can alter what the hand button offers, so the whole popup is
            // asked to redraw through the shared BtnPopupManager.
            Log.d(TAG, "BtnLayoutHelper: 播放状态改变，请求刷新");
            BtnPopupManager.getInstance().refreshBtn();
        });

        //举手权限
        handPermissionOnlineRule = new HandPermissionOnlineRule(handsBtnView, () -> {
            // Only a full permission set message reaches this callback; single permission changes
            // update the button without a redraw.
            Log.d(TAG, "BtnLayoutHelper: 留言权限变动，请求刷新");
            BtnPopupManager.getInstance().refreshBtn();
        });

        //下课状态( 白板按钮显示状态)
        mClassStatusOnlineRule = new ClassStatusOnlineRule(blackBoardBtnView, 1);

        //问答状态
        mChoiceStatusSmartRule = new WenDaStatusSmartRule(noteBtnView);

        //举手按钮的同步评论状态
        handOnlineRule = new HandSmartOnlineRule(handsBtnView);
    }

    @Override
    public void checkValidStatus(Activity nowActivity) {
        // Both rules recompute from the given activity alone on each call, so repeating a call for
        // the same activity gives the same button state.
        handOnlineRule.setNowShowActivity(nowActivity);
        mChoiceStatusSmartRule.setNowShowActivity(nowActivity);
    }

    @Override
    public void clearAll() {
        // Each rule here subscribed in its constructor, so skipping this leaves listeners holding
        // the button views.
        mSyncStatusRule.clearAll();
        mPlayStatusSmartRule.clearAll();
        handPermissionOnlineRule.clearAll();
        mClassStatusOnlineRule.clearAll();
        mChoiceStatusSmartRule.clearAll();
    }

}

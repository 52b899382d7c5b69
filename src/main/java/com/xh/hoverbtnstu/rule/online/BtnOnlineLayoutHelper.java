/*
 * Builds the online set of hover buttons inside a BtnLayout and attaches one rule object per
 * concern to them. Several rules share a button: the crop button is driven by the sync, play,
 * screenshot and sound-record rules, and the hand button by the sync, play, hand-permission and
 * hand rules. Rules that take a callback use it to call BtnPopupManager's refreshBtn when their
 * state changes. The owner passes the current activity to checkValidStatus and calls clearAll to
 * release the rules' registrations.
 */
package com.xh.hoverbtnstu.rule.online;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xh.hoverbtnstu.BtnLayout;
import com.xh.hoverbtnstu.BtnPopupManager;
import com.xh.hoverbtnstu.rule.BaseBtnLayoutHelper;
import com.xh.hoverbtnstu.view.btn.BlackBoardBtnView;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.hoverbtnstu.view.btn.HandsBtnView;
import com.xh.hoverbtnstu.view.btn.MessageBtnView;
import com.xh.hoverbtnstu.view.btn.NoteBtnView;

/**
 * 悬浮按钮规则，规则由类构成
 */
public class BtnOnlineLayoutHelper extends BaseBtnLayoutHelper {
    private final static String TAG = "BtnOnlineLayoutHelper";

    private SyncStatusOnlineRule mSyncStatusRule;
    private PlayStatusOnlineRule mPlayStatusOnlineRule;
    private final LeavePermissionOnlineRule mLeavePermissionRule;//留言消息
    private final HandPermissionOnlineRule handPermissionOnlineRule;//举手
    private ClassStatusOnlineRule mClassStatusOnlineRule;//下课
    private NotePermissionOnlineRule mNotePermissionOnlineRule;//笔记本
    private WenDaStatusOnlineRule mChoiceStatusOnlineRule;//问答历史
    private ScreenShotPermissionOnlineRule mScreenShotPermissionRule;
    private SoundRecordOnlineRule mSoundRecordOnlineRule;

    private HandOnlineRule handOnlineRule;

    public BtnOnlineLayoutHelper(Context context, BtnLayout btnLayout) {
        super(context, btnLayout);

        // Buttons are added to btnLayout in this order: note, blackboard, message, hand, crop.
        NoteBtnView mNoteBtn = new NoteBtnView(context);
        btnLayout.addView(mNoteBtn);

        BlackBoardBtnView itemHeartBtnView = new BlackBoardBtnView(context);
        btnLayout.addView(itemHeartBtnView);

        MessageBtnView mMessageBtn = new MessageBtnView(context);
        btnLayout.addView(mMessageBtn);

        HandsBtnView handBtn = new HandsBtnView(context);
        btnLayout.addView(handBtn);

        CropBtnView mCropBtnView = new CropBtnView(context);
        btnLayout.addView(mCropBtnView);

        mSyncStatusRule = new SyncStatusOnlineRule(mCropBtnView, mMessageBtn, handBtn);

        mPlayStatusOnlineRule = new PlayStatusOnlineRule(mCropBtnView, handBtn, mMessageBtn,() -> {
            Log.d(TAG, "BtnLayoutHelper: 播放状态改变，请求刷新");
            BtnPopupManager.getInstance().refreshBtn();
        });

        mLeavePermissionRule = new LeavePermissionOnlineRule(mMessageBtn, () -> {
            Log.d(TAG, "BtnLayoutHelper: 留言权限变动，请求刷新");
            BtnPopupManager.getInstance().refreshBtn();
        });

        handPermissionOnlineRule = new HandPermissionOnlineRule(handBtn, () -> {
            Log.d(TAG, "BtnLayoutHelper: 举手权限变动，请求刷新");
            BtnPopupManager.getInstance().refreshBtn();
        });

        // 1 is the showIndex slot this rule writes into the blackboard button's show array.
        mClassStatusOnlineRule = new ClassStatusOnlineRule(itemHeartBtnView,1);

        mNotePermissionOnlineRule = new NotePermissionOnlineRule(mNoteBtn, () -> {
            Log.d(TAG, "BtnLayoutHelper: 笔记本权限变动，请求刷新");
            BtnPopupManager.getInstance().refreshBtn();
        });

        mChoiceStatusOnlineRule = new WenDaStatusOnlineRule(mNoteBtn);

        mScreenShotPermissionRule = new ScreenShotPermissionOnlineRule(mCropBtnView, () -> {
            Log.d(TAG, "BtnLayoutHelper: 截屏权限变动，请求刷新");
            BtnPopupManager.getInstance().refreshBtn();
        });

        mSoundRecordOnlineRule = new SoundRecordOnlineRule(mCropBtnView);

        handOnlineRule = new HandOnlineRule(handBtn);
    }

    @Override
    public void checkValidStatus(Activity nowActivity) {
        // Forwards the activity to the four rules that take one; the other rules are never given
        // an activity.
        mChoiceStatusOnlineRule.setNowShowActivity(nowActivity);
        mSoundRecordOnlineRule.setNowShowActivity(nowActivity);
        mScreenShotPermissionRule.setNowShowActivity(nowActivity);

        handOnlineRule.setNowShowActivity(nowActivity);
    }

    @Override
    public void clearAll() {
        // Releases each listed rule's registrations; for the rules defined here this removes their
        // ContextMessage or state listeners.
        mSyncStatusRule.clearAll();
        mPlayStatusOnlineRule.clearAll();
        mLeavePermissionRule.clearAll();
        handPermissionOnlineRule.clearAll();
        mClassStatusOnlineRule.clearAll();
        mChoiceStatusOnlineRule.clearAll();
        mScreenShotPermissionRule.clearAll();
        mNotePermissionOnlineRule.clearAll();
    }
}

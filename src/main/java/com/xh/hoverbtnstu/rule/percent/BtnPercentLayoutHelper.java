/*
 * Builds the floating button panel and wires up the rules that drive each button. The constructor
 * creates the button views, adds them to the BtnLayout, then builds the rule objects. Each rule
 * gets the views it controls and, for most, a runnable that asks BtnPopupManager to refresh.
 * Several rules share the same view instances, so a button's state is the combined result of every
 * rule that writes to it. checkValidStatus forwards each new activity to the page-dependent rules,
 * and clearAll calls each listed rule's clearAll.
 */
package com.xh.hoverbtnstu.rule.percent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xh.hoverbtnstu.BtnLayout;
import com.xh.hoverbtnstu.BtnPopupManager;
import com.xh.hoverbtnstu.rule.BaseBtnLayoutHelper;
import com.xh.hoverbtnstu.view.btn.CropBtnView;
import com.xh.hoverbtnstu.view.btn.DoubtBtnView;
import com.xh.hoverbtnstu.view.btn.EmojiBtnView;
import com.xh.hoverbtnstu.view.btn.HappyBtnView;
import com.xh.hoverbtnstu.view.btn.MessageBtnView;
import com.xh.hoverbtnstu.view.btn.NoteBtnView;
import com.xh.hoverbtnstu.view.btn.SignOutBtnView;
import com.xh.hoverbtnstu.view.btn.SplitView;

/**
 * 按钮布局助手。
 *
 * 1.按钮管理布局
 * 2.切换按钮状态。
 * 3.触发规则刷新
 */

public class BtnPercentLayoutHelper extends BaseBtnLayoutHelper {

    private static final String TAG = "BtnPercentLayoutHelper";


    ////////////////////////////////////////以下规则管理/////////////////////////////////////////////////////////////
    //1.登出按钮的显示隐藏；
    private SignOutShowPercentRule mSignOutShowRule;
    //2.同屏规则
    private SyncStatusPercentRule mSyncStatusRule;
    //3.按钮播放状态规则
    private PlayStatusPercentRule mPlayStatusRule;
    //4.留言权限
    private LeavePermissionPercentRule mLeavePermissionRule;
    //5.表情权限
    private final EmojiPermissionPercentRule mEmojiPermissionRule;
    // 表情权限，学生版
    private final EmojiStuPermissionPercentRule emojiStuPermissionPercentRule;
    //6.截屏权限
    private ScreenShotPermissionPercentRule mScreenShotPermissionRule;
    //7.录音录像
    private final SoundRecordPercentRule soundRecordPercentRule;
    //8.笔记本权限
    private final NotePermissionPercentRule notePermissionPercentRule;
    //9.问答规则
    private WenDaStatusPercentRule mChoiceStatusPercentRule;

    public BtnPercentLayoutHelper(Context context, BtnLayout btnLayout) {
        super(context, btnLayout);

        //1.疑问
        DoubtBtnView doubtBtnView = new DoubtBtnView(context);
        // The same view instances added here are handed to the rules below, so a rule that changes
        // a button changes the one shown in the panel.
        btnLayout.addView(doubtBtnView);
        //2.开心
        HappyBtnView happyBtnView = new HappyBtnView(context);
        btnLayout.addView(happyBtnView);
        //3.表情
        EmojiBtnView emojiBtnView = new EmojiBtnView(context);
        btnLayout.addView(emojiBtnView);
        //4.分割线
        SplitView splitView = new SplitView(context);
        btnLayout.addView(splitView);
        //5.留言
        MessageBtnView messageBtnView = new MessageBtnView(context);
        btnLayout.addView(messageBtnView);
        //6.笔记本
        NoteBtnView noteBtnView = new NoteBtnView(context);
        btnLayout.addView(noteBtnView);

        // 截屏按钮
        CropBtnView cropBtnView = new CropBtnView(context);
        btnLayout.addView(cropBtnView);

        //7.签退。
        SignOutBtnView signOutBtnView = new SignOutBtnView(context);
        btnLayout.addView(signOutBtnView);

        ///////////////////////////////////////初始化规则UI/////////////////////////////////////////////////////////////

        //1.初始化签退按钮的显示隐藏；
        mSignOutShowRule = new SignOutShowPercentRule(signOutBtnView, new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "BtnLayoutHelper: 签退状态改变，请求刷新");
                BtnPopupManager.getInstance().refreshBtn();
            }
        });

        // The sync rule receives no refresh runnable, unlike the play-state rule that shares its
        // views.
        mSyncStatusRule = new SyncStatusPercentRule(cropBtnView, doubtBtnView, happyBtnView, emojiBtnView, messageBtnView, splitView);

        //3.按钮播放状态规则
        mPlayStatusRule = new PlayStatusPercentRule(
                cropBtnView, doubtBtnView, happyBtnView, emojiBtnView, messageBtnView, splitView
                , new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "BtnLayoutHelper: 播放状态改变，请求刷新");
                BtnPopupManager.getInstance().refreshBtn();
            }
        });

        //4.留言权限
        mLeavePermissionRule = new LeavePermissionPercentRule(messageBtnView, new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "BtnLayoutHelper: 留言权限变动，请求刷新");
                BtnPopupManager.getInstance().refreshBtn();
            }
        });
        //5.表情权限
        mEmojiPermissionRule = new EmojiPermissionPercentRule(doubtBtnView, happyBtnView, emojiBtnView, splitView, new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "BtnLayoutHelper: 表情权限变动，请求刷新");
                BtnPopupManager.getInstance().refreshBtn();
            }
        });

        //6.老师端表情和学生端表情权限
        emojiStuPermissionPercentRule = new EmojiStuPermissionPercentRule(happyBtnView, doubtBtnView, emojiBtnView, new Runnable() {
            @Override
            public void run() {
                BtnPopupManager.getInstance().refreshBtn();
            }
        });

        //5.截屏权限
        mScreenShotPermissionRule = new ScreenShotPermissionPercentRule(cropBtnView, new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "BtnLayoutHelper: 截屏权限变动，请求刷新");
                BtnPopupManager.getInstance().refreshBtn();
            }
        });

        //6.录音状态。
        soundRecordPercentRule = new SoundRecordPercentRule(cropBtnView);

        //5.笔记本权限
        notePermissionPercentRule = new NotePermissionPercentRule(noteBtnView, new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "BtnLayoutHelper: 笔记本权限变动，请求刷新");
                BtnPopupManager.getInstance().refreshBtn();
            }
        });

        //10.问答状态规则
        mChoiceStatusPercentRule = new WenDaStatusPercentRule( noteBtnView);
    }


    @Override
    public void checkValidStatus(Activity nowActivity) {
        //2.同屏状态规则
        mSyncStatusRule.setNowShowActivity(nowActivity);

        //6.录音
        soundRecordPercentRule.setNowShowActivity(nowActivity);

        //9.问答状态规则
        mChoiceStatusPercentRule.setNowShowActivity(nowActivity);

        //10.截屏权限规则
        mScreenShotPermissionRule.setNowShowActivity(nowActivity);
    }

    @Override
    public void clearAll() {
        //1.登出按钮的显示隐藏；
        mSignOutShowRule.clearAll();
        //2.同屏状态
        mSyncStatusRule.clearAll();
        //3.播放状态
        mPlayStatusRule.clearAll();
        //4.留言权限
        mLeavePermissionRule.clearAll();
        //5.表情权限
        mEmojiPermissionRule.clearAll();
        //6.截屏权限
        mScreenShotPermissionRule.clearAll();
        //8.笔记本权限
        notePermissionPercentRule.clearAll();
        //9.问答规则
        mChoiceStatusPercentRule.clearAll();
    }
}

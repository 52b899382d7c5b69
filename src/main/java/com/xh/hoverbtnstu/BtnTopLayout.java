/*
 * Drives the top strip of a floating student button panel, showing a countdown to the end of
 * class, a voice volume icon and a corner badge. The constructor finds the child views and applies
 * the initial state. It then registers a time listener with SignTipStuManager and a voice listener
 * with AgoraStuVoiceChatManager, and clearAll must be called to remove both. Time callbacks format
 * the remaining seconds as mm:ss and ask BtnPopupManager to refresh when the show state changes.
 * setEndTimeVisibility switches the backgrounds, the strip and the arrow view, then asks BtnLayout
 * to re-layout.
 */
package com.xh.hoverbtnstu;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.agoralivechat.OnStuVoiceHelper;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.common.base.AppManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.LLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.Utils;
import com.xh.hoverbtnstu.popup.TopClickPopup;
import com.xh.hoverbtnstu.view.KeepTextView;
import com.xh.hoverbtnstu.view.StretchImgView;
import com.xh.signtip.SignTipStuManager;
import com.xh.signtip.listener.OnTimeHelper;
import com.xh.smartclassstu.R;
import com.zalnerex.provider.core.font.FontProvider;
import com.zalnerex.provider.core.font.FontType;

public class BtnTopLayout {

    private final static String TAG = "BtnTopLayout";

    private BtnLayout mBtnLayout;
    private View contentView, viewBg1, viewBg2, topView;
    private ImageView ivVolume, ivCorner;
    private KeepTextView ktvTime;
    private TextView tvTime;
    private StretchImgView sivDirect;
    private TopClickPopup mTopClickPopup;
    /**
     * Pixel offsets read from dimension resources in the constructor, used only by
     * setEndTimeVisibility to set top margins.
     */
    private int viewBg2MarginTop, shadowDistance;
    private boolean isOneClass;
    /**
     * Last voice status received; setVolume reads it, so the status must be stored before any
     * volume is applied.
     */
    private int voiceStatus;
    /**
     * With these defaults, the first setEndTimeVisibility call in initView takes the body-only
     * branch, hiding the strip and showing the arrow and second background.
     */
    private boolean isShowTime = false;
    private boolean isShowBody = true;

    public BtnTopLayout(BtnLayout btnLayout, View contentView, View viewBg1, View viewBg2, StretchImgView sivDirect) {
        this.mBtnLayout = btnLayout;
        this.contentView = contentView;
        this.viewBg1 = viewBg1;
        this.viewBg2 = viewBg2;
        this.sivDirect = sivDirect;
        // The strip is looked up first because findView searches only inside it.
        topView = contentView.findViewById(R.id.ll_top);
        viewBg2MarginTop = (int) Utils.getContext().getResources().getDimension(R.dimen.ddp_32);
        shadowDistance = (int) Utils.getContext().getResources().getDimension(R.dimen.dp_20);
        // findView must run before initView, which touches the found views; listeners are
        // registered last, once the views hold their initial state.
        findView();
        initView();
        initListener();
    }

    /**
     * The popup is cleared only while it is showing; both listeners are removed in every case.
     */
    public void clearAll() {
        if (mTopClickPopup != null && mTopClickPopup.isShowing()) {
            mTopClickPopup.clearAll();
        }
        SignTipStuManager.getInstance().removeTimeListener(mTimeListener);
        AgoraStuVoiceChatManager.getInstance().removeStuVoiceListener(mStuVoiceListener);
    }

    /**
     * Reports the strip's visibility, which only setEndTimeVisibility changes inside this class.
     */
    public boolean isVisibility() {
        Log.d(TAG, "isVisibility: " + (topView.getVisibility() == View.VISIBLE));
        return topView.getVisibility() == View.VISIBLE;
    }

    private void findView() {
        ivVolume = topView.findViewById(R.id.iv_volume);
        ktvTime = topView.findViewById(R.id.ktv_time);
        tvTime = topView.findViewById(R.id.tv_time);
        ivCorner = topView.findViewById(R.id.iv_corner);
        tvTime.setTypeface(FontProvider.getTypeface(FontType.DIN_REGULAR));
    }

    private void initView() {
        setEndTimeVisibility(isShowTime, isShowBody);
        // Status is set before volume because setVolume returns early when the stored status is 0
        // or the class mode is one-to-one, and both are updated by setVoiceStatus.
        setVoiceStatus(AgoraStuVoiceChatManager.getInstance().getStatus());
        setVolume(AgoraStuVoiceChatManager.getInstance().getVolume());
        if (RoleJudgmentHelper.getInstance().isYunKeTangApp()) {
            ivVolume.setVisibility(View.GONE);
        }
        ivCorner.setVisibility(StudentClassRoomConfig.getInstance().isAutoClass() ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        // Rapid repeat taps are dropped by the quick-click check; other taps toggle the popup.
        topView.setOnClickListener((View v) -> {
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                return;
            }
            showPopupWindow();
        });
        // Assigned here rather than at its declaration, so it must come before addTimeListener. It
        // compares the incoming show flag with the one last passed to setEndTimeVisibility, and
        // only a mismatch triggers a refresh.
        mTimeListener = (boolean isShow, boolean isRemainTime, long time) -> {
            LLog.d(TAG, "initListener: isShow: " + isShow + " time: " + time);
            if (isShowTime != isShow) {
                BtnPopupManager.getInstance().refreshBtn();
            }
            if (isShow) {
                setEndClassTime(time);
            }
        };

        SignTipStuManager.getInstance().addTimeListener(mTimeListener);
        AgoraStuVoiceChatManager.getInstance().addStuVoiceListener(mStuVoiceListener);
    }

    /**
     * 展示popup
     */
    private void showPopupWindow() {
        // A tap while the popup is open only closes it; a new popup is created only in auto-class
        // mode, anchored to the strip.
        if (mTopClickPopup != null && mTopClickPopup.isShowing()) {
            mTopClickPopup.dismiss();
            return;
        }
        if (StudentClassRoomConfig.getInstance().isAutoClass()) {
            mTopClickPopup = new TopClickPopup(AppManager.getAppManager().currentActivity());
            mTopClickPopup.show(topView);
        }
    }

    /**
     * 设置结束时间
     *
     * @param remainTime
     */
    private void setEndClassTime(long remainTime) {
        // Splits seconds into minutes and seconds and zero-pads each to two digits: 125 gives
        // "02:05". Minutes are not wrapped into hours, so 3725 gives "62:05".
        long secondL = remainTime % 60;
        long minuteL = remainTime / 60;
        String secondStr;
        String minuteStr;
        if (secondL < 10) {
            secondStr = "0" + secondL;
        } else {
            secondStr = String.valueOf(secondL);
        }
        if (minuteL < 10) {
            minuteStr = "0" + minuteL;
        } else {
            minuteStr = String.valueOf(minuteL);
        }
        LLog.d(TAG, "setEndClassTime: secondStr: " + secondStr + " minuteStr: " + minuteStr);
        ktvTime.setText(minuteStr + ":" + secondStr, minuteStr);
    }

    /**
     * 是否显示 定时下课 时间
     *
     * @param isShowTime 是否显示 定时下课 时间
     * @param isShowBody 是否显示  body
     */
    public void setEndTimeVisibility(boolean isShowTime, boolean isShowBody) {
        this.isShowTime = isShowTime;
        this.isShowBody = isShowBody;
        Log.d("xhhyj", "setEndTimeVisibility: isShowTime: " + isShowTime + " isShowBody: " + isShowBody);
        // Four cases: both shown, time only, body only, or the exit button shown. If none holds,
        // the visibilities and margins are left as they were, but the layout is still refreshed.
        if (isShowTime && isShowBody) {
            viewBg1.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
            sivDirect.setVisibility(View.VISIBLE);
            viewBg2.setVisibility(View.VISIBLE);
            // With the time shown above, the second background is pushed down by viewBg2MarginTop
            // and the arrow sits flush. In the body-only cases, the arrow is offset by
            // shadowDistance instead.
            setMarginTop(viewBg2MarginTop, viewBg2);
            setMarginTop(0, sivDirect);
        } else if (isShowTime) {
            viewBg1.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
            sivDirect.setVisibility(View.GONE);
            viewBg2.setVisibility(View.GONE);
        } else if (isShowBody) {
            viewBg1.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
            sivDirect.setVisibility(View.VISIBLE);
            viewBg2.setVisibility(View.VISIBLE);
            setMarginTop(0, viewBg2);
            setMarginTop(shadowDistance, sivDirect);
        } else if (SignTipStuManager.getInstance().isShowExitBtn()) {
            viewBg1.setVisibility(View.GONE);
            topView.setVisibility(View.GONE);
            sivDirect.setVisibility(View.VISIBLE);
            viewBg2.setVisibility(View.VISIBLE);
            setMarginTop(0, viewBg2);
            setMarginTop(shadowDistance, sivDirect);
        }
        // Runs in every case so the parent layout picks up the new visibilities and margins.
        mBtnLayout.refreshLayout();
    }


    private OnTimeHelper.OnTimeListener mTimeListener;

    /**
     * Built as a field initializer, so it already exists when the constructor registers it.
     */
    private OnStuVoiceHelper.AbstractStuVoiceListener mStuVoiceListener = new OnStuVoiceHelper.AbstractStuVoiceListener() {
        @Override
        public void onVolume(int volume) {
            super.onVolume(volume);
            setVolume(volume);
        }
        @Override
        public void onStatusChange(int voiceStatus) {
            super.onStatusChange(voiceStatus);
            setVoiceStatus(voiceStatus);
        }
    };

    /**
     * 设置语音状态
     *
     * @param voiceStatus
     */
    private void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
        // The one-to-one flag is read again on each status change. In that mode the icon is fixed,
        // and status values other than 0, 1 or 2 leave the icon unchanged.
        isOneClass = StudentClassRoomConfig.getInstance().isFormalToClass();
        if (isOneClass) {
            ivVolume.setImageResource(R.drawable.hoverbtns_icon_volume_no_use);
        } else {
            switch (voiceStatus) {
                case 1:
                    ivVolume.setImageResource(R.drawable.hoverbtns_ic_volume_receive_doing);
                    break;
                case 2:
                    ivVolume.setImageResource(R.drawable.hoverbtns_ic_volume_doing);
                    break;
                case 0:
                    ivVolume.setImageResource(R.drawable.hoverbtns_icon_volume_close);
                    break;
            }
        }
    }

    /**
     * Passes the value straight to the time text view.
     */
    public void setTargetValue(float targetValue) {
        ktvTime.setTargetValue(targetValue);
    }

    /**
     * 设置音量
     *
     * @param volume
     */
    private void setVolume(int volume) {
        // Skips mapping when the icon is fixed, voice is off, or the volume is not positive. The
        // mapping uses integer division: volume 100 gives 100/2=50, 50*4000/100=2000, level 5000;
        // volume 1 gives 0, level 3000.
        if (isOneClass || voiceStatus == 0 || volume <= 0) {
            return;
        }
        // 音量映射为图标 level，从 3000 起
        ivVolume.getDrawable().setLevel(volume / 2 * 4000 / 100 + 3000);
    }

    /**
     * Replaces only the top margin and keeps the others. The cast requires the view's layout
     * params to be MarginLayoutParams, and setLayoutParams requests a new layout.
     */
    private void setMarginTop(int marginTop, View view) {
        ViewGroup.MarginLayoutParams viewBg2PM = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        viewBg2PM.setMargins(viewBg2PM.leftMargin, marginTop, viewBg2PM.rightMargin, viewBg2PM.bottomMargin);
        view.setLayoutParams(viewBg2PM);
    }

}

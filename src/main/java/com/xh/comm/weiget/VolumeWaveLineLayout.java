/*
 * A call-status box that shows whether voice is enabled, animates a level-based volume drawable,
 * and shows a wired or Bluetooth headset icon. When isSmartApp is true the view hides itself, and
 * most public methods return at once. Otherwise construction reads the current voice status from
 * the teacher or student voice manager and registers a VolumeChangeManager receiver, whose
 * headSetChanged callbacks swap the headset icon. Volume and status updates arrive only after
 * addAudioVolumeListener is called. Detaching from the window unregisters the receiver and removes
 * that listener. The toolbar and sync setters choose plain or white icon variants, and
 * headSetChanged later repeats the same choice.
 */
package com.xh.comm.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xh.business_module.R;
import com.xh.business_module.agoralivechat.AgoraStuVoiceChatManager;
import com.xh.business_module.agoralivechat.AgoraTeaVoiceChatManager;
import com.xh.business_module.agoralivechat.OnStuVoiceHelper;
import com.xh.business_module.agoralivechat.OnTeaVoiceHelper;
import com.xh.business_module.livechat.util.VolumeChangeManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.signtip.SignTeaVoiceManager;
import com.xh.view.util.DisplayUtil;
import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * 正在通话中的音量显示框
 */

public class VolumeWaveLineLayout extends FrameLayout implements VolumeChangeManager.VolumeChangeListener {
    private ImageView mVoiceIcon, mVolumeView, mHeadIcon;
    private OnStuVoiceHelper.AbstractStuVoiceListener studentVolumeListener;
    private OnTeaVoiceHelper.AbstractTeaVoiceListener teacherVolumeListener;
    /**
     * Both role flags are read once, when the instance is created; isTeacher decides which voice
     * manager every later call talks to.
     */
    private final boolean isSmartApp = RoleJudgmentHelper.getInstance().isYunKeTangApp();
    private final boolean isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
    private View llVoiceDisable;
    /**
     * isHideToolBar and isFromOffice are kept so headSetChanged can pick the same plain or white
     * variant the setters chose.
     */
    private boolean isHideToolBar;
    private boolean isFromOffice;
    /**
     * 0 is the disabled state and shows llVoiceDisable; 1 and 2 show the volume view. The teacher
     * click handler also reads this value to toggle voice.
     */
    private int voiceState;//声音状态
    private final String defaultColorSt = "#22A565";
    private final String colorWhiteSt = "#FFFFFF";
    /**
     * Stays null when isSmartApp is true, which is why onDetachedFromWindow checks it before
     * unregistering.
     */
    private VolumeChangeManager volumeChangeManager;

    public VolumeWaveLineLayout(Context context) {
        super(context);
        initView();
        initVolumeManager(context);
    }

    public VolumeWaveLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initVolumeManager(context);
    }

    public VolumeWaveLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initVolumeManager(context);
    }

    /**
     * Every constructor runs this after initView, so a receiver is registered per instance and
     * must be released on detach.
     */
    private void initVolumeManager(Context context) {
        if(!isSmartApp) {
            volumeChangeManager = new VolumeChangeManager(context, false);
            volumeChangeManager.setVolumeChangeListener(this);
            volumeChangeManager.registerReceiver();
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        View.inflate(getContext(), R.layout.volume_wave_layout, this);
        mVoiceIcon = findViewById(R.id.voice_icon);
        // The volume ImageView uses the framework progress id inside the inflated layout;
        // showVolumeWave drives its drawable level.
        mVolumeView = findViewById(android.R.id.progress);
        mHeadIcon = findViewById(R.id.head_icon);
        llVoiceDisable = findViewById(R.id.ll_voice_disable);
        if(!isSmartApp) {

            //当前的声音状态
            if (isTeacher) {
                voiceState = AgoraTeaVoiceChatManager.getInstance().getStatus();
            } else {
                voiceState = AgoraStuVoiceChatManager.getInstance().getStatus();
            }

            //设置音量的显示状态
            setVoiceStatus();
            //设置耳机显示状态
            final int bluetoothState = VolumeChangeManager.getBluetoothHeadSetState();
            HLog.d("VolumeWaveLineLayout", "BluetoothState：" + bluetoothState);
            // State 2 is the Bluetooth case, as in headSetChanged. Any other state sets the wired
            // image but leaves the icon's visibility as the layout defines it.
            if (bluetoothState == 2) {//蓝牙耳机
                mHeadIcon.setImageResource(R.drawable.bluetooth);
                mHeadIcon.setVisibility(VISIBLE);
            } else {
                mHeadIcon.setImageResource(R.drawable.volume_head);
            }
        }else{
            this.setVisibility(GONE);
        }

        // Only the teacher client gets a click action. It starts voice when voiceState is 0 and
        // pauses it for any other value.
        if(RoleJudgmentHelper.getInstance().isTeacherClient()) {
            setOnClickListener(v -> {
                //快速点击控制
                if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) {
                    return;
                }

                if (voiceState == 0) {
                    SignTeaVoiceManager.getInstance().startVoice();
                } else {
                    SignTeaVoiceManager.getInstance().pauseVoice(true);
                }

            });
        }
    }

    /**
     * 设置音量的状态
     */
    private void setVoiceStatus() {
        // Values other than 0, 1 and 2 leave both views as they were.
        switch (voiceState) {
            case 0://禁止状态
                llVoiceDisable.setVisibility(VISIBLE);
                mVolumeView.setVisibility(GONE);
                break;
            case 1:
            case 2:
                llVoiceDisable.setVisibility(GONE);
                mVolumeView.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * 设置音量显示状态
     *
     * @param isShow
     */
    public void setVolumeState(boolean isShow) {
        if(isSmartApp) return;
        if (isShow) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 开启监听
     */
    public void addAudioVolumeListener() {
        if(isSmartApp) return;
        // Each call builds a new listener and overwrites the field, and clearAudioVolumeListener
        // removes only the one stored last.
        if (isTeacher) {
            //老师
            teacherVolumeListener = new OnTeaVoiceHelper.AbstractTeaVoiceListener() {
                @Override
                public void onVolume(int volume) {
                    super.onVolume(volume);
                    showVolumeWave(volume);
                }

                @Override
                public void onStatusChange(int status) {
                    super.onStatusChange(status);
                    voiceState = status;
                    setVoiceStatus();
                }
            };
            AgoraTeaVoiceChatManager.getInstance().addTeaVoiceListener(teacherVolumeListener);
        } else {
            //学生
            studentVolumeListener = new OnStuVoiceHelper.AbstractStuVoiceListener() {
                @Override
                public void onVolume(int volume) {
                    super.onVolume(volume);
                    showVolumeWave(volume);
                }

                @Override
                public void onStatusChange(int status) {
                    voiceState = status;
                    setVoiceStatus();
                }
            };
            AgoraStuVoiceChatManager.getInstance().addStuVoiceListener(studentVolumeListener);
        }
    }

    /**
     * The stored field is passed as is; it is null if addAudioVolumeListener never ran.
     */
    public void clearAudioVolumeListener() {
        if(isSmartApp) return;
        if (isTeacher) {
            AgoraTeaVoiceChatManager.getInstance().removeTeaVoiceListener(teacherVolumeListener);
        } else {
            AgoraStuVoiceChatManager.getInstance().removeStuVoiceListener(studentVolumeListener);
        }
    }

    /**
     * 根据工具栏是否隐藏设置图标状态
     *
     * @param isHide 是否隐藏
     */
    public void setHideToolBarState(boolean isHide) {
        if(isSmartApp) return;
        isHideToolBar = isHide;
        // As elsewhere in this class, headset state 2 means Bluetooth.
        boolean isBluetoothHeadset = 2 ==
                VolumeChangeManager.getBluetoothHeadSetState();
        // With the toolbar hidden, the plain drawables are used at full opacity; with it shown,
        // white variants are used at 0.9 alpha.
        if (isHide) {
            mVolumeView.setAlpha(1f);
            mVolumeView.setImageResource(R.drawable.layer_volume_animation);
            mHeadIcon.setImageResource(isBluetoothHeadset ? R.drawable.bluetooth : R.drawable.volume_head);
        } else {
            mVolumeView.setAlpha(0.9f);
            mVolumeView.setImageResource(R.drawable.layer_volume_animation_white);
            mHeadIcon.setImageResource(isBluetoothHeadset ? R.drawable.bluetooth_white : R.drawable.volume_head_white);
        }
    }

    /**
     * 设置圆形的背景色
     */
    public void setCircleBg() {
        // This resizes the volume view to a 38dp square with 3dp padding inside a circular
        // background.
        int padding3 = DisplayUtil.dp2px(getContext(), 3f);
        int w = DisplayUtil.dp2px(getContext(), 38f);

        mVolumeView.getLayoutParams().width = w;
        mVolumeView.getLayoutParams().height = w;

        // The modified params are set again so that the new size is applied to the layout.
        mVolumeView.setLayoutParams(mVolumeView.getLayoutParams());

        mVolumeView.setPadding(padding3, padding3, padding3, padding3);

        mVolumeView.setBackgroundResource(R.drawable.bg_syn_circle);

        // This forces the plain icon variants and records isHideToolBar as true. The sizing above
        // still applies when isSmartApp is true, even though this call then returns early.
        setHideToolBarState(true);

    }

    /**
     * 初始化上下工作状态的图标
     */
    public void setInitSynState() {
        if(isSmartApp) return;
        // Once set, isFromOffice makes headSetChanged choose the icon by isHideToolBar instead of
        // always using the plain one.
        isFromOffice = true;
        boolean isBluetoothHeadset = 2 ==
                VolumeChangeManager.getBluetoothHeadSetState();
        mHeadIcon.setImageResource(isBluetoothHeadset ? R.drawable.bluetooth_white : R.drawable.volume_head_white);
        mVolumeView.setAlpha(0.9f);
        mVolumeView.setImageResource(R.drawable.layer_volume_animation_white);
    }

    /**
     * 显示音量的大小
     *
     * @param volume 音量的值
     */
    public void showVolumeWave(int volume) {
        // Zero or negative samples keep the last level, so the drawable does not drop back on
        // silence.
        if(volume <= 0) return;
        if (mVolumeView != null) {
            // volume / 2 is integer division before scaling onto a 3000 base. For example, volume
            // 100 gives 50, so 4000*50/100 = 2000 and the level is 5000. Volume 1 gives 0, so the
            // level is 3000.
            mVolumeView.getDrawable().setLevel(3000 + (4000 * (volume / 2) / 100));/*按音量设置图层级别*/
        }
    }

    @Override
    public void onVolumeChanged(int curVolume) {
    }

    @Override
    public void headSetChanged(int currentState) {
        if (mHeadIcon == null)
            return;
        // State 0 hides the icon, 1 shows the wired icon, 2 shows the Bluetooth icon, and any
        // other value changes nothing.
        switch (currentState) {
            case 0:
                mHeadIcon.setVisibility(GONE);
                break;
            case 1:
                int headSetIcon;// 耳机图片
                // For example, with isFromOffice true and isHideToolBar false the white variant is
                // used; without isFromOffice the plain icon is always used.
                if (isFromOffice) {
                    headSetIcon = isHideToolBar ? R.drawable.volume_head : R.drawable.volume_head_white;
                } else {
                    headSetIcon = R.drawable.volume_head;
                }
                mHeadIcon.setImageResource(headSetIcon);
                mHeadIcon.setVisibility(VISIBLE);
                break;
            case 2:
                int bluetoothIcon;// 蓝牙耳机图片
                if (isFromOffice) {
                    bluetoothIcon = isHideToolBar ? R.drawable.bluetooth : R.drawable.bluetooth_white;
                } else {
                    bluetoothIcon = R.drawable.bluetooth;
                }
                mHeadIcon.setImageResource(bluetoothIcon);
                mHeadIcon.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCallVolumeChanged(int currVolume) { }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.e("cb", "volume:des了");
        if(volumeChangeManager != null)
            volumeChangeManager.unRegisterReceiver();
        // The listener is removed on detach, so reattaching needs another addAudioVolumeListener
        // call.
        clearAudioVolumeListener();
    }

    public void setProgressDrawable() {
        // A later setHideToolBarState or setInitSynState call replaces this drawable again.
        mVolumeView.setImageResource(R.drawable.layer_volume_animation_sign_camera);
    }

    /**
     * 设置波形画笔的颜色
     * @param colorStr
     */
    public void setPaintColor(String colorStr) {
    }
}

/*
 * Records audio into a time-stamped .amr file, draws its waveform and duration while recording,
 * plays it back from a chosen point, and uploads it to create a task. Button clicks move an
 * integer state between idle (-1), recording, record complete, playing and preview complete, and
 * setRecordState turns each state into button enablement, icons and the waveform view's own
 * status. The recorder and player managers call back with level and progress data, which update
 * the waveform and the minute:second label. The shared previewTimePoint pair (wave index, elapsed
 * milliseconds) decides where recording resumes and where playback starts. Sending uploads the
 * file first; only after the upload succeeds does it post a task request with the returned URL,
 * then it stores the local path against the new task.
 */
package com.xh.tea.weiget;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.TaskDetailDaoHelper;
import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.record.AudioRecorderCheckStatusHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.http.HttpBaseUpload;
import com.xh.common.http.RequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.common.widget.MessageDialogFragment;
import com.xh.stu.bean.request.AudioBean;
import com.xh.stu.bean.request.CreateAudioReqBean;
import com.xh.tea.bean.other.UpdateDbEvent;
import com.xh.tea.manager.MediaPlayerManager;
import com.xh.tea.manager.MediaRecorderManager;
import com.xh.xhcore.common.util.XHFileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the listener for its own buttons, for scroll events from the waveform view, for recorder
 * level data and for player progress, so every callback below reads or writes the same state
 * fields.
 */
public class CreateAudioDialog extends BaseDialogFragment implements View.OnClickListener,
        WaveSurfaceView.OnScrollCallBack, MediaRecorderManager.RecordObserver, MediaPlayerManager.PreviewObserver {

    private static final String TAG = "CreateAudioDialog";
    /**
     * 当前状态
     */
    private int currentStatus;
    /**
     * These icons are created once in initClickDrawable and then swapped onto the record and
     * preview buttons by setRecordState as the state changes.
     */
    private Drawable mDrawableStartRecord;
    private Drawable mDrawablePauseRecord;
    private Drawable mDrawableStartPreview;
    private Drawable mDrawablePausePreview;
    /**
     * 创建作业
     */
    private Drawable mDrawableStartSend;
    /**
     * 音频波形展示
     */
    private WaveSurfaceView mWaveSurfaceView;

    private ImageView mBtnPreviewAudio;

    private ImageView mBtnStartRecord;

    private ImageView mBtnCancelRecord;

    private ImageView mBtnSendAudio;

    /**
     * 录音存放路径
     */
    private String mRecordDirPath;
    /**
     * 录音文件路径
     */
    private String mRecordAudioPath;

    /**
     * 本地音频录音管理器
     */
    private MediaRecorderManager mRecorderManager;

    /**
     * 展示录音时长Time的控件
     */
    private AudioTimeTextView mAudioTimeTextView;
    /**
     * 时间数据
     */
    private String[] timeArray = new String[2];
    /**
     * 录音时 单位毫秒
     */
    private static final long HOUR = 1 * 60 * 60 * 1000;
    /**
     * Millisecond divisors used by getFormatTime; for example 125000 ms divided by MINUTE gives 2
     * whole minutes.
     */
    private static final long MINUTE = 1 * 60 * 1000;
    /**
     * 播放指示器位置
     */
    private int[] previewTimePoint;
    /**
     * 本地音频播放管理类
     */
    private MediaPlayerManager mPlayerManager;

    /**
     * Recording cap of 30 minutes, which is 1,800,000 ms; onRecordDataChanged stops the recorder
     * once the reported elapsed time reaches this value.
     */
    private static final int LIMIT_TIME = 30 * 60 * 1000;

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_600);
    }

    @Override
    protected int getDialogHeight() {
        return  Utils.getDimension(R.dimen.dp_380);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean isCurrentConnected, int networkState) {

    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.fragment_create_audio_dialog;
    }

    /**
     * The order matters: views must be found before listeners and icons are attached to them, and
     * initFile builds the recorder and player that the click handlers use. State -1 means nothing
     * has been recorded yet, so preview and send stay disabled until the first recording
     * completes, and the position pair starts at index 0, time 0.
     */
    @Override
    protected void initView() {
        initFindViewById();
        initListener();
        initClickDrawable();
        mAudioTimeTextView.setTimeContent("00", "00");
        mWaveSurfaceView.setTouchEnable(false);
        mBtnPreviewAudio.setEnabled(false);
        mBtnSendAudio.setEnabled(false);
        currentStatus = -1;
        previewTimePoint = new int[2];
        initFile();
    }

    private void initFindViewById() {
        mWaveSurfaceView = mRootView.findViewById(R.id.wave_surface_view);
        mBtnPreviewAudio = mRootView.findViewById(R.id.btn_preview_audio);
        mBtnStartRecord = mRootView.findViewById(R.id.btn_start_record);
        mBtnCancelRecord = mRootView.findViewById(R.id.btn_cancel_record_audio);
        mBtnSendAudio = mRootView.findViewById(R.id.btn_send_audio);
        mAudioTimeTextView = mRootView.findViewById(R.id.tv_wave_surface_view_time);
    }

    private void initListener() {
        mBtnPreviewAudio.setOnClickListener(this);
        mBtnStartRecord.setOnClickListener(this);
        mBtnCancelRecord.setOnClickListener(this);
        mBtnSendAudio.setOnClickListener(this);
        mWaveSurfaceView.setScrollCallBack(this);
    }

    private void initClickDrawable() {
        mDrawableStartRecord = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_record_audio_start);
        mDrawablePauseRecord = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_record_audio_pause);
        mDrawableStartPreview = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_preview_audio_start);
        mDrawablePausePreview = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_preview_audio_pause);
        mDrawableStartSend = OneDrawableUnits.getInstance().createDrawable(R.drawable.audio_task_send_record);

        mBtnStartRecord.setImageDrawable(mDrawableStartRecord);
        mBtnPreviewAudio.setImageDrawable(mDrawableStartPreview);
        mBtnSendAudio.setImageDrawable(mDrawableStartSend);

        mBtnCancelRecord.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));
    }

    /**
     * The file name is the current time down to the second plus ".amr", for example fourteen
     * digits followed by the extension. The recorder gets the directory and the name separately,
     * while the player gets the two joined by plain string concatenation, so both refer to the
     * same file only when they receive these matching parts.
     */
    private void initFile() {
        mRecordDirPath = FilePathUtil.getAudioPath();
        XHFileUtil.createOrExistsDir(mRecordDirPath);
        String timeFormat = "yyyyMMddHHmmss";
        // Locale.US keeps the formatted digits ASCII whatever the device locale is, so the file
        // name always has the same shape.
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat, Locale.US);
        String date = sdf.format(new Date());
        String nameStr = date + ".amr";
        mRecordAudioPath = mRecordDirPath + nameStr;
        mRecorderManager = new MediaRecorderManager(mRecordDirPath, nameStr, this);
        HLog.d(TAG, "initFile: mRecordAudioPath=" + mRecordAudioPath);
        mPlayerManager = new MediaPlayerManager(mRecordAudioPath, this);
    }

    @Override
    public void onCompoundFileFinished(long allLength) {
        HLog.d(TAG, "onCompoundFileFinished: 音频合并成功");
    }

    /**
     * Saves the newest index and elapsed time in previewTimePoint, so a later record or play press
     * continues from there. The waveform is drawn on the calling thread. The label update and the
     * limit check are posted to the main thread because they touch views and show a toast.
     */
    @Override
    public void onRecordDataChanged(UpdateDbEvent updateDbEvent) {
        previewTimePoint[0] = updateDbEvent.getIndex();
        previewTimePoint[1] = (int) updateDbEvent.getTime();
        mWaveSurfaceView.drawDataBufferWave(updateDbEvent.getDb(), updateDbEvent.getIndex(), (int) updateDbEvent.getTime());
        ViewHandler.runOnMain(() -> {
            String[] strings = getFormatTime(previewTimePoint[1]);
            mAudioTimeTextView.setTimeContent(strings[0], strings[1]);
            // When the limit is reached, setRecordState(RECORD_COMPLETE) leaves the record button
            // enabled, so it is disabled explicitly afterwards. Only a later PREVIEW_COMPLETE
            // state turns it back on.
            if (previewTimePoint[1] >= LIMIT_TIME) {
                mRecorderManager.stopRecord();
                setRecordState(Status.STATUS_RECORD_COMPLETE);
                mBtnStartRecord.setEnabled(false);
                ToastUtils.showShort(R.string.exceeding_the_maximum_length_of_recording);
            }
        });
    }

    /**
     * Playback progress moves the waveform scroll on the calling thread, while the time label is
     * updated on the main thread; playTime is in milliseconds, the same unit getFormatTime
     * expects.
     */
    @Override
    public void onPreviewDataChanged(String path, final int playTime, float progress) {
        mWaveSurfaceView.drawScrollWave(playTime, progress);
        ViewHandler.runOnMain(() -> {
            String[] strings = getFormatTime(playTime);
            mAudioTimeTextView.setTimeContent(strings[0], strings[1]);
        });
    }


    /**
     * At the end of playback the waveform goes back to its indicator. The state becomes preview
     * complete, so the next play press calls startPlay, which restarts from the first wave
     * whenever the view sits on the indicator line.
     */
    @Override
    public void onPreviewComplete(String path) {
        mWaveSurfaceView.scrollToIndicator();
        setRecordState(Status.STATUS_PREVIEW_COMPLETE);
        mPlayerManager.pausePlayer();
    }

    /**
     * A player error is handled the same way as a user pause, which restores the record and send
     * buttons.
     */
    @Override
    public void onStopByError(String filePath) {
        pausePreview();
    }

    @Override
    public void onTouchStarted() {

    }

    @Override
    public void onTouchFinished(int drawWavePosition) {

    }

    private void pausePreview() {
        mPlayerManager.pausePlayer();
        setRecordState(Status.STATUS_PREVIEW_COMPLETE);
    }

    /**
     * The array from the view is stored itself rather than copied, so later writes to
     * previewTimePoint[0] and [1] in startPlay and onRecordDataChanged go into that same array.
     */
    @Override
    public void onWaveViewScrolled(int[] playTime) {
        previewTimePoint = playTime;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        HLog.d(TAG, "onHiddenChanged: hidden" + hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        HLog.d(TAG, "setUserVisibleHint: isVisibleToUser" + isVisibleToUser);
    }

    /**
     * Plain int state values; the idle state -1 is used directly as a literal in initView, onClick
     * and releaseResources.
     */
    class Status {
        static final int STATUS_RECORD_COMPLETE = 1;
        static final int STATUS_RECORDING = 0;
        static final int STATUS_PLAYING = 3;
        static final int STATUS_PREVIEW_COMPLETE = 4;
    }

    /**
     * Only the four known states change controls. Any other value, such as -1 from
     * releaseResources, falls to default, so the value is only stored and passed to the waveform
     * view, and the buttons keep whatever enablement and icons they had.
     */
    private void setRecordState(int recordState) {
        currentStatus = recordState;
        switch (currentStatus) {
            //正在录音
            case Status.STATUS_RECORDING:
                mBtnPreviewAudio.setEnabled(false);
                mBtnSendAudio.setEnabled(false);
                mWaveSurfaceView.setScrollEnable(false);
                mBtnStartRecord.setImageDrawable(mDrawablePauseRecord);
                break;
            //结束录音
            case Status.STATUS_RECORD_COMPLETE:
                mBtnPreviewAudio.setEnabled(true);
                mBtnSendAudio.setEnabled(true);
                mWaveSurfaceView.setScrollEnable(true);
                mBtnStartRecord.setImageDrawable(mDrawableStartRecord);
                break;
            // While playing, record and send are disabled so the file is not rewritten or uploaded
            // during playback. The preview button stays enabled so that it can act as pause.
            case Status.STATUS_PLAYING:
                mBtnStartRecord.setEnabled(false);
                mBtnSendAudio.setEnabled(false);
                mWaveSurfaceView.setScrollEnable(false);
                mBtnPreviewAudio.setImageDrawable(mDrawablePausePreview);
                break;
            case Status.STATUS_PREVIEW_COMPLETE:
                mBtnStartRecord.setEnabled(true);
                mBtnSendAudio.setEnabled(true);
                mWaveSurfaceView.setScrollEnable(true);
                mBtnPreviewAudio.setImageDrawable(mDrawableStartPreview);
                break;
            default:
                break;
        }
        mWaveSurfaceView.setRecordStatus(currentStatus);
    }

    /**
     * Active recording is stopped, or playback paused, before the fragment is paused, which leaves
     * the state at a completed value that the buttons can resume from.
     */
    @Override
    public void onPause() {
        if (currentStatus == Status.STATUS_PLAYING) {
            pausePreview();
        } else if (currentStatus == Status.STATUS_RECORDING) {
            mRecorderManager.stopRecord();
            setRecordState(Status.STATUS_RECORD_COMPLETE);
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too close to a previous one are dropped before any state change
        // happens.
        if (QuickClickCheckHelper.getInstance().interceptMiddleQuickClickEvent()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.btn_preview_audio) {
            // Playback that directly follows a recording first reinitialises the player so it
            // picks up the file as it now is. Playback after a pause or finish reuses the existing
            // player.
            if (currentStatus == Status.STATUS_RECORD_COMPLETE) {
                mPlayerManager.initPlayer();
                startPlay();
            } else if (currentStatus == Status.STATUS_PLAYING) {
                pausePreview();
            } else if (currentStatus == Status.STATUS_PREVIEW_COMPLETE) {
                startPlay();
            }
        } else if (i == R.id.btn_start_record) {
            // Recording may start from idle or from either completed state. The recorder receives
            // previewTimePoint, so a new take begins at the position last reached by recording or
            // scrolling. Microphone availability is checked first, and a failed start leaves the
            // state unchanged.
            if (currentStatus == -1 || currentStatus == Status.STATUS_RECORD_COMPLETE || currentStatus == Status.STATUS_PREVIEW_COMPLETE) {
                boolean flag = AudioRecorderCheckStatusHelper.getInstance().validateMicAvailability();
                if (flag) {
                    if (mRecorderManager.startRecord(previewTimePoint)) {
                        setRecordState(Status.STATUS_RECORDING);
                    } else {
                        ToastUtils.showShort("录音启动失败，请重试");
                    }
                } else {
                    ToastUtils.showShort("检测到其他应用正在使用录音功能，请先结束后再使用该功能");
                }
            } else if (currentStatus == Status.STATUS_RECORDING) {
                mRecorderManager.stopRecord();
                setRecordState(Status.STATUS_RECORD_COMPLETE);
            }
        } else if (i == R.id.btn_send_audio) {
            // Does nothing when the network is reported as unavailable. Otherwise the send button
            // stays disabled until the upload or task creation reports back, which blocks
            // duplicate submissions.
            if (getHasNoNetWorkStatus()) return;
            mBtnSendAudio.setEnabled(false);
            upLoadAudioFile();
        } else if (i == R.id.btn_cancel_record_audio) {
            // Nothing has been recorded yet, so the dialog closes without asking and only this
            // dialog's recording file is deleted.
            if (currentStatus == -1) {
                XHFileUtil.deleteFile(mRecordAudioPath);
                releaseResources();
                dismissAllowingStateLoss();
            } else {
                showRemindDismissDialog();
            }
        }
    }

    /**
     * If the waveform is on its indicator line, as it is after playback has finished, playback
     * restarts at 0 ms and the view scrolls back to the first wave. Otherwise playback begins at
     * previewTimePoint[1].
     */
    private void startPlay() {
        if (mWaveSurfaceView.isOnIndicatorLine()) {
            mWaveSurfaceView.scrollToFirstWave();
            previewTimePoint[0] = 0;
            previewTimePoint[1] = 0;
        }
        mPlayerManager.startPlayer(previewTimePoint[1]);
        setRecordState(Status.STATUS_PLAYING);
    }

    /**
     * A progress indicator is shown before the upload starts. Upload failure hides it and
     * re-enables send. On success, postAudioFile takes over and hides it once task creation
     * answers.
     */
    private void upLoadAudioFile() {
        showProgress();
        HttpBaseUpload.httpUpload("http://files.example/XHFileServer/file/upload/CA104004", mRecordAudioPath,
                new RequestCallBack.UploadListener() {
                    @Override
                    public void onSuccess(String reqFlag, String message, String fileNetUrl, String... fileNetUrls) {
                        HLog.d(TAG, "录音文件上传成功:fileNetUrl=" + fileNetUrl);
                        postAudioFile(fileNetUrl);
                    }

                    @Override
                    public void onFailed(String reqFlag, int errorCode, String errorStr) {
                        HLog.d(TAG, "录音文件上传失败:reqFlag=" + reqFlag + " errorCode=" + errorCode + " errorStr=" + errorStr);
                        ToastUtils.showShort("音频上传至文件服务器失败");
                        mBtnSendAudio.setEnabled(true);
                        hideProgress();
                    }

                    @Override
                    public void onProgress(double percent) {

                    }
                });
    }

    /**
     * Any active recording or playback is stopped before the prompt appears, so nothing keeps
     * running behind it. An earlier prompt with the same tag is removed first, so repeated cancel
     * presses do not stack prompts.
     */
    private void showRemindDismissDialog() {
        if (currentStatus == Status.STATUS_PLAYING) {
            pausePreview();
        } else if (currentStatus == Status.STATUS_RECORDING) {
            mRecorderManager.stopRecord();
            setRecordState(Status.STATUS_RECORD_COMPLETE);
        }
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        String tag = "remindSendDialog";
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
        MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(R.dimen.dp_340, R.dimen.dp_190);
        messageDialogFragment.setIsSingleButton(false).setOnCancelEnable(false)
                .setContentInfo("确认取消发送吗？", R.color.color_333333, R.dimen.dp_24)
                .setOnDoubleBtnTextInfo(R.string.confirm, R.color.comm_btn_menu_text_color, R.dimen.dp_24,
                        R.string.cancel, R.color.color_666666, R.dimen.dp_24)
                .setOnConfirmClickListener(() -> {
                    // Confirming deletes only this dialog's recording file, then releases
                    // resources and closes both dialogs.
                    XHFileUtil.deleteFile(mRecordAudioPath);
                    releaseResources();
                    this.dismissAllowingStateLoss();
                    messageDialogFragment.dismissAllowingStateLoss();
                })
                .setOnCancelClickListener(messageDialogFragment::dismissAllowingStateLoss);
        fragmentManager.beginTransaction().add(messageDialogFragment, tag).commitAllowingStateLoss();
    }

    /**
     * 上传录音文件路径
     */
    private void postAudioFile(String fileNetUrl) {
        // The request carries a single audio item: the uploaded URL, a start of 0 and the waveform
        // view's audio length cast to int. It is then passed to createTask with the value 4.
        HLog.d(TAG, "postAudioFile: previewTimePoint[1]=" + previewTimePoint[1]);
        CreateAudioReqBean createAudioReqBean = new CreateAudioReqBean(ClassRoomConfig.getInstance().getPrepareClassRoomDeskTopId(),
                new AudioBean[]{new AudioBean(fileNetUrl, 0, (int) mWaveSurfaceView.getAudioLength(), "")}, "");
        CreateTaskHelper.getInstance().createTask(4,
                createAudioReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
                    @Override
                    public void createTaskSuccess(TaskDetail taskDetail) {
                        HLog.d(TAG, "录音任务创建成功:taskDetail=" + taskDetail.toString());
                        // View work and dismissal happen only while the fragment is still
                        // attached. The local path is stored for the task id either way, so the
                        // created task is linked to the file on this device.
                        if (isAdded()) {
                            hideProgress();
                            mBtnSendAudio.setEnabled(true);
                            dismissAllowingStateLoss();
                        }
                        TaskDetailDaoHelper.getInstance().updateAudioLocalUrl(taskDetail.getTaskId(), mRecordAudioPath);
                    }

                    @Override
                    public void createTaskFailed(int code, String msg) {
                        HLog.d(TAG, "录音任务创建失败:code=" + code + " msg=" + msg);
                        if (isAdded()) {
                            hideProgress();
                            mBtnSendAudio.setEnabled(true);
                            ToastUtils.showShort("msg: " + msg + " code: " + code);
                        }
                    }
                });
    }


    /**
     * Splits the milliseconds into hours, minutes and seconds but returns only minutes and
     * seconds, so the hour is dropped from the text. Example: 125000 ms gives hour 0, minute 2, a
     * remainder of 5000 and second 5, which become "02" and "05". The same timeArray is filled and
     * returned on every call.
     */
    public String[] getFormatTime(long playtime) {
        byte hour = (byte) (playtime / HOUR);
        long minuteRemainder = playtime - hour * HOUR;
        byte minute = (byte) (minuteRemainder / MINUTE);
        long secondRemainder = minuteRemainder - minute * MINUTE;
        byte second = (byte) (secondRemainder / 1000);
        // Two digits are built from the tens and units places, so minute 7 becomes "0" followed by
        // "7", that is "07".
        String minuteStr = "" + minute / 10 + minute % 10;
        String secondStr = "" + second / 10 + second % 10;
        timeArray[0] = minuteStr;
        timeArray[1] = secondStr;
        return timeArray;
    }

    /**
     * Resources are released before super so the waveform view is still available when its drawn
     * data is cleared.
     */
    @Override
    public void onDestroyView() {
        releaseResources();
        super.onDestroyView();
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // Stops only whatever is active, clears the drawn wave data and returns to state -1. It
        // runs from both cancel paths and again from onDestroyView, and on that second pass the
        // state is already -1, so it only clears and resets.
        if (currentStatus == Status.STATUS_RECORDING) {
            mRecorderManager.stopRecord();
        } else if (currentStatus == Status.STATUS_PLAYING) {
            mPlayerManager.pausePlayer();
        }
        mWaveSurfaceView.clearDrawData();
        setRecordState(-1);
    }
}

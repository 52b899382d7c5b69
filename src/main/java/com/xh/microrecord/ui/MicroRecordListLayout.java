/*
 * Shows a list of micro-course items in a RecyclerView, with a player, a thumbnail and a seek bar,
 * and moves each item and the list through shared status codes as the user taps, drags and seeks.
 * The list-wide status is written only through setStatus, which copies it into the drag callback
 * so both agree on which gestures are allowed. Item taps drive play, pause, record and
 * pause-record steps and forward them to the OnListStatusListener; the caller reports results back
 * through setData, addRecordingItem, showCountDown, updateRecordProgress, updatePlayProgress and
 * onPlayOver. mSelectedIndex, mPausingIndex and mSelectedDuration are shared by these methods so a
 * playing item can show its remaining time and get its full duration back afterwards. The teacher
 * layout adds drag-to-reorder and delete, while the student layout's right icon only stops
 * playback.
 */
package com.xh.microrecord.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ToastUtils;
import com.xh.microrecord.R;
import com.xh.microrecord.bean.MicroCourseBean;
import com.xh.microrecord.manager.TeaMicroRecordManager;
import com.xh.microrecord.ui.adapter.MicroRecordItemDragCallback;
import com.xh.microrecord.ui.adapter.MicroRecordListAdapter;
import com.xh.player.presenter.IPlayerController;
import com.xh.player.presenter.PlayerView;
import com.xh.xhcore.common.http.strategy.LogUtils;
import com.xh.xhcore.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课课表列表布局
 * 老师 学生 客户端共用
 * 状态值: 0 常态 1 不可选 2 拖拽 3 录制中 4 暂停播放 5 播放中 6 暂停录制
 */
public class MicroRecordListLayout extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    private final String TAG = "MicroRecordLayout";
    /**
     * Marks that no item is dragged, selected or paused; code checks against it before using these
     * indexes to read the list.
     */
    private final static int INDEX_NONE = -1;
    private View mRoot;
    private RecyclerView mRecyclerView;
    private ImageView mThumbnailImageView;
    private PlayerView playerView;
    private SeekBar seekBar;
    private IPlayerController playerController;
    private MicroRecordListAdapter mAdapter;
    private TeaMicroRecordManager.OnListStatusListener mOnListStatusListener;

    /**
     * Becomes true after the first countdown update of a recording, so the scroll to the last item
     * happens once; stopRecord sets it back to false.
     */
    private boolean isShowCountDown;

    /**
     * 是否是老师 老师和学生是不同的ui
     */
    private boolean isTeacher;

    /**
     * The list-wide mode, using the same codes as the items; click guards compare it with an
     * item's own status.
     */
    private int status = 0;
    /**
     * Set by onMoved during a drag; onMoveCompleted uses it to decide whether to report the new
     * order.
     */
    private boolean isMoved;
    private int mDraggingIndex = INDEX_NONE;
    private int mSelectedIndex = INDEX_NONE;
    private int mPausingIndex = INDEX_NONE;
    /**
     * The selected item's full duration, saved before playback starts, because playback overwrites
     * the item's duration with the time left; stopping, finishing or selecting another item writes
     * it back.
     */
    private long mSelectedDuration;
    private MicroRecordItemDragCallback mItemDragCallback;
    private ItemTouchHelper mItemTouchHelper;

    /**
     * isTeacher has to be set before init, because initAdapter and findView branch on it;
     * setTeacher later only changes the field.
     */
    public MicroRecordListLayout(Context context, boolean isTeacher) {
        super(context);
        this.isTeacher = isTeacher;
        init();
    }

    /**
     * Resets the list to normal mode and copies the list, though not the beans, so later appends
     * and reorders do not change the caller's list.
     */
    public void setData(List<MicroCourseBean> microCourseBeanList) {
        setStatus(0);
        isMoved = false;
        // A paused item shows its remaining time; it gets its full duration back here, while the
        // old list still holds it at the paused index.
        if (mPausingIndex != INDEX_NONE && mPausingIndex < mAdapter.getData().size()) {
            // This runs before setNewData, because the bean at mPausingIndex still belongs to the
            // old list.
            mAdapter.getData().get(mPausingIndex).setDuration(mSelectedDuration);
        }
        mPausingIndex = INDEX_NONE;
        List<MicroCourseBean> data = new ArrayList<>(microCourseBeanList);
        final MicroRecordListAdapter adapter = (MicroRecordListAdapter) mRecyclerView.getAdapter();
        adapter.setNewData(data);
        // Every new item starts in status 0 and any countdown text is cleared.
        adapter.setAllStatus(0);
        mAdapter.setCountDownSec(0);
    }

    //添加新的正在录制的item
    public void addRecordingItem() {
        mAdapter.setAllStatus(1);
        MicroCourseBean bean = new MicroCourseBean();
        bean.setStatus(3);
        setStatus(3);
        List<MicroCourseBean> courseList = new ArrayList<>(mAdapter.getData());
        bean.setIndex(courseList.size());
        courseList.add(bean);
        mAdapter.setNewData(courseList);
        mRecyclerView.smoothScrollToPosition(courseList.size() - 1);
    }

    /**
     * Redraws the last (recording) item without its countdown and shows a progress dialog the user
     * cannot cancel; the status stays unchanged until setData resets it to 0.
     */
    public void stopRecord() {
        isShowCountDown = false;
        mAdapter.notifyItemChanged(mAdapter.getData().size() - 1);
        showProgress(false);
    }

    //更新倒计时
    public void showCountDown(int countDownSec) {
        // Countdown text is only shown while recording; in any other mode the adapter's countdown
        // is set to 0.
        if (getStatus() == 3) {
            if (mAdapter != null) {
                mAdapter.setCountDownSec(countDownSec);
                mAdapter.notifyItemChanged(mAdapter.getData().size() - 1);
                if (!isShowCountDown) {
                    // The scroll is posted so it runs after the current update, and only on the
                    // first countdown tick of a recording.
                    mRecyclerView.post(() -> mRecyclerView.smoothScrollToPosition(mAdapter.getData().size() - 1));
                }
                isShowCountDown = true;
            }
        } else {
            mAdapter.setCountDownSec(0);
        }
    }

    //更新录制进度
    public void updateRecordProgress(long currentTime) {
        // The recording item is always the last one because addRecordingItem appends it. If that
        // item is paused (status 6), its duration is not changed and only a log line is written.
        if (mAdapter.getData().isEmpty()) return;
        MicroCourseBean bean = mAdapter.getData().get(mAdapter.getData().size() - 1);
        if (bean.getStatus() == 3) {
            bean.setDuration(currentTime);
            mAdapter.notifyItemChanged(mAdapter.getData().size() - 1);
        } else {
            LogUtils.d(TAG, "error，找不到正在录制的item");
        }
    }

    private void init() {
        // The layout is inflated without being attached, so the views can be found and the adapter
        // set up before addView inserts it; the message listener added here is removed in
        // onDetachedFromWindow.
        mRoot = LayoutInflater.from(getContext()).inflate(R.layout.microrecord_layout, this, false);
        findView();
        initAdapter();
        initListener();
        addView(mRoot);
        //添加context消息监听者;
        ContextMessage.addMessageListener(messageListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ContextMessage.removeMessageListener(messageListener);
    }

    private void initListener() {
        // During a drag, a touch on the layout outside any item is consumed and ends the drag,
        // since INDEX_NONE never equals a dragged index.
        setOnTouchListener((v, event) -> {
            v.performClick();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return checkDragStatus(INDEX_NONE);
            }
            return false;
        });
    }

    /**
     * 判断是否处于拖拽状态 如果不处于拖拽状态 则不拦截
     * 如果该显示拖拽的item没有显示 点击列表 则直接使拖拽的item恢复常态
     */
    private boolean checkDragStatus(int position) {
        // Returns true whenever the status is 2, so the event is swallowed. A tap on another item,
        // or on empty space, resets the dragged item to 0, while a tap on the dragged item itself
        // leaves it in drag mode.
        if (getStatus() == 2) {
            if (position != mDraggingIndex) {
                //将拖拽状态重置为0
                mAdapter.getData().get(mDraggingIndex).setStatus(0);
                mAdapter.notifyItemChanged(mDraggingIndex);
                setStatus(0);
                mDraggingIndex = INDEX_NONE;
                isMoved = false;
            }
            return true;
        } else {
            return false;
        }
    }

    //显示播放器
    public void showPlayerView() {
        ((View) playerView.getParent()).setVisibility(VISIBLE);
    }

    //隐藏播放器
    public void hidePlayerView() {
        ((View) playerView.getParent()).setVisibility(GONE);
    }

    //更新当前播放微课的时长
    public void updateDuration(int duration) {
        // The seek bar's range is the video duration; updatePlayProgress and the seek listeners
        // use positions on the same scale.
        seekBar.setMax(duration);
    }

    private void initAdapter() {
        mAdapter = new MicroRecordListAdapter();

        // The guards run in order: drag, recording lock, playing lock and repeated-tap check; only
        // then does the item's own status choose the action.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            //如果已经拖动了item，那么是不允许点击播放的
            if (checkDragStatus(position)) return;
            MicroCourseBean bean = mAdapter.getData().get(position);
            //录制的时候 非录制状态的item无法进行其他操作
            if (getStatus() == 3 && bean.getStatus() != 3) {
                return;
            }
            //播放的时候 如果不是播放的item 则无法进行其他操作
            if (getStatus() == 5 && bean.getStatus() != 5) {
                return;
            }
            //如果点击的不是同一个item 则不拦截
            if ((mSelectedIndex == position) && QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
                return;
            // The quick-click check above only applies to repeated taps on the same item; a tap on
            // a different item always gets through and becomes the selection.
            mSelectedIndex = position;
            // Status 0 means the item is selected but not playing (4); the list is returned to 0,
            // the player is hidden and the thumbnail is shown in its place.
            if (bean.getStatus() == 0) {
                //其他item都恢复常态
                mAdapter.setAllStatus(0);
                bean.setStatus(4);
                hidePlayerView();
                setStatus(4);
                //如果有未播放完正在暂停的,需要重置状态,播放时长设置为播放前时长
                if (mPausingIndex != INDEX_NONE) {
                    // This must come before mSelectedDuration is replaced, because the saved value
                    // belongs to the previously paused item.
                    mAdapter.getData().get(mPausingIndex).setDuration(mSelectedDuration);
                }
                //记录所选微课播放之前的时长
                mSelectedDuration = bean.getDuration();
                mPausingIndex = INDEX_NONE;
                showThumbnail(bean.getThumbnail());
                mAdapter.notifyDataSetChanged();
            } else if (bean.getStatus() == 4) {
                // Without a listener, a tap on a status-4 item does nothing.
                if (mOnListStatusListener != null) {
                    // mPausingIndex is set only by pausePlay, so a value here means this item was
                    // paused part way and resumes instead of starting again.
                    if (mPausingIndex != INDEX_NONE) {
                        //继续播放之前暂停的视频
                        mOnListStatusListener.onResumePlay();
                        hideProgress();
                        bean.setStatus(5);
                        mAdapter.notifyItemChanged(position);
                        setStatus(5);
                    } else {
                        // The list moves to 5 before the start call, while the item stays at 4
                        // until the callback runs; until then the playing-lock guard rejects every
                        // item tap, including taps on this item.
                        setStatus(5);
                        //播放对应位置的视频
                        mOnListStatusListener.onStartPlay(position, () -> {
                            hideProgress();
                            bean.setStatus(5);
                            mAdapter.notifyItemChanged(position);
                        });
                    }
                }
            } else if (bean.getStatus() == 5) {
                //暂停播放
                pausePlay(bean, position);
            } else if (bean.getStatus() == 3) {
                // Status 3 becomes 6 (recording paused) on both the item and the list, and the
                // next tap turns 6 back into 3; meanwhile the other items stay at 1, which no
                // branch handles.
                setStatus(6);
                bean.setStatus(6);
                if (mOnListStatusListener != null) {
                    mOnListStatusListener.onPauseRecord();
                }
                mAdapter.notifyDataSetChanged();
            } else if (bean.getStatus() == 6) {
                setStatus(3);
                bean.setStatus(3);
                if (mOnListStatusListener != null) {
                    mOnListStatusListener.onResumeRecord();
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        //区分老师和学生的ui
        if (isTeacher) {
            // The item listener is set first, then the role-specific child listeners, and the
            // adapter is attached to the RecyclerView last.
            setUpTeacherAdapter();
        } else {
            setUpStudentAdapter();
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Keeps the item at 4 and stores its position in mPausingIndex so the next tap resumes
     * playback; its duration still shows the time left.
     */
    private void pausePlay(MicroCourseBean bean, int position) {
        bean.setStatus(4);
        setStatus(4);
        //保存正在暂停微课的位置
        mPausingIndex = position;
        mAdapter.notifyItemChanged(position);
        if (mOnListStatusListener != null) {
            mOnListStatusListener.onStopPlay(position);
        }
    }

    //暂停播放
    public void pausePlay() {
        // Pauses the first item found in status 5; if no item is playing, it does nothing.
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            MicroCourseBean bean = mAdapter.getData().get(i);
            if (bean.getStatus() == 5) {
                pausePlay(bean, i);
                break;
            }
        }
    }

    //播放完毕
    public void onPlayOver() {
        // Clearing mPausingIndex makes the next tap start the video from the beginning; the full
        // duration comes back and the item returns to 4, with a null check for when nothing is
        // selected.
        mPausingIndex = INDEX_NONE;
        MicroCourseBean item = mAdapter.getItem(mSelectedIndex);
        if (item != null) {
            item.setDuration(mSelectedDuration);
            item.setStatus(4);
            setStatus(4);
            mAdapter.notifyItemChanged(mSelectedIndex);
        }
    }

    //更新播放进度 seekBar和TextView
    public void updatePlayProgress(int progress) {
        // Shows the time left as mSelectedDuration minus progress, so a duration of 60000 at
        // progress 15000 shows 45000. Progress beyond the saved duration is not written, and the
        // "update_time" payload redraws only the time.
        if (getStatus() != 5) return;
        seekBar.setProgress(progress);
        MicroCourseBean item = mAdapter.getItem(mSelectedIndex);
        if (item != null && mSelectedDuration >= progress) {
            item.setDuration(mSelectedDuration - progress);
            mAdapter.notifyItemChanged(mSelectedIndex, "update_time");
        }
    }

    //老师对应的adapter
    private void setUpTeacherAdapter() {
        // In drag mode, the right icon on the dragged item asks before deleting, and only the
        // second button calls onDelete. While the item is selected or playing (4 or 5), the same
        // icon stops it, hides the thumbnail, clears the pause and restores the full duration.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if ((mSelectedIndex == position) && QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
                return;
            if (view.getId() == R.id.iv_right) {
                if (getStatus() == 2 && position == mDraggingIndex) {
                    CommonDialogHelper.getInstance().setTitle("是否删除").setFirstButtonText("否").setSecButtonText("是").setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                        @Override
                        public void secButtonClick() {
                            if (mOnListStatusListener != null) {
                                mOnListStatusListener.onDelete(position);
                            }
                        }

                        @Override
                        public void firstButtonClick() {

                        }
                    }).show();
                } else if (getStatus() == 4 || getStatus() == 5) {
                    showThumbnail(null);
                    mAdapter.getData().get(position).setStatus(0);
                    mPausingIndex = INDEX_NONE;
                    if (mOnListStatusListener != null) {
                        mOnListStatusListener.onStopPlay(position);
                        hidePlayerView();
                    }
                    setStatus(0);
                    mAdapter.getData().get(position).setDuration(mSelectedDuration);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });

        // A drag on another item, or a drag that actually moved something, puts the item back to
        // 0; only a real move sends a copy of the new order. A drag that never moved leaves the
        // item in 2 until the next tap.
        mAdapter.setOnMoveListener(new MicroRecordListAdapter.OnMoveListener() {
            @Override
            public void onMoveCompleted(int position) {
                //如果当前移动的不是被拖动的 或者item已经移动过了 则拖动结束 把样式还原为拖动前
                if (mDraggingIndex != position || isMoved) {
                    //将拖拽状态重置为0
                    mAdapter.getData().get(position).setStatus(0);
                    mAdapter.notifyItemChanged(position);
                    if (isMoved && mOnListStatusListener != null) {
                        mOnListStatusListener.onPositionChanged(new ArrayList<MicroCourseBean>(mAdapter.getData()));
                    }
                    setStatus(0);
                    isMoved =false;
                }
            }

            @Override
            public void onMoved() {
                isMoved = true;
            }
        });

        // Starting a drag sets the item and the list to 2 and stores the dragged position;
        // setStatus passes the mode to this callback.
        mItemDragCallback = new MicroRecordItemDragCallback(mAdapter);
        mItemDragCallback.setOnStartDragListener((position) -> {
            mDraggingIndex = position;
            MicroCourseBean data = mAdapter.getData().get(position);
            if (data.getStatus() != 2) {
                data.setStatus(2);
                setStatus(2);
            }
        });
        mItemTouchHelper = new ItemTouchHelper(mItemDragCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    //学生对应的adapter
    private void setUpStudentAdapter() {
        // Same stop action as the teacher's right icon for status 4 or 5, with no delete and no
        // drag handling.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if ((mSelectedIndex == position) && QuickClickCheckHelper.getInstance().interceptQuickClickEvent())
                return;
            if (view.getId() == R.id.iv_right) {
                if (getStatus() == 4 || getStatus() == 5) {
                    showThumbnail(null);
                    mAdapter.getData().get(position).setStatus(0);
                    if (mOnListStatusListener != null) {
                        mOnListStatusListener.onStopPlay(position);
                        hidePlayerView();
                    }
                    setStatus(0);
                    mAdapter.getData().get(position).setDuration(mSelectedDuration);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    private void findView() {
        if (mRoot != null) {
            mRecyclerView = mRoot.findViewById(R.id.rv_micro_courses);
            mThumbnailImageView = mRoot.findViewById(R.id.iv_thumbnail_micro_record);
            playerView = mRoot.findViewById(R.id.player_view);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mRoot.getContext()));
            playerController = playerView.getPlayerController();
            seekBar = mRoot.findViewById(R.id.seek_bar);
            seekBar.setOnSeekBarChangeListener(this);
            // The seek bar is shown only for a teacher whose role check reports the course maker
            // center.
            boolean visible = RoleJudgmentHelper.getInstance().isCourseMakerCenter() && isTeacher;
            seekBar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public IPlayerController getPlayerController() {
        return playerController;
    }

    public void setOnListStatusListener(TeaMicroRecordManager.OnListStatusListener onListStatusListener) {
        mOnListStatusListener = onListStatusListener;
    }

    private int getStatus() {
        return status;
    }

    /**
     * mItemDragCallback is null until the teacher adapter creates it, and it stays null in the
     * student layout, so the copy is skipped there.
     */
    private void setStatus(int status) {
        this.status = status;
        if (mItemDragCallback != null) {
            mItemDragCallback.setStatus(status);
        }
    }

    //熄屏时暂停正在播放的微课
    private ContextMessage.IMessageListener messageListener = new ContextMessage.IMessageListener() {
        @Override
        public void onMessage(String key, Object obj) {
            if ("action_screen".equals(key)) {
                if (Intent.ACTION_SCREEN_OFF.equals(obj)) {
                    if (mSelectedIndex != INDEX_NONE && getStatus() == 5){
                        final MicroCourseBean bean = mAdapter.getData().get(mSelectedIndex);
                        pausePlay(bean, mSelectedIndex);
                    }
                }
            }
        }
    };

    //显示上传失败提示
    public void showUploadFailDialog(OnRetryListener listener) {
        // The dialog text is HTML. Its single button shows a progress dialog the user cannot
        // cancel, then asks the listener to retry.
        String errorMsg = "<font color='#333333' font-size='20px'>微课上传失败，请重新上传后进行录制 </font> ";
        CommonDialogHelper.getInstance()
                .setTitle("")
                .setMsgContent(errorMsg)
                .setFirstButtonText("重新上传")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {
                        showProgress(false);
                        if (listener != null) {
                            listener.onReTry();
                        }
                    }

                    @Override
                    public void secButtonClick() {

                    }
                })
                .showSingleDialog(DensityUtil.dp2px(360f), false);
    }

    //显示下载失败提示
    public void showDownloadFailDialog(OnRetryListener listener) {
        // The first button only closes the dialog; the second one retries the download.
        CommonDialogHelper.getInstance()
                .setTitle("微课下载失败，请检查网络后重新下载")
                .setFirstButtonText("稍后重试")
                .setSecButtonText("重新下载")
                .setCallBackListener(new CommonDialogHelper.IDialogButtonOnClickListener() {
                    @Override
                    public void firstButtonClick() {

                    }

                    @Override
                    public void secButtonClick() {
                        listener.onReTry();
                    }
                }).show();
    }

    //toast
    public void showToast(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    public void showProgress(boolean cancelable) {
        CommonDialogHelper.getInstance().showProgress(cancelable);
    }

    public void hideProgress() {
        CommonDialogHelper.getInstance().hideProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The status at the start of seeking is kept in the seek bar's tag, so playback resumes
        // from the new position only if it was playing (5); otherwise it seeks and stays paused.
        seekBar.setTag(getStatus());
        playerController.pausePlayer();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Integer tag = (Integer) seekBar.getTag();
        if (tag == 5) {
            playerController.startPlayer(seekBar.getProgress());
        } else {
            playerController.pausePlayer(seekBar.getProgress());
        }
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    private void showThumbnail(String url) {
        // A non-null URL shows the thumbnail and makes it consume all touches so the views beneath
        // get none; null hides it. The image load runs with the URL in both cases.
        if (url == null) {
            mThumbnailImageView.setVisibility(INVISIBLE);
            mThumbnailImageView.setOnTouchListener(null);
        } else {
            mThumbnailImageView.setVisibility(VISIBLE);
            mThumbnailImageView.setOnTouchListener((v, event) -> true);
        }
        SmartGlideUtil.getInstance().loadImage(url, R.drawable.image_loading_icon, R.drawable.image_load_failed, mThumbnailImageView);
    }

    /**
     * INVISIBLE keeps the list's layout size; the log records the sizes and item count at the
     * time.
     */
    public void show(boolean show) {
        HLog.d(TAG,"是否显示微课列表:"+show+" mRoot:"+mRoot.getWidth()+"x"+mRoot.getHeight()+" recyclerView:"+mRecyclerView.getWidth()+"x"+mRecyclerView.getHeight() + "数量:" + mAdapter.getData().size());
        mRoot.setVisibility(show ? VISIBLE :INVISIBLE);
    }

    /**
     * Called back when the user picks the retry action in the upload or download failure dialogs.
     */
    public interface OnRetryListener {
        void onReTry();
    }

}

/*
 * Shows a dialog listing voice messages, in one of two modes chosen by the isPhrase argument. In
 * phrase mode the list supports pull-to-refresh and loads more at the bottom. In chat mode it
 * talks with targetUserId, loads older messages at the top and offers push-to-talk recording.
 * Pages come from PhraseModelHelper using lastMsgId as a cursor, where an empty cursor asks for
 * the first page, and callBackData then replaces, appends or prepends the data. onMsgEvent adds
 * incoming and own messages, starts downloads requested by the adapter, and closes the dialog when
 * a student-side playback starts; the lifecycle methods stop the shared player, cancel recording
 * and clear the chat user id.
 */
package com.xh.phrase;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.record.AudioRecordRelative;
import com.xh.business_module.startservicehelper.StartServiceHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.OneDrawableUnits;
import com.xh.communits.CreatePhraseHelper;
import com.xh.communits.MediaPlayerUnits;
import com.xh.responsebean.PhraseResponseBean;

import java.util.ArrayList;

public class PhraseListDialog extends BaseDialogFragment  implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener,
        AudioRecordRelative.AudioFinishRecorderListener {

    /**
     * Only IS_PHRASE_TYPE selects phrase mode. Any other value, including CHAT_MSG_TYPE or a
     * missing argument read as 0, gives chat mode.
     */
    public static final int CHAT_MSG_TYPE = 1;//聊天消息类型
    public static final int IS_PHRASE_TYPE = 2;//语音类型

    private TextView tvPhraseTitle;


    private ImageView ivClose;
    private RecyclerView recycleList;
    private SwipeRefreshLayout swipePhrase;
    private LinearLayoutManager linearLayoutManager;
    private PhraseListAdapter phraseListAdapter;
    private TextView tvNoPhrase;

    private AudioRecordRelative rlpushDownSay;


    private String title = "";
    private int isPhrase;//是否为语音对话框


    /**
     * Set by onMsgEvent. While it is true, onPause and onDestroy leave the shared player running.
     */
    private boolean isPlayTeacher = false;//是否为播放老师的语音

    /**
     * Read with getInt, so a missing argument yields 0. 0 is also the value written back to the
     * config on destroy to clear the chat user.
     */
    private int targetUserId;//目标id

    private boolean isStudent = false;//是否为学生端的语音

    @Override
    protected int getRootViewLayout() {

        return R.layout.teacher_phrase_list_layout;

    }


    @Override
    protected void initView()
    {
        this.tvPhraseTitle = generateFindViewById(R.id.tvPhraseTitle);

        this.rlpushDownSay = generateFindViewById(R.id.rlpushDownSay);
        this.rlpushDownSay.setAudioFinishRecorderListener(this);

        // getArguments() is dereferenced without a check, so the dialog must be created with an
        // arguments bundle.
        this.title = getArguments().getString("title");

        this.isPhrase = getArguments().getInt("isPhrase");

        this.targetUserId = getArguments().getInt("targetUserId");

        this.isStudent = getArguments().getBoolean("isStudent");



        swipePhrase = generateFindViewById(R.id.swipePhrase);

        tvPhraseTitle.setText(title);

        ivClose = generateFindViewById(R.id.ivClose);
        tvNoPhrase = generateFindViewById(R.id.tvNoPhrase);

        ivClose.setImageDrawable(OneDrawableUnits.getInstance().createDrawable(R.drawable.close_dialog_button));

        ivClose.setOnClickListener(this);


        recycleList = generateFindViewById(R.id.recycleList);

        linearLayoutManager = new LinearLayoutManager(getContext());
        // The adapter starts empty and is filled by the request callbacks below.
        phraseListAdapter = new PhraseListAdapter(null);
        recycleList.setAdapter(phraseListAdapter);

        swipePhrase.setOnRefreshListener(this);
        // The spinner stays on until the first callBackData or callBackError turns it off.
        swipePhrase.setRefreshing(true);


        // Phrase mode hides the recorder. Chat mode shows it and records targetUserId as the chat
        // user in the student or teacher config, which onDestroy resets to 0.
        if (isPhrase())
        {


            rlpushDownSay.setVisibility(View.GONE);


        } else {


            if (isStudent)
            {

                StudentClassRoomConfig.getInstance().setChatUserId(targetUserId);

            } else {

                ClassRoomConfig.getInstance().setChatUserId(targetUserId);

            }
            rlpushDownSay.setVisibility(View.VISIBLE);
        }


        recycleList.setLayoutManager(linearLayoutManager);

        // Paging is driven by scrolling: chat mode fetches older messages at the top, and phrase
        // mode fetches more at the bottom.
        recycleList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                //刷新
                if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 &&
                        !isPhrase()) {

                    // This runs in chat mode when the first item is fully visible. That item's
                    // voiceId becomes the cursor, and the older page is prepended in callBackData.
                    // An empty list reports -1 here, so getItem(0) is not reached.
                    PhraseResponseBean item = phraseListAdapter.getItem(0);
                    lastMsgId = item.getVoiceId();
                    getPhraseList();

                }


                //加载更多
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1 &&
                        isPhrase() && phraseListAdapter.getItemCount() > 0)
                {

                    // This runs in phrase mode when the last item is fully visible and the list is
                    // not empty. That item's voiceId becomes the cursor, and the next page is
                    // appended.
                    PhraseResponseBean item = phraseListAdapter.getItem(phraseListAdapter.getItemCount() - 1);
                    lastMsgId = item.getVoiceId();
                    getPhraseList();

                }
            }
        });


        swipePhrase.setRefreshing(true);
        // An empty cursor asks for the first page, which callBackData then treats as a fresh list.
        lastMsgId = "";
        getPhraseList();





    }

    /**
     * The voiceId of the edge item used as the paging cursor; "" means the first page.
     */
    private String lastMsgId = "";

    public void getPhraseList()
    {
        // A new callback is registered on every request, and the request is then sent through the
        // same helper with the current mode, cursor and side.
        PhraseModelHelper.getInstance().setPhraseRequestCallBackListener(new PhraseModelHelper.IPhraseRequestCallBackListener() {
            @Override
            public void callBackError(int errorCode, String msg) {

                // Even on error the spinner is stopped and the empty view is updated, so a failed
                // first load shows the no-data text.
                setNodataView();
                swipePhrase.setRefreshing(false);

            }

            @Override
            public void callBackData(ArrayList<PhraseResponseBean> data, boolean isLoadMore) {
                swipePhrase.setRefreshing(false);
                // Pull-to-refresh stays enabled only in phrase mode; chat mode loads by scrolling
                // to the top instead.
                swipePhrase.setEnabled(isPhrase());//是语音对话框才可以刷新
                if (isLoadMore)
                {

                    // Phrase pages continue downward and are appended. Chat pages are older
                    // messages, so they go in front of the existing ones.
                    if (isPhrase())
                    {

                        phraseListAdapter.addData(data);

                    } else {

                        phraseListAdapter.addData(0, data);//在头部添加数据

                    }

                } else {

                    // A first page replaces everything, chat mode scrolls to the newest message at
                    // the bottom, and the empty view is updated for the new count.
                    phraseListAdapter.setNewData(data);
                    goToEnd();

                    setNodataView();

                }

            }

            @Override
            public void needStopPlaying() {
                //停止语音播放
                phraseListAdapter.updateAdapter(MediaPlayerUnits.getInstance().getOldPosition());
                MediaPlayerUnits.getInstance().destroyVoice();
            }
        }).getPhraseList(targetUserId,isPhrase(),lastMsgId,isStudent);
    }


    //设置空白视图
    public void setNodataView() {
        // The no-data text is shown only when the adapter has no items.
        if (phraseListAdapter.getItemCount() > 0) {

            tvNoPhrase.setVisibility(View.GONE);

        } else {

            tvNoPhrase.setVisibility(View.VISIBLE);

        }
    }

    //跳转到底部
    public void goToEnd() {

        // Only chat mode scrolls, since there the newest message is last; phrase mode stays at the
        // top.
        if (!isPhrase())
            recycleList.scrollToPosition(phraseListAdapter.getItemCount() - 1);
    }


    //是否为语音对话框
    public boolean isPhrase()
    {
        return isPhrase == IS_PHRASE_TYPE;
    }


    @Override
    public void onResume() {
        super.onResume();

        Window window = getDialog().getWindow();
        // A transparent background lets the layout's own shape show. The size comes from the
        // comm_dialog_width and comm_dialog_height dimensions, and the window is centered.
        window.setBackgroundDrawable(new ColorDrawable(0));

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.height = (int) getContext().getResources().getDimension(R.dimen.comm_dialog_height);
        windowParams.width = (int) getContext().getResources().getDimension(R.dimen.comm_dialog_width);
        window.setLayout(windowParams.width, windowParams.height);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(windowParams);


        // Touches outside do not close the dialog, but setCancelable(true) still lets the back key
        // close it.
        getDialog().setCanceledOnTouchOutside(false);


        setCancelable(true);


    }


    @Override
    public void onClick(View v) {


        if (v.getId() == R.id.ivClose)
        {


            dismiss();
        }

    }


    @Override
    public void onStop() {
        super.onStop();

        // Any recording in progress is cancelled when the dialog leaves the screen.
        rlpushDownSay.handCancleRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teacher audio started elsewhere is allowed to keep playing after the dialog closes.
        if (!isPlayTeacher) MediaPlayerUnits.getInstance().destroyVoice();//非老师语音播放释放语音播放资源


        PhraseModelHelper.getInstance().releaseInfo();



        // The chat user id set in initView is cleared by writing 0 to the same config it was
        // written to.
        if (!isPhrase())
        {

            if (isStudent)
            {

                StudentClassRoomConfig.getInstance().setChatUserId(0);

            } else {
                ClassRoomConfig.getInstance().setChatUserId(0);

            }
        }

    }


    @Override
    public void onRefresh() {
        // The order matters: the cursor is reset, then the playing row is reset while the old list
        // still exists, then the list is cleared, the player is destroyed, and the first page is
        // fetched.
        lastMsgId = "";
        phraseListAdapter.updateAdapter(MediaPlayerUnits.getInstance().getOldPosition());
        phraseListAdapter.setNewData(null);
        MediaPlayerUnits.getInstance().destroyVoice();//销毁资源
        getPhraseList();
    }


    @Override
    public void onPause() {
        super.onPause();

        // The playing row is reset to its stopped look before the player may be released.
        phraseListAdapter.updateAdapter(MediaPlayerUnits.getInstance().getOldPosition());

        if (!isPlayTeacher) MediaPlayerUnits.getInstance().destroyVoice();//非老师语音播放释放语音播放资源



    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    public void onMsgEvent(String action,Object object) {
        super.onMsgEvent(action,object);

        if (action.equals("student_play_phrase"))
        {
            // The flag is set before dismissing, so the following onPause and onDestroy skip
            // destroyVoice.
            isPlayTeacher = true;
            dismissAllowingStateLoss();//关闭当前的对话框

        } else if (action.equals("student_stop_phrase"))
        {

            isPlayTeacher = false;

        } else if (action.equals("action_send_single_msgto_personal"))
        {
            PhraseResponseBean bean = (PhraseResponseBean) object;

            //聊天类型并且消息来自目标用户
            if (!isPhrase() && bean.getFromId() == targetUserId)
            {
                bean.setIsFrom(0);
                phraseListAdapter.addData(bean);
                goToEnd();
            }

        }


        //添加自己录制的语音到列表中
        else if (action.equals("send_phrase_to_myself_action"))
        {
            // The user's own recording is appended in either mode, and chat mode scrolls to show
            // it.
            PhraseResponseBean bean = (PhraseResponseBean) object;


            phraseListAdapter.addData(bean);
            goToEnd();

        }

        //下载文件
        else if (action.equals("doanload_phrase_action"))
        {

            // This request comes from the adapter's click handler when no local file exists for
            // the voiceId.
            PhraseResponseBean item = (PhraseResponseBean) object;

            StartServiceHelper.getInstance().startDownLoadPhraseService(item.getVoiceId()
                    ,item.getVoiceUrl(),false); //下载文件

        } else if ("exit_current_class_mode".equals(action))
        {
            // Leaving the current class mode cancels any recording in progress.
            rlpushDownSay.handCancleRecord();
        }



    }

    @Override
    protected void netWorkChange(boolean netWorkStatus, int netWorkType) {

    }

    @Override
    public void onFinished(int afterTime,String savePath) {

        // Receives the recorder's duration and file path and passes them to createPhrase together
        // with the target user and the side.
        CreatePhraseHelper.getInstance().createPhrase(afterTime,savePath,targetUserId,isStudent);

    }

    @Override
    public void pressDown() {

        // Any playing voice is stopped before the background changes to the pressed look.
        resetPlayStatus();


        rlpushDownSay.setBackgroundResource(R.drawable.has_push_say_bg);


    }

    @Override
    public void pressRelease() {
        // Restores the normal recorder background when the press ends.
        rlpushDownSay.setBackgroundResource(R.drawable.push_say_bg);

    }


    //重置状态
    public void resetPlayStatus()
    {
        // The row is reset first, while the player still reports the position, and the player is
        // then destroyed.
        phraseListAdapter.updateAdapter(MediaPlayerUnits.getInstance().getOldPosition());
        MediaPlayerUnits.getInstance().destroyVoice();
    }
}

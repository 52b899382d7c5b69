/*
 * Binds voice-message beans into a list with two layouts, one for the user's own messages
 * (MODE_MYSELF) and one for the other side (MODE_OTHER). convert sizes each bubble from its
 * timeLength, shows the time and the length, and draws either a frame animation or a static icon
 * according to playStatus. A click picks the local file if it exists and otherwise falls back to
 * the remote URL, broadcasting a download request in that case. The chosen address goes into the
 * shared playUrl field, and MediaPlayerUnits is then started in an async task. The player
 * callbacks change playStatus on the beans and ask for a rebind on the main thread, which is what
 * drives convert's animation branch; updateAdapter lets the dialog stop a row from outside.
 */
package com.xh.phrase;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.db.PhraseInfo;
import com.xh.business_module.dbhelper.PhraseInfoDaoHelper;
import com.xh.business_module.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.DateUtils;
import com.xh.common.util.NetWorkCheckHelper;
import com.xh.common.util.OneDrawableUnits;
import com.xh.common.util.QuickClickCheckHelper;
import com.xh.common.util.ViewHandler;
import com.xh.communits.CommSettingToos;
import com.xh.communits.FilePathCheckToos;
import com.xh.communits.MediaPlayerUnits;
import com.xh.responsebean.PhraseResponseBean;

import java.util.ArrayList;
import java.util.Date;

public class PhraseListAdapter extends BaseMultiItemQuickAdapter<PhraseResponseBean, BaseViewHolder> {


    public static final int DEFAULT_PLAY_STATUS = 0;//语音停止状态
    public static final int PLAYING_STATUS = 1;//语音播放状态

    public static final int MSG_STATUS_UNREAD = 0;//消息未读状态
    public static final int MSG_STATUS_READ = 1;//消息已读状态

    /**
     * These are the item view types: the constructor registers one layout for each value, and
     * holder.getItemViewType() in convert returns one of them.
     */
    public static final int MODE_OTHER = 0;//对方模式
    public static final int MODE_MYSELF = 1;//自己模式

    /**
     * Passed as the payload to every notifyItemChanged call in this adapter; convert does not
     * inspect it.
     */
    public final static String ITEM_REFRESH_OPER = "";

    /**
     * PhraseListDialog creates this adapter with null and fills it later through setNewData and
     * addData.
     */
    public PhraseListAdapter(ArrayList<PhraseResponseBean> data)
    {
        super(data);

        addItemType(MODE_MYSELF, R.layout.teastu_phrase_list_item);
        addItemType(MODE_OTHER, R.layout.teastu_phrase_list_other_item);
    }



    @Override
    protected void convert(final BaseViewHolder holder, PhraseResponseBean item) {


        // The item type decides the layout, the bubble background, the animation and static icon
        // resources, and whether the unread icon can show.
        final int itemType = holder.getItemViewType();


        final String voiceId = item.getVoiceId();

        TextView tvShowTime = holder.getView(R.id.tvShowTime);
        TextView tvVoiceLen = holder.getView(R.id.tvVoiceLen);
        ImageView ivHasRead = holder.getView(R.id.ivHasRead);
        RelativeLayout rlPhraseLayout = holder.getView(R.id.rlPhraseLayout);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)rlPhraseLayout.getLayoutParams();
        // The width is set again on every bind because rows are recycled, so a reused view would
        // otherwise keep the width of the previous item's duration.
        int payoutWidth =  CommSettingToos.getInstance().calcPhraseWidth(item.getTimeLength());

        layoutParams.width = payoutWidth;
        rlPhraseLayout.setLayoutParams(layoutParams);

        rlPhraseLayout.setBackground(OneDrawableUnits.getInstance().createDrawable(itemType == MODE_MYSELF ? R.drawable.teacher_phrase_bg_bule :
                R.drawable.teacher_phrase_bg_white,0.1f));

        tvShowTime.setText(DateUtils.getDate2MStr3(new Date(item.getCreateTime())));
        // The length is followed by two single quotes, so a timeLength of 5 displays as 5''.
        tvVoiceLen.setText(item.getTimeLength() + "''");

        ImageView ivVoiceAnim = holder.getView(R.id.ivVoiceAnim);
        // The background is reset on every bind so a recycled row never keeps the other side's
        // animation. It is then read back as an AnimationDrawable to start or stop it.
        ivVoiceAnim.setBackgroundResource(resSrcByType(itemType));

        AnimationDrawable anim = (AnimationDrawable) ivVoiceAnim.getBackground();


        int playStatus = item.getPlayStatus();


        // Any non-zero playStatus is treated as playing; only DEFAULT_PLAY_STATUS shows the static
        // icon.
        if (playStatus != DEFAULT_PLAY_STATUS)
        {


            if (anim != null) {


                // The static icon set by the stopped branch would sit in front of the animated
                // background, so it is removed before starting.
                ivVoiceAnim.setImageDrawable(null);//清空加载图片
                anim.start();//开始播放
            }

        } else {

            if (anim != null) {

                // When still running, the animation is detached and stopped so the static icon
                // shows alone. Otherwise only the icon is set.
                if (anim.isRunning())
                {

                    ivVoiceAnim.setBackground(null);//清空帧动画背景
                    ivVoiceAnim.setImageResource(resSrcDefaultByType(itemType));//设置默认背景
                    anim.stop();//重制播放帧

                } else {

                    ivVoiceAnim.setImageResource(resSrcDefaultByType(itemType));//设置默认背景
                }

            }
        }


        int ret = item.getReadStatus();//获取该消息状态

        // The unread icon shows only for the other side's messages that are not marked read.
        // INVISIBLE keeps its space, so the bubble does not shift when the icon hides.
        if (ret == MSG_STATUS_READ || itemType == MODE_MYSELF)
        {

            ivHasRead.setVisibility(View.INVISIBLE);//隐藏未读图标

        } else {

            ivHasRead.setVisibility(View.VISIBLE);


        }

        // Inside the anonymous listeners below, this would refer to the listener rather than the
        // adapter, so the adapter is captured here.
        final PhraseListAdapter adapter = this;

        rlPhraseLayout.setOnClickListener(clickedView ->
        {
            // The click is ignored when it is too quick or there is no network, so nothing is
            // marked read or downloaded in those cases.
            if (QuickClickCheckHelper.getInstance().interceptQuickClickEvent()) return;

            if (NetWorkCheckHelper.getInstance().noNetWorkCheck()) return;

            // voiceId was captured at bind time, so the lookup uses the item this row showed when
            // it was bound.
            PhraseInfo phraseInfo = PhraseInfoDaoHelper.getInstance().getPhraseInfo(voiceId);//获取语音在数据的中的对象


            // The local copy is used only when a record exists, its path is non-empty and the file
            // is present on disk; any failed check falls through to the remote URL.
            if (null != phraseInfo && !TextUtils.isEmpty(phraseInfo.getLocalPath()) && FilePathCheckToos.getInstance().checkFileHasExits(phraseInfo.getLocalPath()))//文件是否存在
            {

                 // playUrl is one field shared by all rows. The async task reads it when it runs,
                 // so the most recent click decides what plays.
                 playUrl = phraseInfo.getLocalPath();//获取路径

            } else {


                //文件不存在,需要下载

                        //设置该条语音状态为已读
                        PhraseResponseBean phraseResponseBean = adapter.getItem(holder.getAdapterPosition());
                        // The read flag is set only on this branch. The unread icon disappears
                        // once playNewMedia below triggers a rebind of this position.
                        phraseResponseBean.setReadStatus(MSG_STATUS_READ);

                        playUrl = item.getVoiceUrl();//重新设置播放地址
                        // PhraseListDialog.onMsgEvent handles this action by starting the download
                        // service with the item's voiceId and voiceUrl. Playback meanwhile uses
                        // the remote voiceUrl.
                        ContextMessage.sendMsg("doanload_phrase_action", item);//开始下载


            }


            ZhLog.log("播放地址:" + playUrl);


            // playVoice runs through an async task. The returned empty string is not used, since
            // onResult does nothing.
            new AbstractRxAsyncTask<String>() {

                @Override
                protected String call() {


                    // The adapter position passed here comes back as position or oldPosition in
                    // the callbacks, and those are used as indexes into mData.
                    MediaPlayerUnits.getInstance().playVoice(playUrl, holder.getAdapterPosition(), new MediaPlayerUnits.IMediaPlayerPlayListener() {
                        @Override
                        public void callBackCompletion(int attachParam, int position) {
                            // A value of -1 ends playback for that position: its bean goes back to
                            // stopped and the row is redrawn with the static icon.
                            if (attachParam == -1) {
                                //语音播完毕了


                                PhraseResponseBean phraseResponseBean = adapter.mData.get(position);
                                phraseResponseBean.setPlayStatus(DEFAULT_PLAY_STATUS);


                                // The callbacks may come from a non-UI thread, so the RecyclerView
                                // notification is posted to the main thread.
                                ViewHandler.runOnMain(() ->
                                        adapter.notifyItemChanged(position, ITEM_REFRESH_OPER));//更新item
                            }
                        }

                        @Override
                        public void playNewMedia(int oldPosition) {
                            //有返回值说明之前有播放的语音
                            if (oldPosition != -1) {

                                PhraseResponseBean phraseResponseBean = adapter.mData.get(oldPosition);

                                phraseResponseBean.setPlayStatus(DEFAULT_PLAY_STATUS);//设置播放状态

                                ViewHandler.runOnMain(() ->
                                        adapter.notifyItemChanged(oldPosition, ITEM_REFRESH_OPER));//更新item
                            }

                            //更新当前的状态
                            PhraseResponseBean phraseResponseBean = adapter.mData.get(holder.getAdapterPosition());

                            phraseResponseBean.setPlayStatus(PLAYING_STATUS);//设置播放状态

                            ViewHandler.runOnMain(() ->
                                    adapter.notifyItemChanged(holder.getAdapterPosition(), ITEM_REFRESH_OPER));//更新item

                        }

                        @Override
                        public void progressChange(int progress) {

                            ZhLog.log("播放进度是:" + progress);

                        }
                    });


                    return "";
                }

                @Override
                protected void onResult(String result) {

                }
            }.execute();

        });



    }


    /**
     * This field is written by the click handler and read later by the async task started in the
     * same click.
     */
    String playUrl = "";


    public interface  IDownloadPhraseListener { void downloadPhrase(PhraseResponseBean item);}



    /**
     * Returns the frame-animation drawable for the given side; any value other than MODE_MYSELF
     * gets the other side's animation.
     */
    public int resSrcByType(int itemType)
    {

        if (itemType == MODE_MYSELF)
        {

            return R.drawable.voice_frame_anim_forme;


        } else {

            return R.drawable.voice_frame_anim_other;

        }
    }


    /**
     * Returns the static voice icon for the given side, shown whenever the row is not playing.
     */
    public int resSrcDefaultByType(int itemType)
    {

        if (itemType == MODE_MYSELF)
        {

            return R.mipmap.ic_voice_full_forme;


        } else {

            return R.mipmap.ic_voice_full_other;

        }
    }


    /**
     * Stops one row from outside: the bean's status is reset and the row redrawn. Negative
     * positions, such as -1 when nothing was playing, are skipped.
     */
    public void updateAdapter(int oldPosition) {
        if (oldPosition > -1) {
            try {
                PhraseResponseBean item = getItem(oldPosition);
                // A null item is skipped, but the row is still notified.
                if (null != item) {
                    item.setPlayStatus(DEFAULT_PLAY_STATUS);//设置播放状态
                }
                notifyItemChanged(oldPosition, ITEM_REFRESH_OPER);//更新item
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

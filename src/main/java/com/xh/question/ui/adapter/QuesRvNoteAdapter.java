/*
 * Shows notes in a RecyclerView list with one extra footer row after them that reports load-more
 * progress. Each note row shows the poster's name, except on the current user's own notes, plus an
 * image with a loading overlay, a status icon chosen from a numeric status code, and a row of
 * reply-name chips. Clicks on a row go to an optional listener. The footer holder is captured when
 * it is bound. setLoad then writes status text into it, and for finished statuses the footer
 * shrinks with an animation after a short delay.
 */
package com.xh.question.ui.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xh.business_module.log.HLog;
import com.xh.common.imageloader.ImageLoaderTools;
import com.xh.common.util.Utils;
import com.xh.question.data.bean.QuesStuNote;
import com.xh.question.viewmodel.StuQuestionViewModel;

import frame.utils.ListUtil;
import frame.view.LoadImageView;

import java.util.List;

/**
 * @Description: 笔记列表适配器
 **/

public class QuesRvNoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Status codes passed to setLoad. START_LOAD keeps the footer at full height, while LOAD_FAIL,
     * LOAD_SUCCESS and HAS_NO_MORE make it collapse after a delay.
     */
    public static final int START_LOAD = 1;
    public static final int LOAD_FAIL = 2;
    public static final int LOAD_SUCCESS = 3;
    public static final int HAS_NO_MORE = 4;

    private int normalType = 0; // 第一种ViewType，正常的item
    private int footType = 1;   // 第二种ViewType，底部footView

    private Context mContext;
    private List<QuesStuNote> mQuesStuNoteList;

    /**
     * Set only in onBindViewHolder. Until the footer has been bound, setLoad returns without doing
     * anything.
     */
    private FootHolder mFootHolder;

    /**
     * Full footer height in pixels. setTipStatus restores it before every status change, because
     * the collapse animation leaves the footer only 1 pixel high.
     */
    private int loadHeight;
    private ValueAnimator loadDismissAnim;

    /**
     * Last status applied to the footer. It starts at 0, which matches none of the status
     * constants.
     */
    private int loadStatus;
    /**
     * Fixed height forced onto every note row by the NoteViewHolder constructor.
     */
    private int itemHeight;

    public QuesRvNoteAdapter(Context context, List<QuesStuNote> quesStuNoteList, int itemHeight) {
        mContext = context;
        mQuesStuNoteList = ListUtil.copyArrayList(quesStuNoteList);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        loadHeight = (int) mContext.getResources().getDimension(com.xh.view.R.dimen.dp_60);
        this.itemHeight = itemHeight;
    }

    /**
     * Rebinding all rows also rebinds the footer, which refreshes mFootHolder.
     */
    public void setQuesStuNoteList(List<QuesStuNote> quesStuNoteList){
        mQuesStuNoteList = ListUtil.copyArrayList(quesStuNoteList);
        notifyDataSetChanged();
    }

    /**
     * An empty list still gives a count of 1, so the footer row appears alone; only a null list
     * gives 0.
     */
    @Override
    public int getItemCount() {
        // 最后一个显示加载,所以要在原有基础上加一
        return mQuesStuNoteList == null ? 0 : mQuesStuNoteList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, 5 notes give a count of 6, and
        // position 5 becomes the footer.
        if (position == getItemCount() - 1) {
            return footType;
        }
        return normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == normalType) {
            return new NoteViewHolder(LayoutInflater.from(mContext).inflate(com.fen.afmstu.R.layout.ques_stu_item_note, parent, false));
        } else {
            // Inflated with no parent, so any layout attributes on the footer layout's root view
            // are not applied.
            return new FootHolder(LayoutInflater.from(mContext).inflate(com.fen.afmstu.R.layout.ques_stu_rv_foot_view, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NoteViewHolder) {
            NoteViewHolder normalHolder = (NoteViewHolder) holder;
            // Adapter positions map straight onto list indexes, because the footer comes after
            // every note.
            QuesStuNote note = mQuesStuNoteList.get(position);
            boolean isMe = note.getUserId() == StuQuestionViewModel.getInstance().getUserId();
            String name;
            if (isMe) {
                normalHolder.tvName.setVisibility(View.GONE);
            } else {
                normalHolder.tvName.setVisibility(View.VISIBLE);
                // Anonymous notes show a fixed label in place of the user's name.
                name = note.isAnonymity() ? "匿名" : note.getUserName();
                normalHolder.tvName.setText(name);
            }

            String picUrl = note.getImgUrl();
            // The overlay is reset to LOADING before each request, because a recycled holder may
            // still show the success or failure state of its previous row. The position is stored
            // so a retry tap refreshes this row.
            normalHolder.setLoadType(LoadImageView.LoadType.LOADING);
            normalHolder.setPosition(position);
            // Both callbacks return false, so Glide still puts the drawable or error into ivPic
            // itself. The callbacks only switch the overlay state.
            ImageLoaderTools.getInstance().loadImageDrawable(mContext, picUrl, new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    normalHolder.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    normalHolder.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                    return false;
                }
            }, normalHolder.ivPic);
            int status = note.getQuestionStatus();
            // Codes 11, 12, 21 and 22 show the in-reply icon, 20 shows the replied icon, and any
            // other code clears the icon.
            switch (status) {
                case 11:
                case 12:
                case 21:
                case 22:
                    normalHolder.setStatus(QuesRvNoteAdapter.NoteViewHolder.IN_REPLY_TYPE);
                    break;
                case 20:
                    normalHolder.setStatus(QuesRvNoteAdapter.NoteViewHolder.HAVE_REPLY_TYPE);
                    break;
                default:
                    normalHolder.setStatus(QuesRvNoteAdapter.NoteViewHolder.CAN_GET_TYPE);
                    break;
            }
            normalHolder.setReplyNames(mContext, note.getAnswerNames());
            // The listener field is read at click time, so a listener set after binding still
            // receives clicks.
            normalHolder.itemView.setOnClickListener(v -> {
                if (onQuesItemClickListener != null) {
                    onQuesItemClickListener.onQuesItemClick(note);
                }
            });
        } else {
            mFootHolder = (FootHolder) holder;
        }
    }

    /**
     * Inner (non-static) holder, so it can read itemHeight and call the adapter's
     * notifyItemChanged.
     */
    class NoteViewHolder extends RecyclerView.ViewHolder {

        static final int IN_REPLY_TYPE = 1;         // 回复中
        static final int HAVE_REPLY_TYPE = 2;       // 已回复
        static final int CAN_GET_TYPE = 3;          // 可追问

        View itemView;
        TextView tvName;
        ImageView ivPic;
        ImageView ivStatus;
        LinearLayout llReplyName;
        LoadImageView loadImageView;
        RelativeLayout rlLoadingParent;

        /**
         * Adapter position of the current bind, used to refresh this row when the user taps to
         * retry.
         */
        int position;

        NoteViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The layout params come from inflating with the parent. If they are absent, new
            // match-parent params are built, and in either case the height is overwritten with
            // itemHeight.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, itemHeight);
            }
            lp.height = itemHeight;
            itemView.setLayoutParams(lp);
            tvName = itemView.findViewById(com.fen.afmstu.R.id.tv_name);
            ivPic = itemView.findViewById(com.fen.afmstu.R.id.iv_pic);
            ivStatus = itemView.findViewById(com.fen.afmstu.R.id.iv_status);
            llReplyName = itemView.findViewById(com.fen.afmstu.R.id.ll_reply_name);
            loadImageView = itemView.findViewById(com.fen.afmstu.R.id.liv_loading);
            loadImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            rlLoadingParent = itemView.findViewById(com.fen.afmstu.R.id.rl_loading_parent);
            // A tap retries only in the LOAD_FAIL state. notifyItemChanged rebinds the row, and
            // onBindViewHolder then issues a new image request.
            loadImageView.setOnClickListener(v -> {
                if (loadImageView.getLoadType() == LoadImageView.LoadType.LOAD_FAIL) {
                    HLog.d("NoteViewHolder", "QuesRvNoteAdapter NoteViewHolder: 重新加载图片 position = " + position);
                    notifyItemChanged(position);
                }
            });
        }

        void setPosition(int position) {
            this.position = position;
        }

        /**
         * The overlay container is hidden only on success. In the loading and failed states it
         * stays visible, so the failed state can still be tapped.
         */
        void setLoadType(LoadImageView.LoadType loadType) {
            if (loadType == LoadImageView.LoadType.LOAD_SUCCESS) {
                rlLoadingParent.setVisibility(View.GONE);
            } else {
                rlLoadingParent.setVisibility(View.VISIBLE);
            }
            loadImageView.setLoadType(loadType);
        }

        void setStatus(int status) {
            switch (status) {
                case IN_REPLY_TYPE:
                    ivStatus.setImageResource(com.xh.ztkt.R.drawable.stuques_stu_ic_in_reply);
                    break;
                case HAVE_REPLY_TYPE:
                    ivStatus.setImageResource(com.xh.ztkt.R.drawable.teaques_tea_ic_have_reply);
                    break;
                case CAN_GET_TYPE:
                    ivStatus.setImageBitmap(null);
                    break;
            }
        }

        void setReplyNames(Context context, String[] replyNames) {
            // Old chips are removed first, because a recycled holder still holds the chips from
            // its previous row.
            llReplyName.removeAllViews();
            if (replyNames != null) {
                for (String name : replyNames) {
                    TextView label = genReplyName(context);
                    label.setText(name);
                    llReplyName.addView(label);
                }
            }
        }

        /**
         * Builds one chip with a dp_24 height, a dp_6 right margin, dp_16 text, dp_9 horizontal
         * padding and grey text, all converted to pixels.
         */
        TextView genReplyName(Context context) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_24));
            lp.setMargins(0, 0, (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_6), 0);
            tv.setLayoutParams(lp);
            tv.setBackgroundResource(com.xh.ztkt.R.drawable.stuques_stu_reply_name_bg);
            tv.setTextColor(0xFF999999);
            // The size is given in pixels because getDimension has already converted the
            // dimension, and scaling it again as sp would enlarge it.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.xh.view.R.dimen.dp_16));
            int padding = (int) context.getResources().getDimension(com.xh.view.R.dimen.dp_9);
            tv.setPadding(padding, 0, padding, 0);
            tv.setGravity(Gravity.CENTER);
            return tv;
        }

    }

    class FootHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView tips;

        public FootHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tips = (TextView) itemView.findViewById(com.fen.afmstu.R.id.tips);
        }

    }


    /**
     * The status is applied only when hasMoreData is false or the last applied status is
     * START_LOAD. For example, with loadStatus 0 a call where hasMoreData is true is ignored, but
     * after START_LOAD has been applied, the next call of any status goes through.
     */
    public void setLoad(int status, boolean hasMoreData,boolean hasNew,RecyclerView recyclerView) {
        if (mFootHolder == null) {
            return;
        }
        // 正在加载时总会更新状态
        if (!hasMoreData || loadStatus == START_LOAD) {
            loadStatus = status;
            setTipStatus(mFootHolder, status);

            if (hasNew){
                // Scrolls to the footer row, which is the last position.
                recyclerView.smoothScrollToPosition(getItemCount()-1);
            }

        }
    }

    /**
     * Any running collapse is cancelled and the full height restored first, so a new status
     * appears at full size even while an earlier collapse is in progress.
     */
    private void setTipStatus(FootHolder footHolder, int status) {
        boolean shouldDismiss = false;
        if (loadDismissAnim != null && loadDismissAnim.isRunning()) {
            loadDismissAnim.cancel();
        }
        setLoadHeight(footHolder.itemView, loadHeight);
        switch (status) {
            case START_LOAD:
                footHolder.tips.setText("正在加载更多...");
                break;
            case LOAD_FAIL:
                footHolder.tips.setText("加载失败...");
                shouldDismiss = true;
                break;
            case HAS_NO_MORE:
                footHolder.tips.setText("没有更多数据了");
                shouldDismiss = true;
                break;
            case LOAD_SUCCESS:
                footHolder.tips.setText("加载成功");
                shouldDismiss = true;
                break;
            default:
                break;
        }

        if(shouldDismiss) {
            // Keeps the final text visible for 500 ms before the collapse starts. The posted task
            // captures this holder's view.
            Utils.sHandler.postDelayed(() -> showDismissAnim(footHolder.itemView), 500);
        }
    }

    private void showDismissAnim(View footView) {
        if (loadDismissAnim != null && loadDismissAnim.isRunning()) {
            loadDismissAnim.cancel();
        }

        // Animates from the footer's current measured height down to 1 pixel over 300 ms; with a
        // 60 dp footer, every frame sets a height between those two values.
        loadDismissAnim = ValueAnimator.ofInt(footView.getHeight(), 1);
        loadDismissAnim.setDuration(300);
        loadDismissAnim.addUpdateListener(animation ->
                setLoadHeight(footView, (int)animation.getAnimatedValue()));

        loadDismissAnim.start();
    }

    /**
     * The params are reassigned after being changed so the view requests a new layout with the new
     * height.
     */
    private void setLoadHeight(View footView, int height) {
        ViewGroup.LayoutParams layoutParams = footView.getLayoutParams();
        layoutParams.height = height;
        footView.setLayoutParams(layoutParams);
    }

    //item点击请求逻辑
    private OnQuesItemClickListener onQuesItemClickListener;

    /**
     * A null listener is allowed, and row clicks are then ignored.
     */
    public void setOnQuesItemClickListener(OnQuesItemClickListener onQuesItemClickListener) {
        this.onQuesItemClickListener = onQuesItemClickListener;
    }

    public interface OnQuesItemClickListener {
        void onQuesItemClick(QuesStuNote quesStuNote);
    }

}

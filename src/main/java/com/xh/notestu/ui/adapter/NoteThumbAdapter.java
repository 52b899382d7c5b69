/*
 * Shows note thumbnails in a RecyclerView, each with a 1-based page number, and reports a tap on
 * an item to a listener. setData stores the caller's list as given and redraws everything. Each
 * ViewHolder remembers the note it last bound, so its click handler can pass that note back.
 * Thumbnails prefer a local path over a remote URL and are loaded with Glide with memory and disk
 * caching turned off.
 */
package com.xh.notestu.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.notestu.R;
import com.xh.notestu.data.bean.NoteBean;

import java.util.List;

public class NoteThumbAdapter extends RecyclerView.Adapter<NoteThumbAdapter.ViewHolder> {
    private static final String TAG = "NoteThumbAdapter";

    private Context mContext;
    private List<NoteBean> mNoteBeanList;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(NoteBean noteBean);
    }

    public NoteThumbAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mItemClickListener = listener;
    }

    public void setData(List<NoteBean> noteBeanList) {
        // The list is stored by reference, so later changes by the caller appear at the next bind;
        // a null list gives zero items.
        mNoteBeanList = noteBeanList;

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.note_thumb_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // mNoteBeanList is non-null here because getItemCount returns 0 when it is null.
        viewHolder.setNoteBean(mNoteBeanList.get(i));
    }

    @Override
    public int getItemCount() {
        return mNoteBeanList == null ? 0 : mNoteBeanList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImg;
        private TextView tvNum;
        private NoteBean mNoteBean;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvNum = itemView.findViewById(R.id.tv_num);

            // mNoteBean is read at click time, so a recycled holder reports the note bound most
            // recently; a holder that was never bound does nothing.
            itemView.setOnClickListener(v -> {
                if (mItemClickListener != null && mNoteBean != null) {
                    mItemClickListener.onItemClick(mNoteBean);
                }
            });
        }

        public void setNoteBean(NoteBean noteBean) {
            // A null note returns early and leaves the previous image, number and mNoteBean in
            // place.
            if (noteBean == null) {
                return;
            }

            mNoteBean = noteBean;
            String path;

            if (!TextUtils.isEmpty(noteBean.getThumbPath())) {//本地路径优先
                path = noteBean.getThumbPath();
            } else {
                if (!TextUtils.isEmpty(noteBean.getThumbUrl())) {
                    path = noteBean.getThumbUrl();
                } else {
                    path = null;
                }
            }
            Log.d(TAG, "setNoteBean: noteBean: " + noteBean);
            // With both caches off, a thumbnail rewritten at the same path or URL is loaded again
            // rather than served from a cache.
            if (path != null) {
                Glide.with(mContext.getApplicationContext()).load(path)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivImg);
            } else {
                // Clearing stops a recycled view from keeping the previous note's thumbnail or a
                // load still in progress.
                Glide.with(mContext.getApplicationContext()).clear(ivImg);
            }

            // The index is 0-based, so index 0 is shown as "1".
            tvNum.setText(String.valueOf(noteBean.getIndex() + 1));
        }
    }
}

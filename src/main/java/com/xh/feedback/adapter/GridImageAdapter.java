/*
 * Keeps the chosen image paths in one list and shows them as a RecyclerView grid, with one
 * trailing add cell while the list is below selectMax. addNewData appends new paths up to that
 * cap. The add cell reports how many more may be picked, and the delete icon on a picture removes
 * its path. Both changes redraw the whole grid with notifyDataSetChanged. getList hands out the
 * live list, so edits made by the caller also change what is shown.
 */
package com.xh.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.xh.sign_module_new.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 反馈图片列表：已选图片（可删除）加一个“添加”格，选满 selectMax 张后不再显示添加格
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    private final List<String> list = new ArrayList<>();
    /**
     * Cap on pictures, 9 by default; lowering it later does not trim the paths already held, so
     * set it before adding data.
     */
    private int selectMax = 9;
    private final OnAddPicClickListener mOnAddPicClickListener;

    public interface OnAddPicClickListener {
        /**
         * @param maxSelectCount 还可以选择的图片数量
         */
        void onAddPicClick(int maxSelectCount);
    }

    public GridImageAdapter(Context context, OnAddPicClickListener onAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * 追加新选的图片，超出 selectMax 的部分丢弃
     */
    public void addNewData(List<String> newList) {
        // Example: with selectMax 9, 7 paths held and 4 new ones, the first 2 are added and the
        // other 2 are dropped.
        for (String path : newList) {
            if (list.size() >= selectMax) {
                break;
            }
            list.add(path);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell while below the cap: 3 pictures with max 9 give 4 items,
        // 9 pictures give 9 items.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is always the position just past the last picture; when the list is full no
        // such position is counted, so it never shows.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_feed_back_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.ivPic.setImageResource(R.mipmap.iv_feed_back_add_pic);
            holder.ivDel.setVisibility(View.GONE);
            // Listeners are reset on every bind because a recycled holder may have shown a picture
            // before.
            holder.itemView.setOnClickListener(v -> {
                if (mOnAddPicClickListener != null) {
                    // Passes the remaining room, e.g. 9 - 3 = 6 when three pictures are held.
                    mOnAddPicClickListener.onAddPicClick(selectMax - list.size());
                }
            });
        } else {
            Glide.with(holder.ivPic).load(list.get(position)).into(holder.ivPic);
            holder.ivDel.setVisibility(View.VISIBLE);
            // Clears an add-cell click left on a recycled holder so tapping a picture does
            // nothing.
            holder.itemView.setOnClickListener(null);
            holder.ivDel.setOnClickListener(v -> {
                // Reads the position at click time rather than the bound one, since earlier
                // removals shift items; NO_POSITION or the add cell's index is ignored.
                int index = holder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyDataSetChanged();
                }
            });
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPic;
        final ImageView ivDel;

        ViewHolder(View view) {
            super(view);
            ivPic = view.findViewById(R.id.iv_feed_back_pic);
            ivDel = view.findViewById(R.id.iv_feed_back_pic_del);
        }
    }
}

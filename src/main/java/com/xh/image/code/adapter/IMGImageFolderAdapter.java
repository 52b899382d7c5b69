/*
 * RecyclerView adapter listing image folders; each row shows the folder's first image, its name,
 * its image count and a radio-style checkbox. bindFolder swaps in the list. checkedIndex decides
 * which row is ticked, and it starts at 0 so the first folder shows as chosen. A tap on a row or
 * its checkbox moves checkedIndex, rebinds every row so only one stays ticked, and hands the
 * folder's name and image list to the click listener.
 */
package com.xh.image.code.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.image.R;
import com.xh.image.code.callback.IMGOnFolderItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 文件夹列表适配器
 * </pre>
 */

public class IMGImageFolderAdapter extends RecyclerView.Adapter<IMGImageFolderAdapter.ViewHolder> {
    private final String TAG = getClass().getSimpleName();

    private Context context;
    private List<IMGImageFolderEntity> folderList = new ArrayList<>();
    private int checkedIndex = 0;       // 选中的文件夹index
    private IMGOnFolderItemClickListener onItemClickListener;

    public IMGImageFolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * 绑定图片文件夹信息
     * @param folderList 文件夹集合
     */
    public void bindFolder(List<IMGImageFolderEntity> folderList) {
        // A null list is logged and ignored, keeping the old one; checkedIndex is left as it was.
        if (folderList == null) {
            Log.e(TAG, "folderList is null");
            return;
        }
        this.folderList = folderList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.img_item_folder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // 展示文件夹的第一张图片
        final IMGImageFolderEntity folder = folderList.get(position);
        File imageFile = new File(folder.getFirstImagePath());
        // The key joins the path and the modification time, so an edited first image is fetched
        // again rather than served from Glide's cache.
        StringSignature stringSignature = new StringSignature(folder.getFirstImagePath() + imageFile.lastModified());
        Glide.with(context)
                .load(imageFile)
                .asBitmap()
                .signature(stringSignature)
                .into(holder.firstImage);

        holder.folderName.setText(folder.getFolderName());
        // The count is formatted into the img_num_postfix string resource.
        holder.imageNum.setText(context.getString(R.string.img_num_postfix, folder.getImageCount()));
        // Set on every bind, because recycled holders carry the checked state of their previous
        // row.
        holder.isSelected.setChecked(checkedIndex == position);
        holder.isSelected.setButtonDrawable(R.drawable.img_bg_radio);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap changes nothing, not even which row is ticked. With
                // one, tapping row 2 while row 0 is ticked sets checkedIndex to 2, and the full
                // refresh clears row 0.
                if (onItemClickListener != null) {
                    checkedIndex = position;
                    notifyDataSetChanged();
                    onItemClickListener.onItemClick(folder.getFolderName(), folder.getLocalImageList());
                }
            }
        };
        // The row and the checkbox share one handler, so tapping either has the same effect. With
        // a listener set, the rebind then sets the box from checkedIndex rather than from the
        // tap's own toggle.
        holder.contentView.setOnClickListener(clickListener);
        holder.isSelected.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }


    // 文件夹item view
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView firstImage; // 文件夹第一张图片
        TextView folderName;  // 文件夹名
        TextView imageNum;    // 文件夹中图片数量
        CheckBox isSelected;  // 文件夹选中状态
        View contentView;

        ViewHolder(View contentView) {
            super(contentView);
            this.contentView = contentView;
            firstImage = (ImageView) contentView.findViewById(R.id.iv_first_image);
            folderName = (TextView) contentView.findViewById(R.id.tv_folder_name);
            imageNum = (TextView) contentView.findViewById(R.id.tv_image_num);
            isSelected = (CheckBox) contentView.findViewById(R.id.cb_is_selected);
        }
    }

    /**
     * 设置文件夹item点击监听
     * @param onItemClickListener 监听回调
     */
    public void setOnItemClickListener(IMGOnFolderItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}

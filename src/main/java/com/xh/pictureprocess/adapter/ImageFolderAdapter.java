/*
 * Binds local image folders into list rows that show a cover image, the folder name and an image
 * count, with a check icon marking the row at the remembered selected position. Tapping the check
 * icon or anywhere on the row records that row's position as selected. It then hands the folder's
 * name and image paths to the registered callback, if one is set.
 */
package com.xh.pictureprocess.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.tea.image.bean.ImageFolderInfo;

import java.util.List;

public class ImageFolderAdapter extends BaseQuickAdapter<ImageFolderInfo, BaseViewHolder> {
    /**
     * Adapter position whose check icon is drawn as selected; starts at 0, the first row, and can
     * be changed before binding through setSelectedIndex.
     */
    private int mSelectedIndex = 0;
    private OnImageFolderClick mOnImageFolderClick;
    private Context mContext;

    public void setOnImageFolderClick(OnImageFolderClick onImageFolderClick) {
        this.mOnImageFolderClick = onImageFolderClick;
    }

    public ImageFolderAdapter(int layoutResId, List<ImageFolderInfo> data) {
        super(layoutResId, data);
    }

    public ImageFolderAdapter(List<ImageFolderInfo> data, Context context) {
        this(R.layout.image_gallery_folder_item_layout, data);
        this.mContext = context;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ImageFolderAdapter setSelectedIndex(int selectedIndex) {
        this.mSelectedIndex = selectedIndex;
        return this;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ImageFolderInfo item) {
        ImageView imageView = helper.getView(R.id.image_folder_image_view);
        RelativeLayout layout = helper.getView(R.id.image_folder_item_rl);
        ImageView imageCheckView = helper.getView(R.id.set_answer_check_iv);
        // The folder's first image path serves as its cover, with a loading drawable while it
        // loads and an error drawable on failure.
        SmartGlideUtil.getInstance().loadImage(item.getFirstImagePath(),
                R.drawable.image_loading_icon,
                R.drawable.image_load_failed, imageView);
        helper.setText(R.id.image_folder_folder_name_tv, item.getFolderName())
                .setText(R.id.image_folder_image_num_tv, "" + item.getImageCount());
        // Evaluated only at bind time, so a row's check state reflects mSelectedIndex as it was
        // when the row was last bound.
        imageCheckView.setSelected(helper.getAdapterPosition() == mSelectedIndex);
        imageCheckView.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Reads the position at click time rather than a captured value, so it stays
                // correct after rows move.
                mSelectedIndex = helper.getAdapterPosition();
                if (mOnImageFolderClick != null) {
                    mOnImageFolderClick.onFolderClick(item.getFolderName(), item.getLocalImageList());
                }
            }
        });
        // Same handling as the check icon, so a tap anywhere on the row selects the folder.
        layout.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mSelectedIndex = helper.getAdapterPosition();
                if (mOnImageFolderClick != null) {
                    mOnImageFolderClick.onFolderClick(item.getFolderName(), item.getLocalImageList());
                }
            }
        });


    }

    public interface OnImageFolderClick {
        void onFolderClick(String folderName, List<String> imageList);
    }
}

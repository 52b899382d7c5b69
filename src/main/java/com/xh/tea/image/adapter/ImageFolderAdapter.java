/*
 * Binds image folders to rows that show the folder's first image, its name and its image count,
 * with a check icon marking the row at mSelectedIndex. Tapping the row or the icon stores that
 * row's position as the selection. The same tap hands the folder name and its local image list to
 * the OnImageFolderClick listener.
 */
package com.xh.tea.image.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.imageloader.ImageLoaderTools;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.tea.image.bean.ImageFolderInfo;

import java.util.List;

public class ImageFolderAdapter extends BaseQuickAdapter<ImageFolderInfo, BaseViewHolder> {

    public interface OnImageFolderClick{
        void onFolderClick(String folderName, List<String> imageList);
    }

    /**
     * The adapter position of the selected folder, starting at the first row. setSelectedIndex and
     * clicks change it without notifying, so check icons update only when rows are bound again.
     */
    private int mSelectedIndex = 0;
    private Context mContext;
    private OnImageFolderClick mOnImageFolderClick;

    public void setOnImageFolderClick(OnImageFolderClick onImageFolderClick) {
        this.mOnImageFolderClick = onImageFolderClick;
    }

    public ImageFolderAdapter(@Nullable List<ImageFolderInfo> data, Context context) {
        super(R.layout.image_gallery_folder_item_layout, data);
        this.mContext = context;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ImageFolderAdapter setSelectedIndex(int selectedIndex){
        this.mSelectedIndex = selectedIndex;
        return this;
    }

    /**
     * This constructor takes a layout id and, unlike the other one, does not assign mContext.
     */
    public ImageFolderAdapter(int layoutResId, @Nullable List<ImageFolderInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageFolderInfo folder) {
        ImageView imageView = helper.getView(R.id.image_folder_image_view);
        RelativeLayout linearLayout = helper.getView(R.id.image_folder_item_rl);
        ImageView imageView1 = helper.getView(R.id.set_answer_check_iv);

        // The loading icon shows until the image arrives, and the failed icon replaces it on
        // error.
        ImageLoaderTools.getInstance().loadImage(mContext, folder.getFirstImagePath(),
                R.drawable.image_loading_icon,
                R.drawable.image_load_failed,
                imageView);
        helper.setText(R.id.image_folder_folder_name_tv, folder.getFolderName())
                .setText(R.id.image_folder_image_num_tv, folder.getImageCount() + "");
        imageView1.setSelected(helper.getAdapterPosition() == this.mSelectedIndex);
        imageView1.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // getAdapterPosition is read at click time, so it gives the row's current position
                // rather than its position at bind time.
                mSelectedIndex = helper.getAdapterPosition();
                if (mOnImageFolderClick != null) {
                    mOnImageFolderClick.onFolderClick(folder.getFolderName(), folder.getLocalImageList());
                }
            }
        });
        linearLayout.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                mSelectedIndex = helper.getAdapterPosition();
                if (mOnImageFolderClick != null) {
                    mOnImageFolderClick.onFolderClick(folder.getFolderName(), folder.getLocalImageList());
                }
            }
        });
    }
}

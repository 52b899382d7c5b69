/*
 * Shows a grid of image paths in which position 0 is a take-photo tile and every other item can be
 * picked into an ordered selection of at most mMaxSelectedCount paths. Each bind recomputes an
 * item's badge and enabled state from mSelectedImageList. For that reason every selection change
 * calls notifyDataSetChanged, which renumbers badges and dims or restores the other items. Taps on
 * the badge or the image toggle selection and show a toast when the limit is reached. Additions
 * and the take-photo tap are reported to OnImageClickListener.
 */
package com.xh.tea.image.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.StringSignature;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.common.imageloader.ImageLoaderTools;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.RotateTransformation;
import com.xh.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public interface OnImageClickListener {
        void imageClick(String path, int index);
    }

    /**
     * The default cap is 3; setMaxSelectedCount does not rebind items already shown.
     */
    private int mMaxSelectedCount = 3;
    /**
     * Paths in the order they were picked; a path's badge number is its place in this list plus
     * one.
     */
    private ArrayList<String> mSelectedImageList = new ArrayList<>();
    private OnImageClickListener mImageClickListener;

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.mImageClickListener = imageClickListener;
    }

    public ImageGalleryAdapter setMaxSelectedCount(int maxSelectedCount) {
        this.mMaxSelectedCount = maxSelectedCount;
        return this;
    }

    public ImageGalleryAdapter(@Nullable List<String> data) {
        super(R.layout.image_gallery_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        FrameLayout itemFrame = helper.getView(R.id.image_gallery_item_fl);
        FrameLayout frameLayout = helper.getView(R.id.image_gallery_fl);
        ImageView imageView = helper.getView(R.id.image_gallery_image_view);
        TextView textView = helper.getView(R.id.image_gallery_selected_tv);

        // For example, with selections [a, b], item b shows badge 2.
        if (mSelectedImageList.contains(s)) {
            textView.setText(mSelectedImageList.indexOf(s) + 1 + "");
            textView.setSelected(true);
            textView.setEnabled(true);
            imageView.setEnabled(true);
            itemFrame.setEnabled(true);
            frameLayout.setVisibility(View.GONE);
        } else {
            textView.setSelected(false);
            textView.setText("");
            // Unselected items are disabled and covered by the overlay frame only when the
            // selection size equals the cap exactly.
            if (mSelectedImageList.size() == mMaxSelectedCount) {
                textView.setEnabled(false);
                imageView.setEnabled(false);
                itemFrame.setEnabled(false);
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                textView.setEnabled(true);
                imageView.setEnabled(true);
                itemFrame.setEnabled(true);
                frameLayout.setVisibility(View.GONE);
            }
        }

        // The first item is always the take-photo tile. It overrides the state set above, hides
        // the badge and stays enabled whatever the selection.
        if (helper.getAdapterPosition() == 0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            ImageLoaderTools.getInstance().loadImage(R.mipmap.image_take_photo_icon, imageView);
            imageView.setBackgroundResource(R.mipmap.image_take_photo_bg);
            textView.setVisibility(View.GONE);
            itemFrame.setEnabled(true);
            imageView.setEnabled(true);
            frameLayout.setVisibility(View.GONE);
        } else {
            File file = new File(s);
            long lastModified = file.lastModified();
            // The signature joins the path with the file's modification time, so Glide loads again
            // rather than reusing a cached image once the file changes. For a missing file,
            // lastModified returns 0.
            StringSignature signature = new StringSignature(s + lastModified);
            ImageLoaderTools.getInstance().loadImageCenterCrop(imageView.getContext(), s,
                    R.drawable.image_loading_icon,
                    R.drawable.image_load_failed,
                    signature,
                    new RotateTransformation(mContext, s),
                    imageView);
            textView.setVisibility(View.VISIBLE);
        }

        textView.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The badge's selected flag is flipped first and then read to decide whether to
                // add or remove.
                textView.setSelected(!textView.isSelected());
                if (textView.isSelected()) {
                    if (mSelectedImageList.size() == mMaxSelectedCount) {
                        // The toast says at most that many images can be chosen.
                        ToastUtils.showShort(String.format("最多可选%d张图片", mMaxSelectedCount));
                        // Rebinding this item resets the flipped flag to unselected, since the
                        // path is not in the list.
                        notifyItemChanged(helper.getAdapterPosition());
                    } else {
                        int position = helper.getAdapterPosition();
                        mSelectedImageList.add(s);
                        // A full refresh is needed because one addition can change other items,
                        // such as disabling the rest once the cap is reached.
                        notifyDataSetChanged();
                        if (mImageClickListener != null) {
                            // The position is captured before the refresh and passed to the
                            // listener.
                            mImageClickListener.imageClick(s, position);
                        }
                    }
                } else {
                    // Removal renumbers later picks: removing a from [a, b, c] makes b badge 1 and
                    // c badge 2.
                    mSelectedImageList.remove(s);
                    notifyDataSetChanged();
                }
            }
        });
        imageView.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // On the take-photo tile, a tap only reports position 0 to the listener and
                // selects nothing.
                if (helper.getAdapterPosition() == 0) {
                    if (mImageClickListener != null) {
                        mImageClickListener.imageClick(s, helper.getAdapterPosition());
                    }
                } else {
                    // The other images repeat the badge's toggle logic, so tapping either the
                    // badge or the image has the same effect.
                    textView.setSelected(!textView.isSelected());
                    if (textView.isSelected()) {
                        if (mSelectedImageList.size() == mMaxSelectedCount) {
                            ToastUtils.showShort(String.format("最多可选%d张图片", mMaxSelectedCount));
                            notifyItemChanged(helper.getAdapterPosition());
                        } else {
                            int position = helper.getAdapterPosition();
                            mSelectedImageList.add(s);
                            notifyDataSetChanged();
                            if (mImageClickListener != null) {
                                mImageClickListener.imageClick(s, position);
                            }
                        }
                    } else {
                        mSelectedImageList.remove(s);
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    public ArrayList<String> getSelectedImageList() {
        // Returns the live list, so changes made by the caller show up on the next bind.
        return mSelectedImageList;
    }

    public ImageGalleryAdapter setSelectedImageList(ArrayList<String> selectedImageList) {
        // Keeps the caller's list object rather than a copy, and a null becomes a new empty list.
        // All items are then rebound.
        this.mSelectedImageList = selectedImageList;
        if (this.mSelectedImageList == null) {
            this.mSelectedImageList = new ArrayList<>();
        }
        notifyDataSetChanged();
        return this;
    }
}

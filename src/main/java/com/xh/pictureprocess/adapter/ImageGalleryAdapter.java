/*
 * Shows image paths as a grid in which position 0 is a take-photo tile and every other cell can be
 * ticked into an ordered selection list capped at mMaxSelectedCount. Each bind derives a cell's
 * badge number, enabled state and grey overlay from that shared list, so every change to the list
 * is followed by a rebind. Selecting a path reports the path and its position to the listener,
 * while the take-photo tile reports only that it was clicked.
 */
package com.xh.pictureprocess.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.transformat.RotateTransformation;
import com.xh.common.util.BaseNoDoubleClickListener;
import com.xh.common.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Selection cap, 5 unless replaced through setMaxSelectedCount; once the list size equals it,
     * every unselected cell is disabled.
     */
    private int mMaxSelectedCount = 5;
    /**
     * Kept in the order of selection; a path's index plus one is the number shown on its badge.
     */
    private ArrayList<String> mSelectedImageList = new ArrayList<>();

    private OnImageClickListener mImageClickListener;

    public interface OnImageClickListener {
        void imageClick(String imagePath, int position);
    }

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.mImageClickListener = imageClickListener;
    }

    public ImageGalleryAdapter(List<String> data) {
        super(R.layout.image_gallery_item_layout, data);
    }

    public ImageGalleryAdapter setMaxSelectedCount(int mMaxSelectedCount) {
        this.mMaxSelectedCount = mMaxSelectedCount;
        return this;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final String item) {
        FrameLayout mLayout = helper.getView(R.id.image_gallery_item_fl);
        FrameLayout imageLayout = helper.getView(R.id.image_gallery_fl);
        ImageView imageView = helper.getView(R.id.image_gallery_image_view);
        TextView selectedTextView = helper.getView(R.id.image_gallery_selected_tv);
        // Example: with the selection [a, b, c], binding c shows "3".
        if (mSelectedImageList.contains(item)) {
            selectedTextView.setText("" + (mSelectedImageList.indexOf(item) + 1));
            selectedTextView.setSelected(true);
            selectedTextView.setEnabled(true);
            imageView.setEnabled(true);
            mLayout.setEnabled(true);
            imageLayout.setVisibility(View.GONE);
        } else {
            selectedTextView.setSelected(false);
            selectedTextView.setText("");
            // With the list full, unselected cells are disabled and the overlay is shown, so only
            // selected cells can still change.
            if (mSelectedImageList.size() == mMaxSelectedCount) {
                selectedTextView.setEnabled(false);
                imageView.setEnabled(false);
                mLayout.setEnabled(false);
                imageLayout.setVisibility(View.VISIBLE);
            } else {
                selectedTextView.setEnabled(true);
                imageView.setEnabled(true);
                mLayout.setEnabled(true);
                imageLayout.setVisibility(View.GONE);
            }

        }
        // The take-photo tile overrides the state set above: no badge, enabled, no overlay,
        // whatever the selection holds.
        if (helper.getAdapterPosition() == 0) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            SmartGlideUtil.getInstance().loadImage(R.mipmap.image_take_photo_icon, imageView);
            imageView.setBackgroundResource(R.mipmap.image_take_photo_bg);
            selectedTextView.setVisibility(View.GONE);
            mLayout.setEnabled(true);
            imageView.setEnabled(true);
            imageLayout.setVisibility(View.GONE);
        } else {
            // The cache key joins the path with the file's modified time, so an image rewritten at
            // the same path loads afresh instead of from cache; a missing file gives a time of 0.
            File mFile = new File(item);
            long lastModified = mFile.lastModified();
            ObjectKey objectKey = new ObjectKey(item + lastModified);
            SmartGlideUtil.getInstance().loadImageCenterCrop(item,
                    R.drawable.image_loading_icon,
                    R.drawable.image_load_failed, objectKey, new RotateTransformation(item), imageView);
            selectedTextView.setVisibility(View.VISIBLE);
        }


        selectedTextView.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The badge's selected flag is flipped first and then read back to decide whether
                // this tap adds or removes the path.
                selectedTextView.setSelected(!selectedTextView.isSelected());
                if (selectedTextView.isSelected()) {
                    // At the cap the tap is refused and only this cell is rebound, which resets
                    // the badge flipped above to unselected.
                    if (mSelectedImageList.size() == mMaxSelectedCount) {
                        ToastUtils.showShort(String.format("最多可选%d张图片", mMaxSelectedCount));
                        notifyItemChanged(helper.getAdapterPosition());
                    } else {
                        // Position is taken before the full rebind; every cell needs rebinding
                        // because badge numbers and enabled states depend on the list size.
                        int position = helper.getAdapterPosition();
                        mSelectedImageList.add(item);
                        notifyDataSetChanged();
                        if (mImageClickListener != null) {
                            mImageClickListener.imageClick(item, position);
                        }
                    }
                } else {
                    // Removal shifts later badges down, e.g. removing a from [a, b, c] makes b
                    // show "1"; the listener is not told of deselection.
                    mSelectedImageList.remove(item);
                    notifyDataSetChanged();
                }
            }
        });
        imageView.setOnClickListener(new BaseNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // On ordinary cells an image tap behaves like a badge tap; on the take-photo tile
                // it only notifies the listener.
                if (helper.getAdapterPosition() != 0) {
                    selectedTextView.setSelected(!selectedTextView.isSelected());
                    if (selectedTextView.isSelected()) {
                        if (mSelectedImageList.size() == mMaxSelectedCount) {
                            ToastUtils.showShort(String.format("最多可选%d张图片", mMaxSelectedCount));
                            notifyItemChanged(helper.getAdapterPosition());
                        } else {
                            int position = helper.getAdapterPosition();
                            mSelectedImageList.add(item);
                            notifyDataSetChanged();
                            if (mImageClickListener != null) {
                                mImageClickListener.imageClick(item, position);
                            }
                        }
                    } else {
                        mSelectedImageList.remove(item);
                        notifyDataSetChanged();
                    }
                } else {
                    if (mImageClickListener != null) {
                        mImageClickListener.imageClick(item, helper.getAdapterPosition());
                    }
                }

            }
        });
    }

    /**
     * Returns the adapter's own list, so changes made through it appear only after the next
     * rebind.
     */
    public ArrayList<String> getSelectedImageList() {
        return mSelectedImageList;
    }

    /**
     * Keeps the given list itself as the selection, replaces null with an empty list, and rebinds
     * all cells so badges and limits match it.
     */
    public ImageGalleryAdapter setSelectedImageList(ArrayList<String> mSelectedImageList) {
        this.mSelectedImageList = mSelectedImageList;
        if (mSelectedImageList == null) {
            this.mSelectedImageList = new ArrayList<>();
        }
        notifyDataSetChanged();
        return this;
    }


}

/*
 * RecyclerView adapter for a grid of local images with a checkbox on each cell, plus an optional
 * camera cell in slot 0. Images come in through setLocalImageList, and initial picks through
 * buildSelect or addSelect. The selection then lives either in singleChoseImage and
 * singleChoseIndex (mode 1) or in selectImageList (mode 2). Binding reads that state to set each
 * checkbox, and checkbox taps run changeCheckStatus, which updates the state, refreshes rows and
 * reports the new count to the IMGImageSelectListener. Camera and item taps go to their own
 * listeners, with item positions shifted back past the camera slot.
 */
package com.xh.image.code.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.xh.common.entity.IMGImageEntity;
import com.xh.common.util.RotateTransformation;
import com.xh.image.R;
import com.xh.image.code.callback.IMGImageSelectListener;
import com.xh.image.code.callback.IMGOnCameraClickListener;
import com.xh.image.code.callback.IMGOnItemClickListener;
import com.xh.image.code.camera.ui.impl.ImageActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 图片列表适配器
 * </pre>
 */

public class IMGImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; the camera type is returned only for position 0, and only while showCamera is
     * on.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private final String TAG = getClass().getSimpleName();

    private LayoutInflater layoutInflater;
    private IMGImageEntity singleChoseImage;  // 单选时选中的图片
    private List<IMGImageEntity> selectImageList;    //多选时 选中的图片集合
    private List<IMGImageEntity> imageList = new ArrayList<>();
    private Context context;
    private boolean showCamera;      //是否显示拍照item
    private int selectMode;      //单选或者多选
    private int maxMultiChooseCount;   //最多选择的图片数量
    /**
     * Adapter position (camera slot included) of the single-mode pick, or -1 when nothing is
     * picked; it is compared with the clicked position to recognise un-ticking.
     */
    private int singleChoseIndex = -1;

    private IMGImageSelectListener selectListener;
    private IMGOnCameraClickListener cameraClickListener;
    private IMGOnItemClickListener itemClickListener;


    /**
     * Mode 2 sets up multi-select with a default cap of 9 and an empty selection list. Any other
     * value leaves selectImageList null until buildSelect assigns one, and the single-pick fields
     * start empty.
     */
    public IMGImageAdapter(Context context, int selectMode) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.selectMode = selectMode;
        if(selectMode == 2){
            // 选择模式为多选
            maxMultiChooseCount = 9;
            selectImageList = new ArrayList<>();
        }else{
            // 选择模式为单选
            singleChoseImage = null;
        }
    }

    /***********************************************************************************************
     * 设置属性相关*************************> START
     ***********************************************************************************************/
    public void setShowCamera(boolean showCamera){
        this.showCamera = showCamera;
    }
    public void setMaxMultiChooseCount(int maxMultiChooseCount) {
        this.maxMultiChooseCount = maxMultiChooseCount;
    }
    public void setSelectListener(IMGImageSelectListener selectListener) {
        this.selectListener = selectListener;
    }
    public IMGImageAdapter setCameraClickListener(IMGOnCameraClickListener cameraClickListener) {
        this.cameraClickListener = cameraClickListener;
        return this;
    }
    public IMGImageAdapter setItemClickListener(IMGOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    /**
     * Adopts the caller's list as the live selection, so later ticks change that same list. It
     * then tells the listener whether anything is selected and how many, and rebinds every row so
     * the checkboxes match. A null list is ignored and the old selection stays.
     */
    public void buildSelect(List<IMGImageEntity> initSelectImageList) {
        if(initSelectImageList == null){
            return;
        }
        selectImageList = initSelectImageList;
        if (initSelectImageList.isEmpty()) { // 无选中的图片
            if (selectListener != null) {
                selectListener.onImageSelect(false, 0);
            }

        } else if (selectListener != null) { // 有选中的图片 通知选中的数量
            selectListener.onImageSelect(true, initSelectImageList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * Appends to the current multi-select list and redraws; a null entry is ignored, and no cap
     * check is made here.
     */
    public void addSelect(IMGImageEntity imageEntity){
        if(imageEntity == null){
            return;
        }
        selectImageList.add(imageEntity);
        notifyDataSetChanged();
    }

    /**
     * Replaces the shown images by reference; null is logged and ignored, so the previous list
     * stays.
     */
    public void setLocalImageList(List<IMGImageEntity> localImageList) {
        if (localImageList == null) {
            Log.e(TAG, "imageList is null");
            return;
        }
        imageList = localImageList;
        notifyDataSetChanged();
    }

    public IMGImageEntity getSingleChoseImage() {
        return singleChoseImage;
    }

    public List<IMGImageEntity> getSelectImageList() {
        return selectImageList;
    }

    public List<IMGImageEntity> getImageList() {
        return imageList;
    }

    /***********************************************************************************************
     * 设置属性相关*************************>END
     ***********************************************************************************************/

    @Override
    public int getItemViewType(int position) {
        if (showCamera && position == 0) {
            return TYPE_CAMERA;
        }
        return TYPE_PICTURE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_CAMERA:
                View cameraView = layoutInflater.inflate(R.layout.img_item_local_image_camera, null);
                holder = new CameraHolder(cameraView);
                break;

            case TYPE_PICTURE:
                View pictureView = layoutInflater.inflate(R.layout.img_item_local_image_picture, null);
                holder = new PictureHolder(pictureView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class rather than view type; the camera cell only needs its click
        // handler.
        if (holder instanceof CameraHolder) {
            cameraHolder((CameraHolder) holder);
        } else if (holder instanceof PictureHolder) {
            pictureHolder((PictureHolder) holder, position);
        }
    }

    private void cameraHolder(CameraHolder cameraHolder) {
        cameraHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraClickListener != null) {
                    cameraClickListener.onCameraClick();
                }
            }
        });
    }

    private void pictureHolder(final PictureHolder pictureHolder, final int position) {
        // With the camera cell in slot 0, every picture sits one slot after its list index, e.g.
        // adapter position 3 shows imageList.get(2).
        final IMGImageEntity imageEntity = showCamera ? imageList.get(position - 1) : imageList.get(position);

        // 签名的key包含图片路径和修改时间 图片改动后重新加载
        File imageFile = new File(imageEntity.getImgPath());
        // File.lastModified returns 0 when the file is missing or unreadable, so such images still
        // get a key, just one without a time part.
        long timestamp = imageFile.lastModified();
        StringSignature stringSignature = new StringSignature(imageEntity.getImgPath() + timestamp);
        // Loads the image as a bitmap and runs a RotateTransformation built from the same path on
        // it before it reaches the ImageView.
        Glide.with(context)
                .load(imageEntity.getImgPath())
                .asBitmap()
                .signature(stringSignature)
                .transform(new RotateTransformation(context, imageEntity.getImgPath()))
                .into(pictureHolder.picture);

        // 选中状态
        if (selectMode == 1) { // 单选
            // Every bind sets both the drawable and the checked flag, because recycled holders
            // keep whatever a previous row left on them.
            pictureHolder.checkBox.setButtonDrawable(R.drawable.img_bg_radio);
            if (imageEntity.equals(singleChoseImage)) {
                pictureHolder.checkBox.setChecked(true);
            } else {
                pictureHolder.checkBox.setChecked(false);
            }
        } else { // 多选
            pictureHolder.checkBox.setButtonDrawable(R.drawable.img_bg_check);
            // contains relies on IMGImageEntity.equals, so an entity equal to one in the list
            // shows as ticked even if it is a different object.
            if (selectImageList.contains(imageEntity)) {
                pictureHolder.checkBox.setChecked(true);
            } else {
                pictureHolder.checkBox.setChecked(false);
            }
        }

        // 选中/取消事件
        pictureHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time this runs the CheckBox has already toggled itself, so isChecked() in
                // the handlers gives the state the user just asked for.
                changeCheckStatus(position, pictureHolder, imageEntity);
            }
        });

        // item点击事件
        pictureHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Reports the index into imageList, not the adapter position, together with
                    // the whole list.
                    itemClickListener.onItemClick(showCamera ? position - 1 : position, imageList);
                }
            }
        });
    }

    /**
     * 点击图片选择框时 改变勾选状态
     */
    private void changeCheckStatus(int position, PictureHolder pictureHolder, IMGImageEntity imageEntity) {
        // Modes 1 and 2 go to their handlers; any other mode only logs, and the box keeps whatever
        // state the tap gave it.
        switch (selectMode) {
            case 1: // 单选
                changeSingleCheckStatus(position, pictureHolder, imageEntity);
                break;

            case 2: // 多选
                changeMultiCheckStatus(position, pictureHolder, imageEntity);
                break;

            default:
                Log.e(TAG, "a accident value for selectMode");
                break;
        }
    }

    /**
     * 单选时改变选中状态
     */
    private void changeSingleCheckStatus(int position, PictureHolder pictureHolder, IMGImageEntity imageEntity) {
        // 当前点击的item为选中状态时
        if (pictureHolder.checkBox.isChecked()) {

            if (singleChoseImage != null) {
                int chosePos = singleChoseIndex;
            }
            // 记录当前选中的图片及pos
            singleChoseImage = imageEntity;
            // Ticking a new image replaces the old pick and rebinds all rows, so the previously
            // ticked box is cleared wherever it is; the listener always hears a count of 1.
            singleChoseIndex = position;
            notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onImageSelect(true, 1);
            }
        } else { // 当前点击的item为取消状态时
            // 当前单击的即为之前选中的
            if (singleChoseIndex == position) {
                // Un-ticking the current pick clears both fields and redraws only that row.
                singleChoseImage = null;
                singleChoseIndex = -1;
                notifyItemChanged(position);
                if (selectListener != null) {
                    selectListener.onImageSelect(false, 0);
                }
            } else {
                // A box un-ticked at another position has no recorded pick to clear, so only a log
                // line is written and the row is not rebound.
                Log.e(TAG, "取消选中时,点击的pos不等于已经选中的pos");
            }
        }
    }

    /**
     * 多选时改变选中状态
     */
    private void changeMultiCheckStatus(int position, PictureHolder pictureHolder, IMGImageEntity imageEntity) {
        // 当前点击的item为选中状态时
        if (pictureHolder.checkBox.isChecked()) {
            // At the cap the tick is refused. For example, with the default cap of 9 and 9 images
            // picked, a tenth tap shows a toast through the hosting ImageActivity, which the
            // context must be. Rebinding the row then unticks the box, because the entity is not
            // in the list.
            if (selectImageList.size() == maxMultiChooseCount) {
                ((ImageActivity) context).showToast(String.format(Locale.CHINA, "最多可选%d张图片!", maxMultiChooseCount));
                notifyItemChanged(position);
                return;
            }
            // 选中图片不足最大数目时 允许添加继续添加
            selectImageList.add(imageEntity);
            notifyItemChanged(position);
            selectListener.onImageSelect(true, selectImageList.size());
        } else { // 当前点击的item为取消状态时 只移除当前选中的图片 刷新当前pos的ui
            // remove drops the first equal entity; once the list is empty, the listener gets a
            // false flag and a count of 0.
            selectImageList.remove(imageEntity);
            notifyItemChanged(position);
            if (selectImageList.isEmpty()) {
                selectListener.onImageSelect(false, 0);
            } else {
                selectListener.onImageSelect(true, selectImageList.size());
            }
        }

    }


    @Override
    public int getItemCount() {
        // Adds one slot for the camera cell when it is shown.
        return showCamera ? imageList.size() + 1 : imageList.size();
    }

    private static class CameraHolder extends RecyclerView.ViewHolder {

        CameraHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the image and checkbox views, looked up once when the row is inflated.
     */
    private static class PictureHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        CheckBox checkBox;

        PictureHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_local_image_picture);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_local_image_check);
        }
    }

}

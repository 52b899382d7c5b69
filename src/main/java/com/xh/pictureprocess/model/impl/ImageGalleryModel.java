/*
 * Queries the device media store through a cursor loader for JPEG and PNG images inside a size
 * window and path filter, newest first, then groups the paths by parent directory. Each directory
 * becomes a folder entry holding its images, count and cover, and one extra entry holds every
 * image. The list is sorted by image count, largest first, and handed to the listener. A missing
 * or empty cursor produces loadComplete(null) instead.
 */
package com.xh.pictureprocess.model.impl;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.tea.image.bean.ImageFolderInfo;
import com.xh.pictureprocess.inter.ILocalImageLoadListener;
import com.xh.pictureprocess.model.IImageGalleryModel;
import com.xh.pictureprocess.presenter.impl.ImageGalleryPresenter;
import com.xh.pictureprocess.ui.impl.ImageGalleryActivity;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载本地相册
 */
public class ImageGalleryModel implements IImageGalleryModel {
    private final String TAG = ImageGalleryModel.class.getSimpleName();
    private ImageGalleryPresenter mPresenter;
    /**
     * Size bounds in bytes are 5,120 and 5,242,880; the query excludes both limits, so a file of
     * exactly 5,120 bytes is left out.
     */
    private final long min = 5 * 1024;
    private final long max = 5 * 1024 * 1024;
    /**
     * Projection columns; the query and the reading code index into this array, so reordering it
     * changes which column each index refers to.
     */
    private static final String[] IMAGE =
            {MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_MODIFIED,
                    MediaStore.Images.Media.SIZE};

    public ImageGalleryModel(ImageGalleryPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void loadAllImage(final ImageGalleryActivity activity,
                             final ILocalImageLoadListener iLocalImageLoadListener) {

        // Loader id 0 with no arguments; if the activity already has a loader with this id,
        // LoaderManager reuses it and may deliver its current cursor without rebuilding the query.
        activity.getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Order matches the placeholders: the two size bounds, the two MIME types, then
                // the two path patterns wrapped in % for substring matching.
                String[] arguments = new String[]{min + "", max + "",
                        "image/jpeg", "image/png",
                        "%" + FilePathUtil.getFullCameraPath() + "%",
                        "%" + FilePathUtil.getZalneRexPath() + "%"};
                // A row passes when its path contains the camera path or does not contain the
                // other path; sorting by modified date descending puts the newest image first in
                // every folder list.
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE, IMAGE[3] + " > ? and " + IMAGE[3] + " < ? and " +
                        "(" + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + " = ?) and " +
                        "(" + IMAGE[0] + " like ? or " + IMAGE[0] + " not like ?)", arguments, IMAGE[2] + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // Can run more than once as the loader reloads, each time building a fresh folder
                // list for the listener.
                handlerAllImage(data, iLocalImageLoadListener);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                XHLog.d(TAG, "图片查找  onLoaderReset ");
            }
        });
    }

    private void handlerAllImage(Cursor cursor, ILocalImageLoadListener iLocalImageLoadListener) {
        List<ImageFolderInfo> imageFolderInfoList = new ArrayList<>();
        ImageFolderInfo allImageFolderInfo = new ImageFolderInfo();
        List<String> allImagePathFile = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // Rows arrive newest first, so the first path added here becomes the all-images
                // cover.
                cursor.moveToFirst();
                do {
                    String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE[0]));
                    // Finds or creates the entry for this image's directory before the image is
                    // counted in it.
                    ImageFolderInfo imageFolderInfo = getImageFolderInfo(imagePath, imageFolderInfoList);
                    imageFolderInfo.getLocalImageList().add(imagePath);
                    imageFolderInfo.setImageCount(imageFolderInfo.getImageCount() + 1);

                    //处理全部文件夹信息
                    allImagePathFile.add(imagePath);
                    allImageFolderInfo.setImageCount(allImageFolderInfo.getImageCount() + 1);
                } while (cursor.moveToNext());
                //将所有图片放在全部文件夹中
                allImageFolderInfo.setFirstImagePath(allImagePathFile.isEmpty() ? "" : allImagePathFile.get(0));
                allImageFolderInfo.setFolderName("全部图片");
                allImageFolderInfo.setLocalImageList(allImagePathFile);
                imageFolderInfoList.add(allImageFolderInfo);
                // The sort is stable, so the all-images entry, added last, moves to the front
                // unless a single directory ties it in count.
                sortFolder(imageFolderInfoList);
                iLocalImageLoadListener.loadComplete(imageFolderInfoList);
            } else {
                // No matching rows gives null rather than an empty list, so listeners must handle
                // null.
                iLocalImageLoadListener.loadComplete(null);
                Log.e(TAG, "cursor date count is zero");
            }
        } else {
            iLocalImageLoadListener.loadComplete(null);
            Log.e(TAG, "cursor date count is zero");
        }

    }

    private void sortFolder(List<ImageFolderInfo> imageFolderInfoList) {
        Collections.sort(imageFolderInfoList, (lhs, rhs) -> {
            // Entries without an image list compare as equal and keep their relative order.
            if (lhs.getLocalImageList() == null || rhs.getLocalImageList() == null) {
                return 0;
            }
            int lhsSize = lhs.getImageCount();
            int rhsSize = rhs.getImageCount();
            // The arguments are reversed for descending order; e.g. with counts 3 and 10, the
            // 10-image folder comes first.
            return Integer.compare(rhsSize, lhsSize);
        });
    }

    /**
     * 获取图片所在文件夹
     *
     * @param imagePath           图片路径
     * @param imageFolderInfoList 图片文件夹信息列表
     * @return 图片文件夹信息
     */
    private ImageFolderInfo getImageFolderInfo(String imagePath, List<ImageFolderInfo> imageFolderInfoList) {
        // Entries are matched on directory name alone, so two directories with the same name share
        // one entry, whose path and cover come from the first image seen there.
        File imageFile = new File(imagePath);
        File parentFile = imageFile.getParentFile();
        for (ImageFolderInfo imageFolderInfo : imageFolderInfoList) {
            if (imageFolderInfo.getFolderName().equals(parentFile.getName())) {
                return imageFolderInfo;
            }
        }
        //若没有这个文件夹信息的就创建这个文件夹
        ImageFolderInfo imageFolderInfo = new ImageFolderInfo();
        imageFolderInfo.setFolderName(parentFile.getName());
        imageFolderInfo.setFolderPath(parentFile.getAbsolutePath());
        // Given the query's order, the first image met in a directory is its newest, and it
        // becomes the cover.
        imageFolderInfo.setFirstImagePath(imagePath);
        imageFolderInfoList.add(imageFolderInfo);
        return imageFolderInfo;
    }
}

/*
 * Queries the device media store for photos and groups them into per-folder albums plus one
 * combined album for the gallery screen. loadAllImage registers a cursor loader on the activity.
 * When the query finishes, handlerAllImage walks the rows, finds or creates each path's album
 * through getImageFolderInfo, and has sortFolder order the albums by count. Results go to the
 * listener passed in, not to the stored presenter.
 */
package com.xh.tea.image.image.model.impl;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.xh.business_module.fileconfig.FilePathUtil;
import com.xh.tea.image.bean.ImageFolderInfo;
import com.xh.tea.image.image.model.IImageGalleryModel;
import com.xh.tea.image.image.presenter.impl.ImageGalleryPresenter;
import com.xh.tea.image.image.ui.impl.ImageGalleryActivity;
import com.xh.tea.image.interfaces.ILocalImageLoadListener;
import com.xh.xhcore.common.util.XHLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageGalleryModel implements IImageGalleryModel{

    private final String TAG = ImageGalleryModel.class.getSimpleName();
    private ImageGalleryPresenter mPresenter;

    /**
     * Size bounds in bytes for the query: min is 5 KiB (5120) and max is 5 MiB (5242880), and both
     * limits are exclusive.
     */
    private final long min = 5 * 1024;
    private final long max = 5 * 1024 * 1024;
    public ImageGalleryModel(ImageGalleryPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Columns fetched per image, referred to by index: 0 is the file path, 2 is the modification
     * time used for ordering, and 3 is the size used in the filter.
     */
    private static final String[] IMAGE = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.SIZE
    };


    @Override
    public void loadAllImage(ImageGalleryActivity activity, ILocalImageLoadListener localImageLoadListener) {
        activity.getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Keeps rows larger than min and smaller than max whose MIME type is JPEG or PNG.
                // The path must also either contain the camera path or not contain the second
                // configured path.
                String selection = new StringBuilder()
                        .append(IMAGE[3]).append(" > ? and ")
                        .append(IMAGE[3]).append(" < ? and ")
                        .append("(").append(MediaStore.Images.Media.MIME_TYPE).append("=? or ")
                        .append(MediaStore.Images.Media.MIME_TYPE).append(" = ?) and ")
                        .append("(").append(IMAGE[0])
                        .append(" like ? or ")
                        .append(IMAGE[0]).append(" not like ?)").toString();
                String[] mSelectionArgs = {
                        String.valueOf(min),
                        String.valueOf(max),
                        "image/jpeg", "image/png",
                        "%" + FilePathUtil.getFullCameraPath() + "%",
                        "%" + FilePathUtil.getZalneRexPath() + "%"
                };
                // Ordering by modification time descending puts the newest images first, so the
                // first path added to each album, and to the combined album, is its newest image.
                return new CursorLoader(activity,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE,
                        selection, mSelectionArgs, IMAGE[2] + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                handlerAllImage(data, localImageLoadListener);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
                XHLog.d(TAG, "图片查找  onLoaderReset ");
            }
        });
    }

    /**
     * 查找图片
     *
     * @param cursor   游标
     */
    private void handlerAllImage(Cursor cursor, ILocalImageLoadListener localImageLoadListener) {
        // Every path lands twice: once in its own folder's album and once in mImageCountList,
        // which becomes the combined album's list.
        List<ImageFolderInfo> mLocalImages = new ArrayList<>();
        ImageFolderInfo allImageFolder = new ImageFolderInfo();
        List<String> mImageCountList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(IMAGE[0]));
                    ImageFolderInfo folder = getImageFolderInfo(path, mLocalImages);
                    folder.getLocalImageList().add(path);
                    folder.setImageCount(folder.getImageCount()+1);
                    mImageCountList.add(path);
                    allImageFolder.setImageCount(allImageFolder.getImageCount() + 1);
                } while (cursor.moveToNext());
                allImageFolder.setFirstImagePath(mImageCountList.isEmpty() ? "" : mImageCountList.get(0));
                allImageFolder.setFolderName("全部图片");
                allImageFolder.setLocalImageList(mImageCountList);
                // The combined album has no folder path and is appended last; since its count is
                // the total, sorting moves it to the front. For example, Camera(2), Download(1),
                // combined(3) sorts to combined(3), Camera(2), Download(1).
                mLocalImages.add(allImageFolder);
                // sort folder
                sortFolder(mLocalImages);

                localImageLoadListener.loadComplete(mLocalImages);
            } else {
                // A null or empty cursor reports null rather than an empty list, so the listener
                // must handle null.
                localImageLoadListener.loadComplete(null);
                Log.e(TAG, "cursor date count is zero");
            }
        } else {
            localImageLoadListener.loadComplete(null);
            Log.e(TAG, "cursor date count is zero");
        }
    }

    private void sortFolder(List<ImageFolderInfo> imageFolders) {
        // sort folder
        Collections.sort(imageFolders, new Comparator<ImageFolderInfo>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public int compare(ImageFolderInfo lhs, ImageFolderInfo rhs) {
                // Albums built here always start with a list, so this guard never fires; the
                // result is descending by count, and the stable sort keeps ties in insertion
                // order.
                if (lhs.getLocalImageList() == null
                        || rhs.getLocalImageList() == null) {
                    return 0;
                }
                int lsize = lhs.getImageCount();
                int rsize = rhs.getImageCount();
                return Integer.compare(rsize, lsize);
            }
        });
    }

    /**
     * Matches albums by the parent directory's name only, so two directories with the same last
     * segment share the album of the first one seen, keeping its path. A new album's count starts
     * at zero, and the caller increments it.
     */
    private ImageFolderInfo getImageFolderInfo(String path, List<ImageFolderInfo> mLocalImageFolder) {
        File parentFile = new File(path).getParentFile();
        for (ImageFolderInfo imageFolder : mLocalImageFolder) {
            if (imageFolder.getFolderName().equals(parentFile.getName())) {
                return imageFolder;
            }
        }
        ImageFolderInfo imageFolder = new ImageFolderInfo();
        imageFolder.setFolderName(parentFile.getName());
        imageFolder.setFolderPath(parentFile.getAbsolutePath());
        imageFolder.setFirstImagePath(path);
        mLocalImageFolder.add(imageFolder);
        return imageFolder;
    }
}

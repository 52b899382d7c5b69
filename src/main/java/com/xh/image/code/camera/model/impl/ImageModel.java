/*
 * Queries the external image store through a loader for JPEG and PNG files, newest first, and
 * groups the returned paths by parent directory name. Each row becomes one image entry, which is
 * added to its directory's folder and to an aggregate "all images" folder. The aggregate is
 * appended, all folders are sorted by image count in descending order, and the list goes to the
 * listener. An empty or null cursor gives loadComplete(null), and a null activity gives error().
 */
package com.xh.image.code.camera.model.impl;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.xh.common.entity.IMGImageEntity;
import com.xh.common.entity.IMGImageFolderEntity;
import com.xh.common.util.IMGFileUtils;
import com.xh.image.code.callback.IMGLocalImageLoadListener;
import com.xh.image.code.camera.model.IImageModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description: load图片的model
 */
public class ImageModel implements IImageModel {

    /**
     * Query projection: index 0 (the file path) is read for each row, and index 2 (modification
     * time) orders the results.
     */
    private static final String[] IMAGE = new String[]{
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Images.Media.SIZE
    };
    /**
     * Size bounds in bytes, both exclusive in the query: 5 * 1024 = 5120 and 5120 * 1024 =
     * 5242880, passed as string selection arguments.
     */
    private final long min = 5 * 1024;
    private final long max = 5120 * 1024;

    private final String TAG = getClass().getSimpleName();

    @Override
    public void loadAllImage(final FragmentActivity activity, final IMGLocalImageLoadListener listener) {
        if (activity == null) {
            Log.e(TAG, "activity is null");
            // error() is reached only here; an empty query result is reported through
            // loadComplete(null) instead.
            listener.error();
            return;
        }
        // initLoader with id 0 reuses a loader already registered under that id rather than
        // starting a fresh one.
        activity.getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                // Arguments follow the placeholder order: lower size, upper size, two MIME types,
                // then two path patterns wrapped in % so they match anywhere in the path.
                String[] search = new String[]{min + "", max + "", "image/jpeg", "image/png", "%" + IMGFileUtils.getFullCameraPath() + "%", "%" + IMGFileUtils.getZalneRexPath() + "%"};
                // A row must have a size strictly between the bounds, be JPEG or PNG, and have a
                // path that either contains the camera path or lacks the second path.
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE, "_size > ?" + " and _size" + " < ? and "+ "(mime_type=? or mime_type = ?) and (_data like ? or _data not like ?)", search, IMAGE[2] + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // The loader may deliver a cursor more than once, and each delivery rebuilds the
                // whole folder list.
                handlerAllImage(data, listener);
            }

            @Override
            public void onLoaderReset(Loader<Cursor> loader) {

            }
        });
    }

    /**
     * Builds every folder in a single pass over the cursor, so with the newest-first order, each
     * folder's first image path is its newest image.
     */
    private void handlerAllImage(Cursor cursor, IMGLocalImageLoadListener listener) {
        List<IMGImageFolderEntity> bigFolders = new ArrayList<>();
        IMGImageFolderEntity allFolderEntity = new IMGImageFolderEntity();
        List<IMGImageEntity> imageList = new ArrayList<>();

        if (cursor != null) {
            int count = cursor.getCount();
            if (count > 0) {
                int coloumnIndex;
                String path;
                // count > 0 guarantees that moveToFirst succeeds, so the do-while body always
                // reads at least one row.
                cursor.moveToFirst();
                do {
                    coloumnIndex = cursor.getColumnIndexOrThrow(IMAGE[0]);
                    path = cursor.getString(coloumnIndex);
                    IMGImageEntity bean = new IMGImageEntity(path);
                    IMGImageFolderEntity folderEntity;
                    folderEntity = getImageFolderEntity(path, bigFolders);
                    folderEntity.getLocalImageList().add(bean);
                    // Counts are tracked apart from the list sizes, and the sort uses these
                    // counts.
                    folderEntity.setImageCount(folderEntity.getImageCount() + 1);
                    imageList.add(bean);
                    allFolderEntity.setImageCount(allFolderEntity.getImageCount() + 1);
                } while (cursor.moveToNext());

                if (imageList.isEmpty()) {
                    allFolderEntity.setFirstImagePath("");
                } else {
                    allFolderEntity.setFirstImagePath(imageList.get(0).getImgPath());
                }
                allFolderEntity.setFolderName("全部图片");
                allFolderEntity.setLocalImageList(imageList);
                bigFolders.add(allFolderEntity);
                // The aggregate is added last, and its count is at least any folder's count, so
                // the stable sort puts it first. For example, A(3), B(2), all(5) becomes all, A,
                // B, while a single folder C(4) stays ahead of all(4).
                sortFolder(bigFolders);
                listener.loadComplete(bigFolders);
            } else {
                // No images arrive as null rather than an empty list, so listeners must handle
                // null.
                listener.loadComplete(null);
                Log.e(TAG, "cursor date count is zero");
            }
        } else {
            listener.loadComplete(null);
            Log.e(TAG, "cursor is null");
        }
    }

    private IMGImageFolderEntity getImageFolderEntity(String path, List<IMGImageFolderEntity> folders) {
        File parentFile = new File(path).getParentFile();
        for (IMGImageFolderEntity folderBean : folders) {
            // Folders match by directory name only, so /a/Camera and /b/Camera share one entry
            // with the folder path of the first one seen.
            if (folderBean.getFolderName().equals(parentFile.getName())) {
                return folderBean;
            }
        }
        IMGImageFolderEntity folderBean = new IMGImageFolderEntity();
        folderBean.setFolderName(parentFile.getName());
        folderBean.setFolderPath(parentFile.getAbsolutePath());
        // Because of the query order, the first row seen for a new folder is that folder's newest
        // image.
        folderBean.setFirstImagePath(path);
        folders.add(folderBean);
        return folderBean;
    }

    // Folders with more images come first
    private void sortFolder(List<IMGImageFolderEntity> imageFolders) {
        Collections.sort(imageFolders, new Comparator<IMGImageFolderEntity>() {
            @Override
            public int compare(IMGImageFolderEntity aty1, IMGImageFolderEntity aty2) {
                int result = 0;
                List<IMGImageEntity> exerciseHomeworkBeans1 = aty1.getLocalImageList();
                List<IMGImageEntity> exerciseHomeworkBeans2 = aty2.getLocalImageList();
                // If either folder has no image list, the two folders compare as equal.
                if (exerciseHomeworkBeans1 == null || exerciseHomeworkBeans2 == null) {
                    return result;
                }
                int image1 = aty1.getImageCount();
                int image2 = aty2.getImageCount();
                if (image1 == image2) {
                    result = 0;
                } else {
                    // The result is negative when the first folder has more images, so larger
                    // counts sort earlier; for example, counts 7 and 3 give -1.
                    result = image1 < image2 ? 1 : -1;
                }
                return result;
            }
        });
    }
}

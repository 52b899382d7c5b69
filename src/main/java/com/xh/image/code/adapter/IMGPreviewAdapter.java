/*
 * ViewPager adapter that shows each path in previewList as a full-size zoomable page.
 * instantiateItem creates a new CameraPhotoView for each page, adds it to the container and
 * returns the view itself as the page key. That is why isViewFromObject compares by identity and
 * destroyItem can remove that same object.
 */
package com.xh.image.code.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.xh.common.widget.photoview.CameraPhotoView;

import java.io.File;
import java.util.List;

/**
 * <pre>
 *     desc   : 图片预览适配器
 * </pre>
 */

public class IMGPreviewAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held by reference; getCount reads its size each time it is called.
     */
    private List<String> previewList;

    public IMGPreviewAdapter(Context context, List<String> previewList) {
        this.context = context;
        this.previewList = previewList;
    }

    @Override
    public int getCount() {
        return previewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CameraPhotoView photoView = new CameraPhotoView(container.getContext());
        String imagePath = previewList.get(position);
        // A null path still gets a page, just an empty view. A real path loads with a
        // path-plus-modification-time key, so a changed file is not served from cache.
        if (imagePath != null) {
            File imageFile = new File(imagePath);
            StringSignature stringSignature = new StringSignature(imagePath + imageFile.lastModified());
            Glide.with(context)
                    .load(imageFile)
                    .asBitmap()
                    .signature(stringSignature)
                    .into(photoView);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }


}

/*
 * Shows a list of comments as numbered items, rebuilding all children on each show call. An item
 * with an image URL shows the image and hides its number and text once the bitmap is available.
 * The bitmap comes either from a ten-entry cache keyed by URL or from an asynchronous load that
 * fills the cache; if the load fails, the text stays. After every measure, items are shifted up by
 * one small step per line, and each item after the first in a line is shifted left, so neighbours
 * overlap slightly.
 */
package com.xh.pdf.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ppt_module.R;
import com.google.android.flexbox.FlexLine;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.business_module.glide.observer.ILoadResultObserver;
import com.xh.pdf.http.bean.res.CloudBeanCommentBean;

import frame.utils.TextUtil;

import java.util.List;

public class RateMessageView extends com.google.android.flexbox.FlexboxLayout {

    public RateMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RateMessageView(Context context) {
        this(context, null);
    }

    /**
     * Holds at most ten bitmaps, since LruCache counts entries when sizeOf is not overridden. The
     * cache outlives show calls, so a repeated URL skips reloading.
     */
    private final LruCache<String, Bitmap> bitmapLruCache = new LruCache<>(10);

    public void show(List<CloudBeanCommentBean> rateMessageList) {
        // Old items are removed even when the new list is null, which leaves the view empty.
        removeAllViews();
        if (rateMessageList == null) {
            return;
        }
        for (int i = 0; i < rateMessageList.size(); i++) {
            CloudBeanCommentBean rateMessage = rateMessageList.get(i);
            // The list position becomes the shown number, starting at 1.
            addItem(i, rateMessage);
        }
    }

    @SuppressLint("SetTextI18n")
    private void addItem(int i, CloudBeanCommentBean rateMessage) {
        String content = rateMessage.getContent();
        final View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_rate_message, this, false);
        TextView tvIndex = inflate.findViewById(R.id.tv_item_rate_index);
        final TextView tvMessage = inflate.findViewById(R.id.tv_item_rate_message);
        final ImageView imageView = inflate.findViewById(R.id.iv_rate_image);
        final String commentImageUrl = rateMessage.getContentUrl();
        if (!TextUtil.isEmpty(commentImageUrl)) {
            Bitmap bitmap = bitmapLruCache.get(commentImageUrl);
            // A cached bitmap is applied at once, before the item is added.
            if (bitmap != null) {
                showImage(bitmap, imageView, tvMessage, tvIndex, inflate);
            } else {
                // The callback updates the views and the cache it captured, even if a later show
                // call has already removed this item.
                SmartGlideUtil.getInstance().loadImage(commentImageUrl, 0, 0, new ILoadResultObserver() {
                    @Override
                    public void onLoadSuccess(Bitmap resource, Object[] extras) {
                        bitmapLruCache.put(commentImageUrl, resource);
                        showImage(resource, imageView, tvMessage, tvIndex, inflate);
                    }

                    @Override
                    public void onLoadFailed(String errorMsg) {
                        tvMessage.setVisibility(VISIBLE);
                        tvIndex.setVisibility(VISIBLE);
                        // The selected state tracks whether the item shows an image; it is false
                        // after a failed load.
                        inflate.setSelected(false);
                    }
                });
            }
        }
        // Number and text are always set, so they are ready if the image fails to load.
        tvIndex.setText(String.valueOf(i + 1));
        tvMessage.setText(content);
        addView(inflate);
    }

    /**
     * 显示图片
     */
    private void showImage(Bitmap resource, ImageView imageView, TextView tvMessage, TextView tvIndex, View inflate) {
        imageView.setImageBitmap(resource);
        tvMessage.setVisibility(GONE);
        tvIndex.setVisibility(GONE);
        inflate.setSelected(true);
    }

    /**
     * Walks flex lines in order, giving each line its run of child indices. Example with step v of
     * 2 px and lines of 3 and 2 items: children 0 to 2 get Y 0 and X 0, -2, -2; children 3 and 4
     * get Y -2 and X 0, -2.
     */
    private void updateView() {
        float v = getContext().getResources().getDimension(R.dimen.dp_2);
        int totalIndex = 0;
        List<FlexLine> flexLines = getFlexLines();
        for (int i = 0; i < flexLines.size(); i++) {
            FlexLine flexLine = flexLines.get(i);
            // Child indices follow line order because totalIndex adds up the item counts of the
            // earlier lines.
            for (int x = totalIndex; x < flexLine.getItemCount() + totalIndex; x++) {
                View childAt = getChildAt(x);
                if (childAt != null) {
                    childAt.setTranslationY(-i * v);
                    float translationX = x == totalIndex ? 0 : -v;
                    childAt.setTranslationX(translationX);
                }
            }
            totalIndex += flexLine.getItemCount();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs after the parent's measure because flex lines are computed there.
        updateView();
    }
}

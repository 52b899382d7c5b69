/*
 * Shows notes in a ViewPager, one page per note. Each page shows the note's image fitted to the
 * screen inside a zoomable TouchViewGroup, a loading overlay, and a label for the first
 * time-stamped class entry. Page views are wrapped in ViewHolder objects, linked to them through
 * the view tag, and recycled through a SparseArray keyed by page position. getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged rebuilds all pages. setViewList relies on this and
 * then moves back to the note that was showing. Selecting a page resets the zoom on every attached
 * page.
 */
package com.xh.question.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.xh.business_module.log.HLog;
import com.xh.common.base.AppManager;
import com.xh.common.imageloader.ImageLoaderTools;
import com.xh.question.data.bean.QuesStuNote;
import com.xh.xhcore.common.util.XHScreenUtil;

import frame.utils.ListUtil;
import frame.utils.ScreenUtil;
import frame.view.InterceptViewPager;
import frame.view.LoadImageView;
import frame.view.TouchViewGroup;

import java.util.List;

/**
 * @Description: viewpager适配器
 * viewpager引入笔记的标签
 **/

public class QuesVpAdapter extends PagerAdapter {

    /**
     * Pixels added to each side of the image before it is fitted, so width and height each grow by
     * 6.
     */
    private static final int SHADOW_PADDING = 3;

    /**
     * Holders from destroyed pages, keyed by the position they last showed. It starts with one
     * holder under key 0.
     */
    private SparseArray<ViewHolder> mViewCache = null;

    private Context mContext;
    private InterceptViewPager mViewPager;
    private List<QuesStuNote> mQuesStuNoteList;

    private int defaultHeight;
    /**
     * The page view most recently passed to setPrimaryItem; getCurQuesStuNote reads its tag.
     */
    private View mCurrentView;

    public QuesVpAdapter(Context context, InterceptViewPager viewPager, List<QuesStuNote> quesStuNoteList) {
        mContext = context;
        mViewPager = viewPager;
        mQuesStuNoteList = ListUtil.copyArrayList(quesStuNoteList);
        mViewCache = new SparseArray<>();

        // Created up front so the first instantiateItem call for position 0 reuses it instead of
        // inflating.
        ViewHolder viewHolder = new ViewHolder(mContext);
        mViewCache.put(0, viewHolder);

        defaultHeight = XHScreenUtil.getScreenHeight();

        // 切换页面时重置各页的缩放状态
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Every attached page is reset, not only the selected one, so a page that was
                // zoomed and swiped away comes back unzoomed.
                for (int m = 0; m < mViewPager.getChildCount() ; m++) {
                    View cv = mViewPager.getChildAt(m);
                    if(cv != null){
                        View childView = cv.findViewById(com.fen.afmstu.R.id.touch_view_group);
                        if(childView != null) {
                            ((TouchViewGroup)childView).resetInfo();
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The object is the contentView that instantiateItem returned.
        mCurrentView = (View) object;
    }

    /**
     * The current note is read before notifying, while mCurrentView still holds the old page.
     * After the pages are rebuilt, the pager jumps to that note's index in the new list without
     * animation, and it stays put if the note is not found.
     */
    public void setViewList(List<QuesStuNote> quesStuNoteList) {
        mQuesStuNoteList = ListUtil.copyArrayList(quesStuNoteList);
        QuesStuNote quesStuNote = getCurQuesStuNote();
        int curListIndex = -1;
        if (quesStuNote != null && quesStuNoteList != null) {
            curListIndex = quesStuNoteList.indexOf(quesStuNote);
        }
        notifyDataSetChanged();
        if (curListIndex != -1) {
            mViewPager.setCurrentItem(curListIndex, false);
        }
    }

    @Override
    public int getCount() {
        return mQuesStuNoteList == null ? 0 : mQuesStuNoteList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Returns false for every view while the list is empty.
        return !(mQuesStuNoteList == null || mQuesStuNoteList.size() == 0) && view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Picks a holder from the cache: an empty cache creates a new one, a holder saved for this
        // position is reused, and otherwise the holder under the lowest cached key is taken. For
        // example, after destroyItem(0) only key 0 is cached, and instantiateItem(3) takes that
        // holder.
        QuesStuNote quesStuNote = mQuesStuNoteList.get(position);
        ViewHolder viewHolder;
        if (mViewCache.size() == 0) {
            viewHolder = new ViewHolder(mContext);
        } else {
            viewHolder = mViewCache.get(position);
            if (viewHolder == null) {
                int firstPosition = mViewCache.keyAt(0);
                viewHolder = mViewCache.get(firstPosition);
                mViewCache.remove(firstPosition);
            } else {
                mViewCache.remove(position);
            }
        }

        // The label data must be stored before setLabelShow reads it.
        viewHolder.setLabelData(quesStuNote.getSmallClassList());

        int width = quesStuNote.getBotWidth();
        int height = quesStuNote.getBotHeight();
        String quesPicUrl = quesStuNote.getImgUrl();

        // The view is sized from the note's stored dimensions before loading, and the same width
        // and height are passed to the loader.
        viewHolder.adjustImageViewSize(width, height);
        viewHolder.setLabelShow();
        LoadImageView loadImageView = viewHolder.loadImageView;
        // Reset to LOADING because a reused holder may still show the previous page's result.
        loadImageView.setLoadType(LoadImageView.LoadType.LOADING);
        // Returning false lets Glide set the drawable or error into ivImg normally, while the
        // listener only updates the overlay.
        ImageLoaderTools.getInstance().loadImage(mContext, quesPicUrl, new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                loadImageView.setLoadType(LoadImageView.LoadType.LOAD_FAIL);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                loadImageView.setLoadType(LoadImageView.LoadType.LOAD_SUCCESS);
                return false;
            }
        }, viewHolder.ivImg, width, height);

        viewHolder.imgUrl = quesPicUrl;
        viewHolder.setQuesStuNote(quesStuNote);

        container.addView(viewHolder.contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The view itself is the page key, which isViewFromObject compares by identity.
        return viewHolder.contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The holder comes back from the tag set in its constructor and is cached under this
        // position for the next instantiateItem call.
        mViewCache.put(position, (ViewHolder) view.getTag());
    }

    /**
     * Returns null until setPrimaryItem has run or when the current view's tag is not a
     * ViewHolder.
     */
    public QuesStuNote getCurQuesStuNote() {
        QuesStuNote quesStuNote = null;
        if (mCurrentView != null) {
            Object tag = mCurrentView.getTag();
            if (tag != null && tag instanceof ViewHolder) {
                quesStuNote = ((ViewHolder) tag).quesStuNote;
            }
        }
        return quesStuNote;
    }

    public void setOnRecordItemClickListener(OnRecordItemClickListener onRecordItemClickListener) {
        this.onRecordItemClickListener = onRecordItemClickListener;
    }

    /**
     * After clearing, label taps do nothing, because the listener is read at click time.
     */
    public void clearOnRecordItemClickListener() {
        onRecordItemClickListener = null;
    }

    /*
      刷新数据时重建所有页面
     */
    @Override
    public int getItemPosition(Object object) {
        // This also means a retry tap, which calls notifyDataSetChanged, destroys and rebuilds
        // every attached page.
        return POSITION_NONE;
    }

    private OnRecordItemClickListener onRecordItemClickListener;

    public interface OnRecordItemClickListener {
        void onItemClick(QuesStuNote quesStuNote, QuesStuNote.SmallClass smallClass);
    }

    /**
     * A plain wrapper, not a RecyclerView holder, tied to its contentView through setTag so
     * destroyItem can recover it.
     */
    class ViewHolder {

        View contentView;
        ImageView ivImg;
        LinearLayout llRecordLabel1;
        TextView tvLabelTime1;

        TouchViewGroup touchViewGroup;

        QuesStuNote quesStuNote;

        String imgUrl;

        LoadImageView loadImageView;

        private List<QuesStuNote.SmallClass> smallClassList;

        public ViewHolder(Context context) {
            contentView = LayoutInflater.from(context).inflate(com.fen.afmstu.R.layout.ques_stu_detail_vp_item, null);
            contentView.setTag(this);

            ivImg = (ImageView) contentView.findViewById(com.fen.afmstu.R.id.iv_img);
            llRecordLabel1 = (LinearLayout) contentView.findViewById(com.fen.afmstu.R.id.ll_record_label1);
            tvLabelTime1 = (TextView) contentView.findViewById(com.fen.afmstu.R.id.tv_label_time1);

            touchViewGroup = (TouchViewGroup)contentView.findViewById(com.fen.afmstu.R.id.touch_view_group);
            // The label follows the position that the TouchViewGroup reports as its child moves or
            // zooms.
            touchViewGroup.addOnChildChangeListener((x,y,imgHeight) -> setLabelPosition(x,y,imgHeight));

            loadImageView = (LoadImageView) contentView.findViewById(com.fen.afmstu.R.id.liv_loading);
            // Retries only in the failed state. Rebuilding all pages through notifyDataSetChanged
            // issues the image request again.
            loadImageView.setOnClickListener(v -> {
                if (loadImageView.getLoadType() == LoadImageView.LoadType.LOAD_FAIL) {
                    HLog.d("ViewHolder", "QuesVpAdapter ViewHolder: 重新加载");
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * 设置标签位置
         */
        void setLabelPosition(float x, float y, float imgHeight) {
            // Negative coordinates are clamped to 0, so the label is never moved left of or above
            // its start position.
            x = x < 0f ? 0f : x;
            y = y < 0f ? 0f : y;
            llRecordLabel1.setTranslationX(x);
            llRecordLabel1.setTranslationY(y);
        }

        void setQuesStuNote(QuesStuNote quesStuNote) {
            this.quesStuNote = quesStuNote;
        }

        void setLabelData(List<QuesStuNote.SmallClass> smallClassList) {
            this.smallClassList = smallClassList;
        }

        /**
         * Only the first class entry gets a label, and a null or empty list hides it.
         */
        void setLabelShow() {
            QuesStuNote.SmallClass smallClass1 = null;
            if (smallClassList != null && smallClassList.size() != 0) {
                smallClass1 = smallClassList.get(0);
            }
            setLabelInfo(llRecordLabel1, tvLabelTime1, smallClass1);
        }

        void setLabelInfo(LinearLayout linearLayout, TextView tvLabelTime, QuesStuNote.SmallClass smallClass) {

            if (smallClass == null) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                int totalTime = smallClass.getTime();
                // Splits seconds into minutes and seconds. For example, 125 gives 2 and 5, shown
                // as 02"05".
                int min = totalTime / 60;
                int sec = totalTime % 60;
                String minStr = getDoubleStr(min);
                String secStr = getDoubleStr(sec);
                tvLabelTime.setText(minStr + "\"" + secStr + "\"");
            }

            // The click handler is attached even when the label is hidden. It passes the note this
            // holder currently shows, together with this entry.
            linearLayout.setOnClickListener(v -> {
                if (onRecordItemClickListener != null) {
                    onRecordItemClickListener.onItemClick(quesStuNote, smallClass);
                }
            });
        }

        /**
         * A zero width or height hides the image and skips sizing. Otherwise the padded size is
         * fitted inside the screen width and content height while keeping its aspect ratio. For
         * example, 594x394 becomes 600x400, with ratio 1.5; on a 1080x1920 display (ratio 0.5625)
         * the width fills to 1080 and the height becomes 720.
         */
        void adjustImageViewSize(int bitmapWidth, int bitmapHeight) {
            HLog.d("ViewHolder", "adjustImageViewSize: bitmapWidth = " + bitmapWidth + " bitmapHeight = " + bitmapHeight);
            if(bitmapWidth == 0 || bitmapHeight == 0){
                ivImg.setVisibility(View.INVISIBLE);
                return;
            }
            int dispWidth = ScreenUtil.getScreenWidth(AppManager.getAppManager().currentActivity());
            int dispHeight = ScreenUtil.getContentHeight(AppManager.getAppManager().currentActivity());

            bitmapWidth += 2 * SHADOW_PADDING;
            bitmapHeight += 2 * SHADOW_PADDING;

            float ratio = (bitmapWidth * 1.0f) / bitmapHeight;
            float dispRatio = (dispWidth * 1.0f) / dispHeight;
            int adjustWidth = dispWidth;
            int adjustHeight = dispHeight;
            // An image narrower than the display's shape fills the height; otherwise it fills the
            // width.
            if (ratio < dispRatio) {
                adjustWidth = (int) (dispHeight * ratio);
            } else {
                adjustHeight = (int) (dispWidth / ratio);
            }

            ivImg.setVisibility(View.VISIBLE);
            // Passes both the padded natural size and the fitted on-screen size.
            touchViewGroup.setChildSize(bitmapWidth,bitmapHeight,adjustWidth,adjustHeight);
        }

        /**
         * Pads to two digits, so 7 becomes "07" and 12 stays "12".
         */
        String getDoubleStr(int number) {
            if (number < 10) {
                return "0" + number;
            } else {
                return String.valueOf(number);
            }
        }
    }


}

/*
 * Adapter for note pages that shows each page's thumbnail and a check box and keeps a list of the
 * checked pages. Toggling a box updates the bean's checked flag and that list, refreshes the row
 * and reports the new count to an IItemCheckedObserver. clearCheckedNotePageList resets the list
 * and every bean's flag together.
 */
package com.xh.new_wenda.stu.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.glide.SmartGlideUtil;
import com.xh.new_wenda.stu.bean.res.NotePageItemBean;
import com.xh.new_wenda.stu.weiget.HookCheckBox;
import com.xh.new_wenda_module.R;

import java.util.ArrayList;
import java.util.List;

public class TotalAskQuestionAdapter extends BaseQuickAdapter<NotePageItemBean, BaseViewHolder> {

    /**
     * Holds the same bean objects as the adapter data, without duplicates; getCheckedNotePageList
     * returns this list itself rather than a copy.
     */
    private List<NotePageItemBean> mCheckedNotePageItemBeanList = new ArrayList<>();
    private IItemCheckedObserver mItemCheckedObserver;


    public TotalAskQuestionAdapter(List<NotePageItemBean> data) {
        super(R.layout.layout_item_total_ask_question, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NotePageItemBean noteBookItemBean) {

        String imageUrl = noteBookItemBean.getThumbUrl();
        ImageView ivThumbnail = helper.getView(R.id.iv_thumbnail_item_note_list);
        // A null or empty thumbnail URL shows the timg drawable instead of starting a load.
        if (TextUtils.isEmpty(imageUrl) || imageUrl == null) {
            ivThumbnail.setImageResource(R.drawable.timg);
        } else {
            SmartGlideUtil.getInstance().loadImageList(imageUrl, ivThumbnail);
        }

        HookCheckBox hookCheckBox = helper.getView(R.id.rb_select_item_note_list);
        hookCheckBox.setCheck(noteBookItemBean.isChecked());

        hookCheckBox.setOnCheckChangeListener(new HookCheckBox.OnCheckChangeListener() {
            @Override
            public void onCheckChange(boolean isCheck) {

                //如果RecyclerView在计算位置，就不要更新了。因为在这种阶段更新状态会报错
                if (getRecyclerView().isComputingLayout()) {
                    // A change that arrives during layout is dropped entirely, so the bean and the
                    // checked list keep their previous state.
                    return;
                }

                //当设置的初始状态跟选择的状态不一致时才需要修改
                if (isCheck != noteBookItemBean.isChecked()) {

                    //修改当前状态
                    noteBookItemBean.setChecked(isCheck);

                    // This is reached only when the new state differs from the bean's, so a
                    // repeated notification with the same state adds, removes or refreshes
                    // nothing; contains() keeps duplicates out of the checked list.
                    if (isCheck) {
                        if (!mCheckedNotePageItemBeanList.contains(noteBookItemBean)) {
                            mCheckedNotePageItemBeanList.add(noteBookItemBean);
                        }
                    } else {
                        mCheckedNotePageItemBeanList.remove(noteBookItemBean);
                    }

                    //让item刷新
                    notifyItemChanged(helper.getAdapterPosition());

                    // The observer gets the checked count after this change, for example 2 after a
                    // second page is checked.
                    if (mItemCheckedObserver != null) {
                        mItemCheckedObserver.isCheckNumChange(mCheckedNotePageItemBeanList.size());
                    }
                }
            }
        });
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {

        if (holder != null) {
            ImageView imageView = holder.getView(R.id.iv_thumbnail_item_note_list);
            if (imageView != null) {
                // Clearing the Glide request stops a pending load from landing in a reused view,
                // and the loading drawable hides the previous page's image until the next bind.
                Glide.with(imageView).clear(imageView);
                imageView.setImageResource(R.drawable.item_image_loading);
            }
        }
        super.onViewRecycled(holder);
    }

    public List<NotePageItemBean> getCheckedNotePageList() {
        return mCheckedNotePageItemBeanList;
    }

    /**
     * Unchecks every bean and rebinds all rows, but the observer is not notified here, so a
     * displayed count is not updated by this call.
     */
    public void clearCheckedNotePageList() {
        mCheckedNotePageItemBeanList.clear();

        for (NotePageItemBean notePageItemBean : getData()) {
            notePageItemBean.setChecked(false);
        }

        notifyDataSetChanged();
    }

    public void setItemCheckedObserver(IItemCheckedObserver itemCheckedObserver) {
        mItemCheckedObserver = itemCheckedObserver;
    }

    //选择item的状态回调
    public interface IItemCheckedObserver {
        /**
         * 选择的item个数变化了
         */
        void isCheckNumChange(int checkedItemNum);
    }
}

/*
 * Lists screenshots whose upload failed. Each row reads "index-type" and has a button whose text
 * and style follow the item's load state. Tapping the button starts ScreenshotUploadIntentService
 * with the file path and id, marks the item as loading and redraws the list, which disables the
 * button. Binding errors are caught and logged.
 */
package com.xh.classrecord.common;

import android.content.Intent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.upload.intentservice.ScreenshotUploadIntentService;
import com.xh.classrecord_module.R;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;

import java.util.List;

public class UploadFailAdapter extends BaseMultiItemQuickAdapter<ScreenshotBean, BaseViewHolder> {
    /**
     * The only view type, so every ScreenshotBean's item type must be 0 to get a layout.
     */
    public final static int TYPE_COME = 0;

    public UploadFailAdapter(List<ScreenshotBean> data) {
        super(data);
        // item类型对应类型
        addItemType(TYPE_COME, R.layout.adapter_upload_fail);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenshotBean item) {
        // Any exception while binding is logged by message, leaving that row partly bound.
        try {
            int itemViewType = helper.getItemViewType();
            switch (itemViewType) {
                case TYPE_COME:
                    initData(item, helper.getView(R.id.tv_name), helper.getView(R.id.tv_loading));
                    break;
            }
        }catch (Exception e){
            HLog.d("xhhyj",e.getMessage());
        }
    }

    private void initData(ScreenshotBean screenshotBean, TextView tvName, TextView tvLoading) {
        if(screenshotBean == null){
            return;
        }
        if(tvLoading == null){
            return;
        }
        if(tvName == null){
            return;
        }

        // E.g. index 3 and type 0 give "03-快答".
        String name = getIndexStr(screenshotBean.getIndex()) + "-" + getTypeStr(screenshotBean.getType());
        tvName.setText(name);

        // Load type 1 is the in-progress state: grey text with no background or padding, not
        // clickable.
        if (screenshotBean.getLoadType() == 1) {
            //正在加载中hide 加载按钮
            tvLoading.setText("加载中...");
            tvLoading.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_AAAAAA));
            tvLoading.setBackground(null);
            tvLoading.setPadding(0, 0, 0, 0);
            tvLoading.setClickable(false);
        } else {
            // Type 0 shows "加载"; any other value other than 1 shows "重新加载".
            String loadText = screenshotBean.getLoadType() == 0 ? "加载" : "重新加载";

            tvLoading.setText(loadText);
            tvLoading.setTextColor(ContextCompat.getColor(Utils.getContext(), R.color.color_22A565));
            tvLoading.setBackground(ContextCompat.getDrawable(Utils.getContext(), R.drawable.adapter_upload_fail_item));
            tvLoading.setPadding(15, 5, 15, 5);
            tvLoading.setClickable(true);
        }

        // setOnClickListener makes the view clickable again, which is why clickability is set once
        // more after it.
        tvLoading.setOnClickListener(v -> {
            Intent intent = new Intent(Utils.getContext(), ScreenshotUploadIntentService.class);
            intent.putExtra("screen_shot_path",screenshotBean.getLocalPath());
            intent.putExtra("screen_shot_path_key",screenshotBean.getId());
            Utils.getContext().startService(intent);
            // The bean is changed in place and every row is rebound, so this row switches to the
            // loading state.
            screenshotBean.setLoadType(1);
            notifyDataSetChanged();
        });
        tvLoading.setClickable(screenshotBean.getLoadType() != 1);
    }

    private String getIndexStr(int position) {
        String indexStr;
        // Unlike TopicItemsAdapter the index is shown as is, not plus one: 3 gives "03", 10 gives
        // "10", and negatives are not padded.
        if (position >= 0 && position < 10) {
            indexStr = "0" + position;
        } else {
            indexStr = "" + position;
        }

        return indexStr;
    }

    private String getTypeStr(int type) {
        // Type 0 maps to 快答; every other value maps to 快写.
        if (type == 0) {
            return "快答";
        } else {
            return "快写";
        }
    }
}

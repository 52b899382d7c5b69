/*
 * Binds each MicroRestoreEntity to a row of item_micro_restore_layout, taking the name text and
 * the source label from the entity's tag and showing its creation time. Taps on item_tv_up and
 * long presses on item_ll_content go to the adapter's child listeners.
 */
package com.xh.microclass.restore.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xh.business_module.R;
import com.xh.business_module.db.MicroRestoreEntity;
import com.xh.common.util.DateUtils;

import java.util.Date;
import java.util.List;

public class MicroRestoreAdapter extends BaseQuickAdapter<MicroRestoreEntity,BaseViewHolder> {

    public MicroRestoreAdapter(List<MicroRestoreEntity> data) {
        super(R.layout.item_micro_restore_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MicroRestoreEntity item) {
        // Tags 1 to 4 each set a name and a source label; any other tag only gets the time and the
        // listeners below.
        int tag = item.getTag();
        if (tag == 1) {
            helper.setText(R.id.item_tv_name,item.getName());
            helper.setGone(R.id.item_tv_name,true);
            int vpPosition = item.getVpPosition();
            // vpPosition 0 selects the prepare-desk label, and any other value selects the
            // class-desk label.
            helper.setText(R.id.item_tv_source,vpPosition == 0 ? "备课桌面":"上课桌面");
        } else if (tag == 4){
            String name = item.getName();
            // Tag 4 names are parts joined by "&&&&" and need at least two parts:
            // "students5&&&&36&&&&1&&&&5" shows as "students5(36)", and its third part "1" picks
            // the doodle label.
            String[] s = name.split("&&&&");
            helper.setText(R.id.item_tv_name,s[0]+"("+s[1]+")");
            helper.setGone(R.id.item_tv_name,true);
            if (s.length > 2 && TextUtils.equals(s[2],"1")){
                helper.setText(R.id.item_tv_source,"涂鸦");
            }else{
                helper.setText(R.id.item_tv_source,"简答");
            }
        } else if (tag == 2){
            helper.setText(R.id.item_tv_name,item.getName());
            helper.setGone(R.id.item_tv_name,true);
            helper.setText(R.id.item_tv_source,"问贴");
        } else if(tag == 3){
            helper.setText(R.id.item_tv_name,item.getName());
            helper.setGone(R.id.item_tv_name,true);
            helper.setText(R.id.item_tv_source,"图片/白板");
        }
        long createTime = item.getCreateTime();
        helper.setText(R.id.item_tv_time, DateUtils.getDate2MStr(new Date(createTime)));
        helper.addOnClickListener(R.id.item_tv_up);
        helper.addOnLongClickListener(R.id.item_ll_content);
    }
}

/*
 * Fixed-size, centered dialog without a head view, shown by BaseStuSignActivity when signing has
 * ended. Its size comes from the dp_348 and dp_134 dimension resources. Both cancel hooks return
 * false, which matches the setCancelable(false) the activity applies before showing it. Once the
 * view is built, the circular zoom animation starts.
 */
package com.xh.sign.stu.ui;

import android.view.Gravity;

import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.Utils;
import com.xh.sign.common.widget.LvCircularZoom;
import com.xh.sign_module_new.R;

public class StuSignTimeEndDialog extends BaseDialogFragment {

    @Override
    protected void netWorkChange(boolean netWorkEnable, int type) {

    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.sign_camera_stu_end_sign_layout;
    }

    @Override
    protected int getDialogWidth() {
        return Utils.getDimension(R.dimen.dp_348);
    }

    @Override
    protected int getDialogHeight() {
        return Utils.getDimension(R.dimen.dp_134);
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected boolean getOnCancelEnable() {
        return false;
    }

    @Override
    protected boolean getOnCancelTouchOutside() {
        return false;
    }

    @Override
    protected void initView() {
        LvCircularZoom lvCircularZoom = (LvCircularZoom) generateFindViewById(R.id.lv_circular_zoom);
        lvCircularZoom.startAnim();
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

}

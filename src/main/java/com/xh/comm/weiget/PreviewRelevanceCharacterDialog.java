/*
 * Shows the text content of a material, identified by the task id passed in the arguments, in a
 * full-screen dialog with a back button. initView first reads the material from the local
 * database; if there is none, it requests the detail with the current desktop id and the stored
 * teacher user id, caches the result and shows its content. A failed request shows a toast with
 * the code and message.
 */
package com.xh.comm.weiget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xh.business_module.R;
import com.xh.business_module.bean.BaseTaskDetailReqBean;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.dbhelper.MaterialInfoEntityDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.common.base.BaseDialogFragment;
import com.xh.common.util.ToastUtils;
import com.xh.xhcore.common.util.XHSPUtil;

public class PreviewRelevanceCharacterDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView mTvPreviewRelevanceCharacter;
    private String mMaterialTaskId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are required here; a dialog created without them fails at this point.
        mMaterialTaskId = getArguments().getString("mMaterialTaskId");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getRootViewLayout() {
        return R.layout.layout_preview_relevance_character_dialog;
    }

    @Override
    protected void initView() {
        mTvPreviewRelevanceCharacter = (TextView) mRootView.findViewById(R.id.tv_preview_relevance_character);
        ImageView characterBackIv = (ImageView) mRootView.findViewById(R.id.character_back_iv);
        characterBackIv.setOnClickListener(this);

        MaterialInfoEntity entity = MaterialInfoEntityDaoHelper.newInstance().query(mMaterialTaskId);
        if (entity == null) {
            String curDesktopId = ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition();
            int userId = XHSPUtil.getInt("teacher_userId");
            BaseTaskDetailReqBean bean = new BaseTaskDetailReqBean(mMaterialTaskId, userId, curDesktopId);

            showProgress();
            CreateTaskHelper.getInstance().getMaterialDetail(bean, new CreateTaskHelper.IGetMaterialDetailListener() {
                @Override
                public void getMaterialDetailSuccess(MaterialInfoEntity data) {
                    // The isAdded checks keep a reply that arrives after the dialog is gone from
                    // touching its views or progress.
                    if (isAdded()) {
                        hideProgress();
                        // Caching the result means the next open of the same material is read from
                        // the database without a request.
                        MaterialInfoEntityDaoHelper.newInstance().insert(data, data.getType());
                        mTvPreviewRelevanceCharacter.setText(data.getContent());
                    }
                }

                @Override
                public void getMaterialDetailFailed(int code, String msg, String httpMsg) {
                    if (isAdded()) {
                        hideProgress();
                        ToastUtils.showShort("获取失败！code: " + code + " msg: " + msg);
                    }
                }
            });
        } else {
            mTvPreviewRelevanceCharacter.setText(entity.getContent());
        }
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.image_folder_dialog_fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //每次关闭以后重置数据
        mMaterialTaskId = "";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.character_back_iv) {
            dismiss();
        }
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected boolean isNeedHeadView() {
        return false;
    }

    @Override
    protected void netWorkChange(boolean havaNewWork, int newWorkType) {

    }
}

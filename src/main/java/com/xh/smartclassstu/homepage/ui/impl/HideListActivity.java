/*
 * Lists hidden classes and class packages, using AbstractClassWithEditActivity for the adapter,
 * the list views and the edit selection. Pages are fetched through
 * InvalidClassPresenter.getArchiveList by offset, and results or failures go back to the base
 * class helpers. Tapping a package opens HidePackageDetailActivity for that folder, and recovering
 * sends the checked packages and classes to the presenter. When the screen is destroyed after a
 * restore, a refresh message is sent so other screens can reload.
 */
package com.xh.smartclassstu.homepage.ui.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.homepage.presenter.InvalidClassConstant;
import com.xh.smartclassstu.homepage.presenter.impl.InvalidClassPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class HideListActivity
        extends AbstractClassWithEditActivity<InvalidClassConstant.IRecycleBinView, InvalidClassPresenter>
        implements InvalidClassConstant.IRecycleBinView {


    @Override
    public InvalidClassPresenter initPresenter() {
        return new InvalidClassPresenter(this);
    }

    @Override
    protected View getTitleCenterView() {
        TextView textView = new TextView(this);
        textView.setText("隐藏");
        textView.setTextSize(22);
        textView.setTextColor(Utils.getColor(R.color.white));
        return textView;
    }

    @Override
    public void onEnterPackageDetail(ClassRoomDetail classRoomDetail) {
        Bundle bundle = new Bundle();
        // These keys must match the ones HidePackageDetailActivity.getBundleData reads.
        bundle.putString("title", classRoomDetail.getFolderName());
        bundle.putString("folderId", classRoomDetail.getFolderId());
        launcher(HideListActivity.this, HidePackageDetailActivity.class, bundle);
    }

    @Override
    public void onRecoverClick(LinkedHashMap<String, ClassRoomDetail> checkPackageMap, LinkedHashMap<String, ClassRoomDetail> checkClassMap) {
        // The flag is true only when at least one package is checked and isHaveClassPackage also
        // accepts the map; the detail page passes its own folder id here instead of the empty
        // string.
        presenter.showTipArchiveRevert("", checkPackageMap.size() > 0 && isHaveClassPackage(checkPackageMap),
                checkPackageMap, checkClassMap);
    }

    @Override
    public void onDeleteClick(LinkedHashMap<String, ClassRoomDetail> checkPackageMap, LinkedHashMap<String, ClassRoomDetail> checkClassMap) {

    }


    @Override
    public void onGetList(boolean isRefresh) {
        // A refresh starts at 0; otherwise the offset is the item count minus one, never below 0,
        // so 21 items give 20 and 0 items give 0.
        int offset = isRefresh ? 0 : Math.max(mAdapter.getItemCount() - 1, 0);
        presenter.getArchiveList(offset);
    }

    @Override
    public void onGetListCallBack(ArrayList<ClassRoomDetail> data, boolean isRefresh) {
        setRecycleListView(data, isRefresh);
    }

    @Override
    public void onGetListFailed(boolean isRefresh) {
        setListFailedView(isRefresh);
    }

    @Override
    public void recoverDataSuccess(String data, String selectFolderIds, String selectClassRoomIds, HashMap<String, ClassRoomDetail> checkClassMap,
                                   ArrayList<String> folderIds, ArrayList<String> classRoomIds, String title) {
        // The base class helper updates the list and state after a successful restore.
        recoverDataUpdateUi(data, selectFolderIds, selectClassRoomIds, checkClassMap, folderIds, classRoomIds, title);
    }

    @Override
    public void deleteSuccessCallBack(String data, String selectFolderIds, String selectClassRoomIds, HashMap<String, ClassRoomDetail> checkClassMap,
                                      ArrayList<String> folderIds, ArrayList<String> classRoomIds, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // haveRecovery is inherited, so the message is sent once, on leaving, and only if a
        // restore took place here.
        if (haveRecovery) {
            ContextMessage.sendMsg("class_refresh_with_restore", "");
        }
    }

}

/*
 * Shows the classes inside one hidden class package, named by the title and folder id read from
 * the intent's "bundle" extra. It works like HideListActivity, but it marks itself as the detail
 * page, fetches pages with getArchivePackageClassList for its folder and passes that folder id
 * when recovering. The title view shows the package name on one line with a package icon, cut with
 * a trailing ellipsis when too long. List results, failures and restore results go to the helpers
 * inherited from AbstractClassWithEditActivity.
 */
package com.xh.smartclassstu.homepage.ui.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.xh.common.util.Utils;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.homepage.presenter.InvalidClassConstant;
import com.xh.smartclassstu.homepage.presenter.impl.InvalidClassPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class HidePackageDetailActivity
        extends AbstractClassWithEditActivity<InvalidClassConstant.IRecycleBinView, InvalidClassPresenter>
        implements InvalidClassConstant.IRecycleBinView {
    /**
     * Both are filled in getBundleData; mFolderId scopes every page fetch and every recover
     * request.
     */
    private String title, mFolderId;

    @Override
    protected void getBundleData(Intent intent) {
        // The super call runs first, then the values are read from getIntent() rather than from
        // the intent argument.
        super.getBundleData(intent);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        title = bundle.getString("title");
        mFolderId = bundle.getString("folderId");
    }

    @Override
    protected boolean isDetailPage() {
        // Tells the base class this screen shows the inside of one package, not the top-level
        // hidden list.
        return true;
    }

    @Override
    public InvalidClassPresenter initPresenter() {
        return new InvalidClassPresenter(this);
    }

    @Override
    protected View getTitleCenterView() {
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setTextSize(22);
        // A single line with END ellipsis keeps a long package name from wrapping the title bar.
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_package_title), null, null, null);
        textView.setTextColor(Utils.getColor(R.color.white));
        return textView;
    }


    @Override
    public void onGetList(boolean isRefresh) {
        // Same offset rule as the top-level list: 0 on refresh, else item count minus one, floored
        // at 0, always limited to this folder.
        int offset = isRefresh ? 0 : Math.max(mAdapter.getItemCount() - 1, 0);
        presenter.getArchivePackageClassList(offset, mFolderId);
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
    public void onRecoverClick(LinkedHashMap<String, ClassRoomDetail> checkPackageMap, LinkedHashMap<String, ClassRoomDetail> checkClassMap) {
        // The package flag holds only when something is checked in the package map and
        // isHaveClassPackage accepts it.
        presenter.showTipArchiveRevert(mFolderId, checkPackageMap.size() > 0 && isHaveClassPackage(checkPackageMap),
                checkPackageMap, checkClassMap);
    }

    @Override
    public void onDeleteClick(LinkedHashMap<String, ClassRoomDetail> checkPackageMap, LinkedHashMap<String, ClassRoomDetail> checkClassMap) {

    }

    @Override
    public void recoverDataSuccess(String data, String selectFolderIds, String selectClassRoomIds, HashMap<String, ClassRoomDetail> checkClassMap,
                                   ArrayList<String> folderIds, ArrayList<String> classRoomIds, String msg) {
        // The message is passed on unchanged to the shared UI update.
        recoverDataUpdateUi(data, selectFolderIds, selectClassRoomIds, checkClassMap, folderIds, classRoomIds, msg);
    }

    @Override
    public void deleteSuccessCallBack(String data, String selectFolderIds, String selectClassRoomIds, HashMap<String, ClassRoomDetail> checkClassMap,
                                      ArrayList<String> folderIds, ArrayList<String> classRoomIds, String msg) {

    }

}

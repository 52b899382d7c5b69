/*
 * Loads and restores a student's hidden classrooms and folders. List requests are GETs of 20 items
 * from an offset, either for the top-level hidden list or for hidden items in one package, and
 * each result goes to the IRecycleBinView. Every list callback passes offset == 0 so the view can
 * tell a first page from a later one. Restoring is ordered: showTipArchiveRevert asks for
 * confirmation, then doRealRecover joins the chosen ids with getIds and sends a PUT. On code 200
 * the response goes to recoverDataSuccess.
 */
package com.xh.smartclassstu.homepage.presenter.impl;

import com.xh.app.UserStuBasicInfoBean;
import com.xh.business_module.bean.RecycleBinBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseActivity;
import com.xh.common.dialog.CommonDialogHelper;
import com.xh.common.dialog.SafeConfirmDialog;
import com.xh.common.dialog.listener.IDialogListener;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.OperationClassResponseData;
import com.xh.smartclassstu.R;
import com.xh.smartclassstu.homepage.presenter.InvalidClassConstant;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class InvalidClassPresenter extends XhBasePresenter<InvalidClassConstant.IRecycleBinView> implements InvalidClassConstant.IRecycleBinPresenter {
    private static final String TAG = "InvalidClassPresenter";
    /**
     * A view reference separate from the base class's field. Every callback checks it for null
     * before using it, but nothing here clears it.
     */
    private InvalidClassConstant.IRecycleBinView mView;

    public InvalidClassPresenter(InvalidClassConstant.IRecycleBinView view) {
        this.mView = view;
    }

    @Override
    public void getArchiveList(int offset) {
        // The %s is filled with the current user id in doRealRequestList.
        String url = "/api/v2/hide/student/%s/classrooms";
        String logText = "隐藏列表";
        doRealRequestList(offset, url, logText);
    }

    @Override
    public void getArchivePackageClassList(int offset, String packageId) {
        //课程包内的隐藏文件夹，或者课程包内的隐藏课程
        String tempLogText = "隐藏文件夹列表";
        // Sent unchanged as the "type" query parameter of the classrooms request.
        int tempType = 5;
        getClassListWithFolderId(offset, packageId, tempType, tempLogText);
    }

    @Override
    public void showTipArchiveRevert(String packageId, boolean isContainPackage, LinkedHashMap<String, ClassRoomDetail> checkPackageMap,
                                     LinkedHashMap<String, ClassRoomDetail> checkClassMap) {
        // The top activity must be a BaseActivity for this cast to succeed.
        SafeConfirmDialog dialog = new SafeConfirmDialog((BaseActivity) ContextMessage.getTopActivity());
        // isContainPackage picks the package restore text instead of the classroom restore text.
        dialog.setText(Utils.getString(isContainPackage ? R.string.str_restore_package_tip : R.string.str_restore_class_tip));
        dialog.setTextColor(Utils.getColor(R.color.color_333333));
        dialog.setTextSize(22);
        dialog.setCancel("取消");
        dialog.setConfirm("恢复");
        dialog.setDialogListener(new IDialogListener() {
            @Override
            public void onConfirm(String... msg) {
                super.onConfirm(msg);
                // Only confirming starts the restore, since the listener overrides onConfirm
                // alone. The LinkedHashMaps keep insertion order, so the joined ids follow the
                // order in which items were checked.
                doRealRecover(packageId, checkPackageMap, checkClassMap, "/api/v2/hide/student/%s/regain", "隐藏--恢复数据");
            }
        });
        dialog.toShow();
    }

    private void doRealRequestList(int offset, String url, String tempLogText) {
        // Fills the %s with the user id, and offset and size are then added as a query string.
        url = String.format(Locale.getDefault(), url, UserStuBasicInfoBean.mUserId);
        // For example, offset 40 gives ".../classrooms?offset=40&size=20"; the page size is fixed
        // at 20.
        url = url + "?offset=" + offset + "&size=20";
        HLog.d(TAG, tempLogText + "url=" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<RecycleBinBean>() {
                    @Override
                    public void successCallBack(RecycleBinBean result) {
                        if (mView != null) {
                            RecycleBinBean.DataBean data = result.getData();
                            int code = result.getCode();
                            // Only code 200 with a data object reaches onGetListCallBack. Code 200
                            // with no data, and any other code, both toast the server message and
                            // call onGetListFailed.
                            if (code == 200) {
                                if (data != null) {
                                    mView.onGetListCallBack(data.getPage(), offset == 0);
                                } else {
                                    ToastUtils.showLongSafe(result.getMsg());
                                    mView.onGetListFailed(offset == 0);
                                }
                            } else {
                                ToastUtils.showLongSafe(result.getMsg());
                                mView.onGetListFailed(offset == 0);
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String error) {
                        // Transport failures are logged even when the view is gone, but the toast
                        // and the view callback need a live view.
                        HLog.d(TAG, tempLogText + "失败,code=" + code + ",msg=" + error);
                        if (mView != null) {
                            ToastUtils.showLongSafe(error);
                            mView.onGetListFailed(offset == 0);
                        }
                    }
                });
    }

    /**
     * 课程包、课程刷新接口
     */
    private void getClassListWithFolderId(int offset, String packageId, int tempType, String tempLogText) {
        String url = String.format(Locale.getDefault(), "/api/v2/students/%s/classrooms", UserStuBasicInfoBean.mUserId);
        // For example, offset 0 with package "p1" gives
        // ".../classrooms/?type=5&offset=0&folderId=p1&size=20"; packageId is appended as-is.
        url = url + "/?type=" + tempType + "&offset=" + offset + "&folderId=" + packageId + "&size=20";
        HLog.d(TAG, tempLogText + "url=" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null,
                new BaseRequestCallBack<RecycleBinBean>() {
                    @Override
                    public void successCallBack(RecycleBinBean data) {
                        if (mView != null) {
                            int code = data.getCode();
                            if (code == 200) {
                                RecycleBinBean.DataBean dataBean = data.getData();
                                // Here, code 200 with no data only shows a toast, so the view gets
                                // neither onGetListCallBack nor onGetListFailed.
                                if (dataBean != null) {
                                    mView.onGetListCallBack(dataBean.getPage(), offset == 0);
                                } else {
                                    HttpCallBackHandleHelper.getInstance().showErrorToast(data.getCode(), "data is null");
                                }
                            } else {
                                HttpCallBackHandleHelper.getInstance().showErrorToast(data.getCode(), data.getMsg());
                                mView.onGetListFailed(offset == 0);
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String error) {
                        HLog.d(TAG, tempLogText + "失败,code=" + code + ",msg=" + error);
                        // The error toast is shown before the view check, so it appears even with
                        // no view.
                        HttpCallBackHandleHelper.getInstance().showErrorToast(code, error);
                        if (mView != null) {
                            mView.onGetListFailed(offset == 0);
                        }
                    }
                });
    }

    /**
     * Sends the restore request for the checked folders and classrooms and reports the outcome to
     * the view.
     */
    private void doRealRecover(final String packageId, HashMap<String, ClassRoomDetail> folderMap, HashMap<String, ClassRoomDetail> classroomMap,
                               String url, final String logText) {
        // Folder ids come from getFolderId and classroom ids from getClassroomId. Two folders "f1"
        // and "f2" plus classroom "c1" give "?folderIds=f1,f2&classroomIds=c1", and an empty map
        // leaves its parameter blank.
        String folderIds = getIds(folderMap, true);
        String classroomIds = getIds(classroomMap, false);
        url = String.format(Locale.getDefault(), url, UserStuBasicInfoBean.mUserId);
        url = url + "?folderIds=" + folderIds + "&classroomIds=" + classroomIds;
        HLog.d(TAG, logText + "url=" + url);
        // The progress dialog is hidden here only on a non-200 code or a transport failure. On
        // code 200 it is left as is when recoverDataSuccess is called.
        CommonDialogHelper.getInstance().showProgress(false);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.PUT, url, null,
                new BaseRequestCallBack<OperationClassResponseData>() {
                    @Override
                    public void successCallBack(OperationClassResponseData data) {
                        HLog.d(TAG, logText + "数据=" + GsonUtil.toJsonStr(data));
                        if (mView != null && data != null) {
                            if (data.getCode() == 200) {
                                // These stay null when the response has no data object, and are
                                // passed to the view as null.
                                ArrayList<String> retainClassIds = null;
                                ArrayList<String> retainFolderIds = null;
                                OperationClassResponseData.OperationClassResponseBean responseData = data.getData();
                                if (responseData != null) {
                                    retainClassIds = responseData.getClassroomIds();
                                    retainFolderIds = responseData.getFolderIds();
                                }
                                // The view receives the joined id strings, the original classroom
                                // map, and any ids the server lists in its response.
                                mView.recoverDataSuccess(packageId, folderIds, classroomIds, classroomMap, retainClassIds, retainFolderIds, data.getMsg());
                            } else {
                                CommonDialogHelper.getInstance().hideProgress();
                                HttpCallBackHandleHelper.getInstance().showErrorToast(data.getCode(), data.getMsg());
                            }
                        }
                    }

                    @Override
                    public void failedCallBack(int code, String error) {
                        HLog.d(TAG, logText + "失败,code=" + code + ",msg=" + error);
                        CommonDialogHelper.getInstance().hideProgress();
                        HttpCallBackHandleHelper.getInstance().showErrorToast(code, error);
                    }
                });
    }

    /**
     * Joins one id per map value with commas. For example, folders with ids "1" and "2" and
     * isPackage true give "1,2", and an empty map gives "".
     */
    private String getIds(HashMap<String, ClassRoomDetail> folderMap, boolean isPackage) {
        StringBuilder temp = new StringBuilder();
        Collection<ClassRoomDetail> values = folderMap.values();
        for (ClassRoomDetail detail : values) {
            temp.append(isPackage ? detail.getFolderId() : detail.getClassroomId())
                    .append(",");
        }
        // Removes the trailing comma. The guard keeps an empty builder from calling
        // deleteCharAt(-1), which would throw StringIndexOutOfBoundsException.
        if (temp.length() > 0) {
            temp.deleteCharAt(temp.length() - 1);
        }
        return temp.toString();
    }
}

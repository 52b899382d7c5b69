/*
 * Sends the student's request to hide selected folders and classrooms from the home list, then
 * reports the outcome to the list presenter. hideClassRoom flattens both selection maps into
 * comma-separated ID strings and issues one DELETE call. On a 200 code it hands the presenter the
 * server's lists of failed IDs along with the original strings. Any other code, or a transport
 * failure, goes to callBackHasError.
 */
package com.xh.smartclassstu.homepage.model.impl;

import com.xh.app.UserStuBasicInfoBean;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.ClassRoomDetail;
import com.xh.responsebean.OperationClassResponseData;
import com.xh.smartclassstu.homepage.model.IClassListModel;
import com.xh.smartclassstu.homepage.presenter.IClassListPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ClassListModel implements IClassListModel {
    private static final String TAG = "ClassListModel";
    public IClassListPresenter classListPresenter;

    public ClassListModel(IClassListPresenter classListPresenter) {
        this.classListPresenter = classListPresenter;
    }

    /**
     * 隐藏课堂：支持批量隐藏，单个文件夹隐藏
     *
     * @param packageId
     * @param checkPackageMap  要隐藏的文件夹
     * @param checkClassMap    要隐藏的课堂
     */
    @Override
    public void hideClassRoom(String packageId, HashMap<String, ClassRoomDetail> checkPackageMap,
                              final HashMap<String, ClassRoomDetail> checkClassMap) {
        final String folderIds = getIds(checkPackageMap, true);
        final String classroomIds = getIds(checkClassMap, false);
        // The user ID goes into the path, and both ID lists travel as query parameters. An empty
        // map yields an empty value; for example, selecting only classrooms sends folderIds= with
        // nothing after it.
        String format = String.format(Locale.getDefault(), "/api/v2/hide/student/%s/home", UserStuBasicInfoBean.mUserId);
        String url = format + "?folderIds=" + folderIds + "&classroomIds=" + classroomIds;
        HLog.d(TAG, "隐藏课堂:" + url);

        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.DELETE, url, null, new BaseRequestCallBack<OperationClassResponseData>() {
            @Override
            public void successCallBack(OperationClassResponseData bean) {
                // A response can reach successCallBack yet carry a non-200 code, so the body code
                // is checked again. A null data block is passed on as null failure lists, which
                // the presenter treats as nothing failed.
                if (bean.getCode() == 200) {
                    ArrayList<String> failClassrooms = null;
                    ArrayList<String> failFolders = null;
                    OperationClassResponseData.OperationClassResponseBean data = bean.getData();
                    if (data != null) {
                        failClassrooms = data.getClassroomIds();
                        failFolders = data.getFolderIds();
                    }
                    classListPresenter.hideSuccessCallBack(packageId, folderIds, classroomIds, checkClassMap,
                            failClassrooms, failFolders, bean.getMsg());
                } else {
                    classListPresenter.callBackHasError(bean.getCode(), bean.getMsg());
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "删除课堂:code=" + code + ",msg=" + msg);
                classListPresenter.callBackHasError(code, msg);
            }
        });
    }

    /**
     * Joins the folder ID (when isPackage is true) or the classroom ID of each value with commas,
     * then drops the trailing comma. For example, classrooms c1 and c2 give "c1,c2" in the map's
     * iteration order. An empty map returns an empty string.
     */
    private String getIds(HashMap<String, ClassRoomDetail> checkPackageMap, boolean isPackage) {
        String deleteIds = "";
        StringBuilder deleteIdsBuilder = new StringBuilder();
        for (ClassRoomDetail classRoomDetail : checkPackageMap.values()) {
            deleteIdsBuilder.append(isPackage ? classRoomDetail.getFolderId() : classRoomDetail.getClassroomId()).append(",");
        }
        if (deleteIdsBuilder.length() > 0) {
            deleteIdsBuilder.deleteCharAt(deleteIdsBuilder.length() - 1);
            deleteIds = deleteIdsBuilder.toString();
        }
        return deleteIds;
    }
}

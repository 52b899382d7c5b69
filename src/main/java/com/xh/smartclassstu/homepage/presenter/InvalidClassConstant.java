/*
 * Groups the presenter and view contracts for the archive and recycle bin screens as nested
 * interfaces. The presenter loads archived items page by page, optionally inside one folder, and
 * shows the revert or archive action for a long-press selection. The view receives list pages,
 * load failures and the results of delete, clear and recover operations, and each result carries
 * the IDs that failed.
 */
package com.xh.smartclassstu.homepage.presenter;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.base.IBasePresenter;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public interface InvalidClassConstant {

    /**
     * The selection maps are LinkedHashMaps keyed by ID, so items are iterated in insertion order.
     */
    interface IRecycleBinPresenter extends IBasePresenter {
        /**
         * 获取存档列表
         *
         * @param page
         */
        public void getArchiveList(final int page);

        /**
         * 获取存档列表文件内课堂信息
         *
         * @param packageId 文件ID
         */
        public void getArchivePackageClassList(final int page, String packageId);

        /**
         * 展示存档单个/批量按钮
         *
         * @param packageId          长按的目标文件夹ID
         * @param isTeacherFolder    true: 表示是长按了我的文件夹ID
         * @param checkPackageMap    记录包文件夹被选中的Map<ID, ClassRoomDetail>
         * @param checkClassRoomsMap 记录被选中的课堂Map<ID, ClassRoomDetail>
         */
        public void showTipArchiveRevert(String packageId, boolean isTeacherFolder,
                LinkedHashMap<String, ClassRoomDetail> checkPackageMap,
                LinkedHashMap<String, ClassRoomDetail> checkClassRoomsMap);
    }

    interface IRecycleBinView extends IBaseView {

        /**
         * 【获取存档列表】回调
         *
         * @param classRoomDetails
         */
        public void onGetListCallBack(ArrayList<ClassRoomDetail> classRoomDetails, boolean isLoadMore);

        public void onGetListFailed(boolean isRefresh);

        /**
         * 【删除/清空】课堂列表回调
         *
         * @param failedClassIds 操作失败的课堂ID
         * @param deleteMap
         * @param parentId       展示页面上目标文件ID
         */
        public void deleteSuccessCallBack(String parentId, String folderIds, String classroomIds,
                                          HashMap<String, ClassRoomDetail> deleteMap,
                                          ArrayList<String> failedClassIds, ArrayList<String> failedFolderIds,
                                          String msg);

        /**
         * 【清空回收站】回调
         */
        public default void cleanRecycleSuccess() {
        }

        /**
         * Takes the same arguments as deleteSuccessCallBack, including the lists of classroom and
         * folder IDs that failed.
         */
        public void recoverDataSuccess(String parentId, String folderIds, String classroomIds,
                                       HashMap<String, ClassRoomDetail> deleteMap,
                                       ArrayList<String> failedClassIds, ArrayList<String> failedFolderIds, String msg);
    }
}

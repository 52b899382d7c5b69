/*
 * Screen side of the class-room search: it receives result pages, errors and join success, and
 * supplies the trimmed search text.
 */
package com.xh.smartclassstu.searchclassroom.ui;

import com.xh.responsebean.ClassRoomDetail;
import com.xh.xhcore.common.base.IBaseView;

import java.util.ArrayList;

public interface ISearchClassRoomView extends IBaseView {
    void callBackQueryClassRoomDetails(boolean isRefresh, ArrayList<ClassRoomDetail> classRoomDetails);

    void callBackHasError(int code, String errorMessage);

    String getSearchContent();

    void applySuccess(ClassRoomDetail classRoomDetail);
}

/*
 * Callback contract between the sign-in model and its presenter: the model calls one success or
 * failure method per request, and handData accepts the signed and unsigned student lists, class
 * mode and classes for display.
 */
package com.xh.sign.common.presenter;

import com.xh.sign.tea.bean.ClassSignInfoBean;
import com.xh.sign.tea.bean.SignStuListResBean;
import com.xh.sign.tea.bean.StudentSignInfo;
import com.xh.xhcore.common.base.IBasePresenter;

import java.util.ArrayList;
import java.util.List;

public interface ISignTabPresenter extends IBasePresenter {

    void handData(ArrayList<StudentSignInfo> signedMembers, ArrayList<StudentSignInfo> unSignMembers, int classMode, List<ClassSignInfoBean> classes);

    void getSignTaskSuccess(SignStuListResBean stuListResBean);
    /**
     * subMsg is empty when the server returned its own error code; otherwise it comes from the
     * request callback.
     */
    void getSignTaskFailed(int code, String msg, String subMsg);

    void onSignLikeSuccess();
    void onSignLikeFailed(int code, String msg);

    void onChangePicStatusSuccess(boolean showPic);
    void onChangePicStatusFailed(int code, String msg);
}

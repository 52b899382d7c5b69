/*
 * Drives the teacher's question list screen. List, delete, single-item, status and overview
 * requests go to a TeaWendaListModel built with this presenter, and the matching Suc/Fail methods
 * pass results to the view only while mView is non-null. A socket listener registered in the
 * constructor and removed in onDestroy turns type-6 messages for the current task into
 * onNewQuestion calls. The task id from setTaskId is shared state read by message filtering,
 * deletion, single-item lookup and status changes, so it should be set before those are used.
 * Several helpers change the caller's list in place to check, replace or remove items.
 */
package com.xh.new_wenda.tea.presenter.impl;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.socketmsg.ISocketCode;
import com.xh.business_module.socketmsg.MessageHandleForDefaultHelper;
import com.xh.common.log.HLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.ToastUtils;
import com.xh.new_wenda.common.bean.NewWendaMsgBean;
import com.xh.new_wenda.common.bean.WendaListBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewCorrectResBean;
import com.xh.new_wenda.common.bean.WendaStatusOverviewResBean;
import com.xh.new_wenda.tea.bean.ClassSummaryBean;
import com.xh.new_wenda.tea.bean.WendaListResBean;
import com.xh.new_wenda.tea.manager.TeaNewWenDaMsgHelper;
import com.xh.new_wenda.tea.model.ITeaWendaListModel;
import com.xh.new_wenda.tea.model.impl.TeaWendaListModel;
import com.xh.new_wenda.tea.presenter.ITeaWendaListPresenter;
import com.xh.new_wenda.tea.ui.ITeaWendaListView;
import com.xh.ws.socketrelation.bean.SocketMessage;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeaWendaListPresenter extends XhBasePresenter<ITeaWendaListView>
        implements ITeaWendaListPresenter {

    /**
     * Current task id, null until setTaskId runs. While it is null every incoming message is
     * ignored, and delete, single-info and status calls hand null to the model.
     */
    private String mTaskId;

    private ITeaWendaListModel model;

    /**
     * Java runs field initializers before the constructor body, so mMessageHandlerListener already
     * exists when it is registered here. It stays registered until onDestroy removes it.
     */
    public TeaWendaListPresenter() {
        model = new TeaWendaListModel(this);
        MessageHandleForDefaultHelper.getInstance().
                addOnMessageHandlerListener(mMessageHandlerListener);
    }

    /**
     * Only the new-wenda message code is handled here; any other socket type returns false so this
     * listener does not claim it.
     */
    private MessageHandleForDefaultHelper.OnMessageHandlerListener mMessageHandlerListener
            = new MessageHandleForDefaultHelper.OnMessageHandlerListener() {
        @Override
        public boolean onMessageHandler(SocketMessage socketMessage) {
            // 711: new wenda message
            if (socketMessage.getType() == ISocketCode.CODE_NEW_WEN_DA_MSG) {
                String data = socketMessage.getData();
                HLog.d("xhhyj", "新问答接收到消息: data: " + data);
                return handleMsg(data);
            }
            return false;
        }
    };

    /**
     * Parses the JSON payload and returns true only for a type-6 message of the current task, even
     * when no view is attached to be told.
     */
    private boolean handleMsg(String data) {
        NewWendaMsgBean bean = GsonUtil.fromJson(NewWendaMsgBean.class, data);
        // Messages that arrive before setTaskId has been called are left unconsumed. Messages for
        // another task, or data that fails to
        // parse, are left unconsumed.
        if (bean == null || mTaskId == null || !mTaskId.equals(bean.getTaskId())) {
            return false;
        }
        switch (bean.getType()) {
            // 6: new question
            case 6:
                if (mView != null) {
                    mView.onNewQuestion();
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Unregisters the socket listener added in the constructor, so messages stop reaching this
     * presenter after it is destroyed.
     */
    @Override
    public void onDestroy() {
        MessageHandleForDefaultHelper.getInstance().
                removeOnMessageHandlerListener(mMessageHandlerListener);
    }

    @Override
    public void setTaskId(String taskId) {
        mTaskId = taskId;
    }

    /**
     * Deletion uses the stored task id rather than one passed in, so setTaskId must have been
     * called first.
     */
    @Override
    public void deleteWendaList(List<WendaListBean> wendaListBeans) {
        if (model != null) {
            model.deleteWendaList(wendaListBeans, mTaskId);
        }
    }

    @Override
    public void deleteWendaListSuc() {
        if (mView != null) {
            mView.deleteWendaListSuc();
        }
    }

    @Override
    public void deleteWendaListFail(int code, String msg) {
        if (mView != null) {
            mView.deleteWendaListFail(code, msg);
        }
    }

    /**
     * Returns how many items are checked after applying the select-all state. On refresh every
     * item is set to isAllChecked and the count is the list size or 0. Otherwise, with select-all
     * on, newly loaded items are also checked; with it off the existing flags are kept and
     * counted. Example: three items with one checked, isAllChecked false and isRefresh false
     * returns 1, while the same with isRefresh true clears all and returns 0.
     */
    @Override
    public int dealBatchData(List<WendaListBean> wendaListBeans,
                             boolean isAllChecked, boolean isRefresh) {
        if (isRefresh) {
            setAllChecked(wendaListBeans, isAllChecked);
            if (isAllChecked && wendaListBeans != null) {
                return wendaListBeans.size();
            }
            return 0;
        }
        if (isAllChecked && wendaListBeans != null) {
            setAllChecked(wendaListBeans, isAllChecked);
            return wendaListBeans.size();
        }
        return getCheckedCount(wendaListBeans);
    }

    /**
     * Finds the first list entry whose question id matches and asks the model to fetch its
     * details, passing the list's own bean. An empty id, an empty list or no match does nothing.
     */
    @Override
    public void getSingleInfo(String questionId, List<WendaListBean> wendaListBeans) {
        if (!TextUtils.isEmpty(questionId)
                && wendaListBeans != null
                && wendaListBeans.size() > 0) {
            for (WendaListBean wendaListBean : wendaListBeans) {
                if (TextUtils.equals(questionId, wendaListBean.getQuestionId())) {
                    if (model != null) {
                        model.getWendaSingleInfo(mTaskId, wendaListBean);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Puts the fresh bean at the position of the first entry with the same question id and returns
     * that index, or -1 if none matches. Example: with ids a, b, c, a bean with id b replaces
     * index 1 and the method returns 1.
     */
    @Override
    public int singleInfoRefresh(WendaListBean wendaListBean,
                                 List<WendaListBean> wendaListBeans) {
        if (wendaListBean != null
                && wendaListBeans != null
                && wendaListBeans.size() > 0) {
            for (int i = 0; i < wendaListBeans.size(); i++) {
                if (TextUtils.equals(wendaListBean.getQuestionId(),
                        wendaListBeans.get(i).getQuestionId())) {
                    // Removing and then inserting at i leaves every other item at its index and
                    // the list size unchanged.
                    wendaListBeans.remove(i);
                    wendaListBeans.add(i, wendaListBean);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Removes only the first entry whose question id matches the given bean; the list is changed
     * in place.
     */
    @Override
    public void removeItem(WendaListBean wendaListBean, List<WendaListBean> wendaListBeans) {
        if (wendaListBean != null
                && wendaListBeans != null
                && wendaListBeans.size() > 0) {
            for (int i = 0; i < wendaListBeans.size(); i++) {
                if (TextUtils.equals(wendaListBean.getQuestionId(),
                        wendaListBeans.get(i).getQuestionId())) {
                    wendaListBeans.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Counts items whose checked flag is set; a null or empty list gives 0.
     */
    private int getCheckedCount(List<WendaListBean> wendaListBeans) {
        int checkedCount = 0;
        if (wendaListBeans != null && wendaListBeans.size() > 0) {
            for (WendaListBean wendaListBean : wendaListBeans) {
                if (wendaListBean.isChecked()) {
                    checkedCount++;
                }
            }
        }
        return checkedCount;
    }

    /**
     * Sets the checked flag of every non-null item to the same value; null entries are skipped.
     */
    private void setAllChecked(List<WendaListBean> wendaListBeans, boolean isAllChecked) {
        if (wendaListBeans != null && wendaListBeans.size() > 0) {
            for (WendaListBean wendaListBean : wendaListBeans) {
                if (wendaListBean != null) {
                    wendaListBean.setChecked(isAllChecked);
                }
            }
        }
    }

    /**
     * Builds one ClassSummaryBean for each class with a non-empty name, pairing the name map with
     * the submit-count map by class id. Returns null for a null overview, and an empty list if
     * either map is null or empty. The class with id "0" goes first and the others follow in the
     * name map's key order. Example: names {"0": X, "12": Y} with counts {"0": 5, "12": 2} give
     * the "0" entry with 5, then "12" with 2.
     */
    @Override
    public List<ClassSummaryBean> getClassList(
            WendaStatusOverviewResBean.WendaStatusOverviewBean wendaStatusOverviewBean) {
        if (wendaStatusOverviewBean == null) {
            return null;
        }
        List<ClassSummaryBean> classSummaryBeans = new ArrayList<>();
        Map<String, String> classNames = wendaStatusOverviewBean.getClassNames();
        Map<String, Integer> classSummary = wendaStatusOverviewBean.getClassSummary();
        if (classNames != null
                && classNames.keySet().size() > 0
                && classSummary != null
                && classSummary.keySet().size() > 0) {
            for (String classId : classNames.keySet()) {
                String className = classNames.get(classId);
                if (!TextUtils.isEmpty(className)) {
                    ClassSummaryBean classSummaryBean = new ClassSummaryBean();
                    classSummaryBean.setClassName(className);
                    classSummaryBean.setClassId(classId);
                    classSummaryBean.setSubmitCount(classSummary.get(classId));
                    if ("0".equals(classId)) {
                        //放到list最顶部
                        classSummaryBeans.add(0, classSummaryBean);
                    } else {
                        classSummaryBeans.add(classSummaryBean);
                    }
                }
            }
        }
        return classSummaryBeans;
    }

    /**
     * Unlike delete and status calls, the list and overview queries take the task id as an
     * argument instead of reading mTaskId.
     */
    @Override
    public void getWendaList(String taskId, String classId, int page,
                             int size, int collect) {
        if (model != null) {
            model.getTeaWendaList(taskId, classId, page, size, collect);
        }
    }

    @Override
    public void getWendaListSuc(WendaListResBean.WendaListResData wendaListResData) {
        if (mView!=null){
            mView.getWendaListSuc(wendaListResData);
        }
    }

    @Override
    public void getWendaListFail(int code, String msg) {
        if (mView!=null){
            mView.getWendaListFail(code,msg);
        }
    }

    @Override
    public void getWendaSingleInfoSuc(WendaListBean wendaListBean) {
        if (mView != null) {
            mView.getWendaSingleInfoSuc(wendaListBean);
        }
    }

    @Override
    public void getWendaSingleInfoFail(int code, String msg) {
        if (mView != null) {
            mView.getWendaSingleInfoFail(code,msg);
        }
    }

    /**
     * Uses the attached view's value and falls back to the ClassRoomConfig singleton when no view
     * is attached; getUserId below works the same way.
     */
    @Override
    public String getClassRoomId() {
        if (mView != null) {
            return mView.getClassRoomId();
        }
        return ClassRoomConfig.getInstance().getClassRoomId();
    }

    @Override
    public int getUserId() {
        if (mView != null) {
            return mView.getUserId();
        }
        return ClassRoomConfig.getInstance().getUserId();
    }

    /**
     * The model is given the stored task id; setTeaWenDaStatusFailed and setTeaWenDaStatusSuc
     * below handle the two outcomes.
     */
    @Override
    public void setWenDaStatus(int type, int status) {
        if (model != null) {
            model.setTeaWenDaStatus(type, status, mTaskId);
        }
    }

    /**
     * Shows a toast with the code and message, then has the view restore the given type and
     * status.
     */
    @Override
    public void setTeaWenDaStatusFailed(int code, String msg, int type, int status) {
        ToastUtils.showShortSafe("设置失败code: " + code + " msg: " + msg);
        if (mView != null) {
            mView.backWenStatus(type, status);
        }
    }

    /**
     * The status broadcast through TeaNewWenDaMsgHelper goes out even when no view is attached,
     * because only the view update is guarded.
     */
    @Override
    public void setTeaWenDaStatusSuc(int type, int status) {
        ToastUtils.showShortSafe("设置成功!");
        if (mView != null) {
            mView.refreshWenStatus(type, status);
        }
        TeaNewWenDaMsgHelper.sendWenDaStatus(type, status, mTaskId);
    }

    /**
     * getWendaStatusOverviewSuc carries the same isShowClass flag on to the view.
     */
    @Override
    public void getWendaStatusOverview(String taskId, String classId, boolean isShowClass) {
        if (model != null) {
            model.getWendaStatusOverview(taskId, classId, isShowClass);
        }
    }

    @Override
    public void getWendaStatusOverviewSuc(
            WendaStatusOverviewResBean.WendaStatusOverviewBean data, boolean isShowClass) {
        if (mView != null) {
            mView.getWendaStatusOverviewSuc(data, isShowClass);
        }
    }

    /**
     * Corrected overview results have their own success callback but share
     * getWendaStatusOverviewFail for errors.
     */
    @Override
    public void getWendaStatusOverviewCorrectSuc(
            WendaStatusOverviewCorrectResBean.WendaStatusOverviewCorrectBean data) {
        if (mView != null) {
            mView.getWendaStatusOverviewCorrectSuc(data);
        }
    }

    @Override
    public void getWendaStatusOverviewFail(int code, String msg) {
        if (mView != null) {
            mView.getWendaStatusOverviewFail(code, msg);
        }
    }
}

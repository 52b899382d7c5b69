/*
 * Backs the answer-card setup dialog: it builds the list of option templates shown to the teacher,
 * adds and deletes custom templates through the server and the local template table, and starts
 * the task-creation request. The list belongs to the view and is edited in place after a server
 * call succeeds: titles are renumbered, items are inserted, and a trailing type-4 "自定义" entry is
 * kept while there is room. The view is then told to refresh. Callbacks persist a successful
 * result locally before checking that the view is still attached, so calling detach() before a
 * reply arrives skips only the UI steps.
 */
package com.xh.tea.choice.choice.fragment;

import com.xh.business_module.db.CustomSelectionEntity;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbhelper.CustomSelectionDaoHelper;
import com.xh.business_module.helper.CreateTaskHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.base.BaseResBean;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.tea.choice.bean.CustomSelectionBean;
import com.xh.tea.choice.bean.requestbean.ChoiceCreateReqBean;
import com.xh.tea.choice.bean.responsebean.CustomSelectionResBean;
import com.xh.xhcore.common.util.XHLog;
import com.xh.xhcore.common.util.XHSPUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChoiceCreatePresenter {
    private final String TAG = ChoiceCreatePresenter.class.getSimpleName();
    /**
     * Set by the constructor and cleared by detach(); every network callback checks it for null
     * and isAdded() before touching the view.
     */
    private ChoiceArrangeDialogFragment mView;

    public ChoiceCreatePresenter(ChoiceArrangeDialogFragment view) {
        this.mView = view;
    }

    /**
     * Clears the listener held by the shared CreateTaskHelper singleton, then drops the view
     * reference that the callbacks test.
     */
    public void detach() {
        CreateTaskHelper.getInstance().clearListener();
        this.mView = null;
    }

    //获取数据，自定义模板
    public List<CustomSelectionBean> getData(int size, List<String> selections) {
        List<CustomSelectionBean> list = new ArrayList<>();
        // size must lie in [2, MAX_SELECTION_COUNT]; otherwise a toast is shown and an empty list
        // is returned.
        if (size < 2 || size > ChoiceArrangeDialogFragment.MAX_SELECTION_COUNT) {
            ToastUtils.showShort("初始化出错！");
            return new ArrayList<>();
        }
        List<CustomSelectionEntity> customSelectionEntityList = CustomSelectionDaoHelper.newInstance().query();
        int entitySize = customSelectionEntityList.size();
        // One row per built-in slot plus one per stored custom template; for example, size 2 with
        // one stored template gives 3 rows: ABCD, 对错, 自定选项1.
        int sizeNum = size + entitySize;
        for (int i = 0; i < sizeNum; i++) {
            String title = "";
            int type = 0;
            List<String> selectionsList = new ArrayList<>();
            String tempId = "";
            if (i == 0) {
                title = "ABCD";
            } else if (i == 1) {
                title = "对错";
            } else {
                title = "自定选项" + (i - 1);
            }

            // 1: ABCD, 2: 对错, 3: 自定选项
            if (i == 0) {
                type = 1;
            } else if (i == 1) {
                type = 2;
            } else {
                type = 3;
            }

            switch (type) {
                case 1:
                    // Type 1 reuses the caller's selections list object itself rather than a copy.
                    selectionsList = selections;
                    break;
                case 2:
                    // The true/false row always carries the two options "r" and "w".
                    selectionsList.add("r");
                    selectionsList.add("w");
                    break;
                case 3:
                    CustomSelectionEntity customSelectionEntity = customSelectionEntityList.get(i - 2);
                    // The entity is converted with convert2List before its options are read, and
                    // its tempId is copied so a later delete can address the server template.
                    customSelectionEntity.convert2List();
                    tempId = customSelectionEntity.getTempId();
                    selectionsList = customSelectionEntity.getOptions();
                    break;
            }
            CustomSelectionBean customSelectionBean = new CustomSelectionBean(
                    title, type, selectionsList);
            // tempId stays "" for the two built-in rows.
            customSelectionBean.setTempId(tempId);
            list.add(customSelectionBean);
        }
        // The type-4 "自定义" placeholder is appended only while the row count is below
        // MAX_SELECTION_COUNT; handleAddData and deleteCustomSelection expect it to be the last
        // row when present.
        if (sizeNum < ChoiceArrangeDialogFragment.MAX_SELECTION_COUNT) {
            // 4: 添加自定义项
            list.add(new CustomSelectionBean(
                    "自定义", 4, new ArrayList<>()));
        }
        return list;
    }

    //处理删除的数据并更新title
    public void handleDeleteData(List<CustomSelectionBean> mList, final int position) {
        // Progress is shown before the DELETE call and hidden in either callback, but only if the
        // view is still attached.
        mView.showProgress();
        CustomSelectionBean customSelectionBean = mList.get(position);
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.DELETE,
                String.format(Locale.getDefault(), "/api/v1/selector/template/%s",customSelectionBean.getTempId()),
                null,
                new BaseRequestCallBack<BaseResBean>() {
                    @Override
                    public void successCallBack(BaseResBean response) {
                        // On a 200 reply the local template row is deleted even if the dialog has
                        // since been detached, so the table follows the server.
                        if (response.getCode() == 200) {
                            CustomSelectionDaoHelper.newInstance().delete(customSelectionBean.getTempId());
                        }
                        if (mView == null || !mView.isAdded()) {
                            return;
                        }
                        mView.hideProgress();
                        if (response.getCode() == 200) {
                            deleteCustomSelection(mList, position);
                        } else {
                            ToastUtils.showShort("msg: " + response.getMsg() + " code: " + response.getCode());
                        }
                    }

                    @Override
                    public void failedCallBack(final int errCode, final String errMsg) {
                        XHLog.d(TAG, "删除自定选择项失败： code: " + errCode + " msg: " + errMsg);
                        if (mView == null || !mView.isAdded()) {
                            return;
                        }
                        mView.hideProgress();
                        HttpCallBackHandleHelper.getInstance().doHandleError(errCode
                                , errMsg, getHttpMsg()
                                , () -> ToastUtils.showShort("msg: " + errMsg + " code: " + errCode));
                    }
                }
        );
    }

    /**
     * Removes the row and renumbers the rest. The old last row is captured first so the method
     * knows whether the placeholder was there. Example: deleting position 2 from [ABCD, 对错, 自定选项1,
     * 自定选项2, 自定义] leaves four rows; index 2 is retitled 自定选项1 and the trailing placeholder is
     * skipped. If the old last row was a real template because the list was full, a new
     * placeholder with null options is appended.
     */
    private void deleteCustomSelection(List<CustomSelectionBean> mList, int position) {
        CustomSelectionBean customSelectionBean = mList.get(mList.size() - 1);
        mList.remove(position);
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            String title;
            title = "";
            if (customSelectionBean.getItemType() == 4 && i == size - 1) {
                continue;
            }
            if (i == 0) {
                title = "ABCD";
            } else if (i == 1) {
                title = "对错";
            } else {
                title = "自定选项" + (i - 1);
            }
            mList.get(i).setTitile(title);
        }
        if (customSelectionBean.getItemType() != 4) {
            mList.add(new CustomSelectionBean(
                    "自定义", 4, null));
        }
        mView.setNewData();
    }

    //发起创建答题卡任务
    public void doCreateChoiceTask(final ChoiceCreateReqBean choiceCreateReqBean, final boolean isNeedSendSocketMsg) {
        // Shows progress, then hands the request to the shared CreateTaskHelper with the socket
        // flag and the fixed argument 5; this anonymous listener is what detach() clears.
        mView.showProgress();
        CreateTaskHelper.getInstance().createTask(isNeedSendSocketMsg, 5, choiceCreateReqBean, new CreateTaskHelper.ICreateTaskCallBackListener() {
            @Override
            public void createTaskSuccess(TaskDetail taskDetail) {
                // When no socket message is requested, success is broadcast locally as
                // action_task_create_success, tagged with the prepare-desktop flag; this runs even
                // if the dialog is already detached.
                if (!isNeedSendSocketMsg) {
                    taskDetail.setFromPrepareDeskTop(choiceCreateReqBean.isFromPrepareDeskTop());
                    ContextMessage.sendMsg("action_task_create_success", taskDetail);
                }
                if (mView == null || !mView.isAdded()) {
                    return;
                }
                mView.hideProgress();
                // The dialog closes only on success; on failure it stays open and shows a toast.
                mView.dismiss();
            }

            @Override
            public void createTaskFailed(int errCode, String errMsg) {
                if (mView == null || !mView.isAdded()) {
                    return;
                }
                mView.hideProgress();
                ToastUtils.showShort("msg: " + errMsg + " code: " + errCode);
            }
        });
    }

    //添加自定选择项
    public void doHandAddCustomSelection(final List<CustomSelectionBean> customSelectionBeen, List<String> selectionList, final int position) {
        // An empty list or an out-of-range position is rejected with a toast before any request is
        // made.
        if (Utils.isListEmpty(customSelectionBeen) || customSelectionBeen.size() <= position) {
            ToastUtils.showShort("数据为空!");
            return;
        }
        CustomSelectionBean bean = customSelectionBeen.get(position);
        // The row at position is filled in place with the teacher id from shared preferences and
        // the new options, then posted as the request body.
        bean.setUserId(XHSPUtil.getInt("teacher_userId"));
        bean.setSelectionList(selectionList);
        XHLog.d(TAG, "请求url: /api/v1/selector/template 入参： "+ bean.toString());
        HttpBusinessBaseReq.baseHttpBusinessRequest(
                "",
                HttpRequest.RequestMethod.POST,
                "/api/v1/selector/template",
                bean,
                new BaseRequestCallBack<CustomSelectionResBean>() {
                    @Override
                    public void successCallBack(CustomSelectionResBean response) {
                        CustomSelectionEntity customSelectionEntity = response.getData();
                        // A 200 reply with data goes through convert2String and is stored locally
                        // before the view check, so the template is kept even if the dialog has
                        // closed.
                        if (response.getCode() == 200 && customSelectionEntity != null) {
                            customSelectionEntity.convert2String();
                            CustomSelectionDaoHelper.newInstance().insert(customSelectionEntity);
                        }
                        if (mView == null || !mView.isAdded()) {
                            return;
                        }
                        if (response.getCode() == 200) {
                            // A 200 reply without data gives no tempId, so the list is left
                            // unchanged.
                            if (customSelectionEntity == null) {
                                ToastUtils.showShort("msg: " + response.getMsg() + " code: " + response.getCode() + " 服务端返回数据为空!");
                                return;
                            }
                            handleAddData(customSelectionBeen, selectionList, position, customSelectionEntity.getTempId());
                        } else {
                            ToastUtils.showShort("msg: " + response.getMsg() + " code: " + response.getCode());
                        }
                    }

                    @Override
                    public void failedCallBack(final int errCode, final String errMsg) {
                        XHLog.d(TAG, "删除模板失败： code: " + errCode + " msg: " + errMsg);
                        if (mView == null || !mView.isAdded()) {
                            return;
                        }
                        mView.hideProgress();
                        HttpCallBackHandleHelper.getInstance().doHandleError(errCode
                                , errMsg, getHttpMsg()
                                , () -> ToastUtils.showShort("msg: " + errMsg + " code: " + errCode));
                    }
                }
        );
    }

    /**
     * Inserts the saved template into the list, assuming the last row is the placeholder. Below
     * the limit, a new type-3 row goes just before the placeholder with the next number; for
     * example, size 4 [ABCD, 对错, 自定选项1, 自定义] gets 自定选项2 at index 3. At the limit, the placeholder
     * itself becomes the template with the fixed title 自定选项3, so no placeholder remains.
     */
    private void handleAddData(List<CustomSelectionBean> mList, List<String> selectionList, int position, String tempId) {
        int size = mList.size();
        CustomSelectionBean bean = mList.get(mList.size() - 1);
        if (size == ChoiceArrangeDialogFragment.MAX_SELECTION_COUNT) {
            // 列表已满，将末尾的“自定义”项替换为新的自定选项
            bean.setType(3);
            bean.setTitile("自定选项3");
            bean.setTempId(tempId);
            bean.setSelectionList(selectionList);
        } else {
            CustomSelectionBean addBean = new CustomSelectionBean("自定选项" + (size - 2),
                    3, selectionList);
            addBean.setTempId(tempId);
            mList.add(size - 1, addBean);
        }

        mView.setAddData(selectionList, position);
    }
}

/*
 * Loads the students for a task's modify list and groups them by the first letter of their name
 * for display. queryModifyList builds a GET path from the current teacher, classroom, desktop and
 * task ids, and sends a mode value: 1 when isModifyList is true and 2 otherwise. A response with
 * code 200 passes its id list to disposeLikeListData. That method, off the UI thread, turns each
 * id into a name and letter, groups the entries by letter, sorts the groups and hands them to the
 * view. Other codes and request failures call queryModifyListFailed.
 */
package com.xh.simple.tea.presenter.impl;

import android.util.ArrayMap;

import com.github.promeg.pinyinhelper.Pinyin;
import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.HttpCallBackHandleHelper;
import com.xh.networkclient.HttpRequest;
import com.xh.simple.comm.bean.StudentIdListResBean;
import com.xh.simple.comm.bean.StudentNameDetailBean;
import com.xh.simple.tea.bean.ModifyListReqParamBean;
import com.xh.simple.tea.presenter.IModifyDetailPresenter;
import com.xh.simple.tea.ui.IModifyDetailView;
import com.xh.xhcore.common.base.XhBasePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ModifyDetailPresenter extends XhBasePresenter<IModifyDetailView> implements IModifyDetailPresenter {
    private static final String TAG = "ModifyDetailPresenter";

    @Override
    public void queryModifyList(String taskId,boolean isModifyList) {
        HLog.d(TAG, "queryModifyList: taskId=" + taskId + " isModifyList=" + isModifyList);
        // Locale.ROOT keeps the formatted user id in plain ASCII digits whatever the device
        // language. The %d placeholder needs getUserId to return an integer type.
        String url = String.format(Locale.ROOT, "/api/v3/teacher/%d/classrooms/%s/desktops/%s/question/tasks/%s/modify_list", ClassRoomConfig.getInstance().getUserId(),
                ClassRoomConfig.getInstance().getClassRoomId(), ClassRoomConfig.getInstance().getDesktopIdByViewPagerPosition(), taskId);
        HLog.d(TAG, "老师查询修正学生列表 " + "isModifyList=" + isModifyList + " 请求url: " + url);
        ModifyListReqParamBean paramBean = new ModifyListReqParamBean(isModifyList ? 1 : 2);
        BaseRequestCallBack<StudentIdListResBean> callBack = new BaseRequestCallBack<StudentIdListResBean>() {
            @Override
            public void successCallBack(StudentIdListResBean resBean) {
                HLog.d(TAG, "老师查询修正学生列表 resBean=" + resBean.toString());
                // A delivered response can still carry a business error. Any code other than 200
                // goes to the view with the server's message and code.
                if (resBean.getCode() == 200) {
                    disposeLikeListData(resBean.getData());
                } else {
                    if (mView != null) {
                        mView.queryModifyListFailed(resBean.getMsg(), resBean.getCode());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d(TAG, "failedCallBack: code=" + code + " msg=" + msg);
                // Transport failures first go to the shared error handler with no follow-up
                // action. The view then gets an empty message and code 0, unlike the
                // business-error branch above.
                HttpCallBackHandleHelper.getInstance().doHandleError(code, msg, getHttpMsg(), null);
                if (mView != null) {
                    mView.queryModifyListFailed("",0);
                }
            }
        };
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, paramBean, callBack);
    }


    /**
     * 处理学生点名点赞列表数据
     *
     * @param stuIdList
     */
    private void disposeLikeListData(List<Integer> stuIdList) {
        new AbstractRxAsyncTask<String>() {
            // This stays null when stuIdList is null, so the view then receives null rather than
            // an empty list.
            private List<StudentNameDetailBean> mStudentListBeanList = null;

            @Override
            protected String call() {
                if (stuIdList != null) {
                    String firstLetter;
                    // Maps each first letter to the people filed under it. Its iteration order is
                    // not the display order, which is why the groups are sorted afterwards.
                    ArrayMap<String, List<StudentNameDetailBean.StudentNameBean>> stringListArrayMap = new ArrayMap<>();
                    Iterator<Integer> iterator = stuIdList.iterator();
                    while (iterator.hasNext()) {
                        Student student = null;
                        Integer integer = iterator.next();
                        // The value is compared after unboxing. The teacher's own id is named from
                        // the classroom config nickname instead of the student table, and its
                        // letter is the first character of the nickname's pinyin joined with no
                        // separator.
                        if (integer == ClassRoomConfig.getInstance().getUserId()) {
                            String nickName = ClassRoomConfig.getInstance().getNickName();
                            firstLetter = String.valueOf(Pinyin.toPinyin(nickName, "").toCharArray()[0]);
                            addToList(stringListArrayMap, integer, firstLetter, nickName);
                        } else {
                            student = StudentDaoHelper.getInstance().queryStudentByStudentId(integer);
                            // Ids with no local student record are dropped, so the list shown can
                            // be shorter than the one the server returned.
                            if (student != null) {
                                // Students are filed under the letter stored on their record
                                // rather than one computed here.
                                addToList(stringListArrayMap, integer, student.getLetters(), student.getUserName());
                            }
                        }
                    }
                    mStudentListBeanList = new ArrayList<>();
                    // Each letter becomes one group. Groups are then sorted by the first char of
                    // their letter by char code, so keys C, A, B come out A, B, C, and uppercase
                    // sorts before lowercase, putting Z before a.
                    for (String str : stringListArrayMap.keySet()) {
                        mStudentListBeanList.add(new StudentNameDetailBean(str, stringListArrayMap.get(str)));
                    }
                    //首字母排序
                    Collections.sort(mStudentListBeanList, (o1, o2) ->
                            Character.compare(o1.getFirstLetter().toCharArray()[0], o2.getFirstLetter().toCharArray()[0]));
                }
                return "";
            }

            private void addToList(ArrayMap<String, List<StudentNameDetailBean.StudentNameBean>> stringListArrayMap, Integer integer, String firstLetter, String nickName) {
                // When the letter is already present, the student is added to that letter's
                // existing list, keeping the order in which ids arrived.
                if (stringListArrayMap.containsKey(firstLetter)) {
                    List<StudentNameDetailBean.StudentNameBean> list = stringListArrayMap.get(firstLetter);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    StudentNameDetailBean.StudentNameBean bean = new StudentNameDetailBean.StudentNameBean(integer, nickName);
                    list.add(bean);
                } else {
                    List<StudentNameDetailBean.StudentNameBean> list = new ArrayList<>();
                    StudentNameDetailBean.StudentNameBean bean = new StudentNameDetailBean.StudentNameBean(integer, nickName);
                    list.add(bean);
                    stringListArrayMap.put(firstLetter, list);
                }
            }

            @Override
            protected void onResult(String ret) {
                if (mView != null) {
                    // Runs after call() has finished, so the field it reads is already filled.
                    mView.setModifyDetailListData(mStudentListBeanList);
                }
            }
        }.execute();
    }
}

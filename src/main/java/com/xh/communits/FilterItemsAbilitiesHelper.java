/*
 * Holds the filter and sort option lists that list screens read through one shared instance. The
 * course-type and package-sort entries are built once in the constructor from the client role.
 * Abilities, filter items and subjects are filled in by two GET requests. Each request method logs
 * the result, stores the response data into this instance's lists, and then reports success or an
 * error code through ICallBackSubjectListener, so callers should read the getters after success().
 * The getters return the live lists, so a caller holding one sees later refills, except where
 * setAllSubjects(ArrayList) swaps the reference.
 */
package com.xh.communits;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.http.HttpBusinessBaseReq;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.http.BaseRequestCallBack;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;
import com.xh.networkclient.HttpRequest;
import com.xh.responsebean.AllSubjectInfoResponseBean;
import com.xh.responsebean.FilterItem;
import com.xh.responsebean.SubjectInfoDataBean;
import com.xh.responsebean.SubjectInfoResponseBean;
import com.xh.xhcore.common.util.XHDeviceUtil;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class FilterItemsAbilitiesHelper {
    private static FilterItemsAbilitiesHelper filterItemsHelper;
    /**
     * Filter entries stored for student clients by requestSubjectOrClassInfo; setFilterItems
     * refills this same list object, so references handed out earlier stay current.
     */
    private ArrayList<FilterItem> filterItems = new ArrayList<>();
    //接口返回的课件包能力
    private ArrayList<FilterItem> abilities = new ArrayList<>();
    //课程排序筛选的内容
    private ArrayList<FilterItem> classTypeFilterItems = new ArrayList<>();
    //课程包排序筛选的内容
    private ArrayList<FilterItem> packageFilterItems = new ArrayList<>();
    //获取课程包对应的科目
    private ArrayList<FilterItem> allSubjects = new ArrayList<>();

    /**
     * Creates the single instance on first use, and the constructor's role checks run only then,
     * so the fixed option lists reflect the role at that first access.
     */
    public static FilterItemsAbilitiesHelper getInstance() {
        if (filterItemsHelper == null) {
            synchronized (FilterItemsAbilitiesHelper.class) {
                if (filterItemsHelper == null) {
                    filterItemsHelper = new FilterItemsAbilitiesHelper();
                }
            }
        }
        return filterItemsHelper;
    }

    /**
     * Course-type codes are 0 for self-built, 1 for preset and 2 for all. Package entries with
     * negative codes (-1 rename, -2 share) are actions offered only to teacher clients, placed
     * ahead of the positive sort codes 1 to 4. For example, a teacher in the course maker center
     * gets rename, share and sorts 1 to 3, five entries, while a student outside it gets sorts 1
     * to 4.
     */
    private FilterItemsAbilitiesHelper() {
        /**课程排序筛选的内容*/
        //0-自创课程 1-预设课程
        classTypeFilterItems.add(new FilterItem("全部", 2, 0));
        classTypeFilterItems.add(new FilterItem("自建课", 0, 0));
        classTypeFilterItems.add(new FilterItem("预设课", 1, 0));
        /**课程包排序筛选的内容*/
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            packageFilterItems.add(new FilterItem("重命名", -1, 0));
            if (RoleJudgmentHelper.getInstance().isBaiFenYunApp() || RoleJudgmentHelper.getInstance().isLianYunKeApp() || RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
                packageFilterItems.add(new FilterItem("分享", -2, 0));
            }
        }
        packageFilterItems.add(new FilterItem("默认排序", 1, 0));
        packageFilterItems.add(new FilterItem("更新时间排序", 2, 0));
        packageFilterItems.add(new FilterItem("名称排序", 3, 0));
        if (!RoleJudgmentHelper.getInstance().isCourseMakerCenter()) {
            packageFilterItems.add(new FilterItem("上课时间排序", 4, 0));
        }
    }

    public ArrayList<FilterItem> getAllSubjects() {
        return allSubjects;
    }

    /**
     * Replaces the list reference itself, unlike the private Map overload, which clears and
     * refills whatever list is current, including one passed in here.
     */
    public void setAllSubjects(ArrayList<FilterItem> allSubjects) {
        this.allSubjects = allSubjects;
    }

    public ArrayList<FilterItem> getAbilities() {
        return abilities;
    }

    /**
     * Copies the entries into the existing list instead of keeping the argument, and a null
     * argument just empties it.
     */
    public void setAbilities(ArrayList<FilterItem> abilities) {
        this.abilities.clear();
        if (abilities != null) {
            this.abilities.addAll(abilities);
        }
    }

    public ArrayList<FilterItem> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(ArrayList<FilterItem> filterItems) {
        this.filterItems.clear();
        if (filterItems != null) {
            this.filterItems.addAll(filterItems);
        }
    }


    public ArrayList<FilterItem> getClassTypeFilterItems() {
        return classTypeFilterItems;
    }

    public ArrayList<FilterItem> getPackageFilterItems() {
        return packageFilterItems;
    }

    /**
     * Reports the position and content of the first ability whose code matches. For example,
     * abilities with codes [3, 5] and code 5 give callBack(1, content of the second). With no
     * match it reports -1 and an empty string. The listener is called synchronously and must be
     * non-null.
     */
    public void getFilterItemByCode(int code, ICallBackValueListener callBackValueListener) {
        if (abilities == null) {
            return;
        }
        for (int i = 0; i < abilities.size(); i++) {
            FilterItem filterItem = abilities.get(i);
            if (filterItem.getCode() == code) {
                callBackValueListener.callBack(i, filterItem.getContent());
                return;
            }
        }
        callBackValueListener.callBack(-1, "");
    }


    public interface ICallBackValueListener {
        void callBack(int value, String name);
    }

    /**
     * 获取科目和班级筛选
     */
    public void requestSubjectOrClassInfo(ICallBackSubjectListener callBackSubjectListener) {
        // The id sent depends on the role: the teacher's user id or the student's id, turned into
        // a string.
        String userId;
        if (RoleJudgmentHelper.getInstance().isTeacherClient()) {
            userId = ClassRoomConfig.getInstance().getUserId() + "";
        } else {
            userId = StudentClassRoomConfig.getInstance().getStudentId() + "";
        }
        String url = "/api/v4/app/user/getSubject"
                + "?userId=" + userId
                + "&deviceId=" + XHDeviceUtil.getUUID(Utils.getContext())
                + "&version=" + Utils.getAppVersionCode();
        HLog.d("fzl", "获取科目和班级筛选url：" + url);

        // The role is read once before the request so the response handler stores into the list
        // that matches the role used to build the URL.
        final boolean isTeacher = RoleJudgmentHelper.getInstance().isTeacherClient();
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<SubjectInfoResponseBean>() {
            @Override
            public void successCallBack(final SubjectInfoResponseBean response) {
                if (response.getCode() == 200) {
                    HLog.d("fzl", "获取科目和班级筛选成功:" + response.toString());
                    SubjectInfoDataBean info = response.getData();
                    // When data is null after a 200 code, neither success() nor callBackHasError()
                    // is called, so the caller gets no callback at all.
                    if (info != null) {
                        // Teachers receive abilities and students receive filter items; each
                        // setter clears and refills the matching list.
                        if (isTeacher) {
                            getInstance().setAbilities(info.getAbilities());
                        } else {
                            getInstance().setFilterItems(info.getFilterItems());
                        }
                        if (callBackSubjectListener != null) {
                            callBackSubjectListener.success();
                        }
                    }
                } else {
                    HLog.d("fzl", "获取科目和班级筛选失败code：" + response.getCode() + "，msg:" + response.getMsg());
                    if (callBackSubjectListener != null) {
                        callBackSubjectListener.callBackHasError(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d("fzl", "获取科目和班级筛选失败code：" + code + "，msg:" + msg);
                if (callBackSubjectListener != null) {
                    callBackSubjectListener.callBackHasError(code, msg);
                }
            }
        });
    }

    public interface ICallBackSubjectListener {
        void success();

        void callBackHasError(int errorCode, String errorMsg);
    }

    /**
     * 获取所有科目
     */
    public void requestAllSubject(ICallBackSubjectListener callBackSubjectListener) {
        // The id is always the ClassRoomConfig user id, whatever the client role, and %s formats
        // the int as a plain decimal in the path.
        int userId = ClassRoomConfig.getInstance().getUserId();
        String url = String.format(Locale.getDefault(), "/api/v1/correction/userIds/%s/getSubject", userId);
        HLog.d("xhhyj", "获取所有科目url：" + url);
        HttpBusinessBaseReq.baseHttpBusinessRequest("", HttpRequest.RequestMethod.GET, url, null, new BaseRequestCallBack<AllSubjectInfoResponseBean>() {
            @Override
            public void successCallBack(final AllSubjectInfoResponseBean response) {
                if (response.getCode() == 200) {
                    HLog.d("xhhyj", "获取所有科目成功:" + response.toString());
                    Map<Integer, String> info = response.getData();
                    if (info != null) {
                        setAllSubjects(info);
                    }
                    // Unlike requestSubjectOrClassInfo, success() is called here even when data is
                    // null, and allSubjects is left as it was.
                    if (callBackSubjectListener != null) {
                        callBackSubjectListener.success();
                    }
                } else {
                    HLog.d("xhhyj", "获取所有科目失败code：" + response.getCode() + "，msg:" + response.getMsg());
                    if (callBackSubjectListener != null) {
                        callBackSubjectListener.callBackHasError(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void failedCallBack(int code, String msg) {
                HLog.d("xhhyj", "获取所有科目失败code：" + code + "，msg:" + msg);
                if (callBackSubjectListener != null) {
                    callBackSubjectListener.callBackHasError(code, msg);
                }
            }
        });
    }

    /**
     * Turns each id-to-name entry into a FilterItem built from the name, the constant 2 and the
     * id, in the map's iteration order. A null or empty map leaves the previous list untouched
     * rather than clearing it.
     */
    private void setAllSubjects(Map<Integer, String> info) {
        if (info != null && info.keySet().size() > 0) {
            try {
                allSubjects.clear();
                for (Integer key : info.keySet()) {
                    String value = info.get(key);
                    FilterItem item = new FilterItem(value, 2, key);
                    allSubjects.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HLog.d("xhhyj", "科目转换失败:" + e.getMessage());
            }
        }
    }

}

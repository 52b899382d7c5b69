/*
 * Keeps one process-wide set of class lists and desktop ID sets for the current classroom, filled
 * by init and emptied by clear. init copies the given collections, keeps only classes that have
 * students or are flagged as all-students, and then registers a listener with
 * PersonStatisticsHelper. On each online change that listener posts a task to Utils.sHandler. The
 * task recounts, for each class, how many of its students are in the sync online list and in the
 * box online list, then passes the whole list to DivisionClassOnLineChangeHelper. Lookups scan
 * classList by desktop ID or student ID, so they need init to have run and clear not to have run
 * since.
 */
package com.xh.business_module.division_class;

import android.text.TextUtils;

import com.xh.business_module.helper.PersonStatisticsHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.log.HLog;
import com.xh.common.util.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理智慧班级，普通班级 指能上台发言的学生
 * 注意ID的使用
 */
public class DivisionClassManager {

    private static final String TAG = "DivisionClassManager";

    /**
     * 大班
     */
    public static final int TYPE_BIG_CLASS = 0;
    /**
     * 小班 智慧课堂
     */
    public static final int TYPE_SMALL_CLASS = 1;

    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private volatile static DivisionClassManager instance;
    /**
     * 班级名称 以及班级人数 List<ClassBean> 有可能为空
     */
    private List<ClassRoomShowBean> classList;
    /**
     * 班级名称 以及班级人数 List<ClassBean>  智能代理不需要刷选班级 所以有可能为空
     */
    private List<ClassRoomShowBean> agentVoiceClassList;
    /**
     * 每个班级所对应的桌面ID Set<String></>
     */
    private Set<String> allDeskTopIds;

    /**
     * 包括学生不为空的子桌面和全体人员  Set<String></>
     */
    private Set<String> allSubDeskTopIds;
    /**
     * 班级的人数不为空的ID
     */
    private Set<String> stuNotNullSubDeskTopIds;
    /**
     * 主桌面ID
     */
    private String parentDesktopId;

    /**
     * 教室形式
     * {@link #TYPE_BIG_CLASS} 大班形式
     * {@link #TYPE_SMALL_CLASS} 小班形式
     */
    private int classroomMode;

    /**
     * Owns the external listeners; they are notified after each recount and from classStuChange,
     * always with the same classList object.
     */
    private DivisionClassOnLineChangeHelper onLineChangeHelper = new DivisionClassOnLineChangeHelper();

    /**
     * online holds the user IDs that are in sync (同堂) online, and the box online list is read
     * separately inside the posted task.
     */
    private PersonStatisticsHelper.OnlineChangedListener onlineChangedListener = new PersonStatisticsHelper.OnlineChangedListener() {
        @Override
        public void onChanged(CopyOnWriteArrayList<Integer> online, ArrayList<ClassRoomStuListBean> allStus) {
            // Counting and notification run on the handler's thread, in post order, not on the
            // thread that reported the change.
            Utils.sHandler.post(() -> {
                // Read inside the task so the counts use the box list as it is when the task runs.
                CopyOnWriteArrayList<Integer> allBoxOnlineUser = PersonStatisticsHelper.getInstance().getAllBoxOnlineUser();
                /*设置班级在线人数*/
                if (!Utils.isListEmpty(classList)) {
                    int size = classList.size();
                    for (int i = 0; i < size; i++) {
                        ClassRoomShowBean showBean = classList.get(i);
                        List<ClassRoomStuListBean> subItems = showBean.getSubItems();
                        // A class with no sub items skips this block, so its lists and counts keep
                        // whatever values they held before.
                        if (!Utils.isListEmpty(subItems)) {
                            int size1 = subItems.size();
                            int onLineNumOrigin = 0;
                            int syncOnlineNumOrigin = 0;
                            ArrayList<Long> syncOnlineList = showBean.getSyncOnLineList();
                            ArrayList<Long> onLineList = showBean.getOnLineList();
                            // The bean's own lists are cleared and refilled, so each call counts
                            // from zero. Example: students 5, 7 and 9, online [5, 9] and box
                            // online [7] give sync count 2 with list [5, 9], and online count 1
                            // with list [7].
                            syncOnlineList.clear();
                            onLineList.clear();
                            for (int j = 0; j < size1; j++) {
                                ClassRoomStuListBean classRoomStuListBean = subItems.get(j);
                                // Cast to int so the autoboxed key is an Integer; a Long key would
                                // never equal the Integer elements of the online lists.
                                int stuUserId = (int) classRoomStuListBean.getStuUserId();
                                /*计算同堂在线人数*/
                                if (!Utils.isListEmpty(online) && online.contains(stuUserId)) {
                                    syncOnlineNumOrigin += 1;
                                    syncOnlineList.add((long) stuUserId);
                                }
                                /*计算小班在线人数*/
                                if (!Utils.isListEmpty(allBoxOnlineUser) && allBoxOnlineUser.contains(stuUserId)) {
                                    onLineNumOrigin += 1;
                                    onLineList.add((long) stuUserId);
                                }
                            }
                            showBean.setOnLineNum(onLineNumOrigin);
                            showBean.setOnLineList(onLineList);
                            showBean.setSyncOnLineList(syncOnlineList);
                            showBean.setSyncOnLineNum(syncOnlineNumOrigin);
                        }
                    }
                    // Fires once per change after every class is counted, and only when classList
                    // is non-empty.
                    onLineChangeHelper.doOnLineChange(classList);
                }
            });
        }
    };

    public static DivisionClassManager getInstance() {
        if (instance == null) {
            synchronized (DivisionClassManager.class) {
                if (instance == null) {
                    instance = new DivisionClassManager();
                }
            }
        }
        return instance;
    }

    private DivisionClassManager() {
    }

    /**
     * The order matters: collections are filled first and the listener is registered last, so the
     * first recount sees populated lists. Every collection argument must be non-null, because
     * initData calls addAll and for-each on them.
     */
    public void init(int classroomMode, List<ClassRoomShowBean> allClassList, Set<String> allDeskTopIds, Set<String> allSubDeskTopIds, String allDesktopId, ArrayList<ClassRoomShowBean> agentVoiceClassList) {
        initData(allClassList, allDeskTopIds, allSubDeskTopIds, agentVoiceClassList);
        this.classroomMode = classroomMode;
        this.parentDesktopId = allDesktopId;
        HLog.d(TAG, "班级信息：" + this.classList.toString());
        HLog.d(TAG, "classroomMode:" + this.classroomMode);
        HLog.d(TAG, "子桌面id：" + this.allSubDeskTopIds);
        HLog.d(TAG, "主桌面id：" + this.parentDesktopId);
        HLog.d("xhhyj", "DivisionClassManager 添加监听");
        PersonStatisticsHelper.getInstance().setOnlineChangedListener(onlineChangedListener);
    }

    /**
     * Existing collections are cleared and refilled rather than replaced, so references handed out
     * earlier by the getters see the new content. After clear, the two lists are null and get
     * created afresh here.
     */
    private void initData(List<ClassRoomShowBean> classListParameters, Set<String> allDesktopIdsParameters, Set<String> allSubDeskTopIdsParameters, ArrayList<ClassRoomShowBean> agentVoiceClassListParameter) {
        if (classList == null) {
            classList = new ArrayList<>();
        } else {
            classList.clear();
        }

        if (agentVoiceClassList == null) {
            agentVoiceClassList = new ArrayList<>();
        } else {
            agentVoiceClassList.clear();
        }

        if (allDeskTopIds == null) {
            allDeskTopIds = new HashSet<>();
        } else {
            allDeskTopIds.clear();
        }
        allDeskTopIds.addAll(allDesktopIdsParameters);

        if (stuNotNullSubDeskTopIds == null) {
            stuNotNullSubDeskTopIds = new HashSet<>();
        } else {
            stuNotNullSubDeskTopIds.clear();
        }

        if (allSubDeskTopIds == null) {
            allSubDeskTopIds = new HashSet<>();
        } else {
            allSubDeskTopIds.clear();
        }
        allSubDeskTopIds.addAll(allSubDeskTopIdsParameters);

        // A class is kept if it has students or is the all-students entry. Example: A with 3
        // students, B with none, and all-students C with none give classList [A, C] and
        // stuNotNullSubDeskTopIds {A's desktop ID}.
        for (ClassRoomShowBean showBean : classListParameters) {
            if (Utils.isListEmpty(showBean.getSubItems())) {
                if (!showBean.isAllStudent()) {
                    continue;
                }
            }
            classList.add(showBean);
            if (!showBean.isAllStudent()) {
                stuNotNullSubDeskTopIds.add(showBean.getDeskTopId());
            }
        }

        // Same keep rule as above, but agent classes add nothing to the ID sets.
        for (ClassRoomShowBean showBean : agentVoiceClassListParameter) {
            if (Utils.isListEmpty(showBean.getSubItems())) {
                if (!showBean.isAllStudent()) {
                    continue;
                }
            }
            this.agentVoiceClassList.add(showBean);
        }
    }


    /**
     * 班级有学生上下线的情况
     *
     * @param desktopId       教室桌面ID
     * @param classRoomShowBean 班级
     */
    public void classStuChange(String desktopId, ClassRoomShowBean classRoomShowBean) {
        // 本地没有这个班级
        if (getClassShowBeanByDesktopId(desktopId) == null) {
            // An unknown class is added to both lists and both ID sets. A class already present is
            // left as it is, and the passed bean does not replace it.
            classList.add(classRoomShowBean);
            agentVoiceClassList.add(classRoomShowBean);
            if (!classRoomShowBean.isAllStudent() && !stuNotNullSubDeskTopIds.contains(desktopId)) {
                stuNotNullSubDeskTopIds.add(classRoomShowBean.getDeskTopId());
            }
            allDeskTopIds.add(desktopId);
            allSubDeskTopIds.add(desktopId);
        }

        // Notifies listeners on the caller's thread, whether or not a class was added. The
        // listener recount path instead notifies on the handler's thread.
        if (onlineChangedListener != null) {
            onLineChangeHelper.doOnLineChange(classList);
        }
    }


    /**
     * 是否是智慧课堂
     *
     * @return
     */
    public boolean isSmallClass() {
        return classroomMode == TYPE_SMALL_CLASS;
    }

    public int getClassroomMode() {
        return classroomMode;
    }

    public void setClassroomMode(int classroomMode) {
        this.classroomMode = classroomMode;
    }

    public String getParentDesktopId() {
        return parentDesktopId;
    }

    /**
     * Each getter returns the internal collection itself, so a caller that changes it changes this
     * manager's state.
     */
    public Set<String> getStuNotNullSubDeskTopIds() {
        return stuNotNullSubDeskTopIds;
    }

    public Set<String> getAllSubDeskTopIds() {
        return allSubDeskTopIds;
    }

    public Set<String> getAllDeskTopIds() {
        return allDeskTopIds;
    }

    public List<ClassRoomShowBean> getClassList() {
        return classList;
    }

    public List<ClassRoomShowBean> getAgentVoiceClassList() {
        return agentVoiceClassList;
    }

    /**
     * 获取班级总人数
     *
     * @param desktopId ID
     * @return
     */
    public int getTotalNumByDesktopId(String desktopId) {
        // Returns the total of the first class whose ID matches, or 0 when nothing matches or the
        // list is null or empty. Each bean's desktop ID must be non-null, because equals is called
        // on it.
        if (classList != null && classList.size() > 0) {
            for (ClassRoomShowBean r : classList) {
                if (r.getDeskTopId().equals(desktopId)) {
                    return r.getTotalNum();
                }
            }
        }
        return 0;
    }


    /**
     * 依据班级ID获取班级显示Bean
     *
     * @param desktopId
     * @return
     */
    public ClassRoomShowBean getClassShowBeanByDesktopId(String desktopId) {
        // TextUtils.equals treats two nulls as equal. The first match wins, and null is returned
        // when none matches.
        int size = classList.size();
        ClassRoomShowBean result = null;
        for (int i = 0; i < size; i++) {
            ClassRoomShowBean classRoomShowBean = classList.get(i);
            if (TextUtils.equals(classRoomShowBean.getDeskTopId(), desktopId)) {
                result = classRoomShowBean;
                break;
            }
        }
        return result;
    }

    //根据stuId找desktopId
    public String getDesktopIdByStuId(long stuId) {
        // Index 0 is never searched, so the list needs at least two classes. Example: with [all,
        // A, B] and the student only in B, B's ID is returned; a student found only at index 0
        // gives "".
        String desktopId = "";
        if (classList != null && classList.size() > 1) {
            //跳过第一个列表，直接从索引1开始遍历
            for (int i = 1; i < classList.size(); i++) {
                ClassRoomShowBean showBean = classList.get(i);
                List<ClassRoomStuListBean> stuListBeans = showBean.getSubItems();
                boolean isFound = false;
                if (!Utils.isListEmpty(stuListBeans)) {
                    for (ClassRoomStuListBean stuListBean : stuListBeans) {
                        if (stuListBean.getStuUserId() == stuId) {
                            desktopId = showBean.getDeskTopId();
                            isFound = true;
                            break;
                        }
                    }
                }
                if (isFound) {
                    return desktopId; // 找到stuId后，返回对应的desktopId
                }
            }
        }
        return desktopId; // 如果没有找到对应的stuId，返回空字符串
    }


    public void addOnLineChangeListener(DivisionClassOnLineChangeHelper.OnLineChangeListener onClassLineChangeListener) {
        onLineChangeHelper.addOnLineChangeListener(onClassLineChangeListener);
    }

    public void removeOnLineChangeListener(DivisionClassOnLineChangeHelper.OnLineChangeListener onClassLineChangeListener) {
        onLineChangeHelper.removeOnLineChangeListener(onClassLineChangeListener);
    }

    /**
     * Unregisters from PersonStatisticsHelper first, so no recount runs on the emptied lists. The
     * lists are emptied before being set to null, so holders of the old references also see them
     * empty. The desktop ID sets and parentDesktopId are kept.
     */
    public void clear() {
        HLog.d("xhhyj", "DivisionClassManager 移除监听");
        PersonStatisticsHelper.getInstance().removeOnlineChangedListener(onlineChangedListener);
        classroomMode = TYPE_BIG_CLASS;
        if (classList != null) {
            classList.clear();
        }
        classList = null;
        if (agentVoiceClassList != null) {
            agentVoiceClassList.clear();
        }
        agentVoiceClassList = null;
        onLineChangeHelper.clearListenerList();
    }

}

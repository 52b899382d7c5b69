/*
 * Builds the classroom selection rows from a class detail response and keeps them current.
 * doHandleRelation clears the shared state, then on an async task splits the relations into class
 * and person entries and saves missing classes, students and class-student links through the DAO
 * helpers. It fills one "全部" row plus one row per class, and each student appears only once in the
 * all row. The sorted rows and desk top id sets are handed to DivisionClassManager and broadcast.
 * classStuChange later adds students to an existing or new row, and the public getters read the
 * rows under the same instance lock.
 */
package com.xh.business_module.helper;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassDetailRelationResponseBean;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.business_module.dbhelper.ClassStudentRelationDaoHelper;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.business_module.division_class.DivisionClassManager;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.AbstractRxAsyncTask;
import com.xh.common.util.ContextMessage;
import com.xh.common.util.Utils;
import com.xh.responsebean.ClassDetailResponseBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DeskTopRelationHelper {
    private static DeskTopRelationHelper deskTopRelationHelper;
    //处理后的显示用的adapter数据集合
    private ArrayList<ClassRoomShowBean> lists = new ArrayList<>();
    /**
     * Holds every class row whatever the classroom mode, while lists holds class rows only in
     * small-class mode; after a build the all row sits at index 0 here, and this list is never
     * re-sorted.
     */
    private ArrayList<ClassRoomShowBean> agentVoiceClassList = new ArrayList<>();

    /**
     * Returns a copy taken under the lock, so a caller can iterate it while a build clears or
     * replaces lists.
     */
    public synchronized ArrayList<ClassRoomShowBean> getLists() {
        return new ArrayList<>(lists);
    }

    /**
     * The latest response: resetData sets it, and call() and onResult read its data, so a newer
     * doHandleRelation call points an unfinished task at the newer response.
     */
    private ClassDetailResponseBean classDetailResponseBean;
    //区分是不是全员
    private Set<String> deskTopIds = new HashSet<>();//存储的是我们的list  包括的全员和班级
    /**
     * Gets class row ids only in small-class mode, the same ids addShowBean2list puts in
     * deskTopIds; unlike deskTopIds it never holds the all desk top id.
     */
    private Set<String> subDeskTopIds = new HashSet<>();//存储的是我们的分堂的

    //过滤出当前班级的人
    private ArrayList<Long> userIds = new ArrayList<>();

    /**
     * Receives the first row of the sorted list after each build; onResult skips it when null.
     */
    private IRelationCallBackListener relationCallBackListener;

    /**
     * Returns the static instance rather than this, so a call made on the singleton can be
     * chained.
     */
    public DeskTopRelationHelper setRelationCallBackListener(IRelationCallBackListener relationCallBackListener) {
        this.relationCallBackListener = relationCallBackListener;
        return deskTopRelationHelper;
    }

    /**
     * 是否是小班课
     */
    boolean isSmallClass = false;
    private ClassStudentRelationDaoHelper classStudentRelationDaoHelper = ClassStudentRelationDaoHelper.getInstance();
    private StudentDaoHelper studentDaoHelper = StudentDaoHelper.getInstance();

    public static DeskTopRelationHelper getInstance() {
        synchronized (DeskTopRelationHelper.class) {
            if (deskTopRelationHelper == null) {
                synchronized (DeskTopRelationHelper.class) {
                    if (deskTopRelationHelper == null) {
                        deskTopRelationHelper = new DeskTopRelationHelper();
                    }
                }
            }
            return deskTopRelationHelper;
        }
    }

    /**
     * 构建关系  将类似于人和班级的关系构建好 方便之后的关系绑定
     *
     * @param mClassDetailResponseBean
     */
    public void doHandleRelation(ClassDetailResponseBean mClassDetailResponseBean) {
        ZhLog.logNoToSave("处理关系doHandleRelation");
        // Clearing here, before the task starts, stores the new response for call(), and getLists
        // returns an empty copy until the build finishes.
        resetData(mClassDetailResponseBean);
        new AbstractRxAsyncTask<String>() {
            @Override
            protected String call() {
                synchronized (DeskTopRelationHelper.this) {
                    // The task of an earlier call may have filled the collections since resetData,
                    // so the build starts again from the latest response under the lock.
                    resetData(classDetailResponseBean);
                    // A null or empty relation list takes the else branch, which shows a single
                    // all row with subtitle "0".
                    ArrayList<ClassDetailRelationResponseBean> relations = classDetailResponseBean.getData().getRelations();
                    if (relations != null && relations.size() > 0) {
                        ArrayList<ClassDetailRelationResponseBean> classList = new ArrayList<>();
                        ArrayList<ClassDetailRelationResponseBean> personList = new ArrayList<>();
                        // Type 1 entries go to classList and type 0 entries to personList; entries
                        // of any other type are dropped.
                        initPersonAndClassList(relations, classList, personList);
                        //处理班级信息
                        ClassRoomShowBean allClassroomParent = new ClassRoomShowBean();
                        allClassroomParent.setTitle("全部");
                        allClassroomParent.setAllStudent(true);
                        String allDesktopId = classDetailResponseBean.getData().getAllDesktopId();
                        allClassroomParent.setDeskTopId(allDesktopId);
                        // Classroom mode 1 turns on small-class mode, in which class rows are
                        // added to lists; in any other mode lists ends up holding only the all
                        // row.
                        isSmallClass = classDetailResponseBean.getData().getClassroomMode() == 1;
                        // When relations exist the all row id is always in deskTopIds, but never
                        // in subDeskTopIds.
                        deskTopIds.add(allDesktopId);
                        if (classList.size() > 0) {
                            for (ClassDetailRelationResponseBean classDetail : classList) {
                                //创建数据
                                checkClassRelation(classDetail);
                                ClassRoomShowBean classroomParent = getNewClassRoomShowBean(classDetail);
                                // userIds is shared by every class and by the person entries
                                // below, so a student in two classes appears in both class rows
                                // but only once in the all row.
                                dealSingleClassRelation(userIds, allClassroomParent, classroomParent, classDetail);
                                addShowBean2list(classroomParent);
                            }
                        }
                        //处理人
                        if (personList.size() > 0) {
                            for (ClassDetailRelationResponseBean personDetail : personList) {

                                //这里记得保存数据进入数据库 这样其他的逻辑就可以从数据库取数据
                                Student student = studentDaoHelper.queryStudentByStudentId(personDetail.getLabelId());
                                if (student == null) {
                                    student = new Student(personDetail.getLabelId(), personDetail.getLabelName(), "", "", 0, 0, "", personDetail.getLetters(), "");
                                    studentDaoHelper.insert(student);
                                }
                                // Skips people already added through a class row; a student in
                                // class A who is also listed as a person appears once in the all
                                // row.
                                if (!userIds.contains(student.getUserId())) {
                                    //创建数据
                                    ClassRoomStuListBean classRoomStuListBean = new ClassRoomStuListBean();
                                    classRoomStuListBean.setStuName(student.getUserName());
                                    classRoomStuListBean.setStuUserId(student.getUserId());
                                    classRoomStuListBean.setLetters(student.getLetters());
                                    userIds.add(student.getUserId());
                                    allClassroomParent.addSubItem(classRoomStuListBean);
                                }
                            }
                        }
                        // The all row's subtitle and total are both set to its sub item count only
                        // after every class and person has been added.
                        setClassSubTitle(allClassroomParent);
                        setTotalNum(allClassroomParent);
                        //把全部数据首先添加进入列表
                        lists.add(0, allClassroomParent);
                        agentVoiceClassList.add(0, allClassroomParent);
                    } else {
                        //没有关系 则直接创建一个出来即可
                        ClassRoomShowBean classRoomShowBean = getAClassWhenNull();
                        lists.add(classRoomShowBean);
                        agentVoiceClassList.add(classRoomShowBean);
                    }

                    //排序
                    ArrayList<ClassRoomShowBean> classRoomShowBeans = new ArrayList<>(new TreeSet<ClassRoomShowBean>(lists));
                    lists = classRoomShowBeans;
                    return "success";
                }
            }

            @Override
            protected void onResult(String success) {
                synchronized (DeskTopRelationHelper.this) {
                    // Runs after call(), so DivisionClassManager receives the sorted list and the
                    // filled id sets of the latest build.
                    int classroomMode = classDetailResponseBean.getData().getClassroomMode();
                    DivisionClassManager.getInstance().init(classroomMode, lists, deskTopIds, subDeskTopIds, classDetailResponseBean.getData().getAllDesktopId(), agentVoiceClassList);

                    if (lists.size() > 0) {
                        ContextMessage.sendMsg("get_all_desktop_relation_list", lists);
                        if (null != relationCallBackListener) {
                            // Index 0 is the first row in the sorted order, which is the all row
                            // only when that ordering puts it first.
                            relationCallBackListener.callBackRelation(lists.get(0));
                        }
                    }
                }
            }
        }.execute();

    }

    /**
     * 实际数据是存储分别堂道list中的 选择分堂的情况下 全员堂不用展示
     *
     * @param classroomParent
     */
    private void addShowBean2list(ClassRoomShowBean classroomParent) {
        // Outside small-class mode a class row goes only into agentVoiceClassList and its id into
        // neither set, so the shown list keeps just the all row.
        if (isSmallClass) {
            deskTopIds.add(classroomParent.getDeskTopId());
            subDeskTopIds.add(classroomParent.getDeskTopId());
            lists.add(classroomParent);
        }
        agentVoiceClassList.add(classroomParent);
    }


    //班级人员变动
    public synchronized void classStuChange(ClassDetailRelationResponseBean classDetail) {
        ArrayList<Student> students = classDetail.getStudents();
        // A change without students is ignored, so no row is created or updated for it.
        if (Utils.isListEmpty(students)) {
            HLog.d("DeskTopRelationHelper", "classStuChange is null");
            return;
        }
        // The class is stored before its row is touched, as in doHandleRelation.
        checkClassRelation(classDetail);
        String deskTopId = classDetail.getDesktopId();
        ClassRoomShowBean classroomParent;
        //获得全部堂的实体类
        ClassRoomShowBean allClassroomParent = getAllStuClassShowBean();
        ClassRoomShowBean existingParent = getClassShowBeanByDesktopId(deskTopId);
        boolean contains = deskTopIds.contains(deskTopId) || existingParent != null;
        if (contains) {
            // The row is looked up in agentVoiceClassList; an id that is only in deskTopIds, with
            // no row there, gives null.
            classroomParent = existingParent;
        } else {
            classroomParent = getNewClassRoomShowBean(classDetail);
        }
        // On an existing row the incoming students are added to its current sub items; the
        // subtitle then counts only the incoming students, while the total counts all the sub
        // items the row holds.
        dealSingleClassRelation(userIds, allClassroomParent, classroomParent, classDetail);
        if (!contains) {
            addShowBean2list(classroomParent);
        }
        setTotalNum(allClassroomParent);
        setClassSubTitle(allClassroomParent);
        // DivisionClassManager is told only after the all row's total and subtitle have been
        // updated.
        DivisionClassManager.getInstance().classStuChange(deskTopId, classroomParent);
    }

    /**
     * Creates an empty row titled with the label name; dealSingleClassRelation sets its subtitle
     * and total later.
     */
    private ClassRoomShowBean getNewClassRoomShowBean(ClassDetailRelationResponseBean classDetail) {
        ClassRoomShowBean classroomParent;
        classroomParent = new ClassRoomShowBean();
        classroomParent.setTitle(classDetail.getLabelName());
        classroomParent.setDeskTopId(classDetail.getDesktopId());
        return classroomParent;
    }

    /**
     * 获得全部堂的student
     *
     * @return
     */
    public synchronized ClassRoomShowBean getAllStuClassShowBean() {
        // Returns the first row in lists flagged through setAllStudent(true), or null when there
        // is none.
        ClassRoomShowBean allClassroomParent = null;
        int size = lists.size();
        for (int i = 0; i < size; i++) {
            ClassRoomShowBean classRoomShowBean = lists.get(i);
            if (classRoomShowBean.isAllStudent()) {
                allClassroomParent = classRoomShowBean;
                break;
            }
        }
        return allClassroomParent;
    }

    /**
     * Searches agentVoiceClassList rather than lists, so class rows are found in either classroom
     * mode; TextUtils.equals also treats two null ids as a match.
     */
    private ClassRoomShowBean getClassShowBeanByDesktopId(String deskTopId) {
        ClassRoomShowBean allClassroomParent = null;
        int size = agentVoiceClassList.size();
        for (int i = 0; i < size; i++) {
            ClassRoomShowBean classRoomShowBean = agentVoiceClassList.get(i);
            if (TextUtils.equals(classRoomShowBean.getDeskTopId(), deskTopId)) {
                allClassroomParent = classRoomShowBean;
                break;
            }
        }
        return allClassroomParent;
    }

    /**
     * student数据去重
     *
     * @param userIds
     * @param allClassroomParent
     * @param classroomParent
     * @param classDetail
     */
    private void dealSingleClassRelation(ArrayList<Long> userIds, ClassRoomShowBean allClassroomParent, ClassRoomShowBean classroomParent, ClassDetailRelationResponseBean classDetail) {
        ArrayList<Student> students = classDetail.getStudents();
        if (Utils.isListEmpty(students)) {
            return;
        }
        // stuNum is the raw list size with nulls included: for [a, null, b] the subtitle is "3"
        // although only two sub items are added.
        int stuNum = 0;
        int size = students.size();
        stuNum += size;
        long labelId = classDetail.getLabelId();

        for (int i = 0; i < size; i++) {
            Student student = students.get(i);
            if (student == null) {
                continue;
            }
            long userId = student.getUserId();

            // Students missing from the database are stored with only id, name and letters,
            // matching the person path in doHandleRelation.
            if (!studentDaoHelper.hasExit(userId)) {
                studentDaoHelper.insert(new Student(student.getUserId(), student.getUserName(), "", "", 0, 0, "", student.getLetters(), ""));
            }
            // A label id of -1 writes no class-student link; otherwise one link with operate 0 is
            // written per student, each in its own insertOrDelete call.
            if (labelId != -1) {
                ClassStudentRelation classStudentRelation = new ClassStudentRelation();
                classStudentRelation.setStuId(userId);
                classStudentRelation.setClassId(labelId);
                classStudentRelation.setOperate(0);
                ArrayList<ClassStudentRelation> relations = new ArrayList<>();
                relations.add(classStudentRelation);
                classStudentRelationDaoHelper.insertOrDelete(relations);
            }

            //这里去重 全堂不能有重复的人显示 但是分堂可以有重复
            ClassRoomStuListBean classRoomStuListBean = new ClassRoomStuListBean();
            classRoomStuListBean.setStuName(student.getUserName());
            classRoomStuListBean.setStuUserId(student.getUserId());
            classRoomStuListBean.setLetters(student.getLetters());

            classroomParent.addSubItem(classRoomStuListBean);
            if (!userIds.contains(student.getUserId())) {
                userIds.add(student.getUserId());
                allClassroomParent.addSubItem(classRoomStuListBean);
            }
        }
        // The subtitle comes from the incoming count, while the total below comes from the row's
        // sub item list.
        classroomParent.setSubTitle(stuNum + "");
        setTotalNum(classroomParent);
    }

    /**
     * student数据去重，数据来自数据库中的班级学生关系。
     *
     * @param userIds
     * @param allClassroomParent
     * @param classroomParent
     * @param classDetail
     */
    private void dealSingleClassRelationOthers(ArrayList<Long> userIds, ClassRoomShowBean allClassroomParent, ClassRoomShowBean classroomParent, ClassDetailRelationResponseBean classDetail) {
        // Builds a row from the class-student links stored for the label id instead of the
        // response's students; the subtitle counts every link, including links whose student is
        // null and so add no item.
        ArrayList<ClassStudentRelation> classStudentRelationList = classStudentRelationDaoHelper.queryList(classDetail.getLabelId());

        if (classStudentRelationList != null && classStudentRelationList.size() > 0) {
            for (ClassStudentRelation classStudentRelation : classStudentRelationList) {
                Student student = classStudentRelation.getStudent();
                if (student == null) {
                    continue;
                }
                ClassRoomStuListBean classRoomStuListBean = new ClassRoomStuListBean();
                classRoomStuListBean.setStuName(student.getUserName());
                classRoomStuListBean.setStuUserId(student.getUserId());
                classRoomStuListBean.setLetters(student.getLetters());
                classroomParent.addSubItem(classRoomStuListBean);
                if (!userIds.contains(student.getUserId())) {
                    userIds.add(student.getUserId());
                    allClassroomParent.addSubItem(classRoomStuListBean);
                }
            }
            classroomParent.setSubTitle(classStudentRelationList.size() + "");
        }
    }

    /**
     * 检查班级表中是否已经存在当前班级信息
     *
     * @param classDetail
     */
    private void checkClassRelation(ClassDetailRelationResponseBean classDetail) {
        ClassDetailDaoHelper classDetailDaoHelper = ClassDetailDaoHelper.getInstance();
        long labelId = classDetail.getLabelId();
        // Inserts the class only when it is not yet stored and its label id is not -1; the stored
        // count is the size of the response's student list, or 0 when that list is null or empty.
        if (!classDetailDaoHelper.hasExit(labelId) && labelId != -1) {
            ArrayList<Student> students = classDetail.getStudents();
            int size = 0;
            if (!Utils.isListEmpty(students)) {
                size = students.size();
            }
            ClassDetail classDetail1 = new ClassDetail(labelId, classDetail.getLabelName(), classDetail.getClassType(), 0, size, "");
            ArrayList<ClassDetail> classDetails = new ArrayList<>();
            classDetails.add(classDetail1);
            classDetailDaoHelper.insertOrDelete(classDetails);
        }
    }

    private void initPersonAndClassList(ArrayList<ClassDetailRelationResponseBean> beanArrayList, ArrayList<ClassDetailRelationResponseBean> classList, ArrayList<ClassDetailRelationResponseBean> personList) {
        for (ClassDetailRelationResponseBean classDetail : beanArrayList) {
            //1 班级模式 0 个人模式
            int type = classDetail.getType();
            if (type == 1) {
                classList.add(classDetail);
            } else if (type == 0) {
                personList.add(classDetail);
            }
        }
    }

    /**
     * Used when the response has no relations: it is titled "全部", has the all desk top id and
     * subtitle "0", and its total is never set.
     */
    private ClassRoomShowBean getAClassWhenNull() {
        ClassRoomShowBean classRoomShowBean = new ClassRoomShowBean();
        classRoomShowBean.setTitle("全部");

        classRoomShowBean.setDeskTopId(classDetailResponseBean.getData().getAllDesktopId());
        classRoomShowBean.setSubTitle("0");
        return classRoomShowBean;
    }

    /**
     * Runs on the caller's thread before the async task, so call() sees the new response, and
     * again at the start of call(); the lock keeps it from clearing a build under way.
     */
    private synchronized void resetData(ClassDetailResponseBean mClassDetailResponseBean) {
        classDetailResponseBean = mClassDetailResponseBean;
        // Extra students from the response are pushed to ClassRoomConfig on every reset, so both
        // before the task and again inside it.
        ClassRoomConfig.getInstance().setExtraStudents(classDetailResponseBean.getData().getExtraStudents());
        lists.clear();
        agentVoiceClassList.clear();
        deskTopIds.clear();
        subDeskTopIds.clear();
        userIds.clear();
        // Stays false until call() reads the classroom mode, so an addShowBean2list call in
        // between adds nothing to lists.
        isSmallClass = false;
    }

    /**
     * 设置班级展示信息的副标题，标记的是班级的人数
     *
     * @param classroomParent
     */

    private void setClassSubTitle(ClassRoomShowBean classroomParent) {
        // Gives the same count as setTotalNum, but as text, with "0" when the row has no sub item
        // list.
        if (classroomParent.getSubItems() != null) {
            classroomParent.setSubTitle(classroomParent.getSubItems().size() + "");
        } else {
            classroomParent.setSubTitle("0");
        }
    }

    /**
     * 设置展示数量
     *
     * @param classroomParent
     */
    private void setTotalNum(ClassRoomShowBean classroomParent) {
        List<ClassRoomStuListBean> subItems = classroomParent.getSubItems();
        if (subItems != null) {
            classroomParent.setTotalNum(subItems.size());
        } else {
            classroomParent.setTotalNum(0);
        }
    }

    //按开始上课的堂id查询对应的展示数据
    public synchronized ClassRoomShowBean queryAllStudentClassRoomShowBean() {
        // Matches the desk top id that ClassRoomConfig holds for the class start against rows in
        // lists only, so outside small-class mode only the all row can match; null when nothing
        // matches.
        String allStudentDeskTopId = ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId();
        for (int i = 0; i < lists.size(); i++) {
            ClassRoomShowBean classRoomShowBean = lists.get(i);
            if (allStudentDeskTopId.equals(classRoomShowBean.getDeskTopId())) {
                return classRoomShowBean;
            }
        }
        return null;
    }

    /**
     * 分类后的回调
     */
    public interface IRelationCallBackListener {
        /**
         * Called from onResult with the first sorted row after each build.
         */
        void callBackRelation(ClassRoomShowBean classRoomShowBean);
    }

}

/*
 * Builds per-task completion lists for the students of the current desktop relation.
 * getAllStudentClassItems copies the student items from DeskTopRelationHelper. getStudentInfoList
 * matches each student against the stored answers for one task type and splits them into a
 * finished list and an unfinished list. Both lists are fields of the shared instance: each
 * getStudentInfoList call clears and refills them, and callers read them afterwards through
 * getFinishStuList and getUnFinishStuList. Finished students are ordered by time (score breaks
 * ties for types 5 and 6) and numbered, while unfinished ones are ordered by their letters.
 */
package com.xh.common.manager;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.db.SimpleStuAnswersBean;
import com.xh.business_module.db.SingleStuChoiceAnswerEntity;
import com.xh.business_module.db.SingleStuCompletionAnswerEntity;
import com.xh.business_module.dbhelper.SingleStuChoiceAnswerDaoHelper;
import com.xh.business_module.dbhelper.SingleStuCompletionAnswerDaoHelper;
import com.xh.business_module.dbhelper.TeacherAnswerSheetDaoHelper;
import com.xh.business_module.helper.DeskTopRelationHelper;
import com.xh.commbean.ClassRoomShowBean;
import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.util.ToastUtils;
import com.xh.common.util.Utils;
import com.xh.common.util.ViewHandler;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Describe: 根据新老师端关联关系, 获取新老师端Item
 */
public class RelationManager {

    /**
     * Created lazily by getInstance; every caller shares it, and so shares the two lists below.
     */
    private static RelationManager instance;

    /**
     * Filled by getStudentInfoList with students who have a matching answer record, then sorted
     * and indexed by sortByScore and sortByTime.
     */
    private ArrayList<StudentAnswerInfo> mFinishStuList = new ArrayList<>();
    /**
     * Holds students with no matching answer record for the task; sortByName orders them.
     */
    private ArrayList<StudentAnswerInfo> mUnFinishStuList = new ArrayList<>();

    private RelationManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static synchronized RelationManager getInstance() {
        if (instance == null) {
            synchronized (RelationManager.class) {
                if (instance == null) {
                    instance = new RelationManager();
                }
            }
        }
        return instance;
    }


    /**
     * 获取所有学生Items
     */
    public ArrayList<ClassRoomStuListBean> getAllStudentClassItems() {

        // A new list is built on every call, so callers may change it without touching the
        // helper's data. It stays empty when the show bean is null or has no sub-items.
        ArrayList<ClassRoomStuListBean> itemList = new ArrayList<>();
        ClassRoomShowBean classRoomShowBean = DeskTopRelationHelper.getInstance().queryAllStudentClassRoomShowBean();
        if (classRoomShowBean != null && !Utils.isListEmpty(classRoomShowBean.getSubItems())) {
            itemList.addAll(classRoomShowBean.getSubItems());
        }
        return itemList;
    }

    /**
     * 获取老师下所有学生Items
     */
    public ArrayList<ClassRoomStuListBean> getTeaAllStudents() {
        // Gives the same result as getAllStudentClassItems; no separate per-teacher query is made.
        return getAllStudentClassItems();
    }

    /**
     * 获取所有学生Id
     */
    public ArrayList<Integer> getStudentsIdList() {
        ArrayList<ClassRoomStuListBean> allStudentClassItems = getAllStudentClassItems();
        ArrayList<Integer> stuIdList = new ArrayList<>();
        if (allStudentClassItems != null) {
            for (ClassRoomStuListBean item : allStudentClassItems) {
                // The cast narrows the user id to int, the same way getStudentInfoList stores ids
                // in StudentAnswerInfo.
                stuIdList.add((int) item.getStuUserId());
            }
        }
        return stuIdList;
    }

    /**
     * 获取学生列表信息
     */
    public void getStudentInfoList(String taskId, int taskType) {

        ArrayList<StudentAnswerInfo> result = new ArrayList<>();
        // Clearing first means any early return below leaves both lists empty rather than holding
        // the previous task's students.
        mFinishStuList.clear();
        mUnFinishStuList.clear();

        int classRoomViewpagerDefaultPosition = ClassRoomConfig.getInstance().getClassRoomViewpagerDefaultPosition();
        LogUtils.e("dbg", "defaultposition:" + classRoomViewpagerDefaultPosition);
        //获取所有学生信息
        ArrayList<ClassRoomStuListBean> allStudentClassItems = getAllStudentClassItems();
        // With no students and a view-pager position above 0, the method shows a toast on the main
        // thread and stops. At position 0 it goes on, queries the answers, and ends with both
        // lists empty.
        if (Utils.isListEmpty(allStudentClassItems)) {
            if (classRoomViewpagerDefaultPosition > 0) {
                ViewHandler.runOnMain(() -> ToastUtils.showShort("正在计算学生成绩!"));
                return;
            }

        }

        List<SingleStuChoiceAnswerEntity> singleStuChoiceAnswerEntities = null;
        List<SingleStuCompletionAnswerEntity> singleStuCompletionAnswerEntities = null;
        List<SimpleStuAnswersBean> simpleStuAnswersBeans = null;

        // Only task types 5, 6 and 7 are handled, and each loads taskId's answer records from its
        // own store. Any other type shows an error toast and returns, with the lists already
        // cleared.
        switch (taskType) {

            case 5:
                singleStuChoiceAnswerEntities = SingleStuChoiceAnswerDaoHelper.newInstance().queryAllByTaskId(taskId);
                break;

            case 6:
                singleStuCompletionAnswerEntities = SingleStuCompletionAnswerDaoHelper.newInstance().queryAllByTaskId(taskId);
                break;

            case 7:
                simpleStuAnswersBeans = TeacherAnswerSheetDaoHelper.getInstance()
                        .queryAllStudentAnswersList(taskId, false);
                // When isListEmpty reports the result empty, it is replaced by a new list, so the
                // matching loop below iterates over an empty list.
                if (Utils.isListEmpty(simpleStuAnswersBeans)) {
                    simpleStuAnswersBeans = new ArrayList<>();
                }
                break;

            default:
                ViewHandler.runOnMain(() -> ToastUtils.showShort("任务类型传递错误!"));
                return;
        }

        if (!Utils.isListEmpty(allStudentClassItems)) {
            for (ClassRoomStuListBean bean : allStudentClassItems) {

                // Each student gets one StudentAnswerInfo carrying the task id, name, id and
                // letters; the answer records then decide which list it joins.
                StudentAnswerInfo info = new StudentAnswerInfo();
                info.setTaskId(taskId);
                info.setStuName(bean.getStuName());
                info.setStuUserId((int) bean.getStuUserId());
                info.setLetters(bean.getLetters());

                switch (taskType) {

                    case 5:

                        // A student counts as finished when a choice-answer record has the same
                        // student id; cost time and total points are copied from that record.
                        // Example: student 12 with a record for stuId 12 costing 40 and scoring 8
                        // joins the finished list with those values.
                        boolean isFinishSingle = false;
                        for (SingleStuChoiceAnswerEntity entity : singleStuChoiceAnswerEntities) {
                            if (info.getStuUserId() == entity.getStuId()) {
                                info.setCostTime(entity.getCostTime());
                                info.setFinish(true);
                                info.setStuScore(entity.getTotalPoints());
                                mFinishStuList.add(info);
                                isFinishSingle = true;
                            }
                        }

                        // Without a match the student goes to the unfinished list, and no score or
                        // time is set on it.
                        if (!isFinishSingle) {
                            info.setFinish(false);
                            mUnFinishStuList.add(info);
                        }
                        break;

                    case 6:

                        // Uses the same matching as type 5, against completion-answer records.
                        boolean isFinish = false;
                        for (SingleStuCompletionAnswerEntity entity : singleStuCompletionAnswerEntities) {
                            if (info.getStuUserId() == entity.getStuId()) {
                                info.setCostTime(entity.getCostTime());
                                info.setStuScore(entity.getTotalPoints());
                                info.setFinish(true);
                                mFinishStuList.add(info);
                                isFinish = true;
                            }
                        }
                        if (!isFinish) {
                            info.setFinish(false);
                            mUnFinishStuList.add(info);
                        }

                        break;

                    case 7:

                        // Type 7 matches answer-sheet records and takes the final score instead of
                        // total points.
                        boolean isFinishSimp = false;

                        for (SimpleStuAnswersBean stuAnswersBean : simpleStuAnswersBeans) {
                            if (info.getStuUserId() == stuAnswersBean.getStuId()) {
                                info.setCostTime(stuAnswersBean.getCostTime());
                                info.setStuScore(stuAnswersBean.getFinalScore());
                                info.setFinish(true);
                                mFinishStuList.add(info);
                                isFinishSimp = true;
                            }
                        }
                        if (!isFinishSimp) {
                            info.setFinish(false);
                            mUnFinishStuList.add(info);
                        }
                        break;

                    default:
                        ViewHandler.runOnMain(() -> ToastUtils.showShort("任务类型传递错误!"));
                        return;
                }
            }
        }


        // Type 7 skips the score sort, so students with equal times keep the order of the student
        // items.
        if (taskType != 7) {
            sortByScore();//完成列表按分数排序
        }
        // Collections.sort is stable, so sorting by time after sorting by score leaves equal-time
        // students in score order. Example: times 20, 20, 15 with scores 5, 9, 7 end as 15/7,
        // 20/9, 20/5.
        sortByTime();//完成列表按用时排序
        sortByName();//未完成列表排序


        if (!Utils.isListEmpty(mFinishStuList)) {
            result.addAll(mFinishStuList);
        }
        if (!Utils.isListEmpty(mUnFinishStuList)) {
            result.addAll(mUnFinishStuList);
        }
    }

    /**
     * 按分数降序
     */
    private void sortByScore() {
        //对完成列表进行分数降序排序
        Collections.sort(mFinishStuList, (lhs, rhs) -> {
            // A null on either side compares as equal, so that pair keeps its relative order.
            if (lhs == null || rhs == null) {
                return 0;
            }
            // Comparing rhs against lhs reverses the natural order, giving descending scores: 3,
            // 9, 6 become 9, 6, 3.
            Integer score = rhs.getStuScore();
            Integer score1 = lhs.getStuScore();
            return score.compareTo(score1);
        });
    }

    /**
     * 按用时排序
     */
    private void sortByTime() {
        //对完成列表进行用时升序排序
        Collections.sort(mFinishStuList, (lhs, rhs) -> {
            if (lhs != null && rhs != null) {
                // Entries with time 0 sort ahead of all non-zero ones, and the rest ascend: times
                // 30, 0, 10 become 0, 10, 30.
                if (lhs.getTime() == 0 && rhs.getTime() == 0) {
                    return 0;
                } else if (rhs.getTime() == 0) {
                    return 1;
                } else if (lhs.getTime() == 0) {
                    return -1;
                } else {
                    long time = lhs.getTime();
                    long time1 = rhs.getTime();
                    return time < time1 ? -1 : time == time1 ? 0 : 1;
                }
            } else {
                return 0;
            }
        });

        // After sorting, each finished entry's index is set to its position, starting at 0.
        for (int i = 0; i < mFinishStuList.size(); i++) {
            StudentAnswerInfo info = mFinishStuList.get(i);
            info.setIndex(i);
        }
    }

    /**
     * 按名字排序
     */
    private void sortByName() {
        //对未完成列表进行名字首字母升序排序
        Collections.sort(mUnFinishStuList, (lhs, rhs) -> {
            if (lhs != null && rhs != null) {
                // Entries whose letters are "#" sort ahead of all others, and the rest follow
                // String order of their letters, for example "#", "A", "C".
                if ("#".equals(rhs.getLetters())) {
                    return "#".equals(lhs.getLetters()) ? 0 : 1;
                }
                if ("#".equals(lhs.getLetters())) {
                    return -1;
                }
                return lhs.getLetters().compareTo(rhs.getLetters());
            } else {
                return -1;
            }
        });
    }


    /**
     * Returns the shared field itself, not a copy, so the next getStudentInfoList call clears and
     * refills the list the caller holds.
     */
    public ArrayList<StudentAnswerInfo> getFinishStuList() {
        if (mFinishStuList == null) {
            mFinishStuList = new ArrayList<>();
        }
        return mFinishStuList;
    }

    /**
     * Shares its list in the same way as getFinishStuList, for the unfinished students.
     */
    public ArrayList<StudentAnswerInfo> getUnFinishStuList() {
        if (mUnFinishStuList == null) {
            mUnFinishStuList = new ArrayList<>();
        }
        return mUnFinishStuList;
    }


    /**
     * Queries the relation helper again on each call instead of using the lists built by
     * getStudentInfoList.
     */
    public int getStuTotalCount() {
        return getAllStudentClassItems().size();
    }
}

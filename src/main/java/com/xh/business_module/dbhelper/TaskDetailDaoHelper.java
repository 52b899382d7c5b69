/*
 * Wraps the greenDAO TaskDetail DAO in a lazily created shared helper that runs desktop-scoped
 * list queries, single-task lookups and field updates on TaskDetail rows. Writes made through the
 * insert methods and updateTaskDetail first adjust the entity by client role. On the teacher
 * client the sub-task relation map is serialized into its string column. On other clients the
 * stored show status and in-progress answer tag are carried over so that insertOrReplace does not
 * wipe them. Most update methods load a row with queryTaskDetailById, change it and write it back,
 * and do nothing when the id is not stored. The two completion-count methods change the loaded
 * entity but return it unsaved.
 */
package com.xh.business_module.dbhelper;

import android.text.TextUtils;

import com.xh.business_module.classroomconfig.ClassRoomConfig;
import com.xh.business_module.classroomconfig.StudentClassRoomConfig;
import com.xh.business_module.db.ResourceInfo;
import com.xh.business_module.db.TaskDetail;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.clientrole.RoleJudgmentHelper;
import com.xh.common.log.HLog;
import com.xh.common.log.ZhLog;
import com.xh.common.util.GsonUtil;
import com.xh.common.util.Utils;
import com.xh.greendao.TaskDetailDao;
import com.xh.responsebean.DragSortResponseData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TaskDetailDaoHelper
{
	/**
	 * Fetched once in the constructor, so this helper keeps using that DAO even if the session is
	 * later replaced.
	 */
	private TaskDetailDao taskDetailDao;
	private static TaskDetailDaoHelper taskDetailDaoHelper;
	
	public TaskDetailDaoHelper()
	{
		taskDetailDao = DaoManager.getInstance().getDaoSession().getTaskDetailDao();
	}
	
	/**
	 * The method-level lock makes the first-call creation happen once across threads. The
	 * constructor is public, so separate instances can still be created elsewhere.
	 */
	public static synchronized TaskDetailDaoHelper getInstance()
	{
		if (taskDetailDaoHelper == null)
		{
			synchronized (TaskDetailDaoHelper.class)
			{
				if (taskDetailDaoHelper == null)
				{
					taskDetailDaoHelper = new TaskDetailDaoHelper();
				}
			}
		}
		
		return taskDetailDaoHelper;
	}
	
	
	/**
	 * On the teacher client each task gets its relation map serialized. On any other client each
	 * task takes the show status of its stored row. On the student client, tasks already stored
	 * with answer tag 1 keep that tag. Example: stored T1 has tag 1 and the incoming T1 has tag 0,
	 * so T1 is written with tag 1.
	 */
	public void insert(ArrayList<TaskDetail> taskDetailList)
	{
		if (taskDetailList == null){
			return;
		}
		
		boolean teacherClient = RoleJudgmentHelper.getInstance().isTeacherClient();
		HashMap<String,TaskDetail> stuDoingTaskDetailMap = new HashMap<>();
		// Built once before the loop from rows stored before this batch, so a task written earlier
		// in the same batch does not affect later ones.
		if (RoleJudgmentHelper.getInstance().isStudentClient()){
			stuDoingTaskDetailMap = queryTaskListStuDoingTag();
		}
		
		if (taskDetailList != null)
		{
			for (int i = 0; i < taskDetailList.size(); i++)
			{
				TaskDetail taskDetail = taskDetailList.get(i);
				
				if (teacherClient)
				{
					taskDetail.setSubTaskIdRelationMapStr(GsonUtil.toJsonStr(taskDetail.getSubTaskIdRelationMap()));
				}
				else
				{
					setShowStatus(taskDetail);
				}
				
				// The map holds only rows tagged 1, so incoming tags of all other tasks are
				// written unchanged.
				if (stuDoingTaskDetailMap.containsKey(taskDetail.getTaskId())){
					TaskDetail doingTaskDetail = stuDoingTaskDetailMap.get(taskDetail.getTaskId());
					taskDetail.setStuDoingAnswerTag(doingTaskDetail.getStuDoingAnswerTag());
				}

				this.taskDetailDao.insertOrReplace(taskDetail);
			}
		}
	}

	/**
	 * A stored row's show status replaces the incoming one. A task with no stored row keeps its
	 * own value.
	 */
	private void setShowStatus(TaskDetail taskDetail)
	{
		TaskDetail oldTask = queryTaskDetailById(taskDetail.getTaskId());
		if (oldTask != null)
		{
			taskDetail.setShowStatus(oldTask.getShowStatus());
		}
	}

	/**
	 * Unlike the list insert, this does not restore show status or the answer tag. It returns the
	 * row id from insertOrReplace.
	 */
	public long insert(TaskDetail taskDetail)
	{
		if (RoleJudgmentHelper.getInstance().isTeacherClient())
		{
			taskDetail.setSubTaskIdRelationMapStr(GsonUtil.toJsonStr(taskDetail.getSubTaskIdRelationMap()));
		}
		return this.taskDetailDao.insertOrReplace(taskDetail);
	}
	
	/**
	 * The conditions in a single where call and across chained where calls are all ANDed. This
	 * excludes PPT-sourced tasks and types 9, 13, -1 and -2, and orders by Index ascending.
	 */
	public ArrayList<TaskDetail> queryAllTaskListAsc(String pDeskTopId)
	{
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder
				.where(TaskDetailDao.Properties.DesktopId.eq(pDeskTopId))
				.where(TaskDetailDao.Properties.IsFromPPT.notEq(1),TaskDetailDao.Properties.TaskType.notEq(9), TaskDetailDao.Properties.TaskType.notEq(13)
						)
				.where(TaskDetailDao.Properties.TaskType.notEq(-1))
				.where(TaskDetailDao.Properties.TaskType.notEq(-2))
				.orderAsc(TaskDetailDao.Properties.Index);
		
		return (ArrayList<TaskDetail>) queryBuilder.list();
	}
	
	
	
	/**
	 * 降序查找当前桌面下所有任务
	 */
	public ArrayList<TaskDetail> queryAllTaskByDescCreateTime(String pDeskTopId)
	{
		// Although the name mentions create time, the ordering is by Index descending. Unlike the
		// ascending list, type 13 tasks are kept here.
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(pDeskTopId))
				.where(TaskDetailDao.Properties.TaskType.notEq(9))
				.where(TaskDetailDao.Properties.TaskType.notEq(-1))
				.where(TaskDetailDao.Properties.TaskType.notEq(-2))
				.where(TaskDetailDao.Properties.IsFromPPT.notEq(1))
				.orderDesc(TaskDetailDao.Properties.Index);
		return (ArrayList<TaskDetail>) queryBuilder.list();
	}
	
	public ArrayList<TaskDetail> queryAllTaskByDescCreateTimeByStudent(String pDeskTopId)
	{
		// Passes false, so type 13 is filtered out whenever the auto-class or one-to-one mode
		// check holds.
		return queryAllTaskByDescCreateTimeByStudent(pDeskTopId,false);
	}

	/**
	 * 降序查找当前桌面下所有任务
	 */
	public ArrayList<TaskDetail> queryAllTaskByDescCreateTimeByStudent(String pDeskTopId,boolean isSignInOrOut)
	{
		// Same filter as queryAllTaskByDescCreateTime, plus type 19 excluded.
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();

		queryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(pDeskTopId))
				.where(TaskDetailDao.Properties.TaskType.notEq(9))
				.where(TaskDetailDao.Properties.TaskType.notEq(19))
				.where(TaskDetailDao.Properties.TaskType.notEq(-1))
				.where(TaskDetailDao.Properties.TaskType.notEq(-2))
				.where(TaskDetailDao.Properties.IsFromPPT.notEq(1))

				.orderDesc(TaskDetailDao.Properties.Index);
		
		// The builder is only turned into SQL at list(), so a where added after orderDesc still
		// applies. Example: in auto-class mode with isSignInOrOut false, type 13 is dropped; with
		// true, it is kept.
		if((StudentClassRoomConfig.getInstance().isAutoClass()||StudentClassRoomConfig.getInstance().isFormalToOne())&&!isSignInOrOut)
		{
			 queryBuilder.where(TaskDetailDao.Properties.TaskType.notEq(13));
		}
		
		
		return (ArrayList<TaskDetail>) queryBuilder.list();
	}
	
	
	
	
	
	public ArrayList<TaskDetail> queryVideoTaskList(String deskTopId)
	{
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId))
				.where(TaskDetailDao.Properties.TaskType.eq(10))
				.orderAsc(TaskDetailDao.Properties.Index);
		return (ArrayList<TaskDetail>) queryBuilder.list();
	}
	
	
	public ArrayList<TaskDetail> queryPdfTaskList(String deskTopId)
	{
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId))
				.where(TaskDetailDao.Properties.TaskType.eq(14))
				.orderAsc(TaskDetailDao.Properties.Index);
		return (ArrayList<TaskDetail>) queryBuilder.list();
	}


	
	
	/**
	 * Type -1 rows are left out of the listing queries and survive deleteTaskByDeskTopId. The
	 * first match is returned in no set order, or null when there is none.
	 */
	public TaskDetail queryVirtualSignInTask(String deskTopId)
	{
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId))
				.where(TaskDetailDao.Properties.TaskType.eq(-1));
				ArrayList<TaskDetail> list=(ArrayList<TaskDetail>)  queryBuilder.list();
				if(list!=null&&list.size()>0){
					return list.get(0);
				}
				return null;
	}


	/**
	 * Same lookup as the sign-in task, but for type -2.
	 */
	public TaskDetail queryVirtualSignOutTask(String deskTopId)
	{
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId))
				.where(TaskDetailDao.Properties.TaskType.eq(-2));
				ArrayList<TaskDetail> list=(ArrayList<TaskDetail>)  queryBuilder.list();
				if(list!=null&&list.size()>0){
					return list.get(0);
				}
				return null;
	}

	/**
	 * 资料库中所有任务
	 */
	public ArrayList<TaskDetail> queryResouceTaskList(String deskTopId)
	{
		// Filters on the same type set (11, 14, 2) as getResourceTypeTask and
		// queryDifficultTaskList, so all three return the same rows.
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder
				.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId))
				.where(TaskDetailDao.Properties.TaskType
						.in(11, 14, 2)).orderAsc(TaskDetailDao.Properties.Index);
		return (ArrayList<TaskDetail>) queryBuilder.list();
	}
	
	/**
	 * 查找所有资料类型的任务
	 */
	public ArrayList<TaskDetail> getResourceTypeTask(String deskTopId)
	{
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		// whereOr builds one OR group that is ANDed with the desktop condition.
		queryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId))
				.whereOr(TaskDetailDao.Properties.TaskType.eq(2),
						TaskDetailDao.Properties.TaskType.eq(14),
						TaskDetailDao.Properties.TaskType.eq(11)).orderAsc(TaskDetailDao.Properties.Index);
		return (ArrayList<TaskDetail>) queryBuilder.list();
	}
	
	
	
	/**
	 * 疑难任务列表
	 */
	public ArrayList<TaskDetail> queryDifficultTaskList(String deskTopId)
	{
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder
				.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId))
				.where(TaskDetailDao.Properties.TaskType
						.in(11, 14, 2))
				.orderAsc(TaskDetailDao.Properties.Index);
		return (ArrayList<TaskDetail>) queryBuilder.list();
	}
	
	
	
	/**
	 * Returns the lowest-Index row that matches both the task id and the desktop, or null.
	 */
	public TaskDetail queryDIfficultTaskById(String id, String deskTopId)
	{
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId)).where(TaskDetailDao.Properties.TaskId.eq(id))
				.orderAsc(TaskDetailDao.Properties.Index);
		ArrayList<TaskDetail> taskDetailList = (ArrayList<TaskDetail>) queryBuilder.list();
		if (taskDetailList != null && taskDetailList.size() > 0)
		{
			return taskDetailList.get(0);
		}
		
		return null;
	}
	
	
	
	
	/**
	 * 准备桌面下的资料
	 */
	public ArrayList<TaskDetail> queryPrepareDesktopList(String deskTopId)
	{
		// Matches DefaultDesktopId rather than DesktopId, so tasks keep appearing under their
		// original desktop after being moved.
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.DefaultDesktopId.eq(deskTopId)).where(TaskDetailDao.Properties.IsFromPPT.notEq(1))
				.orderAsc(TaskDetailDao.Properties.Index);
		return (ArrayList<TaskDetail>) queryBuilder.list();
	}

	/**
	 * 查询最后一条先的任务得create_time值
	 */
	public long queryNewestTaskCreateTime(String deskTopId)
	{
		// Sorting by CreateTime descending with limit(1) yields only the newest row. An empty
		// desktop returns 0.
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId)).orderDesc(TaskDetailDao.Properties.CreateTime);
		List<TaskDetail> queryData = queryBuilder.limit(1).list();
		if (queryData != null && queryData.size() > 0)
		{
			return queryData.get(0).getCreateTime();
		}
		
		return 0;
	}
	
	/**
	 * 更新任务的原始桌面
	 * 
	 * @param defaultDeskTopId 原始的桌面Id
	 * @param defaultDeskTopName 原始的桌面名称
	 */
	public void updateDeskTopDefaultByTaskId(String taskId, String defaultDeskTopId, String defaultDeskTopName)
	{
		// Uses update, which writes only to an existing row, so it is skipped when the task is not
		// stored.
		TaskDetail taskDetail = queryTaskDetailById(taskId);
		if (taskDetail != null)
		{
			taskDetail.setDefaultDesktopName(defaultDeskTopName);
			taskDetail.setDefaultDesktopId(defaultDeskTopId);
			this.taskDetailDao.update(taskDetail);
		}
	}
	
	/**
	 * A null or empty id returns null without querying. If several rows share an id, the first
	 * returned row is used.
	 */
	public TaskDetail queryTaskDetailById(String taskId)
	{
		if (TextUtils.isEmpty(taskId))
		{
			return null;
		}
		
		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.TaskId.eq(taskId));
		ArrayList<TaskDetail> queryData = (ArrayList<TaskDetail>) queryBuilder.list();
		if (queryData != null && queryData.size() > 0)
		{
			return queryData.get(0);
		}
		return null;
	}

	/**
	 * No empty-id check here, and 1 is returned when the task is not stored.
	 */
	public int getTaskStatusById(String taskId) {

		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.TaskId.eq(taskId));
		ArrayList<TaskDetail> queryData = (ArrayList<TaskDetail>) queryBuilder.list();
		if (queryData != null && queryData.size() > 0)
		{
				return queryData.get(0).getTaskStatus();
		}
		return 1;
	}

	/**
	 * Returns the newest row by CreateTime among those matching both the classroom and the
	 * desktop.
	 */
	public TaskDetail queryTaskDetailByClassRoomId(String roomId,String desktopId)
	{

		QueryBuilder<TaskDetail> queryBuilder = this.taskDetailDao.queryBuilder();
		queryBuilder.where(TaskDetailDao.Properties.ClassroomId.eq(roomId)).where(TaskDetailDao.Properties.DesktopId.eq(desktopId));
		queryBuilder.orderDesc(TaskDetailDao.Properties.CreateTime);
		ArrayList<TaskDetail> queryData = (ArrayList<TaskDetail>) queryBuilder.list();
		if (queryData != null && queryData.size() > 0)
		{
			return queryData.get(0);
		}
		return null;
	}

	/**
	 * 更新任务备注
	 * 
	 * @param memo 备注
	 */
	public void updateDeskTopMemoByTaskId(String taskId, String memo)
	{
		TaskDetail taskDetail = queryTaskDetailById(taskId);
		if (taskDetail != null)
		{
			taskDetail.setMemo(memo);
			this.taskDetailDao.update(taskDetail);
		}
	}
	
	/**
	 * 课件任务（任务类型 1、2、3、4，排除来自PPT的任务）
	 */
	public ArrayList<TaskDetail> queryMaterialTaskList(String deskTopId)
	{
		// Ordered by Index descending, unlike the other typed lists, which are ascending.
		return (ArrayList<TaskDetail>) this.taskDetailDao.queryBuilder().where(TaskDetailDao.Properties.IsFromPPT.notEq(1))
				.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId))
				.where(TaskDetailDao.Properties.TaskType.in(1, 2, 3, 4))
				.orderDesc(TaskDetailDao.Properties.Index).list();
	}
	

	/**
	 * The lookup only checks that the task exists. The bulk delete then removes every row with
	 * that id and leaves already loaded instances in the DAO's identity scope.
	 */
	public void deleteTaskByTaskId(String taskId)
	{
		TaskDetail taskDetail = queryTaskDetailById(taskId);
		
		if(taskDetail==null){
			return;
		}
		
		this.taskDetailDao.queryBuilder().where(TaskDetailDao.Properties.TaskId.eq(taskId)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}
	
	/**
	 * 更新任务备注
	 * 若本地无数据 不做处理
	 */
	public void updateMemo(String taskId,String memo)
	{
		// Goes through updateTaskDetail and insertOrReplace, whereas updateDeskTopMemoByTaskId
		// writes with update.
		TaskDetail taskDetail = queryTaskDetailById(taskId);
		
		if(taskDetail == null){
			return;
		}
		
		taskDetail.setMemo(memo);
		
		updateTaskDetail(taskDetail);
	}
	
	/**
	 * On the student client the stored show status overrides the caller's value. As a result, this
	 * path cannot change show status there.
	 */
	public void updateTaskDetail(TaskDetail taskDetail){
		
		if(taskDetail == null) return;
		
		if (RoleJudgmentHelper.getInstance().isStudentClient()){
			setShowStatus(taskDetail);
		}
		
		this.taskDetailDao.insertOrReplace(taskDetail);
	}
	
	/**
	 * 获取本地缓存的处于答题的任务
	 */
	public HashMap<String,TaskDetail> queryTaskListStuDoingTag(){
		// Keyed by task id, so when ids repeat, the last row read wins.
		HashMap<String,TaskDetail > doingStatusList = new HashMap<>();
		List<TaskDetail> list = this.taskDetailDao.queryBuilder().where(TaskDetailDao.Properties.StuDoingAnswerTag.eq(1))
				.list();
		if (list != null){
			for (TaskDetail task : list){
				doingStatusList.put(task.getTaskId(),task);
			}
		}
		return doingStatusList;
	}


	/**
	 * 更新本地数据库排序值
	 */
	public void updateIndex(ArrayList<DragSortResponseData> dragSortResponseData)
	{
		// Each entry is looked up by task id. Ids not stored locally are skipped, and matches are
		// written through updateTaskDetail with the new Index.
		ZhLog.log("更新数据库操作:" + GsonUtil.toJsonStr(dragSortResponseData));
		for (int i = 0; i < dragSortResponseData.size(); i++)
		{
			DragSortResponseData data = dragSortResponseData.get(i);
			
			TaskDetail taskDetail = queryTaskDetailById(data.getTaskId());
			if (taskDetail != null)
			{
				ZhLog.log("更新本地数据库");
				taskDetail.setIndex(data.getIndex());
				updateTaskDetail(taskDetail);
			}
		}
	}

	/**
	 * A failing update is printed and swallowed, so callers see no error.
	 */
	public void setTaskDetailRelation(ResourceInfo resource_info) {

		TaskDetail taskDetailById = queryTaskDetailById(resource_info.getTaskId());
		if (taskDetailById==null){
			return;
		}

		taskDetailById.setResourceInfo(resource_info);

		try {
			this.taskDetailDao.update(taskDetailById);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void updateAudioLocalUrl(String audioId, String localAudioPath) {
		// The audio id is used as the task id for the lookup.
		TaskDetail taskDetail = queryTaskDetailById(audioId);
		if(taskDetail!=null){
			taskDetail.setLocalAudioPath(localAudioPath);
			this.taskDetailDao.update(taskDetail);
		}
	}

	public boolean hasExitLockPptTask() {

		// Counts tasks on the current class desktop with status 2 and type 8, 14 or 11. Any query
		// failure returns false.
		long count = -1;
		try {
			count = this.taskDetailDao.queryBuilder()
					.where(TaskDetailDao.Properties.DesktopId.eq(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId()))
					.where(TaskDetailDao.Properties.TaskStatus.eq(2))
					.whereOr(TaskDetailDao.Properties.TaskType.eq(8),
							TaskDetailDao.Properties.TaskType.eq(14),
							TaskDetailDao.Properties.TaskType.eq(11)).count();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return count > 0;

	}

	public boolean hasTutorExitLockPptTask() {

		long count = -1;
		try {
			// Same as hasExitLockPptTask, but type 10 tasks also count.
			count = this.taskDetailDao.queryBuilder()
					.where(TaskDetailDao.Properties.DesktopId.eq(ClassRoomConfig.getInstance().getBeginClassRoomDeskTopId()))
					.where(TaskDetailDao.Properties.TaskStatus.eq(2))
					.whereOr(TaskDetailDao.Properties.TaskType.eq(8),
							TaskDetailDao.Properties.TaskType.eq(14),
							TaskDetailDao.Properties.TaskType.eq(10),
							TaskDetailDao.Properties.TaskType.eq(11)).count();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return count > 0;

	}

	public void updateUnscoreCount(String taskId, int unScoredCount) {

		TaskDetail taskDetailById = queryTaskDetailById(taskId);
		if(taskDetailById!=null){
			int oldUnScoredNum = taskDetailById.getUnScoredNum();
			// The count is written only while the stored count is above zero. Example: stored 3
			// and new 1 gives 1; stored 0 and new 5 leaves 0.
			if(oldUnScoredNum > 0){
				taskDetailById.setUnScoredNum(unScoredCount);
				this.taskDetailDao.update(taskDetailById);
			}
		}
	}

	/**
	 * Returns the entity unsaved, so the caller must persist it. isStartUpload is set to 1 even
	 * when the user was already counted. Example: the list is "5,7", completed is 2 and the total
	 * is 3; adding user 9 gives "5,7,9" with 3, while adding user 7 changes nothing.
	 */
	public TaskDetail checkWhetherAddCompleteNum(String taskId, String userId) {

		TaskDetail taskDetailById = queryTaskDetailById(taskId);

		if(taskDetailById == null){
			return null;
		}

		taskDetailById.setIsStartUpload(1);

		int completedNum = taskDetailById.getCompletedNum();
		String completedUserIdList = taskDetailById.getCompletedUserIdList();

			// An empty list starts fresh with just this user id.
			if(TextUtils.isEmpty(completedUserIdList)){
				completedUserIdList = "" + userId;
				completedNum++;
			}else
			{
				// The list is split on commas, so only a whole id counts as present; "12" does not
				// match "123".
				if(!Arrays.asList(completedUserIdList.split(",")).contains(userId)){
					completedUserIdList = completedUserIdList + "," + userId;
					completedNum++;
				}
			}

		int originTotalNumber = taskDetailById.getOriginTotalNumber();
		// Caps the count at originTotalNumber. A total of 0 forces the count to 0.
		completedNum = completedNum >= originTotalNumber ? originTotalNumber : completedNum;
		taskDetailById.setCompletedNum(completedNum);
		taskDetailById.setCompletedUserIdList(completedUserIdList);
		return taskDetailById;
	}

	/**
	 * Returns the entity unsaved. The count is reset to the number of ids kept, not decremented.
	 * Example: removing 7 from "5,7,9" gives "5,9" with count 2.
	 */
	public TaskDetail checkWhetherDeleteCompleteNum(String taskId, String userId) {


		TaskDetail taskDetail = queryTaskDetailById(taskId);

		if (taskDetail == null) {
			return null;
		}

		taskDetail.setIsStartUpload(1);

		String completedUserIdList = taskDetail.getCompletedUserIdList();

		StringBuilder newUserIdList = new StringBuilder();

		int i = 0;
		// This contains is a substring test, but the loop compares whole ids. Example: removing
		// "1" from "12,13" keeps both ids and sets the count to 2.
		if (!TextUtils.isEmpty(completedUserIdList) && completedUserIdList.contains(userId)) {
			String[] userIds = completedUserIdList.split(",");
			for (String id : userIds) {
				if (!id.equals(userId)) {
					if(newUserIdList.length() != 0) {
						newUserIdList.append(",");
					}
					newUserIdList.append(id);
					i++;
				}
			}

			taskDetail.setCompletedUserIdList(newUserIdList.toString());
			taskDetail.setCompletedNum(Math.max(i,0));
		}

		return taskDetail;
	}

	/**
	 * Types -1 and -2 are excluded from the delete, so the virtual sign-in and sign-out tasks
	 * remain.
	 */
	public void deleteTaskByDeskTopId(String deskTopId){

		this.taskDetailDao.queryBuilder()
				.where(TaskDetailDao.Properties.DesktopId.eq(deskTopId))
				.where(TaskDetailDao.Properties.TaskType.notEq(-1))
				.where(TaskDetailDao.Properties.TaskType.notEq(-2))
				.buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}

	public void deleteTasks(ArrayList<TaskDetail> taChangeListOfDeleted) {

		if (Utils.isListEmpty(taChangeListOfDeleted)) {
			return;
		}

		// Each entity is deleted by its key, one call per task.
		for (TaskDetail taskDetail : taChangeListOfDeleted) {
			this.taskDetailDao.delete(taskDetail);
		}
	}


	public void updateTaskAsideStatus(String taskId,int asideStatus){
		TaskDetail taskDetail = queryTaskDetailById(taskId);
		// Logged before the null check, so a missing task shows up as "null" in the log.
		HLog.d("TaskDetailDaoHelper","更新任务旁白状态taskId: "+taskId+" asideStatus: "
				+asideStatus+" taskDetail: "
				+(taskDetail == null? "null":taskDetail.toString()));
		if (taskDetail != null)
		{
			taskDetail.setAsideStatus(asideStatus);
			this.taskDetailDao.update(taskDetail);
		}
	}

	/**
	 * Uses the student list with the type 13 rule of the one-argument overload. Type 20 tasks are
	 * always kept, and all others only when their show status is 1. Example: a type 5 task with
	 * status 0 is removed, while a type 20 task with status 0 stays.
	 */
	public ArrayList<TaskDetail> queryAllShowTaskByDescCreateTimeByStudent(String deskTopId) {


		ArrayList<TaskDetail> result = queryAllTaskByDescCreateTimeByStudent(deskTopId);
		if (result == null){
			return new ArrayList<>();
		}
		for (Iterator<TaskDetail> it = result.iterator(); it.hasNext(); ){
			TaskDetail taskDetail = it.next();
			if (taskDetail.getTaskType() != 20
					&& taskDetail.getShowStatus() != 1){
				it.remove();
			}
		}
		return result;
	}
}

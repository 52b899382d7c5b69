/*
 * Keeps one process-wide record of which student ids the server last reported as online, and sends
 * each change to two groups of listeners. setServerOnline is the entry point for a push. It first
 * gives the raw id list to the desktop listeners. It then replaces the stored id list and bean
 * list, and notifies the online listeners with the new ids plus the full class roster from
 * RelationManager. Queries such as getUnonlineList, getOutlineList and checkUserOnLine read only
 * the stored id list, so their answers reflect the latest push.
 */
package com.xh.business_module.helper;

import com.xh.commbean.ClassRoomStuListBean;
import com.xh.common.bean.StudentAnswerInfo;
import com.xh.common.log.HLog;
import com.xh.common.log.LLog;
import com.xh.common.manager.RelationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonStatisticsHelper {

    /**
     * A CopyOnWriteArrayList, so a listener or query iterating it while a push clears and refills
     * it works on a snapshot and gets no ConcurrentModificationException. The list object itself
     * is handed to listeners and to getAllBoxOnlineUser, so holders see later pushes in place.
     */
    private CopyOnWriteArrayList<Integer> allBoxOnlineUser = new CopyOnWriteArrayList<>();
    /**
     * A plain ArrayList that getOnlineList returns as is, so callers hold the same object that the
     * next push clears and refills.
     */
    private ArrayList<ClassRoomStuListBean> allBoxOnlineUserBeans = new ArrayList<>();
    private CopyOnWriteArrayList<OnlineChangedListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Double-checked lazy creation under the class lock; the private constructor makes this the
     * only way to obtain an instance.
     */
    public static PersonStatisticsHelper getInstance() {
        if (personStatisticsHelper == null) {
            synchronized (PersonStatisticsHelper.class) {
                if (personStatisticsHelper == null) {
                    personStatisticsHelper = new PersonStatisticsHelper();
                }
            }
        }
        return personStatisticsHelper;
    }

    /**
     * Null until the first addDesktopOnlineChangedListener call, which is why setDesktopOnlineList
     * checks for null before iterating.
     */
    private List<DesktopOnlineChangedListener> mDesktopOnlineChangedListenerList;
    /**
     * 服务器推到要全局有一份
     */
    public synchronized void setServerOnline(ArrayList<Integer> serverOnlineUser, ArrayList<Integer> currentDeskTopUserIds, ArrayList<ClassRoomStuListBean> allOnlineUserBeans) {
        // The method is synchronized, so concurrent pushes are applied one at a time. Desktop
        // listeners run before the stored lists are replaced, so during their callback
        // getAllBoxOnlineUser still holds the previous push.
        this.setDesktopOnlineList(serverOnlineUser);
        this.setSynOnlineList(serverOnlineUser,currentDeskTopUserIds,allOnlineUserBeans);
    }

    /**
     * Desktop listeners receive the caller's list itself, not the stored copy, and a null argument
     * is passed on as null.
     */
    private void setDesktopOnlineList(ArrayList<Integer> serverOnlineUser){
        if(mDesktopOnlineChangedListenerList != null){
            for (DesktopOnlineChangedListener onlineChangedListener : mDesktopOnlineChangedListenerList) {
                onlineChangedListener.onChanged(serverOnlineUser);
            }
        }
    }

    /**
     * Size of the desktop id list from the last push, written only in setSynOnlineList.
     */
    public int mCurrentDeskTopTotalStudentSize;
    private void setSynOnlineList(ArrayList<Integer> serverOnlineUser, ArrayList<Integer> currentDeskTopUserIds, ArrayList<ClassRoomStuListBean> allOnlineUserBeans) {

        // For example, a null desktop list gives 0 and a list of 30 ids gives 30.
        this.mCurrentDeskTopTotalStudentSize = currentDeskTopUserIds == null ? 0 : currentDeskTopUserIds.size();
        // Clear-then-refill: a null or empty push leaves the list empty, meaning nobody is online.
        this.allBoxOnlineUser.clear();
        if (serverOnlineUser != null && serverOnlineUser.size() > 0) {
            this.allBoxOnlineUser.addAll(serverOnlineUser);
        }

        // The bean list is replaced the same way; it holds the same bean objects the caller passed
        // in.
        this.allBoxOnlineUserBeans.clear();
        if (allOnlineUserBeans != null && allOnlineUserBeans.size() > 0) {
            this.allBoxOnlineUserBeans.addAll(allOnlineUserBeans);
        }

        LLog.d("xhhyj", "OnLinePersonIntentService 推送在线人数：" + (serverOnlineUser == null ? 0 : serverOnlineUser.size()) + ",名单：" + String.valueOf(serverOnlineUser));
        // Listeners are called only after both lists are refilled, so they see a consistent state.
        onlineChanged();
    }

    /**
     * 打印所有在线用户id
     */
    private void printBoxOnlineUser() {
        StringBuffer stringBuffer = new StringBuffer();
        if (allBoxOnlineUser != null && allBoxOnlineUser.size() > 0) {
            for (Integer userId : allBoxOnlineUser) {
                stringBuffer.append(userId + " ");
            }
        }
        HLog.d("xhhyj", "通道推送的学生id:" + stringBuffer.toString());
    }


    /**
     * Receives the live id list, not a copy, together with the roster fetched for this change.
     */
    public interface OnlineChangedListener {
        void onChanged(CopyOnWriteArrayList<Integer> boxOnlineUser, ArrayList<ClassRoomStuListBean> allStudentClassItems);
    }

    /**
     * Duplicates are skipped through contains. A null listener is not rejected here, but
     * onlineChanged skips null entries.
     */
    public void setOnlineChangedListener(OnlineChangedListener onlineChangedListener){
        if (listeners == null) {
            return;
        }
        if (!listeners.contains(onlineChangedListener)) {
            this.listeners.add(onlineChangedListener);
            HLog.v("chf", "添加人数监听 " + listeners.size());
        }
    }
    /**
     * A null argument is ignored.
     */
    public void removeOnlineChangedListener(OnlineChangedListener onlineChangedListener){
        if (listeners == null) {
            return;
        }
        if (onlineChangedListener == null) {
            return;
        }
        listeners.remove(onlineChangedListener);
        HLog.v("chf", "移除人数监听 " + listeners.size());
    }

    /**
     * 在线学生的变化
     */
    private void onlineChanged() {
        // The roster is fetched only when at least one listener is registered, once per change,
        // and shared by all listeners.
        if (listeners != null && listeners.size() > 0) {
            ArrayList<ClassRoomStuListBean> allStudentClassItems = RelationManager.getInstance().getAllStudentClassItems();
            HLog.v("chf", "在线 " + (allBoxOnlineUser == null ? "null" : allBoxOnlineUser.size()) + " 总数 " + (allStudentClassItems == null ? "null" : allStudentClassItems.size()));
            for (OnlineChangedListener listener : listeners) {
                if (listener != null) {
                    listener.onChanged(allBoxOnlineUser,allStudentClassItems);
                }
            }
        }
    }


    /**
     * 获取全部未在线学生,返回一个学生名单，本质就是将在线学生排除的一份数据
     */
    public ArrayList<StudentAnswerInfo> getUnonlineList() {
        // Each roster student whose id is absent from the stored id list becomes a
        // StudentAnswerInfo carrying only letters and name, with no id. Example: roster ids 1, 2,
        // 3 and online [2] give two entries, for 1 and 3. A null or empty roster gives an empty
        // list.
        ArrayList<StudentAnswerInfo> unOnlineUser = new ArrayList<>();
        ArrayList<ClassRoomStuListBean> allStudentNameList = RelationManager.getInstance().getAllStudentClassItems();
        if (allStudentNameList != null && allStudentNameList.size() > 0) {
            for (ClassRoomStuListBean classRoomStuListBean : allStudentNameList) {
                if (!isOnline(allBoxOnlineUser, classRoomStuListBean)) {
                    StudentAnswerInfo studentAnswerInfo = new StudentAnswerInfo();
                    studentAnswerInfo.setLetters(classRoomStuListBean.getLetters());
                    studentAnswerInfo.setStuName(classRoomStuListBean.getStuName());
                    unOnlineUser.add(studentAnswerInfo);
                }
            }
        }

        return unOnlineUser;
    }

    /**
     * 获取指定学生是否在线
     *
     * @param targetUserId 需要检测的用户
     * @return true 在线 false 不在线
     */
    public boolean checkUserOnLine(long targetUserId) {
        // The long is cast to int before boxing, and contains compares with Integer.equals. A
        // value beyond the int range wraps on the cast; for example 4294967298L becomes 2.
        try {
            if (allBoxOnlineUser.contains((int) targetUserId)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     * 获取全部离线学生,返回一个学生名单，本质就是将在线学生排除的一份数据
     */
    public ArrayList<ClassRoomStuListBean> getOutlineList() {
        // Same filtering as getUnonlineList, but each entry also carries the student's user id.
        ArrayList<ClassRoomStuListBean> mUnOnlineUser = new ArrayList<>();
        ArrayList<ClassRoomStuListBean> allStudentNameList = RelationManager.getInstance().getAllStudentClassItems();
        if (allStudentNameList != null && allStudentNameList.size() > 0) {
            for (ClassRoomStuListBean classRoomStuListBean : allStudentNameList) {
                if (!isOnline(allBoxOnlineUser, classRoomStuListBean)) {
                    StudentAnswerInfo studentAnswerInfo = new StudentAnswerInfo();
                    studentAnswerInfo.setLetters(classRoomStuListBean.getLetters());
                    studentAnswerInfo.setStuName(classRoomStuListBean.getStuName());
                    studentAnswerInfo.setStuUserId(classRoomStuListBean.getStuUserId());
                    mUnOnlineUser.add(studentAnswerInfo);
                }
            }
        }
        return mUnOnlineUser;
    }

    /**
     * 获取全部在线学生名单
     */
    public ArrayList<ClassRoomStuListBean> getOnlineList() {
        // Returns the internal list, not a copy.
        HLog.d("xhhyj", "获取在线学生列表,size:" + allBoxOnlineUserBeans.size());
        return allBoxOnlineUserBeans;
    }

    /**
     * 打印所有进入控屏的学生id
     */
    private void printAllEnterUser() {
        StringBuffer stringBuffer = new StringBuffer();
        if (allBoxOnlineUser != null && allBoxOnlineUser.size() > 0) {
            for (Integer userId : allBoxOnlineUser) {
                stringBuffer.append(userId + " ");
            }
        }
        HLog.d("xhhyj", "进入控屏所有的学生id:" + stringBuffer.toString());
    }


    /**
     * 对传递的userId检测是否在线
     *
     * @param connecteds 连接上的学生id
     */
    public boolean isOnline(List<Integer> connecteds, ClassRoomStuListBean classRoomStuListBean) {
        // Linear scan. Each Integer is unboxed and widened to long for ==, so the match is by
        // value, not by reference. The connecteds argument must not be null.
        long userId = classRoomStuListBean.getStuUserId();

        for (Integer id : connecteds) {
            if (id == userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取连接过的userId 集合
     */
    public CopyOnWriteArrayList<Integer> getAllBoxOnlineUser() {
        // Returns the live list that every push clears and refills.
        return allBoxOnlineUser;
    }

    /**
     * 退出清理资源
     */
    public void clear(){
        // Removes only the online listeners. The stored ids, beans, desktop listeners and
        // repeat-entry listener are left as they are.
        listeners.clear();
        HLog.d("xhhyj", "执行clear");
    }

    /**
     * 清理在线人员数据
     */
    public void clearData(){
        HLog.d("xhhyj", "清理在线人员数据");
    }

    /**
     * 添加桌面在线列表监听
     */
    public void addDesktopOnlineChangedListener(DesktopOnlineChangedListener onlineChangedListener){
        // Lazily created plain list; a listener already present is not added twice.
        if (mDesktopOnlineChangedListenerList == null) {
            mDesktopOnlineChangedListenerList = new ArrayList<>();
        }
        if (!mDesktopOnlineChangedListenerList.contains(onlineChangedListener)) {
            this.mDesktopOnlineChangedListenerList.add(onlineChangedListener);
        }
    }

    public void removeDesktopOnlineChangedListener(DesktopOnlineChangedListener onlineChangedListener){
        if(mDesktopOnlineChangedListenerList != null){
            if(onlineChangedListener != null){
                mDesktopOnlineChangedListenerList.remove(onlineChangedListener);
            }
        }
    }

    public interface DesktopOnlineChangedListener{
        void onChanged(List<Integer> mBoxOnlineUsers);
    }


    private StudentRepeatEntrySynListener mStudentRepeatEntrySynListener;

    public void setStudentRepeatEntrySynListener(StudentRepeatEntrySynListener syn){
        this.mStudentRepeatEntrySynListener = syn;
    }

    public void setEnterSyn(Integer userId){

    }
    public interface StudentRepeatEntrySynListener{
        void onRepeatEntry(int userId);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PersonStatisticsHelper() {
    }

    private static PersonStatisticsHelper personStatisticsHelper;
}

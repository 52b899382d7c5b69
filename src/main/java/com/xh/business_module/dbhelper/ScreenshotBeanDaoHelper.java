/*
 * Wraps the greenDAO DAO for screenshot records in a holder-class singleton. It offers single
 * insert-or-replace, transactional batch insert-or-replace and transactional batch delete. It also
 * looks records up by id, or by classroom id sorted by index. Most operations log their input
 * through HLog first.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.ScreenshotBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.log.HLog;
import com.xh.greendao.ScreenshotBeanDao;

import java.util.List;

/**
 * 快写或者快答截图数据库操作类
 */
public class ScreenshotBeanDaoHelper {


    /**
     * The JVM initializes this holder class on the first newInstance call, which creates the
     * helper once without explicit locking.
     */
    private static class SingletonInstance {
        private static final ScreenshotBeanDaoHelper ENTITY_DAO = new ScreenshotBeanDaoHelper();
    }

    /**
     * Returns the same shared helper on every call.
     */
    public static ScreenshotBeanDaoHelper newInstance() {
        return SingletonInstance.ENTITY_DAO;
    }

    private ScreenshotBeanDao mScreenshotBeanDao;

    private ScreenshotBeanDaoHelper() {
        mScreenshotBeanDao = DaoManager.getInstance().getDaoSession().getScreenshotBeanDao();
    }

    /**
     * The bean is logged via toString before the write, so it must not be null.
     */
    public void insertOrReplaceData(ScreenshotBean screenshotBean) {
        HLog.d("xhtag", "12截图数据: " + screenshotBean.toString());
        mScreenshotBeanDao.insertOrReplace(screenshotBean);
    }

    /**
     * The list is logged via toString, so it must not be null.
     */
    public void insertOrReplaceDatas(List<ScreenshotBean> screenshotBeans) {
        HLog.d("xhtag", "截图数据: " + screenshotBeans.toString());
        /**
         * 是原子的，要么成功，要么失败，出错，会回滚，数据库没有改动
         */
        mScreenshotBeanDao.insertOrReplaceInTx(screenshotBeans);
    }

    public void deleteDatas(List<ScreenshotBean> screenshotBeans) {
        /**
         * 是原子的，要么成功，要么失败，出错，会回滚，数据库没有改动
         */
        mScreenshotBeanDao.deleteInTx(screenshotBeans);
    }

    /**
     * 根据id获取快写或者快答的截图数据
     *
     * @param id
     * @return
     */
    public ScreenshotBean getScreenshotBeanById(String id) {
        // No ordering is applied; if several rows share the id, the first one returned is used.
        List<ScreenshotBean> list = mScreenshotBeanDao.queryBuilder()
                .where(ScreenshotBeanDao.Properties.Id.eq(id)).list();
        HLog.d("ScreenshotBeanDaoHelper", "快写或者快答的id查询： " + "id" + id + " list: "
                + (list == null ? "null" : list.toString()));
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Rows come back ordered by index ascending. With no match the method returns null rather than
     * an empty list, so callers must check for null.
     */
    public List<ScreenshotBean> getScreenshotBeansByClassRoomId(String classRoomId) {
        List<ScreenshotBean> list = mScreenshotBeanDao.queryBuilder()
                .where(ScreenshotBeanDao.Properties.ClassRoomId.eq(classRoomId))
                .orderAsc(ScreenshotBeanDao.Properties.Index).list();
        HLog.d("ScreenshotBeanDaoHelper", "快写或者快答的id查询： " + "classRoomId" + classRoomId + " list: "
                + (list == null ? "null" : list.toString()));
        if (list != null && !list.isEmpty()) {
            return list;
        }
        return null;
    }


    /**
     * 按id删除快写或者快答记录
     *
     * @param id
     */
    public void deleteById(String id) {
        HLog.d("ScreenshotBeanDaoHelper", "删除快写或者快答记录 id: " + id);
        mScreenshotBeanDao.queryBuilder()
                .where(ScreenshotBeanDao.Properties.Id.eq(id)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

}

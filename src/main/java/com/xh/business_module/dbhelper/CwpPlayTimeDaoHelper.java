/*
 * Stores play-time records in a lazily created singleton. insert writes or replaces a record,
 * querySingle finds the stored record matching a bean's classroom, desktop, task and user ids,
 * delete removes a given record, and queryAll returns every stored record.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.CwpPlayTimeDbBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.CwpPlayTimeDbBeanDao;

import java.util.List;

public class CwpPlayTimeDaoHelper {
    private final CwpPlayTimeDbBeanDao cwpPlayTimeRequestBeanDao;

    private static CwpPlayTimeDaoHelper instance;

    private CwpPlayTimeDaoHelper() {
        cwpPlayTimeRequestBeanDao = DaoManager.getInstance().getDaoSession().getCwpPlayTimeDbBeanDao();
    }

    public static CwpPlayTimeDaoHelper getInstance() {
        // The instance is checked again inside the class lock, so two threads racing on first use
        // create only one helper.
        if (instance == null) {
            synchronized (CwpPlayTimeDaoHelper.class) {
                if (instance == null) {
                   instance = new CwpPlayTimeDaoHelper();
                }
            }
        }
        return instance;
    }

    public void insert(CwpPlayTimeDbBean cwpPlayTimeDbBean) {
        // Uses insertOrReplace, so saving a record whose key is already stored overwrites that
        // row.
        cwpPlayTimeRequestBeanDao.insertOrReplace(cwpPlayTimeDbBean);
    }

    public List<CwpPlayTimeDbBean> queryAll() {
        return cwpPlayTimeRequestBeanDao.queryBuilder().list();
    }

    public CwpPlayTimeDbBean querySingle(CwpPlayTimeDbBean cwpPlayTimeDbBean) {
        // The four where clauses are combined with AND. unique returns null when nothing matches
        // and throws in greenDAO when more than one row matches.
        return cwpPlayTimeRequestBeanDao.queryBuilder()
                .where(CwpPlayTimeDbBeanDao.Properties.ClassroomId.eq(cwpPlayTimeDbBean.getClassroomId()))
                .where(CwpPlayTimeDbBeanDao.Properties.DesktopId.eq(cwpPlayTimeDbBean.getDesktopId()))
                .where(CwpPlayTimeDbBeanDao.Properties.TaskId.eq(cwpPlayTimeDbBean.getTaskId()))
                .where(CwpPlayTimeDbBeanDao.Properties.UserId.eq(cwpPlayTimeDbBean.getUserId()))
                .build()
                .unique();
    }

    public void delete(CwpPlayTimeDbBean cwpPlayTimeDbBean) {
        cwpPlayTimeRequestBeanDao.delete(cwpPlayTimeDbBean);
    }
}

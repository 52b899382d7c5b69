/*
 * Keeps the menu table in a greenDAO store through one shared instance. insert replaces every row
 * with a new list, and queryAllMenuList reads the entries not marked HIDDEN, in ToolIndex order.
 */
package com.xh.business_module.dbhelper;

import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.greendao.MenuDetailDao;

import java.util.ArrayList;
import java.util.List;

public class MenuDetailDaoHelper {
    private static MenuDetailDaoHelper menuDetailDaoHelper;
    private MenuDetailDao menuDetailDao = DaoManager.getInstance().getDaoSession().getMenuDetailDao();

    public static MenuDetailDaoHelper getInstance() {
        synchronized (MenuDetailDaoHelper.class) {
            if (menuDetailDaoHelper == null) {
                synchronized (MenuDetailDaoHelper.class) {
                    if (menuDetailDaoHelper == null) {
                        menuDetailDaoHelper = new MenuDetailDaoHelper();
                    }
                }
            }
            return menuDetailDaoHelper;
        }
    }

    public void insert(List<MenuDetail> list) {
        try {
            // deleteAll runs before the insert transaction and outside it. If insertInTx throws,
            // the table is left empty and the exception is only printed.
            menuDetailDao.deleteAll();
            menuDetailDao.insertInTx(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<MenuDetail> queryAllMenuList() {
        // The isNull branch is needed because in SQL a NULL Extend fails notEq("HIDDEN"). Together
        // the two conditions keep every row except those marked HIDDEN.
        List<MenuDetail> arrayList = menuDetailDao.queryBuilder().whereOr(MenuDetailDao.Properties.Extend.isNull(), MenuDetailDao.Properties.Extend.notEq("HIDDEN")).orderAsc(MenuDetailDao.Properties.ToolIndex).list();
        return (ArrayList<MenuDetail>) arrayList;
    }
}

/*
 * Exercises the greenDAO database that DaoManager opens, through the DAO helpers and the session.
 * The first test writes two classes, a student and a class–student link added twice, then checks
 * the link is stored once, resolves its student and that only one class id is listed. It also
 * stores a material with pages inserted out of index order, clears the session so reads hit the
 * database, and checks that the pages come back ordered by urlIndex. The second test removes
 * external storage, builds a fresh helper and session directly, writes and reads a row, and
 * restores the storage state in finally.
 */
package com.xh.business_module.dbtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.MaterialInfoDetailEntity;
import com.xh.business_module.db.MaterialInfoEntity;
import com.xh.business_module.db.Student;
import com.xh.business_module.dbhelper.ClassDetailDaoHelper;
import com.xh.business_module.dbhelper.ClassStudentRelationDaoHelper;
import com.xh.business_module.dbhelper.StudentDaoHelper;
import com.xh.common.base.XHApplication;
import com.xh.greendao.DaoSession;
import com.xh.greendao.MaterialInfoEntityDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's database (DaoManager: greenDAO session over DaoMasterHelper's SD-card helper) as the
 * DAO helpers use it: rows written are read back, a pair is linked once, to-one and to-many
 * relations resolve through the session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
public class DaoManagerTest {

    /**
     * Called by a test before it touches DaoManager; the storage state must be set before init
     * opens the database.
     */
    private void openDatabase() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "test_v4.db");
    }

    @Test
    public void rowsAreStoredAndReadWithTheirRelations() {
        openDatabase();
        ClassDetailDaoHelper.getInstance().insert(new ArrayList<>(Arrays.asList(
                new ClassDetail(11, "一班", 0, 0, 30, ""), new ClassDetail(12, "兴趣班", 1, 0, 8, ""))));
        StudentDaoHelper.getInstance().insert(new Student(1001, "小明", "", "", 1, 0, "", "X", ""));
        ClassStudentRelation relation = new ClassStudentRelation();
        relation.setClassId(11);
        relation.setStuId(1001);
        // The first insertOrDelete stores the link from class 11 to student 1001.
        ClassStudentRelationDaoHelper.getInstance().insertOrDelete(new ArrayList<>(Collections.singletonList(relation)));
        // the same pair again is not stored twice
        ClassStudentRelationDaoHelper.getInstance().insertOrDelete(new ArrayList<>(Collections.singletonList(relation)));

        List<ClassStudentRelation> links = ClassStudentRelationDaoHelper.getInstance().queryList(11);
        // One link after two identical calls, and it resolves its student row through the to-one
        // relation.
        assertEquals(1, links.size());
        assertEquals("小明", links.get(0).getStudent().getUserName());
        // Two classes were inserted, but queryClassListIds lists only one of them.
        assertEquals(1, ClassDetailDaoHelper.getInstance().queryClassListIds().size());


        MaterialInfoEntity material = new MaterialInfoEntity(null, "M1", 2, "", 0, "");
        List<MaterialInfoDetailEntity> pages = new ArrayList<>();
        // Pages go in as 2, 0, 1, so the order read back cannot come from insertion order.
        for (int urlIndex : new int[]{2, 0, 1}) {
            MaterialInfoDetailEntity page = new MaterialInfoDetailEntity();
            page.setMaterialId("M1");
            page.setUrlIndex(urlIndex);
            page.setImageUrl("page" + urlIndex + ".png");
            pages.add(page);
        }
        DaoSession session = DaoManager.getInstance().getDaoSession();
        session.getMaterialInfoEntityDao().insert(material);
        session.getMaterialInfoDetailEntityDao().insertInTx(pages);
        // clear() empties the session's identity cache, so the query below builds new entities
        // from the database instead of returning the objects just inserted.
        session.clear();

        MaterialInfoEntity stored = session.getMaterialInfoEntityDao().queryBuilder()
                .where(MaterialInfoEntityDao.Properties.MaterialId.eq("M1")).unique();
        assertNotNull(stored);
        // getImage loads the to-many pages through the session; index 0 is page0 and index 2 is
        // page2, in urlIndex order.
        List<MaterialInfoDetailEntity> storedPages = stored.getImage();
        assertEquals(3, storedPages.size());
        assertEquals("page0.png", storedPages.get(0).getImageUrl());
        assertEquals("page2.png", storedPages.get(2).getImageUrl());
        // An unknown material id gives null from unique() rather than an exception.
        assertNull(session.getMaterialInfoEntityDao().queryBuilder()
                .where(MaterialInfoEntityDao.Properties.MaterialId.eq("M2")).unique());
    }

    @Test
    public void databaseOpensWithoutExternalStorage() {
        // opened as DaoManager.getDaoSession does (its session is kept once made, so a fresh helper)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        try {
            DaoMasterHelper.OpenSDCardDbHelper helper =
                    new DaoMasterHelper.OpenSDCardDbHelper(RuntimeEnvironment.getApplication(), "no_sd_v4.db", null);
            // A session made straight from the helper's writable database, bypassing DaoManager's
            // kept session.
            DaoSession session = new DaoMasterHelper(helper.getWritableDb()).newSession();
            session.getMaterialInfoEntityDao().insert(new MaterialInfoEntity(null, "M3", 1, "", 0, ""));
            session.clear();
            assertNotNull(session.getMaterialInfoEntityDao().queryBuilder()
                    .where(MaterialInfoEntityDao.Properties.MaterialId.eq("M3")).unique());
            // The helper is closed so the database is released before the storage state is
            // restored.
            helper.close();
        } finally {
            // In finally, so later tests see mounted storage even when an assertion above fails.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }
}

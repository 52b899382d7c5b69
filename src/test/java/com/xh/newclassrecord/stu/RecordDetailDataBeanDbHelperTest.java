/*
 * Robolectric test of RecordDetailDataBeanDbHelper's insert, query and update against a database
 * opened through DaoManager. It inserts a record, stores a local path as a download would, and
 * inserts again twice: once with the same revision URL and once with a different one.
 */
package com.xh.newclassrecord.stu;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.xh.business_module.db.RecordDetailDataBean;
import com.xh.business_module.dbtool.DaoManager;
import com.xh.common.base.XHApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The class record details kept in the database: a detail keeps its downloaded strokes while the
 * server names the same strokes, and drops them when the server names others.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = XHApplication.class)
public class RecordDetailDataBeanDbHelperTest {
    @Test
    public void storedDetailKeepsItsStrokesUntilTheServerNamesOthers() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DaoManager.getInstance().init(RuntimeEnvironment.getApplication(), "test_v4.db");
        // External storage and the database are set up inside the test, because this class has no
        // setUp.
        RecordDetailDataBeanDbHelper helper = RecordDetailDataBeanDbHelper.getInstance();
        helper.insertRecordDetailDataBean(detail("http://files/r1.txt", 0));
        RecordDetailDataBean stored = helper.querySingleRecordDetailDataBean("ev-1", 1001);
        // Stands for the strokes having been downloaded: the stored row gets a local path and is
        // saved back.
        stored.setLocalRevisionPath("/sdcard/r1.txt");
        helper.updateRecordDetailDataBean(stored);

        // A second insert with the same URL but score 9 updates the score and keeps the local
        // path.
        helper.insertRecordDetailDataBean(detail("http://files/r1.txt", 9));
        stored = helper.querySingleRecordDetailDataBean("ev-1", 1001);
        assertEquals("/sdcard/r1.txt 9", stored.getLocalRevisionPath() + " " + stored.getScore());

        // A different revision URL replaces the old one and drops the local path.
        helper.insertRecordDetailDataBean(detail("http://files/r2.txt", 9));
        stored = helper.querySingleRecordDetailDataBean("ev-1", 1001);
        assertEquals("http://files/r2.txt ", stored.getRevisionUrl() + " " + stored.getLocalRevisionPath());
    }

    /**
     * Builds a detail that always has event ev-1 and student 1001, so every insert hits the same
     * stored record.
     */
    private static RecordDetailDataBean detail(String revisionUrl, int score) {
        RecordDetailDataBean bean = new RecordDetailDataBean();
        bean.setEventId("ev-1");
        bean.setStuId(1001);
        bean.setEventType(1);
        bean.setRevisionUrl(revisionUrl);
        bean.setScore(score);
        return bean;
    }
}

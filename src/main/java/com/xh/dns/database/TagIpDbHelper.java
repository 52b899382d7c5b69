/*
 * Stores tag rows (id, position, tag) in the TagIpBean table of the same database as the address
 * rows. A tag's position links it to an address row or is -1. Rows are keyed by tag:
 * insertOrUpdate updates the row with the same tag if one exists and otherwise inserts a new one.
 * Each access runs under the inherited LOCK_OBJECT. Several tags may share one position, and
 * findByPosition returns only the first match.
 */
package com.xh.dns.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xh.dns.DnsManager;
import com.xh.dns.bean.TagIpBean;

import frame.database.BaseDbHelper;
import frame.database.DbBean;

import java.util.ArrayList;
import java.util.List;

public class TagIpDbHelper extends BaseDbHelper {

    @Override
    protected DbBean getDbBean() {
        return DnsManager.DNS_DB_BEAN;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        db.execSQL("Create table IF NOT EXISTS TagIpBean" +
                "(id integer primary key autoincrement," +
                "position integer," +
                "tag varchar(20))");
        db.close();
    }

    @Override
    protected void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Because the upsert is keyed by tag, DnsManager.init can write every configured tag with -1
     * without creating duplicates. Tags that already exist are updated in place.
     */
    public void insertOrUpdate(TagIpBean tagIpBean) {
        if (null == tagIpBean) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            ContentValues cv = genInsertContentValues(tagIpBean);
            TagIpBean beforeTagIpBean = findByTag(tagIpBean.getTag());
            SQLiteDatabase db = getWritableDatabase();
            if (null != beforeTagIpBean) {
                db.update("TagIpBean", cv, "tag = ?", new String[]{tagIpBean.getTag()});
            } else {
                db.insert("TagIpBean", null, cv);
            }
            db.close();
        }
    }

    public void delete(TagIpBean tagIpBean) {
        if (null == tagIpBean) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // Matches by tag, the upsert key, so only this tag's row is removed.
                db.delete("TagIpBean", "tag = ?", new String[]{tagIpBean.getTag()});
            } catch (Exception e) {
                Log.e("TagIpDbHelper", "delete: e = " + e);
            } finally {
                db.close();
			}
        }
    }

    /**
     * If more than one row somehow carries this tag, only the first returned by the query is used.
     */
    public TagIpBean findByTag(String tag) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cs = db.query("TagIpBean", null, "tag = ?",
                    new String[]{tag}, null, null, null, null);
            List<TagIpBean> list = createByCursor(cs);
            return list.size() > 0 ? list.get(0) : null;
        }
    }

    /**
     * When several tags link to the same address position, this returns only the first row the
     * query yields, with no ordering applied.
     */
    public TagIpBean findByPosition(long position) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cs = db.query("TagIpBean", null, "position = ?",
                    new String[]{String.valueOf(position)}, null, null, null, null);
            List<TagIpBean> list = createByCursor(cs);
            return list.size() > 0 ? list.get(0) : null;
        }
    }

    public List<TagIpBean> findAll() {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            // No order is given here, unlike IpDbHelper.findAll, so getIp's linear search sees the
            // tags in whatever order SQLite returns them.
            Cursor cs = db.query("TagIpBean", null, null, null, null, null, null, null);
            return createByCursor(cs);
        }
    }

    private ContentValues genInsertContentValues(TagIpBean tagIpBean) {
        ContentValues cv = new ContentValues();
        cv.put("position", tagIpBean.getPosition());
        cv.put("tag", tagIpBean.getTag());
        return cv;
    }

    /**
     * The columns are read by position, which relies on the select-all queries returning them in
     * table order: id, position, tag.
     */
    private List<TagIpBean> createByCursor(Cursor cs) {
        synchronized (LOCK_OBJECT) {
            List<TagIpBean> list = new ArrayList<>();
            while (cs.moveToNext()) {
                TagIpBean tagIpBean = new TagIpBean();
                tagIpBean.setId(cs.getInt(0));
                tagIpBean.setPosition(cs.getLong(1));
                tagIpBean.setTag(cs.getString(2));
                list.add(tagIpBean);
            }
            cs.close();
            return list;
        }
    }

	@Override
	protected String getTableName() {
		return "TagIpBean";
	}

}

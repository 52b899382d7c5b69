/*
 * Stores address rows (id, position, ip) in the IpBean table of the database described by
 * DnsManager.DNS_DB_BEAN. Rows are keyed by position. insertOrUpdate looks a row up by position
 * and then updates it or inserts a new one, and delete removes it by position. Each access runs
 * under the inherited LOCK_OBJECT. Each method opens its own database handle, and the writers
 * close it when they finish.
 */
package com.xh.dns.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xh.dns.DnsManager;
import com.xh.dns.bean.IpBean;

import frame.database.BaseDbHelper;
import frame.database.DbBean;

import java.util.ArrayList;
import java.util.List;

public class IpDbHelper extends BaseDbHelper {

    @Override
    protected DbBean getDbBean() {
        return DnsManager.DNS_DB_BEAN;
    }

    @Override
    protected void onCreate(SQLiteDatabase db) {
        db.execSQL("Create table IF NOT EXISTS IpBean" +
                "(id integer primary key autoincrement," +
                "position integer," +
                "ip varchar(20))");
        db.close();
    }

    @Override
    protected void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * The lookup and the write run under one lock, and findByPosition takes the same lock again,
     * which Java's reentrant monitors allow. That keeps the check and the write from interleaving
     * with another upsert.
     */
    public void insertOrUpdate(IpBean ipBean) {
        if (null == ipBean) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            ContentValues cv = genInsertContentValues(ipBean);
            IpBean beforeIpBean = findByPosition(ipBean.getPosition());
            SQLiteDatabase db = getWritableDatabase();
            if (null != beforeIpBean) {
                db.update("IpBean", cv, "position = ?", new String[]{String.valueOf(ipBean.getPosition())});
            } else {
                db.insert("IpBean", null, cv);
            }
            db.close();
        }
    }

    public void delete(IpBean ipBean) {
        if (null == ipBean) {
            return;
        }
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getWritableDatabase();
            try {
                // Every row with this position is deleted, not only the row whose id matches this
                // bean.
                db.delete("IpBean", "position = ?", new String[]{String.valueOf(ipBean.getPosition())});
            } catch (Exception e) {
                Log.e("IpDbHelper", "delete: e = " + e);
            } finally {
                db.close();
			}
        }
    }

    public IpBean findByPosition(long position) {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            Cursor cs = db.query("IpBean", null, "position = ?",
                    new String[]{String.valueOf(position)}, null, null, null, null);
            List<IpBean> list = createByCursor(cs);
            return list.size() > 0 ? list.get(0) : null;
        }
    }

    public List<IpBean> findAll() {
        synchronized (LOCK_OBJECT) {
            SQLiteDatabase db = getReadableDatabase();
            // The rows are sorted by position, and because positions come from
            // System.currentTimeMillis() in addIpItem, this is creation order.
            Cursor cs = db.query("IpBean", null, null, null, null, null,
                    "position", null);
            return createByCursor(cs);
        }
    }

    private ContentValues genInsertContentValues(IpBean ipBean) {
        ContentValues cv = new ContentValues();
        cv.put("position", ipBean.getPosition());
        cv.put("ip", ipBean.getIp());
        return cv;
    }

    /**
     * The columns are read by index 0, 1 and 2. This works because the queries select all columns,
     * which come back in table order: id, position, ip.
     */
    private List<IpBean> createByCursor(Cursor cs) {
        synchronized (LOCK_OBJECT) {
            List<IpBean> list = new ArrayList<>();
            while (cs.moveToNext()) {
                IpBean ipBean = new IpBean();
                ipBean.setId(cs.getInt(0));
                ipBean.setPosition(cs.getLong(1));
                ipBean.setIp(cs.getString(2));
                list.add(ipBean);
            }
            cs.close();
            return list;
        }
    }

	@Override
	protected String getTableName() {
		return "IpBean";
	}

}

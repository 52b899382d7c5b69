/*
 * Stores FileBean rows (type, path, URL, add time) in one SQLite table set up through
 * BaseDbHelper. Upserts and single lookups match on filePath, and batch deletes match on the
 * autoincrement id. Every public method holds LOCK_OBJECT while it opens the database, works on it
 * and closes it, so calls from different threads run one at a time. Rows are read back by column
 * position in createByCursor, which ties that method to the column order of onCreate.
 */
package com.xh.filecheck.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.xh.filecheck.FileCheckManager;
import com.xh.filecheck.bean.FileBean;

import frame.database.BaseDbHelper;
import frame.database.DbBean;

import java.util.ArrayList;
import java.util.List;

public class FileDbHelper extends BaseDbHelper {

	@Override
	protected DbBean getDbBean() {
		return FileCheckManager.FILE_DB_BEAN;
	}

	@Override
	protected void onCreate(SQLiteDatabase sqLiteDatabase) {
		// The column order id, fileType, filePath, fileUrl, addTime must match the indexes 0 to 4
		// that createByCursor reads. filePath has no unique constraint, so keeping one row per
		// path relies on insertOrUpdate.
		sqLiteDatabase.execSQL("Create table IF NOT EXISTS "
				+ getTableName()
				+ "("
				+ "id integer primary key autoincrement,"
				+ "fileType integer,"
				+ "filePath varchar(300),"
				+ "fileUrl varchar(300),"
				+ "addTime integer"
				+ ")");
    sqLiteDatabase.close();
	}

	@Override
	protected void onUpdate(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

	}

	@Override
	protected String getTableName() {
		return "FileBean";
	}

	/**
	 * Looks up the path first and then updates or inserts. Calling findByFilePath while already
	 * holding LOCK_OBJECT works because Java monitors are reentrant. The update changes every row
	 * with that path.
	 */
	public void insertOrUpdate(FileBean fileBean) {
		if (fileBean == null) {
			return;
		}
		synchronized (LOCK_OBJECT) {
			ContentValues cv = genInsertContentValues(fileBean);
			// 先查询数据库中是不是有存在该path的数据
			FileBean cacheBean = findByFilePath(fileBean.getFilePath());
			// 获取可写的Sqlite
			SQLiteDatabase db = getWritableDatabase();
			if (cacheBean != null) {
				// 如果数据库中有该数据，则update
				db.update( getTableName(), cv, "filePath = ?",
						new String[] {fileBean.getFilePath() });
			} else {
				// 如果没有这条记录，则insert一条
				db.insert(getTableName(), null, cv);
			}
			db.close();
		}
	}

	/**
	 * Removes all rows with the bean's filePath; errors are logged, not thrown.
	 */
	public void delete(FileBean fileBean) {
		if (fileBean == null) {
			return;
		}
		synchronized (LOCK_OBJECT) {
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			try {
				sqLiteDatabase.delete(getTableName(), "filePath = ?", new String[] {fileBean.getFilePath() });
			} catch (Exception e) {
				Log.e("FileDbHelper", "delete: e = " + e);
			} finally {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Deletes rows added strictly before overTime, so with overTime 1000 a row with addTime 999
	 * goes and one with 1000 stays.
	 */
	public void deleteOverBean(long overTime) {
		synchronized (LOCK_OBJECT) {
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			try {
				sqLiteDatabase.delete(getTableName(), "addTime < ?", new String[] {String.valueOf(overTime) });
			} catch (Exception e) {
				Log.e("FileDbHelper", "delete: e = " + e);
			} finally {
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Deletes by id in one transaction: if any delete throws, setTransactionSuccessful is skipped
	 * and endTransaction rolls every delete back.
	 */
	public void delete(List<FileBean> fileBeanList) {
		if (fileBeanList == null || fileBeanList.size() == 0) {
			return;
		}
		synchronized (LOCK_OBJECT) {
			SQLiteDatabase sqLiteDatabase = getWritableDatabase();
			sqLiteDatabase.beginTransaction();
			try {
				for (FileBean cacheBean : fileBeanList) {
					sqLiteDatabase.delete(getTableName(), "id = ?", new String[] { String.valueOf(cacheBean.getId()) });
				}
				sqLiteDatabase.setTransactionSuccessful();
			} catch (Exception e) {
				Log.e("FileDbHelper", "delete: e = " + e);
			} finally {
				sqLiteDatabase.endTransaction();
				sqLiteDatabase.close();
			}
		}
	}

	/**
	 * Returns the first matching row, or null when there is none.
	 */
	public FileBean findByFilePath(String filePath) {
		synchronized (LOCK_OBJECT) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor mCursor = db.query(getTableName(),
					null, "filePath = ?",
					new String[] { filePath }, null, null, null, null);
			List<FileBean>  list= createByCursor(mCursor);
			return list.size() > 0 ? list.get(0) : null;
		}
	}

	public List<FileBean> findAll() {
		synchronized (LOCK_OBJECT) {
			SQLiteDatabase db = getReadableDatabase();
			Cursor mCursor = db.query(getTableName(),null, null, null, null, null, null, null);
			return createByCursor(mCursor);
		}
	}

	/**
	 * 通过变量创建插入用的ContentValues实例
	 *
	 * @param fileBean - 待插入的变量
	 * @return ContentValues实例
	 */
	private ContentValues genInsertContentValues(FileBean fileBean) {
		// id is left out so SQLite assigns it through autoincrement.
		ContentValues cv = new ContentValues();
		cv.put("fileType", fileBean.getFileType());
		cv.put("filePath", fileBean.getFilePath());
		cv.put("fileUrl", fileBean.getFileUrl());
		cv.put("addTime", fileBean.getAddTime());
		return cv;
	}

	/**
	 * 通过Cursor创建变量列表，读取完后关闭cursor
	 *
	 * @param cursor - 查询结果cursor
	 * @return 对应Cursor数据的变量实例列表
	 */
	private List<FileBean> createByCursor(Cursor cursor) {
		// Reads columns by position, which depends on the queries passing a null projection so all
		// columns come back in table order. The cursor is closed here, so callers must not reuse
		// it.
		synchronized (LOCK_OBJECT) {
			List<FileBean>  list= new ArrayList<>();
			while (cursor.moveToNext()) {
				FileBean fileBean = new FileBean();
				fileBean.setId(cursor.getInt(0));
				fileBean.setFileType(cursor.getInt(1));
				fileBean.setFilePath(cursor.getString(2));
				fileBean.setFileUrl(cursor.getString(3));
				fileBean.setAddTime(cursor.getLong(4));
				list.add(fileBean);
			}
			cursor.close();
			return list;
		}
	}
}

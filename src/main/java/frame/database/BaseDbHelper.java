/*
 * Shares one DbOpenHelper and one TableDbHelper per database name across all subclasses through
 * static maps, so every table helper on the same database reuses one SQLiteOpenHelper. The
 * constructor resolves both from getDbBean and makes sure the TableBean bookkeeping table exists.
 * init then compares the version recorded for getTableName with the configured database version.
 * It calls onUpdate when they differ or when the open helper saw an upgrade, records the new
 * version, and finally calls onCreate, all under the lock object taken from DbBean.
 */
package frame.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

//数据库操作抽象基类
public abstract class BaseDbHelper {

  protected final Object LOCK_OBJECT;//需要绑定的锁
  /**
   * Keyed by database name. The first subclass constructed for a name decides the context and
   * version used to open it; a later DbBean with another version for the same name does not change
   * it.
   */
  protected static Map<String, DbOpenHelper> dbOpenHelperMap = new HashMap<>();//这里缓存不同数据库的Helper，同一个数据库只创建一个Helper对象
  protected static Map<String, TableDbHelper> tableDbHelperMap = new HashMap<>();

  private DbOpenHelper dbOpenHelper;
  private TableDbHelper tableDbHelper;

  protected BaseDbHelper() {
    // 这里一定要判断非空
    DbBean dbBean = getDbBean();
    // getDbBean runs inside the base constructor, before the subclass's own field initialisers, so
    // it must not depend on them.
    if (dbBean == null){
      throw new IllegalArgumentException("DbBean is null");
    }

    LOCK_OBJECT = dbBean.lockObject;

    String dbName = dbBean.getDbName();

    if (TextUtils.isEmpty(dbName)){
      throw new IllegalArgumentException("DbBean.DbName is null");
    }
    if (!dbOpenHelperMap.containsKey(dbName)){//判断是否有创建过数据库
      DbOpenHelper dbHelper = DbOpenHelper.init(dbBean.getContext(), dbName, dbBean.getDbVersion());
      dbOpenHelperMap.put(dbName,dbHelper);
    }
    dbOpenHelper = dbOpenHelperMap.get(dbName);

    if (!tableDbHelperMap.containsKey(dbName)){//判断是否创建过TableDbHelper
      TableDbHelper tableHelper = new TableDbHelper();
      // Opening the writable database here is what lets SQLiteOpenHelper run
      // DbOpenHelper.onUpgrade on a version change. TableDbHelper.onCreate then closes this
      // connection, and the next getWritableDatabase call reopens it.
      synchronized (LOCK_OBJECT) {
        tableHelper.onCreate(getWritableDatabase());
      }
      tableDbHelperMap.put(dbName,tableHelper);
    }
    tableDbHelper = tableDbHelperMap.get(dbName);

  }



  protected abstract DbBean getDbBean();

  /**
   * 这个方法不能随便初始化，比如 只执行了onCreate 而未执行 onUpgrade 就会导致无法更新
   */
  protected abstract void onCreate(SQLiteDatabase db);


  protected abstract String getTableName();


  /**
   * 这里其实就是实现数据库升级的策略
   * @param oldVersion TableBean.version (初始时,取的是DbBean.dbVersion)
   * @param newVersion DbBean.dbVersion
   */
  protected abstract void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion);


  /**
   * 这里使用同一个锁
   */
  public void init(){

    synchronized (LOCK_OBJECT) {
      int oldVersion;// 旧版本号

      // versions[0] stays 0 unless DbOpenHelper.onUpgrade ran in this process; versions[1] is the
      // configured version, or the upgrade target.
      int[] systemVersion = dbOpenHelper.getVersions();
      int newVersion = systemVersion[1];//默认是使用本地新版本号

      // 根据tableName获取所在的表，并保存数据
      SQLiteDatabase db = getWritableDatabase();
      String tableName = getTableName();
      TableBean tableBean = tableDbHelper.findByTableName(db, tableName);

      // A table seen for the first time gets a row with the current version, so no version gap is
      // recorded for it.
      if (tableBean == null) {
        oldVersion = newVersion;// 默认版本号
        tableBean = new TableBean(tableName, newVersion);// 没有tableBean则写入DB
        tableDbHelper.insertOrUpdate(tableBean, db);
      } else {
        oldVersion = tableBean.getVersion();
      }

      // 升级数据库
      if (newVersion != oldVersion || (systemVersion[0] != 0 && systemVersion[0] !=
              systemVersion[1])) {
            // Only tables already in the file are upgraded. A missing table keeps its recorded
            // version and is left to onCreate below.
            if (isTableExist(tableName)) {
              onUpdate(db, oldVersion, newVersion);
              tableBean.setVersion(newVersion);
              tableDbHelper.insertOrUpdate(tableBean, db);
            }
      }
      // 去初始化表
      if (!db.isOpen()) {
        db = getWritableDatabase();
      }
      // Runs on every init call, after any upgrade, so the subclass's table creation must be
      // repeatable.
      onCreate(db);

    }
  }



  public SQLiteDatabase getWritableDatabase() {
      return dbOpenHelper.getWritableDatabase();
  }


  public SQLiteDatabase getReadableDatabase() {
     return dbOpenHelper.getReadableDatabase();
  }




  /**
   * Counts sqlite_master entries of type table with the trimmed name. It returns false for an
   * empty name or when the query throws, in which case the error is only logged.
   */
  public boolean isTableExist(String tableName) {
    if (TextUtils.isEmpty(tableName)) {
      return false;
    }
    boolean exist = false;
    try {
      Cursor cursor = getReadableDatabase().rawQuery(
              "select count(*) as c from Sqlite_master  where type ='table' and name = ? ",
              new String[]{tableName.trim()});
      if (cursor.moveToNext()) {
        int count = cursor.getInt(0);
        if (count > 0) {
          exist = true;
        }
      }
      cursor.close();
    } catch (Exception e) {
      Log.e("BaseDbHelper", "isTableExist: e = "+e);
    }
    return exist;
  }




}

/*
 * Keeps a bookkeeping table named TableBean that maps each table name to the schema version last
 * applied to it. findByTableName queries rows by name and maps them through createByCursor, and
 * insertOrUpdate uses that lookup to choose between update and insert. Callers supply the
 * database, and only onCreate closes it.
 */
package frame.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class TableDbHelper {

    protected void onCreate(SQLiteDatabase db) {

        /**
         * 创建TableBean表
         */
        db.execSQL("Create table IF NOT EXISTS TableBean(" + "id integer primary key autoincrement,"
                + "tableName varchar(50)," + "version integer" + ")");
        // Closes the connection it was given, so a caller that continues must fetch a new one.
        db.close();
    }



    /**
     * 当记录不存在时插入，存在时更新
     */
    public void insertOrUpdate(TableBean tableBean, SQLiteDatabase db){

        ContentValues values = new ContentValues();
        values.put("tableName", tableBean.getTableName());
        values.put("version", tableBean.getVersion());

        // The update applies to every row with that name, so any duplicate rows would all receive
        // the same version.
        if (findByTableName(db, tableBean.getTableName()) != null) {
            // 更新
            db.update("TableBean", values, "tableName = ?", new String[]{tableBean.getTableName()});
        } else {
            // 插入
            db.insert("TableBean", null, values);
        }

    }


    /**
     * 根据tableName获取到对应的TableBean对象
     */
    public TableBean findByTableName(SQLiteDatabase db, String tableName) {

        // With a null column list the cursor returns id, tableName and version in declaration
        // order, which createByCursor reads by index 0, 1 and 2. The method returns the first
        // matching row, or null when none match.
        Cursor cursor = db.query("TableBean", null, "tableName = ?", new String[]{tableName}, null, null, null, null);
        List<TableBean> tableBeans = createByCursor(cursor);
        return tableBeans.size() > 0 ? tableBeans.get(0) : null;
    }


    private List<TableBean> createByCursor(Cursor cursor) {

        List<TableBean> objects = new ArrayList<>();// 建立一个新的List 结构
        while (cursor.moveToNext()) {// 判读Cursor 中是否有数据

            TableBean tableBean = new TableBean();
            tableBean.setId(cursor.getInt(0));
            tableBean.setTableName(cursor.getString(1));
            tableBean.setVersion(cursor.getInt(2));
            objects.add(tableBean);// 将数据写入objects
        }
        cursor.close();
        return objects;
    }

}

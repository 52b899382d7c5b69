/*
 * Wraps SQLiteOpenHelper without creating any tables itself; it only records the versions SQLite
 * reports. versions starts as {0, configured version}, and onUpgrade overwrites both entries when
 * the stored file version is lower. BaseDbHelper.init reads the live array through getVersions.
 */
package frame.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {

    private int[] versions;

    private DbOpenHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
        versions = new int[2];
        versions[1] = version;
    }

    public static DbOpenHelper init(Context context, String dbName, int version){
        return new DbOpenHelper(context, dbName, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
    }



    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        versions[0] = oldVersion;
        versions[1] = newVersion;
    }


    public int[] getVersions(){
        return versions;
    }

}

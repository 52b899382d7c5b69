/*
 * DAO for unread counts kept per user and package. It builds the table DDL and raw INSERT and
 * UPDATE strings from CPVDMessage objects, and reads rows back through the inherited cursor
 * getters. An update finds its row by the pair of user ID and package name and changes only the
 * unread count. The class is marked deprecated, yet CPVDOpenHelper still creates, drops and routes
 * to it.
 */
package com.zalnerex.provider.core.db;

import static com.zalnerex.provider.core.db.CPVDMessageDao.Properties.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnerex.provider.core.dto.CPVDMessage;

import java.util.Locale;

@Deprecated
class CPVDMessageDao extends CPVDBaseDao<CPVDMessage> {
    @Override
    public void createTable() {
        // Resulting DDL: message(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id LONG, package_name
        // VARCHAR, un_read_count INTEGER). Under SQLite's type-name rules LONG gets NUMERIC
        // affinity.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(TABLE_NAME);
        builder.append("(");
        builder.append(ID);
        builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(USER_ID);
        builder.append(" LONG, ");
        builder.append(PACKAGE_NAME);
        builder.append(" VARCHAR, ");
        builder.append(UN_READ_COUNT);
        builder.append(" INTEGER");
        builder.append(")");

        db.execSQL(builder.toString());
    }

    @Override
    public void updateTable() {

    }

    @Override
    protected String insertSql(CPVDMessage object) {
        // Only the package name goes through sqlValue. The user ID and count are numbers but are
        // still written inside quotes. Example: user 7, package com.a and count 3 give VALUES('7',
        // 'com.a', '3').
        return format("INSERT INTO %s(%s) VALUES(%s);",
                getTableName(),
                format("%s, %s, %s", USER_ID, PACKAGE_NAME, UN_READ_COUNT),
                format("'%s', '%s', '%s'", object.getUserId(), sqlValue(object.getPackageName()), object.getUnReadCount())
        );
    }

    @Override
    protected String updateSql(CPVDMessage object) {
        // Example: user 7, package com.a and count 0 give UPDATE message SET un_read_count='0'
        // WHERE user_id='7' AND package_name='com.a'. Several rows with the same pair would all be
        // updated.
        StringBuilder builder = new StringBuilder();
        builder.append(UN_READ_COUNT);
        builder.append("='");
        builder.append(object.getUnReadCount());
        builder.append("'");

        StringBuilder condition = new StringBuilder();
        condition.append(USER_ID);
        condition.append("='");
        condition.append(object.getUserId());
        condition.append("'");
        condition.append(" AND ");
        condition.append(PACKAGE_NAME);
        condition.append("='");
        condition.append(sqlValue(object.getPackageName()));
        condition.append("'");

        return String.format(Locale.getDefault(), "UPDATE %s SET %s WHERE %s;", getTableName(), builder.toString(), condition.toString());
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String sqlValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public CPVDMessageDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public CPVDMessage dealCursor(Cursor cursor) {
        // _id is read back as well, though the insert and update strings never write it.
        CPVDMessage object = new CPVDMessage();
        object.setId(getLong(cursor, ID));
        object.setUserId(getLong(cursor, USER_ID));
        object.setPackageName(getString(cursor, PACKAGE_NAME));
        object.setUnReadCount(getInt(cursor, UN_READ_COUNT));
        return object;
    }

    public static class Properties {
        public static final String TABLE_NAME = "message";
        public static final String ID = "_id";
        public static final String USER_ID = "user_id";
        public static final String PACKAGE_NAME = "package_name";
        public static final String UN_READ_COUNT = "un_read_count";
    }
}

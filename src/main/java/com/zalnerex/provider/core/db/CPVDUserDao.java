/*
 * DAO for the user table. It builds the DDL and raw INSERT and UPDATE strings from a CPVDUser and
 * maps cursor rows back into a CPVDUser. Its sqlValue both quotes and escapes, so a null text
 * field is written as SQL NULL. Updates are matched on user_id and change only the name, session
 * and user type. The access token is stored in the session column.
 */
package com.zalnerex.provider.core.db;

import static com.zalnerex.provider.core.db.CPVDUserDao.Properties.*;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalnerex.provider.core.dto.CPVDUser;

import java.util.Locale;

@Deprecated
class CPVDUserDao extends CPVDBaseDao<CPVDUser> {
    @Override
    public void createTable() {
        // The DDL has fifteen columns: the _id AUTOINCREMENT key, then user_id and the user,
        // school, group, connection and login fields. IF NOT EXISTS makes a repeated call a no-op.
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ");
        builder.append(TABLE_NAME);
        builder.append("(");
        builder.append(ID);
        builder.append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        builder.append(USER_ID);
        builder.append(" LONG, ");
        builder.append(USER_NAME);
        builder.append(" VARCHAR, ");
        builder.append(USER_TYPE);
        builder.append(" INTEGER, ");
        builder.append(PHONE);
        builder.append(" VARCHAR, ");
        builder.append(SCHOOL_ID);
        builder.append(" INTEGER, ");
        builder.append(SCHOOL_NAME);
        builder.append(" VARCHAR, ");
        builder.append(GROUP_ID);
        builder.append(" INTEGER, ");
        builder.append(SESSION);
        builder.append(" VARCHAR, ");
        builder.append(HOST);
        builder.append(" VARCHAR, ");
        builder.append(IP1);
        builder.append(" VARCHAR, ");
        builder.append(IP2);
        builder.append(" VARCHAR, ");
        builder.append(IP3);
        builder.append(" VARCHAR, ");
        builder.append(ACCOUNT_NAME);
        builder.append(" VARCHAR, ");
        builder.append(PASSWORD);
        builder.append(" VARCHAR");
        builder.append(")");

        db.execSQL(builder.toString());
    }

    @Override
    public void updateTable() {

    }

    @Override
    protected String insertSql(CPVDUser object) {
        // The fourteen column names and fourteen values must stay in the same order. The numeric
        // fields (user ID, user type, school ID, group ID) are wrapped in quotes by the pattern.
        // The text fields get no quotes in the pattern because sqlValue adds them. Example: user
        // 7, a null name and type 2 start VALUES('7', NULL, '2', ...
        return format("INSERT INTO %s(%s) VALUES(%s);",
                getTableName(),
                format("%s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s, %s",
                        USER_ID, USER_NAME, USER_TYPE, PHONE, SCHOOL_ID, SCHOOL_NAME, GROUP_ID, SESSION, HOST, IP1, IP2, IP3, ACCOUNT_NAME, PASSWORD),
                format("'%s', %s, '%s', %s, '%s', %s, '%s', %s, %s, %s, %s, %s, %s, %s",
                        object.getUserId(), sqlValue(object.getUsername()), object.getUserType(), sqlValue(object.getPhone()),
                        object.getSchoolId(), sqlValue(object.getSchoolName()), object.getGroupId(), sqlValue(object.getAccessToken()),
                        sqlValue(object.getHost()), sqlValue(object.getIp1()), sqlValue(object.getIp2()), sqlValue(object.getIp3()),
                        sqlValue(object.getAccountName()), sqlValue(object.getPassword()))
        );
    }

    @Override
    protected String updateSql(CPVDUser object) {
        // Example: name x, token null, type 1 and user 7 give UPDATE user SET user_name='x',
        // session=NULL, user_type='1' WHERE user_id='7'. A null token therefore clears the stored
        // session.
        StringBuilder builder = new StringBuilder();
        builder.append(USER_NAME);
        builder.append("=");
        builder.append(sqlValue(object.getUsername()));
        builder.append(", ");

        builder.append(SESSION);
        builder.append("=");
        builder.append(sqlValue(object.getAccessToken()));
        builder.append(", ");

        builder.append(USER_TYPE);
        builder.append("='");
        builder.append(object.getUserType());
        builder.append("'");

        StringBuilder condition = new StringBuilder();
        condition.append(USER_ID);
        condition.append("='");
        condition.append(object.getUserId());
        condition.append("'");
        return String.format(Locale.getDefault(), "UPDATE %s SET %s WHERE %s;", getTableName(), builder.toString(), condition.toString());
    }

    // Quotes the value as an SQL string literal, doubling single quotes; null becomes SQL NULL
    private static String sqlValue(String value) {
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    public CPVDUserDao(SQLiteDatabase db) {
        super(db);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public CPVDUser dealCursor(Cursor cursor) {
        return dealCursorPub(cursor);
    }

    /**
     * Reads every column by name, including account name and password, and maps the session column
     * to accessToken, just as insertSql and updateSql do. Static so code outside the DAO can turn
     * a cursor over this table into a CPVDUser.
     */
    public static CPVDUser dealCursorPub(Cursor cursor) {
        CPVDUser object = new CPVDUser();
        object.setId(getLong(cursor, ID));
        object.setUserId(getLong(cursor, USER_ID));
        object.setUsername(getString(cursor, USER_NAME));
        object.setUserType(getInt(cursor, USER_TYPE));
        object.setPhone(getString(cursor, PHONE));
        object.setSchoolId(getInt(cursor, SCHOOL_ID));
        object.setSchoolName(getString(cursor, SCHOOL_NAME));
        object.setGroupId(getInt(cursor, GROUP_ID));
        object.setAccessToken(getString(cursor, SESSION));
        object.setHost(getString(cursor, HOST));
        object.setIp1(getString(cursor, IP1));
        object.setIp2(getString(cursor, IP2));
        object.setIp3(getString(cursor, IP3));
        object.setAccountName(getString(cursor, ACCOUNT_NAME));
        object.setPassword(getString(cursor, PASSWORD));
        return object;
    }

    /**
     * The SQL strings and the cursor reads share these column names. Because the table is created
     * with IF NOT EXISTS, renaming a column reaches an existing database only after
     * DATABASE_VERSION in CPVDOpenHelper changes and the tables are recreated.
     */
    public static class Properties {
        public static final String TABLE_NAME = "user";
        public static final String ID = "_id";
        public static final String USER_ID = "user_id";
        public static final String USER_NAME = "user_name";
        public static final String USER_TYPE = "user_type";
        public static final String PHONE = "phone";
        public static final String SCHOOL_ID = "school_id";
        public static final String SCHOOL_NAME = "school_name";
        public static final String GROUP_ID = "group_id";
        public static final String SESSION = "session";
        public static final String HOST = "host";
        public static final String IP1 = "ip1";
        public static final String IP2 = "ip2";
        public static final String IP3 = "ip3";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String PASSWORD = "password";
    }
}

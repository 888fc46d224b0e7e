/*
 * Wraps one SQLite database, opened by name through the application Context, behind a lazily
 * created singleton. It offers table creation, existence checks, generic inserts and reads, and a
 * key_value store of text pairs. After getInstance(), open(name) must run first: the insert,
 * query, update and delete methods return their empty result (null, -1, 0 or nothing) while
 * database is null. Inserts and row reads map values by SQL type strings such as TEXT, INTEGER,
 * BIGINT, FLOAT, INT, DOUBLE and BLOB, with DbFieldUtils supplying the type of each field of a row
 * class. Tables found or created are remembered in tableCache so later checks skip the
 * sqlite_master query, and most SQLiteExceptions are swallowed, leaving the default result.
 */
package com.renbedex.base.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.renbedex.RenbedexApplication;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DbHelper {
    private static DbHelper instance;
    /**
     * Stays null until open(name) or openDatabase() succeeds; most public methods test it first
     * and do nothing while it is null.
     */
    private SQLiteDatabase database = null;
    private Context context;
    /**
     * Records the most recent statement text built for execSQL by the create, delete, update and
     * clear methods.
     */
    private String lastSql;
    /**
     * Base name of the database file, to which open() and openDatabase() append .db; it is set
     * only by open(name).
     */
    private String dbName;
    private final String keyValueTable = "key_value";
    /**
     * Column names of the key_value table: index 0 holds the key and becomes the primary key,
     * index 1 holds the value.
     */
    private String[] signColumns = new String[] {"sign_key", "sign_value"};
    private final String historyTable = "history_value";
    private String[] historyColumns = {"_onlymark", "_updatetime", "_historyvalue"};
    /**
     * Matches historyColumns by index, so each column name has its SQL type at the same position.
     */
    private String[] historyColumnTypes = {"TEXT", "TEXT", "BLOB"};
    /**
     * Maps a table name to true once the table is known to exist; entries are only ever added, and
     * a cached name makes tableExists() return true without querying.
     */
    private Map<String, Boolean> tableCache = new HashMap<String, Boolean>();
    /**
     * Shared by open() and openDatabase() so the two never assign database at the same time.
     */
    private Object dbLock = new Object();
    private Object historyLock = new Object();
    private boolean initialized = false;

    private DbHelper(Context appContext) {
        this.context = appContext;
    }

    /**
     * Builds ContentValues by index: the value at i goes under columnNames[i], converted by the
     * type string columnTypes[i]. Null values and types matching no case are left out, so those
     * columns are absent from the insert rather than stored as NULL. Numeric types are parsed from
     * toString(), so value 42 with type INTEGER becomes Integer 42, while a non-numeric string
     * throws NumberFormatException out of this method. BLOB values must already be byte[] for the
     * cast.
     */
    private static ContentValues toContentValues(String[] columnNames,
            Object[] presetValue, String[] columnTypes) {
        ContentValues values = new ContentValues();
        try {
            // The loop ends only through the return once every column is visited, so presetValue
            // and columnTypes must be at least as long as columnNames.
            for (int i = 0;; ++i) {
                if (i >= columnNames.length)
                    return values;
                if (presetValue[i] != null) {
                    if (columnTypes[i] == "TEXT")
                        values.put(columnNames[i],
                                presetValue[i].toString());
                    if (columnTypes[i] == "INTEGER")
                        values.put(
                                columnNames[i],
                                Integer.valueOf(Integer.parseInt(presetValue[i]
                                        .toString())));
                    if (columnTypes[i] == "BIGINT")
                        values.put(
                                columnNames[i],
                                Long.valueOf(Long.parseLong(presetValue[i]
                                        .toString())));
                    if (columnTypes[i] == "FLOAT")
                        values.put(
                                columnNames[i],
                                Float.valueOf(Float.parseFloat(presetValue[i]
                                        .toString())));
                    if (columnTypes[i] == "INT")
                        values.put(
                                columnNames[i],
                                Short.valueOf(Short.parseShort(presetValue[i]
                                        .toString())));
                    if (columnTypes[i] == "DOUBLE")
                        values.put(
                                columnNames[i],
                                Double.valueOf(Double.parseDouble(presetValue[i]
                                        .toString())));
                    if (columnTypes[i] == "BLOB")
                        values.put(columnNames[i],
                                (byte[]) presetValue[i]);
                }
            }
        } catch (NullPointerException e) {
            // A null columnTypes or presetValue array lands here, and the values filled so far are
            // returned.
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Returns null until RenbedexApplication.applicationContext is set. The new instance has no
     * dbName and no database, so open(name) must run before other methods do any work.
     */
    public static DbHelper getInstance() {
        if (instance == null) {
            if (RenbedexApplication.applicationContext == null)
                return null;
            instance = new DbHelper(RenbedexApplication.applicationContext);
        }
        return instance;
    }

    /**
     * Reads the current cursor row into an array indexed by cursor column position, choosing the
     * getter for column j from the SQL type of field j of rowClass, as given by
     * DbFieldUtils.getAllFields and getSqlType. The field order must therefore match the table's
     * column order, and the class needs at least as many fields as the cursor has columns. For
     * fields typed TEXT and INTEGER, a row ("a", 3) gives {"a", Integer 3}. Returns null when
     * cursor is null or the class has no fields; a column whose type matches no case stays null.
     */
    private static Object[] readRow(Cursor cursor, Class<?> rowClass) {
        String[] columnTypes = null;
        Object[] rowResult = null;
        Field[] classFields = null;
        classFields = DbFieldUtils.getAllFields(rowClass);
        if (cursor != null && rowClass != null) {
            if (classFields != null && classFields.length > 0) {
                columnTypes = new String[classFields.length];
                for (int i = 0;; i++) {
                    if (i < classFields.length) {
                        if (classFields[i] != null)
                            columnTypes[i] = DbFieldUtils
                                    .getSqlType(classFields[i].getType());
                        continue;
                    }
                    break;
                }
            }
            if (columnTypes != null) {
                rowResult = new Object[cursor.getColumnCount()];
                for (int j = 0;; j++) {
                    if (j >= cursor.getColumnCount())
                        break;
                    if (columnTypes[j] == "TEXT")
                        rowResult[j] = cursor.getString(cursor
                                .getColumnIndex(cursor.getColumnNames()[j]));
                    if (columnTypes[j] == "INTEGER")
                        rowResult[j] = Integer.valueOf(cursor
                                .getInt(cursor.getColumnIndex(cursor
                                        .getColumnNames()[j])));
                    if (columnTypes[j] == "BIGINT")
                        rowResult[j] = Long.valueOf(cursor
                                .getLong(cursor.getColumnIndex(cursor
                                        .getColumnNames()[j])));
                    if (columnTypes[j] == "FLOAT")
                        rowResult[j] = Float.valueOf(cursor
                                .getFloat(cursor.getColumnIndex(cursor
                                        .getColumnNames()[j])));
                    if (columnTypes[j] == "INT")
                        rowResult[j] = Short.valueOf(cursor
                                .getShort(cursor.getColumnIndex(cursor
                                        .getColumnNames()[j])));
                    if (columnTypes[j] == "DOUBLE")
                        rowResult[j] = Double.valueOf(cursor
                                .getDouble(cursor.getColumnIndex(cursor
                                        .getColumnNames()[j])));
                    if (columnTypes[j] == "BLOB")
                        rowResult[j] = cursor.getBlob(cursor
                                .getColumnIndex(cursor.getColumnNames()[j]));
                }
            }
        }
        return rowResult;
    }

    /**
     * Returns true only when the table exists and no row has columnName equal to
     * String.valueOf(value). A null database or table name, a missing table or a query error all
     * return false, which putSignValue treats as row present.
     */
    private boolean isRowAbsent(String tableName, String columnName,
            Object value) {
        boolean isAbsent = false;
        if (database != null && tableName != null && tableName != "") {
            if (!database.isOpen())
                openDatabase();
            if (tableExists(tableName)) {
                String query = "SELECT * FROM " + tableName + " WHERE "
                        + columnName + " = ?";
                Cursor cursor = database.rawQuery(query,
                        new String[] { String.valueOf(value) });
                try {
                    if (cursor.getCount() == 0) {
                        isAbsent = true;
                        cursor.close();
                    } else
                        cursor.close();
                } catch (SQLiteException e) {
                    cursor.close();
                }
            }
        }
        return isAbsent;
    }

    /**
     * Opens or creates dbName.db in private mode (0), and only while database is still null. It
     * holds both the instance monitor and dbLock so it never runs together with open().
     */
    private synchronized void openDatabase() {
        synchronized (dbLock) {
            if (context != null) {
                if (database == null) {
                    database = context.openOrCreateDatabase(dbName + ".db", 0, null);
                }
            }
        }
    }

    /**
     * Inserts one row and returns the new row id cast to int. It returns -1 when the database is
     * unset, an argument is null, the lengths differ or SQLite fails; SQLiteDatabase.insert also
     * returns -1 on failure. Values go through toContentValues, so null values are omitted and
     * columnTypes must line up with columnNames by index.
     */
    public final int insert(String tableName, String[] columnNames,
            Object[] presetValue, String[] columnTypes) {
        if (database != null && tableName != null && tableName != ""
                && columnNames != null && presetValue != null
                && presetValue.length == columnNames.length) {
            if (!database.isOpen())
                openDatabase();
            try {
                ContentValues cv = toContentValues(columnNames, presetValue,
                        columnTypes);
                long insert = database.insert(tableName, null, cv);
                return (int) insert;
            } catch (SQLiteException e) {

            }
        }
        return -1;
    }

    /**
     * Selects column condition from the first row (limit 1) where column columns equals options,
     * and returns it as a String. For example, queryValue("key_value", "sign_key", "k",
     * "sign_value") gives the value stored for key k. Null comes back when nothing matches, the
     * table is missing or an argument is null.
     */
    public final String queryValue(String tableName, String columns,
            String options, String condition) {
        String queryResult = null;
        if (database != null && tableName != null && tableName != ""
                && columns != null && columns != "" && options != null
                && options != "") {
            if (!database.isOpen()) {
                openDatabase();
            }
            if (tableExists(tableName)) {
                Cursor cursor = database.query(tableName, new String[] { condition },
                        columns + "=?", new String[] { options }, null, null, null,
                        "1");
                try {
                    if (cursor.moveToFirst()) {
                        // Index 0 is the only selected column; a SQL NULL in it yields null.
                        queryResult = cursor.getString(0);
                    }
                    cursor.close();
                } catch (SQLiteException e) {
                    cursor.close();
                }
            }
        }
        return queryResult;
    }

    /**
     * Turns every row of the table into an object through readRow and DbFieldUtils.createInstance,
     * so the class field order must match the column order. Returns null when the database is
     * unset or tableName is null, and an empty list when the table does not exist.
     */
    public final ArrayList<Object> queryAll(String tableName, Class<?> classObject) {
        ArrayList<Object> queryList = null;
        Cursor cursor;
        if (database != null && tableName != null && tableName != "") {
            if (!database.isOpen()) {
                openDatabase();
            }
            queryList = new ArrayList<Object>();
            if (tableExists(tableName)) {
                cursor = database.rawQuery("SELECT * FROM "
                        + tableName, null);
                try {
                    while (cursor.moveToNext()) {
                        Object obj = DbFieldUtils.createInstance(
                                readRow(cursor, classObject), classObject);
                        queryList.add(obj);
                    }
                    cursor.close();
                } catch (SQLiteException e) {
                    cursor.close();
                }
            }
        }
        return queryList;
    }

    /**
     * Uses the same row mapping as queryAll on a LIMIT/OFFSET query, and returns null or an empty
     * list in the same cases.
     */
    public final ArrayList<Object> queryPage(String tableName, Class<?> classObject,
            int pageSize, int startFrom) {
        ArrayList<Object> queryList = null;
        Cursor cursor;
        if (database != null && tableName != null && tableName != "") {
            if (!database.isOpen()) {
                openDatabase();
            }
            queryList = new ArrayList<Object>();
            if (tableExists(tableName)) {
                cursor = database.rawQuery("SELECT * FROM "
                        + tableName + " LIMIT " + 20 + " offset "
                        + 0, null);
                try {
                    while (cursor.moveToNext()) {
                        Object obj = DbFieldUtils.createInstance(
                                readRow(cursor, classObject), classObject);
                        queryList.add(obj);
                    }
                    cursor.close();
                } catch (SQLiteException e) {
                    cursor.close();
                }
            }
        }
        return queryList;
    }

    public final void setContext(Context newContext) {
        // Acts only while no singleton has been created or when newContext is null; otherwise the
        // call changes nothing.
        if (DbHelper.instance == null || newContext == null) {
            this.context = newContext;
            if (this.database == null) {
                try {
                    // Does nothing while dbName is still null, that is, before the first
                    // open(name).
                    open(dbName);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Under dbLock, stores name as dbName and opens or creates name.db through the context,
     * reassigning database. A null name is ignored, a null context throws NullPointerException to
     * the caller, and a SQLiteException is printed and leaves database as it was.
     */
    public final void open(String name) throws FileNotFoundException {
        synchronized (dbLock) {
            if (name != null) {
                try {
                    this.dbName = name;
                    if (context == null) {
                        throw new NullPointerException("context is null!");
                    }
                    database = context.openOrCreateDatabase(dbName + ".db", 0, null);
                } catch (SQLiteException sqle) {
                    sqle.printStackTrace();
                }
            }
        }
    }

    /**
     * Upserts a text pair into key_value. On first use it creates the table with sign_key as TEXT
     * PRIMARY KEY and sign_value TEXT. It then inserts when isRowAbsent finds no row for the key,
     * and otherwise updates that row's value. A null key or value, or no database, makes the call
     * do nothing, and SQLiteExceptions are swallowed. Synchronized with getSignValue, so the check
     * and write of one call do not interleave with another.
     */
    public final synchronized void putSignValue(String key,
            String value) {
        if (database != null && key != null && key != ""
                && value != null) {
            if (!database.isOpen())
                openDatabase();
            if (!tableExists(keyValueTable)) {
                String[] columnNames = this.signColumns;
                if (database == null || keyValueTable == "" || columnNames == null)
                    return;
                if (!database.isOpen())
                    openDatabase();
                try {
                    // The first column becomes the primary key.
                    String keyColumnName = columnNames[0];
                    String sql = "";
                    // With the two sign columns this yields "sign_key TEXT PRIMARY KEY, sign_value
                    // TEXT ", so the statement is "Create table key_value(sign_key TEXT PRIMARY
                    // KEY, sign_value TEXT )".
                    for (int i = 0; i < columnNames.length; i++) {
                        if (columnNames[i] == keyColumnName)
                            sql = sql + columnNames[i] + " TEXT" + (i == columnNames.length - 1 ? " PRIMARY KEY " : " PRIMARY KEY, ");
                        else
                            sql = sql + columnNames[i] + " TEXT" + (i == columnNames.length - 1 ? " " : ", ");
                    }
                    this.lastSql = ("Create table " + keyValueTable + "(" + sql + ")");
                    this.database.execSQL(this.lastSql);
                    this.tableCache.put(keyValueTable, true);
                } catch (SQLiteException e) {

                }
            }
            String[] columnNames = this.signColumns;
            Object[] presetValue = { key, value };
            String[] columnTypes = { "TEXT", "TEXT" };
            if (database != null && keyValueTable != "" && columnNames != null
                    && presetValue.length == columnNames.length) {
                if (!database.isOpen()) {
                    openDatabase();
                }
                try {
                    ContentValues cv = toContentValues(columnNames, presetValue,
                            columnTypes);
                    if (cv.size() != 0) {
                        // The key is bound through String.valueOf both here and in the update's
                        // where clause, so both paths match the same row.
                        if (isRowAbsent(keyValueTable, columnNames[0], presetValue[0]))
                            database.insert(keyValueTable, null, cv);
                        else
                            database.update(keyValueTable, cv,
                                    columnNames[0] + "=?",
                                    new String[] { String.valueOf(presetValue[0]) });
                    }
                } catch (SQLiteException e) {

                }
            }
        }
    }

    /**
     * Deletes rows whose columnName equals String.valueOf(value), bound as a parameter, while
     * tableName and columnName go into the SQL text as given. It does nothing for a null argument
     * or a table tableExists does not report, and errors are swallowed.
     */
    public final void deleteWhere(String tableName, String columnName, Object value) {
        if (database != null && tableName != null && tableName != ""
                && columnName != null && value != null) {
            if (!database.isOpen())
                openDatabase();
            if (tableExists(tableName)) {
                try {
                    lastSql = "DELETE FROM " + tableName + " WHERE "
                            + columnName + " = ?";
                    database.execSQL(lastSql, new Object[] { String.valueOf(value) });
                } catch (SQLiteException e) {

                }
            }
        }
    }

    /**
     * Sets newColumn to newValue on every row where column columns equals oldValue. Both values
     * are bound and the names go into the SQL text. Unlike deleteWhere it does not call
     * tableExists first, so a missing table only raises a swallowed SQLiteException.
     */
    public final void updateValue(String tableName, String columns,
            String oldValue, String newColumn, String newValue) {
        if (database != null && tableName != null && tableName != ""
                && columns != null && columns != "" && oldValue != null
                && newColumn != null && newColumn != "" && newValue != null) {
            if (!database.isOpen())
                openDatabase();
            try {
                lastSql = "update " + tableName + " set " + newColumn + "=? where " + columns + "=?";
                database.execSQL(lastSql, new Object[] { newValue, oldValue });
            } catch (SQLiteException e) {
                return;
            }
        }
    }

    /**
     * Returns the sign_value stored for key, or null when none is stored, the table does not exist
     * or the database is unset. The loop keeps the last match, but sign_key is the primary key of
     * a table built by putSignValue, so at most one row matches.
     */
    public final synchronized String getSignValue(String key) {
        String value = null;
        if (this.database == null || key == null || key == "")
            return value;
        if (!this.database.isOpen())
            openDatabase();
        if (!tableExists(this.keyValueTable))
            return value;
        Cursor cursor = this.database.rawQuery("SELECT sign_value FROM " + this.keyValueTable + " WHERE sign_key=?",
                new String[] { key });
        try {
            while (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex("sign_value"));
            }
            cursor.close();
        } catch (Exception e) {
            cursor.close();
        }
        return value;
    }

    /**
     * Only stamps the database's user version as 2, which getVersion() then reports; no table is
     * changed here.
     */
    public final void upgradeSchema() {
        if (database != null) {
            database.setVersion(2);
        }
    }

    /**
     * createSql must carry the parenthesised column list, because it is appended directly after
     * the name. For example, createTable("t", "(_id integer PRIMARY KEY autoincrement, name
     * TEXT)") runs "Create table t(_id integer PRIMARY KEY autoincrement, name TEXT)". Tables that
     * tableExists reports are skipped, and the name is cached after success.
     */
    public final void createTable(String tableName, String createSql) {
        if (database != null && tableName != null && tableName != "" && createSql != null && createSql != "") {
            if (!database.isOpen())
                openDatabase();
            try {
                if (!tableExists(tableName)) {
                    lastSql = ("Create table " + tableName + createSql);
                    database.execSQL(lastSql);
                    tableCache.put(tableName, true);
                }
            } catch (SQLiteException sqle) {

            }
        }
    }

    public final int getVersion() {
        // Returns 0 when no database is set, otherwise SQLite's user version.
        return database == null ? 0 : database.getVersion();
    }

    /**
     * Answers from tableCache first, then by counting sqlite_master entries of type table with the
     * trimmed name. Only positive answers are cached, under the name as passed, so a negative
     * answer is queried again each time. Returns false for a null name, no database or a query
     * error.
     */
    public final boolean tableExists(String tableName) {
        boolean isTableExist = false;
        if (tableName != null) {
            Cursor cursor = null;
            if (tableCache.get(tableName) != null && tableCache.get(tableName).equals(true))
                return true;
            if (database == null)
                return false;
            if (!database.isOpen())
                openDatabase();
            try {
                String comnd = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
                cursor = database.rawQuery(comnd, new String[] { tableName.trim() });
                if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                    isTableExist = true;
                    tableCache.put(tableName, true);
                } else
                    isTableExist = false;
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null)
                    cursor.close();
            }
        }
        return isTableExist;
    }

    /**
     * Returns count(*) for the trimmed table name. It returns 0 when the database is unset, the
     * name is null, the table is empty or missing, or the query fails.
     */
    public final int countRows(String tableName) {
        int count = 0;
        if (database != null && tableName != null) {
            if (!database.isOpen()) {
                openDatabase();
            }
            try {
                String query = "select count(*) as c from '" + tableName.trim() + "' ";
                Cursor cursor = database.rawQuery(query, null);
                if (cursor.moveToNext()) {
                    count = cursor.getInt(0);
                    if (count > 0) {
                        cursor.close();
                        return count;
                    }
                    cursor.close();
                } else
                    cursor.close();
            } catch (Exception e) {

            }
        }
        return count;
    }

    /**
     * Deletes all rows but keeps the table and its tableCache entry; errors such as a missing
     * table are swallowed.
     */
    public final void clearTable(String tableName) {
        if (database != null && tableName != null && tableName != "") {
            if (!database.isOpen())
                openDatabase();
            try {
                lastSql = "DELETE FROM " + tableName;
                database.execSQL(lastSql);
            } catch (SQLiteException sqle) {

            }
        }
    }
}

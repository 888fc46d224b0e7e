/*
 * Persists objects as rows by reflection on top of the DbHelper singleton. save() takes the
 * object's fields, sorted by DbFieldUtils.sortFieldsByName, creates a matching table if needed and
 * inserts one row. loadList() and loadPage() read rows back as instances of a given class. The
 * first sorted field is left out of both table and row, and an autoincrement _id column takes its
 * place. save, loadList and loadPage are synchronized and first clear the shared fields,
 * columnNames and entity state that buildTableSql() reads and writes; DbHelper.getInstance() must
 * already return an opened helper.
 */
package com.renbedex.base.cache;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * <b>本地存储类，作用是把对象存储到本地</b> <br>
 * <b>Local storage: stores objects in local database tables</b>
 */
public final class ObjectStore {
    private static ObjectStore instance;
    private String tableName = null;
    private String[] columnNames = null;
    private Field[] fields;
    private Object entity;

    private ObjectStore() {

    }

    public static ObjectStore getInstance() {
        if (instance == null) {
            instance = new ObjectStore();
        }
        return instance;
    }

    // The first field is skipped; its place is taken by the autoincrement _id column.
    private String buildTableSql() {
        String result = "(_id integer PRIMARY KEY autoincrement";
        // fields must already be set by save(); for sorted fields a, b, c this gives "(_id integer
        // PRIMARY KEY autoincrement, b T, c U)", with T and U from getSqlType, and columnNames {b,
        // c}.
        columnNames = new String[fields.length - 1];
        for (int i = 1; i < fields.length; i++) {
            result += ", " + fields[i].getName() + " "
                    + DbFieldUtils.getSqlType(fields[i].getType());
            columnNames[i - 1] = fields[i].getName();
        }
        result += ")";
        return result;
    }

    /**
     * Returns every row of the table mapped to classObject through DbHelper.queryAll, or null when
     * the table does not exist.
     */
    public final synchronized ArrayList<Object> loadList(String tableName,
            Class<?> classObject) {
        this.tableName = null;
        this.columnNames = null;
        this.fields = null;
        this.entity = null;
        if (DbHelper.getInstance().tableExists(tableName)) {
            return DbHelper.getInstance().queryAll(tableName, classObject);
        } else {
            return null;
        }
    }

    public final synchronized boolean save(String tableName, Object object) {
        boolean isSaveSuccess = false;
        this.tableName = null;
        this.columnNames = null;
        this.fields = null;
        this.entity = null;
        if (object != null) {
            if (entity != object) {
                entity = object;
                fields = DbFieldUtils.sortFieldsByName(entity.getClass()
                        .getDeclaredFields());
            }
            if (!DbHelper.getInstance().tableExists(tableName)) {
                if (tableName != null && tableName != ""
                        && buildTableSql() != null && buildTableSql() != "") {
                    DbHelper.getInstance().createTable(tableName, buildTableSql());
                }
            }
            if (fields != null && fields.length > 0) {
                String[] strArray = new String[fields.length - 1];
                Object[] objArray = new Object[fields.length - 1];
                // Values start at field 1 to skip the _id slot, so objArray[i-1] and strArray[i-1]
                // line up with columnNames[i-1] from buildTableSql().
                for (int i = 1; i < fields.length; i++) {
                    if (fields[i] != null) {
                        objArray[i - 1] = DbFieldUtils.fieldValueToString(
                                fields[i], entity);
                        strArray[i - 1] = DbFieldUtils.getSqlType(fields[i]
                                .getType());
                    }
                }
                // Fills columnNames for the insert.
                buildTableSql();
                DbHelper.getInstance().insert(tableName, columnNames, objArray,
                        strArray);
                isSaveSuccess = true;
            }
        }
        return isSaveSuccess;
    }

    /**
     * Builds one instance of classObject, which needs an accessible no-argument constructor, else
     * the error is printed and loading goes on. It then reads a page of rows through
     * DbHelper.queryPage, and returns null when the table does not exist.
     */
    public final synchronized ArrayList<Object> loadPage(String tableName,
            Class<?> classObject) {
        ArrayList<Object> result = null;
        this.tableName = null;
        this.columnNames = null;
        this.fields = null;
        this.entity = null;
        try {
            entity = null;
            entity = classObject.newInstance();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InstantiationException e2) {
            e2.printStackTrace();
        }
        if (DbHelper.getInstance().tableExists(tableName)) {
            result = DbHelper.getInstance().queryPage(tableName, classObject,
                    20, 1);
        }
        return result;
    }
}

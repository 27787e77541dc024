package com.quanero.android.launcher.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An open helper bound to one table of a database. The database is opened on first use and
 * stays open until {@link #closeDatabase()}.
 */
public abstract class SQLiteCacheHelper extends SQLiteOpenHelper {

    public final String mTableName;

    public SQLiteCacheHelper(Context context, String dbName, int version, String tableName) {
        super(context, dbName, null, version);
        mTableName = tableName;
    }

    /**
     * Creates the tables of the database. Runs when the database is created and on each upgrade.
     */
    public void onCreateTable(SQLiteDatabase db) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onCreateTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreateTable(db);
    }

    public void beginTrans() {
        getWritableDatabase().beginTransaction();
    }

    public void commitTrans() {
        getWritableDatabase().setTransactionSuccessful();
    }

    /**
     * Ends the open transaction, if any. It is rolled back unless commitTrans was called.
     */
    public void endTrans() {
        SQLiteDatabase db = getWritableDatabase();
        if (db.inTransaction()) {
            db.endTransaction();
        }
    }

    public void closeDatabase() {
        close();
    }

    public long insertOrReplace(ContentValues values) {
        return getWritableDatabase().insertWithOnConflict(mTableName, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int updateOrReplace(ContentValues values, String whereClause, String[] whereArgs) {
        return getWritableDatabase().updateWithOnConflict(mTableName, values, whereClause,
                whereArgs, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int delete(String whereClause, String[] whereArgs) {
        return getWritableDatabase().delete(mTableName, whereClause, whereArgs);
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return getWritableDatabase().query(mTableName, columns, selection, selectionArgs, null,
                null, orderBy);
    }
}

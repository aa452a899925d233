/*
 * Serves as an abstract base for DAOs: it holds one SQLiteDatabase and passes queries, inserts,
 * updates, deletes and raw SQL straight to it. Subclasses supply cursorToEntity to turn the
 * current cursor row into their entity type. Returned cursors belong to the caller, who must close
 * them.
 */
package com.sylavio.webtoonvideo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class DbContentProvider {
    /**
     * Set once in the constructor; Database gives the same writable database to both DAOs.
     */
    public SQLiteDatabase mSQLiteDatabase;

    public DbContentProvider(SQLiteDatabase db) {
        this.mSQLiteDatabase = db;
    }

    /**
     * T is inferred at each call site, not fixed per subclass, so the compiler doesn't check that
     * the entity type matches.
     */
    protected abstract <T> T cursorToEntity(Cursor cursor);

    /**
     * groupBy and having are passed as null, so no grouping is applied.
     */
    public Cursor query(String table, String[] columns, String where, String[] whereArgs, String orderBy) {
        return mSQLiteDatabase.query(table, columns, where, whereArgs, null, null, orderBy);
    }

    public Cursor query(String table, String[] columns, String where, String[] whereArgs, String orderBy, String limit) {
        return mSQLiteDatabase.query(table, columns, where, whereArgs, null, null, orderBy, limit);
    }

    public Cursor query(String table, String[] columns, String where, String[] whereArgs, String groupBy, String having, String orderBy, String limit) {
        return mSQLiteDatabase.query(table, columns, where, whereArgs, groupBy, having, orderBy, limit);
    }

    /**
     * nullColumnHack is null, so an empty ContentValues can't be inserted. The result is the new
     * row id, or -1 on error.
     */
    public long insert(String table, ContentValues values) {
        return mSQLiteDatabase.insert(table, null, values);
    }

    /**
     * Returns the number of rows changed, so 0 means nothing matched.
     */
    public int update(String table, ContentValues values, String where, String[] whereArgs) {
        return mSQLiteDatabase.update(table, values, where, whereArgs);
    }

    /**
     * The row count from SQLiteDatabase.delete is dropped, so callers can't tell whether any row
     * matched.
     */
    public void delete(String table, String where, String[] whereArgs) {
        mSQLiteDatabase.delete(table, where, whereArgs);
    }

    /**
     * The args bind, in order, to the ? placeholders in query.
     */
    public Cursor rawQuery(String query, String[] args) {
        return mSQLiteDatabase.rawQuery(query, args);
    }

    /**
     * Runs one statement that returns no rows.
     */
    public void createTable(String query) {
        mSQLiteDatabase.execSQL(query);
    }
}

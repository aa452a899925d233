/*
 * Holds a lazily created singleton over a SQLiteOpenHelper for webvi.db and two DAOs, one for
 * characters and one for styles. open creates the instance once, then builds the helper and DAOs
 * from the writable database whenever the helper is null. close nulls the helper and the DAOs, and
 * the next getInstance rebuilds them. Each data method passes its call to a DAO, and while that
 * DAO is null it returns null, returns false, or does nothing.
 */
package com.sylavio.webtoonvideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.sylavio.webtoonvideo.db.dao.CharacterDao;
import com.sylavio.webtoonvideo.db.dao.StyleDao;
import com.sylavio.webtoonvideo.db.data.character.Character;
import com.sylavio.webtoonvideo.db.data.character.Style;

import java.util.List;

public class Database {
    /**
     * Raising this version makes SQLiteOpenHelper call onUpgrade, which drops both tables and all
     * their rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "webvi.db";

    private CharacterDao mCharacterDao;
    private StyleDao mStyleDao;

    private static Database sInstance;
    private Context mContext;
    private DatabaseHelper mDatabaseHelper;

    /**
     * Only the context is kept here; the helper and DAOs are built later in open().
     */
    private Database(Context context) {
        this.mContext = context;
    }

    private void open() {
        mDatabaseHelper = new DatabaseHelper(mContext);
        // getWritableDatabase runs onCreate on a new file, and because SQLiteOpenHelper caches the
        // open database both DAOs get the same instance.
        mCharacterDao = new CharacterDao(mDatabaseHelper.getWritableDatabase());
        mStyleDao = new StyleDao(mDatabaseHelper.getWritableDatabase());

        // Create Table
        mCharacterDao.createTable();
        mStyleDao.createTable();
    }

    /**
     * The unsynchronized check is only a shortcut; open(context) does the locked creation. It also
     * reopens after close(), which leaves mDatabaseHelper null.
     */
    public static Database getInstance(Context context) {
        if( sInstance == null || sInstance.mDatabaseHelper == null ){
            open(context);
        }

        return sInstance;
    }

    /**
     * Only the first caller's context is stored; later contexts are ignored, even when close() is
     * followed by a reopen. When the helper already exists, a call changes nothing.
     */
    public static void open(Context context) {
        if (sInstance == null) {
            synchronized (Database.class) {
                if (sInstance == null) {
                    sInstance = new Database(context);
                }
            }
        }

        if (sInstance.mDatabaseHelper == null) {
            sInstance.open();
        }
    }

    /**
     * Does nothing if the database was never opened or is already closed. The instance itself is
     * kept for the next reopen.
     */
    public static void close() {
        if (sInstance != null && sInstance.mDatabaseHelper != null) {
            sInstance.mDatabaseHelper.close();
            sInstance.mDatabaseHelper = null;
            sInstance.mCharacterDao = null;
            sInstance.mStyleDao = null;
        }
    }

    /**
     * Returns null rather than an empty list after close(); WTSettings checks for both cases.
     */
    public List<Character> selectCharacters() {
        if (mCharacterDao != null) {
            return mCharacterDao.selectAll();
        } else {
            return null;
        }
    }

    public Character selectCharacter(String id) {
        if (mCharacterDao != null) {
            return mCharacterDao.select(id);
        } else {
            return null;
        }
    }

    public List<Style> selectStyleCharacter() {
        if (mStyleDao != null) {
            return mStyleDao.selectAll();
        } else {
            return null;
        }
    }

    /**
     * Returns false without touching the database when closed.
     */
    public boolean insertCharacter(Character character) {
        if (mCharacterDao != null) {
            return mCharacterDao.insert(character);
        } else {
            return false;
        }
    }

    public boolean insertStyle(Style style) {
        if (mStyleDao != null) {
            return mStyleDao.insert(style);
        } else {
            return false;
        }
    }

    public boolean deleteCharacter(String id) {
        if (mCharacterDao != null) {
            return mCharacterDao.delete(id);
        } else {
            return false;
        }
    }

    public boolean deleteStyle(String id) {
        if (mStyleDao != null) {
            return mStyleDao.delete(id);
        } else {
            return false;
        }
    }

    public boolean updateCharacter(Character character) {
        if (mCharacterDao != null) {
            return mCharacterDao.update(character);
        } else {
            return false;
        }
    }

    public Style selectStyle(String id) {
        if (mStyleDao != null) {
            return mStyleDao.select(id);
        } else {
            return null;
        }
    }

    public void reUpdateCharacters() {

    }

    /**
     * Does nothing after close(), and reports nothing either way.
     */
    public void deleteCharacters() {
        if (mCharacterDao != null) {
            mCharacterDao.deleteAll();
        }
    }

    /**
     * This is an inner, non-static class, so it needs a Database instance; it is only created in
     * open().
     */
    private class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * Runs only when the file has no schema version yet, or from onUpgrade after the drops.
         * The _id column is the key, and character_id/style_id aren't unique, so the same id can
         * be stored twice. Flag columns are TEXT, and position columns are INTEGER defaulting to
         * 0.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            //캐릭터 테이블
            db.execSQL("CREATE TABLE IF NOT EXISTS CHARACTER_TABLE ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, character_id TEXT, character_thumb TEXT, character_name TEXT, price TEXT, is_person TEXT, eye_loc INTEGER DEFAULT 0, nose_loc INTEGER DEFAULT 0, mouth_loc INTEGER DEFAULT 0, body_loc INTEGER DEFAULT 0, face_y_loc INTEGER DEFAULT 0, is_front_body TEXT, is_fix_bottom TEXT, is_fix_rotate TEXT)");

            // 스타일 테이블
            db.execSQL("CREATE TABLE IF NOT EXISTS STYLE_TABLE ( _id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, style_id TEXT, style_set_id TEXT, style_thumb TEXT, style_name TEXT, style_duration INTEGER DEFAULT 0, style_image TEXT, style_is_moving TEXT, style_image_list TEXT)");

            // new Handler() needs a Looper on the current thread, so onCreate, and the first
            // getWritableDatabase that triggers it, must run on such a thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 500);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Both tables are dropped whatever the old and new versions are.
            db.execSQL("DROP TABLE IF EXISTS CHARACTER_TABLE");
            db.execSQL("DROP TABLE IF EXISTS STYLE_TABLE");

            // onCreate rebuilds the empty schema.
            onCreate(db);
        }
    }
}

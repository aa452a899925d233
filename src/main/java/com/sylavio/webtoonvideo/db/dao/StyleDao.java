/*
 * Stores Style objects in one SQLite table through the DbContentProvider base, following the same
 * pattern as the character DAO. On write, getters feed ContentValues keyed by the schema
 * constants. On read, cursorToEntity looks columns up by literal names that must equal those
 * constants. Rows are keyed by style_id without a unique constraint, and createTable must run
 * before any other call.
 */
package com.sylavio.webtoonvideo.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylavio.webtoonvideo.db.DbContentProvider;
import com.sylavio.webtoonvideo.db.data.character.Style;
import com.sylavio.webtoonvideo.db.schema.IStyleSchema;

import java.util.ArrayList;
import java.util.List;

public class StyleDao extends DbContentProvider implements IStyleDao, IStyleSchema {

	private static String ARRAY_DELIMITER = ",";

	public StyleDao(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Yields null if the cursor is null or lacks an _id column. It reads the current row only and
	 * does not move the cursor.
	 */
	@Override
	protected Style cursorToEntity(Cursor cursor) {
		Style style = null;

		if (cursor != null && cursor.getColumnIndex("_id") != -1) {
			style = new Style();
			style.setStyle_id(cursor.getString(cursor.getColumnIndex("style_id")));
			style.setStyle_set_id(cursor.getString(cursor.getColumnIndex("style_set_id")));
			style.setStyle_thumb(cursor.getString(cursor.getColumnIndex("style_thumb")));
			style.setStyle_name(cursor.getString(cursor.getColumnIndex("style_name")));
			style.setStyle_duration(cursor.getInt(cursor.getColumnIndex("style_duration")));
			style.setStyle_image_list(cursor.getString(cursor.getColumnIndex("style_image_list")));
			style.setStyle_image(cursor.getString(cursor.getColumnIndex("style_image")));
			style.setStyle_is_moving(cursor.getString(cursor.getColumnIndex("style_is_moving")));
		}
		return style;
	}

	@Override
	public void createTable() {
		// This column order differs from insert and update, which is harmless because
		// ContentValues match columns by name. IF NOT EXISTS leaves an existing table's columns as
		// they are.
		String createTableQuery = "CREATE TABLE IF NOT EXISTS " + STYLE_TABLE + " "
				+ "( "
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ STYLE_ID + " TEXT, "
				+ STYLE_SET_ID + " TEXT, "
				+ STYLE_THUMB + " TEXT, "
				+ STYLE_NAME + " TEXT, "
				+ STYLE_DURATION + " INTEGER DEFAULT 0, "
				+ STYLE_IMAGE + " TEXT, "
				+ STYLE_IS_MOVING + " TEXT, "
				+ STYLE_IMAGE_LIST + " TEXT"
				+ ")";
		super.createTable(createTableQuery);
	}

	@Override
	public boolean update(Style data) {
		if (data == null) {
			return false;
		}

		ContentValues values = new ContentValues();
		// style_id is left out because it is the match key, and all other fields, including
		// style_set_id, are replaced.
		values.put(STYLE_THUMB, data.getStyle_thumb());
		values.put(STYLE_NAME, data.getStyle_name());
		values.put(STYLE_DURATION, data.getStyle_duration());
		values.put(STYLE_IMAGE_LIST, data.getStyle_image_list());
		values.put(STYLE_IMAGE, data.getStyle_image());
		values.put(STYLE_IS_MOVING, data.getStyle_is_moving());
		values.put(STYLE_SET_ID, data.getStyle_set_id());

		// Every row with this style_id is changed. False comes back only when the reported count
		// is zero or less.
		int update_result = super.update(STYLE_TABLE, values, STYLE_ID + "=?", new String[]{data.getStyle_id()});

		return (update_result > 0) ? true : false;
	}

	@Override
	public Style select(String id) {

		// Ordering by _id descending returns the most recently inserted row when a style_id
		// repeats.
		String query = "select * from " + STYLE_TABLE + " where " + STYLE_ID + "=? order by _id desc;";
		Cursor cursor = super.rawQuery(query, new String[]{String.valueOf(id)});

		Style style = null;

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			style = cursorToEntity(cursor);
		}
		if (cursor != null) cursor.close();

		return style;
	}

	@Override
	public List<Style> selectAll() {

		// This list is returned even when the table is empty, so the result is never null.
		List<Style> styles = new ArrayList<Style>();

		String query = "select * from " + STYLE_TABLE + " order by _id desc;";

		Cursor cursor = super.rawQuery(query, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				Style styleData = cursorToEntity(cursor);

				if (styleData != null) {
					styles.add(styleData);
				}
				cursor.moveToNext();
			}
		}
		if (cursor != null) cursor.close();
		return styles;
	}

	@Override
	public boolean insert(Style data) {

		if (data == null) {
			return false;
		}

		ContentValues values = new ContentValues();
		// There is no existing-row check, so a repeated style_id adds a second row that select
		// then prefers.
		values.put(STYLE_ID, data.getStyle_id());
		values.put(STYLE_SET_ID, data.getStyle_set_id());
		values.put(STYLE_THUMB, data.getStyle_thumb());
		values.put(STYLE_NAME, data.getStyle_name());
		values.put(STYLE_DURATION, data.getStyle_duration());
		values.put(STYLE_IMAGE_LIST, data.getStyle_image_list());
		values.put(STYLE_IMAGE, data.getStyle_image());
		values.put(STYLE_IS_MOVING, data.getStyle_is_moving());

		boolean result = (super.insert(STYLE_TABLE, values) > 0) ? true : false;

		return result;
	}

	@Override
	public void deleteAll() {
		// Removes all rows but keeps the table.
		super.delete(STYLE_TABLE, null, null);
	}

	@Override
	public boolean delete(String id) {
		// Reports true even when no row had this id.
		super.delete(STYLE_TABLE, STYLE_ID + "=?", new String[]{String.valueOf(id)});
		return true;
	}
}

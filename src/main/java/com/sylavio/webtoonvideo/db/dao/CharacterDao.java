/*
 * Stores Character objects in one SQLite table and reads them back through the DbContentProvider
 * base, which runs the actual insert, update, delete, query and create calls. Writes copy each
 * getter into ContentValues keyed by the schema constants, while reads go through cursorToEntity,
 * which looks columns up by literal names, so the two spellings must stay identical. createTable
 * must run before the other calls. Rows are matched by character_id, which the table does not make
 * unique.
 */
package com.sylavio.webtoonvideo.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sylavio.webtoonvideo.db.DbContentProvider;
import com.sylavio.webtoonvideo.db.data.character.Character;
import com.sylavio.webtoonvideo.db.schema.ICharacterSchema;

import java.util.ArrayList;
import java.util.List;

public class CharacterDao extends DbContentProvider implements ICharacterDao, ICharacterSchema{

	private static String ARRAY_DELIMITER = ",";
	
	public CharacterDao(SQLiteDatabase db) {
		super(db);
	}
	
	/**
	 * Returns null when the cursor is null or has no _id column, and selectAll drops such nulls.
	 * It reads only the row the cursor already sits on and never moves the cursor.
	 */
	@Override
	protected Character cursorToEntity(Cursor cursor) {
		Character character = null;

        if (cursor != null && cursor.getColumnIndex("_id") != -1) {
            character = new Character();
    		character.setCharacter_id(cursor.getString(cursor.getColumnIndex("character_id")));
    		character.setCharacter_thumb(cursor.getString(cursor.getColumnIndex("character_thumb")));
    		character.setCharacter_name(cursor.getString(cursor.getColumnIndex("character_name")));
    		character.setPrice(cursor.getString(cursor.getColumnIndex("price")));
    		character.setIs_person(cursor.getString(cursor.getColumnIndex("is_person")));
            character.setEye_loc(cursor.getInt(cursor.getColumnIndex("eye_loc")));
            character.setNose_loc(cursor.getInt(cursor.getColumnIndex("nose_loc")));
            character.setMouth_loc(cursor.getInt(cursor.getColumnIndex("mouth_loc")));
            character.setBody_loc(cursor.getInt(cursor.getColumnIndex("body_loc")));
    		character.setIs_front_body(cursor.getString(cursor.getColumnIndex("is_front_body")));
    		character.setIs_fix_bottom(cursor.getString(cursor.getColumnIndex("is_fix_bottom")));
    		character.setIs_fix_rotate(cursor.getString(cursor.getColumnIndex("is_fix_rotate")));
    		character.setFace_y_loc(cursor.getInt(cursor.getColumnIndex("face_y_loc")));
        }
		return character;
	}
	@Override
	public boolean update(Character data) {
		if (data == null) {
			return false;
		}

		// Every stored field except character_id is overwritten, because character_id is only the
		// match key, so update cannot change it.
		ContentValues values = new ContentValues();
		values.put(CHARACTER_THUMB, data.getCharacter_thumb());
		values.put(CHARACTER_NAME, data.getCharacter_name());
		values.put(PRICE, data.getPrice());
		values.put(IS_PERSON, data.getIs_person());
		values.put(EYE_LOC, data.getEye_loc());
		values.put(NOSE_LOC, data.getNose_loc());
		values.put(MOUTH_LOC, data.getMouth_loc());
		values.put(BODY_LOC, data.getBody_loc());
		values.put(IS_FRONT_BODY, data.getIs_front_body());
		values.put(IS_FIX_BOTTOM, data.getIs_fix_bottom());
		values.put(IS_FIX_ROTATE, data.getIs_fix_rotate());
		values.put(FACE_Y_LOC, data.getFace_y_loc());

		// Every row sharing this id is changed. False means the reported count was zero or less,
		// as happens for an unknown id.
		int update_result = super.update(CHARACTER_TABLE, values, CHARACTER_ID + "=?", new String[]{data.getCharacter_id()});

    	return (update_result > 0)? true : false;
	}

	@Override
	public Character select(String id) {
		
		// Rows come newest first, so a repeated id resolves to the last insert: rows with _id 3
		// and 7 for one id yield the row with _id 7.
		String query = "select * from "+CHARACTER_TABLE+" where "+CHARACTER_ID+"=? order by _id desc;";
		Cursor cursor = super.rawQuery(query, new String[]{String.valueOf(id)});
		
		Character character = null;
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			character = cursorToEntity(cursor);
		}
		// The cursor is closed whether or not a row was read, so none stays open after the call.
		if (cursor != null) cursor.close();
		
		return character;
	}

	@Override
	public List<Character> selectAll() {
    	
		// This list is returned even when nothing matches, so callers get an empty list rather
		// than null.
		List<Character> characters = new ArrayList<Character>();
		
		String query = "select * from "+CHARACTER_TABLE+" order by _id desc;";
		
		Cursor cursor = super.rawQuery(query, null);
		
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
		
			while (!cursor.isAfterLast()) {
	        	Character character = cursorToEntity(cursor);
	        	
        		if (character != null) {
        			characters.add(character);
        		}
        		cursor.moveToNext();
			}
		}
		if (cursor != null) cursor.close();
		return characters;
	}

	@Override
	public void createTable() {
		// IF NOT EXISTS makes repeat calls harmless, but an existing table is left untouched, so
		// column changes here reach only newly created tables. The column order differs from
		// insert, which does no harm because ContentValues match columns by name.
		String createTableQuery = "CREATE TABLE IF NOT EXISTS "+CHARACTER_TABLE+" "
		+"( "
		+"_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
		+CHARACTER_ID+" TEXT, "
		+CHARACTER_THUMB+" TEXT, "
		+CHARACTER_NAME+" TEXT, "
		+PRICE+" TEXT, "
		+IS_PERSON+" TEXT, "
		+EYE_LOC+" INTEGER DEFAULT 0, "
		+NOSE_LOC+" INTEGER DEFAULT 0, "
		+MOUTH_LOC+" INTEGER DEFAULT 0, "
		+BODY_LOC+" INTEGER DEFAULT 0, "
		+FACE_Y_LOC+" INTEGER DEFAULT 0, "
		+IS_FRONT_BODY+" TEXT, "
		+IS_FIX_BOTTOM+" TEXT, "
		+IS_FIX_ROTATE+" TEXT"
		+")";
		super.createTable(createTableQuery);
	}
	@Override
	public boolean insert(Character data) {

		if(data == null) {
			return false;
		}

		ContentValues values = new ContentValues();
		// Unlike update, this writes character_id. Nothing checks for an existing row, so a
		// repeated id adds a second row.
		values.put(CHARACTER_ID, data.getCharacter_id());
		values.put(CHARACTER_THUMB, data.getCharacter_thumb());
		values.put(CHARACTER_NAME, data.getCharacter_name());
		values.put(PRICE, data.getPrice());
		values.put(IS_PERSON, data.getIs_person());
		values.put(EYE_LOC, data.getEye_loc());
		values.put(NOSE_LOC, data.getNose_loc());
		values.put(MOUTH_LOC, data.getMouth_loc());
		values.put(BODY_LOC, data.getBody_loc());
		values.put(FACE_Y_LOC, data.getFace_y_loc());
		values.put(IS_FRONT_BODY, data.getIs_front_body());
		values.put(IS_FIX_BOTTOM, data.getIs_fix_bottom());
		values.put(IS_FIX_ROTATE, data.getIs_fix_rotate());

		// Only whether the base insert returned a positive value is reported.
		boolean result = (super.insert(CHARACTER_TABLE, values) > 0) ? true : false;

		return result;
	}
	@Override
	public void deleteAll() {
		// A null where clause removes every row but keeps the table.
		super.delete(CHARACTER_TABLE, null, null);
	}
	@Override
	public boolean delete(String id) {
		// Returns true even when no row had this id.
		super.delete(CHARACTER_TABLE,CHARACTER_ID + "=?", new String[]{String.valueOf(id)});
    	return true;
	}
}

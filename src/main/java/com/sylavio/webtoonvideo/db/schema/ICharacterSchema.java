/*
 * Holds the SQLite table and column names for character rows, plus the statement that creates that
 * table. The statement is built from the same name constants, so renaming a constant also renames
 * the column in the statement.
 */
package com.sylavio.webtoonvideo.db.schema;

public interface ICharacterSchema
{
	public static final String CHARACTER_TABLE = "CHARACTER_TABLE";
	
	public static final String COLUMN_ID = "_id";
	public static final String CHARACTER_ID = "character_id";
	public static final String CHARACTER_THUMB = "character_thumb";
	public static final String CHARACTER_NAME = "character_name";
	public static final String PRICE = "price";
	public static final String IS_PERSON = "is_person";
	public static final String EYE_LOC = "eye_loc";
    public static final String NOSE_LOC = "nose_loc";
    public static final String MOUTH_LOC = "mouth_loc";
    public static final String BODY_LOC = "body_loc";
    public static final String FACE_Y_LOC = "face_y_loc";
    public static final String IS_FRONT_BODY = "is_front_body";
    public static final String IS_FIX_BOTTOM = "is_fix_bottom";
    public static final String IS_FIX_ROTATE = "is_fix_rotate";
    
    /**
     * Because of IF NOT EXISTS, running this on a database that already has the table does
     * nothing, so a column added here will not reach an existing table. The five location columns
     * read as 0 when an insert leaves them out. The TEXT columns, including the is_ flags, stay
     * NULL.
     */
    public static final String CREATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + CHARACTER_TABLE + " ( "
	+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", "
    + CHARACTER_ID + " TEXT" + ", "
    + CHARACTER_THUMB + " TEXT" + ", "
    + CHARACTER_NAME + " TEXT" + ", "
    + PRICE + " TEXT" + ", "
    + IS_PERSON + " TEXT" + ", "
    + EYE_LOC + " INTEGER DEFAULT 0" + ", "
    + NOSE_LOC + " INTEGER DEFAULT 0" + ", "
    + MOUTH_LOC + " INTEGER DEFAULT 0" + ", "
    + BODY_LOC + " INTEGER DEFAULT 0" + ", "
    + FACE_Y_LOC + " INTEGER DEFAULT 0" + ", "
    + IS_FRONT_BODY + " TEXT" + ", "
    + IS_FIX_BOTTOM + " TEXT" + ", "
    + IS_FIX_ROTATE + " TEXT" + ")";
}

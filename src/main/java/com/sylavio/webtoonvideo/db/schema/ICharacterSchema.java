package com.sylavio.webtoonvideo.db.schema;

/**
 * Column names and the create statement for the character table. Flag-like columns are stored as
 * TEXT, so readers must compare strings, not integers.
 */
public interface ICharacterSchema
{
	public static final String TABLE_NAME = "CHARACTER_TABLE";
	
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_CHARACTER_ID = "character_id";
	public static final String COLUMN_CHARACTER_THUMB = "character_thumb";
	public static final String COLUMN_CHARACTER_NAME = "character_name";
	public static final String COLUMN_PRICE = "price";
	public static final String COLUMN_IS_PERSON = "is_person";
	public static final String COLUMN_EYE_LOC = "eye_loc";
    public static final String COLUMN_NOSE_LOC = "nose_loc";
    public static final String COLUMN_MOUTH_LOC = "mouth_loc";
    public static final String COLUMN_BODY_LOC = "body_loc";
    public static final String COLUMN_FACE_Y_LOC = "face_y_loc";
    public static final String COLUMN_IS_FRONT_BODY = "is_front_body";
    public static final String COLUMN_IS_FIX_BOTTOM = "is_fix_bottom";
    public static final String COLUMN_IS_FIX_ROTATE = "is_fix_rotate";
    
    /**
     * IF NOT EXISTS leaves an existing table untouched, so adding a column here does not alter a
     * table already on the device.
     */
    public static final String CREATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
	+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", "
    + COLUMN_CHARACTER_ID + " TEXT" + ", "
    + COLUMN_CHARACTER_THUMB + " TEXT" + ", "
    + COLUMN_CHARACTER_NAME + " TEXT" + ", "
    + COLUMN_PRICE + " TEXT" + ", "
    + COLUMN_IS_PERSON + " TEXT" + ", "
    + COLUMN_EYE_LOC + " INTEGER DEFAULT 0" + ", "
    + COLUMN_NOSE_LOC + " INTEGER DEFAULT 0" + ", "
    + COLUMN_MOUTH_LOC + " INTEGER DEFAULT 0" + ", "
    + COLUMN_BODY_LOC + " INTEGER DEFAULT 0" + ", "
    + COLUMN_FACE_Y_LOC + " INTEGER DEFAULT 0" + ", "
    + COLUMN_IS_FRONT_BODY + " TEXT" + ", "
    + COLUMN_IS_FIX_BOTTOM + " TEXT" + ", "
    + COLUMN_IS_FIX_ROTATE + " TEXT" + ")";
}

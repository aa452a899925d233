/*
 * Names the SQLite table and columns for style rows and builds the table's create statement from
 * those same names, so the names in the two cannot drift apart.
 */
package com.sylavio.webtoonvideo.db.schema;

public interface IStyleSchema
{
	public static final String STYLE_TABLE = "STYLE_TABLE";
	
	public static final String COLUMN_ID = "_id";
	public static final String STYLE_ID = "style_id";
	public static final String STYLE_SET_ID = "style_set_id";
	public static final String STYLE_THUMB = "style_thumb";
	public static final String STYLE_NAME = "style_name";
	public static final String STYLE_DURATION = "style_duration";
	public static final String STYLE_IMAGE = "style_image";
	public static final String STYLE_IS_MOVING = "style_is_moving";
	public static final String STYLE_IMAGE_LIST = "style_image_list";
	
    /**
     * IF NOT EXISTS makes this do nothing when the table already exists. style_duration is the
     * only numeric column besides _id and reads as 0 when an insert leaves it out. Every other
     * column is TEXT and stays NULL.
     */
    public static final String CREATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS " + STYLE_TABLE + " ( "
	+ COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL" + ", "
    + STYLE_ID + " TEXT" + ", "
    + STYLE_SET_ID + " TEXT" + ", "
    + STYLE_THUMB + " TEXT" + ", "
    + STYLE_NAME + " TEXT" + ", "
    + STYLE_DURATION + " INTEGER DEFAULT 0" + ", "
    + STYLE_IMAGE + " TEXT" + ", "
    + STYLE_IS_MOVING + " TEXT" + ", "
    + STYLE_IMAGE_LIST + " TEXT" + ")";
}

/*
 * A lazily created, process-wide wrapper around one private SharedPreferences file, used to store
 * and read string values by key.
 */
package com.sylavio.webtoonvideo.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PreferenceManager {

	// preference keys
	public static final String PREFERENCE_KEY_NEW_CHARACTER_CHECK_DATE = "preference_name_new_character_check_date";

	public static final String PREFERENCE_FILENAME = "com_sylavio_webtoonvideo_sharedpreferences";

	private SharedPreferences mSharedPreferences;
	private static PreferenceManager sInstance;

	private PreferenceManager(Context context) {
		mSharedPreferences = context.getSharedPreferences(PREFERENCE_FILENAME, Context.MODE_PRIVATE);
	}

	/**
	 * Only the context from the first call is used, and later contexts are ignored once sInstance
	 * exists.
	 */
	public static PreferenceManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new PreferenceManager(context);
		}
		return sInstance;
	}

	public void putString(String key, String value) {
		// Null or empty keys are ignored without a write, and commit writes synchronously before
		// returning.
		if (TextUtils.isEmpty(key)) return;
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String getString(String key, String defaultValue) {
		return mSharedPreferences.getString(key, defaultValue);
	}
}

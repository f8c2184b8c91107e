/*
 * Opens the SQLite database "app_data" at schema version 1, which holds one favorite table of poem
 * ids. When the version number rises, it drops and recreates that table, so stored favorites are
 * lost.
 */
package com.dordetra.funnypoems;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class FavoritesDbHelper extends SQLiteOpenHelper {

	public static final String className = FavoritesDbHelper.class.getName();

	public FavoritesDbHelper(Context context) {
		super(context, "app_data", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The id is the primary key, so each poem id can be stored only once.
		db.execSQL("create table favorite ( " + "id text primary key);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(className, "Upgrading database from version " + oldVersion
				+ " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS favorite");
		onCreate(db);
	}

}

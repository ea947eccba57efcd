/*
 * Defines the SQLite file anatuprak.db with three tables of the same shape, news, article and
 * photo, and creates or rebuilds them when SQLiteOpenHelper asks.
 */
package com.daltelix.anatuprak;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	// Table Name
	public static final String TABLE_NAME = "news";

	// Table columns
	public static final String _ID = "_id";
	/**
	 * Each table declares this column unique, so one item can be saved once per table.
	 */
	public static final String FAV_NID = "newsid";
	public static final String FAV_TITLE = "title";

	// Database Information
	static final String DB_NAME = "anatuprak.db";

	// database version
	static final int DB_VERSION = 1;

	// Creating table query
	private static final String CREATE_TABLE = "create table " + TABLE_NAME
			+ " (" + _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + FAV_NID
			+ " VARCHAR unique, " + FAV_TITLE + " TEXT" + ");";
	private static final String CREATE_TABLE2 = "create table " + "article"
			+ " (" + _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + FAV_NID
			+ " VARCHAR unique, " + FAV_TITLE + " TEXT" + ");";
	private static final String CREATE_TABLE3 = "create table " + "photo"
			+ " (" + _ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + FAV_NID
			+ " VARCHAR unique, " + FAV_TITLE + " TEXT" + ");";

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
		db.execSQL(CREATE_TABLE2);
		db.execSQL(CREATE_TABLE3);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS article");
		db.execSQL("DROP TABLE IF EXISTS photo");
		onCreate(db);
	}

}

/*
 * Wraps DatabaseHelper for the three favourites tables news, article and photo, which share the
 * columns _id, newsid and title. open() must run before any insert, fetch, update or delete,
 * because it sets the database field they all use. close() releases the database through the
 * helper, and callers such as ArticleReadActivity.saveButton open, write and close on each action.
 */
package com.daltelix.anatuprak;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBManager {

	private DatabaseHelper dbHelper;

	private Context context;

	private SQLiteDatabase database;

	public DBManager(Context c) {
		context = c;
	}

	public DBManager open() throws SQLException {
		dbHelper = new DatabaseHelper(context);
		// On first use this creates the tables through DatabaseHelper.onCreate.
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * newsid is unique, so inserting an id that is already stored fails inside
	 * SQLiteDatabase.insert, which returns -1 rather than throwing.
	 */
	public void insertNews(String NID, String TITLE) {
		ContentValues contentValue = new ContentValues();
		contentValue.put(DatabaseHelper.FAV_NID, NID);
		contentValue.put(DatabaseHelper.FAV_TITLE, TITLE);
		database.insert(DatabaseHelper.TABLE_NAME, null, contentValue);
	}
	public void insertArticle(String NID, String TITLE) {
		ContentValues contentValue = new ContentValues();
		contentValue.put(DatabaseHelper.FAV_NID, NID);
		contentValue.put(DatabaseHelper.FAV_TITLE, TITLE);
		database.insert("article", null, contentValue);
	}
	public void insertPhoto(String NID, String TITLE) {
		ContentValues contentValue = new ContentValues();
		contentValue.put(DatabaseHelper.FAV_NID, NID);
		contentValue.put(DatabaseHelper.FAV_TITLE, TITLE);
		database.insert("photo", null, contentValue);
	}

	/**
	 * The cursor is moved to its first row before it is returned; on an empty table moveToFirst
	 * returns false and there is no row to read. The caller must close the cursor.
	 */
	public Cursor fetchNews() {
		String[] columns = new String[] { DatabaseHelper._ID,
				DatabaseHelper.FAV_NID, DatabaseHelper.FAV_TITLE };
		Cursor cursor = database.query(DatabaseHelper.TABLE_NAME, columns, null,
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	public Cursor fetchArticle() {
		String[] columns = new String[] { DatabaseHelper._ID,
				DatabaseHelper.FAV_NID, DatabaseHelper.FAV_TITLE };
		Cursor cursor = database.query("article", columns, null,
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
	public Cursor fetchPhoto() {
		String[] columns = new String[] { DatabaseHelper._ID,
				DatabaseHelper.FAV_NID, DatabaseHelper.FAV_TITLE };
		Cursor cursor = database.query("photo", columns, null,
				null, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}

	/**
	 * Changes the news table only, and returns the number of rows changed, 0 when no row has that
	 * _id.
	 */
	public int update(long _id, String NID, String TITLE, String PGNAME) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(DatabaseHelper.FAV_NID, NID);
		contentValues.put(DatabaseHelper.FAV_TITLE, TITLE);
		return database.update(DatabaseHelper.TABLE_NAME, contentValues,
				DatabaseHelper._ID + " = " + _id, null);
	}

	/**
	 * The id is bound as an argument, so "3" deletes the row whose _id is 3 and a value matching
	 * no row deletes nothing.
	 */
	public void deleteNews(String _id) {
		database.delete(DatabaseHelper.TABLE_NAME, DatabaseHelper._ID + "=?",
				new String[] { _id });
	}
	public void deleteArticle(String _id) {
		database.delete("article", DatabaseHelper._ID + "=?",
				new String[] { _id });
	}
	public void deletePhoto(String _id) {
		database.delete("photo", DatabaseHelper._ID + "=?",
				new String[] { _id });
	}
	
}

/*
 * Lists the user's saved items of one kind from the DBManager database and tints the header to
 * match; the PAGE extra picks the kind: PG_NEWS, PG_ARTICLE or PG_PHOTO. Each list method opens a
 * DBManager and binds the fetched cursor's title column through a SimpleCursorAdapter. Tapping a
 * row opens the matching reader with that row's FAV_NID. A long press deletes the row by its _ID
 * and rebuilds the list by calling the same method again. Any other PAGE value leaves the list
 * empty.
 */
package com.daltelix.anatuprak;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public class SavedActivity extends Activity {

	private DBManager dbManager;
	private SimpleCursorAdapter adapter;
	ListView listView;
	/**
	 * Column-to-view mapping shared by all three lists: the saved title goes into the titleText
	 * view of each list_view row.
	 */
	final String[] from = new String[] { DatabaseHelper.FAV_TITLE };
	final int[] to = new int[] { R.id.titleText };
	String pgName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved);
		ImageView hdrColor = (ImageView) findViewById(R.id.favHdr);
		pgName = getIntent().getStringExtra("PAGE");
		if (pgName.equals("PG_NEWS")) {
			newsList();
			hdrColor.setImageResource(R.drawable.blue);
		} else if (pgName.equals("PG_ARTICLE")) {
			articleList();
			hdrColor.setImageResource(R.drawable.green);
		} else if (pgName.equals("PG_PHOTO")) {
			photoList();
			hdrColor.setImageResource(R.drawable.purple);
		}
	}

	public void newsList() {
		dbManager = new DBManager(this);
		dbManager.open();
		Cursor cursor = dbManager.fetchNews();
		listView = (ListView) findViewById(R.id.favList);
		// Flag 0 turns off the adapter's automatic requery, so changes only show when a list
		// method builds a new adapter, as the long-press handler does.
		adapter = new SimpleCursorAdapter(this, R.layout.list_view, cursor,
				from, to, 0);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// getItemAtPosition returns the adapter's cursor already moved to the tapped row.
				Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
				String nid = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.FAV_NID));
				Intent gotoView = new Intent(SavedActivity.this,
						ReadNewsActivity.class);
				gotoView.putExtra("NID", nid);
				startActivity(gotoView);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long id) {
				Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
				// Deletion uses the row's _ID column, while taps navigate with FAV_NID.
				String nid = cursor
						.getString(cursor.getColumnIndex(DatabaseHelper._ID));
				dbManager.deleteNews(nid);
				// The current cursor and manager are closed before newsList opens new ones, so
				// only one DBManager stays open. The recursive call also replaces adapter, so the
				// notify below acts on the new adapter.
				cursor.close();
				dbManager.close();
				newsList();
				adapter.notifyDataSetChanged();
				return true;
			}
		});
	}

	/**
	 * Same pattern as newsList over saved articles, opening ArticleReadActivity on tap and
	 * removing rows with deleteArticle.
	 */
	public void articleList() {
		dbManager = new DBManager(this);
		dbManager.open();
		Cursor cursor = dbManager.fetchArticle();
		listView = (ListView) findViewById(R.id.favList);
		adapter = new SimpleCursorAdapter(this, R.layout.list_view, cursor,
				from, to, 0);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
				String nid = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.FAV_NID));
				Intent gotoView = new Intent(SavedActivity.this,
						ArticleReadActivity.class);
				gotoView.putExtra("NID", nid);
				startActivity(gotoView);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long id) {
				Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
				String nid = cursor
						.getString(cursor.getColumnIndex(DatabaseHelper._ID));
				dbManager.deleteArticle(nid);
				cursor.close();
				dbManager.close();
				articleList();
				adapter.notifyDataSetChanged();
				return true;
			}
		});
	}

	/**
	 * Same pattern as newsList over saved photo items, opening PhotoNewsReadActivity on tap and
	 * removing rows with deletePhoto.
	 */
	public void photoList() {
		dbManager = new DBManager(this);
		dbManager.open();
		Cursor cursor = dbManager.fetchPhoto();
		listView = (ListView) findViewById(R.id.favList);
		adapter = new SimpleCursorAdapter(this, R.layout.list_view, cursor,
				from, to, 0);
		adapter.notifyDataSetChanged();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
				String nid = cursor.getString(cursor
						.getColumnIndex(DatabaseHelper.FAV_NID));
				Intent gotoView = new Intent(SavedActivity.this,
						PhotoNewsReadActivity.class);
				gotoView.putExtra("NID", nid);
				startActivity(gotoView);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, int position, long id) {
				Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
				String nid = cursor
						.getString(cursor.getColumnIndex(DatabaseHelper._ID));
				dbManager.deletePhoto(nid);
				cursor.close();
				dbManager.close();
				photoList();
				adapter.notifyDataSetChanged();
				return true;
			}
		});
	}

	public void backToHome(View view) {
		finish();
	}
}

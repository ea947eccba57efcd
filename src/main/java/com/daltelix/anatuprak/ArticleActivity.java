/*
 * Menu screen of twelve buttons, each opening ArticleListActivity with its own fixed category code
 * in the "CID" extra; ArticleListActivity later escapes that code and passes it to the page's
 * article() script. No state is kept between clicks, so buttons can be pressed in any order and
 * each press starts a new list screen.
 */
package com.daltelix.anatuprak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ArticleActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article);

	}

	/**
	 * Handlers take the clicked View because Android calls onClick handlers with that signature;
	 * the View itself is not used. Codes are sent as strings because ArticleListActivity reads
	 * them with getStringExtra, which would return null for an int extra.
	 */
	public void clickBtn1(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "14";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	/**
	 * Same pattern as clickBtn1 with only the code changed; adding a category means copying one
	 * handler and pointing a new button at it.
	 */
	public void clickBtn2(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "13";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn3(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "9";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn4(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "56";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn5(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "65";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn6(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "15";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn7(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "11";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn8(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "17";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn9(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "18";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn10(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "8";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn11(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "10";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}

	public void clickBtn12(View v) {
		Intent gotoView = new Intent(ArticleActivity.this,
				ArticleListActivity.class);
		String cid = "64";
		gotoView.putExtra("CID", cid);
		startActivity(gotoView);
	}
}

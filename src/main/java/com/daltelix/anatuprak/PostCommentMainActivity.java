/*
 * Collects a name and a comment and posts them through JavaScript running in the bundled
 * index.html page. sendButton hides the keyboard, shows the progress bar and calls the page's
 * postComment() with the post URL, the two fields and the NID and CID extras, each escaped by
 * jsEscape. The page reports back through commentMsg on the "Android" bridge. A reply of "0" keeps
 * the form open with a prompt to fill in the fields; any other reply clears the form and finishes
 * the activity. The progress bar is hidden in both cases.
 */
package com.daltelix.anatuprak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class PostCommentMainActivity extends Activity {

	EditText name, comment;
	ProgressBar progressBar;
	WebView browser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_comment_main);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.GONE);

		//edittext initialization
		name 		= (EditText)findViewById(R.id.editText1);
		comment		= (EditText)findViewById(R.id.editText2);
		browser = (WebView) findViewById(R.id.webView1);
		browser.getSettings().setJavaScriptEnabled(true);
		browser.addJavascriptInterface(new WebAppInterface(this), "Android");
		browser.setWebChromeClient(new WebChromeClient());
		browser.loadUrl("file:///android_asset/index.html");

	}


	//Back to home function
	public void backToHome(View view){
		super.onBackPressed();
		finish();
	}
	//Post button click
	public void sendButton(View view){

		InputMethodManager inputManager =
				(InputMethodManager)getSystemService(
						Context.INPUT_METHOD_SERVICE);
		// The focused view's window token tells the input manager which window's keyboard to hide.
		IBinder binder = getCurrentFocus().getWindowToken();
		inputManager.hideSoftInputFromWindow(binder,
				InputMethodManager.HIDE_NOT_ALWAYS);
progressBar.setVisibility(View.VISIBLE);
		// Post Data from WebView to JavaScript
		
		Intent i = getIntent();
		// String.valueOf turns a missing extra into the text null before escaping.
		String NID = jsEscape(String.valueOf(i.getStringExtra("NID")));
		String CID = jsEscape(String.valueOf(i.getStringExtra("CID")));
		String Name = jsEscape(name.getText().toString());
		String Comment = jsEscape(comment.getText().toString());
		
		// Nothing is awaited here; the result arrives later through commentMsg.
		browser.loadUrl("javascript:postComment('"
				+ "http://" + "news.example/mob_api/post_comment_droid.php','"
				+ Name + "','"
				+ Comment + "','"
				+ NID + "','"
				+ CID + "');");
		
		
}
	// escape text for use inside a single-quoted JavaScript string
	private static String jsEscape(String text){
		// Backslashes are doubled first so the ones added for quotes are not doubled again.
		// Example: O'Neil becomes O\'Neil inside the quoted argument. Line breaks become \n, and %
		// becomes \x25 so that loadUrl's URL decoding leaves the text unchanged.
		return text.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r")
				.replace("%", "\\x25");
	}
	//Web View Class
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}
		
		// result of posting the comment
		@JavascriptInterface
		public void commentMsg(final String msg){
			// Bridge calls arrive on a WebView background thread, so the views are only changed
			// inside runOnUiThread.
			PostCommentMainActivity.this.runOnUiThread(new Runnable(){
				public void run(){
					// Only the exact string 0 counts as a rejected submission; any other reply
					// counts as success.
					if(msg.equals("0")){
						toastNow(R.string.fill_input, PostCommentMainActivity.this.getApplicationContext());
						progressBar.setVisibility(View.GONE);
					}else{
						toastNow(R.string.comment_submitted, PostCommentMainActivity.this.getApplicationContext());
						name.setText("");
						comment.setText("");
						progressBar.setVisibility(View.GONE);
						finish();
					}
				}
			});
		}
	}
	
	//toast alert msg
	public static void toastNow(int msg, Context context){
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Centred on screen, unlike the bottom-anchored toasts in the other screens.
		toast.setGravity(Gravity.CENTER, 0, 0);
		Typeface font = Typeface.createFromAsset(context.getAssets(), "alkatip.ttf");
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.DKGRAY);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(12);
		textView.setTypeface(font);
		textView.setPadding(30, 15, 30, 12);
		textView.setText(msg);
		toast.setView(textView);
		toast.show();
	}

}

/*
 * Shows one remote photo full-screen and lets the user save it. The photo URL arrives in the "NID"
 * intent extra. onCreate loads it into the image view through Ion, and saveImage reads the same
 * extra again and hands it to the system DownloadManager. toastNow draws every confirmation
 * message with the app's bundled font.
 */
package com.daltelix.anatuprak;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.ion.Ion;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ShowPhotoActivity extends Activity {
	int pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_photo);
		
		String photoUrl=getIntent().getStringExtra("NID");
		
		ImageView img=(ImageView)findViewById(R.id.showPhoto);
	
		// Ion shows the loading drawable until the fetch completes and switches to the error
		// drawable if the load fails.
		Ion.with(img).placeholder(R.drawable.loading).error(R.drawable.error)
		.load(photoUrl);
	}
	@SuppressLint("InlinedApi")
	public void saveImage(View view){
		String photoUrl=getIntent().getStringExtra("NID");
		
		Calendar c = Calendar.getInstance(); 
		// Names have one-second resolution, so a save at 14:05:09 produces a name ending
		// "14-05-09.jpg", and two saves within the same second get the same name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		String strDate = sdf.format(c.getTime()); 
		// Creates the folder on external storage ahead of time so the download has a target
		// directory.
		File direct = new File(Environment.getExternalStorageDirectory() + "/anatuprak_resim");
        if(!direct.exists())
        {
        	direct.mkdirs(); 
        }
		DownloadManager mgr = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);		  
		Uri downloadUri = Uri.parse(photoUrl);
		DownloadManager.Request request = new DownloadManager.Request(downloadUri);
		// The download may use Wi-Fi or mobile data but is not allowed while roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
		       .setAllowedOverRoaming(false)
		       .setTitle("\ufe8b\ufe8e\ufee7\ufe8e\ufe97\ufbd8\ufb58\ufeae\ufe8d\ufed5")
		       .setDescription("\ufead\ufee9\ufeb3\ufbe9\ufee2 \ufeb3\ufe8e\ufed7\ufee0\ufbe9\ufee8\ufbe9\ufbdf\ufe8d\ufe97\ufbe9\ufeaa\ufbd7")
		       .setDestinationInExternalPublicDir("/anatuprak_resim", strDate+".jpg");
		// enqueue returns at once and the download continues in the system service, so the toast
		// below appears before the file is actually written.
		mgr.enqueue(request);
		
		toastNow(R.string.photo_saved,getApplicationContext());
	}
	public void backToHome(View view){
		super.onBackPressed();
		finish();
	}
	/**
	 * Swaps the toast's default view for a TextView styled with the alkatip.ttf asset font, placed
	 * 120px above the bottom edge; the font is loaded from assets on every call.
	 */
	public static void toastNow(int message, Context context){
    	Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 120);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "alkatip.ttf");
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.DKGRAY);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        textView.setTypeface(font);
        textView.setPadding(30,15,30,12);
        textView.setText(message);
        toast.setView(textView);
        toast.show();
    }
}

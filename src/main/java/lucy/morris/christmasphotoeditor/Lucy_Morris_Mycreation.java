/*
 * Shows the saved images in a grid. loadCursordata scans, off the UI thread, the folder named by
 * app_name at the external storage root. It keeps names ending in "jpg" and reverses their order.
 * onPostExecute then builds a Lucy_Morris_GalleryAdapter over them, held in the static adapter
 * field. Back always starts Lucy_Morris_MainActivity and finishes.
 */
package lucy.morris.christmasphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Lucy_Morris_Mycreation extends Activity {

	ImageView back;
	File[] listFile;
	GridView lvImageList;
	ArrayList<String> imgList;
	public static ArrayList<String> f = new ArrayList<String>();
	public static Lucy_Morris_GalleryAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucy_morrisactivity_mycreation);
		AdView banAdView=(AdView)findViewById(R.id.adView);


		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);

		lvImageList = (GridView)findViewById(R.id.gridView1);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				onBackPressed();
			}
		});
		new  loadCursordata().execute();
	
	}

	@Override
	public void onBackPressed() {

			Intent i = new Intent(Lucy_Morris_Mycreation.this,Lucy_Morris_MainActivity.class);	
			startActivity(i);
			finish();
		
	}
	class loadCursordata extends AsyncTask<Void, Void, Boolean>
	{
		Cursor ecursor=null;
		ProgressDialog pd=null;
		@Override
		protected void onPreExecute() 
		{
			// No dialog is made if the activity is already finishing, which is why onPostExecute
			// checks pd for null.
			if(!isFinishing())
			{
				pd = new ProgressDialog(Lucy_Morris_Mycreation.this);
				pd.setMessage("Loading...");
				pd.setCancelable(false);
				pd.setCanceledOnTouchOutside(true);
				pd.show();
			}
		}
		@Override
		protected Boolean doInBackground(Void... arg0) 
		{
			// The path is the external storage root, then "/", then the app_name string. If the
			// folder does not exist, the list stays empty and the grid shows nothing.
			String path = Environment.getExternalStorageDirectory().getPath()+"/"+getResources().getString(R.string.app_name);
			imgList = new ArrayList<String>();
			File directory = new File(path);
			if(directory.exists())
			{	
				// list() returns null if the path is not a readable directory; the list then
				// stays empty.
				String[] FileList = directory.list();
				for(String file : FileList != null ? FileList : new String[0]){
					File imageFile = new File(directory.getPath()+"/"+file);
					// The suffix test is case-sensitive and has no dot, so "a.jpg" matches but
					// "a.JPG" and "a.jpeg" do not.
					if(imageFile.getName().endsWith("jpg"))
					{
						imgList.add(imageFile.getPath());
					}
					
				}
				// The grid shows the files in the reverse of the order list() returned.
				Collections.reverse(imgList);
			}

			// Always true; onPostExecute does not read the result.
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			if(pd!=null && pd.isShowing())
			{
				pd.dismiss();
			}
			// Runs on the UI thread after doInBackground has finished filling imgList, so the
			// adapter sees the complete list.
			adapter  = new Lucy_Morris_GalleryAdapter(Lucy_Morris_Mycreation.this, imgList);
			lvImageList.setAdapter(adapter);
		}
	}


}

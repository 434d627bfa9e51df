package lucy.morris.christmasphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class Lucy_Morris_ShareAcrivity extends Activity {
	ImageView img,share,delete,back;
	Intent i;
	String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucy_morrisactivity_view);
		AdView banAdView=(AdView)findViewById(R.id.adView);

		AdRequest adRequest1 = new AdRequest.Builder().build();
		banAdView.loadAd(adRequest1);
		img = (ImageView)findViewById(R.id.img);
		share = (ImageView)findViewById(R.id.share);
		delete  = (ImageView)findViewById(R.id.delete);
		back = (ImageView)findViewById(R.id.back);
		i = getIntent();
		//Get extras
		path = i.getStringExtra("imageID");  

		BitmapFactory.Options bmOptions=new BitmapFactory.Options();
		// A path that cannot be decoded gives a null bitmap, leaving the view empty.
		Bitmap bitmap=BitmapFactory.decodeFile(path, bmOptions);
		img.setImageBitmap(bitmap);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=getIntent();
				// Reads the same extra again from the launch intent instead of using the path
				// field.
				String path=i.getExtras().getString("imageID");
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {});
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				// The stream is a file URI of the raw path, with a read grant flag added below.
				Uri contentUri = Uri.fromFile(new File(path));
				// The text carries a store link built from this app's package name.
				sendIntent.putExtra(Intent.EXTRA_TEXT,"Get "+getString(R.string.app_name)+" aplication from here http://play.google.com/store/apps/details?id="+getPackageName());
				sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				sendIntent.setType("image/*");
				sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
				startActivity(Intent.createChooser(sendIntent, "Share image"));
			}
		});			

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				File fdelete = new File(path);
				// A missing file does nothing and shows no message; a failed delete only logs.
				if(fdelete.exists())
				{
					if (fdelete.delete()) 
					{ 
						Log.e("-->", "file Deleted :" + path); 
						Toast.makeText(getApplicationContext(), "Photo Deleted succesfully", Toast.LENGTH_SHORT).show();
						Intent in =new Intent(getApplicationContext(),Lucy_Morris_MainActivity.class);
						// Same flags as onBackPressed, so a successful delete returns to the main
						// screen just as back does.
						in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(in);
						finish();
					}
					else
					{ 
						Log.e("-->", "file not Deleted :" + path); 
					} 
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not return to the previous screen by finishing alone. It starts the main
		// screen with these flags, then finishes this one.
		Intent in =new Intent(getApplicationContext(),Lucy_Morris_MainActivity.class);
		in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(in);
		finish();
	}
}

/*
 * Home screen: loads an interstitial ad, sends the start and creation buttons to the frame picker
 * and the saved-images grid, and fills the layout "linear" with icons of promoted apps.
 * GetImagebennerIcon fetches the promoted list and keeps it in the statics
 * Lucy_Morris_Utils.packArr and namearr. Once those are set, later visits skip the network and
 * call setSticker directly. The fetch drops packages already installed and keeps both lists
 * index-aligned. setSticker builds one icon-and-label column per entry, and tapping an icon opens
 * its store page and reports the click.
 */
package lucy.morris.christmasphotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.util.ArrayList;

import lucy.morris.christmasphotoeditor.services.Lucy_Morris_OtherServicesClick;
import lucy.morris.christmasphotoeditor.services.Lucy_Morris_OtherServicesConstData;
import lucy.morris.christmasphotoeditor.services.Lucy_Morris_OtherServicesStatus;
import lucy.morris.christmasphotoeditor.services.Lucy_Morris_OtherServicesURL;

public class Lucy_Morris_MainActivity extends Activity {

	ImageView start, creation;
	LinearLayout linear;
	InterstitialAd entryInterstitialAd=null;
	ProgressDialog pd=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucy_morrisactivity_main);

		entryInterstitialAd = new InterstitialAd(Lucy_Morris_MainActivity.this);
		entryInterstitialAd.setAdUnitId(getString(R.string.interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		entryInterstitialAd.loadAd(adRequest);

		start = (ImageView) findViewById(R.id.start);
		creation = (ImageView) findViewById(R.id.cration);

		linear =(LinearLayout)findViewById(R.id.linear);

		// Both lists stay null until a fetch's doInBackground assigns them. It does so before
		// looking at the result, so a fetch that finds nothing still stops later visits from
		// fetching again.
		if(Lucy_Morris_Utils.packArr==null && Lucy_Morris_Utils.namearr==null)
		{
			if (Lucy_Morris_OtherServicesStatus.getInstance(this).isOnline(this))
			{
				try {
					new GetImagebennerIcon().execute();
				} catch (Exception e) {
				}
			} else {

				Toast.makeText(this, "Please connect to Internet",Toast.LENGTH_SHORT).show();

			}
		}
		else
		{
			try {
				setSticker();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}




		start.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// This activity finishes before the ad is shown. The ad appears only if it had
				// finished loading by the time of the tap.
				Intent i = new Intent(Lucy_Morris_MainActivity.this, Lucy_Morris_BikeFrame.class);
				startActivity(i);
				finish();
				if (entryInterstitialAd.isLoaded())
				{
					entryInterstitialAd.show();
				}
			}
		});

		creation.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(Lucy_Morris_MainActivity.this, Lucy_Morris_Mycreation.class);
				startActivity(i);
				finish();
				if (entryInterstitialAd.isLoaded())
				{
					entryInterstitialAd.show();
				}
			}
		});


	}

	@Override
	public void onBackPressed()
	{
		// Back opens the launcher instead of finishing, so this activity stays in its task.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}

	/**
	 * Reports whether the package is installed: getPackageInfo throws for an unknown package, and
	 * the catch turns that into false.
	 */
	private boolean checkPackageExist(String packagename) {
		PackageManager packageManager = getPackageManager();

		boolean flag = false;
		try{
			packageManager.getPackageInfo(packagename, PackageManager.GET_META_DATA);
			flag = true;
		}catch(Exception ee){ flag = false; }
		return flag;

	}

	private void setSticker() throws IOException {
		// namearr.get(j) below relies on namearr being index-aligned with packArr, which the fetch
		// keeps by filtering both with the same installed test.
		for (int j = 0; j < Lucy_Morris_Utils.packArr.size(); j++) {

			ImageView imageView = new ImageView(getApplicationContext());
			TextView tv = new TextView(getApplicationContext());
			// The loop index also serves as the view id.
			imageView.setId(j);

			imageView.setPadding(10, 10, 10, 10);

			final LinearLayout frm = new LinearLayout(getApplicationContext());
			frm.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams lp1 =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			frm.setLayoutParams(lp1);

			// The icon URL is the addUrl1icon string, then the package name, then ".png". Glide
			// loads it into the view asynchronously.
			String url1=getResources().getString(R.string.addUrl1icon)+Lucy_Morris_Utils.packArr.get(j)+".png";

			Glide.with(this).load(url1).into(imageView);

			// Concatenating with "" turns a null name into the text "null" instead of throwing.
			tv.setText(""+Lucy_Morris_Utils.namearr.get(j));
			// Marquee scrolling runs only on single-line text in a selected view, hence the next
			// two calls.
			tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv.setSelected(true);
			tv.setSingleLine(true);
			tv.setTextColor(Color.WHITE);
			tv.setPadding(5, 0, 5, 0);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// 140 by 140 raw pixels, not dp.
			RelativeLayout.LayoutParams lp =new RelativeLayout.LayoutParams(140,140);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.leftMargin=10;
			lp.rightMargin=20;
			imageView.setLayoutParams(lp);
			Animation animation =  AnimationUtils.loadAnimation( getApplicationContext(),R.anim.imageanimation);
			imageView.startAnimation(animation);

			// Copied to a final local so the listener captures this iteration's index.
			final int position=j;
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{

					Log.d("tag","click");

					try
					{

						Intent intent=new Intent(Intent.ACTION_VIEW);

						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						intent.setData(Uri.parse("market://details?id="+Lucy_Morris_Utils.packArr.get(position)));

						new Lucy_Morris_OtherServicesClick(Lucy_Morris_Utils.packArr.get(position), Lucy_Morris_MainActivity.this.getPackageName(), "icon").execute();
						startActivity(intent);
					}
					catch (Exception e)
					{
					}
					if (entryInterstitialAd.isLoaded())
					{
						entryInterstitialAd.show();
					}
				}
			});


			frm.addView(imageView);
			frm.addView(tv);
			linear.addView(frm);

		}

	}
	/**
	 * Runs the promoted-app fetch off the UI thread, with a non-cancelable progress dialog shown
	 * from onPreExecute until onPostExecute.
	 */
	public class GetImagebennerIcon extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected void onPreExecute() {
			pd=new ProgressDialog(Lucy_Morris_MainActivity.this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
			pd.setTitle("Loading data");
			pd.setCancelable(false);
			pd.show();
			// Stores the otherpackagename string in the shared static PACKAGE_NAME on the UI
			// thread, before the background step starts.
			Lucy_Morris_OtherServicesConstData.PACKAGE_NAME = Lucy_Morris_MainActivity.this.getResources().getString(R.string.otherpackagename);
		}

		@Override
		public Boolean doInBackground(Void... params)
		{

			Lucy_Morris_OtherServicesURL ourlsearch = new Lucy_Morris_OtherServicesURL();
			Lucy_Morris_OtherServicesConstData.apppackagenamelistbanner= ourlsearch.get_app_packagename_listbanner_icon();
			Lucy_Morris_OtherServicesConstData.appnamelistbanner = ourlsearch.get_app_name_listbanner();

			// Fresh lists replace any earlier ones. From here on, the null check in onCreate no
			// longer starts a fetch.
			Lucy_Morris_Utils.namearr= new ArrayList<String>();
			Lucy_Morris_Utils.packArr= new ArrayList<String>();
			// A null package array returns false and leaves both lists empty.
			if(Lucy_Morris_OtherServicesConstData.apppackagenamelistbanner!=null)
			{

				for (int i = 0; i < Lucy_Morris_OtherServicesConstData.apppackagenamelistbanner.length; i++)
				{

					// Installed apps are skipped, so only apps missing from the device are listed.
					if (!checkPackageExist(Lucy_Morris_OtherServicesConstData.apppackagenamelistbanner[i]))
					{
						Lucy_Morris_Utils.packArr.add(Lucy_Morris_OtherServicesConstData.apppackagenamelistbanner[i]);

					}
				}

				// Each name is kept or dropped with the package at the same index, so namearr stays
				// aligned with packArr.
				for (int i = 0; i < Lucy_Morris_OtherServicesConstData.appnamelistbanner.length; i++)
				{
					if (!checkPackageExist(Lucy_Morris_OtherServicesConstData.apppackagenamelistbanner[i]))
					{
						Lucy_Morris_Utils.namearr.add(Lucy_Morris_OtherServicesConstData.appnamelistbanner[i]);

					}
				}
				// True only if at least one package is left; for example, 5 fetched with 2
				// installed gives 3 entries and true.
				if(Lucy_Morris_Utils.packArr.size()>0)
				{

					return true;
				}
				else
				{
					return false;
				}
			}
			else
			{
				return false;
			}


		}
		@Override
		protected void onPostExecute(Boolean result) {
			// The outcome is stored in the shared packageisLoad, and the icons are built only on
			// success.
			Lucy_Morris_Utils.packageisLoad=result;
			if(result)
			{
				try {
					setSticker();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			// The dialog is dismissed on both outcomes, after any icons are built.
			pd.dismiss();
		}
	}
}

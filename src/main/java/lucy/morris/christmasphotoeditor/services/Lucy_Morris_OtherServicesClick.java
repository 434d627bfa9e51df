/*
 * Sends one GET to the promo server's click address off the main thread, with the app, source
 * package and type URL-encoded. The result is whether the server answered 200.
 */
package lucy.morris.christmasphotoeditor.services;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Reports a tap on a promoted app to the promo server: which app, from which package, and what
 * was tapped.
 */
public class Lucy_Morris_OtherServicesClick extends AsyncTask<Void, Void, Boolean>
{
	String app, fromPackage, type;

	public Lucy_Morris_OtherServicesClick(String app, String fromPackage, String type)
	{
		this.app = app;
		this.fromPackage = fromPackage;
		this.type = type;
	}

	@Override
	protected Boolean doInBackground(Void... params)
	{
		try
		{
			URL url = new URL(Lucy_Morris_OtherServicesConstData.SERVER_URL + "click?app=" + URLEncoder.encode(app, "UTF-8")
					+ "&from=" + URLEncoder.encode(fromPackage, "UTF-8") + "&type=" + URLEncoder.encode(type, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// Reading the response code is what sends the request; connect and read each wait at
			// most 5 seconds.
			int code = connection.getResponseCode();
			connection.disconnect();
			return code == HttpURLConnection.HTTP_OK;
		}
		catch (Exception e)
		{
			// Any failure, such as a malformed URL or a null field, yields false.
			return false;
		}
	}
}

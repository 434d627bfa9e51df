/*
 * Keeps one lazily made, shared instance that answers whether the device has a connected active
 * network.
 */
package lucy.morris.christmasphotoeditor.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Lucy_Morris_OtherServicesStatus
{
	private static Lucy_Morris_OtherServicesStatus instance = null;

	public static synchronized Lucy_Morris_OtherServicesStatus getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new Lucy_Morris_OtherServicesStatus();
		}
		return instance;
	}

	public boolean isOnline(Context context)
	{
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, the info is null, so an offline device reports false.
		return info != null && info.isConnected();
	}
}

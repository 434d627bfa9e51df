package lucy.morris.christmasphotoeditor.services;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the promo server for the other apps it lists for PACKAGE_NAME. The server answers one app
 * a line, "package&lt;TAB&gt;name".
 */
public class Lucy_Morris_OtherServicesURL
{
	public Lucy_Morris_OtherServicesURL()
	{
	}

	public String[] get_app_packagename_listbanner_icon()
	{
		return getColumn(0);
	}

	public String[] get_app_packagename_listbanner()
	{
		return getColumn(1);
	}

	/** One column of the server's list, or null when the server can't be reached. */
	private String[] getColumn(int column)
	{
		try
		{
			URL url = new URL(Lucy_Morris_OtherServicesConstData.SERVER_URL + "apps?package="
					+ URLEncoder.encode(Lucy_Morris_OtherServicesConstData.PACKAGE_NAME, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			ArrayList<String> values = new ArrayList<String>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					String[] parts = line.split("\t");
					if (parts.length == 2)
					{
						values.add(parts[column]);
					}
				}
			}
			finally
			{
				reader.close();
			}
			return values.toArray(new String[values.size()]);
		}
		catch (Exception e)
		{
			return null;
		}
	}
}

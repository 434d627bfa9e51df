package lucy.morris.christmasphotoeditor.services;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Asks the promo server for the other apps it lists for PACKAGE_NAME. The server answers one app
 * a line, "package&lt;TAB&gt;name". The list is asked for once; both getters read that answer, so
 * the names stay in the order of the packages.
 */
public class Lucy_Morris_OtherServicesURL
{
	private boolean asked = false;
	private ArrayList<String[]> apps = null;

	public Lucy_Morris_OtherServicesURL()
	{
	}

	public String[] get_app_packagename_listbanner_icon()
	{
		return getColumn(0);
	}

	public String[] get_app_name_listbanner()
	{
		return getColumn(1);
	}

	/** One column of the server's list, or null when the server can't be reached. */
	private String[] getColumn(int column)
	{
		// The request is made at most once, even when it fails, so a null answer stays null for
		// every later call.
		if (!asked)
		{
			asked = true;
			apps = fetch();
		}
		if (apps == null)
		{
			return null;
		}
		String[] values = new String[apps.size()];
		for (int i = 0; i < values.length; i++)
		{
			// Both getters index the same rows, so entry i of the packages and entry i of the
			// names belong to the same app.
			values[i] = apps.get(i)[column];
		}
		return values;
	}

	private ArrayList<String[]> fetch()
	{
		try
		{
			URL url = new URL(Lucy_Morris_OtherServicesConstData.SERVER_URL + "apps?package="
					+ URLEncoder.encode(Lucy_Morris_OtherServicesConstData.PACKAGE_NAME, "UTF-8"));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			ArrayList<String[]> rows = new ArrayList<String[]>();
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			try
			{
				String line;
				while ((line = reader.readLine()) != null)
				{
					String[] parts = line.split("\t");
					// Lines that don't split into exactly two fields are skipped, so a blank line
					// never adds a row.
					if (parts.length == 2)
					{
						rows.add(parts);
					}
				}
			}
			finally
			{
				// Closing in finally releases the stream even when a read fails.
				reader.close();
			}
			return rows;
		}
		catch (Exception e)
		{
			// Any failure, including a null PACKAGE_NAME, gives null, and the getters pass that
			// on.
			return null;
		}
	}
}

/*
 * Robolectric tests of the main screen against a local promo server, started per test from the
 * stubs/promo files and stopped afterwards. The promo row is built in the background from the
 * server's app list, so the tests poll with waitFor before asserting. promo.requests records each
 * request path the server received, and the offline and click tests inspect it.
 */
package lucy.morris.christmasphotoeditor;

import static lucy.morris.christmasphotoeditor.Lucy_Morris_TestSupport.follow;
import static lucy.morris.christmasphotoeditor.Lucy_Morris_TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class Lucy_Morris_MainActivityTest
{
	private PromoServer promo;

	@Before
	public void setUp() throws Exception
	{
		Lucy_Morris_TestSupport.freshProcess();
		promo = new PromoServer(PromoServer.PORT, Paths.get("stubs", "promo"));
	}

	@After
	public void tearDown()
	{
		promo.stop();
	}

	private List<String> clickReports()
	{
		List<String> clicks = new ArrayList<String>();
		// Iterates over an array copy of the recorded requests and keeps only the click reports.
		for (String request : promo.requests.toArray(new String[0]))
		{
			if (request.startsWith("/click?"))
			{
				clicks.add(request);
			}
		}
		return clicks;
	}

	@Test
	public void startMyCreationAndBack()
	{
		Lucy_Morris_Utils.packArr = new ArrayList<String>();
		Lucy_Morris_Utils.namearr = new ArrayList<String>();
		Lucy_Morris_MainActivity main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();

		main.findViewById(R.id.start).performClick();
		follow(main, Lucy_Morris_BikeFrame.class);

		main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();
		main.findViewById(R.id.cration).performClick();
		follow(main, Lucy_Morris_Mycreation.class);

		main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();
		// Back is expected to start the home intent: ACTION_MAIN with CATEGORY_HOME.
		main.onBackPressed();
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void promoRowShowsEachUninstalledAppWithItsOwnName() throws Exception
	{
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.snowglobecamera";
		// With com.example.snowglobecamera marked installed, only the two other listed apps should
		// get entries.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);

		Lucy_Morris_MainActivity main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();
		final LinearLayout row = main.findViewById(R.id.linear);
		waitFor(() -> row.getChildCount() == 2);

		// packArr holds the shown packages in the server's order.
		assertEquals(Arrays.asList("com.example.giftlistplanner", "com.example.carolkaraoke"), Lucy_Morris_Utils.packArr);
		String[] names = { "Gift List Planner", "Carol Karaoke" };
		for (int i = 0; i < 2; i++)
		{
			LinearLayout entry = (LinearLayout) row.getChildAt(i);
			// Each entry is a LinearLayout holding the icon at index 0 and the name at index 1.
			assertEquals(names[i], ((TextView) entry.getChildAt(1)).getText().toString());
			final ImageView icon = (ImageView) entry.getChildAt(0);
			// Icons arrive after their entries, so each one is polled for separately.
			waitFor(() -> icon.getDrawable() != null);
		}
		// Icons are fetched from the same server, under /icon/ plus the package name plus .png.
		assertTrue(promo.requests.contains("/icon/com.example.carolkaraoke.png"));
	}

	@Test
	public void offlineShowsToastAndAsksNothing()
	{
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the status check report offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		Lucy_Morris_MainActivity main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();

		assertEquals("Please connect to Internet", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.linear)).getChildCount());
		// Offline, the screen sends no request to the server at all.
		assertTrue(promo.requests.isEmpty());
	}

	@Test
	public void unreachablePromoServerLeavesTheRowEmpty() throws Exception
	{
		// Stopping the server before the activity starts makes the list fetch fail.
		promo.stop();
		Lucy_Morris_MainActivity main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();
		// The end of the failed fetch is marked by packArr turning non-null and the progress
		// dialog closing.
		waitFor(() -> Lucy_Morris_Utils.packArr != null && !main.pd.isShowing());
		assertEquals(0, ((LinearLayout) main.findViewById(R.id.linear)).getChildCount());
	}

	@Test
	public void tappingAPromoIconOpensTheStoreAndReportsTheClick() throws Exception
	{
		Lucy_Morris_MainActivity main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();
		final LinearLayout row = main.findViewById(R.id.linear);
		// Nothing is installed, so all three listed apps get entries; the second is Gift List
		// Planner.
		waitFor(() -> row.getChildCount() == 3);

		((LinearLayout) row.getChildAt(1)).getChildAt(0).performClick();

		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store intent opens the market page of the tapped app.
		assertEquals("market://details?id=com.example.giftlistplanner", store.getDataString());
		// The click report is sent in the background, so the test waits for it. Exactly one report
		// is expected, naming the app, this package and type icon.
		waitFor(() -> !clickReports().isEmpty());
		assertEquals(Arrays.asList("/click?app=com.example.giftlistplanner&from=lucy.morris.christmasphotoeditor&type=icon"), clickReports());
	}
}

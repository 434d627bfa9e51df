/*
 * The promo HTTP server is started before the main activity is built, so the activity's loads can
 * reach it while setup runs. The main looper is pumped until the promo list has filled the row,
 * and then the screen is read and drawn. The server is stopped in a finally block, so the port is
 * freed even when a step throws.
 */
package lucy.morris.christmasphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import promo.PromoServer;

/**
 * Starts the app under Robolectric, its host here: the main screen, with the promo stand-in
 * running. Prints what the screen shows and draws it to target/main-screen.png. Not one of the
 * tests: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lucy_Morris_Start
{
	@Test
	public void start() throws Exception
	{
		PromoServer promo = new PromoServer(PromoServer.PORT, Paths.get("stubs", "promo"));
		try
		{
			Lucy_Morris_MainActivity main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();
			LinearLayout row = main.findViewById(R.id.linear);
			// This waits at most 250 rounds of 20 ms, about five seconds, until the pack list
			// exists and the row has one child for each entry. On timeout it goes on without
			// failing.
			for (int i = 0; i < 250 && (Lucy_Morris_Utils.packArr == null || row.getChildCount() < Lucy_Morris_Utils.packArr.size()); i++)
			{
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			// A further half second and a looper pass let work posted after the row filled finish
			// before the screen is read.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println(main.getString(R.string.app_name) + ": main screen");
			System.out.println("  buttons: " + main.findViewById(R.id.start).getContentDescription() + ", "
					+ main.findViewById(R.id.cration).getContentDescription());
			for (int i = 0; i < row.getChildCount(); i++)
			{
				// Each row child is a LinearLayout whose second child is the TextView holding the
				// app's name.
				System.out.println("  other app: " + ((TextView) ((LinearLayout) row.getChildAt(i)).getChildAt(1)).getText());
			}

			View screen = main.getWindow().getDecorView();
			// The decor view has a size only because setup() has laid out the activity.
			Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(shot));
			// The target folder must already exist, or FileOutputStream throws.
			FileOutputStream out = new FileOutputStream("target/main-screen.png");
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("  drawn to target/main-screen.png");
		}
		finally
		{
			promo.stop();
		}
	}
}

/*
 * Robolectric tests of My Creation and its single-picture screen, using real JPEG files in the
 * Christmas Photo Editor folder on external storage. Each test writes solid-colour pictures, opens
 * the gallery from the main screen, waits for its listing, and follows taps through the started
 * intents. Native graphics lets the shown bitmap be compared pixel for pixel with the file.
 */
package lucy.morris.christmasphotoeditor;

import static lucy.morris.christmasphotoeditor.Lucy_Morris_TestSupport.follow;
import static lucy.morris.christmasphotoeditor.Lucy_Morris_TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lucy_Morris_MycreationTest
{
	private final File folder = new File(Environment.getExternalStorageDirectory(), "Christmas Photo Editor");

	@Before
	public void setUp()
	{
		Lucy_Morris_TestSupport.freshProcess();
		Lucy_Morris_Utils.packArr = new ArrayList<String>();
		Lucy_Morris_Utils.namearr = new ArrayList<String>();
	}

	private File savedPicture(String name, int colour) throws Exception
	{
		folder.mkdirs();
		// Makes a 60x40 solid-colour picture, written as JPEG at quality 90.
		Bitmap picture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		File file = new File(folder, name);
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** My Creation, opened from the main screen, once its listing is done. */
	private Lucy_Morris_Mycreation openMyCreation() throws Exception
	{
		Lucy_Morris_MainActivity main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();
		main.findViewById(R.id.cration).performClick();
		Lucy_Morris_Mycreation gallery = follow(main, Lucy_Morris_Mycreation.class);
		final GridView grid = gallery.findViewById(R.id.gridView1);
		// A set adapter is taken as the sign that listing has finished.
		waitFor(() -> grid.getAdapter() != null);
		return gallery;
	}

	/** The view screen, opened by tapping the first picture of My Creation. */
	private Lucy_Morris_ShareAcrivity openFirstPicture() throws Exception
	{
		Lucy_Morris_Mycreation gallery = openMyCreation();
		GridView grid = gallery.findViewById(R.id.gridView1);
		// getView builds a fresh item view, and a click on its grid_item starts the view screen
		// for that position.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_item).performClick();
		return follow(gallery, Lucy_Morris_ShareAcrivity.class);
	}

	@Test
	public void listsTheSavedJpegsInReverseOrderAndBackGoesHome() throws Exception
	{
		Lucy_Morris_Mycreation gallery = openMyCreation();
		// With no folder yet, the grid is empty.
		assertEquals(0, ((GridView) gallery.findViewById(R.id.gridView1)).getAdapter().getCount());

		// A path there that can't be listed shows an empty grid too.
		folder.getParentFile().mkdirs();
		// A plain file in the folder's place can't be listed. Deleting it afterwards lets
		// savedPicture create the real folder below.
		folder.createNewFile();
		gallery = openMyCreation();
		assertEquals(0, ((GridView) gallery.findViewById(R.id.gridView1)).getAdapter().getCount());
		folder.delete();

		savedPicture("img_1.jpg", Color.RED);
		savedPicture("img_2.jpg", Color.GREEN);
		savedPicture("img_3.jpg", Color.BLUE);
		// A non-JPEG file that must not be listed.
		new File(folder, "notes.txt").createNewFile();
		List<String> expected = new ArrayList<String>();
		// The expected order is File.list's order for the .jpg files, reversed and as full paths;
		// notes.txt drops out.
		for (String name : folder.list())
		{
			if (name.endsWith(".jpg"))
			{
				expected.add(new File(folder, name).getPath());
			}
		}
		Collections.reverse(expected);

		gallery = openMyCreation();
		GridView grid = gallery.findViewById(R.id.gridView1);
		List<String> listed = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
		{
			// Adapter items are the picture paths.
			listed.add((String) grid.getAdapter().getItem(i));
		}
		assertEquals(expected, listed);

		gallery.findViewById(R.id.back).performClick();
		// Back from the gallery returns to the main screen.
		follow(gallery, Lucy_Morris_MainActivity.class);
	}

	@Test
	public void tappingAPictureShowsItOnTheViewScreen() throws Exception
	{
		File picture = savedPicture("img_5.jpg", Color.RED);
		Lucy_Morris_ShareAcrivity view = openFirstPicture();

		// The path reaches the view screen in the imageID extra.
		assertEquals(picture.getPath(), view.getIntent().getStringExtra("imageID"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.img)).getDrawable()).getBitmap();
		// sameAs needs the same size and pixels, so the screen is expected to show the file
		// exactly as decoded.
		assertTrue(shown.sameAs(BitmapFactory.decodeFile(picture.getPath())));
	}

	@Test
	public void shareOffersThePictureToOtherApps() throws Exception
	{
		File picture = savedPicture("img_5.jpg", Color.RED);
		Lucy_Morris_ShareAcrivity view = openFirstPicture();

		view.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesThePictureAndBackGoesHome() throws Exception
	{
		File picture = savedPicture("img_5.jpg", Color.RED);
		Lucy_Morris_ShareAcrivity view = openFirstPicture();

		view.findViewById(R.id.delete).performClick();
		assertFalse(picture.exists());
		assertEquals("Photo Deleted succesfully", ShadowToast.getTextOfLatestToast());
		// After deleting, the screen returns to the main screen.
		follow(view, Lucy_Morris_MainActivity.class);

		// img_5 is gone, so img_6 is now the first picture; its back button also leads to the main
		// screen.
		savedPicture("img_6.jpg", Color.RED);
		view = openFirstPicture();
		view.findViewById(R.id.back).performClick();
		follow(view, Lucy_Morris_MainActivity.class);
	}
}

/*
 * Robolectric tests that drive the photo editor through its buttons, activity results and raw
 * touch events. Each test resets the app's static fields and opens the editor by tapping frame 1
 * in the frame picker. Helpers write small two-coloured JPEGs with a chosen EXIF orientation and
 * deliver them through the gallery pick or the camera's output file. The tests then read pixels
 * back from the shown bitmap and compare them within a colour tolerance, so the assertions check
 * sizing, rotation, brightness, the asset strips, gestures, saving and back navigation.
 */
package lucy.morris.christmasphotoeditor;

import static lucy.morris.christmasphotoeditor.Lucy_Morris_TestSupport.follow;
import static lucy.morris.christmasphotoeditor.Lucy_Morris_TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode gives bitmaps, canvases and JPEG encoding real pixel data, which the colour
 * checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lucy_Morris_PhotoEditorTest
{
	/**
	 * The two colours sit far apart in red and blue, so each half can be told apart even after
	 * JPEG loss and scaling.
	 */
	private static final int RED = Color.rgb(200, 30, 30), BLUE = Color.rgb(30, 30, 200);

	private Lucy_Morris_PhotoEditor editor;

	@Before
	public void setUp()
	{
		// Static fields are reset before the editor is built, so values left by an earlier test
		// can't change what this editor loads.
		Lucy_Morris_TestSupport.freshProcess();
		editor = Lucy_Morris_TestSupport.openEditor(1);
	}

	/** A 200x100 JPEG, left half one colour and right half the other, with that EXIF orientation. */
	static void writePicture(File file, int left, int right, int orientation) throws Exception
	{
		// The bitmap is first filled with the right colour, and then its left 100 columns are
		// painted over, giving a sharp split at x = 100.
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		picture.eraseColor(right);
		Paint paint = new Paint();
		paint.setColor(left);
		new Canvas(picture).drawRect(0, 0, 100, 100, paint);
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		// The EXIF tag is written after the JPEG is saved, and saveAttributes rewrites the same
		// file with it.
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
	}

	/** The user picks a picture from the gallery. */
	static void pickFromGallery(Activity editor, int left, int right) throws Exception
	{
		pickFromGallery(editor, left, right, ExifInterface.ORIENTATION_NORMAL);
	}

	static void pickFromGallery(Activity editor, int left, int right, int orientation) throws Exception
	{
		// Every pick reuses one cache file, so a second pick overwrites the first picture.
		File picture = new File(editor.getCacheDir(), "picked.jpg");
		writePicture(picture, left, right, orientation);
		pickFile(editor, picture);
	}

	static void pickFile(Activity editor, File picture)
	{
		// The gallery button must start an ACTION_PICK for a result. That intent is answered with
		// the file Uri, and the main looper is idled so the work the result posts is done before
		// the caller asserts.
		editor.findViewById(R.id.gallery).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Bitmap shown(Activity activity, int id)
	{
		// This fails with a cast or null error if the view holds no BitmapDrawable, which is why
		// the no-picture test checks getDrawable directly.
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	private static void assertColor(int expected, int actual)
	{
		// The differences of the three channels are summed and alpha is ignored. For example, an
		// expected (200,30,30) against an actual (190,40,35) gives 10+10+5 = 25, which passes
		// under the limit of 40.
		int difference = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(String.format("expected %08X, was %08X", expected, actual), difference < 40);
	}

	private int halfScreenHeight()
	{
		DisplayMetrics metrics = new DisplayMetrics();
		editor.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The tests expect the photo's longer side to be scaled to this value.
		return metrics.heightPixels / 2;
	}

	@Test
	public void cameraPhotoIsShownResizedAndTurnedByItsExifTag() throws Exception
	{
		editor.findViewById(R.id.cam).performClick();
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The test writes the photo to the output path the editor put in the capture intent, then
		// returns RESULT_OK with no data, as a camera that saves to EXTRA_OUTPUT would.
		File output = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		writePicture(output, RED, BLUE, ExifInterface.ORIENTATION_ROTATE_90);

		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);

		Bitmap photo = shown(editor, R.id.iv_img);
		// After a quarter turn the 200x100 picture is 100x200, so on an 800-pixel-high screen it
		// is shown 400 high and 200 wide.
		assertEquals(halfScreenHeight(), photo.getHeight());
		assertEquals(halfScreenHeight() / 2, photo.getWidth());
		// Turned a quarter clockwise: the left half is now on top.
		assertColor(RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 4));
		assertColor(BLUE, photo.getPixel(photo.getWidth() / 2, photo.getHeight() * 3 / 4));
	}

	@Test
	public void galleryPictureIsShownResizedAndTurnedByItsExifTag() throws Exception
	{
		pickFromGallery(editor, RED, BLUE);

		Bitmap photo = shown(editor, R.id.iv_img);
		// With normal orientation the longer side is the width: 400 wide and 200 high on that same
		// screen, with red on the left and blue on the right.
		assertEquals(halfScreenHeight(), photo.getWidth());
		assertEquals(halfScreenHeight() / 2, photo.getHeight());
		assertColor(RED, photo.getPixel(photo.getWidth() / 4, photo.getHeight() / 2));
		assertColor(BLUE, photo.getPixel(photo.getWidth() * 3 / 4, photo.getHeight() / 2));

		// A second pick with a quarter turn must replace the shown photo, and the earlier normal
		// one must not stay.
		pickFromGallery(editor, RED, BLUE, ExifInterface.ORIENTATION_ROTATE_90);
		photo = shown(editor, R.id.iv_img);
		assertEquals(halfScreenHeight(), photo.getHeight());
		assertColor(RED, photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 4));
		assertColor(BLUE, photo.getPixel(photo.getWidth() / 2, photo.getHeight() * 3 / 4));
	}

	@Test
	public void galleryPickThatIsNoPictureLeavesThePhotoAsItWas() throws Exception
	{
		File notes = new File(editor.getCacheDir(), "notes.txt");
		Files.write(notes.toPath(), "no picture".getBytes());
		// The text file can't be decoded as a picture, so nothing is shown.
		pickFile(editor, notes);
		assertNull(((ImageView) editor.findViewById(R.id.iv_img)).getDrawable());

		pickFromGallery(editor, RED, BLUE);
		Bitmap photo = shown(editor, R.id.iv_img);
		pickFile(editor, notes);
		// assertSame checks object identity, so a failed pick must leave the earlier bitmap object
		// in place, not a copy.
		assertSame(photo, shown(editor, R.id.iv_img));
	}

	@Test
	public void brightnessNeedsAPhotoAndWorksFromTheSameSourceEachTime() throws Exception
	{
		View slider = editor.findViewById(R.id.sekklay);
		editor.findViewById(R.id.btight).performClick();
		// Without a photo, the brightness button only shows a toast, and the slider stays hidden.
		assertEquals("Select image", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, slider.getVisibility());

		int grey = Color.rgb(100, 100, 100);
		pickFromGallery(editor, grey, grey);
		int before = shown(editor, R.id.iv_img).getPixel(10, 10);
		editor.findViewById(R.id.btight).performClick();
		assertEquals(View.VISIBLE, slider.getVisibility());

		SeekBar bright = editor.findViewById(R.id.bright_slider);
		// On uniform grey 100, progress 80 must give red 130. Setting 90 and then 80 again must
		// give the same pixel, so brightness is applied to the unchanged source and not stacked on
		// the last result.
		bright.setProgress(80);
		int brighter = shown(editor, R.id.iv_img).getPixel(10, 10);
		assertEquals(Color.red(before) + 30, Color.red(brighter));
		bright.setProgress(90);
		bright.setProgress(80);
		assertEquals(brighter, shown(editor, R.id.iv_img).getPixel(10, 10));
	}

	/**
	 * Each tile is a FrameLayout whose second child takes the click.
	 */
	private static void tapTile(LinearLayout strip, int position)
	{
		((FrameLayout) strip.getChildAt(position)).getChildAt(1).performClick();
	}

	private static int assetCentre(Activity activity, String path) throws Exception
	{
		InputStream in = activity.getAssets().open(path);
		Bitmap asset = BitmapFactory.decodeStream(in);
		in.close();
		// The centre pixel of the decoded asset is compared exactly with the centre of the shown
		// bitmap.
		return asset.getPixel(asset.getWidth() / 2, asset.getHeight() / 2);
	}

	@Test
	public void effectAndOverlayStripsShowTheTappedAsset() throws Exception
	{
		final ImageView effect = editor.findViewById(R.id.iv_Theme);
		editor.findViewById(R.id.efect).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.hls).getVisibility());
		LinearLayout effects = editor.findViewById(R.id.stickerlview);
		// The strip holds one tile more than there are effect assets, and tile 2 shows asset 1, so
		// tiles are offset by one from the asset list.
		assertEquals(editor.getAssets().list("effect").length + 1, effects.getChildCount());
		tapTile(effects, 2);
		// waitFor keeps running the main looper while background threads load the asset.
		waitFor(() -> effect.getDrawable() != null);
		Bitmap shown = ((BitmapDrawable) effect.getDrawable().getCurrent()).getBitmap();
		assertEquals(assetCentre(editor, "effect/" + editor.getAssets().list("effect")[1]), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		// A second tap on the effect button hides the strip again.
		editor.findViewById(R.id.efect).performClick();
		assertEquals(View.GONE, editor.findViewById(R.id.hls).getVisibility());

		final ImageView overlay = editor.findViewById(R.id.iv_Overlay);
		editor.findViewById(R.id.overlay).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.hts).getVisibility());
		LinearLayout overlays = editor.findViewById(R.id.themeLinear);
		tapTile(overlays, 1);
		waitFor(() -> overlay.getDrawable() != null);
		// Tapping overlay tile 0 leaves a BitmapDrawable with a null bitmap instead of removing
		// the drawable.
		tapTile(overlays, 0);
		assertNull(((BitmapDrawable) overlay.getDrawable()).getBitmap());
	}

	private static void touch(View view, int action, float... xy)
	{
		// The floats are read as x,y pairs, one per pointer, with ids 0, 1 and so on. Down time
		// and event time are the same moment.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void dragMovesAndTwoFingersScale()
	{
		View photo = editor.findViewById(R.id.iv_img);
		touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
		touch(photo, MotionEvent.ACTION_MOVE, 40, 25);
		touch(photo, MotionEvent.ACTION_UP, 40, 25);
		// A drag from (10,10) to (40,25) must move the photo by (30,15).
		assertEquals(30f, photo.getTranslationX(), 0.01f);
		assertEquals(15f, photo.getTranslationY(), 0.01f);

		View frame = editor.findViewById(R.id.iv_bike);
		touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
		// A second pointer goes down with its index 1 shifted into the action, starting 50 pixels
		// from the first. Moving it to 100 pixels apart doubles the spread, so the scale must be
		// 2.
		touch(frame, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
		touch(frame, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
		assertEquals(2f, frame.getScaleX(), 0.01f);
		assertEquals(2f, frame.getScaleY(), 0.01f);
	}

	@Test
	public void saveWritesThePictureAsComposedAndOpensTheViewScreen() throws Exception
	{
		pickFromGallery(editor, BLUE, BLUE);
		editor.findViewById(R.id.save).performClick();

		File folder = new File(Environment.getExternalStorageDirectory(), "Christmas Photo Editor");
		File[] saved = folder.listFiles();
		// The folder must hold exactly one file, named img_ followed by digits.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("img_\\d+\\.jpg"));
		assertEquals("Image Saved in Christmas Photo Editor", ShadowToast.getTextOfLatestToast());
		// Saving must start the share screen with the saved file's absolute path in the imageID
		// extra.
		Lucy_Morris_ShareAcrivity view = follow(editor, Lucy_Morris_ShareAcrivity.class);
		assertEquals(saved[0].getAbsolutePath(), view.getIntent().getStringExtra("imageID"));

		// The frame's green border at the edge, the photo in the middle.
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
		// Frame 1 draws a green border. One fiftieth of the width in from the left lands on it,
		// and the centre shows the blue photo.
		assertColor(Color.rgb(46, 125, 50), picture.getPixel(picture.getWidth() / 50, picture.getHeight() / 2));
		assertColor(BLUE, picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2));
	}

	@Test
	public void backOpensTheFramePicker()
	{
		// Back must start the frame picker screen.
		editor.onBackPressed();
		follow(editor, Lucy_Morris_BikeFrame.class);
	}
}

package lucy.morris.christmasphotoeditor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import lucy.morris.christmasphotoeditor.fancycoverflow.Lucy_Morris_FancyCoverFlow;

/** What the tests share: a clean start, waiting for background work, following started screens. */
class Lucy_Morris_TestSupport
{
	/** The app's static state as a new process has it. */
	static void freshProcess()
	{
		// Reset before each test; static fields outlive a single test in the same JVM.
		Lucy_Morris_Utils.flag = false;
		Lucy_Morris_Utils.id = 0;
		Lucy_Morris_Utils.packArr = null;
		Lucy_Morris_Utils.namearr = null;
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
	}

	/**
	 * The media provider's scan, which a file Uri handed to the camera goes through for an app
	 * that targets an SDK below 30: it answers with the Uri of the same file.
	 */
	public static class MediaScan extends ContentProvider
	{
		@Override
		public Bundle call(String method, String path, Bundle extras)
		{
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		@Override
		public boolean onCreate()
		{
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
		{
			return null;
		}

		@Override
		public String getType(Uri uri)
		{
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
		{
			return 0;
		}
	}

	/** Runs the main looper until the condition holds; background threads go on meanwhile. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Ten-second limit; on timeout the assert below fails with "timed out" rather than
		// returning quietly.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// One more idle after the loop, so work posted on the last pass runs before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Taps the frame at that position in the picker. */
	static void tapFrame(Lucy_Morris_BikeFrame picker, int position)
	{
		Lucy_Morris_FancyCoverFlow cover = picker.findViewById(R.id.cover);
		// getChildAt counts only shown children, so subtract the first visible position: position
		// 3 with 2 first is child 1.
		cover.performItemClick(cover.getChildAt(position - cover.getFirstVisiblePosition()), position, position);
	}

	/** The editor as Start opens it: the frame picker, then a tap on the frame. */
	static Lucy_Morris_PhotoEditor openEditor(int frame)
	{
		Lucy_Morris_BikeFrame picker = Robolectric.buildActivity(Lucy_Morris_BikeFrame.class).setup().get();
		tapFrame(picker, frame);
		return follow(picker, Lucy_Morris_PhotoEditor.class);
	}

	/** The next screen the activity started, created and shown as the system would. */
	static <T extends Activity> T follow(Activity from, Class<T> expected)
	{
		// Takes the next started intent off the queue; a second call sees the one after.
		Intent next = shadowOf(from).getNextStartedActivity();
		org.junit.Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
		// Built from the started intent, so its extras reach the new activity.
		return Robolectric.buildActivity(expected, next).setup().get();
	}
}

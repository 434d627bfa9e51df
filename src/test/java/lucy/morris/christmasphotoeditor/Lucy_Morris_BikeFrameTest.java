/*
 * Robolectric tests of the frame picker, opened both from the main screen and by the editor for a
 * result. Native graphics mode gives decoded assets real pixels, so sameAs can compare the frame
 * the editor shows with the same asset decoded independently.
 */
package lucy.morris.christmasphotoeditor;

import static lucy.morris.christmasphotoeditor.Lucy_Morris_TestSupport.follow;
import static lucy.morris.christmasphotoeditor.Lucy_Morris_TestSupport.tapFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import lucy.morris.christmasphotoeditor.fancycoverflow.Lucy_Morris_FancyCoverFlow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lucy_Morris_BikeFrameTest
{
	@Before
	public void setUp()
	{
		// Each test starts with empty promo lists in Lucy_Morris_Utils rather than whatever an
		// earlier test left there.
		Lucy_Morris_TestSupport.freshProcess();
		Lucy_Morris_Utils.packArr = new ArrayList<String>();
		Lucy_Morris_Utils.namearr = new ArrayList<String>();
	}

	private static Bitmap frameShown(Activity editor)
	{
		// Expects the editor's frame view to hold a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_bike)).getDrawable()).getBitmap();
	}

	private static Bitmap frameAsset(Activity activity, int position) throws Exception
	{
		// Position indexes Lucy_Morris_BikeFrame.bikeList, and the frame is decoded from
		// assets/bike the way the picker adapter does it.
		InputStream in = activity.getAssets().open("bike/" + Lucy_Morris_BikeFrame.bikeList.get(position));
		Bitmap frame = BitmapFactory.decodeStream(in);
		in.close();
		return frame;
	}

	@Test
	public void startShowsTheFramesAndTheTappedOneOpensInTheEditor() throws Exception
	{
		Lucy_Morris_MainActivity main = Robolectric.buildActivity(Lucy_Morris_MainActivity.class).setup().get();
		main.findViewById(R.id.start).performClick();
		Lucy_Morris_BikeFrame picker = follow(main, Lucy_Morris_BikeFrame.class);
		// The cover flow is expected to list three frames.
		assertEquals(3, ((Lucy_Morris_FancyCoverFlow) picker.findViewById(R.id.cover)).getAdapter().getCount());

		tapFrame(picker, 1);
		Lucy_Morris_PhotoEditor editor = follow(picker, Lucy_Morris_PhotoEditor.class);
		// The editor opened by the tap shows the second frame.
		assertTrue(frameShown(editor).sameAs(frameAsset(editor, 1)));

		// A picker started without a result request; its back button returns to the main screen.
		picker = Robolectric.buildActivity(Lucy_Morris_BikeFrame.class).setup().get();
		picker.findViewById(R.id.back).performClick();
		follow(picker, Lucy_Morris_MainActivity.class);
	}

	@Test
	public void editorFrameButtonReturnsTheTappedFrameAndBackKeepsTheOldOne() throws Exception
	{
		Lucy_Morris_PhotoEditor editor = Lucy_Morris_TestSupport.openEditor(0);

		editor.findViewById(R.id.bike).performClick();
		// Building the picker from the editor's own request intent makes it act as opened for a
		// result.
		Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
		Lucy_Morris_BikeFrame picker = Robolectric.buildActivity(Lucy_Morris_BikeFrame.class, request).setup().get();
		tapFrame(picker, 2);
		// Opened for a result, a tap finishes the picker.
		assertTrue(picker.isFinishing());
		// The result carries no data, yet the editor's frame changes, so the chosen frame reaches
		// the editor outside the intent.
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
		assertTrue(frameShown(editor).sameAs(frameAsset(editor, 2)));

		Bitmap kept = frameShown(editor);
		editor.findViewById(R.id.bike).performClick();
		request = shadowOf(editor).getNextStartedActivityForResult().intent;
		picker = Robolectric.buildActivity(Lucy_Morris_BikeFrame.class, request).setup().get();
		picker.findViewById(R.id.back).performClick();
		// Back leaves Lucy_Morris_Utils.id at -1.
		assertEquals(-1, Lucy_Morris_Utils.id);
		shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
		// With id at -1, even RESULT_OK keeps the very same bitmap instance.
		assertSame(kept, frameShown(editor));
	}
}

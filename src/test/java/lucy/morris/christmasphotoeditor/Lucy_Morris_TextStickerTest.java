/*
 * Robolectric tests for the editor's text tools on an editor opened with frame 0. Helpers click
 * views and idle the main looper, tap with raw touch events, open the font popup found through the
 * application shadow, and pick colours by position on the colour picker. The tests check that the
 * picker toggles, that blank text is refused, that font rows render in their own fonts, that
 * colour is kept or discarded, and that stickers take font and colour. They also check how edit
 * focus passes between stickers, that the delete corner works, and that a saved picture still
 * shows the text.
 */
package lucy.morris.christmasphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import lucy.morris.christmasphotoeditor.sticker.Lucy_Morris_Sticker_Text;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lucy_Morris_TextStickerTest
{
	private Lucy_Morris_PhotoEditor editor;

	@Before
	public void setUp()
	{
		Lucy_Morris_TestSupport.freshProcess();
		editor = Lucy_Morris_TestSupport.openEditor(0);
	}

	private void click(int id)
	{
		// Idling after the click runs work the click posted before the test looks at the views.
		editor.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View view, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time form a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Opens the font list and returns it. */
	private ListView fontList()
	{
		click(R.id.textlay);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(R.id.list);
	}

	private void chooseFont(int position)
	{
		ListView list = fontList();
		// The row view is built fresh from the adapter, as the list would pass it to its item
		// click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Picks a colour in the colour picker at that share of its width, in full strength. */
	private void pickColour(float share)
	{
		View picker = editor.findViewById(R.id.colorPickerView);
		// The tap lands at mid-height. The tests rely on 1/3 of the width giving pure green
		// (#00FF00) and 2/3 giving a strong blue.
		tap(picker, picker.getWidth() * share, picker.getHeight() / 2f);
	}

	private void addText(String text)
	{
		((EditText) editor.findViewById(R.id.ed)).setText(text);
		click(R.id.ok);
	}

	@Test
	public void textTogglesThePickerAndEmptyTextIsRefused()
	{
		View picker = editor.findViewById(R.id.textpicker);
		click(R.id.text);
		assertEquals(View.VISIBLE, picker.getVisibility());
		click(R.id.text);
		assertEquals(View.GONE, picker.getVisibility());

		click(R.id.text);
		// Text of only spaces must be refused with a toast, and no sticker may be added.
		addText("  ");
		assertEquals("Enter Text to add", ShadowToast.getTextOfLatestToast());
		assertEquals(0, editor.mTextViews.size());
	}

	@Test
	public void fontListShowsEachFontInItselfAndSetsTheChosenOne() throws Exception
	{
		click(R.id.text);
		ListView list = fontList();
		int fonts = editor.getAssets().list("fonts").length;
		assertEquals(fonts, list.getAdapter().getCount());
		Set<Float> widths = new HashSet<Float>();
		for (int i = 0; i < fonts; i++)
		{
			// Each row measures the same phrase, so every font gives its own width only if each
			// row uses its own typeface. The set must then be as large as the font count.
			widths.add(((TextView) list.getAdapter().getView(i, null, list)).getPaint().measureText("Merry Christmas"));
		}
		assertEquals(fonts, widths.size());

		TextView row = (TextView) list.getAdapter().getView(1, null, list);
		list.performItemClick(row, 1, 1);
		EditText text = editor.findViewById(R.id.ed);
		// The chosen row's font must be applied to the edit field, matching its measured width,
		// and the popup must close.
		assertEquals(row.getPaint().measureText("Merry Christmas"), text.getPaint().measureText("Merry Christmas"), 0.01f);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void pickedColourShowsAndOkSetsItOnTheTextWhileCancelDoesNot()
	{
		EditText text = editor.findViewById(R.id.ed);
		click(R.id.text);
		// The colour button swaps the text picker for the colour picker.
		click(R.id.circle);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.colorPicker).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.textpicker).getVisibility());

		pickColour(1 / 3f);
		// The picked colour must show both as hex text and in the middle of the swatch before OK
		// is pressed.
		assertEquals("#00FF00", ((TextView) editor.findViewById(R.id.textView)).getText().toString());
		View swatch = editor.findViewById(R.id.linearLayout);
		Bitmap drawn = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
		swatch.draw(new Canvas(drawn));
		assertEquals(Color.GREEN, drawn.getPixel(swatch.getWidth() / 2, swatch.getHeight() / 2));
		click(R.id.color_ok);
		assertEquals(Color.GREEN, text.getCurrentTextColor());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.textpicker).getVisibility());

		click(R.id.circle);
		pickColour(2 / 3f);
		// Cancel must keep the earlier green and bring the text picker back.
		click(R.id.color_cancle);
		assertEquals(Color.GREEN, text.getCurrentTextColor());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.textpicker).getVisibility());
	}

	private static boolean hasBlue(Bitmap bitmap)
	{
		for (int x = 0; x < bitmap.getWidth(); x++)
		{
			for (int y = 0; y < bitmap.getHeight(); y++)
			{
				int pixel = bitmap.getPixel(x, y);
				// The check returns at the first strongly blue pixel, and the wide thresholds
				// allow edge smoothing and JPEG loss.
				if (Color.blue(pixel) > 150 && Color.red(pixel) < 90 && Color.green(pixel) < 90)
				{
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void stickersTakeFontAndColourTakeEditFromEachOtherDeleteAndSave()
	{
		click(R.id.text);
		click(R.id.circle);
		// Blue is set once before the first sticker. The two stickers then differ in font (0
		// against 2), so their bitmaps must differ.
		pickColour(2 / 3f);
		click(R.id.color_ok);
		chooseFont(0);
		addText("Noel");
		click(R.id.text);
		chooseFont(2);
		addText("Noel");

		assertEquals(2, editor.mTextViews.size());
		Lucy_Morris_Sticker_Text first = (Lucy_Morris_Sticker_Text) editor.mTextViews.get(0);
		Lucy_Morris_Sticker_Text second = (Lucy_Morris_Sticker_Text) editor.mTextViews.get(1);
		assertTrue(hasBlue(first.fbitmap));
		assertFalse(first.fbitmap.sameAs(second.fbitmap));

		// The first sticker's delete corner: the first tap only takes edit back from the second.
		float left = (first.getWidth() - first.fbitmap.getWidth()) / 2f;
		float top = (first.getHeight() - first.fbitmap.getHeight()) / 2f;
		tap(first, left, top);
		assertEquals(2, editor.mTextViews.size());
		tap(first, left, top);
		assertEquals(1, editor.mTextViews.size());
		assertEquals(null, first.getParent());

		click(R.id.save);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "Christmas Photo Editor").listFiles();
		// After one sticker is deleted, the saved picture must still contain blue text.
		assertTrue(hasBlue(BitmapFactory.decodeFile(saved[0].getAbsolutePath())));
	}
}

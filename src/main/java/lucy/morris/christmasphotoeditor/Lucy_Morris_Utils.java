/*
 * Holds process-wide static state shared between screens, such as the frame-picker mode, the
 * chosen frame index and the promoted-app lists. It also has a helper that scales a bitmap to fit
 * a box while keeping its aspect ratio.
 */
package lucy.morris.christmasphotoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class Lucy_Morris_Utils
{
	public static Uri selectedImageUri = null;
	public static String pth = null;
	public static Bitmap stkrbmp = null;
	/**
	 * When true, Lucy_Morris_BikeFrame returns a result instead of starting the editor.
	 */
	public static boolean flag = false;
	public static ArrayList<String> packArr=null;
	public static  boolean packageisLoad=false;
	public static ArrayList<String> namearr=null;
	public static ArrayList<String> traddingpackArr=null;
	public static  boolean traddingpackageisLoad=false;
	public static ArrayList<String> traddingnamearr=null;

	/**
	 * Index of the chosen frame. Lucy_Morris_BikeFrame sets it to -1 when backing out in result
	 * mode.
	 */
	public static int id=0;
	public static Bitmap bitmapResize(Bitmap photo, int layoutwidth, int layoutheight)
	{
		Bitmap resized;

		int resize_width = 0;
		int resize_height = 0;

		int imagewidth = photo.getWidth();
		int imageheight = photo.getHeight();

		// Landscape or square images first fit the width, and portrait ones the height. If the
		// other side then overflows, both sides shrink to fit it. For example, 2000x1000 into
		// 800x300: width 800 gives height 400 > 300, so width becomes 300*800/400 = 600 and height
		// 300.
		if(imagewidth>=imageheight)
		{
			resize_width = layoutwidth; 

			// Integer division rounds down, so a side may come out a pixel short of the exact
			// ratio.
			resize_height = (resize_width*imageheight)/imagewidth;

			if(resize_height > layoutheight) {

				resize_width = (layoutheight*resize_width)/resize_height;
				resize_height = layoutheight;
			}
		}
		else
		{
			resize_height = layoutheight;

			resize_width = (resize_height*imagewidth)/imageheight;

			if(resize_width > layoutwidth)
			{
				resize_height = (resize_height*layoutwidth)/resize_width;
				resize_width = layoutwidth;
			}

		}
		// Filtered scaling returns a new bitmap; the input bitmap is not recycled here.
		resized = Bitmap.createScaledBitmap(photo, resize_width, resize_height, true);
		return resized;
	}

	
}

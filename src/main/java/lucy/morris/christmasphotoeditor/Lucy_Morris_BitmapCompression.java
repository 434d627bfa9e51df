/*
 * Loads a picture file into a bitmap scaled down to roughly the size needed, and turns a loaded
 * bitmap upright from the file's EXIF orientation tag. The two calls are independent. A caller
 * wanting both decodes first, then passes the same file and the decoded bitmap to the rotation.
 */
package lucy.morris.christmasphotoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class Lucy_Morris_BitmapCompression
{
	/**
	 * Decodes the file sampled down by a power of two while it stays at least as large as the
	 * required size.
	 */
	public static Bitmap decodeFile(File file, int requiredHeight, int requiredWidth)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This is a bounds-only pass: it returns no bitmap and just fills outWidth and outHeight
		// for the loop below.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);

		int sampleSize = 1;
		// Doubles the sample size while one more halving still meets both sizes. For a 4000x3000
		// file with 1000 wide and 750 high required, it stops at 4, giving 1000x750.
		while (options.outHeight / (sampleSize * 2) >= requiredHeight
				&& options.outWidth / (sampleSize * 2) >= requiredWidth)
		{
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/** Returns the bitmap rotated as the file's EXIF orientation tag says. */
	public static Bitmap adjustImageOrientation(File file, Bitmap bitmap)
	{
		int degrees = 0;
		try
		{
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL))
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			default:
				break;
			}
		}
		catch (IOException e)
		{
			// An unreadable tag leaves degrees at 0, so the bitmap comes back as passed,
			// unrotated.
			e.printStackTrace();
		}
		if (degrees == 0)
		{
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

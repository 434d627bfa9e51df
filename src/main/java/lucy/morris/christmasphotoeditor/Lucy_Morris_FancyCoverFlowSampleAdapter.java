/*
 * Backs the cover flow with one image per frame name. Each frame is decoded from the app's assets
 * every time its view is requested, and the view is sized in density-independent pixels.
 */
package lucy.morris.christmasphotoeditor;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/** One image view a frame, showing assets/bike/&lt;name&gt;. */
@SuppressWarnings("deprecation")
public class Lucy_Morris_FancyCoverFlowSampleAdapter extends BaseAdapter
{
	private final Context context;
	private final List<String> frames;

	public Lucy_Morris_FancyCoverFlowSampleAdapter(Context context, List<String> frames)
	{
		this.context = context;
		this.frames = frames;
	}

	@Override
	public int getCount()
	{
		return frames.size();
	}

	@Override
	public String getItem(int position)
	{
		return frames.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are the positions, so an item's id follows its place in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled view is reused only when it is an ImageView; anything else is replaced by a
		// new one.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		float density = context.getResources().getDisplayMetrics().density;
		// Converts 180x240 dp to pixels: at density 2, each item is 360x480.
		imageView.setLayoutParams(new Gallery.LayoutParams((int) (180 * density), (int) (240 * density)));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		try
		{
			InputStream in = context.getAssets().open("bike/" + frames.get(position));
			// If a frame can't be opened, the view gets no new bitmap and the error is only
			// logged.
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return imageView;
	}
}

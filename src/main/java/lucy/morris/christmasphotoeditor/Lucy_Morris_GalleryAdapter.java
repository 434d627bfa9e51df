/*
 * Backs a grid of saved image paths. Each cell decodes the file at its path and, when tapped,
 * opens Lucy_Morris_ShareAcrivity with that path as the "imageID" extra. The screen size is read
 * once in the constructor and sizes every cell. Recycled cells keep their child views in a
 * ViewHolder tag, so findViewById runs only when a cell is first inflated.
 */
package lucy.morris.christmasphotoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

public class Lucy_Morris_GalleryAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	File[] listFile;
	Context context;
	ArrayList<String> f = new ArrayList<String>();
	String applicationname;

	public Lucy_Morris_GalleryAdapter(Context con, ArrayList<String> f)
	{
		inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = con;
		this.f = f;
		
		DisplayMetrics metrics 	= context.getResources().getDisplayMetrics();
		width 					= metrics.widthPixels;
		height 					= metrics.heightPixels;

		// Cells use only these two values, which start equal to the screen size in pixels.
		newwidth 				= width;
		newheight 				= height;
		
	}
	@Override
	public int getCount()
	{
		return f.size();
	}
	
	@Override
	public String getItem(int position)
	{
		return f.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	
	int width, height, newwidth, newheight;
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		ViewHolder v1 = null;
		View v = convertView;
		if (convertView == null)
		{
			v1 = new ViewHolder();
			v = inflater.inflate(R.layout.lucy_morris_custom_gallery_grid_view, null);
			// The frame is sized to the full screen width and a third of the screen height less 50
			// px; on a 1080x1920 screen that is 1080 by 590.
			v1.frm = (FrameLayout) v.findViewById(R.id.frm);
			v1.imageview = (ImageView) v.findViewById(R.id.grid_item);
			
			// set height width
			v1.frm.setLayoutParams(new LinearLayout.LayoutParams(newwidth,newheight/3-50,Gravity.CENTER));
			v1.imageview.setScaleType(ImageView.ScaleType.FIT_XY);			

			
			v.setTag(v1);
		}
		else
		{
			v1 = (ViewHolder) v.getTag();
		}
		
		// The file is decoded at full size on every bind. A path that cannot be decoded gives
		// null, and the cell is then left empty.
		Bitmap myBitmap = BitmapFactory.decodeFile(f.get(position));
		v1.imageview.setImageBitmap(myBitmap);

		// open the tapped image in the viewer
		v1.imageview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The listener is attached again on each bind, so a recycled view opens the path
				// of its current position.
				Intent i = new Intent(context, Lucy_Morris_ShareAcrivity.class);
				i.putExtra("imageID", f.get(position));
				context.startActivity(i);
			}
		});

		return v;
	}

	/**
	 * Holds the two child views found at inflation and is stored as the cell's tag.
	 */
	class ViewHolder
	{
		ImageView imageview;
		FrameLayout frm;
	}
}

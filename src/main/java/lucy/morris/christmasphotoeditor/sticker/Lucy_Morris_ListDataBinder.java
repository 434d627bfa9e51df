/*
 * Fills a list with one row per font, each showing a category name drawn in that font loaded from
 * the app's assets. Rows are recycled through a holder stored in each view's tag, and position
 * indexes both name arrays in step.
 */
package lucy.morris.christmasphotoeditor.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import lucy.morris.christmasphotoeditor.R;

@SuppressLint("InflateParams")
public class Lucy_Morris_ListDataBinder extends BaseAdapter {
	
	ViewHolder holder;
	LayoutInflater inflater;
	private String[] fontNames;
	private String[] categoryNames;
	private Context mContext;
	
	public Lucy_Morris_ListDataBinder(Context context, String[] fontNames, String[] categoryNames) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.fontNames = fontNames;
		this.categoryNames = categoryNames;
		mContext = context;
	}

	@Override
	public int getCount() {
		// The row count follows fontNames only, and getView also reads categoryNames at the same
		// position, so categoryNames must be at least as long or binding throws.
		return fontNames.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		
		// A fresh row is inflated and its TextView cached in the tag, while a recycled row reuses
		// the cached TextView without a lookup.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.lucy_morris_list_row, null);
			holder = new ViewHolder();
			holder.tv = (TextView) vi.findViewById(R.id.tvCategory);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
			
		// A new Typeface is built from "fonts/" plus this position's name on every bind, recycled
		// rows included.
		Typeface tface = Typeface.createFromAsset(mContext.getAssets(),
				"fonts/"+fontNames[position]);
		holder.tv.setTypeface(tface);
		holder.tv.setText(""+categoryNames[position]);

		return vi;
	}

	
	/**
	 * Holds the row's TextView so recycled rows can skip findViewById.
	 */
	static class ViewHolder {
		TextView tv;
	}
}

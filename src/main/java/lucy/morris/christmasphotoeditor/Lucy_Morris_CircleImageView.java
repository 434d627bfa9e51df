/*
 * Shows its image clipped to the largest circle centred in the view, rebuilding the clip path
 * whenever the size changes.
 */
package lucy.morris.christmasphotoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn as a circle. */
public class Lucy_Morris_CircleImageView extends ImageView
{
	private final Path circle = new Path();

	public Lucy_Morris_CircleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		circle.reset();
		// The radius is half the shorter side: a 200x100 view gets a circle of radius 50 centred
		// at (100, 50).
		circle.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}

package lucy.morris.christmasphotoeditor.multitouch;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger moves the view; two fingers scale and rotate it. Touch points are taken into the
 * parent's coordinates, so they stay put while the view moves under them.
 */
public class Lucy_Morris_MultiTouchListener implements View.OnTouchListener
{
	private float[] last;

	public Lucy_Morris_MultiTouchListener()
	{
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// Only the first two pointers count, so a third finger is ignored.
		float[] points = new float[Math.min(2, event.getPointerCount()) * 2];
		for (int i = 0; i < points.length / 2; i++)
		{
			points[2 * i] = event.getX(i);
			points[2 * i + 1] = event.getY(i);
		}
		// Mapping through the view's own matrix undoes its translation, scale and rotation. That
		// way the view's movement doesn't feed back into the next delta.
		view.getMatrix().mapPoints(points);

		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			last = points;
			break;
		case MotionEvent.ACTION_MOVE:
			// The move is skipped when the finger count changed since the last sample, so no delta
			// spans a pointer going down.
			if (last != null && last.length == points.length)
			{
				move(view, points);
			}
			last = points;
			break;
		default:
			// A finger went up: start again from the next move.
			last = null;
			break;
		}
		return true;
	}

	private void move(View view, float[] points)
	{
		if (points.length == 2)
		{
			view.setTranslationX(view.getTranslationX() + points[0] - last[0]);
			view.setTranslationY(view.getTranslationY() + points[1] - last[1]);
			return;
		}
		// This is the ratio of the finger spreads. The divisor is at least 1 pixel, so fingers on
		// one spot don't divide by zero.
		float scale = distance(points) / Math.max(1f, distance(last));
		view.setScaleX(view.getScaleX() * scale);
		view.setScaleY(view.getScaleY() * scale);
		view.setRotation(view.getRotation() + angle(points) - angle(last));
		// The view moves by the shift of the midpoint between the two fingers.
		view.setTranslationX(view.getTranslationX() + (points[0] + points[2] - last[0] - last[2]) / 2);
		view.setTranslationY(view.getTranslationY() + (points[1] + points[3] - last[1] - last[3]) / 2);
	}

	private static float distance(float[] p)
	{
		return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
	}

	private static float angle(float[] p)
	{
		// This is the angle in degrees of the line from the first finger to the second. The
		// difference of two such angles is the turn.
		return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
	}
}

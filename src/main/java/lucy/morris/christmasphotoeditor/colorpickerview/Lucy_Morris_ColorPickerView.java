/*
 * Draws a hue-by-shade colour field and turns each down or move touch into an HSV colour. That
 * colour is stored for getColorHtml and passed straight to the listener. The picked colour comes
 * from the touch position alone, not from the drawn pixels.
 */
package lucy.morris.christmasphotoeditor.colorpickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A colour field the user touches to pick a colour: the hue runs from left to right, and from top
 * to bottom each hue runs from white through the full colour to black.
 */
public class Lucy_Morris_ColorPickerView extends View
{
	public interface ColorListener
	{
		void onColorSelected(int color);
	}

	/**
	 * Seven stops with red at both ends, so the hue wraps round across the width.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint huePaint = new Paint();
	private final Paint shadePaint = new Paint();
	private ColorListener colorListener;
	private int selectedColor = Color.BLACK;

	public Lucy_Morris_ColorPickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setColorListener(ColorListener colorListener)
	{
		this.colorListener = colorListener;
	}

	/** The picked colour as six hex digits, RRGGBB. */
	public String getColorHtml()
	{
		// Masks off the alpha byte: opaque black, 0xFF000000, gives 000000.
		return String.format("%06X", selectedColor & 0xFFFFFF);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		shadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[] { Color.WHITE, Color.TRANSPARENT, Color.BLACK }, null, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
		canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE)
		{
			// Both fractions are clamped to 0..1, so a finger dragged past an edge keeps the edge
			// colour.
			float x = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
			float y = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
			// The top half raises saturation and the bottom half lowers value. For example, x 0.25
			// and y 0.25 give hue 90, saturation 0.5, value 1; y 0.75 gives saturation 1, value
			// 0.5.
			float saturation = y < 0.5f ? y * 2 : 1f;
			float value = y < 0.5f ? 1f : 2 - y * 2;
			selectedColor = Color.HSVToColor(new float[] { 360f * x, saturation, value });
			colorListener.onColorSelected(selectedColor);
		}
		return true;
	}
}

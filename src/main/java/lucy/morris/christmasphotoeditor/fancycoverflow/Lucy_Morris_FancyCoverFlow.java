package lucy.morris.christmasphotoeditor.fancycoverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A cover flow: the items side by side, the centred one in front at full size and the others
 * smaller the further they are from the centre.
 */
@SuppressWarnings("deprecation")
public class Lucy_Morris_FancyCoverFlow extends Gallery
{
	private static final float UNSELECTED_SCALE = 0.7f;

	public Lucy_Morris_FancyCoverFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Without this, getChildStaticTransformation is never called.
		setStaticTransformationsEnabled(true);
		// Negative spacing lets neighbouring items overlap.
		setSpacing(-20);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{
		float distance = Math.abs(child.getLeft() + child.getWidth() / 2f - getWidth() / 2f);
		// The offset is 0 at the centre and reaches 1 once the child's centre is one child width
		// away. The max(1, ...) keeps a zero-width child from dividing by zero.
		float offset = Math.min(1f, distance / Math.max(1, child.getWidth()));
		// A child half a width off gets 1 - 0.3 * 0.5 = 0.85. The smallest scale is 0.7.
		float scale = 1f - (1f - UNSELECTED_SCALE) * offset;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}

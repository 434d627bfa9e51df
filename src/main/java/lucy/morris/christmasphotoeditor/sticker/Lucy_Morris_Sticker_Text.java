package lucy.morris.christmasphotoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A text sticker: draws its bitmap where the user moved, scaled and turned it. In edit it shows a
 * border, a delete handle at the top left corner and a resize/rotate handle at the bottom right.
 * A new sticker starts in edit, centred in the view.
 */
public class Lucy_Morris_Sticker_Text extends View
{
	public interface OperationListener
	{
		void onDeleteClick();

		void onEdit(Lucy_Morris_Sticker_Text stickerView);

		void onTop(Lucy_Morris_Sticker_Text stickerView);

		void onEnable(Lucy_Morris_Sticker_Text stickerView);
	}

	/**
	 * This is what the current gesture does. It is set on down and cleared on up or cancel.
	 */
	private static final int NONE = 0, DRAG = 1, RESIZE = 2;

	public Bitmap fbitmap;
	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private boolean inEdit = true;
	/**
	 * Once the bitmap is centred, the matrix holds the user's moves and is not reset by later size
	 * changes.
	 */
	private boolean placed = false;
	private OperationListener operationListener;
	private final Paint borderPaint = new Paint();
	private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float handleRadius;
	private int mode = NONE;
	private float lastX, lastY;

	public Lucy_Morris_Sticker_Text(Context context)
	{
		super(context);
		// Handles are 14 dp in radius, which is 28 px at density 2. The touch checks use the same
		// radius as the drawing.
		handleRadius = 14 * context.getResources().getDisplayMetrics().density;
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStrokeWidth(2);
		deletePaint.setColor(Color.rgb(198, 40, 40));
		resizePaint.setColor(Color.rgb(21, 101, 192));
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		// Clearing placed lets place() reset the whole matrix, so a new bitmap loses the old
		// position, scale and turn.
		placed = false;
		place();
		invalidate();
	}

	public void setInEdit(boolean inEdit)
	{
		this.inEdit = inEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener)
	{
		this.operationListener = operationListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		place();
	}

	/** Centres the bitmap once the view has a size. */
	private void place()
	{
		// Before layout the width is 0, so centring waits for onSizeChanged.
		if (!placed && bitmap != null && getWidth() > 0)
		{
			matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
			placed = true;
		}
	}

	/** The bitmap's corners in view coordinates: top left, top right, bottom right, bottom left. */
	private float[] corners()
	{
		float[] corners = { 0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight() };
		matrix.mapPoints(corners);
		return corners;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (bitmap == null)
		{
			return;
		}
		canvas.drawBitmap(bitmap, matrix, null);
		if (inEdit)
		{
			float[] c = corners();
			// Each corner is joined to the next, and the last one back to the first.
			for (int i = 0; i < 8; i += 2)
			{
				canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
			}
			canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
			canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (bitmap == null)
		{
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		float[] c = corners();
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			// The delete handle is checked first, so where the two handles overlap on a small
			// sticker, the delete handle wins.
			if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius)
			{
				operationListener.onDeleteClick();
				return true;
			}
			if (inEdit && Math.hypot(x - c[4], y - c[5]) <= handleRadius)
			{
				mode = RESIZE;
			}
			else if (contains(x, y))
			{
				mode = DRAG;
			}
			else
			{
				// Not on this sticker: the touch goes on to what lies below.
				return false;
			}
			// The listener must be set before a touch lands on the sticker. Any touch on the
			// sticker brings it to the front.
			operationListener.onTop(this);
			if (!inEdit)
			{
				operationListener.onEdit(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG)
			{
				matrix.postTranslate(x - lastX, y - lastY);
			}
			else if (mode == RESIZE)
			{
				// Scale and turn about the centre as the handle moves away from it and around it.
				float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
				// If the handle moves from 100 px to 150 px from the centre, the scale is 1.5. The
				// divisor is at least 1.
				float scale = (float) (Math.hypot(x - cx, y - cy) / Math.max(1, Math.hypot(lastX - cx, lastY - cy)));
				float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
				// The centre comes from the diagonal corners before this move, so scale and turn
				// keep it fixed.
				matrix.postScale(scale, scale, cx, cy);
				matrix.postRotate(degrees, cx, cy);
			}
			invalidate();
			break;
		default:
			mode = NONE;
			break;
		}
		// These are updated after every event, including down, so the first move measures from the
		// touch-down point.
		lastX = x;
		lastY = y;
		return true;
	}

	private boolean contains(float x, float y)
	{
		// Mapping the touch back into bitmap coordinates makes the hit test follow the sticker's
		// scale and rotation.
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		float[] point = { x, y };
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
	}
}

/*
 * Overlay drawn over the camera preview. It shades everything outside CameraManager's framing
 * rectangle and outlines that rectangle with a 2-pixel frame, or draws a result bitmap in its
 * place when one is set. While no result is shown, it schedules a redraw of the framing area every
 * 100 ms.
 */
package com.lorreno.pay.android.inicode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lorreno.pay.android.R;

import java.util.Collection;
import java.util.HashSet;

public final class ViewfinderView extends View {

	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	/**
	 * Created in the constructor with room for 5 points and not read by the drawing code.
	 */
	private Collection possibleResultPoints;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);

		possibleResultPoints = new HashSet(5);
	}

	/**
	 * Dropping the bitmap and invalidating brings back the live frame border on the next draw.
	 */
	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		// Without a framing rectangle nothing is drawn and no redraw is scheduled.
		if (frame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// Draw the exterior (i.e. outside the framing rect) darkened
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The rectangle's right and bottom edges are drawn as inside pixels, hence the +1 offsets;
		// the four bands above, left of, right of and below the frame tile the rest of the canvas.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,
				paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(0xFF);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			// Two pixel border along the framing rect
			paint.setColor(frameColor);
			// Each side is 2 pixels thick and lies just inside the frame; for left 10 and right
			// 109, the top band spans x 10 to 110 and rows top to top+2.
			canvas.drawRect(frame.left, frame.top, frame.right + 1,
					frame.top + 2, paint);
			canvas.drawRect(frame.left, frame.top + 2, frame.left + 2,
					frame.bottom - 1, paint);
			canvas.drawRect(frame.right - 1, frame.top, frame.right + 1,
					frame.bottom - 1, paint);
			canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1,
					frame.bottom + 1, paint);

			// Only the framing area is invalidated, so the shaded mask is not redrawn every 100
			// ms.
			postInvalidateDelayed(100L, frame.left, frame.top, frame.right,
					frame.bottom);
		}
	}
}

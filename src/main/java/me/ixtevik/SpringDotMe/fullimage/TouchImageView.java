/*
 * Shows an image fitted and centred in the view, pinch-zoomed and dragged by touch. One Matrix
 * holds the whole transform: setZoom rebuilds it from scratch (fit, then scale about the centre),
 * while the scale listener and drags post changes onto it. After every change, keepInView
 * translates the image back so it stays centred or fills the view. The drawable, a size change and
 * the constructors each call setZoom, which does nothing until the view has a width and a drawable
 * with an intrinsic size.
 */
package me.ixtevik.SpringDotMe.fullimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView showing the whole image fitted and centred, zoomed by pinching (1x to 4x) and moved
 * by dragging while zoomed.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_ZOOM = 4f;

	private Matrix matrix;
	/**
	 * Current zoom over the fitted size, always kept between 1 and MAX_ZOOM.
	 */
	private float zoom = 1f;
	private float lastX, lastY;
	private ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		matrix = new Matrix();
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Clamps the new zoom, then scales by the ratio to the old one; e.g. zoom
						// 3.5 with scale factor 1.5 gives 5.25, clamped to 4, so the matrix scales
						// by 4/3.5 ≈ 1.14.
						float newZoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
						float factor = newZoom / zoom;
						zoom = newZoom;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						keepInView();
						return true;
					}
				});
		setZoom(1f);
	}

	/**
	 * Fits the image to the view, centred, then zooms it by scale about the centre.
	 */
	public void setZoom(float scale) {
		// The clamped zoom is kept even when the early return below skips the matrix, so
		// onSizeChanged can apply it once the view has a size.
		zoom = Math.max(1f, Math.min(MAX_ZOOM, scale));
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// Starting from setRectToRect discards any earlier zoom or drag, so panning is lost here.
		matrix.setRectToRect(image, new RectF(0, 0, getWidth(), getHeight()),
				Matrix.ScaleToFit.CENTER);
		matrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (matrix != null) { // null while ImageView's constructor sets android:src
			setZoom(1f);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Rebuilds the matrix for the new size at the current zoom, centred again.
		setZoom(zoom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Drags only with one finger and no pinch in progress, so a pinch does not also pan
			// the image.
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				keepInView();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Picks a pointer other than the one lifted, so the next move is measured from the
			// finger still down and the image does not jump.
			int keep = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(keep);
			lastY = event.getY(keep);
			break;
		}
		return true;
	}

	/**
	 * Centres the image along a side where it is smaller than the view, and leaves no gap along
	 * a side where it is larger.
	 */
	private void keepInView() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
			matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
		}
		setImageMatrix(matrix);
	}

	/**
	 * Returns how far to move one axis; e.g. a 200-wide image at 20 in a 300-wide view moves 30 to
	 * sit at 50–250. When larger, a left gap of 10 gives −10, and an end at 280 gives 20.
	 */
	private static float shift(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}

/*
 * Keeps one Matrix that maps the drawable onto the view. fitImageToView resets it to fit and
 * center the drawable at zoom 1 whenever the drawable or the view size changes, and scaleImage
 * multiplies it around a focus point. Each change ends in fixBounds, which clamps the translation
 * and centers any axis smaller than the view. getImageWidth and getImageHeight compute the shown
 * size from fitScale and currentZoom rather than reading the matrix, so those two must move
 * together with its scale. matrixValues is a shared scratch array, refilled by getValues before
 * each read.
 */
package com.meltario.android.customwidgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Gallery image that zooms by pinch and double tap and pans by drag and fling. At zoom 1 the
 * image fits the view, centered. TouchListener, GestureListener, ScaleListener, FlingAnimation and
 * ZoomAnimation do the work on the fields below.
 */
public class TouchImageView extends ImageView {

	final Context context;
	/**
	 * The transform drawn under ScaleType.MATRIX. scaleImage and fitImageToView only scale it
	 * uniformly, so its x and y scales stay equal.
	 */
	final Matrix matrix = new Matrix();
	final float[] matrixValues = new float[9];
	final float minZoom = 1f;
	final float maxZoom = 3f;
	float currentZoom = 1f;
	ImageState state = ImageState.NONE;
	int viewWidth;
	int viewHeight;
	boolean clickToggle;
	FlingAnimation flingAnimation;
	final GestureDetector gestureDetector;
	final ScaleGestureDetector scaleDetector;
	GestureDetector.OnDoubleTapListener doubleTapListener;
	View.OnTouchListener userTouchListener;
	OnMatrixChangedListener matrixChangedListener;

	/**
	 * Scale that fits the drawable into the view, the scale of zoom 1.
	 */
	private float fitScale = 1f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		// Without MATRIX, ImageView ignores setImageMatrix and lays the drawable out by its own
		// scale type.
		setScaleType(ScaleType.MATRIX);
		setOnTouchListener(new TouchListener(this));
	}

	/**
	 * Runs the animation step on the next frame.
	 */
	static void postAnimation(TouchImageView view, Runnable animation) {
		view.postOnAnimation(animation);
	}

	/**
	 * Multiplies the zoom by deltaScale around the focus point. The zoom stays within min and max,
	 * or within a quarter beyond them while stretchImageToSuper (a pinch, corrected on its end).
	 */
	static void scaleImage(TouchImageView view, double deltaScale, float focusX, float focusY,
			boolean stretchImageToSuper) {
		float lowest = stretchImageToSuper ? view.minZoom * 0.75f : view.minZoom;
		float highest = stretchImageToSuper ? view.maxZoom * 1.25f : view.maxZoom;
		float startZoom = view.currentZoom;
		// Example without stretching: currentZoom 2 and deltaScale 2 give 4, which is clamped to
		// 3. While stretching, the cap is 3.75 instead.
		view.currentZoom = (float) Math.min(highest, Math.max(lowest, startZoom * deltaScale));
		// The matrix takes only the ratio the clamp allowed, so it keeps matching currentZoom: in
		// the example, 3 / 2 = 1.5, or 3.75 / 2 = 1.875 while stretching.
		float scale = view.currentZoom / startZoom;
		view.matrix.postScale(scale, scale, focusX, focusY);
		// Changes only the matrix. The view shows it after setImageMatrix, which this method does
		// not call.
		view.fixBounds();
	}

	/**
	 * The bitmap point under the given view point, optionally kept inside the bitmap.
	 */
	static PointF transformTouchToBitmap(TouchImageView view, float x, float y, boolean clipToBitmap) {
		view.matrix.getValues(view.matrixValues);
		// The x scale serves both axes, which holds while the matrix is scaled uniformly, as
		// scaleImage and fitImageToView do.
		float scale = view.matrixValues[Matrix.MSCALE_X];
		float bitmapX = (x - view.matrixValues[Matrix.MTRANS_X]) / scale;
		float bitmapY = (y - view.matrixValues[Matrix.MTRANS_Y]) / scale;
		Drawable drawable = view.getDrawable();
		if (clipToBitmap && drawable != null) {
			// Clamps to 0 up to the intrinsic size, so a touch beside the image maps to its
			// nearest edge.
			bitmapX = Math.min(Math.max(bitmapX, 0), drawable.getIntrinsicWidth());
			bitmapY = Math.min(Math.max(bitmapY, 0), drawable.getIntrinsicHeight());
		}
		return new PointF(bitmapX, bitmapY);
	}

	/**
	 * The view point where the given bitmap point is drawn.
	 */
	PointF transformBitmapToTouch(float bitmapX, float bitmapY) {
		matrix.getValues(matrixValues);
		return new PointF(matrixValues[Matrix.MTRANS_X] + bitmapX * matrixValues[Matrix.MSCALE_X],
				matrixValues[Matrix.MTRANS_Y] + bitmapY * matrixValues[Matrix.MSCALE_Y]);
	}

	void setState(ImageState state) {
		this.state = state;
	}

	float getImageWidth() {
		Drawable drawable = getDrawable();
		return drawable == null ? 0 : drawable.getIntrinsicWidth() * fitScale * currentZoom;
	}

	float getImageHeight() {
		Drawable drawable = getDrawable();
		return drawable == null ? 0 : drawable.getIntrinsicHeight() * fitScale * currentZoom;
	}

	/**
	 * A drag moves the image only along an axis where it is larger than the view.
	 */
	float fixDragTranslation(float delta, float viewSize, float contentSize) {
		// Example: a 500 px wide image in a 1000 px view gets no horizontal drag at all.
		return contentSize <= viewSize ? 0 : delta;
	}

	/**
	 * Keeps the image edges from moving inside the view; an image smaller than the view stays
	 * inside it.
	 */
	void fixTranslation() {
		matrix.getValues(matrixValues);
		matrix.postTranslate(getFixTranslation(matrixValues[Matrix.MTRANS_X], viewWidth, getImageWidth()),
				getFixTranslation(matrixValues[Matrix.MTRANS_Y], viewHeight, getImageHeight()));
	}

	/**
	 * fixTranslation, and an image smaller than the view is centered on that axis.
	 */
	void fixBounds() {
		fixTranslation();
		matrix.getValues(matrixValues);
		if (getImageWidth() < viewWidth) {
			// Example: a 2000x1000 drawable in a 1000x1000 view fits at 0.5 and shows as 1000x500,
			// so MTRANS_Y becomes (1000 - 500) / 2 = 250.
			matrixValues[Matrix.MTRANS_X] = (viewWidth - getImageWidth()) / 2;
		}
		if (getImageHeight() < viewHeight) {
			matrixValues[Matrix.MTRANS_Y] = (viewHeight - getImageHeight()) / 2;
		}
		matrix.setValues(matrixValues);
	}

	private float getFixTranslation(float translation, float viewSize, float contentSize) {
		// Content larger than the view may sit from viewSize - contentSize up to 0; smaller
		// content may sit from 0 up to the spare room. The method returns the correction, not the
		// new value: view 1000, content 1500 and translation 100 clamp to 0 and give -100.
		float lowest = Math.min(0, viewSize - contentSize);
		float highest = Math.max(0, viewSize - contentSize);
		return Math.min(highest, Math.max(lowest, translation)) - translation;
	}

	/**
	 * Back to zoom 1: the drawable fitted into the view and centered.
	 */
	private void fitImageToView() {
		Drawable drawable = getDrawable();
		// Before the first layout the size is 0, and a drawable without an intrinsic size reports
		// -1. Either way there is nothing to fit yet, and the later call from onSizeChanged or
		// setImageDrawable does the fit.
		if (drawable == null || viewWidth == 0 || viewHeight == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// The smaller ratio fits the whole drawable in both directions and leaves empty bars on
		// the other axis.
		fitScale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
				(float) viewHeight / drawable.getIntrinsicHeight());
		// Drops any zoom and pan back to the fitted, centered state.
		currentZoom = minZoom;
		matrix.setScale(fitScale, fitScale);
		fixBounds();
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Also called from ImageView's constructor, before the fields exist.
		if (matrix != null) {
			fitImageToView();
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		viewWidth = width;
		viewHeight = height;
		// Every size change refits the image and so discards the current zoom.
		fitImageToView();
	}
}

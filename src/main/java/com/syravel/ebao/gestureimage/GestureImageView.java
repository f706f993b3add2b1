package com.syravel.ebao.gestureimage;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可拖动、双指缩放、甩动（FlingAnimation）的ImageView；图片先按FIT_CENTER放好，
 * 缩放在1到MAX_SCALE之间，平移时图片不离开边框
 */
public class GestureImageView extends ImageView {
	private static final float MAX_SCALE = 5f;
	private float scale = 1f, dx, dy;
	private Animation animation;
	private long lastTime;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			if (animation == null) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			if (animation.update(GestureImageView.this, now - lastTime)) {
				lastTime = now;
				postDelayed(this, 16);
			} else {
				animation = null;
			}
		}
	};

	public GestureImageView(Context context) {
		this(context, null);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// 以双指中点为中心缩放
				float s = Math.max(1f, Math.min(scale * d.getScaleFactor(), MAX_SCALE));
				dx = d.getFocusX() - (d.getFocusX() - dx) * s / scale;
				dy = d.getFocusY() - (d.getFocusY() - dy) * s / scale;
				scale = s;
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				animation = null;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				move(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				FlingAnimation fling = new FlingAnimation();
				fling.setVelocityX(velocityX);
				fling.setVelocityY(velocityY);
				fling.setListener(new FlingAnimationListener() {
					@Override
					public void onMove(float x, float y) {
						move(x, y);
					}

					@Override
					public void onComplete() {
					}
				});
				animation = fling;
				lastTime = SystemClock.uptimeMillis() - 16;
				post(animator);
				return true;
			}
		});
	}

	private void move(float x, float y) {
		dx += x;
		dy += y;
		apply();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		scale = 1f;
		dx = dy = 0;
		apply();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		apply();
	}

	// 底图FIT_CENTER，再乘缩放和平移
	private void apply() {
		Drawable d = getDrawable();
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.setRectToRect(new RectF(r), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		matrix.mapRect(r);
		dx = fit(dx, scale * r.left, scale * r.width(), getWidth());
		dy = fit(dy, scale * r.top, scale * r.height(), getHeight());
		matrix.postScale(scale, scale);
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}

	// 图片比边框小时居中，否则不让露出边
	private static float fit(float d, float start, float len, int view) {
		if (len <= view) {
			return (view - len) / 2 - start;
		}
		return Math.max(view - start - len, Math.min(-start, d));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}
}

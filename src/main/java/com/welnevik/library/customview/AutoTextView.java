/*
 * A TextSwitcher that builds its own centered TextViews and animates each text change. It starts
 * with 2000 ms fade-in and fade-out animations from resources. It also holds two sets of 3D flip
 * animations, forward and back, that turn the text about the horizontal axis while sliding it
 * vertically. Callers pick a direction with useForwardAnimations or useBackAnimations before
 * changing the text, and that choice stays until the other method is called.
 */
package com.welnevik.library.customview;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.welnevik.finance.R;

public class AutoTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
	private FlipAnimation backInAnimation;
	private FlipAnimation backOutAnimation;
	private FlipAnimation forwardInAnimation;
	private FlipAnimation forwardOutAnimation;
	private Context context;
	private float rotationAngle;

	public AutoTextView(Context context) {
		this(context, null);
	}

	public AutoTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		initAnimations();
	}

	private void initAnimations() {
		// The factory has to be set before any setText call, because TextSwitcher calls makeView
		// to create its two child TextViews.
		this.setFactory(this);

		Animation fadeIn = loadAnimation(R.anim.fade_in);// 淡入
		Animation fadeOut = loadAnimation(R.anim.fade_out);// 淡出

		this.setInAnimation(fadeIn);
		this.setOutAnimation(fadeOut);

		// Forward pair, with direction -1: the incoming view turns from 90° to 0° while its camera
		// offset goes from pivotY to 0, and the outgoing view turns from 0° to -90° while its
		// offset goes from 0 to -pivotY. The back pair mirrors this with direction +1, so its
		// offsets run from -pivotY to 0 and from 0 to pivotY.
		forwardInAnimation = createFlipAnimation(90, 0, true, false);
		forwardOutAnimation = createFlipAnimation(0, -90, false, false);
		backInAnimation = createFlipAnimation(-90, 0, true, true);
		backOutAnimation = createFlipAnimation(0, 90, false, true);
	}

	private FlipAnimation createFlipAnimation(float fromDegrees, float toDegrees, boolean reverse, boolean inverted) {
		FlipAnimation flipAnimation = new FlipAnimation(fromDegrees, toDegrees, reverse, inverted);
		// This uses the same 2000 ms length as the fade animations, so switching between fade and
		// flip keeps the pacing.
		flipAnimation.setDuration(2000L);
		// With fillAfter false, the final rotation is not left on the view once the animation
		// ends.
		flipAnimation.setFillAfter(false);
		flipAnimation.setInterpolator(new LinearInterpolator());
		
		return flipAnimation;
	}

	private Animation loadAnimation(int animationId) {
		Animation animation = AnimationUtils.loadAnimation(this.getContext(), animationId);
		// This overrides whatever duration the animation resource declares.
		animation.setDuration(2000L);
		return animation;
	}

	@Override
	public View makeView() {
		TextView textView = new TextView(this.context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(this.getResources().getColor(R.color.black3));
		return textView;
	}

	public void useForwardAnimations() {
		// The checks compare references, so the switcher only gets a new animation when a
		// different instance is active, such as the initial fades or the back pair.
		if (this.getInAnimation() != this.forwardInAnimation) {
			this.setInAnimation(this.forwardInAnimation);
		}
		if (this.getOutAnimation() != this.forwardOutAnimation) {
			this.setOutAnimation(this.forwardOutAnimation);
		}
	}

	public void useBackAnimations() {
		if (this.getInAnimation() != this.backInAnimation) {
			this.setInAnimation(this.backInAnimation);
		}
		if (this.getOutAnimation() != this.backOutAnimation) {
			this.setOutAnimation(this.backOutAnimation);
		}
	}

	/**
	 * The class is an inner class (not static), so it can read the enclosing switcher's size for
	 * its pivot.
	 */
	class FlipAnimation extends Animation {

		private final boolean reverse;
		private final boolean inverted;
		private final float fromDegrees;
		private final float toDegrees;
		private Camera camera;
		private float pivotX;
		private float pivotY;

		public FlipAnimation(float fromDegrees, float toDegrees, boolean reverse, boolean inverted) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.reverse = reverse;
			this.inverted = inverted;
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			camera = new Camera();
			// The pivot comes from the switcher's own size rather than from the size arguments,
			// and integer division drops the odd pixel: a width of 301 gives 150.
			this.pivotX = AutoTextView.this.getWidth() / 2;
			this.pivotY = AutoTextView.this.getHeight() / 2;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation transformation) {
			float fromDegrees = this.fromDegrees;
			// The angle is interpolated linearly; for example, from 90 to 0 at interpolatedTime
			// 0.5 gives 45.
			float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
			final float px = pivotX;
			final float py = pivotY;
			Camera camera = this.camera;
			int direction = inverted ? 1 : -1;
			final Matrix matrix = transformation.getMatrix();
			// Saving and restoring the camera keeps translation and rotation from piling up across
			// frames, because the same Camera is reused.
			camera.save();
			if (reverse) {
				camera.translate(0.0f, direction * pivotY * (interpolatedTime - 1.0f), 0.0f);
			} else {
				camera.translate(0.0f, direction * pivotY * interpolatedTime, 0.0f);
			}
			camera.rotateX(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// Moving the origin to the pivot before applying the camera matrix and back after
			// makes the rotation happen about the view's center instead of its top-left corner.
			matrix.preTranslate(-px, -py);
			matrix.postTranslate(px, py);
		}
	}

}

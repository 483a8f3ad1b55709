/*
 * Flips a view about a vertical axis at mCenterX with android.graphics.Camera, pushing it back in
 * depth until halfway and then bringing it forward again. At the midpoint the view is edge-on and
 * onAnimationHalf fires. The class is its own AnimationListener, so onAnimationEnd forwards to
 * onAnimationFinish. The direction constant decides which way the turn goes.
 */
package com.oblatix.realplay;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ModeSwitchAnimation extends Animation implements Animation.AnimationListener {

	public static final int DIRECTION_OUT = 1;
	public static final int DIRECTION_IN = 2;

	private final float mCenterX;
	private final float mDepthZ;

	private Camera mCamera;
	private int direction = 0;
	private ModeSwitchAnimationListener listener;
	private boolean callFlag = false;

	public ModeSwitchAnimation(Context context, int direction, float centerX, float depthZ, int closeCamreaAnimationTime, ModeSwitchAnimationListener listener){

		this.direction = direction;
		this.mCenterX = centerX;
		this.mDepthZ = depthZ;
		this.listener = listener;

		// Registering itself means a later setAnimationListener call would replace this and
		// silence onAnimationFinish.
		this.setAnimationListener(this);
		setDuration(closeCamreaAnimationTime);
        // Overrides the field default of 1, since field initialisers run before this constructor
        // body.
        scale = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The Camera is created here, so applyTransformation depends on the framework calling
		// initialize first.
		mCamera = new Camera();
	}

    private float scale = 1;

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation outTransformation) {
		float degreesY = 0;
		float centerX = mCenterX;
		final Camera camera = mCamera;
		final Matrix matrix = outTransformation.getMatrix();
		camera.save();

		// With mCenterX at 0 the matrix stays the identity and onAnimationHalf never fires.
		if (mCenterX != 0.0f) {
			if (interpolatedTime < 0.5) {
				camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
				// The angle climbs from 0 to 90 over the first half; at t = 0.25 it is 45 and the
				// depth is mDepthZ * 0.25. DIRECTION_OUT turns 0 to 90, then -90 to 0;
				// DIRECTION_IN is the mirror.
				degreesY = 180.0f * (interpolatedTime);
				if (direction == DIRECTION_IN) {
					degreesY = -degreesY;
				}
			} else {
				// callFlag is never cleared, so the half callback fires at most once per instance.
				if (!callFlag) {
					callFlag = true;
					if (listener != null) {
						listener.onAnimationHalf();
					}
				}
				camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
				degreesY = 180.0f * (1.0f - interpolatedTime) ;
				if (direction == DIRECTION_OUT) {
					degreesY = -degreesY;
				}
			}
		}

		camera.rotateY(degreesY);
		camera.getMatrix(matrix);
		camera.restore();
		//按屏幕密度修正透视分量
        float [] values = new float[9];
        matrix.getValues(values);
        // values[6] and values[7] form the perspective row; dividing them by a density of 3 cuts
        // the depth effect to a third, so it does not scale with pixel density.
        values[6] /= scale;
        values[7] /= scale;
        matrix.setValues(values);
		// Shifting by -centerX before and +centerX after makes the turn pivot on x = centerX
		// rather than on the view's left edge.
		matrix.preTranslate(-centerX, 0);
		matrix.postTranslate(centerX, 0);
	}

	/**
	 * 动画状态监听器
	 */
	public interface ModeSwitchAnimationListener {
		/**
		 * 动画结束后执行该方法
		 */
		public void onAnimationFinish();

		/**
		 * 动画过半后执行该方法
		 */
		public void onAnimationHalf();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (listener != null) {
			listener.onAnimationFinish();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

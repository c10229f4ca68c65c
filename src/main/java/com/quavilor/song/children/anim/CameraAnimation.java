/*
 * Slides a view along one axis over 800 ms. Each frame it translates a Camera and copies the
 * camera's matrix into the frame's transformation. Orientation 0 moves horizontally by
 * horizontalDistance; any other value moves vertically by verticalDistance. Axis -1 moves the view
 * away from its place, axis 1 brings it back, and direction sets the sign.
 */
package com.quavilor.song.children.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class CameraAnimation extends Animation {

	private final int axis;

	private final int direction;

	private final int orientation;
	
	private Camera camera;

	private float verticalDistance;

	private float horizontalDistance;

	public CameraAnimation(float horizontalDistance, float verticalDistance,
			int axis, int orientation, int direction) {
		this.horizontalDistance = horizontalDistance;
		this.verticalDistance = verticalDistance;
		this.axis = axis;
		this.orientation = orientation;
		this.direction = direction;
		setDuration(800);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The camera is created here, so applyTransformation depends on initialize having run
		// first.
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		float distance = orientation == 0 ? horizontalDistance
				: verticalDistance;
		// Direction 0 or 1 gives -1 and any other value gives 1. With axis -1 and direction 0,
		// sign is 1, so at time 0.5 a distance of 100 gives an offset of 50.
		int directionSign = (this.direction == 0 || this.direction == 1) ? -1: 1;
		int sign = axis * directionSign;
		float currentDistance = 0;
		// Axis values other than -1 or 1 leave the offset at 0, so the view does not move.
		if (axis == -1) {
			currentDistance = distance * (sign * interpolatedTime);
		} else if (axis == 1) {
			currentDistance = distance
					* (sign * Math.abs(1.0f - interpolatedTime));
		}
		Matrix matrix = transformation.getMatrix();
		// Save and restore leave the camera unchanged between frames, so each frame's translation
		// is absolute, not added to the last.
		camera.save();
		if (orientation == 0) {
			camera.translate(currentDistance, 0.0f, 0.0f);
		} else {
			camera.translate(0.0f, currentDistance, 0.0f);
		}
		camera.getMatrix(matrix);
		camera.restore();
	}
}

/*
 * Mutable pair of float coordinates; the no-argument constructor leaves both at 0, and setFPoint
 * always replaces both together.
 */
package com.ixbeZo;

/**
 * A point with float coordinates.
 */
public class FPoint {

	private float x;
	private float y;

	public FPoint() {
	}

	public FPoint(float x, float y) {
		setFPoint(x, y);
	}

	public void setFPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}

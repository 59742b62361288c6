/*
 * Three float axis values with a flag that stays false until the first set call, so a caller can
 * tell a real reading from the starting zeros.
 */
package com.ixbeZo;

/**
 * A raw sensor reading on three axes; not initialised until the first set.
 */
public class Point3D {

	private float x, y, z;
	private boolean init = false;

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		init = true;
	}

	public void set(Point3D point) {
		set(point.getX(), point.getY(), point.getZ());
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public boolean isInit() {
		return init;
	}

	/**
	 * @return - true when the other point holds the same three values
	 */
	public boolean equal(Point3D point) {
		// Compares exactly with ==, so values that differ only by rounding are unequal, and NaN
		// never equals itself.
		return x == point.getX() && y == point.getY() && z == point.getZ();
	}
}

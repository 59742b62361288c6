/*
 * Smooths a 2-D point by passing each coordinate to its own Approximation of the same quality.
 */
package com.ixbeZo;

public class PointApproximation {

	private Approximation x;
	private Approximation y;
	
	public PointApproximation(int approximationQuality) {
		x = new Approximation(approximationQuality);
		y = new Approximation(approximationQuality);
	}

	public void set(float x, float y) {
		this.x.set(x);
		this.y.set(y);
	}
	
	public FPoint get() {
		return new FPoint(x.get(), y.get());
	}
	
	public float getX() {
		return x.get();
	}
	
	public float getY() {
		return y.get();
	}
	/**
	 * A point counts as set once either coordinate is above zero, so one at the origin or with
	 * both coordinates negative counts as unset.
	 */
	public boolean isInit() {
		if(x.get() > 0 || y.get() > 0)
			return true;
		return false;
	}
}

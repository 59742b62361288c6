/*
 * Keeps a moving average of the last count values in a ring buffer.
 */
package com.ixbeZo;

class Approximation {

	private float[] points;

	private int index = -1;

	public Approximation(int count) {

		points = new float[count];
	}

	public void set(float value) {

		// The first value fills every slot, so get returns it at once instead of an average pulled
		// toward zero.
		if (index == -1) {

			for (int i = 0; i < points.length; i++) {
				points[i] = value;

			}
			index = 0;
			return;

		}

		points[index] = value;

		index++;

		if (index == points.length) {
			index = 0;

		}

	}

	public float get() {

		float value = 0;
		for (int i = 0; i < points.length; i++) {
			value += points[i];

		}

		return (value) / (points.length);

	}
}

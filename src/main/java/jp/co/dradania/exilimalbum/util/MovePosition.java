/*
 * Holds a mutable 2D point, copies it, and measures the straight-line distance to another point.
 */
package jp.co.dradania.exilimalbum.util;

public class MovePosition {

	public float x, y;

	public MovePosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public MovePosition clone() {
		return new MovePosition(x, y);
	}

	/**
	 * For example, the distance from (0,0) to (3,4) comes out as 5.
	 */
	public float getTwoPositionDistance(MovePosition newPosition) {
		// sqrt(x * x + y * y)
		return (float) Math.sqrt(Math.pow(
				Math.abs(this.x - newPosition.x), 2)
				+ Math.pow(Math.abs(this.y - newPosition.y), 2));
	}
}

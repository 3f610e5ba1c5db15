/*
 * A serializable value holding a scale and an x, y position, with field-by-field subtraction and
 * value equality.
 */
package jp.co.dradania.exilimalbum.view;

import java.io.Serializable;

public class ViewState implements Serializable{
	public ViewState(){
		this(0f, 0f, 0f);
	}
	
	
	public ViewState(ViewState o) {
		this(o.scale, o.x, o.y);
	}

	public ViewState(float scale, float x, float y) {
		this.scale = scale;
		this.x = x;
		this.y = y;
	}

	public float scale;
	public float x;
	public float y;
	
	/**
	 * Returns a new delta of this minus o, and leaves both operands unchanged.
	 */
	public ViewState sub(ViewState o) {
		return new ViewState(this.scale - o.scale, this.x - o.x, this.y - o.y);
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(obj== null || getClass() != obj.getClass()) return false;

		ViewState other = (ViewState) obj;
		// Exact float comparison: NaN never equals itself here, while 0.0 and -0.0 compare equal.
		if(other.scale != this.scale || other.x != this.x || other.y != this.y) return false;

		return true;
	}

	@Override
	public int hashCode() {
		// Zero is mapped to 0 so that 0.0 and -0.0, which equals treats as equal, also hash the
		// same.
		int result = (scale != 0f ? Float.floatToIntBits(scale) : 0);
		result = 31 * result + (x != 0f ? Float.floatToIntBits(x) : 0);
		result = 31 * result + (y != 0f ? Float.floatToIntBits(y) : 0);
		return result;
	}

	@Override
	public String toString() {
		return String.format("(%s scale=%f x=%f y=%f)", getClass().getSimpleName(), scale, x, y);
	}


}

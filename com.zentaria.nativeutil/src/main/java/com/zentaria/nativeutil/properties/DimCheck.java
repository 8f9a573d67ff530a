package com.zentaria.nativeutil.properties;

/**
 * A check for a physical dimension (the exponents of the base dimensions) that can be switched off.
 */
public class DimCheck extends PropCheck {

	private int[] dim;
	private boolean checked = true;

	public void setDim(int[] dim) {
		this.dim = dim;
	}

	public int[] getDim() {
		return dim;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isChecked() {
		return checked;
	}
}

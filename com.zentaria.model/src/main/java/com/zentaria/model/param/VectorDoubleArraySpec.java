/*
 * Vector spec of length m that differs from VectorSpec only by reporting itself as a double array;
 * every constructor forwards unchanged.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IPhysicalQuantity;

public class VectorDoubleArraySpec extends VectorSpec {


	public VectorDoubleArraySpec(int m, String descr) {
		super(m, descr);
	}

	public VectorDoubleArraySpec(int m, String[] descrs) {
		super(m, descrs);
	}
	
	public VectorDoubleArraySpec(int m, String unit, String descr) {
		super(m, unit, descr);
	}

	public VectorDoubleArraySpec(int m, IPhysicalQuantity quant) {
		super(m, quant);
	}

	@Override
	public boolean isDoubleArray() {
		return true;
	}

}

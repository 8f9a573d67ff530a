package com.zentaria.nativeutil;

/**
 * The solution vectors of one solution, by name.
 */
public class SolutionVectors extends NativeStruct {

	/** The named solution vector. */
	public com.zentaria.nativeutil.array.ComplexArray getVector(String name) {
		return (com.zentaria.nativeutil.array.ComplexArray) get(name);
	}

	/** The named set of solution vectors, one for each solution. */
	public com.zentaria.nativeutil.array.ComplexArraySet getVectorSet(String name) {
		return (com.zentaria.nativeutil.array.ComplexArraySet) get(name);
	}

	@Override
	protected NativeStruct newStruct() {
		return new SolutionVectors();
	}
}

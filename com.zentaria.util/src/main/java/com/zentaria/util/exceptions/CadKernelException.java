package com.zentaria.util.exceptions;

/** Failure of the CAD kernel in a feature of a geometry sequence. */
public class CadKernelException extends FlException {

	public CadKernelException(String feature, String sequence) {
		super("Failed_to_build_feature_X_in_sequence_Y#" + feature + "#" + sequence);
	}
}

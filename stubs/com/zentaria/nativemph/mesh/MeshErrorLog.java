// Stand-in for the mesher's native log of meshing errors: per error a message, details, the
// native stack frames (file, line) and parameters. The mesher is not part of this build: the log
// holds no errors.
package com.zentaria.nativemph.mesh;

public class MeshErrorLog extends MeshErrorInfo {

	private Object sequence;

	private Object feature;

	/**
	 * Sets the mesh sequence and feature that the next errors belong to.
	 */
	public void setContext(Object sequence, Object feature) {
		this.sequence = sequence;
		this.feature = feature;
	}

	public int getNumErrors() {
		return 0;
	}

	public int errorCount() {
		return getNumErrors();
	}

	/**
	 * Returns whether the errors are about the given feature of the given sequence.
	 */
	public boolean hasErrorFor(String sequenceTag, String featureTag) {
		return false;
	}

	public boolean matches(String sequenceTag, String featureTag) {
		return hasErrorFor(sequenceTag, featureTag);
	}

	public String getMessage(int error, int frame) {
		throw new IndexOutOfBoundsException("No error " + error);
	}

	public String message(int error, int frame) {
		return getMessage(error, frame);
	}

	public String getDetail(int error, int frame) {
		throw new IndexOutOfBoundsException("No error " + error);
	}

	public String detail(int error, int frame) {
		return getDetail(error, frame);
	}

	public int getNumFrames(int error) {
		throw new IndexOutOfBoundsException("No error " + error);
	}

	public int frameCount(int error) {
		return getNumFrames(error);
	}

	public String getFileName(int error, int frame) {
		throw new IndexOutOfBoundsException("No error " + error);
	}

	public String fileName(int error, int frame) {
		return getFileName(error, frame);
	}

	public String getLineNumber(int error, int frame) {
		throw new IndexOutOfBoundsException("No error " + error);
	}

	public int lineNumber(int error, int frame) {
		return Integer.parseInt(getLineNumber(error, frame));
	}

	public int getNumParameters(int error, int frame) {
		throw new IndexOutOfBoundsException("No error " + error);
	}

	public int parameterCount(int error, int frame) {
		return getNumParameters(error, frame);
	}

	public String getParameterName(int error, int frame, int parameter) {
		throw new IndexOutOfBoundsException("No error " + error);
	}

	public String parameterName(int error, int frame, int parameter) {
		return getParameterName(error, frame, parameter);
	}

	public String getParameterValue(int error, int frame, int parameter) {
		throw new IndexOutOfBoundsException("No error " + error);
	}

	public String parameterValue(int error, int frame, int parameter) {
		return getParameterValue(error, frame, parameter);
	}
}

/*
 * Presents a wrapped dbimodel ParameterContainer as the public ParameterContainer by forwarding
 * each call to it. This class declares no superclass, so equals, hashCode and toString are defined
 * here, and all three delegate to the wrapped object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ParameterContainer;

public class ParameterContainerImplInternal implements ParameterContainer {
	private com.zentaria.model.dbimodel.ParameterContainer internal;

	protected ParameterContainerImplInternal(com.zentaria.model.dbimodel.ParameterContainer ref) {
		internal = ref;
	}

	public String[] commands() {
		return internal.commands();
	}

	public boolean hasParam(String tag) {
		return internal.hasParam(tag);
	}

	public String[] param() {
		return internal.param();
	}

	@Deprecated
	public String[] params() {
		return internal.params();
	}

	public void runCommand(String command) {
		internal.runCommand(command);
	}

	/**
	 * Two containers are equal exactly when their wrapped objects are equal. A
	 * non-ParameterContainerImplInternal argument gives false.
	 */
	public boolean equals(Object o) {
		if (o instanceof ParameterContainerImplInternal)
			return internal.equals(((ParameterContainerImplInternal) o).internal);
		else
			return false;
	}

	/**
	 * Uses the wrapped object's hash, so two wrappers that are equal under equals also share a
	 * hash code.
	 */
	public int hashCode() {
		return internal.hashCode();
	}

	public String toString() {
		return internal.toString();
	}
}

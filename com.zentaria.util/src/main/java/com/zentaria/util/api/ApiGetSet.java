package com.zentaria.util.api;

/**
 * An {@link ApiSetGet} of a property feature, with its parent and two-index values. The feature
 * members beyond the plain property access are answered only by accessors that reach a feature
 * with a key, a geometry and a selection; the others refuse them.
 */
public interface ApiGetSet extends ApiSetGet {

	ApiSetGet set(String name, int index1, int index2, String value);

	ApiSetGet getParent();

	/** The key that the accessor carries; null when it has none. */
	default String getKey() {
		return null;
	}

	/** Sets the entry of the property at the given string index. */
	default ApiSetGet set(String name, String index, String value) {
		throw unsupported("set(String, String, String)");
	}

	default boolean isAxisymmetric() {
		throw unsupported("isAxisymmetric");
	}

	default String[] getSpatialCoordinateNames() {
		throw unsupported("getSpatialCoordinateNames");
	}

	default String[] getMaterialCoordinateNames() {
		throw unsupported("getMaterialCoordinateNames");
	}

	/** The first sibling feature of the operation whose tag starts with tagStart (any tag when null). */
	default ApiSetGet getOtherFeature(String operationId, String tagStart) {
		if (tagStart == null)
			return getOtherFeature(operationId);
		throw unsupported("getOtherFeature(String, String)");
	}

	/** Removes the feature from its list. */
	default void remove() {
		throw unsupported("remove");
	}

	default String getTag() {
		throw unsupported("getTag");
	}

	default int[] getEntities(int geomDim) {
		throw unsupported("getEntities");
	}

	default void setEntities(int geomDim, int[] entities) {
		throw unsupported("setEntities");
	}

	default Object getSelection() {
		throw unsupported("getSelection");
	}

	default void enable(boolean enabled) {
		throw unsupported("enable");
	}

	private UnsupportedOperationException unsupported(String member) {
		return new UnsupportedOperationException(getClass().getName() + " has no " + member);
	}
}

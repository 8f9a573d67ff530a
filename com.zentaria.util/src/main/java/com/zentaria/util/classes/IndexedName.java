package com.zentaria.util.classes;

import java.util.Arrays;
import java.util.Objects;

/**
 * A name with indices, such as a property set by a method call together with the indices of the
 * element set; usable as a key.
 */
public final class IndexedName {

	public final String name;
	public final int[] indices;

	public IndexedName(String name, int[] indices) {
		this.name = name;
		this.indices = indices;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IndexedName && Objects.equals(((IndexedName) o).name, name) && Arrays.equals(((IndexedName) o).indices, indices);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(name) * 31 + Arrays.hashCode(indices);
	}

	@Override
	public String toString() {
		return name + Arrays.toString(indices);
	}
}

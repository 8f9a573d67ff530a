package com.zentaria.model.data;

import com.zentaria.model.data.primitive.NativePrim;

/**
 * Creates a copy of a native primitive.
 */
public interface IBinaryCopier {
	/**
	 * Returns a copy of the given native primitive.
	 */
	NativePrim copy(NativePrim primitive);
}

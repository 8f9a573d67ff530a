/*
 * Looks up a complex primitive value from an array of int ids.
 */
package com.zentaria.model.data;

public interface PrimitiveParentExternal {
	Object lookUpComplexPrimitive(int[] ids);
}

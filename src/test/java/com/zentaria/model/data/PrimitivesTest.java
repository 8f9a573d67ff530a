package com.zentaria.model.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.exceptions.FlException;

import org.junit.jupiter.api.Test;

/** The table of the value types that the model's binary data is written with, looked up by type id and by class. */
class PrimitivesTest {

	@Test
	void eachTypeIdAndEachClassNamesOneTypeAndAnUnknownIdIsRefused() {
		assertEquals(Primitives.CSBITSET, Primitives.getPrimitive(19));
		assertEquals(Primitives.CSBITSET, Primitives.getPrimitive(CsBitSet.class));
		assertEquals(Primitives.FLOATARRAY, Primitives.getPrimitive(Primitives.getPrimitive(float[].class).getTypeId()));
		assertEquals(Primitives.STRINGMATRIX, Primitives.getPrimitive(String[][].class));
		FlException e = assertThrows(FlException.class, () -> Primitives.getPrimitive(999));
		assertEquals("Unknown_type_index_X#999", e.getMessage());
	}
}

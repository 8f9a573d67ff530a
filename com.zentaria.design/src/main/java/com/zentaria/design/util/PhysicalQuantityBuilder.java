/*
 * Turns a physical-quantity feature into a PhysicalQuantity from its name, description, size,
 * material flag, parsed unit and symbol properties. The parameter spec is chosen from the size,
 * and each of those properties is expected to be present on the feature.
 */
package com.zentaria.design.util;

import com.zentaria.design.util.operations.DesignParameterUtil;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropValue;
import com.zentaria.model.internal.physics.PhysicalQuantity;
import com.zentaria.model.param.MatrixSpec;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.model.param.ScalarSpec;
import com.zentaria.model.param.VectorSpec;

public class PhysicalQuantityBuilder {
	public static PhysicalQuantity create(PropFeature feature) {
		// Any feature that is not a physical-quantity operation is rejected before any property is
		// read.
		if (!OperationID.PHYSICAL_QUANTITY.matches(feature)) {
			throw new IllegalArgumentException();
		}
		
		String name = feature.getProperties().get(PropertyID.NAME.getName()).getValue_2();
		String description = feature.getProperties().get(PropertyID.DESCRIPTION.getName()).getValue_2();
    	String size = feature.getProperties().get(PropertyID.SIZE.getName()).getValue_2();
    	
    	ParamSpec spec;
    	// Scalar, 3-vector and 3x3 matrix specs are fixed. Any other size value is treated as
    	// custom and parsed from CUSTOM_SIZE, using its first two dimensions as rows and columns.
    	if (size.equals(PropValues.ParameterSize.SCALAR.getValue())) {
    		spec = new ScalarSpec(description);
    	} else if (size.equals(PropValues.ParameterSize.VECTOR.getValue())) {
    		spec = new VectorSpec(3, description);
    	} else if (size.equals(PropValues.ParameterSize.MATRIX.getValue())) {
    		spec = new MatrixSpec(3, 3, description);
    	} else {
    		int[] d = DesignParameterUtil.parseDims(feature.getProperties().get(PropertyID.CUSTOM_SIZE.getName()).getValue_2());
    		spec = new MatrixSpec(d[0], d[1], description);
    	}
    	
    	// The quantity is a material property only when the value is exactly "on".
    	boolean materialProperty = "on".equals(feature.getProperties().get(PropertyID.MATERIAL_PROPERTY.getName()).getValue_2());
    	String[][] parsedUnit = feature.getProperties().get(PropertyID.PARSED_UNIT.getName()).getValueArray();
    	// Only the first row of the parsed unit is read, and each entry must parse as an int, or
    	// parseInt throws.
    	int[] unit = new int[parsedUnit[0].length];
    	for (int i = 0; i < parsedUnit[0].length; i++) {
    		unit[i] = Integer.parseInt(parsedUnit[0][i]);
    	}
    	String symbol = feature.getProperties().get(PropertyID.SYMBOL.getName()).getValue_2();
		
    	return new PhysicalQuantity(name, unit, symbol, spec, materialProperty);
	}
}

/*
 * Physical quantity built from an id or from an explicit field name and dimension vector. It links
 * its parameter spec back to itself and is identified only by its lowercased field name.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.param.ParamSpec;
import com.zentaria.util.methods.BaseDimensions;

import java.util.Locale;

public class PhysicalQuantity implements IPhysicalQuantity {
	private final String varName;
	private final boolean materialProp;
	private final int[] dimension;
	private final String fieldName;
	private final ParamSpec spec;

	public PhysicalQuantity(PhysicalQuantityID id, String varName, ParamSpec spec, boolean materialProp){
		this(id.fieldName(), id.dimension(), varName, spec,materialProp);
	}

	public PhysicalQuantity(String fieldName, int[] dimension, String varName, ParamSpec spec, boolean materialProp){
		// Rejects any dimension array whose length differs from BaseDimensions.NUM_DIMENSIONS. The
		// caller's array is stored as given, while dimension() returns a clone.
		if(dimension.length!=BaseDimensions.NUM_DIMENSIONS)
			throw new RuntimeException("A physical dimension has to be specified as an array of length " + Integer.toString(BaseDimensions.NUM_DIMENSIONS));
		this.varName = varName;
		this.materialProp = materialProp;
		this.dimension = dimension;
		this.fieldName = fieldName.toLowerCase(Locale.ENGLISH);
		this.spec = spec;
		// Changes the passed spec: it is tagged with this quantity and its default is cleared.
		// spec() later hands out clones of it.
		spec.setPhysicalIdentifier(this);
		spec.setDefault((String[][])null);
	}

	public String toString(){
		return fieldName();
	}

	public String fieldName() {
		return fieldName;
	}

	public String descr() {
		return spec.getDescr();
	}

	public String varName() {
		return varName;
	}

	public ParamSpec spec() {
		return spec.clone();
	}

	public int[] dimension() {
		return dimension.clone();
	}

	public boolean isMaterialProp() {
		return materialProp;
	}

	/**
	 * Field names are stored lowercased, so instances built with "Temperature" and "temperature"
	 * match. Use this method, because equals always throws.
	 */
	public boolean hasSameID(IPhysicalQuantity quantity) {
		if(quantity==null) return false;
		return fieldName().equals(quantity.fieldName());
	}

	@Override
	public boolean equals(Object obj) {
		throw new RuntimeException("The method hasSameID should be used instead of equals.");
	}
}

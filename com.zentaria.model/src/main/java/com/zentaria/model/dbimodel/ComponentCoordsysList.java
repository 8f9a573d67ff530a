/*
 * Coordinate system list for one component, overriding create only to give the documented set of
 * type names.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of coordinate systems for a component.")
public interface ComponentCoordsysList<T extends Coordsys> extends CoordsysList<T> {

	/**
	 * The ParamDoc names five types: Boundary, Cylindrical, Mapping, Rotated and VectorBase.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(
			doc = "Creates coordinate system", 
			ret = "Created coordinate system", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Coordsys create(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Coordinate system tag")
			final String tag,
			@PrimitiveModelEntity.ParamDoc(name = "type", doc = "Coordinate system type: <em><code>Boundary</code></em>, <em><code>Cylindrical</code></em>, <em><code>Mapping</code></em>, <em><code>Rotated</code></em>, or <em><code>VectorBase</code></em>")
			final String type
			);

}

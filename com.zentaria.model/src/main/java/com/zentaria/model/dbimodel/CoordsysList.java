/*
 * Lists coordinate systems by joining the movable-list, property-feature-list and definitions-list
 * contracts. Its create binds a new system to a geometry sequence and a type name.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;

@PrimitiveModelEntity.TypeDoc("List of coordinate systems")
public interface CoordsysList<T extends Coordsys> extends IListMove, PropFeatureList<T>, IDefinitionsList<Coordsys> {
	/**
	 * By the parameter doc, the type is one of Boundary, Cylindrical, Mapping, Rotated or
	 * VectorBase.
	 */
	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.WRITE,
			doc = "Creates coordinate system",
			ret = "Created coordinate system")
	Coordsys create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Coordinate system tag") String tag,
	                @PrimitiveModelEntity.ParamDoc(name = "geom", doc = "Associated geometry sequence tag") String geom,
	                @PrimitiveModelEntity.ParamDoc(name = "type", doc = "Coordinate system type: " +
	                                "<em><code>Boundary</code></em>, <em><code>Cylindrical</code></em>, "+
									"<em><code>Mapping</code></em>, <em><code>Rotated</code></em>, or "+
			                        "<em><code>VectorBase</code></em>") String type);
}

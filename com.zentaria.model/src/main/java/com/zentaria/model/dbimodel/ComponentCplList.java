/*
 * Component coupling list for one component, overriding create only to document the coupling type
 * names.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of component couplings for a component")
public interface ComponentCplList<T extends Cpl> extends CplList<T> {

	/**
	 * The type doc is joined with +, which still yields a compile-time constant as an annotation
	 * value needs; it names ten coupling types, from GeneralExtrusion to Minimum.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(
			doc = "Creates a component coupling", 
			ret = "Created component coupling", 
			type = PrimitiveModelEntity.MethodType.WRITE
			)
	Cpl create(
			@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Component coupling tags") 
			final String tag, 
			@PrimitiveModelEntity.ParamDoc(name = "type", doc = "Type of component coupling: one of <em><code>GeneralExtrusion</code></em>, <em><code>LinearExtrusion</code></em>," +
					"<em><code>BoundarySimilarity</code></em>, <em><code>IdentityMapping</code></em>, <em><code>GeneralProjection</code></em>, <em><code>LinearProjection</code></em>, " +
					"<em><code>Integration</code></em>, <em><code>Average</code></em>," +
					"<em><code>Maximum</code></em>, or <em><code>Minimum</code></em>") 
			final String type
			);

}

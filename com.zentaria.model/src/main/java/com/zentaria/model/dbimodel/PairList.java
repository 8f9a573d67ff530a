/*
 * Declares a list of pair entities that also takes part in list moves, model-entity lists and
 * definitions lists. It adds ways to create a pair from a tag, a type string and a geometry tag.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.definitions.IDefinitionsList;

@TypeDoc("List of pairs")
public interface PairList<T extends Pair> extends IListMove, ModelEntityList<T>, IDefinitionsList<Pair> {

	@MethodDoc(doc = "Creates a pair", type = MethodType.WRITE, ret = "Created pair")
	Pair create( @ParamDoc( name = "tag", doc = "Pair tag" )String tag,
		@ParamDoc( name = "type", doc = "Pair type: <code><i>Contact</i></code> or <code><i>Identity</i></code>" )String type,
		@ParamDoc( name = "geom", doc = "Geometry tag" )String geom
	);

	/**
	 * Works like the three-argument form but also passes a geometry dimension as an int.
	 */
	@MethodDoc( doc = "Creates a pair", ret = "Created pair", type = MethodType.WRITE )
	Pair create(
		@ParamDoc( name = "tag", doc = "Pair tag" )String tag,
		@ParamDoc( name = "type", doc = "Pair type: <code><i>Contact</i></code> or <code><i>Identity</i></code>" )String type,
		@ParamDoc( name = "geom", doc = "Geometry tag" )String geom,
		@ParamDoc( name = "dim", doc = "Geometry dimension" )int dim
	);

	/**
	 * Takes a raw PairList, so a list of any Pair subtype is accepted; the warning suppression
	 * covers that raw use.
	 */
	@SuppressWarnings("rawtypes")
	void createReset( PairList other, boolean reset );
}

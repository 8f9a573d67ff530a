/*
 * Describes a component coupling feature with a type and a source geometry, whose subnodes are
 * reached through feature(), feature(tag) and create(tag, oper). By the create doc, subnodes apply
 * only when the parent's type is BoundarySimilarity, and the subnode types are OnePointMap,
 * TwoPointMap or EdgeMap. The inherited selection(name) is narrowed to return LocalSelection.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("Component coupling")
public interface Cpl extends IFeatureListCreate<Cpl>, IPlotAndImageExport, PropFeature {

	@Override
	String getType();

	/**
	 * setType pairs with the overridden getType, while type() is a separately documented read of
	 * the coupling type.
	 */
	void setType(final String type);

	@PrimitiveModelEntity.MethodDoc(type = PrimitiveModelEntity.MethodType.ACCESS,
			doc = "Returns the list of all component coupling subnodes",
			ret = "Component coupling subnodes")
	CplList<? extends PropFeature> feature();

	@PrimitiveModelEntity.MethodDoc(
			type = PrimitiveModelEntity.MethodType.ACCESS,
			doc = "Returns a component coupling subnode",
			ret = "Component coupling subnode")
	Cpl feature(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Component coupling subnode tag") final String tag);

	@Override
	@PrimitiveModelEntity.MethodDoc(
			type = PrimitiveModelEntity.MethodType.ACCESS,
			doc = "Returns a selection property given its name",
			ret = "Selection property")
	LocalSelection selection(@PrimitiveModelEntity.ParamDoc(name = "name", doc = "The name of the selection property") final String name);

	@PrimitiveModelEntity.MethodDoc(
			type = PrimitiveModelEntity.MethodType.READ,
			doc = "Returns coupling type",
			ret = "Coupling type")
	String type();

	GeomSequence getGeom();

	/**
	 * Narrows the inherited create to return Cpl; by its doc it applies only to BoundarySimilarity
	 * parents.
	 */
	@Override
	@PrimitiveModelEntity.MethodDoc(
			type = PrimitiveModelEntity.MethodType.WRITE,
            doc = "Create a component coupling subnode." +
                  "The method is only applicable for parent nodes of type <em><code>BoundarySimilarity</code></em>",
			ret = "Created subnode.")
	Cpl create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Subnode tag.") final String tag,
			   @PrimitiveModelEntity.ParamDoc(name = "oper", doc = "Type of subnode: one of <em><code>OnePointMap</code></em>,"+
					   " <em><code>TwoPointMap</code></em>, or <em><code>EdgeMap</code></em>") final String oper);
}

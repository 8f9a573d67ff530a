/*
 * Declares the list of shape features, overriding create so that it returns a ShapeFeature built
 * from a tag and a shape function name.
 */
package com.zentaria.model.dbimodel;

/**
 * A list of shape feature entities.
 */
@PrimitiveModelEntity.TypeDoc("List of shape function features")
public interface ShapeFeatureList<T extends ShapeFeature> extends PropFeatureList<T>
{
	@Override
    @PrimitiveModelEntity.MethodDoc(doc= "Creates shape feature", ret = "Created shape feature", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract ShapeFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Shape function feature tag") String tag,
    									@PrimitiveModelEntity.ParamDoc(name = "sfname", doc = "Shape function type: shape function name or a shape function with arguments") String sfname);
    
	/**
	 * Rebuilds this list from another list under the given parent entity, taking the same keepCgs
	 * flag as Shape.createReset.
	 */
	@SuppressWarnings("unchecked")
	public void createReset(ShapeFeatureList<? extends ShapeFeature> otherShapeFeatureList, ModelEntity parent, boolean keepCgs);
	
}

/*
 * Declares the list of shape functions; create takes a tag plus a frame tag, so each created shape
 * is given its frame.
 */
package com.zentaria.model.dbimodel;

/**
 * A list of shape entities.
 *
 */
@PrimitiveModelEntity.TypeDoc("List of shape functions")
public interface ShapeList<T extends Shape> extends ModelEntityList<T>
{

    @PrimitiveModelEntity.MethodDoc(doc= "Creates shape function", ret = "Created shape function", type = PrimitiveModelEntity.MethodType.WRITE)
    public Shape create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Shape entity tag") String featureTag, @PrimitiveModelEntity.ParamDoc(name = "frameTag", doc = "Frame to assign to shape entity") String frameTag);
    
	/**
	 * Resets this list from another shape list with the keepCgs flag, matching Shape.createReset.
	 */
	@SuppressWarnings("unchecked")
	public void createReset(ShapeList<? extends Shape> otherShapeList, boolean keepCgs);

}

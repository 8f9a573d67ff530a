/*
 * Declares the list that holds named selection features. It has two create overloads: a tag alone
 * makes an explicit selection, and a tag plus a type makes any selection feature. It also has a
 * step that moves the newest feature into place.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.definitions.IDefinitionsList;

@PrimitiveModelEntity.TypeDoc("List of named selections")
public interface SelectionList<T extends SelectionFeature> extends IListMove, PropFeatureList<T>, SelectionContainer, IDefinitionsList<SelectionFeature>
{
	@PrimitiveModelEntity.MethodDoc(doc = "Creates an explicit selection", ret = "Created explicit selection", type = PrimitiveModelEntity.MethodType.WRITE)
	public abstract SelectionFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Explicit selection tag") String tag);
	
    /**
     * Overrides the inherited two-argument create so that it returns a SelectionFeature.
     */
    @Override
    @PrimitiveModelEntity.MethodDoc(doc= "Creates a named selection feature", ret = "Created named selection feature", type = PrimitiveModelEntity.MethodType.WRITE)
    public abstract SelectionFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "The named selection tag") String tag, @PrimitiveModelEntity.ParamDoc(name = "featureType", doc = "The selection type") String featureType);

    /**
     * Move last added selection feature to correct position in features list.
     */
    public void moveLastToCorrectPosition();
        
}

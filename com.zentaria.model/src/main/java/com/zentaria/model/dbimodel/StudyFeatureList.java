/*
 * Declares a movable list of study steps bounded by StudyFeature. Its create override returns a
 * StudyFeature, whatever the list's element type T.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of study steps")
public interface StudyFeatureList<T extends StudyFeature> extends IListMove, PropFeatureList<T>
{
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Creates a study step",
    ret = "Created study step", type = PrimitiveModelEntity.MethodType.WRITE)
  StudyFeature create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Study tag") String newTag,
                      @PrimitiveModelEntity.ParamDoc(name = "type", doc = "Study type") String type);
}

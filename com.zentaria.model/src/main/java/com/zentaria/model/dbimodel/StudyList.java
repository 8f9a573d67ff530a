/*
 * Declares a movable list of studies: create(tag) returns the element type T, and createReset
 * takes another StudyList.
 */
package com.zentaria.model.dbimodel;

@PrimitiveModelEntity.TypeDoc("List of studies")
public interface StudyList<T extends Study> extends GenericModelEntityList<T>, IListMove
{
  @Override
  @PrimitiveModelEntity.MethodDoc(doc = "Create a study sequence",
    ret = "Create study sequence", type = PrimitiveModelEntity.MethodType.WRITE)
  T create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Study sequence tag") String newTag);

  void createReset(StudyList otherStudyList, boolean doCreate);
}

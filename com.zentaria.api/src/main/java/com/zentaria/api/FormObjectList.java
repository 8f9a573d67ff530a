package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(a = "List of form objects.")
public interface FormObjectList extends IEntityList<FormObject> {
  
  /**
   * Narrows the element type to FormObject; an invalid name throws.
   */
  @Override
  @ApiDoc.MethodDoc(a = "Gets the form object with a certain name, throws exception if the name is invalid.", b = "The form object.")
  FormObject get(@ApiDoc.ParamDoc(a = "name", b = "The name.") String name);

  @Override
  @ApiDoc.MethodDoc(a = "Gets the form object at a certain index.", b = "The form object.")
  FormObject get(@ApiDoc.ParamDoc(a = "index", b = "The index.") int idx);

}

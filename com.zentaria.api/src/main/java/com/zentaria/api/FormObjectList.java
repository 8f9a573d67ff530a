/*
 * Specialises the generic entity list for the form objects that Form.formObject() returns.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "List of form objects.")
public interface FormObjectList extends IEntityList<FormObject> {
  
  /**
   * Both get overrides narrow the return type from the generic parameter to FormObject, so callers
   * need no cast.
   */
  @Override
  @ApiDoc.MethodDoc(doc = "Gets the form object with a certain name, throws exception if the name is invalid.", ret = "The form object.")
  FormObject get(@ApiDoc.ParamDoc(name = "name", doc = "The name.") String name);

  @Override
  @ApiDoc.MethodDoc(doc = "Gets the form object at a certain index.", ret = "The form object.")
  FormObject get(@ApiDoc.ParamDoc(name = "index", doc = "The index.") int idx);

}

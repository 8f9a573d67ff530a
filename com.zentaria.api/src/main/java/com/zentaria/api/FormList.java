/*
 * Specialises the generic entity list for forms and adds color property access to the list itself.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "A list of forms.")
public interface FormList extends IColorPropertyAccess, IEntityList<Form> {
  
  /**
   * Both overrides narrow the generic return type to Form, so callers need no cast.
   */
  @Override
  @ApiDoc.MethodDoc(doc = "Gets the form with a certain name, throws exception if the name is invalid.", ret = "The form.")
  Form get(@ApiDoc.ParamDoc(name = "name", doc = "The name.") String name);

  @Override
  @ApiDoc.MethodDoc(doc = "Gets the form at a certain index.", ret = "The form.")
  Form get(@ApiDoc.ParamDoc(name = "index", doc = "The index.") int idx);
  
}

package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(a = "A list of forms.")
public interface FormList extends IColorPropertyAccess, IEntityList<Form> {
  
  /**
   * Narrows the element type to Form; an invalid name throws rather than returning null.
   */
  @Override
  @ApiDoc.MethodDoc(a = "Gets the form with a certain name, throws exception if the name is invalid.", b = "The form.")
  Form get(@ApiDoc.ParamDoc(a = "name", b = "The name.") String name);

  @Override
  @ApiDoc.MethodDoc(a = "Gets the form at a certain index.", b = "The form.")
  Form get(@ApiDoc.ParamDoc(a = "index", b = "The index.") int idx);
  
}

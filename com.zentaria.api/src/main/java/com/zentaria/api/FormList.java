package com.zentaria.api;

import com.zentaria.util.classes.d;

@d.d_2(a = "A list of forms.")
public interface FormList extends IColorPropertyAccess, IEntityList<Form> {
  
  /**
   * Narrows the element type to Form; an invalid name throws rather than returning null.
   */
  @Override
  @d.b(a = "Gets the form with a certain name, throws exception if the name is invalid.", b = "The form.")
  Form get(@d.c(a = "name", b = "The name.") String name);

  @Override
  @d.b(a = "Gets the form at a certain index.", b = "The form.")
  Form get(@d.c(a = "index", b = "The index.") int idx);
  
}

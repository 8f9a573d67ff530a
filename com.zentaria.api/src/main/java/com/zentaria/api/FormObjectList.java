package com.zentaria.api;

import com.zentaria.util.classes.d;

@d.d_2(a = "List of form objects.")
public interface FormObjectList extends IEntityList<FormObject> {
  
  /**
   * Narrows the element type to FormObject; an invalid name throws.
   */
  @Override
  @d.b(a = "Gets the form object with a certain name, throws exception if the name is invalid.", b = "The form object.")
  FormObject get(@d.c(a = "name", b = "The name.") String name);

  @Override
  @d.b(a = "Gets the form object at a certain index.", b = "The form object.")
  FormObject get(@d.c(a = "index", b = "The index.") int idx);

}

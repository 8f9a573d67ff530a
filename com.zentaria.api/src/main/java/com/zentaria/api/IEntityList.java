package com.zentaria.api;

import com.zentaria.util.classes.br;
import com.zentaria.util.classes.d;

/**
 * Lists can be used in for-each loops and accessed either by name or by index.
 */
@d.d_2(a = "Base interface for features that are lists in the application part of the external model API.")
public interface IEntityList<T> extends Iterable<T> {
  
  @d.b(a = "Gets the array of names.", b = "The array of names.")
  String[] names();

  @d.b(a = "Gets the size of the list.", b = "The size of the list.")
  int size();

  // may throw exception
  @d.b(a = "Gets the index of a certain name, throws exception if the name is invalid.", b = "The index.")
  int index(@d.c(a = "name", b = "The name.") String name);

  /**
   * Subinterfaces override this with narrower return types.
   */
  @br
  T get(String name);

  @br
  T get(int index);

}

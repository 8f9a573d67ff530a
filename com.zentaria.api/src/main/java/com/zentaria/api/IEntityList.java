/*
 * Generic list of named model entities that can be reached by index, by name, or by a for-each
 * loop, since it extends Iterable.
 */
package com.zentaria.api;

import com.zentaria.util.classes.Undocumented;
import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "Base interface for features that are lists in the application part of the external model API.")
public interface IEntityList<T> extends Iterable<T> {
  
  @ApiDoc.MethodDoc(doc = "Gets the array of names.", ret = "The array of names.")
  String[] names();

  @ApiDoc.MethodDoc(doc = "Gets the size of the list.", ret = "The size of the list.")
  int size();

  // may throw exception
  @ApiDoc.MethodDoc(doc = "Gets the index of a certain name, throws exception if the name is invalid.", ret = "The index.")
  int index(@ApiDoc.ParamDoc(name = "name", doc = "The name.") String name);

  /**
   * The name and int overloads are the two lookup paths; FormList and FormObjectList override both
   * to narrow T and to document them.
   */
  @Undocumented
  T get(String name);

  @Undocumented
  T get(int index);

}

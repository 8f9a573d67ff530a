/*
 * Names the operations for keeping a named set of application files, each returning this so calls
 * can be chained.
 */
package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

@ApiDoc.TypeDoc(value = "The File collection contains all files of a certain type, available in the application.")
public interface FileCollection {

  /**
   * The name is the key that remove and refresh use later, while filename only says where the
   * content comes from.
   */
  @ApiDoc.MethodDoc(doc = "Adds a file to the file collection.", ret = "A reference to this object.")
  FileCollection add(@ApiDoc.ParamDoc(name = "name", doc = "The name of the file.")
  String name, @ApiDoc.ParamDoc(name = "filename", doc = "The source of the file.")
  String filename);

  @ApiDoc.MethodDoc(doc = "Removes a file from the file collection.", ret = "A reference to this object.")
  FileCollection remove(@ApiDoc.ParamDoc(name = "name", doc = "The name of the file.")
  String name);

  @ApiDoc.MethodDoc(doc = "Refreshes all referring form objects.", ret = "A reference to this object.")
  FileCollection refresh(@ApiDoc.ParamDoc(name = "name", doc = "The name of the file.")
  String name);
}

package com.zentaria.api;

import com.zentaria.util.classes.ApiDoc;

/**
 * The mutators return the collection itself, so calls can be chained.
 */
@ApiDoc.TypeDoc(a = "The File collection contains all files of a certain type, available in the application.")
public interface FileCollection {

  @ApiDoc.MethodDoc(a = "Adds a file to the file collection.", b = "A reference to this object.")
  FileCollection add(@ApiDoc.ParamDoc(a = "name", b = "The name of the file.")
  String name, @ApiDoc.ParamDoc(a = "filename", b = "The source of the file.")
  String filename);

  @ApiDoc.MethodDoc(a = "Removes a file from the file collection.", b = "A reference to this object.")
  FileCollection remove(@ApiDoc.ParamDoc(a = "name", b = "The name of the file.")
  String name);

  /**
   * The parameter names one file, yet the documentation speaks of refreshing all referring form
   * objects.
   */
  @ApiDoc.MethodDoc(a = "Refreshes all referring form objects.", b = "A reference to this object.")
  FileCollection refresh(@ApiDoc.ParamDoc(a = "name", b = "The name of the file.")
  String name);
}

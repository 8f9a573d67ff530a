package com.zentaria.api;

import com.zentaria.util.classes.d;

/**
 * The mutators return the collection itself, so calls can be chained.
 */
@d.d_2(a = "The File collection contains all files of a certain type, available in the application.")
public interface FileCollection {

  @d.b(a = "Adds a file to the file collection.", b = "A reference to this object.")
  FileCollection add(@d.c(a = "name", b = "The name of the file.")
  String name, @d.c(a = "filename", b = "The source of the file.")
  String filename);

  @d.b(a = "Removes a file from the file collection.", b = "A reference to this object.")
  FileCollection remove(@d.c(a = "name", b = "The name of the file.")
  String name);

  /**
   * The parameter names one file, yet the documentation speaks of refreshing all referring form
   * objects.
   */
  @d.b(a = "Refreshes all referring form objects.", b = "A reference to this object.")
  FileCollection refresh(@d.c(a = "name", b = "The name of the file.")
  String name);
}

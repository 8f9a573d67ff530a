/*
 * Declares mesh export: set up from a parent MeshSequence and owning MeshExport, build a property
 * set, and export to a file name.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.MeshExport;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.nativeutil.properties.PropertySet;

public interface IMeshExportOperation extends IOperation {

  public void initialize(MeshSequence parent, MeshExport owner);

  public String export(String filename);

  public PropertySet createPropSet(int priority, MeshExport owner);
}

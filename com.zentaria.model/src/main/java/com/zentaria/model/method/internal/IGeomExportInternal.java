/*
 * Adds to GeomExport an export call on a file name that returns a String, and a getter for its
 * GeomObjectSelection.
 */
package com.zentaria.model.method.internal;

import com.zentaria.model.dbimodel.GeomExport;
import com.zentaria.model.dbimodel.GeomObjectSelection;

public interface IGeomExportInternal extends GeomExport
{
  public String export(String fileName, boolean forceOverwrite);

  public GeomObjectSelection getSelectionGen();
}

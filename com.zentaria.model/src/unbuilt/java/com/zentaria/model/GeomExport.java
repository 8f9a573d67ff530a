package com.zentaria.model;

/** 
 * Represents a geometry exporter.  
 */
public interface GeomExport extends ModelEntity, SelectionContainer  {
    /**
     * This returns GeomObjectSelection, whereas the selection in GeomMeasureFinal returns
     * LocalSelection instead.
     */
    public GeomObjectSelection selection();
}

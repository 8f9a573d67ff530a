/*
 * Declares the settings carried by a geometry export entity: the target file name, a compatibility
 * version for the saved file, format options such as STL encoding, per-format length units and the
 * ACIS version, and the selection of geometry objects to export. Every setting except the
 * selection and the Parasolid split flag is a String getter/setter pair, so values travel as raw
 * text and the declared types do no checking. The selection can be reached through a get/set pair
 * typed LocalGeomObjectSelection or through selection(), which declares the wider
 * GeomObjectSelection.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * Geometry export feature
 *
 **/
@TypeDoc("Geometry export feature")
public interface GeomExport extends ModelEntity, SelectionContainer {
  /**
   * Typed as LocalGeomObjectSelection, unlike selection() further down, which declares
   * GeomObjectSelection; code that needs the setter must use this pair.
   */
  LocalGeomObjectSelection getSelection();
  void setSelection(LocalGeomObjectSelection sel);
  /**
   * The version is a plain String, so the values listed in the annotation are documented choices
   * only and nothing in the signature rejects any other text.
   */
  @MethodDoc(doc="Get the ZENTARIA version to save mphtxt/mphbin file in.",type=MethodType.READ,ret="3.5a, 4.0, 4.0a, 4.2a, 4.3b, 5.1, or 5.5")
    String getCompat();
  @MethodDoc(doc="Set the ZENTARIA version to save mphtxt/mphbin file in.",type=MethodType.WRITE)
    void setCompat(@ParamDoc(name="value",doc="3.5a, 4.0, 4.0a, 4.2a, 4.3b, 5.1, or 5.5.") final String value);
  
  /**
   * These properties have no annotation, so they carry no documented value set; callers read and
   * write raw strings.
   */
  String getType();
  void setType(String value);

  String getRadio();
  void setRadio(String value);

  /**
   * Visibility is held as a String rather than a boolean, so callers must pass whatever text the
   * implementation compares against.
   */
  String getObjSelVisible();
  void setObjSelVisible(String objselvisible);
  
  /**
   * Retrieves the name of the exported file
   *
   * @return the name of the exported file
   */
  String getFilename();

  /**
   * Sets the name of the exported file
   * @param value of file name
   */
  void setFilename(String value);
  
  /**
   * The annotation states binary or text as the two documented choices, but the parameter is an
   * unchecked String.
   */
  @MethodDoc(doc="Returns the STL file type (<code>binary</code> or <code>text</code>)."+
      "The default value is <code>binary</code>.",
      type=MethodType.READ,ret="File type")
  String getSTLFormat();
  /**
   * sets the STL file type
   * @param formatType to set, text or binary
   */
  @MethodDoc(doc="Sets the STL file type (<code>binary</code> or <code>text</code>).",
      type=MethodType.WRITE)
  void setSTLFormat(@ParamDoc(name="value",doc="File type")String formatType);

  /**
   * Parasolid, IGES and STEP each get their own length-unit pair, so setting one leaves the others
   * as they were through this interface; each setter documents fromgeom as the way to follow the
   * sequence unit.
   */
  @MethodDoc(doc="Returns the length unit to use for CAD Import Module kernel geometry export "+
      "to Parsolid format",
      type=MethodType.READ,ret="Length unit")
  String getLengthUnit();
  /**
   * sets the unit for length.
   * @param unit for length 
   */
  @MethodDoc(doc="Sets the length unit to use for CAD Import Module kernel geometry export "+
      "to Parsolid format. Set to <code>fromgeom</code> to use the geometry sequence "+
      "length unit.",
      type=MethodType.WRITE)
  void setLengthUnit(@ParamDoc(name="value",doc="Length unit") String unit);
  /**
   * Counterpart of the Parasolid unit pair for IGES output, with the same fromgeom option.
   */
  @MethodDoc(doc="Returns the length unit to use for CAD Import Module kernel geometry export "+
      "to IGES format",
      type=MethodType.READ,ret="Length unit")
  String getLengthUnitIGES();
  /**
   * sets the unit for length.
   * @param unit for length 
   */
  @MethodDoc(doc="Sets the length unit to use for CAD Import Module kernel geometry export "+
      "to IGES format. Set to <code>fromgeom</code> to use the geometry sequence "+
      "length unit.",
      type=MethodType.WRITE)
  void setLengthUnitIGES(@ParamDoc(name="value",doc="Length unit") String unit);
  /**
   * Counterpart of the Parasolid unit pair for STEP output, with the same fromgeom option.
   */
  @MethodDoc(doc="Returns the length unit to use for CAD Import Module kernel geometry export "+
      "to STEP format",
      type=MethodType.READ,ret="Length unit")
  String getLengthUnitSTEP();
  /**
   * sets the unit for length.
   * @param unit for length 
   */
  @MethodDoc(doc="Sets the length unit to use for CAD Import Module kernel geometry export "+
      "to STEP format. Set to <code>fromgeom</code> to use the geometry sequence "+
      "length unit.",
      type=MethodType.WRITE)
  void setLengthUnitSTEP(@ParamDoc(name="value",doc="Length unit") String unit);
  /**
   * The ACIS version is free text, with no value set given in the annotation.
   */
  @MethodDoc(doc="Gets the file format version for ACIS export",
      type=MethodType.READ, ret="ACIS version")
  String getAcisVersion();

  @MethodDoc(doc="Sets the file format version for ACIS export",type=MethodType.WRITE)
  void setAcisVersion(@ParamDoc(name="version",doc="File format version") String version);

  /**
   * Returns export's selection
   *
   * @return geometry object selection
   */
  @MethodDoc(doc="Returns export's selection",ret="Geometry object selection",type=MethodType.ACCESS)
  GeomObjectSelection selection();
  
  /**
   * The only boolean option in this interface; the setter is declared before its getter, unlike
   * the other pairs.
   */
  @MethodDoc(doc="Sets the split in manifold objects option for Parasolid export",type=MethodType.WRITE)
  void setSplitInManifold(@ParamDoc(name="splitInManifold",doc="Split in manifold objects option") boolean splitInManifold);
  
  @MethodDoc(doc="True if export to Parasolid format is split in manifold objects",
      type=MethodType.READ,ret="<code>true</code> if split in manifold objects")
  boolean getSplitInManifold();
}

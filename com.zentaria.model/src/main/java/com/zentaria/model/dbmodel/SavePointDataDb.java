/*
 * A save-point data entity that delegates initialization, data updates and association maps to its
 * method object. Geometry entries live in a "geom" child list of kind "SavePointGeomList". A
 * single geometry is looked up by tag with findEntity, which is given "geometry" as its third
 * argument.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.method.SavePointDataMethod;
import com.zentaria.model.method.internal.ISavePointDataInternal;

public class SavePointDataDb
  extends ModelEntityDb
  implements SavePointData, ISavePointDataInternal
{
  protected SavePointDataDb(Node node)
  {
    super(node);
  }
  
  public SavePointDataMethod method()
  {
    return (SavePointDataMethod) resolveMethod();
  }
  
  public void doInitialize()
  {
    method().initialize();
  }
  
  /**
   * The list is fetched as the "geom" child entity of kind "SavePointGeomList".
   * SavePointDataListDb calls this when a member is added.
   */
  public SavePointGeomListDb geom()
  {
    return getChildEntity("geom", "SavePointGeomList");
  }
  
  public SavePointGeom geom(String tag)
  {
    return (SavePointGeom)findEntity(geom(), tag, "geometry");
  }
  
  protected String docMarkerText()
  {
    return "SavePoint";
  }
  
  protected String doGetDefaultName()
  {
    return "#Save Point";
  }
  
  public void updateSavePointData(boolean flag)
  {
    method().updateSavePointData(flag);
  }
  
  public void initAssocMaps()
  {
    method().initAssocMaps();
  }
}

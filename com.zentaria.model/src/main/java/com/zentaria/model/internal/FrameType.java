/*
 * Enumerates the four frame roles, each with a display description, and maps in both directions
 * between a role and the matching frame of a geometry sequence.
 */
package com.zentaria.model.internal;

public enum FrameType
{
  mesh("Mesh_frame"), 
  geometry("Geometry_frame"), 
  material("Material_frame"), 
  spatial("Spatial_frame");
  
  private String descr;
  
  private FrameType(String descr)
  {
    this.descr = descr;
  }
  
  public String descr()
  {
    return this.descr;
  }
  
  /**
   * Returns the enum constant names in declaration order, {mesh, geometry, material, spatial}, and
   * not the descr strings.
   */
  public static String[] getNames()
  {
    FrameType[] types = values();
    String[] names = new String[types.length];
    for (int i = 0; i < types.length; i++) {
      names[i] = types[i].name();
    }
    return names;
  }
  
  public Frame getFrame(GeomSequence g)
  {
    if (g != null) {
      switch (this)
      {
      case mesh: 
        return g.getMeshFrame();
      case geometry: 
        return g.getGeometryFrame();
      case material: 
        return g.getMaterialFrame();
      case spatial: 
        return g.getSpatialFrame();
      }
    } else
    {
      throw new RuntimeException("No frame defined for null geometries");
    }
    // Reached only if the switch above has no case for this constant.
    throw new RuntimeException("Internal frame error.");
  }
  
  /**
   * Tests roles in the order material, geometry, mesh, so a frame answering true to several gets
   * the first match; a frame matching none is reported as spatial.
   */
  public static FrameType getFrameType(Frame f)
  {
    if (f.isMaterialFrame()) {
      return material;
    }
    if (f.isGeometryFrame()) {
      return geometry;
    }
    if (f.isMeshFrame()) {
      return mesh;
    }
    return spatial;
  }
}

/*
 * Lists geometries for a geometry element together with frame and sorder, and stores the direction
 * argument under method.
 */
package com.zentaria.model.element;

import java.util.ArrayList;

public class ElGeom extends Element
{
   private ElemArrayField geoms = new ElemArrayField();
   private ArrayList<String> geomList = new ArrayList<String>();
   
   public ElGeom(String frame, String sorder, String direction)
   {
      super("elgeom");
      set("g", geoms);
      set("frame", new ElemStringField(frame));
      set("sorder", new ElemStringField(sorder));
      set("method", new ElemStringField(direction));
   }
   
   public void addGeom(String geom)
   {
      // geomList tracks the names already added, so a repeated geometry is added only once.
      if (!geomList.contains(geom)) {
         geoms.add(new ElemStringField(geom));
         geomList.add(geom);
      }     
   }  
}

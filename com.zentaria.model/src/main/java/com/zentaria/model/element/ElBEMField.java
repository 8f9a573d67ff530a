/*
 * Builds a field element for one geometry: "g" holds that geometry, and the first geomdim slot
 * holds an array with one slot per element dimension up to edim. The record at slot edim carries
 * the domain list. The constructor must run first; both set overloads then add named arrays to
 * that same record.
 */
package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.methods.FlStringUtil;

public class ElBEMField extends Element
{
   private ElemArrayField geoms    = new ElemArrayField();
   private ElemArrayField geomDims = new ElemArrayField();
   private int            edimCount;

   public ElBEMField(DomainInfo dominfo, String fieldName, String accuracy)
   {     
      super("elbemfield");
      set("g", geoms);
      set("geomdim", geomDims);
      geoms.add(new ElemStringField(FlStringUtil.valueOf(dominfo.geom)));

      geomDims.ensureLength(geoms.length());
      // edimCount is edim + 1, so slots 0..edim exist. For edim 2 it is 3, and the record sits at
      // slot 2, the index the set methods reach as edimCount - 1.
      edimCount = dominfo.edim + 1;
      set("opname", new ElemStringField(fieldName));
      set("fieldfar", new ElemStringField(fieldName + "_int" + accuracy));

      ElemArrayField edimArray = (ElemArrayField)geomDims.get(0);
      edimArray.ensureLength(edimCount);

      ElemRecordField geomDim = new ElemRecordField();
      geomDim.set("ind", new ElemArrayField());

      edimArray.set(dominfo.edim, geomDim);
      ElemArrayField indArray = (ElemArrayField)geomDim.get("ind");
      indArray.add(new ElemArrayField(dominfo.domains));
   }

   public void set(String name, String[] vals)
   {
      ElemRecordField geomDim =
         (ElemRecordField)(((ElemArrayField)geomDims.get(0)).get(edimCount - 1));
      geomDim.set(name, new ElemArrayField(vals));      
   }
   
   public void set(String name, String[][] vals)
   {
      ElemRecordField geomDim =
         (ElemRecordField)(((ElemArrayField)geomDims.get(0)).get(edimCount - 1));
      ElemArrayField archField = new ElemArrayField();
      for (int i = 0; i < vals.length; i++)
         archField.set(i, new ElemArrayField(vals[i]));
      geomDim.set(name, archField);
   }
}

/*
 * Builds a curvature element for one geometry and element dimension, both taken from the first
 * domain group. A single record at slot edim lists the domain groups, curvature names, tangent
 * names and normal directions. method is "mesh" when useMesh is set, else "auto".
 */
package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.methods.FlStringUtil;

public class ElCurvature extends Element
{
   private ElemArrayField geoms    = new ElemArrayField();
   private ElemArrayField geomDims = new ElemArrayField();

   public ElCurvature(String frame, String[] curvNames, String[][] tangNames,
                      DomainInfo[] dominfos, String[] normaldirs, boolean useMesh)
   {
      super("elcurvature");

      String[] fieldNames = {"ind", "curvnames", "tangnames", "normaldir"};

      set("g", geoms);
      set("frame", new ElemStringField(frame));
      set("geomdim", geomDims);
      if (useMesh)
         set("method", new ElemStringField("mesh"));
      else
         set("method", new ElemStringField("auto"));

      int numDominfos = dominfos.length;
      // Each domain group needs its own normal direction. An empty array is rejected before
      // dominfos[0] is read.
      if (numDominfos <= 0 || numDominfos != normaldirs.length) {
         throw new RuntimeException(
                 "Wrong number of domain groups in ElCurvature call.");
      }
      int edim = dominfos[0].edim;
      geoms.add(new ElemStringField(FlStringUtil.valueOf(dominfos[0].geom)));

      geomDims.ensureLength(geoms.length());
      ElemArrayField geomDimsArr = (ElemArrayField)geomDims.get(0);
      geomDimsArr.ensureLength(edim + 1);

      ElemRecordField geomDim = new ElemRecordField();
      for (int i = 0; i < fieldNames.length; i++)
         geomDim.set(fieldNames[i], new ElemArrayField());

      geomDimsArr.set(edim, geomDim);

      ElemArrayField indArr = (ElemArrayField)geomDim.get("ind");
      // One ind entry per domain group, in the order given, aligned with normaldirs.
      for (int i = 0; i < numDominfos; i++)
         indArr.add(new ElemArrayField(dominfos[i].domains));

      // These two lines replace the empty arrays made above. tangnames keeps its array and gets
      // one nested array per row of tangNames.
      geomDim.set("curvnames", new ElemArrayField(curvNames));
      geomDim.set("normaldir", new ElemArrayField(normaldirs));
      ElemArrayField tangNamesArray = (ElemArrayField)geomDim.get("tangnames");
      for (int i = 0; i < tangNames.length; i++)
         tangNamesArray.add(new ElemArrayField(tangNames[i]));
   }
}

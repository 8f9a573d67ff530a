/*
 * Builds a boundary-flux element for one geometry and one element dimension, then collects flux
 * entries in five parallel lists. The constructor gives geomdim edim + 1 slots: empty arrays below
 * edim and a record at edim. That record holds the domain list and the five list fields
 * themselves. Because the record refers to the same field objects, each later addBndFlux call
 * extends what the record already exposes.
 */
package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;

public class ElBndFlux extends Element
{
   private ElemArrayField baseNames        = new ElemArrayField();
   private ElemArrayField upFluxNames      = new ElemArrayField();
   private ElemArrayField downFluxNames    = new ElemArrayField();
   private ElemArrayField upDomFluxExprs   = new ElemArrayField();
   private ElemArrayField downDomFluxExprs = new ElemArrayField();

   // Creates an incompleted instance of the ElBndFlux element.
   // The parameters for the element set must be delivered with
   // calls to addBndFlux() before using the instance.
   public ElBndFlux(DomainInfo domainInfo, String bndFluxFrame,
                    String domFluxFrame, int[] mCase)
   {
      super("elbndflux");

      ElemArrayField geoms = new ElemArrayField();
      geoms.ensureLength(1);
      geoms.set(0, new ElemStringField(String.valueOf(domainInfo.geom)));
      set("g", geoms);

      ElemArrayField geomDims = new ElemArrayField();
      geomDims.ensureLength(1);
      ElemArrayField edimArr = new ElemArrayField();
      geomDims.set(0, edimArr);
      // For edim 2 this makes slots 0 and 1 empty arrays and slot 2 the record.
      edimArr.ensureLength(domainInfo.edim + 1);
      // edimension starts at zero. Wrong geomDim should be empty.
      for (int i = 0; i < domainInfo.edim; i++)
         edimArr.set(i, new ElemArrayField());

      ElemRecordField edimRecord = new ElemRecordField();
      edimArr.set(domainInfo.edim, edimRecord);
      set("geomdim", geomDims);

      ElemArrayField edimInd = new ElemArrayField();
      edimRecord.set("ind", edimInd);
      edimInd.ensureLength(1);
      // [] not allowed. At least one ind must be set.
      edimInd.set(0, new ElemArrayField(domainInfo.domains));

      edimRecord.set("basename", baseNames);
      edimRecord.set("upfluxname", upFluxNames);
      edimRecord.set("downfluxname", downFluxNames);
      edimRecord.set("updomfluxexpr", upDomFluxExprs);
      edimRecord.set("downdomfluxexpr", downDomFluxExprs);

      set("bndfluxframe", new ElemStringField(bndFluxFrame));
      set("domfluxframe", new ElemStringField(domFluxFrame));
      set("mcase", new ElemArrayField(mCase));
   }

   // Add name of boundary flux variables.
   public void addBndFlux(String baseName, String upFluxName,
                          String downFluxName, String upDomFluxExpr,
                          String downDomFluxExpr)
   {
      // All five lists grow together and write at the old length, so entry n of each list belongs
      // to the same flux. After two calls each list holds indices 0 and 1, and the third call
      // writes index 2.
      int oldLen = baseNames.length();
      baseNames.ensureLength(oldLen + 1);
      upFluxNames.ensureLength(oldLen + 1);
      downFluxNames.ensureLength(oldLen + 1);
      upDomFluxExprs.ensureLength(oldLen + 1);
      downDomFluxExprs.ensureLength(oldLen + 1);

      baseNames.set(oldLen, new ElemStringField(baseName));
      upFluxNames.set(oldLen, new ElemStringField(upFluxName));
      downFluxNames.set(oldLen, new ElemStringField(downFluxName));
      upDomFluxExprs.set(oldLen, new ElemStringField(upDomFluxExpr));
      downDomFluxExprs.set(oldLen, new ElemStringField(downDomFluxExpr));
   }

   public void addBndFlux(String baseName, String upDomFluxExpr,
                          String downDomFluxExpr)
   {
      // Leaves the up and down flux names as empty strings while keeping the five lists aligned.
      addBndFlux(baseName, "", "", upDomFluxExpr, downDomFluxExpr);
   }
}

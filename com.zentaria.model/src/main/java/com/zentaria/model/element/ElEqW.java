/*
 * Gathers weak-form equations per geometry and element dimension. addEq finds or adds the
 * geometry, keeping geomList in the same order as g so that its index selects the geomdim slot. It
 * then grows that slot to edim + 1 entries and fills slot edim with a record of coeff, ipoints,
 * dvolname and ind. Each call appends one equation, volume name and point count to inner lists, so
 * these stay parallel. setAssemCase changes the assemcase value already registered.
 */
package com.zentaria.model.element;

import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.FlNumberException;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ExpressionUtil;

import java.util.ArrayList;

public class ElEqW extends Element
{
   /**
    * Each case is written into assemcase as its number in decimal, for example shiftedLaplace as
    * "4".
    */
   public enum AssemCase
   {
      defaultCase (0),
      fluxK (1),
      approxFluxL (2),
      absorbingBCDD (3),
      shiftedLaplace (4);

      private int value;
      
      private AssemCase(int value)
      {  
         this.value = value;
      }      

      public int getValue()
      {
         return value;
      }
   }
   
   private ElemArrayField  geoms        = new ElemArrayField();
   private ElemArrayField  geomDims     = new ElemArrayField();
   private ArrayList<String> geomList   = new ArrayList<String>();
   private ElemStringField assemCaseField =
      new ElemStringField(String.valueOf(AssemCase.defaultCase.getValue()));
   
   public ElEqW()
   {
      super("eleqw");
      set("g", geoms);
      set("geomdim", geomDims);
      set("assemcase", assemCaseField);
   }

   public void addEq(String eq, String dvol, int iPoints,
                     String[] iNumLims, DomainInfo domInfo)
      throws FlException
   {
      String geom   = FlStringUtil.valueOf(domInfo.geom);
      int edim      = domInfo.edim;
      int[] domains = domInfo.domains;

      // A negative edim, an empty geometry name or no domains is rejected before anything is
      // changed.
      if (edim < 0 || !(geom!=null && geom.length()!=0) ||
          !(domains!=null && domains.length!=0))
         throw new RuntimeException("Internal error in eleqw generation.");

      if (!geomList.contains(geom)) {
         geoms.add(new ElemStringField(geom));
         geomList.add(geom);
         geomDims.ensureLength(geoms.length());
      }
      int i = geomList.indexOf(geom);

      ElemArrayField thisDim = (ElemArrayField)geomDims.get(i);
      thisDim.ensureLength(edim+1);

      if (thisDim.isEmpty(edim)) {
         ElemRecordField geomDim = new ElemRecordField();
         String[] elNames = {"coeff", "ipoints", "dvolname", "ind"};
         for (int k=0; k<elNames.length; k++)
            geomDim.set(elNames[k], new ElemArrayField());
         thisDim.set(edim, geomDim);
      }

      ElemRecordField geomDim = (ElemRecordField)thisDim.get(edim);

      ElemArrayField indField = (ElemArrayField)geomDim.get("ind");
      // Only the first call for a geometry and edim sets the domains. Later calls keep that list
      // whatever domains they pass.
      if (indField.length() == 0)
         indField.add(new ElemArrayField(domains));

      // Evaluation sections
      try {
         // A string that formatNumber cannot read as a number is kept as given.
         eq = ExpressionUtil.formatNumber(eq);
      }
      catch (FlNumberException e) {
      }
      ElemStringField eqField = new ElemStringField(eq);
      ElemArrayField coeffField = (ElemArrayField)geomDim.get("coeff");
      // coeff, dvolname and ipoints each hold one inner list that every call appends to. Two calls
      // on the same geometry and edim give coeff[0] = [eq1, eq2] and ipoints[0] = [p1, p2].
      if (coeffField.length()==0)
         coeffField.add(new ElemArrayField());
      ((ElemArrayField)(coeffField.get(0))).add(eqField);

      ElemStringField dvddField = new ElemStringField(dvol);
      ElemArrayField dvddArrField = (ElemArrayField)geomDim.get("dvolname");
      if (dvddArrField.length()==0)
         dvddArrField.add(new ElemArrayField());
      ((ElemArrayField)(dvddArrField.get(0))).add(dvddField);

      ElemStringField ipointsField =
         new ElemStringField(FlStringUtil.valueOf(iPoints));
      ElemArrayField ipointsArrField = (ElemArrayField)geomDim.get("ipoints");
      if (ipointsArrField.length()==0)
         ipointsArrField.add(new ElemArrayField());
      ((ElemArrayField)(ipointsArrField.get(0))).add(ipointsField);
   }
   
   public void setAssemCase(AssemCase assemCase)
   {
      assemCaseField.setVal(String.valueOf(assemCase.getValue()));
   }
   
   /**
    * Sets dvolname and ipoints as plain strings on the record from the one-argument
    * addExtraDimension, not as the nested lists addEq uses.
    */
   public void addExtraDimension(String dvol, int iPoints, DomainInfo domInfo)
   {
      ElemRecordField edimRecord = addExtraDimension(domInfo);
      edimRecord.set("dvolname", new ElemStringField(dvol));
      edimRecord.set("ipoints", new ElemStringField(String.valueOf(iPoints)));
   }
}

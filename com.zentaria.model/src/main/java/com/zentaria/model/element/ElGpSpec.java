/*
 * Collects integer values per geometry. geomList mirrors g, so a geometry's index also selects its
 * record in geomDims, which is registered under the key geom here. The fields are protected so
 * ElEpSpec can reuse them with its own layout of the ep entry.
 */
package com.zentaria.model.element;

import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;

public class ElGpSpec extends Element
{
   protected ElemArrayField  geoms        = new ElemArrayField();
   protected ElemArrayField  geomDims     = new ElemArrayField();
   protected ArrayList<String> geomList   = new ArrayList<String>();
   
   public ElGpSpec()
   {
      super("elgpspec");
      set("g", geoms);
      set("geom", geomDims);
   }

   public void addGpSpec(int value, String geom, int[] md, int outline)
   {
      if (!geomList.contains(geom)) {
         geoms.add(new ElemStringField(geom));
         geomList.add(geom);
         geomDims.ensureLength(geoms.length(), new ElemRecordField());
      }
      int i = geomList.indexOf(geom);
      
      ElemRecordField geomDim = (ElemRecordField)geomDims.get(i);
      ElemRecordField epExpr = (ElemRecordField)geomDim.get("ep");
      if (epExpr==null) {
         epExpr = new ElemRecordField();
         epExpr.set("default", new ElemArrayField());
         epExpr.set("case", new ElemArrayField());
         epExpr.set("mind", new ElemArrayField());
         geomDim.set("ep", epExpr);
      }
      // Without md the value joins the default list. With md it joins case[outline], and
      // mind[outline] takes md only the first time that outline is used.
      if (md==null) {
         ((ElemArrayField)epExpr.get("default")).add(new ElemStringField(FlStringUtil.valueOf(value)));
      }
      else {
         ElemStringField epField = new ElemStringField(FlStringUtil.valueOf(value));
         ElemArrayField epEqField = (ElemArrayField)epExpr.get("case");
         // For outline 2, both case and mind grow to three slots. A later call with outline 2 and
         // another md keeps the first md.
         epEqField.ensureLength(outline + 1);
         ((ElemArrayField)epEqField.get(outline)).add(epField);
         ElemArrayField mindField = (ElemArrayField)epExpr.get("mind");
         mindField.ensureLength(outline + 1);
         if (mindField.isEmpty(outline)) {
            ElemArrayField mindExpr = new ElemArrayField(md);
            mindField.set(outline, mindExpr);
         }
      }
   }
}

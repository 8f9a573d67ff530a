/*
 * Variant of ElGpSpec that stores "elepspec" under the elem key. Each geometry's ep entry is a
 * flat array of values rather than the default, case and mind record the parent builds.
 */
package com.zentaria.model.element;

import com.zentaria.util.methods.FlStringUtil;

public class ElEpSpec extends ElGpSpec
{
   public ElEpSpec()
   {
      set("elem", new ElemStringField("elepspec"));
   }

   public void addEpSpec(int value, String geom)
   {
      if (!geomList.contains(geom)) {
         geoms.add(new ElemStringField(geom));
         geomList.add(geom);
         geomDims.ensureLength(geoms.length(), new ElemRecordField());
      }
      int i = geomList.indexOf(geom);
      
      ElemRecordField geomDim = (ElemRecordField)geomDims.get(i);
      
      ElemArrayField epExpr = (ElemArrayField)geomDim.get("ep");
      if (epExpr==null) {
         epExpr = new ElemArrayField();
         geomDim.set("ep", epExpr);
      }
      // Values accumulate in call order, one list per geometry.
      epExpr.add(new ElemStringField(FlStringUtil.valueOf(value)));      
   }
}

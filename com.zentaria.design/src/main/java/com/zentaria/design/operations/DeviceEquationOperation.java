/*
 * Defines an operation whose only building block is a shared property block. That block registers
 * a two-column string table for equations, with left-hand and right-hand sides edited side by
 * side. The operation allows no sub operations.
 */
package com.zentaria.design.operations;

import com.zentaria.nativeutil.properties.StringMatrixProp;
import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.List;

/**
 * BlockBase whose one block is a two-column equation table; it allows no child operations.
 */
public class DeviceEquationOperation extends AbstractDesignOperation {

   /**
    * Constructor for device equation operation.
    * 
    * @param id
    *           the identifier of the operation
    */
   protected DeviceEquationOperation(String id) {
      super(id);
   }

   @Override
   protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
      List<BlockBase> blocks = new ArrayList<BlockBase>();
      // The same static block instance is returned for every feature, so it must hold no
      // per-feature state.
      blocks.add(deviceEquation);
      return blocks;
   }

   public String[] getAllowedSubOperations() {
      return new String[0];
   }

   // ---------------------------------------------------------------
   // Property definition
   //

   static BlockBase deviceEquation = new OperationProperties.OperationBase("DeviceEquation",
         "Device_equation") {

      @Override
      protected void addProps(PropertySet reg, PropFeature propFeature) {

         // The final argument fixes the matrix at two columns, which matches the two headers
         // below.
         Property prop = new StringMatrixProp(
               PropertyID.EQUATION.getName(), PropertyID.EQUATION.getDescription(),
               2);

         PropAnnotationInfo.TableInfo info = new PropAnnotationInfo.TableInfo(
               new String[] { "Left-hand_side", "Right-hand_side" });
         // Each column is 100 wide inside a table 250 wide, and both columns are editable.
         info.layout().columnWidths(new int[] { 100, 100 }).width(250)
               .editableColumns(new boolean[] { true, true });
         prop.annotate().add(info);

         // The property is registered only after the table annotation is attached to it.
         reg.registerProp(prop);
      }

   };
}

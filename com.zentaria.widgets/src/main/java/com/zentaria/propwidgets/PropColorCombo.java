/*
 * Combo box wrapper whose items are colors. createComboBox builds a CsColorComboBox laid out with
 * the descriptor's column and row counts and seeds its key-to-color mapping from the descriptor.
 * populateItems runs after the base fills the items. It attaches the color selector found in the
 * card named by the descriptor's container tag, then replaces the mapping with the property
 * annotation's color map and applies the selected color if there is one.
 */
package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.util.methods.CsColor;
import com.zentaria.widgets.CsColorComboBox;
import com.zentaria.widgets.CsColorSelector;
import com.zentaria.widgets.CsComboBox;
import com.zentaria.widgets.CsContainer;

/**
 * Property wrapper for a drop-down list component that can display colors.
 */
public class PropColorCombo extends PropCombo
{
   private PropAnnotationInfo.ColorDescriptor descriptor;
   
   /**
    * Constructor.
    * @param selection The selection used for model look-up.
    * @param descriptor The descriptor containing color map data.
    */
   public PropColorCombo(String selection, PropAnnotationInfo.ColorDescriptor descriptor)
   {
      super(selection);
      // Must be non-null: createComboBox and populateItems dereference it without a check.
      this.descriptor = descriptor;
   }
   
   @Override
   protected CsComboBox createComboBox()
   {
      // The container tag given to the combo is the same one populateItems uses to find the card
      // holding the selector.
      CsColorComboBox combo = new CsColorComboBox(getTag(), descriptor.getContainerTag(), descriptor.getColumnCount(), descriptor.getRowCount());

      combo.setColorMapping(descriptor.getColorKeys(), descriptor.getColorValues());
      
      return combo;
   }

   @Override
   protected void populateItems(PropertyBinding prop, PropertyCheck csComboBox)
   {
      super.populateItems(prop, csComboBox);
      
      // Assign selector
      CsContainer cs = (CsContainer)cardPanel.getCard(descriptor.getContainerTag());
      CsColorSelector selector = cs.getColorSelector(descriptor.getSelectorName());
      // The cast relies on combo holding the box returned by createComboBox.
      CsColorComboBox comboBox = (CsColorComboBox)combo;
      comboBox.setColorSelector(selector);
      
      // Sync the color mapping from the property annotations
      comboBox.setColorMapping(prop.getAnnotations().getColorMap().getKeys(), prop.getAnnotations().getColorMap().getColors());
      final CsColor color = prop.getAnnotations().getColorMap().getSelectedColor();
      if (color != null)
      {
         // Events are resumed in finally, so a failing applyColor does not leave the box muted.
         comboBox.suspendEvents();
         try
         {
            comboBox.applyColor(color);
         }
         finally
         {
            comboBox.resumeEvents();
         }
      }
   }
}

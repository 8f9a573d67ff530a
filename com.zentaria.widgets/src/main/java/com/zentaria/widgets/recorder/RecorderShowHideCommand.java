/*
 * Records a show or hide action on selected items, in any of the superclass's three selection
 * forms. The flag picks "show" or "hide" as the action name and is kept for the XML element name.
 */
package com.zentaria.widgets.recorder;

public class RecorderShowHideCommand extends RecorderSelectCommand {
   private boolean bShow;

   public RecorderShowHideCommand(int drawIndex, int[] selectedIndices, boolean bShow, String widgetTag) {
      super(drawIndex, selectedIndices, null, false, true, bShow ? "show" : "hide", widgetTag);
      this.bShow = bShow;
   }

   public RecorderShowHideCommand(String[] selectedNodes, boolean bShow, String widgetTag) {
      super(selectedNodes, null, false, true, bShow ? "show" : "hide", widgetTag);
      this.bShow = bShow;
   }

   public RecorderShowHideCommand(int drawIndex, DrawEntitySelectionData[] selectedEntities, boolean bShow, String widgetTag) {
      super(drawIndex, selectedEntities, null, false, true, bShow ? "show" : "hide", widgetTag);
      this.bShow = bShow;
   }

   @Override
   public String getCommandTag() {
      // The flag that chose the action name also picks the SHOW or HIDE element here.
      return (this.bShow ? XMLXElement.SHOW : XMLXElement.HIDE).getElementName();
   }
}

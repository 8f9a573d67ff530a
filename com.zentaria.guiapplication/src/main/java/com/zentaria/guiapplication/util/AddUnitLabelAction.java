/*
 * Context action that adds a unit label bound to a selected form feature and places it next to
 * that feature. The layout mode picks the placement. In sketch mode the new label gets pixel
 * coordinates. In grid mode the action picks a free cell in the feature's row, inserting a column
 * when needed, and creates the label through the form editor. createUnitLabel does the model work
 * in both modes.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.AppPropertyID;
import com.zentaria.application.util.GridLayoutUtil;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.FormEditorViewModel;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

public class AddUnitLabelAction extends MphContextAction {

   public static final String addUnitLabelTag = "application_add_unit_label";
   private static final int labelFlag = 1;

   protected AddUnitLabelAction() {
      super(addUnitLabelTag, "Add_unit_label", new CsIcon("app_add_new_unit_label.png"));
   }

   protected UndoType getUndoType() {
      return UndoType.UNDOABLE;
   }

   protected void doAction() {
      Object selected = this.getContextObject();
      if (selected instanceof PropFeature) {
         PropFeature feature = (PropFeature)selected;
         // Null when the feature has no matching forms feature; the editor preference then
         // supplies the layout mode and the grid branch is skipped.
         PropFeature formFeature = PropFeatureUtil.findMatchingFeature(feature, AppOperationID.FORMS);
         Object layoutMode;
         if (formFeature != null) {
            layoutMode = formFeature.getString("layoutMode");
         } else {
            layoutMode = Preferences.getInstance().getPreference("formeditor.layout.layoutmode");
         }

         PropFeature labelFeature;
         if ("sketch".equals(layoutMode)) {
            labelFeature = this.createUnitLabel(feature);
            // Places the label 10 pixels right of the feature and centres it vertically. For
            // example, feature ypos 20 and height 30 with a label of height 20 give ypos 25. A
            // taller label is top-aligned because of the max with 0.
            labelFeature.set("xpos", feature.getInt("xpos") + feature.getInt("width") + 10);
            labelFeature.set("ypos", feature.getInt("ypos") + Math.max(0, (feature.getInt("height") - labelFeature.getInt("height")) / 2));
         } else if (formFeature != null && ((IEditorDesktop)this.getDesktop()).getCurrentFormEditorViewModel() != null) {
            FormEditorViewModel fevm = ((IEditorDesktop)this.getDesktop()).getCurrentFormEditorViewModel();
            boolean[][] objects = GridLayoutUtil.getOccupiedCells(formFeature);
            int row = feature.getInt("row");
            // A row outside the occupancy grid leaves the action without effect.
            if (row >= 0 && row < objects.length) {
               int column = feature.getInt("column");
               int columnSpan = feature.getInt("colSpan");
               int end = column + columnSpan;
               int labelColumn = -1;

               // first free cell to the right of the feature
               for(int iter = end; iter < objects[row].length; ++iter) {
                  if (!objects[row][iter]) {
                     labelColumn = iter;
                     break;
                  }
               }

               // no free cell: insert a new column for the label
               if (labelColumn < 0) {
                  // Example: in a row of 5 cells, the feature is at column 1 with span 2 and cells
                  // 3 and 4 are taken. Since 5 - 1 > 1, the label column is 2 and insertColumn
                  // gets 1. A feature in the row's last column gets the column just past the row's
                  // end instead.
                  if (objects[row].length - column <= 1) {
                     labelColumn = objects[row].length;
                  } else {
                     labelColumn = column + 1;
                  }

                  fevm.insertColumn(labelColumn - 1, false);
                  fevm.refreshLayout(false);
               }

               if (labelColumn >= 0) {
                  fevm.setInsertionCell(row, labelColumn);
               }

               ((IEditorDesktop)this.getDesktop()).creatingObjectForCurrentEditor(true, null, IEditorDesktop.EditorType.FORM);

               // The finally block resets the editor's object-creation state, passing the feature,
               // even when creating the label throws.
               try {
                  this.createUnitLabel(feature);
               } finally {
                  ((IEditorDesktop)this.getDesktop()).creatingObjectForCurrentEditor(false, feature, IEditorDesktop.EditorType.FORM);
               }
            }
         }
      }
   }

   /**
    * Creates the label in the feature's own container list, under a unique tag built from the
    * unit-label short name, and points its reference at the feature's entity path. The label is
    * returned so sketch mode can position it.
    */
   public PropFeature createUnitLabel(PropFeature feature) {
      PropFeatureList list = (PropFeatureList)feature.getContainer();
      PropFeature labelFeature = list.create(list.uniquetag(AppOperationID.UNIT_LABEL.shortName()), AppOperationID.UNIT_LABEL.id());
      labelFeature.set("labelSource", "$reference");
      labelFeature.set(AppPropertyID.REFERENCE.getPropertyName(), ModelEntityUtil.getEntityPath(feature));
      return labelFeature;
   }
}

/*
 * Evaluates a numerical feature into a results table. The action's id is "num_" plus a target
 * table tag. If that tag is "new_table", or is no longer among the model's tables, a new table is
 * created and an action for it is registered. doAction takes the feature (set explicitly, or else
 * the selected one) and may first clear its current table. It then finds or creates the target
 * table, links it to the feature, and either appends or replaces the results. The results table
 * view is shown first on the GUI thread.
 */
package com.zentaria.guipost.gui;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.ViewUtil;
import com.zentaria.guimph.actions.ModelAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.NumericalFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.post.TableOperationID;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.OperationUtil;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;

public class NumericalTableAction extends ModelAction {
   /**
    * Tag of the table to write to; "new_table" always creates a table.
    */
   private String tableTag;
   /**
    * Id of the action for the table actually written. findOrCreateTable sets it, and the
    * controller update uses it.
    */
   private String actionId;
   /**
    * True only while setNumericalFeature holds a non-null feature; otherwise the selected feature
    * is evaluated.
    */
   private boolean usesFeature = false;
   private NumericalFeature numericalFeature = null;
   /**
    * When set, the table currently named in the feature's "table" property is cleared before
    * evaluating, unless that property is "new".
    */
   private boolean clearData = false;

   public NumericalTableAction(String tableTag, String title, MphDesktopWindow desktop) {
      super("num_" + tableTag, "numerical_execute", CsAction.ActionType.NORMAL, title, (String)null, 0, false);
      this.tableTag = tableTag;
      this.setDesktop(desktop);
   }

   protected void doAction() {
      NumericalFeature numFeature;
      if (this.usesFeature) {
         numFeature = this.numericalFeature;
      } else {
         numFeature = (NumericalFeature)this.getSelectedFeature();
      }

      // An inactive feature leaves the tables unchanged and triggers no controller update.
      if (!numFeature.isActive()) {
         return;
      }

      if (this.clearData && !"new".equals(numFeature.getString("table"))) {
         ((TableFeature)numFeature.getReference("table")).clearTableData();
      }

      // This must run before actionId is read, since findOrCreateTable resets it and then sets it.
      TableFeature tableFeature = this.findOrCreateTable(numFeature);
      numFeature.set("table", tableFeature.tag());
      // With no base dataset or a blank expression, the table is still linked and the controller
      // updated, but the table data is set to an empty 0×0 array and nothing is evaluated.
      if (DatasetUtil.getBaseDataset(numFeature) == null || numFeature.getString("expr").trim().length() == 0) {
         this.getController().update(this.actionId);
         tableFeature.setTableData(new double[0][0]);
         return;
      }

      DatasetFeature df = DatasetUtil.getDataset(numFeature);
      SOL_ANALYSIS_TYPES analysisType = SOL_ANALYSIS_TYPES.NONE;
      if (df != null) {
         analysisType = df.getAnalysisType();
      }

      // Results are appended only when the table already has rows, of solutions the dataset has (not
      // those of a former solve with more, as a study solved again for fewer eigenvalues leaves),
      // and the dataset has an analysis type; otherwise they replace the contents.
      int[] rowSolnums = tableFeature.getSolnum();
      double[] solutions = df == null ? null : df.getSolTListReal(1);
      // For example, if the rows carry solution numbers up to 6 while the dataset has 3 solution
      // times, then 6 > 3 makes formerRows true, so setResult replaces the contents.
      boolean formerRows = rowSolnums != null && rowSolnums.length > 0 && solutions != null && ArrayUtil.max(rowSolnums) > solutions.length;
      if (tableFeature.getNRows() > 0 && !analysisType.equals(SOL_ANALYSIS_TYPES.NONE) && !formerRows) {
         numFeature.appendResult();
      } else {
         numFeature.setResult();
      }

      this.getController().update(this.actionId);
   }

   protected void preDoGuiThreadAction() {
      ViewUtil.showView("results_table", this.getDesktop());
   }

   private TableFeature findOrCreateTable(NumericalFeature numFeature) {
      // Cleared first, so it holds only the id of the table chosen by this call.
      this.actionId = null;
      Model model = numFeature.getModel();
      TableFeature tableFeature;
      if (!"new_table".equals(this.tableTag) && OperationUtil.contains(model.result().table().tags(), this.tableTag)) {
         tableFeature = model.result().table(this.tableTag);
      } else {
         // A new table takes a unique tag derived from the table operation's short name. Its
         // comments are the feature's display string followed by the expression in parentheses.
         String name = ((IPostBaseOperation)OperationManager.create(OperationType.TABLE, TableOperationID.TABLE.toString())).getShortName();
         tableFeature = (TableFeature)model.result().table().create(model.result().table().uniquetag(name), TableOperationID.TABLE.toString());
         tableFeature.comments(numFeature.getDisplayString() + " (" + numFeature.getString("expr") + ")");
         MphDesktopWindow desktop = this.getDesktop();
         // Register an action for the new table so it can be chosen as a target later.
         if (!desktop.getActionManager().hasAction(new CsActionInfo("num_" + tableFeature.tag()))) {
            // The new action gets no feature through setNumericalFeature, so when run it evaluates
            // the selected feature.
            NumericalTableAction action = new NumericalTableAction(tableFeature.tag(), buildTitle(tableFeature), desktop);
            desktop.getActionManager().addAction(action);
         }
      }

      this.actionId = "num_" + tableFeature.tag();
      return tableFeature;
   }

   /**
    * For example, a display string "Table 1" and comments "Point Evaluation 1 (T)" give "#Table 1
    * - Point Evaluation 1 (T)".
    */
   public static String buildTitle(PropFeature feature) {
      return "#" + feature.getDisplayString() + " - " + feature.comments();
   }

   protected ProgressType getProgressType() {
      return ProgressType.EVALUATE;
   }

   public void setNumericalFeature(NumericalFeature feature) {
      this.numericalFeature = feature;
      // Passing null switches the action back to using the selected feature.
      this.usesFeature = feature != null;
   }

   public void setClearData(boolean clearData) {
      this.clearData = clearData;
   }

   protected UndoType getUndoType() {
      return UndoType.RESULTS;
   }
}

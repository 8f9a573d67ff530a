/*
 * Recordable action with no undo that fills a report feature with generated content. It adds the
 * front matter first, then nodes built from the model tree, using the action's EMF model and
 * desktop.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.FeatureAction;
import com.zentaria.guipost.ReportBuilder;
import com.zentaria.model.internal.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;

public class BuildReportAction extends FeatureAction {
   public BuildReportAction() {
      super("report_build", "Build", new CsIcon("refresh.png"));
   }

   public boolean isRecordable() {
      return true;
   }

   protected UndoType getUndoType() {
      return UndoType.NONE;
   }

   protected void doAction() {
      Object target = this.getTarget();
      // Any other target type, or a report whose operation ID differs from
      // ReportOperationID.REPORT, is ignored without error.
      if (target instanceof ReportFeature && ((ReportFeature)target).getOperationID().equals(ReportOperationID.REPORT.id())) {
         ReportFeature report = (ReportFeature)target;
         ReportBuilder.addFrontMatter(report);
         ReportBuilder.addModelTreeNodes(this.getEMFModel(), report, this.getDesktop());
      }

   }
}

/*
 * Runs export features, either the targeted one or each active feature of a targeted export list,
 * as a blocking action with no recording and no undo. Each run goes through runExport. For Player
 * exports, runExport sets the runfromaction flag around the run and tolerates a failure when
 * onlydisplay is set. It then logs the operation's execution message. Once the work is done,
 * postDoGuiThreadAction walks the same targets and copies maxframeskey into maxframes for Player
 * exports.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.FeatureAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IExportOperation;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsIcon;

import java.util.ArrayList;
import java.util.Iterator;

public class ExportAction extends FeatureAction {
   public ExportAction() {
      super("export_execute", "Export", new CsIcon("export.png"), 151);
   }

   protected void doAction() {
      if (this.getTarget() instanceof ExportFeature) {
         this.runExport((ExportFeature)this.getTarget());
      } else if (this.getTarget() instanceof ExportFeatureList) {
         ExportFeatureList list = (ExportFeatureList)this.getTarget();
         // The active list is read completely before any export runs; each feature is then fetched
         // again from the list by its tag.
         ArrayList tags = new ArrayList();

         PropFeature feature;
         for(Iterator iterator = list.getActiveList().iterator(); iterator.hasNext(); tags.add(feature.tag())) {
            feature = (PropFeature)iterator.next();
         }

         Iterator tagIterator = tags.iterator();

         while(tagIterator.hasNext()) {
            String tag = (String)tagIterator.next();
            this.runExport((ExportFeature)list.get(tag));
         }
      }

   }

   private void runExport(ExportFeature feature) {
      // Player is the only operation ID that gets the runfromaction flag and the onlydisplay
      // tolerance.
      boolean isPlayer = "Player".equals(feature.getOperationID());

      try {
         if (isPlayer) {
            // The flag is set outside of the model history
            try {
               feature.getModel().hist().disable();
               feature.set("runfromaction", true);
            } finally {
               feature.getModel().hist().enable();
            }
         }

         try {
            feature.run();
         } catch (FlException e) {
            // A player that only displays its frames may fail without aborting the action
            if (!isPlayer || !feature.getBoolean("onlydisplay")) {
               throw e;
            }
         }
      } finally {
         // Resetting in finally returns the flag to false even when run throws.
         if (isPlayer) {
            try {
               feature.getModel().hist().disable();
               feature.set("runfromaction", false);
            } finally {
               feature.getModel().hist().enable();
            }
         }

      }

      // Reached only if the run succeeded or its failure was tolerated; a null message writes
      // nothing to the log.
      String message = ((IExportOperation)feature.getOperation()).getExecutionMessage();
      if (message != null) {
         this.getDesktop().appendLogMessage(message);
      }

   }

   @Override
   protected void postDoGuiThreadAction() {
      super.postDoGuiThreadAction();
      if (this.getTarget() instanceof ExportFeature) {
         this.adjustFrames((ExportFeature)this.getTarget());
      } else if (this.getTarget() instanceof ExportFeatureList) {
         ExportFeatureList list = (ExportFeatureList)this.getTarget();
         ArrayList tags = new ArrayList();

         PropFeature feature;
         for(Iterator iterator = list.getActiveList().iterator(); iterator.hasNext(); tags.add(feature.tag())) {
            feature = (PropFeature)iterator.next();
         }

         Iterator tagIterator = tags.iterator();

         while(tagIterator.hasNext()) {
            String tag = (String)tagIterator.next();
            this.adjustFrames((ExportFeature)list.get(tag));
         }
      }

   }

   private void adjustFrames(ExportFeature feature) {
      if ("Player".equals(feature.getOperationID())) {
         // Example: maxframes 10 and maxframeskey 25 leave maxframes at 25; equal values skip the
         // set call.
         int maxFrames = feature.getInt("maxframes");
         int maxFramesKey = feature.getInt("maxframeskey");
         if (maxFramesKey != maxFrames) {
            feature.set("maxframes", maxFramesKey);
         }
      }

   }

   protected ProgressType getProgressType() {
      return ProgressType.BLOCKING;
   }

   public boolean isRecordable() {
      return false;
   }

   protected UndoType getUndoType() {
      return UndoType.NONE;
   }
}

/*
 * Builds the context menu of dataset-creating actions under a "Tree" menu. A first loop walks the
 * operation list five times, for dimension 4 down to 0, and puts each visible operation into one
 * band. Pass 4 takes the solution-like datasets and the lower passes take the rest by source
 * dimension, and a separator closes each band. Two later passes move the evaluation and function
 * operations into their own submenus. Each entry refers to an action by the id "dataset_" plus the
 * operation ID.
 */
package com.zentaria.guipost.gui;

import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IDatasetOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.OperationUtil;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Iterator;
import java.util.List;

public class DatasetMenu extends GuiPostOperationBase implements IGuiPostOperation {
   public CsMenuManager createContextMenu(PropFeatureList featureList, ContextInfo contextInfo) {
      CsMenuManager contextMenu = new CsMenuManager();
      String idMenu = "tree";
      contextMenu.addMenu(idMenu, "Tree", null);
      // These tags are kept out of the top-level bands and are listed only in the Evaluation and
      // Function submenus.
      String[] evaluation = new String[]{"Average", "Integral", "Maximum", "Minimum"};
      String[] function = new String[]{"Grid1D", "Grid2D", "Grid3D"};
      List datasetFeatures = featureList.getOperations();

      // Pass 4 lists solution-like datasets; the other passes group the rest by source dimension.
      for(int dimension = 4; dimension >= 0; --dimension) {
         Iterator datasetIterator = datasetFeatures.iterator();

         while(datasetIterator.hasNext()) {
            IOperation operation = (IOperation)datasetIterator.next();
            // Every operation in the list is cast to IDatasetOperation, so a list holding any
            // other kind throws ClassCastException here.
            IDatasetOperation datasetOperation = (IDatasetOperation)operation;
            String operationTag = operation.getID();
            if (!datasetOperation.isHidden()) {
               // Solution, geometry-mesh and join datasets all count as solution-like, so they
               // appear only in pass 4 and never in a dimension band.
               boolean isSolution = datasetOperation.isSolution() || datasetOperation.isGeomMesh() || datasetOperation.isJoin();
               boolean showDataset = false;
               if (dimension == 4) {
                  showDataset = isSolution;
               } else {
                  // For example, a non-solution operation with source dimension 2 is shown only
                  // when dimension is 2, which is the third band after the bands for 4 and 3.
                  showDataset = !isSolution && ((IDatasetOperation)operation).getSourceSDim() == dimension;
               }

               showDataset = showDataset && !OperationUtil.contains(evaluation, operationTag) && !OperationUtil.contains(function, operationTag);
               // The particle dataset is dropped without a PARTICLE_TRACING license, even when the
               // band rules above would show it.
               if (DatasetOperationID.PARTICLE.toString().equals(operationTag) && !LicenseCheck.hasLicense(LicenseType.PARTICLE_TRACING)) {
                  showDataset = false;
               }

               if (showDataset) {
                  String contextActionId = "dataset_" + operationTag;
                  contextMenu.addAction(contextActionId, idMenu);
               }
            }
         }

         // A separator follows each of the five passes, whether or not that pass added any action.
         contextMenu.addSeparator(idMenu);
      }

      String evalMenu = "eval";
      contextMenu.addMenu(evalMenu, "Evaluation", idMenu);
      // The submenu location is the dotted path of parent and child ids, here "tree.eval".
      String evaluationLocation = idMenu + "." + evalMenu;
      Iterator datasetIterator = datasetFeatures.iterator();

      String operationTag;
      // Unlike the band loop, this pass and the function pass check neither isHidden nor the
      // license. Every operation whose ID is in the list is added.
      while(datasetIterator.hasNext()) {
         IOperation operation = (IOperation)datasetIterator.next();
         operationTag = operation.getID();
         if (OperationUtil.contains(evaluation, operationTag)) {
            String contextActionId = "dataset_" + operationTag;
            contextMenu.addAction(contextActionId, evaluationLocation);
         }
      }

      String functionMenu = "fun";
      contextMenu.addMenu(functionMenu, "Function", idMenu);
      String functionLocation = idMenu + "." + functionMenu;
      datasetIterator = datasetFeatures.iterator();

      while(datasetIterator.hasNext()) {
         IOperation operation = (IOperation)datasetIterator.next();
         operationTag = operation.getID();
         if (OperationUtil.contains(function, operationTag)) {
            String contextActionId = "dataset_" + operationTag;
            contextMenu.addAction(contextActionId, functionLocation);
         }
      }

      return contextMenu;
   }
}

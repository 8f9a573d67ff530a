package com.zentaria.guimph.operations;

import com.zentaria.model.edit.operations.IGuiBatchOperation;
import com.zentaria.model.internal.BatchList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of the jobs (batch sweeps, clusters, ...): the jobs' menu adds a job of each kind it allows.
 */
public class BatchGuiOperation extends GuiSequenceOperation implements IGuiBatchOperation
{
  public BatchGuiOperation(String operationName)
  {
    super(OperationType.BATCH, operationName);
  }

  public String getPrefix()
  {
    return "batch_";
  }

  public PropFeatureList getFeatureList(Object node)
  {
    BatchList jobs = enclosing(node, BatchList.class);
    return jobs == null ? null : jobs.getFeature();
  }

  public CsMenuManager createContextMenu(PropFeatureList featureList, PropFeature baseFeature, CsMenuManager contextMenu, String parameterName)
  {
    return addItems(contextMenu, parameterName, featureList, baseFeature);
  }

  public CsToolBarManager createContextToolBar(PropFeature baseFeature)
  {
    return createToolBar();
  }
}

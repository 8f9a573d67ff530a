package com.zentaria.guimph.operations;

import com.zentaria.model.edit.operations.IGuiBatchOperation;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.BatchList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of the jobs (batch sweeps, clusters, ...): the jobs' menu adds a job of each kind it allows; a job's
 * menu adds the nodes its operation allows below it and runs the job.
 */
public class BatchGuiOperation extends GuiSequenceOperation implements IGuiBatchOperation
{
  public static final String RUN = "batch_run";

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
    if (node instanceof BatchFeature)
      return ((BatchFeature) node).feature();
    BatchList jobs = enclosing(node, BatchList.class);
    return jobs == null ? null : jobs.getFeature();
  }

  public CsMenuManager createContextMenu(PropFeatureList featureList, PropFeature baseFeature, CsMenuManager contextMenu, String parameterName)
  {
    if (baseFeature == null)
      return addItems(contextMenu, parameterName, featureList, null);
    CsMenuManager menu = addItems(contextMenu, parameterName, ((BatchFeature) baseFeature).feature(), null);
    String group = menu.getMenu(parameterName) != null || menu.getMenuSection(parameterName) != null ? parameterName : TREE;
    menu.addSeparator(group);
    menu.addAction(RUN, group);
    return menu;
  }

  public CsToolBarManager createContextToolBar(PropFeature baseFeature)
  {
    return createToolBar();
  }
}

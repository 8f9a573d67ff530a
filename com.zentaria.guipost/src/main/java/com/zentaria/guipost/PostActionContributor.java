/*
 * Registers the post-processing actions with the action manager and builds the post toolbars. For
 * each operation family (dataset, export, numerical, post plot, report and table) it walks that
 * family's id list and tries to create each operation through createOperation. When creation
 * succeeds, it pairs the operation with GUI feature data from GuiOperationManager to make a create
 * action. When creation fails, createOperation has already registered placeholder actions. Between
 * those loops it adds fixed actions, plus one action per value of several action Type enums.
 * addToolBarItems then adds toolbar entries for dimensions 1 to 3, using the lower-case names of
 * the group and plot action types.
 */
package com.zentaria.guipost;

import com.zentaria.gui.AbstractActionContributor;
import com.zentaria.guimph.ToolBarMenuModifier;
import com.zentaria.guimph.actions.MenuActions;
import com.zentaria.guimph.actions.PlayerAction;
import com.zentaria.guimph.actions.UnavailableOperationAction;
import com.zentaria.guipost.actions.ApplyTableAction;
import com.zentaria.guipost.actions.BuildReportAction;
import com.zentaria.guipost.actions.CreateExportAction;
import com.zentaria.guipost.actions.CreateNumericalAction;
import com.zentaria.guipost.actions.CreatePostPlotAction;
import com.zentaria.guipost.actions.CreateReportAction;
import com.zentaria.guipost.actions.DatasetCreateAction;
import com.zentaria.guipost.actions.DatasetSelectionAction;
import com.zentaria.guipost.actions.EvaluateAction;
import com.zentaria.guipost.actions.ExportAction;
import com.zentaria.guipost.actions.GenerateFrameAction;
import com.zentaria.guipost.actions.ImportTableAction;
import com.zentaria.guipost.actions.NumericalListExecuteAction;
import com.zentaria.guipost.actions.PlotAllAction;
import com.zentaria.guipost.actions.PlotDatasetAction;
import com.zentaria.guipost.actions.PostCreatePlotAction;
import com.zentaria.guipost.actions.PostExecuteAction;
import com.zentaria.guipost.actions.PostGroupAction;
import com.zentaria.guipost.actions.PostWindowAction;
import com.zentaria.guipost.actions.RemeshDeformedAction;
import com.zentaria.guipost.actions.ReportAddAction;
import com.zentaria.guipost.actions.ReportWriteAction;
import com.zentaria.guipost.actions.TableCreateAction;
import com.zentaria.guipost.actions.TableUpdateAction;
import com.zentaria.guipost.actions.AddExportAction;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.DatasetOperationID;
import com.zentaria.model.operations.operationID.NumericalOperationID;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.post.ExportOperationID;
import com.zentaria.post.TableOperationID;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.OperationUtil;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public class PostActionContributor extends AbstractActionContributor
{

  /**
   * Adds one DatasetSelectionAction for each value of its Type enum, in declaration order.
   */
  @Override
  public void addMainActions(CsActionManager actionManagerIn)
  {
    DatasetSelectionAction.Type[] types;
    // The array is assigned inside the length expression, so types is filled before the loop reads
    // it.
    int typeCount = (types = DatasetSelectionAction.Type.values()).length;
    for (int i = 0; i < typeCount; ++i)
    {
      DatasetSelectionAction.Type value = types[i];
      actionManagerIn.addAction(new DatasetSelectionAction(value));
    }
  }

  @Override
  public void addActions(CsActionManager actionManagerIn)
  {
    for (String tag : DatasetOperationID.ALL())
    {
      // A null result means an UnavailableOperationAction with the "dataset_" prefix is already
      // registered for this tag, so the loop only skips it.
      IOperation operator = createOperation(actionManagerIn, OperationType.DATASET, tag, "dataset_");
      if (operator == null)
        continue;
      IGuiOperation operatorFeatureData = GuiOperationManager.createFeatureData(OperationType.DATASET, tag);
      actionManagerIn.addAction(new DatasetCreateAction(operator, operatorFeatureData));
    }
    actionManagerIn.addAction(new PlotDatasetAction());
    actionManagerIn.addAction(new RemeshDeformedAction());
    for (String tag : ExportOperationID.names())
    {
      // Two prefixes are passed, so an export that cannot be created gets two placeholder actions,
      // just as an available export gets two actions below.
      IOperation operator = createOperation(actionManagerIn, OperationType.EXPORT, tag, "export_", "export_entity_");
      if (operator == null)
        continue;
      IGuiOperation operatorFeatureData = GuiOperationManager.createFeatureData(OperationType.EXPORT, tag);
      actionManagerIn.addAction(new CreateExportAction(operator, operatorFeatureData));
      actionManagerIn.addAction(new AddExportAction(operator));
    }
    actionManagerIn.addAction(new ExportAction());
    actionManagerIn.addAction(new GenerateFrameAction());
    for (String tag : NumericalOperationID.ALL())
    {
      IOperation operator = createOperation(actionManagerIn, OperationType.NUMERICAL, tag, "numerical_");
      if (operator == null)
        continue;
      IGuiOperation operatorFeatureData = GuiOperationManager.createFeatureData(OperationType.NUMERICAL, tag);
      actionManagerIn.addAction(new CreateNumericalAction(operator, operatorFeatureData));
    }
    actionManagerIn.addAction(new EvaluateAction());
    NumericalListExecuteAction.Type[] listTypes = NumericalListExecuteAction.Type.values();
    for (NumericalListExecuteAction.Type value : listTypes)
    {
      actionManagerIn.addAction(new NumericalListExecuteAction(value));
    }
    // Only the refresh types from getRefreshTypes get an action here, not every
    // PostExecuteAction.Type value.
    PostExecuteAction.Type[] executeTypes = PostExecuteAction.Type.getRefreshTypes();
    for (PostExecuteAction.Type value : executeTypes)
    {
      actionManagerIn.addAction(new PostExecuteAction(value));
    }
    actionManagerIn.addAction(new PostWindowAction());
    actionManagerIn.addAction(new PlotAllAction());
    actionManagerIn.addAction(new TableUpdateAction());
    for (String tag : PostOperationID.ALL())
    {
      // getActionSDims yields {2, 3} for tags listed as both 2D and 3D plots and {-1} otherwise. A
      // tag in both lists is therefore created twice, once with prefix "post_" and once with
      // "post3D_".
      for (int sdim : getActionSDims(tag))
      {
        // The prefix is "post3D_" only for sdim 3. Both 2 and the single-dimension marker -1 map
        // to "post_".
        IOperation operator = createOperation(actionManagerIn, OperationType.POST, tag, sdim > 2 ? "post3D_" : "post_");
        if (operator == null)
          continue;
        IGuiOperation operatorFeatureData = GuiOperationManager.createFeatureData(OperationType.POST, tag);
        // The cast assumes every created post operation implements IPostBaseOperation; any that
        // does not throws ClassCastException here.
        actionManagerIn.addAction(new CreatePostPlotAction((IPostBaseOperation)operator, operatorFeatureData, sdim));
      }
    }
    // Report ids are read from the AllOps field rather than from an ALL() method like the other
    // families.
    for (String tag : ReportOperationID.AllOps)
    {
      IOperation operator = createOperation(actionManagerIn, OperationType.REPORT, tag, "report_");
      if (operator == null)
        continue;
      IGuiOperation operatorFeatureData = GuiOperationManager.createFeatureData(OperationType.REPORT, tag);
      actionManagerIn.addAction(new CreateReportAction(operator, operatorFeatureData));
    }
    actionManagerIn.addAction(new BuildReportAction());
    ReportAddAction.Type[] reportAddTypes;
    int reportAddCount = (reportAddTypes = ReportAddAction.Type.values()).length;
    for (int i = 0; i < reportAddCount; ++i)
    {
      ReportAddAction.Type value = reportAddTypes[i];
      actionManagerIn.addAction(new ReportAddAction(value));
    }
    actionManagerIn.addAction(new ReportWriteAction());
    for (String tag : TableOperationID.allIdStrings())
    {
      IOperation operator = createOperation(actionManagerIn, OperationType.TABLE, tag, "table_");
      if (operator == null)
        continue;
      IGuiOperation operatorFeatureData = GuiOperationManager.createFeatureData(OperationType.TABLE, tag);
      actionManagerIn.addAction(new TableCreateAction(operator, operatorFeatureData));
    }
    actionManagerIn.addAction(new ApplyTableAction());
    actionManagerIn.addAction(new ImportTableAction());
    PostGroupAction.Type[] groupTypes;
    int groupCount = (groupTypes = PostGroupAction.Type.values()).length;
    for (int i = 0; i < groupCount; ++i)
    {
      PostGroupAction.Type value = groupTypes[i];
      actionManagerIn.addAction(new PostGroupAction(value));
    }
    PostCreatePlotAction.Type[] createPlotTypes;
    int createPlotCount = (createPlotTypes = PostCreatePlotAction.Type.values()).length;
    for (int i = 0; i < createPlotCount; ++i)
    {
      PostCreatePlotAction.Type value = createPlotTypes[i];
      actionManagerIn.addAction(new PostCreatePlotAction(value));
    }
    PlayerAction.Type[] playerTypes;
    int playerCount = (playerTypes = PlayerAction.Type.values()).length;
    for (int i = 0; i < playerCount; ++i)
    {
      PlayerAction.Type value = playerTypes[i];
      actionManagerIn.addAction(new PlayerAction(value));
    }
  }

  /**
   * The operation of the tag, or null when no installed part provides it: the id lists also name the
   * operations of modules that are not installed, whose actions (of the prefixes) fail when chosen.
   */
  private static IOperation createOperation(CsActionManager actionManager, OperationType type, String tag, String... prefixes)
  {
    // Every prefix given becomes one placeholder action, so a call with no prefixes registers
    // nothing on failure and only returns null.
    try
    {
      return OperationManager.create(type, tag);
    }
    catch (FlException e)
    {
      for (String prefix : prefixes)
        actionManager.addAction(new UnavailableOperationAction(prefix, type, tag));
      return null;
    }
  }

  // Plots that exist in both 2D and 3D get one action per dimension
  public static int[] getActionSDims(final String tag)
  {
    // The tag must be in both PLOTS_3D and PLOTS_2D to get two actions. For example, a tag found
    // only in PLOTS_2D returns {-1}, and addActions then registers a single "post_" action for it.
    if (!OperationUtil.contains(PostOperationID.PLOTS_3D, tag) ||
        !OperationUtil.contains(PostOperationID.PLOTS_2D, tag))
    {
      return new int[] { -1 };
    }
    return new int[] { 2, 3 };
  }

  @Override
  public void addToolBarItems(CsToolBarManager toolBarManagerIn)
  {
    // One modifier instance is registered once and shared by the toolbar menus of all three
    // dimensions.
    ToolBarMenuModifier menuModifier = new ToolBarMenuModifier();
    toolBarManagerIn.addMenuModifier(menuModifier);
    // The array is indexed directly by sdim, which runs from 1 to 3, so each dimension maps to its
    // own posttools group.
    String[] menuGroups = {"", "posttools1D", "posttools2D", "posttools3D"};
    for (int sdim = 1; sdim <= 3; ++sdim)
    {
      // Each dimension's group starts with a menu entry bound to MenuActions.TOOLBAR_MENU,
      // followed by a separator before the group actions.
      toolBarManagerIn.addMenuWithAction("toolbar_empty", "", new CsActionInfo(MenuActions.TOOLBAR_MENU), menuModifier, menuGroups[sdim]);
      toolBarManagerIn.addSeparator(menuGroups[sdim]);
      PostGroupAction.Type[] types = PostGroupAction.typesForDimension(sdim);
      for (PostGroupAction.Type value : types)
      {
        toolBarManagerIn.addAction(value.getLowerCaseName(), menuGroups[sdim]);
      }
      PostCreatePlotAction.Type[] plotTypes = PostCreatePlotAction.typesForDimension(sdim);
      // The second separator and the plot entries are added only when the dimension has plot
      // types, so a dimension without any does not end in a separator.
      if (plotTypes.length > 0)
      {
        toolBarManagerIn.addSeparator(menuGroups[sdim]);
        for (PostCreatePlotAction.Type value : plotTypes)
        {
          toolBarManagerIn.addAction(value.getLowerCaseName(), menuGroups[sdim]);
        }
      }
    }
  }

}

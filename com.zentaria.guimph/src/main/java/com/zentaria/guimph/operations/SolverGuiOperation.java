/*
 * Gives the GUI of a solver sequence and its features. The sequence's menu offers one
 * `solver_`-tagged item per operation its feature list allows, then the compute action. A
 * feature's menu and every tool bar carry only the compute action.
 */
package com.zentaria.guimph.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.operations.IGuiSolverOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of a solver sequence and its features: the sequence's menu adds the solver features and
 * runs all of them.
 */
public class SolverGuiOperation extends GuiSequenceOperation implements IGuiSolverOperation
{
  /**
   * RunSequenceAction maps this tag to runAll on the enclosing solver sequence.
   */
  public static final String COMPUTE = "solver_compute";

  public SolverGuiOperation(String operationName)
  {
    super(OperationType.SOLUTION, operationName);
  }

  public String getPrefix()
  {
    // Joined with an operation id to form the action tag; SequenceActionContributor strips it off
    // again to find the operation.
    return "solver_";
  }

  public String getRunTag()
  {
    return COMPUTE;
  }

  public PropFeatureList getFeatureList(Object node)
  {
    SolverSequence sequence = enclosing(node, SolverSequence.class);
    // Null when no container of the node is a solver sequence; addItems then adds no feature
    // items.
    return sequence == null ? null : sequence.feature();
  }

  public FeatureGroup[] getFeatureGroups(SolverSequence sequence, SolverFeature feature)
  {
    return getFeatureGroups(feature);
  }

  public CsMenuManager createContextMenu(SolverSequence sequence, SolverFeature feature)
  {
    // A feature passes a null list, so its menu holds only the compute action.
    return createMenu(feature == null ? sequence.feature() : null);
  }

  public CsToolBarManager createContextToolBar(SolverSequence sequence, SolverFeature feature, ContextInfo contextInfo)
  {
    return createToolBar();
  }
}

/*
 * Gives the study nodes their GUI hooks: the "study_" prefix for action tags, the compute action's
 * tag, an icon from the analysis registry, and the feature list of the study that encloses a node,
 * which the context menus draw on.
 */
package com.zentaria.guimph.operations;

import com.zentaria.model.analysis.AnalysisID;
import com.zentaria.model.edit.operations.IGuiAnalysisOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

/**
 * The GUI of a study and its steps: the study's menu adds its study steps and computes it; a
 * step's menu computes its study. A study step's icon is its analysis's.
 */
public class AnalysisGuiOperation extends GuiSequenceOperation implements IGuiAnalysisOperation
{
  public static final String COMPUTE = "study_compute";

  public AnalysisGuiOperation(OperationType type, String operationName)
  {
    super(type, operationName);
  }

  public String getPrefix()
  {
    return "study_";
  }

  public String getRunTag()
  {
    return COMPUTE;
  }

  public String getIcon()
  {
    // An operation name that is null or not a key of idToOperationID falls back to the inherited
    // icon.
    AnalysisID analysis = operationName == null ? null : AnalysisID.idToOperationID.get(operationName);
    return analysis != null ? analysis.getIcon() : super.getIcon();
  }

  public PropFeatureList getFeatureList(Object node)
  {
    // A node outside any study gives null.
    Study study = enclosing(node, Study.class);
    return study == null ? null : study.feature();
  }

  public CsMenuManager createContextMenu(Study sequence, StudyFeature feature)
  {
    // Only the study node itself, with no step, hands its step list to createMenu; a step, or a
    // null study, hands null.
    return createMenu(feature == null && sequence != null ? sequence.feature() : null);
  }

  public CsToolBarManager createContextToolBar(Study sequence, StudyFeature feature, ContextInfo contextInfo)
  {
    // Both arguments are ignored, so a study and its steps get the same tool bar.
    return createToolBar();
  }
}

package com.zentaria.guimph.prop;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.operations.GuiSequenceOperation;
import com.zentaria.guimph.views.ExplicitSelectionFeatureGroup;
import com.zentaria.guimph.views.ModelEntityViewInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiMeshOperation;
import com.zentaria.model.edit.operations.IGuiSolverOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.IViewInfoProvider;
import com.zentaria.model.internal.BatchFeature;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.Cpl;
import com.zentaria.model.internal.FunctionFeature;
import com.zentaria.model.internal.Material;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultBaseFeature;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.operations.OperationType;
import com.zentaria.nativeutil.properties.PropertyAccessorSet;
import com.zentaria.nativeutil.properties.PropertyHandler;
import com.zentaria.propwidgets.PropertyProvider;

/**
 * The settings views of the features of the model's sequences (FeatureViewID.GEOMFEATURE of a geometry
 * feature, PROPFEATURE of a study step, a function, a job, a probe or a coordinate system, COUPLINGOPERATOR of a coupling operator, SELECTIONENTITY of a mesh or solver feature) and of the
 * results' features (PROPFEATURE of a plot group, plot, data set, derived value, table, export or report): the sections are
 * the feature groups of the feature's GUI operation, which the item provider hands in (a mesh or solver
 * feature's are asked of its operation here); the widgets show the feature's properties through the
 * accessors the item provider gives. A material's settings (FeatureViewID.MATERIAL) are the sections of its
 * property set, as a model entity's settings are. An explicit selection's (FeatureViewID.EXPLICITSELECTION) are its entity
 * level and its entities by number (ExplicitSelectionFeatureGroup). Registered at "com.zentaria.model.edit.viewinfoprovider".
 */
public class PropFeatureViewInfoProvider implements IViewInfoProvider
{
  private final ModelEntityViewInfoProvider entityViews = new ModelEntityViewInfoProvider();

  public FeatureGroup[] getFeatureGroups(ContextInfo info, FeatureViewID viewID)
  {
    Object context = info.getContext();
    if (viewID == FeatureViewID.MATERIAL && context instanceof Material)
      return entityViews.getFeatureGroups(info, FeatureViewID.MODELENTITY);
    if (viewID == FeatureViewID.EXPLICITSELECTION && context instanceof SelectionFeature)
      return new FeatureGroup[] { new ExplicitSelectionFeatureGroup() };
    if (viewID == FeatureViewID.COUPLINGOPERATOR && context instanceof Cpl)
      return ((GuiSequenceOperation) GuiOperationManager.createFeatureData(OperationType.COUPLING, ((Cpl) context).getOperationID()))
        .getFeatureGroups((Cpl) context);
    if (viewID != FeatureViewID.SELECTIONENTITY)
      return null;
    if (context instanceof MeshFeature)
    {
      MeshFeature feature = (MeshFeature) context;
      return ((IGuiMeshOperation) GuiOperationManager.createFeatureData(OperationType.MESH, feature.getOperationID()))
        .getFeatureGroups(feature.getSequence(), feature);
    }
    if (context instanceof SolverFeature)
    {
      SolverFeature feature = (SolverFeature) context;
      return ((IGuiSolverOperation) GuiOperationManager.createFeatureData(OperationType.SOLUTION, feature.getOperationID()))
        .getFeatureGroups(GuiSequenceOperation.enclosing(feature, SolverSequence.class), feature);
    }
    return null;
  }

  public FeatureViewInfo getViewInfo(ContextInfo info, FeatureViewID viewID, String viewTag, String title, FeatureGroup[] groups)
  {
    if (viewID == FeatureViewID.MATERIAL && info.getContext() instanceof Material)
      return entityViews.getViewInfo(info, FeatureViewID.MODELENTITY, viewTag, title, groups);
    return answers(info, viewID) ? new ModelEntityViewInfo(viewTag, title, groups, (MphDesktopWindow) info.getDesktop()) : null;
  }

  /** Whether the view is one of a geometry, study, mesh, solver, results feature, function, job, probe, coordinate system or coupling operator. */
  private static boolean answers(ContextInfo info, FeatureViewID viewID)
  {
    Object context = info.getContext();
    return viewID == FeatureViewID.GEOMFEATURE || viewID == FeatureViewID.EXPLICITSELECTION && context instanceof SelectionFeature || (viewID == FeatureViewID.PROPFEATURE || viewID == FeatureViewID.SELECTIONENTITY)
      && (context instanceof StudyFeature || context instanceof MeshFeature || context instanceof SolverFeature
        || context instanceof ResultBaseFeature || context instanceof FunctionFeature || context instanceof BatchFeature
        || context instanceof ProbeFeature || context instanceof Cpl || context instanceof Coordsys) || viewID == FeatureViewID.COUPLINGOPERATOR && context instanceof Cpl;
  }

  /**
   * The view's widgets show the feature's properties: those of its sections' property panels (the
   * operation's properties, set through the accessors; a section is the view's window's) and those of
   * its form widgets, read and written through the feature (its db-layer view).
   */
  public void initialize(ContextInfo info, FeatureViewInfo viewInfo, FeatureViewID viewID, PropertyHandler handler)
  {
    if (viewID == FeatureViewID.MATERIAL && info.getContext() instanceof Material)
      entityViews.initialize(info, viewInfo, FeatureViewID.MODELENTITY, handler);
    else if (answers(info, viewID) && handler instanceof PropertyAccessorSet)
    {
      PropFeature feature = (PropFeature) info.getContext();
      for (FeatureGroup group : viewInfo.getFeatures())
      {
        group.setDesktop(viewInfo.getDesktop());
        group.setProperties((PropertyProvider) new FeaturePropertyProvider(feature, (PropertyAccessorSet) handler));
      }
      FeatureProperties properties = new FeatureProperties((PropertyAccessorSet) handler, EmfView.view(feature, com.zentaria.model.dbimodel.PropFeature.class));
      // the window whose settings show what a value chosen changes
      properties.setDesktopWindow((MphDesktopWindow) viewInfo.getDesktop());
      viewInfo.setProperties(properties);
    }
  }
}

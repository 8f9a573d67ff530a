/*
 * Adapts a solver sequence object to the EMF edit framework, supplying its property sheet entries,
 * tree children, parent, icon, viewer refresh events, child-creation choices and structural
 * commands. The sequence does not hold its displayed children directly. Tree children, new-child
 * commands and add, remove and move commands are all redirected to the feature list returned by
 * `getFeature()`, so the sequence appears to own that list's entries. Property descriptors and
 * children features are built lazily into inherited cached fields on the first request. Context
 * menus and toolbars are not built here but by a solution-type operation object obtained from
 * `GuiOperationManager`.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.SolverSequenceCopyPasteDnDInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiSolverOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SolverFeatureList;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SolverSequenceItemProvider
  extends ModelEntityItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  public SolverSequenceItemProvider(AdapterFactory adapterFactory)
  {
    super(adapterFactory);
  }
  
  /**
   * Builds the descriptor list only on the first call, then returns the same cached list. The
   * superclass call must come first because it creates `itemPropertyDescriptors` and fills in the
   * inherited entries that the add methods below append to. The order of the calls sets the order
   * of rows in the property sheet.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    if (itemPropertyDescriptors == null)
    {
      super.getPropertyDescriptors(object);
      addCurrentFeaturePropertyDescriptor(object);
      addStudyPropertyDescriptor(object);
      addParamToStringPropertyDescriptor(object);
      addParamNamesPropertyDescriptor(object);
      addParamValsPropertyDescriptor(object);
      addSolTypePropertyDescriptor(object);
      addAttachedFlagPropertyDescriptor(object);
      addSolverModePropertyDescriptor(object);
      addTouchedPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }
  
  /**
   * The flags passed here are settable, not multi-line, and with sorted choices. No static image
   * is given, so this row is shown as a pick list of sorted candidate values. The study descriptor
   * below uses the same flags.
   */
  protected void addCurrentFeaturePropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_SolverSequence_currentFeature_feature"), getString("_UI_PropertyDescriptor_description", "_UI_SolverSequence_currentFeature_feature", "_UI_SolverSequence_type"), ModelPackage.Literals.SOLVER_SEQUENCE__CURRENT_FEATURE, true, false, true, null, null, null));
  }
  
  protected void addStudyPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_SolverSequence_study_feature"), getString("_UI_PropertyDescriptor_description", "_UI_SolverSequence_study_feature", "_UI_SolverSequence_type"), ModelPackage.Literals.SOLVER_SEQUENCE__STUDY, true, false, true, null, null, null));
  }
  
  /**
   * This row and the other value rows below are settable, single-line and unsorted, and they show
   * the generic value icon. The attached flag and touched rows instead use the boolean icon so
   * they render as checkboxes.
   */
  protected void addParamToStringPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_SolverSequence_paramToString_feature"), getString("_UI_PropertyDescriptor_description", "_UI_SolverSequence_paramToString_feature", "_UI_SolverSequence_type"), ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_TO_STRING, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }
  
  protected void addParamNamesPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_SolverSequence_paramNames_feature"), getString("_UI_PropertyDescriptor_description", "_UI_SolverSequence_paramNames_feature", "_UI_SolverSequence_type"), ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_NAMES, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }
  
  protected void addParamValsPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_SolverSequence_paramVals_feature"), getString("_UI_PropertyDescriptor_description", "_UI_SolverSequence_paramVals_feature", "_UI_SolverSequence_type"), ModelPackage.Literals.SOLVER_SEQUENCE__PARAM_VALS, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }
  
  protected void addSolTypePropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_SolverSequence_solType_feature"), getString("_UI_PropertyDescriptor_description", "_UI_SolverSequence_solType_feature", "_UI_SolverSequence_type"), ModelPackage.Literals.SOLVER_SEQUENCE__SOL_TYPE, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }
  
  /**
   * The boolean image lets the property sheet show this feature as a true/false value rather than
   * as free text.
   */
  protected void addAttachedFlagPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_SolverSequence_attachedFlag_feature"), getString("_UI_PropertyDescriptor_description", "_UI_SolverSequence_attachedFlag_feature", "_UI_SolverSequence_type"), ModelPackage.Literals.SOLVER_SEQUENCE__ATTACHED_FLAG, true, false, false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
  }
  
  protected void addSolverModePropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_SolverSequence_solverMode_feature"), getString("_UI_PropertyDescriptor_description", "_UI_SolverSequence_solverMode_feature", "_UI_SolverSequence_type"), ModelPackage.Literals.SOLVER_SEQUENCE__SOLVER_MODE, true, false, false, ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
  }
  
  protected void addTouchedPropertyDescriptor(Object object)
  {
    itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(), getResourceLocator(), getString("_UI_SolverSequence_touched_feature"), getString("_UI_PropertyDescriptor_description", "_UI_SolverSequence_touched_feature", "_UI_SolverSequence_type"), ModelPackage.Literals.SOLVER_SEQUENCE__TOUCHED, true, false, false, ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
  }
  
  /**
   * Registers the features reference of the feature list type rather than a containment feature of
   * the sequence itself. This matches `getChildren` and the command overrides, which all work on
   * the list from `getFeature()`. The null check ensures the entry is appended only once, after
   * the superclass has created and filled the cached collection.
   */
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
  {
    if (childrenFeatures == null)
    {
      super.getChildrenFeatures(object);
      childrenFeatures.add(ModelPackage.Literals.PROP_FEATURE_LIST__FEATURES);
    }
    return childrenFeatures;
  }
  
  protected EStructuralFeature getChildFeature(Object object, Object child)
  {
    return super.getChildFeature(object, child);
  }
  
  public Object getImage(Object object)
  {
    return super.getImage(object);
  }
  
  /**
   * Sequences for which `isInModel()` is true get an icon built by `IconDecorator` from the
   * sequence's own state. All other sequences get the plain `solver_sequence1.png`. In both cases
   * the result then passes through `decorateImage`, so overlays from the superclass are still
   * applied when `includeDecorators` is true.
   */
  public Object getImage(Object object, boolean includeDecorators)
  {
    SolverSequence solverSequence = (SolverSequence)object;
    if (solverSequence.isInModel()) {
      return decorateImage(object, IconDecorator.decorateSolverSequenceIcon(getResourceLocator(), "solver_sequence1.png", (SolverSequence)object, includeDecorators), includeDecorators);
    }
    return decorateImage(object, getResourceLocator().getImage("solver_sequence1.png"), includeDecorators);
  }
  
  public String getText(Object object)
  {
    return super.getText(object);
  }
  
  /**
   * `updateChildren` runs first so that any cached child wrappers match the model before viewers
   * are told to redraw. A change to feature IDs 22 through 28 sends only a label update. A change
   * to IDs 17, 18 or 20 sends a content refresh without a label update. Either way the method
   * returns without calling the superclass. Every other ID, including 19 and 21, is handled by the
   * superclass.
   */
  public void notifyChanged(Notification notification)
  {
    updateChildren(notification);
    switch (notification.getFeatureID(SolverSequence.class))
    {
    case 22: 
    case 23: 
    case 24: 
    case 25: 
    case 26: 
    case 27: 
    case 28: 
      // The two flags are `contentRefresh = false` and `labelUpdate = true`, so only this
      // element's text and icon are redrawn.
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
      return;
    case 17: 
    case 18: 
    case 20: 
      // Here the flags are `contentRefresh = true` and `labelUpdate = false`, so the element's
      // subtree is re-read, for example after an entry is added to or removed from a child
      // collection.
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
      return;
    }
    super.notifyChanged(notification);
  }
  
  /**
   * After the inherited choices, this offers four new-child options. Two are alternative list
   * types for the feature slot, one is a native solution and one is a save point. Each descriptor
   * holds a fresh instance created at the moment the choices are collected.
   */
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);
    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.SOLVER_SEQUENCE__FEATURE, ModelFactory.eINSTANCE.createSolverFeatureList()));
    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.SOLVER_SEQUENCE__FEATURE, ModelFactory.eINSTANCE.createSolverProblemFeatureList()));
    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.SOLVER_SEQUENCE__SOLUTIONNATIVE, ModelFactory.eINSTANCE.createSolutionNative()));
    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.SOLVER_SEQUENCE__SAVE_POINT, ModelFactory.eINSTANCE.createSavePoint()));
  }
  
  /**
   * The owner is replaced by the sequence's feature list, so a new child is created inside that
   * list rather than on the sequence itself. The cast requires the owner to be a `SolverSequence`.
   */
  protected Command createCreateChildCommand(EditingDomain domain, EObject owner, EStructuralFeature feature, Object value, int index, Collection<?> sibling)
  {
    return super.createCreateChildCommand(domain, ((SolverSequence)owner).getFeature(), feature, value, index, sibling);
  }
  
  /**
   * The children are whatever the tree adapter of the feature list reports for that list. They are
   * obtained by adapting the list through the same adapter factory. The result therefore mirrors
   * the list's own children rather than the sequence's containment features.
   */
  public Collection<?> getChildren(Object object)
  {
    SolverSequence solverSequence = (SolverSequence)object;
    SolverFeatureList list = solverSequence.getFeature();
    ITreeItemContentProvider adapter = (ITreeItemContentProvider)adapterFactory.adapt(list, ITreeItemContentProvider.class);
    return adapter.getChildren(list);
  }
  
  /**
   * A sequence that is in the model and has a study is shown under a sub-study wrapper node that
   * `SubStudyFactory` creates for that study. A sequence that is not in the model, or whose study
   * is null, falls back to the default parent.
   */
  public Object getParent(Object object)
  {
    SolverSequence o = (SolverSequence)object;
    if (o.isInModel())
    {
      Study study = o.getStudy();
      if (study != null) {
        return SubStudyFactory.instance().createSubStudySolverSequenceItemProvider(adapterFactory, study);
      }
    }
    return super.getParent(object);
  }
  
  /**
   * The menu text for a new child is its operation ID. This requires every child offered here to
   * be a `PropFeature`, or the cast fails.
   */
  public String getCreateChildText(Object owner, Object feature, Object child, Collection<?> selection)
  {
    return ((PropFeature)child).getOperationID();
  }
  
  /**
   * When the owner is a sequence, the passed parameter is changed in place so its owner becomes
   * the feature list, and removal then acts on the list's entries. Other owners pass through
   * unchanged. The add and move overrides below use the same redirection.
   */
  protected Command factorRemoveCommand(EditingDomain domain, CommandParameter commandParameter)
  {
    if ((commandParameter.getOwner() instanceof SolverSequence)) {
      commandParameter.setOwner(((SolverSequence)commandParameter.getOwner()).getFeature());
    }
    return super.factorRemoveCommand(domain, commandParameter);
  }
  
  protected Command factorAddCommand(EditingDomain domain, CommandParameter commandParameter)
  {
    if ((commandParameter.getOwner() instanceof SolverSequence)) {
      commandParameter.setOwner(((SolverSequence)commandParameter.getOwner()).getFeature());
    }
    return super.factorAddCommand(domain, commandParameter);
  }
  
  protected Command factorMoveCommand(EditingDomain domain, CommandParameter commandParameter)
  {
    if ((commandParameter.getOwner() instanceof SolverSequence)) {
      commandParameter.setOwner(((SolverSequence)commandParameter.getOwner()).getFeature());
    }
    return super.factorMoveCommand(domain, commandParameter);
  }
  
  /**
   * The passed `menuManager` and `resourceBundle` are not used. A new menu is built by the
   * solution operation for the context sequence, and `null` is passed as its second argument.
   */
  public CsMenuManager doCreateContextMenu(ContextInfo info, CsMenuManager menuManager, String resourceBundle)
  {
    IGuiSolverOperation so = (IGuiSolverOperation)GuiOperationManager.createSequenceData(OperationType.SOLUTION);
    return so.createContextMenu((SolverSequence)info.getContext(), null);
  }
  
  /**
   * The toolbar is built the same way as the context menu, by a solution operation. Unlike the
   * menu, it also receives the full context info.
   */
  public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo)
  {
    IGuiSolverOperation so = (IGuiSolverOperation)GuiOperationManager.createSequenceData(OperationType.SOLUTION);
    return so.createContextToolBar((SolverSequence)contextInfo.getContext(), null, contextInfo);
  }
  
  /**
   * Every sequence reports the fixed document heading level 4, whatever the object passed in.
   */
  public int getDocHeadingLevel(Object object)
  {
    return 4;
  }
  
  /**
   * A new copy/paste and drag-and-drop helper bound to this adapter factory is returned on each
   * call. The argument is not used.
   */
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object obj)
  {
    return new SolverSequenceCopyPasteDnDInfo(adapterFactory);
  }
  
  /**
   * Sequences always contribute the `SOL` report content type.
   */
  public ReportOperationID getReportContentsID(Object object)
  {
    return ReportOperationID.SOL;
  }
}

/*
 * Adapts the container of solver sequences to the EMF edit tree. It exposes the solution sequences
 * reference as its children, shows a fixed icon, and offers one new child: a fresh sequence given
 * a unique tag derived from "Solution". Only the solution sequences feature, ID 18, triggers a
 * content refresh from this class. Other notifications are left to the superclass. Its context
 * menu is a "Tree" submenu holding two action IDs, and its report content type is `SECTION`.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.SolverSequenceList;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SolverSequenceListItemProvider
  extends ModelEntityListItemProvider
  implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider
{
  public SolverSequenceListItemProvider(AdapterFactory adapterFactory)
  {
    super(adapterFactory);
  }
  
  /**
   * Adds no descriptors of its own. The first call only lets the superclass create and fill the
   * cached list.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);
    }
    return itemPropertyDescriptors;
  }
  
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
  {
    if (childrenFeatures == null)
    {
      super.getChildrenFeatures(object);
      // Appended once, after the superclass has created the cached collection, so the list's
      // sequences appear as its tree children.
      childrenFeatures.add(ModelPackage.Literals.SOLVER_SEQUENCE_LIST__SOLSEQS);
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
  
  public Object getImage(Object object, boolean includeDecorators)
  {
    return decorateImage(object, getResourceLocator().getImage("solver_sequence.png"), includeDecorators);
  }
  
  public String getText(Object object)
  {
    return super.getText(object);
  }
  
  /**
   * `updateChildren` runs first so that cached child wrappers are in sync. A change to feature ID
   * 18 triggers a content refresh without a label update and returns early. All other IDs go to
   * the superclass.
   */
  public void notifyChanged(Notification notification)
  {
    updateChildren(notification);
    switch (notification.getFeatureID(SolverSequenceList.class))
    {
    case 18: 
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
      return;
    }
    super.notifyChanged(notification);
  }
  
  /**
   * Each call creates a new sequence and tags it at once with `uniquetag("Solution")`. The tag is
   * computed from the list's contents at the time the choices are collected, so it can differ
   * between two calls if the list has changed in between.
   */
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);
    SolverSequenceList sequencelist = (SolverSequenceList)object;
    String tag = sequencelist.uniquetag("Solution");
    SolverSequence sequence = ModelFactory.eINSTANCE.createSolverSequence();
    sequence.tag(tag);
    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.SOLVER_SEQUENCE_LIST__SOLSEQS, sequence));
  }
  
  /**
   * The `info` and `resourceBundle` arguments are unused. The passed manager is returned after a
   * submenu labelled "Tree" is registered under the group "tree", and the `addautosequence` and
   * `addsolution` action IDs are placed in that group in that order.
   */
  public CsMenuManager doCreateContextMenu(ContextInfo info, CsMenuManager menuManager, String resourceBundle)
  {
    String group = "tree";
    menuManager.addMenu(group, "Tree", null);
    menuManager.addAction("addautosequence", group);
    menuManager.addAction("addsolution", group);
    return menuManager;
  }
  
  /**
   * The list itself reports the generic `SECTION` report type, while each sequence inside it
   * reports `SOL`.
   */
  public ReportOperationID getReportContentsID(Object object)
  {
    return ReportOperationID.SECTION;
  }
}

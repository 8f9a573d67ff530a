package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.StudyList} object.
 * 
 */
public class StudyListItemProvider extends GenericModelEntityListItemProvider implements IEditingDomainItemProvider,
    IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider, ITreeItemContentProvider {
  /**
   * This constructs an instance.
   * 
   * @param adapterFactory
   *          The adapter factory backing this item.
   */
  public StudyListItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   * 
   * @param object
   *          The adapted object in whose terms properties are described.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  @Override
  public Object getImage(Object object) {
    // The image comes from a fixed resource overlaid on the object's state.
    return overlayImage(object, getResourceLocator()
        .getImage("study.png"));
  }

  /**
   * This returns the label text for the adapted class.
   * 
   */
  @Override
  public String getText(Object object) {
    return super.getText(object);
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached children and then passing
   * the notification on to the superclass.
   * 
   */
  @Override
  public void notifyChanged(Notification notification) {
    updateChildren(notification);
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under
   * this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);

  }

  @Override
  public CsMenuManager doCreateContextMenu(ContextInfo contxt, CsMenuManager mgr, String menuId) {
    // The given menu manager is filled and returned, not a new one.
    mgr.addMenu("tree", "Tree", null);
    mgr.addAction("add_analysis_seq", "tree");
    return mgr;
  }

  @Override
  public ReportOperationID getReportContentsID(Object object) {
    return ReportOperationID.SECTION;
  }
}

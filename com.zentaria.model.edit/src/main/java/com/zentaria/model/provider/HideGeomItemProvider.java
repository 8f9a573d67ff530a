package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.Model;
import com.zentaria.widgets.menus.CsToolBarManager;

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
 * This is the item provider adapter for a {@link HideGeom} object.
 */
public class HideGeomItemProvider extends LocalSelectionItemProvider
    implements IEditingDomainItemProvider,
        IItemLabelProvider,
        IItemPropertySource,
        IStructuredItemContentProvider,
        ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public HideGeomItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // No HideGeom-specific descriptors are added.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  /**
   * This returns the image for the adapted object.
   */
  public Object getImage(Object object) {
    return super.getImage(object);
  }

  /**
   * This returns the hide-selected icon, decorated for the given state.
   */
  public Object getImage(Object object, boolean red) {
    Object baseImg = getResourceLocator().getImage("hideselected.png");
    return decorateImage(object, baseImg, red);
  }

  /**
   * This returns the label text for the adapted class.
   */
  public String getText(Object object) {
    return super.getText(object);
  }

  /**
   * This updates any cached children and passes the notification on to the superclass.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
   */
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  @Override
  public Object getParent(Object object) {
    HideGeom hide = (HideGeom) object;
    // Outside a model, the default parent is used. Inside one, the parent is the sub-view list of
    // the owning model node, as with HideDraw.
    if (!hide.isInModel())
      return super.getParent(object);
    Model model = hide.getModel();
    return SubModelFactory.instance().createSubViewListItemProvider(adapterFactory, model.modelNode(hide.model()));
  }

  public boolean addDeleteMenuItem(Object object) {
    return true;
  }

  public String getViewTag(ContextInfo contextInfo) {
    // This is a fixed tag that does not depend on the geometry dimension, unlike the one HideDraw
    // builds.
    return "hidegeom_selection";
  }

  @Override
  protected String getActivationAction(Object object) {
    // The menu label key offers the opposite of the current state, so an active entry shows
    // "disable_entity".
    HideGeom hide = (HideGeom) object;
    return hide.isActiveFlag()? "disable_entity" : "enable_entity";
  }

  @Override
  protected FeatureViewID getFeatureViewID() {
    return FeatureViewID.HIDEGEOM;
  }

  public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    final CsToolBarManager manager = new CsToolBarManager();
    // The toolbar must exist before the action that is added into it.
    manager.addToolBar("settingstoolbar");
    manager.addAction("showselectionobjects", "settingstoolbar");
    return manager;
  }
}

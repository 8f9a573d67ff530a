package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.internal.HideDraw;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.widgets.menus.CsToolBarManager;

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

/**
 * This is the item provider adapter for a {@link HideDraw} object.
 */
public class HideDrawItemProvider extends GeomObjectSelectionItemProvider
    implements IEditingDomainItemProvider,
        IItemLabelProvider,
        IItemPropertySource,
        IStructuredItemContentProvider,
        ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public HideDrawItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // No HideDraw-specific descriptors are added; the inherited selection descriptors are kept.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  /**
   * This returns the features of the adapted class that hold children.
   */
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
    if (childrenFeatures == null) {
      super.getChildrenFeatures(object);
    }
    return childrenFeatures;
  }

  /**
   * This returns the child feature for the given child.
   */
  protected EStructuralFeature getChildFeature(Object object, Object child) {
    return super.getChildFeature(object, child);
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
    // This shares its icon resource with HideGeom, so both show the same base image.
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
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  public void notifyChanged(Notification notification) {
    updateChildren(notification);

    // Feature ID 27 refreshes the children and not the label, which is the reverse of the IDs
    // handled in the parent class. Other IDs go on to GeomObjectSelectionItemProvider, which
    // handles 24 and 25.
    switch (notification.getFeatureID(HideDraw.class)) {
      case 27:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
        return;
    }
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
   */
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    // The definition may be a plain selection, a group selection or another HideDraw, so the
    // definitions can nest.
    newChildDescriptors.add
        (createChildParameter
            (ModelPackage.Literals.HIDE_DRAW__DEFINITION,
                ModelFactory.eINSTANCE.createGeomObjectSelection()));

    newChildDescriptors.add
        (createChildParameter
            (ModelPackage.Literals.HIDE_DRAW__DEFINITION,
                ModelFactory.eINSTANCE.createGeomObjectGroupSelection()));

    newChildDescriptors.add
        (createChildParameter
            (ModelPackage.Literals.HIDE_DRAW__DEFINITION,
                ModelFactory.eINSTANCE.createHideDraw()));
  }

  @Override
  public Object getParent(Object object) {
    HideDraw hide = (HideDraw) object;
    // Outside a model, the default parent is used. Inside one, the tree parent is the sub-view
    // list of the owning model node.
    if (!hide.isInModel())
      return super.getParent(object);
    Model model = hide.getModel();
    return SubModelFactory.instance().createSubViewListItemProvider(adapterFactory,
        model.modelNode(hide.model()));
  }

  public boolean addDeleteMenuItem(Object object) {
    return true;
  }

  @Override
  protected String getActivationAction(Object object) {
    HideDraw hide = (HideDraw) object;
    // The menu label key offers the opposite of the current state, so an active entry shows
    // "disable_entity".
    return hide.isActiveFlag()? "disable_entity" : "enable_entity";
  }

  public String getViewTag(ContextInfo contextInfo) {
    // Builds on the parent tag. For example, a 2D geometry gives "hide_geomobject_selection2".
    final String tag = "hide_" + super.getViewTag(contextInfo);
    return tag;
  }

  @Override
  protected FeatureViewID getFeatureViewId() {
    // This non-null ID is what makes the inherited getFeatureViewInfo and initializeView resolve a
    // HideDraw view.
    return FeatureViewID.HIDEDRAW;
  }

  public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    final CsToolBarManager manager = new CsToolBarManager();
    // The toolbar must exist before the action that is added into it.
    manager.addToolBar("settingstoolbar");
    manager.addAction("showselectionobjects", "settingstoolbar");
    return manager;
  }
}

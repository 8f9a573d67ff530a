/*
 * Adapts GeomObjectSelection model objects for EMF-based editors and for the application's feature
 * views. Property-sheet descriptors for geom, owner, dim and dependent selection are built once
 * and cached in the inherited itemPropertyDescriptors list. Model notifications become viewer
 * refreshes. The view methods pass the selection's context, a view tag derived from its geometry's
 * dimension and the feature view ID to ViewInfoProviderManager. Subclasses such as
 * HideDrawItemProvider override getViewTag and getFeatureViewId, and those overrides flow into
 * these methods.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomObjectSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link GeomObjectSelection} object.
 */
public class GeomObjectSelectionItemProvider extends AbstractSelectionItemProvider
    implements IEditingDomainItemProvider,
        IItemLabelProvider,
        IItemPropertySource,
        IStructuredItemContentProvider,
        ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public GeomObjectSelectionItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The list is built only on the first call and reused afterwards, so descriptors depend only
    // on the class and not on the object passed in.
    if (itemPropertyDescriptors == null) {
      // The superclass call creates the list and adds any inherited descriptors, so the add
      // methods below find a non-null list.
      super.getPropertyDescriptors(object);

      // The order of these calls sets the order of the properties after the inherited ones.
      addGeomPropertyDescriptor(object);
      addOwnerPropertyDescriptor(object);
      addDimPropertyDescriptor(object);
      addDependentSelectionPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Geom feature.
   */
  protected void addGeomPropertyDescriptor(Object object) {
    // The factory must be a ComposeableAdapterFactory or the cast throws; the root factory lets
    // the descriptor find item providers for referenced objects of other classes. The flags mark
    // the property settable, single-line and with sorted choices.
    itemPropertyDescriptors.add
        (createItemPropertyDescriptor
            (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_GeomObjectSelection_geom_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_GeomObjectSelection_geom_feature", "_UI_GeomObjectSelection_type"),
                ModelPackage.Literals.GEOM_OBJECT_SELECTION__GEOM,
                true,
                false,
                true,
                null,
                null,
                null));
  }

  /**
   * This adds a property descriptor for the Owner feature.
   */
  protected void addOwnerPropertyDescriptor(Object object) {
    itemPropertyDescriptors.add
        (createItemPropertyDescriptor
            (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_GeomObjectSelection_owner_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_GeomObjectSelection_owner_feature", "_UI_GeomObjectSelection_type"),
                ModelPackage.Literals.GEOM_OBJECT_SELECTION__OWNER,
                true,
                false,
                true,
                null,
                null,
                null));
  }

  /**
   * This adds a property descriptor for the Dim feature.
   */
  protected void addDimPropertyDescriptor(Object object) {
    // Unlike the other three, dim does not sort its choices and shows the integral-value icon
    // instead of an object icon.
    itemPropertyDescriptors.add
        (createItemPropertyDescriptor
            (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_GeomObjectSelection_dim_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_GeomObjectSelection_dim_feature", "_UI_GeomObjectSelection_type"),
                ModelPackage.Literals.GEOM_OBJECT_SELECTION__DIM,
                true,
                false,
                false,
                ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
                null,
                null));
  }

  /**
   * This adds a property descriptor for the Dependent Selection feature.
   */
  protected void addDependentSelectionPropertyDescriptor(Object object) {
    itemPropertyDescriptors.add
        (createItemPropertyDescriptor
            (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_GeomObjectSelection_dependentSelection_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_GeomObjectSelection_dependentSelection_feature", "_UI_GeomObjectSelection_type"),
                ModelPackage.Literals.GEOM_OBJECT_SELECTION__DEPENDENT_SELECTION,
                true,
                false,
                true,
                null,
                null,
                null));
  }

  /**
   * This returns the image for the adapted object.
   */
  public Object getImage(Object object) {
    return super.getImage(object);
  }

  /**
   * This returns the GeomObjectSelection icon, decorated for the given state.
   */
  public Object getImage(Object object, boolean red) {
    // The base icon comes from this plugin's resources and decorateImage adds state for the red
    // flag.
    Object baseImg = getResourceLocator().getImage("full/obj16/GeomObjectSelection");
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
    // Cached children are updated before any viewer notification, so a refresh sees current
    // children.
    updateChildren(notification);

    // The feature ID is resolved against GeomObjectSelection, so IDs 24 and 25 refer to that
    // class's features.
    switch (notification.getFeatureID(GeomObjectSelection.class)) {
      case 24:
      case 25:
        // For these two features only labels are updated (content refresh false, label update
        // true), and the return skips the superclass handling.
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
    }
    // Every other feature is handled by the superclass.
    super.notifyChanged(notification);
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
   */
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  public GuiInfo getGuiInfo(Object feature, GeomSequence geomSeq) {
    GuiInfo info = new GuiInfo();
    // The feature argument must be a GeomObjectSelection or the cast throws ClassCastException.
    final GeomObjectSelection selection = (GeomObjectSelection) feature;
    info.setGeometry(selection.getGeom());
    // The view type is the DRAW mode, so the GUI draws the selection's geometry.
    info.setGuiViewType(GuiInfo.GuiViewType.DRAW.getDrawMode());
    return info;
  }

  public String getViewTag(ContextInfo contextInfo) {
    final GeomObjectSelection selection = (GeomObjectSelection) contextInfo
        .getContext();
    final GeomSequence geomSeq = selection.getGeom();
    // A selection without geometry yields dimension 0 instead of a NullPointerException.
    final int sdim = geomSeq != null ? geomSeq.getSdim() : 0;
    // For example, a geometry with sdim 3 gives "geomobject_selection3", and no geometry gives
    // "geomobject_selection0".
    final String tag = "geomobject_selection" + sdim;
    return tag;
  }

  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
    // The groups are looked up with the same view ID that is passed to getViewInfo below, so both
    // calls resolve against one view.
    final FeatureGroup[] groups = ViewInfoProviderManager.getFeatureGroups(
        contextInfo, getFeatureViewId());
    // getViewTag is called through dispatch, so a subclass tag such as the "hide_" prefixed one is
    // used here.
    return ViewInfoProviderManager.getViewInfo(contextInfo, getFeatureViewId(),
        getViewTag(contextInfo), "Selection", groups);
  }

  public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    final GeomObjectSelection selection = (GeomObjectSelection) contextInfo
        .getContext();
    // The selection's property set is wrapped so the view widgets read and write through it.
    final ModelEntityWidgetPropSet props = new ModelEntityWidgetPropSet(
        selection.getPropSet());
    ViewInfoProviderManager.initializeView(contextInfo, viewInfo,
        getFeatureViewId(), props);
  }

  protected FeatureViewID getFeatureViewId() {
    // No view ID is set here; HideDrawItemProvider overrides this to return HIDEDRAW, and
    // getFeatureViewInfo and initializeView pass whatever it returns to ViewInfoProviderManager.
    return null;
  }
}

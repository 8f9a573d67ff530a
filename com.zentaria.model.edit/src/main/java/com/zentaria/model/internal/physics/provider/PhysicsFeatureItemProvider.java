/*
 * Supplies the navigator tree, labels, icons, editor views, menus and toolbars for a physics
 * feature. Most GUI answers first look up a GUI application mode from the feature's physics
 * interface ID through GuiApplModeCreatorManager and ApplModeCreatorManager. When that lookup
 * returns null, each method falls back to a generic default: the physics.png icon, the inherited
 * name, a built view tag, the given default menu or an empty toolbar. The tree is flattened:
 * getChildren merges the children of the feature's PhysicsFeatureList and FeatureInfoList, and
 * getParent skips the direct container. Model changes become viewer notifications that either
 * refresh content or only update labels.
 */
package com.zentaria.model.internal.physics.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.appl.edit.GuiApplModeCreatorManager;
import com.zentaria.model.appl.edit.IGuiApplMode;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.PhysicsFeatureCopyPasteDnDInfo;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.edit.util.ShowExpandType;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.physics.FeatureInfoList;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.model.internal.physics.PhysicsFactory;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.model.internal.physics.PhysicsFeatureList;
import com.zentaria.model.internal.physics.PhysicsPackage;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.provider.ModelEditPlugin;
import com.zentaria.model.provider.ParameterEntityItemProvider;
import com.zentaria.util.methods.StringUtil;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.physics.PhysicsFeature} object.
 * <!-- begin-user-doc -->
 * <!-- end-user-doc -->
 * 
 * 
 */
public class PhysicsFeatureItemProvider extends ParameterEntityItemProvider implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource,
    IStructuredItemContentProvider, ITreeItemContentProvider
{
  /**
   * This constructs an instance from a factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   */
  public PhysicsFeatureItemProvider(AdapterFactory adapterFactory)
  {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object)
  {
    // The descriptor list is built once, by the superclass, on the first call; this class adds no
    // properties of its own, and later calls return the cached list.
    if (itemPropertyDescriptors == null)
    {
      super.getPropertyDescriptors(object);

    }
    return itemPropertyDescriptors;
  }

  /**
   * This returns the children features for the adapted class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object)
  {
    // Built lazily and cached, so the two features are appended only once, after whatever the
    // superclass registers.
    if (childrenFeatures == null)
    {
      super.getChildrenFeatures(object);
      childrenFeatures.add(PhysicsPackage.Literals.PHYSICS_FEATURE__FEATURE);
      childrenFeatures.add(PhysicsPackage.Literals.PHYSICS_FEATURE__FEATURE_INFO);
    }
    return childrenFeatures;
  }

  /**
   * This returns the child feature for the given child object value.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  protected EStructuralFeature getChildFeature(Object object, Object child)
  {
    return super.getChildFeature(object, child);
  }

  /**
   * This returns the image of the adapted class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public Object getImage(Object object)
  {
    return super.getImage(object);
  }

  @Override
  public Object getImage(Object object, boolean decorate)
  {
    final PhysicsFeature applFeature = (PhysicsFeature) object;
    String imData = "physics.png";

    // Features not yet in the model skip the GUI application mode lookup and get the plain
    // physics.png icon.
    if (applFeature != null && applFeature.isInModel())
    {
      final IGuiApplMode guiApplMode = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(applFeature.getApplmode().getApplmodeID()));

      // Without a GUI application mode there is no per-feature icon, so the default icon is used.
      if (guiApplMode == null) return decorateImage(object, getResourceLocator().getImage(imData), decorate);

      final GeomSequence geom = applFeature.getApplmode().getGeom();
      // A missing geometry is passed to getIcon as space dimension 0.
      int gDim = (geom != null) ? geom.getSDim() : 0;
      imData = guiApplMode.getIcon(applFeature.getApplfeatureID(), gDim, applFeature.getEdim(), applFeature.getApplfeature().isPairFeature());

      final String iconName = imData;

      // exclusive features use the "_exclusive" variant of the level icon
      if ((iconName.startsWith("domainlevel") || iconName.startsWith("boundarylevel") || iconName.startsWith("edgelevel") || iconName.startsWith("pointlevel") || iconName
          .startsWith("boundarylevel_pair"))
          && applFeature.getApplfeature().getType().equals(IApplFeature.Type.EXCLUSIVE))
      {
        // Only level icons of features whose type is EXCLUSIVE switch to the variant: the text
        // StringUtil.substringBefore returns for the dot gets _exclusive.png appended.
        imData = new StringBuilder(String.valueOf(StringUtil.substringBefore(imData, "."))).append("_exclusive.png").toString();
      }

      // Unlike the fallback paths, the chosen icon goes through IconDecorator with the feature
      // before the standard decoration.
      return decorateImage(object, IconDecorator.decoratePhysicsFeature(getResourceLocator(), imData, applFeature, decorate), decorate);
    }

    return decorateImage(object, getResourceLocator().getImage(imData), decorate);
  }

  @Override
  public String getText(Object object)
  {
    return super.getText(object);
  }

  @Override
  protected String getDefaultName2(Object object, boolean decorate)
  {
    String retString;

    // The GUI application mode label is used only for decorated names; undecorated names always
    // come from the superclass.
    if (decorate)
    {
      final PhysicsFeature applFeature = (PhysicsFeature) object;

      final IGuiApplMode guiApplMode = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(applFeature.getApplmode().getApplmodeID()));

      if (guiApplMode != null)
      {
        retString = guiApplMode.getLabel(applFeature);

        // A null label from the GUI application mode means no custom label, so control falls
        // through to the inherited name.
        if (retString != null) return retString;
      }
    }

    retString = super.getDefaultName2(object, decorate);

    return retString;
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public void notifyChanged(Notification notification)
  {
    updateChildren(notification);

    // The IDs are resolved against PhysicsFeature, so they count that class's features including
    // inherited ones.
    switch (notification.getFeatureID(PhysicsFeature.class))
    {
      // These changes alter the children, so the viewer refreshes the element's content without a
      // label update.
      case 26:
      case 30:
      {
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
        return;
      }
      // These changes affect only how the node is shown, so the viewer updates the label without
      // refreshing the children.
      case 28:
      case 29:
      {
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        return;
      }
      // Every other feature is left to the superclass, which handles the inherited features.
      default:
        super.notifyChanged(notification);
        return;
    }
  }

  /**
   * This adds to the collection of {@link org.eclipse.emf.edit.command.CommandParameter}
   * describing all of the children that can be created under this object.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object)
  {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    // A new FeatureInfoList can be created in the feature info slot, alongside the child
    // descriptors the superclass offers.
    newChildDescriptors.add(createChildParameter(PhysicsPackage.Literals.PHYSICS_FEATURE__FEATURE_INFO, PhysicsFactory.eINSTANCE.createFeatureInfoList()));
  }

  /**
   * Return the resource locator for this item provider's resources.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public ResourceLocator getResourceLocator()
  {
    return ModelEditPlugin.INSTANCE;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.emf.edit.provider.ItemProviderAdapter#getParent(java.lang.Object)
   */
  @Override
  public Object getParent(Object obj)
  {
    // Skip the direct container and return its container
    EObject ret = ((EObject) obj).eContainer();
    // With no container the result is null; with a container that has no container of its own, the
    // result is also null.
    if (ret != null)
    {
      ret = ret.eContainer();
    }
    return ret;
  }

  /**
   * This adds additional elements, the feature info list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   */
  @Override
  public Collection<?> getChildren(Object object)
  {
    List<Object> children = new ArrayList<Object>();
    PhysicsFeature physFeat = (PhysicsFeature) object;

    // Add the children of the PhysicsFeatureList
    PhysicsFeatureList physFeatList = physFeat.getFeature();
    // Adapting through the root factory reaches whichever composed factory serves
    // PhysicsFeatureList, so that list's own provider decides its children.
    ITreeItemContentProvider cp = (ITreeItemContentProvider) ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory().adapt(physFeatList,
        ITreeItemContentProvider.class);
    // The list object itself is not added, only its children, so it never shows as a separate node
    // under the feature.
    children.addAll(cp.getChildren(physFeatList));

    // Add the children of the feature info list
    FeatureInfoList featInfo = physFeat.getFeatureInfo();
    // The feature info list is adapted the same way, again through the root factory.
    cp = (ITreeItemContentProvider) ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory().adapt(featInfo, ITreeItemContentProvider.class);
    int i = 0;

    // Skip them if the value of equation view property is false
    boolean netView = ShowExpandType.SHOW_EQUATION_VIEW.getValue();
    // The counter is not advanced in the loop, so each feature info child is added only while the
    // equation-view setting returns true.
    for (Iterator<?> childIter = cp.getChildren(featInfo).iterator(); childIter.hasNext();)
    {
      Object childObj = childIter.next();
      if (i > 0 || netView) children.add(childObj);
    }

    return children;
  }

  /**
   * Get the view tag.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @return {@link String} The view tag.
   */
  @Override
  public String getViewTag(ContextInfo ci)
  {
    PhysicsFeature context = (PhysicsFeature) ci.getContext();
    Physics physics = context.getApplmode();
    IGuiApplMode guiApplMode = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(physics.getApplmodeID()));

    // A GUI application mode chooses its own view tag; the built tag below is used only without
    // one.
    if (guiApplMode != null) return guiApplMode.getFeatureViewTag(context, ci);

    final GeomSequence geom = physics.getGeom();
    // With no geometry both the axisymmetric marker and the dimension part are dropped entirely.
    String axi = (geom != null) ? (geom.isAxisymmetric() ? "axi" : "") : "";
    int sdim = (geom != null) ? geom.getSDim() : 0;
    String dim = (geom != null) ? new StringBuilder("_").append(axi).append(sdim).toString() : "";
    // For example, application mode ID m1, feature ID f1, an axisymmetric geometry with space
    // dimension 2 and edim 1 give applfeature_m1_f1_axi2_1; with no geometry the result is
    // applfeature_m1_f1_1.
    return new StringBuilder("applfeature_").append(physics.getApplmodeID()).append("_").append(context.getApplfeatureID()).append(dim).append("_")
        .append(context.getEdim()).toString();
  }

  /**
   * Get the feature view info.
   * <!-- begin-user-doc --> <!-- end-user-doc -->
   * 
   * @param ci the context info.
   * @return {@link FeatureViewInfo} instance.
   */
  @Override
  public FeatureViewInfo getFeatureViewInfo(ContextInfo ci)
  {
    // Return the view info.
    return ViewInfoProviderManager.getViewInfo(ci, FeatureViewID.APPLFEATURE, getViewTag(ci), "Feature_Settings", null);
  }

  @Override
  public void initializeView(ContextInfo ci, FeatureViewInfo ovi)
  {
    // No feature groups are passed, so the view content comes only from the APPLFEATURE view ID
    // and the context.
    ViewInfoProviderManager.initializeView(ci, ovi, FeatureViewID.APPLFEATURE, null);
  }

  /**
   * Return true if the view is not to be cached in memory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * 
   * @return whether or not to skip caching the view.
   */
  @Override
  public boolean doNotCasheView(ContextInfo ci)
  {
    PhysicsFeature context = (PhysicsFeature) ci.getContext();
    IGuiApplMode guiApplMode = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(context.getApplmode().getApplmodeID()));
    if (guiApplMode != null)
    {
      // Caching is skipped only when the mode uses no auto GUI and itself asks not to cache;
      // without a mode the view is cached.
      if (guiApplMode.isUsingAutoGui(context).equals(IGuiApplMode.AutoGUIUsage.NONE) && guiApplMode.doNotCashView(context))
      {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public CsMenuManager doCreateContextMenu(ContextInfo ci, CsMenuManager defMM, String dmD)
  {
    CsMenuManager menuManager = null;

    PhysicsFeature context = (PhysicsFeature) ci.getContext();
    Physics physics = context.getApplmode();
    IGuiApplMode guiApplMode = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(physics.getApplmodeID()));

    // The GUI application mode builds the menu from the physics interface and the feature;
    // otherwise the caller's default menu is returned unchanged.
    if (guiApplMode != null)
    {
      menuManager = guiApplMode.createContextMenu(physics, context);
    }
    else menuManager = defMM;

    return menuManager;
  }

  @Override
  public boolean addLicenseInfoToPropertiesView()
  {
    return true;
  }

  @Override
  public GuiInfo getGuiInfo(Object entity, GeomSequence enclosingGeom)
  {
    // Starts from the inherited GUI info and replaces its geometry with the physics interface's
    // geometry only when that is not null.
    final GuiInfo guiInfo = super.getGuiInfo(entity, enclosingGeom);
    final PhysicsFeature context = (PhysicsFeature) entity;
    final GeomSequence geom = context.getApplmode().getGeom();

    if (geom != null) guiInfo.setGeometry(geom);

    return guiInfo;
  }

  @Override
  public CsToolBarManager createContextToolBar(ContextInfo ci, FeatureViewInfo fvi)
  {
    CsToolBarManager toolBar = null;

    final PhysicsFeature context = (PhysicsFeature) ci.getContext();
    final IGuiApplMode guiApplMode = GuiApplModeCreatorManager.create(ApplModeCreatorManager.getApplID(context.getApplmode().getApplmodeID()));

    if (guiApplMode != null)
    {
      // The GUI application mode builds the toolbar from the feature view info; otherwise an empty
      // toolbar is returned rather than null.
      toolBar = guiApplMode.getToolbar(fvi);
    }
    else
      toolBar = new CsToolBarManager();

    return toolBar;
  }

  @Override
  public int getDocHeadingLevel(Object entity)
  {
    // Physics features are always placed at heading level 4 in generated documents.
    return 4;
  }

  @Override
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object)
  {
    // A new copy-paste and drag-and-drop descriptor is created on each call, bound to this
    // provider's adapter factory.
    return new PhysicsFeatureCopyPasteDnDInfo(adapterFactory);
  }

  @Override
  public ReportOperationID getReportContentsID(Object object)
  {
    // Returning null means this provider gives no report contents ID for physics features.
    return null;
  }
}

package com.zentaria.model.provider;

import com.zentaria.graphics.CsSystemColor;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IFeatureDataProvider;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

/**
 * This is the item provider adapter for a {@link com.zentaria.model.internal.ModelEntity} object.
 */
public class ModelEntityItemProvider extends PrimitiveModelEntityItemProvider 
    implements IFeatureDataProvider,
               IEditingDomainItemProvider,
               IItemLabelProvider,
               IItemPropertySource,
               IStructuredItemContentProvider,
               ITreeItemContentProvider {
  /**
   * Takes the adapter factory that builds this provider; getGuiInfo and
   * getCopyPasteDragAndDropInfo later cast it to ComposeableAdapterFactory or pass it on.
   */
  public ModelEntityItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The descriptor list is built once, on first request, and the same cached list is returned
    // for every object afterwards.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This is just like the base but decorates the icon when the object isn't valid for use.
   */
  @Override
  protected Object overlayImage(Object object, Object baseImage) {
    return decorateImage(object, baseImage, true);
  }
  /**
   * This decorates the icon when the object isn't valid for use or should be
   * grayed.
   */
  protected Object decorateImage(Object object, Object baseImage, boolean activateDecorators) {
    // Only one decoration is applied: disabled takes precedence over errored. An entity with no
    // container is never shown as disabled.
    if (activateDecorators) {
      if (object instanceof EObject && ((EObject) object).eContainer() != null &&
          !((ModelEntity) object).isActive()) {
        baseImage = IconDecorator.getDisabledImage(getResourceLocator(), baseImage);
      } else if (object instanceof PropFeature && !((PropFeature) object).isvalid()) {
        baseImage = IconDecorator.getErroredImage(getResourceLocator(), baseImage);
      }
    }
    return super.overlayImage(object, baseImage);
  }

  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object) {
    // Locks the adapted object while its label is built, the same lock getImage takes.
    synchronized (object) {
      return getStyledText(object).getText();
    }
  }

  public CsStyledText getStyledText(Object object) {
    ModelEntity modelEntity = (ModelEntity) object;
    CsStyledText styledDisplayString = new CsStyledText();

    // Only active entities get the prefix text, so inactive entities are not ordered or marked by
    // it.
    if(modelEntity.isActive()) {
      return styledDisplayString.append(getPrefixText(object)).append(getStyledDisplayText(object));
    } else {
        // Inactive entities are shown in the system color
        styledDisplayString.append(getStyledDisplayText(object)).setColor(CsSystemColor.TEXT_DISABLED_FOREGROUND);
        return styledDisplayString;
    }
  }

  @Override
  public Object getImage(final Object object) {
    // Holds the object's monitor, as getText does, while the subclass builds the image.
    synchronized (object) {
      return getImage(object, true);
    }
  }

  /**
   * !!! Important. This is to overload extended classes to set image icon
   * @param object
   * @param includeDecorators
   */
  public Object getImage(Object object, boolean includeDecorators) {
    // Every concrete subclass must override this, because getImage(Object) always ends up here.
    throw new RuntimeException("No getImage(object, includeDecorators) method implemented");
  }

  /**
   * !!! Important. If text needs something (like alphabetic order ordering) that is
   * !!! overridden in the extended class or overloaded in a constructor then call this to get
   * !!! the specialized text.
   */
  protected String getPrefixText(Object object) {
    return "";
  }

  /**
   * Returns the styled display string of the model entity.
   */
  final protected CsStyledText getStyledDisplayText(Object object) {
    ModelEntity modelEntity = (ModelEntity) object;
    return modelEntity.getStyledDisplayString();
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification) {
    // Cached children are updated before any viewer notification goes out, so viewers read current
    // children.
    updateChildren(notification);
    switch (notification.getFeatureID(ModelEntity.class)) {
    case 6:
      // Feature 6 refreshes the content and the label of the notifier.
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, true));
      return;
    case 10:
      // Feature 10 updates only the label. All other features fall through to the base class.
      fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
      return;
    }
    super.notifyChanged(notification);
  }

  /**
   * This adds to the collection of {@link org.eclipse.emf.edit.command.CommandParameter}s
   * describing all of the children that can be created under this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);

    newChildDescriptors.add(createChildParameter(ModelPackage.Literals.MODEL_ENTITY__TAGS, ModelFactory.eINSTANCE.createModelEntityTag()));
  }

  //################################################################################################# Clipboard and Drag and Drop
  /**
   * Create the context menu with the tree edit actions followed by the settings, properties
   * and help menu items.
   */
  public final CsMenuManager createContextMenu(ContextInfo contextInfo) {
    // Create the context menu
    CsMenuManager menuManager = doCreateContextMenu(contextInfo, new CsMenuManager(), "");
    
    // Add edit functions menu item
    String treeAction = "";
    // Tree actions go into the first top-level menu. If the subclass built no menus, a "tree" menu
    // is created to hold them.
    if (menuManager.getTopLevelMenus().size() > 0) {
      treeAction = menuManager.getTopLevelMenus().get(0).getTag();
    } else{
      // Add the "Tree" menu item if nothing else exists
      menuManager.addMenu("tree", "Tree", null);
      treeAction = "tree";
    }
    // The order of the tags here is the order of the items in the menu.
    List<String> tags = new ArrayList<String>();
    final Object context = contextInfo.getContext();
    CopyPasteDragAndDropInfo copyPasteDragAndDropInfo = getCopyPasteDragAndDropInfo(context);
    if (copyPasteDragAndDropInfo.addMoveUpMenuItem(context)) {
      tags.add("move_entity_up");
    }
    if (copyPasteDragAndDropInfo.addMoveDownMenuItem(context)) {
      tags.add("move_entity_down");
    }
    if (copyPasteDragAndDropInfo.addCopyMenuItem(context)) {
      tags.add("copy_entity");
    }
    if (copyPasteDragAndDropInfo.addPasteMenuItem(context)) {
      tags.add("paste_entity");
    }
    if (copyPasteDragAndDropInfo.addDuplicateMenuItem(context)) {
      tags.add("duplicate_entity");
    }
    if (addDeleteMenuItem(context)) {
      tags.add("delete_entity");
    }

    String activeAndAttached = null;
    // Solver sequences offer attach or detach instead of enable or disable.
    if (context instanceof SolverSequence) {
      if (((SolverSequence) context).isAttached()) {
        activeAndAttached = "detachfromstudy";
      } else {
        activeAndAttached = "attachtostudy";
      }
    } else {
      activeAndAttached = getActivationAction(context);
    }
    if (activeAndAttached != null) {
      tags.add(activeAndAttached);
    }
    
    // The root Model cannot be renamed and gets no settings or properties items.
    if (context instanceof ModelEntity && !(context instanceof Model)) {
      tags.add("rename_entity");
    }
    if (tags.size() > 0) {
      // A separator is added only when the tree menu already has items, so the menu never starts
      // with one.
      if (menuManager.getTopLevelMenus().get(0).getMenuItems().length > 0) {
        menuManager.addSeparator(treeAction);
      }
      for (String tag : tags) {
        menuManager.addAction(tag, treeAction);
      }
    }
    if (context instanceof ModelEntity && !(context instanceof Model)) {
      menuManager.addSeparator(treeAction);
      // The item for the view type that was shown last is left out.
      if (ContextInfo.lastShownType != ContextInfo.Type.DEFAULT) {
        menuManager.addAction("entity_settings", treeAction);
      }
      if (ContextInfo.lastShownType != ContextInfo.Type.PROPERTIES) {
        menuManager.addAction("entity_properties", treeAction);
      }
    }
    // Help is always the last item, even when no other tree action was added.
    menuManager.addSeparator(treeAction);
    menuManager.addAction("dynamic_help", treeAction);
    return menuManager;
  }

  /**
   * Fills ContextMenuManager with dialogs and actions.
   */
  public CsMenuManager  doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String parent) {
    return menuManager;
  }

  /**
   * Get the context tool bar manager to be used in the FeatureViewInfo creation.
   */
  public CsToolBarManager createContextToolBar(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    return new CsToolBarManager();
  }
  
  /**
   * Create a selection context.
   */
  public CsMenuManager createSelectionContextMenu(final Object root) {
    return new CsMenuManager();
  }

  /**
   * To handle drag and drop and cut/copy/paste one doesn't only copy the EObject
   * but also touches its siblings and children (descendants).
   * 
   * Drag and drop and cut/copy/paste needs to be handled specifically for each 
   * tree item or object.
   */
  public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
    // Overrides must not return null, because createContextMenu calls it without checking.
    return new CopyPasteDragAndDropInfo(adapterFactory); // !!! It is assumed that this is never null
  }

  public boolean doNotCasheView(ContextInfo contextInfo) {
    // The entities of the shared tag "proponlyview" (a mesh's or solver's feature, the results) each have sections of
    // their own, so their view is made anew for each entity rather than shown as kept for another.
    return "proponlyview".equals(getViewTag(contextInfo));
  }

  public boolean addDeleteMenuItem(Object object) {
    // Casts to ModelEntity, so providers for other objects must override this.
    return ((ModelEntity)object).isRemovable();
  }
  
  protected String getActivationAction(Object context) {
    ModelEntity feature = (ModelEntity) context;
    // Decides from isActiveFlag, not from isActive as the icon and label do. Null means no enable
    // or disable item is shown.
    if (feature.isDeactivatable()) {
      return feature.isActiveFlag() ? "disable_entity" : "enable_entity";
    }
    return null;
  }

  public String getViewTag(ContextInfo contextInfo) {
    if (contextInfo.getContext() instanceof ModelEntity) {
      // hasPropertyPage always returns true here, so every ModelEntity context gets "proponlyview"
      // and any other context gets "emptyview".
      if (hasPropertyPage((ModelEntity)contextInfo.getContext())) {
        return "proponlyview";
      }
    }
    return "emptyview";
  }

  /**
   * Get the {@link FeatureViewInfo} for this model entity.
   */
  public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
    FeatureGroup[] groups = ViewInfoProviderManager.getFeatureGroups(contextInfo, FeatureViewID.MODELENTITY);
    return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.MODELENTITY, getViewTag(contextInfo), "Property_Settings", groups);
  }

  /**
   * Initializes the model entity view.
   */
  public void initializeView(ContextInfo contextInfo, FeatureViewInfo viewInfo) {
    ModelEntity context = (ModelEntity) contextInfo.getContext();

    // Create the widget property set
    ModelEntityWidgetPropSet widgetPropSet = new ModelEntityWidgetPropSet(context.getPropSet());

    // Initialize the view
    ViewInfoProviderManager.initializeView(contextInfo, viewInfo, FeatureViewID.MODELENTITY, widgetPropSet);
  }

  //################################################################################################# GuiInfo for interactive 
  /**
   * Returns a {@link GuiInfo} instance for a feature.
   * Gets the GuiInfo from the provider of the parent entity and then 
   * unsets the work plane.
   */
  public GuiInfo getGuiInfo(Object object, GeomSequence sequence) {
    // GuiInfo comes from the provider of the parent entity (a list keeps its features as the
    // values of its tag map's entries), which the root adapter factory looks up.
    EObject parent = ((EObject) object).eContainer();
    ModelEntity feature = (ModelEntity) (parent instanceof java.util.Map.Entry ? parent.eContainer() : parent);
    if (feature != null) {
      // Go over to entity interface for info
      IFeatureDataProvider provider = (IFeatureDataProvider)((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory().adapt(feature, IFeatureDataProvider.class);
      GuiInfo guiInfo = provider.getGuiInfo(feature, sequence);
      // Unset work plane
      guiInfo.setWorkPlaneFeature(null);
      return guiInfo;
    }
    // An object with no container gets a new GuiInfo with default settings.
    return new GuiInfo();
  }

  //------------------------------------------------------------------------------------------------- Property Page
  /**
   * Returns true if there is a property page.
   */
  public static boolean hasPropertyPage(ModelEntity o) {
    return true;
  }

  //************************************************************************************************* Help
  /**
   * Get help context ID (for model entity features equals help search expression).
   */
  public String getHelpContextID(Object object) {
    String didc;
    try {
      ModelEntity feature = (ModelEntity) object;
      // Locale.ENGLISH keeps the lowercasing the same whatever the default locale is.
      didc = feature.docMarker().toLowerCase(Locale.ENGLISH);
    } catch (Exception ex) {
      // Any failure, such as a non-ModelEntity object or a null marker, falls back to the class
      // name.
      didc = object.getClass().getName();
    }
    // An empty marker also falls back to the class name.
    return (didc == null || didc.length() == 0) ? object.getClass().getName() : didc;
  }

  /**
   * Get 'help search default name' expression.
   */
  public String getHelpSearchExpression(Object object) {
    // The lowercased English default name is wrapped in double quotes, for example Block becomes
    // "block".
    return new StringBuilder().append('"').append(FlLocale.getEnglishString(getDefaultName2(object, false)).toLowerCase(Locale.ENGLISH)).append('"').toString();
  }

  /**
   * Get the type of the context (i.e. the "English" default name).
   */
  final public String getTypeName(ContextInfo contextInfo) {
    return getDefaultName2(contextInfo.getContext(), false);
  }

  /**
   * Get default name2 for model entity feature.
   */
  protected String getDefaultName2(Object object, boolean manualTopIndex) {
    if (object instanceof ModelEntity) {
      ModelEntity feature = (ModelEntity) object;
      // manualTopIndex is not used here.
      return feature.getDefaultName();
    } else {
      // Providers for objects that are not ModelEntity must override this.
      throw new RuntimeException("This method must be overloaded by the correct provider");
    }
  }

  public boolean addLicenseInfoToPropertiesView() {
    return false;
  }
  
  public int getDocHeadingLevel(Object object) {
    return 0;
  }
  
  public ReportOperationID getReportContentsID(Object object) {
    return null;
  }

}

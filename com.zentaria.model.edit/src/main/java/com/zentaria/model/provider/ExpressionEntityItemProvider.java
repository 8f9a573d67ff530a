/*
 * Adapts ExpressionEntity objects for EMF editing. It extends the selection-entity property list
 * with four descriptors, turns changes to a few features into label refreshes, places entities
 * that belong to a model under that model's definitions node, and picks a geometry for the GUI.
 * The descriptors are built once and cached in the inherited itemPropertyDescriptors list, which
 * each add method appends to, so getPropertyDescriptors must run the superclass step before any of
 * them.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.ExpressionEntity;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.util.methods.ArrayUtil;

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
 * This is the item provider adapter for a {@link com.zentaria.model.internal.ExpressionEntity} object.
 */
public class ExpressionEntityItemProvider
  extends SelectionEntityItemProvider
  implements
    IEditingDomainItemProvider,
    IItemLabelProvider,
    IItemPropertySource,
    IStructuredItemContentProvider,
    ITreeItemContentProvider {
  /**
   * This constructs an instance from a factory.
   */
  public ExpressionEntityItemProvider(AdapterFactory adapterFactory) {
    super(adapterFactory);
  }

  /**
   * This returns the property descriptors for the adapted class.
   */
  @Override
  public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
    // The list is filled only on the first call and returned as is afterwards. The superclass call
    // comes first so its descriptors precede the four added here, in the order shown.
    if (itemPropertyDescriptors == null) {
      super.getPropertyDescriptors(object);

      addExprPropertyDescriptor(object);
      addExprSavedPropertyDescriptor(object);
      addLoadcasesPropertyDescriptor(object);
      addExpressionsPropertyDescriptor(object);
    }
    return itemPropertyDescriptors;
  }

  /**
   * This adds a property descriptor for the Expr feature.
   */
  protected void addExprPropertyDescriptor(Object object) {
    // The three booleans are EMF's settable, multi-line and sort-choices flags, so this value is
    // editable, shown on one line and offered unsorted. The trailing nulls leave the category and
    // filter flags unset.
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_ExpressionBase_exprProp_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_ExpressionBase_exprProp_feature", "_UI_ExpressionBase_type"),
           ModelPackage.Literals.EXPRESSION_BASE__EXPR_PROP,
           true,
           false,
           false,
           ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This adds a property descriptor for the Expr Saved feature.
   */
  protected void addExprSavedPropertyDescriptor(Object object) {
    // Uses the same settable, single-line, unsorted flags and generic value icon as the Expr
    // descriptor.
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_ExpressionBase_exprSaved_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_ExpressionBase_exprSaved_feature", "_UI_ExpressionBase_type"),
           ModelPackage.Literals.EXPRESSION_BASE__EXPR_SAVED,
           true,
           false,
           false,
           ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This adds a property descriptor for the Expressions feature.
   */
  protected void addExpressionsPropertyDescriptor(Object object) {
    // Unlike the other three descriptors, this one passes a null image, so no value icon is shown
    // next to the property.
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_ExpressionEntity_expressions_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_ExpressionEntity_expressions_feature", "_UI_ExpressionEntity_type"),
           ModelPackage.Literals.EXPRESSION_ENTITY__EXPRESSIONS,
           true,
           false,
           false,
           null,
           null,
           null));
  }

  /**
   * This returns the label text for the adapted class.
   */
  @Override
  public String getText(Object object) {
    return super.getText(object);
  }

  /**
   * This adds a property descriptor for the Loadcases feature.
   */
  protected void addLoadcasesPropertyDescriptor(Object object) {
    // Keys its label and description to the ExpressionEntity type, like the Expressions
    // descriptor, whereas the two Expr descriptors use ExpressionBase keys.
    itemPropertyDescriptors
      .add
        (createItemPropertyDescriptor
          (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
           getResourceLocator(),
           getString("_UI_ExpressionEntity_loadcases_feature"),
           getString("_UI_PropertyDescriptor_description", "_UI_ExpressionEntity_loadcases_feature", "_UI_ExpressionEntity_type"),
           ModelPackage.Literals.EXPRESSION_ENTITY__LOADCASES,
           true,
           false,
           false,
           ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
           null,
           null));
  }

  /**
   * This handles model notifications by calling {@link #updateChildren} to update any cached
   * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
   */
  @Override
  public void notifyChanged(Notification notification) {
    // Cached children are updated before dispatch, so any viewer refresh fired below already sees
    // the current children.
    updateChildren(notification);
    
    // For the four listed feature IDs, a ViewerNotification with contentRefresh false and
    // labelUpdate true is fired, so viewers only redraw the notifier's label. All other features
    // go to the superclass handler.
    switch (notification.getFeatureID(ExpressionEntity.class)) {
      case 21:
      case 22:
      case 23:
      case 24:
        fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
        // Returning here keeps these features from also reaching the superclass handler and being
        // notified twice.
        return;
      default:
        super.notifyChanged(notification);
        return;
    }
  }

  /**
   * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
   * that can be created under this object.
   */
  @Override
  protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
    super.collectNewChildDescriptors(newChildDescriptors, object);
  }

  /**
   * Returns the definitions node of the owning model.
   */
  @Override
  public Object getParent(Object object) {
    // The cast fails with a ClassCastException if the object is not a ModelEntity. Entities that
    // are not in a model fall back to the superclass parent.
    ModelEntity modelEntity = (ModelEntity) object;
    if (modelEntity.isInModel()) {
      return NonEntityProviderFactory.instance().createDefinitionsItemProvider(adapterFactory, modelEntity.getModel());
    }
    return super.getParent(object);
  }
  
  @Override
  public void initializeView(ContextInfo context, FeatureViewInfo viewInfo) {
    // The view uses the selection-entity view ID even for expression entities. The context object
    // must be a ModelEntity, since its property set is wrapped for the widgets.
    ViewInfoProviderManager.initializeView(context, viewInfo, FeatureViewID.SELECTIONENTITY, 
        new ModelEntityWidgetPropSet(((ModelEntity) context.getContext()).getPropSet()));
  }
  
  @Override
  public GuiInfo getGuiInfo(Object object, GeomSequence geomSequence) {
    // The GuiInfo keeps its defaults when no geometry can be found, and callers get it back
    // without a view type.
    GuiInfo guiInfo = new GuiInfo();
    SelectionEntity expressionEntity = (SelectionEntity) object;
    // A geometry tag set directly on the selection takes precedence over the filter-based lookup
    // below.
    String geomTag = expressionEntity.selection().geom();
    if (geomTag != null) {
      guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
      guiInfo.setGeometry(((ModelEntity) object).getModel().geom(geomTag));
    }
    else {
      // Use the first geometry of the model that the selection filter allows.
      ModelNode parentModel = expressionEntity.getParentModel();
      ISelectionFilter selectionFilter = expressionEntity.selection().getSelectionFilter();
      // If either the parent model or the selection filter is missing, no geometry is chosen.
      if (parentModel != null && selectionFilter != null) {
        // Only geometries that the filter allows and the parent model holds are kept. For example,
        // with allowed {g1, g2} and model geometries {g2, g3}, the result is {g2}, so g2 is shown.
        // An empty result leaves the GuiInfo unset.
        String[] allowedGeoms = ArrayUtil.intersect(selectionFilter.getAllowedGeometries(), parentModel.getAllGeom());
        if (allowedGeoms.length > 0) {
          guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
          guiInfo.setGeometry(((ModelEntity) object).getModel().geom(allowedGeoms[0]));
        }
      }
    }
    return guiInfo;
  }

}

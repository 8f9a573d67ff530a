/*
 * Supplies the editing support for SelectionEntity objects: property sheet descriptors, label
 * text, change notifications and the feature view. getPropertyDescriptors builds its descriptor
 * list once and reuses it, adding three boolean entries after those the superclass contributes.
 * notifyChanged sends a label-only refresh for four feature IDs and passes every other change to
 * ModelEntityItemProvider. getFeatureViewInfo and initializeView both go through
 * ViewInfoProviderManager under FeatureViewID.SELECTIONENTITY, and initializeView expects the
 * context object to be a ModelEntity.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SelectionEntity;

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

public class SelectionEntityItemProvider
    extends ModelEntityItemProvider
    implements
    IEditingDomainItemProvider,
    IItemLabelProvider,
    IItemPropertySource,
    IStructuredItemContentProvider,
    ITreeItemContentProvider { 


	public SelectionEntityItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
  
  @Override
  public List<IItemPropertyDescriptor>
	getPropertyDescriptors(Object object) {
		// The inherited itemPropertyDescriptors field caches the list, so the adds below run only
		// on the first call. The superclass call must come first, because it fills the field that
		// the add methods append to.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			// The calls run in this order, so these three descriptors follow the inherited ones in
			// the property sheet.
			addOverridesPropertyDescriptor(object);
			addOverriddenPropertyDescriptor(object);
			addContributesPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

  
	protected void
	addOverridesPropertyDescriptor(Object object) {
		// In createItemPropertyDescriptor the arguments after the feature are: settable, not
		// multi-line, choices unsorted, boolean image, no category and no filter flags. The next
		// two methods use the same settings for their own features.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionEntity_overrides_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionEntity_overrides_feature", "_UI_SelectionEntity_type"),
				 ModelPackage.Literals.SELECTION_ENTITY__OVERRIDES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}


	protected void
	addOverriddenPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionEntity_overridden_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionEntity_overridden_feature", "_UI_SelectionEntity_type"),
				 ModelPackage.Literals.SELECTION_ENTITY__OVERRIDDEN,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}


	protected void
	addContributesPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_SelectionEntity_contributes_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_SelectionEntity_contributes_feature", "_UI_SelectionEntity_type"),
				 ModelPackage.Literals.SELECTION_ENTITY__CONTRIBUTES,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}
  
  @Override
  public String
	getText(Object object) {
      // Passes the call to the superclass, so the label is the same as for any ModelEntity.
      return super.getText(object);
	}

  @Override
  public void
	notifyChanged(Notification notification) {
		// Cached children are updated before viewers hear of the change, so a refresh never shows
		// stale children.
		updateChildren(notification);

		// feature IDs whose changes only require a label update
		switch (notification.getFeatureID(SelectionEntity.class)) {
			case 17:
			case 18:
			case 19:
			case 20:
				// Only the notifier's label is refreshed (content refresh false, label update
				// true). The early return skips the superclass handling for these four IDs.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		// Any feature ID not listed above is handled by the superclass.
		super.notifyChanged(notification);
	}
  

  @Override
	protected void
	collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Offers only the child descriptors the superclass collects.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

  @Override
  public FeatureViewInfo
  getFeatureViewInfo(ContextInfo contextInfo) {
    // The feature groups are computed for this context, then passed to getViewInfo together with
    // the inherited view tag and the "Property_Settings" key.
    FeatureGroup groups[] = 
      ViewInfoProviderManager.getFeatureGroups(contextInfo, FeatureViewID.SELECTIONENTITY);
    return 
      ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.SELECTIONENTITY, getViewTag(contextInfo), "Property_Settings", groups);
  }

  @Override
  public void 
  initializeView(ContextInfo contextInfo, FeatureViewInfo featureViewInfo) {
    FeatureViewID viewName = FeatureViewID.SELECTIONENTITY;
    // The context must be a ModelEntity, or the cast throws ClassCastException. Its property set
    // is wrapped for the view's widgets.
    ViewInfoProviderManager.initializeView(contextInfo, featureViewInfo, viewName,
      new ModelEntityWidgetPropSet( ((ModelEntity)contextInfo.getContext()).getPropSet()) );
  }
}

/*
 * Adapts material list objects for EMF-based tree, property and view display. Property descriptors
 * and children features are built lazily on first request, extending the superclass lists with the
 * current-model and touched properties and the materials containment. notifyChanged updates cached
 * children first, then maps feature IDs to viewer refreshes and passes any other feature to the
 * superclass. The image depends on whether the list is in the model. The context menu, GUI info
 * and feature view methods tie the list into the application's views through
 * ViewInfoProviderManager.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.IconDecorator;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.MaterialList;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class MaterialListItemProvider extends ModelEntityListItemProvider
	implements	
		IEditingDomainItemProvider,	
		IItemLabelProvider,	
		IItemPropertySource,		IStructuredItemContentProvider, ITreeItemContentProvider
	{
	/**
	 * This constructs an instance from a factory.
	 */
	public MaterialListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built once and cached in the inherited field; the superclass call must
		// run first because it creates the list that the two add calls extend, in this order.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
			addCurrentModelPropertyDescriptor(object);
			addTouchedPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}
	/**
	 * This adds a property descriptor for the Current Model feature.
	 */
	protected void addCurrentModelPropertyDescriptor(Object object) {
		// The flags true, false, false make the property settable, single-line and without sorted
		// choices; category and filter flags are null.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_MaterialList_currentModel_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_MaterialList_currentModel_feature", "_UI_MaterialList_type"),
				 ModelPackage.Literals.MATERIAL_LIST__CURRENT_MODEL,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}
	/**
	 * This adds a property descriptor for the Touched feature.
	 */
	protected void addTouchedPropertyDescriptor(Object object) {
		// Same shape as the current-model descriptor, but shown with the boolean value image.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_MaterialList_touched_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_MaterialList_touched_feature", "_UI_MaterialList_type"),
				 ModelPackage.Literals.MATERIAL_LIST__TOUCHED,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE,
				 null,
				 null));
	}
	/**
	 * This specifies how to implement {@link #getChildren} and is used to deduce an appropriate feature for an
	 * {@link org.eclipse.emf.edit.command.AddCommand}, {@link org.eclipse.emf.edit.command.RemoveCommand} or
	 * {@link org.eclipse.emf.edit.command.MoveCommand} in {@link #createCommand}.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// Cached like the descriptors; the materials feature is appended after the superclass
		// features, so getChildren and add, remove and move commands use it.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.MATERIAL_LIST__MATERIALS);
		}
		return childrenFeatures;
	}
	/**
	 * This returns the parent's feature that contains the specified child.
	 */
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}
	@Override
	public Object getImage(Object object) {
		return super.getImage(object);
	}
	@Override
	public Object getImage(Object object, boolean expanded) {
		MaterialList mlist = (MaterialList)object;
		// Lists where isInModel() is true get an icon that IconDecorator builds from the list and
		// its expansion state; others use the plain material image, and both pass through
		// decorateImage.
		if( mlist.isInModel() ) {
			Object img = IconDecorator.decorateMaterialList( this.getResourceLocator(), "material.png", mlist, expanded);
			return decorateImage(object,img, expanded);
		}
		return decorateImage(object,getResourceLocator().getImage("material.png"), expanded);
	}
	/**
	 * This returns the label text for the adapted class.
	 */
	@Override
	public String getText(Object object) {
		return super.getText(object);
	}
	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached children and by creating a viewer notification, which it
	 * passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Runs before the switch so that cached children are current when the viewer notification
		// is handled.
		updateChildren(notification);

		// cases are MaterialList feature IDs
		switch (notification.getFeatureID(MaterialList.class)) {			
			// Feature 18 triggers a content refresh of the notifier's subtree with no label
			// update.
			case 18:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
			// Features 19 and 20 share one branch that updates only the label.
			case 19:
			case 20:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		// Any feature not matched above falls through to the base provider.
		super.notifyChanged(notification);
	}
	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
		// Offers a new Material under the materials feature, the same feature registered as a
		// children feature.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.MATERIAL_LIST__MATERIALS,
				 ModelFactory.eINSTANCE.createMaterial()));
	}
	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo info, CsMenuManager menu, String menuID) {
		// A "Tree" submenu is added first because both actions are placed under its "tree" id.
		menu.addMenu("tree", "Tree", null);
		menu.addAction("add_material", "tree");
		menu.addAction("show_material_browser", "tree");
		return menu;
	}
	@Override
	public GuiInfo getGuiInfo(Object object, GeomSequence context) {
		// A new GuiInfo set to the GEOM view type is created on each call.
		GuiInfo i = new GuiInfo();
		i.setGuiViewType(GuiInfo.GuiViewType.GEOM);
		return i;
	}
	@Override
	public String getViewTag(ContextInfo ctxInfo){
		// The tag is fixed, so every material list resolves to the same view tag.
		return "matlist";
	}
	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo ctxInfo){
		// Feature groups for MODELENTITY are fetched first, then passed with the view tag and the
		// "Material_list_settings" key to build the view info.
		FeatureGroup[] featureGroups = ViewInfoProviderManager.getFeatureGroups(ctxInfo, FeatureViewID.MODELENTITY);
		return ViewInfoProviderManager.getViewInfo( ctxInfo, FeatureViewID.MODELENTITY, getViewTag( ctxInfo ), "Material_list_settings", featureGroups );
	}
	@Override
	public void initializeView(ContextInfo cInfo, FeatureViewInfo fvi) {
		// The context must be a ModelEntity or the cast throws ClassCastException; its property
		// set is wrapped so the view widgets can read and edit it.
		ModelEntity modelEntity = (ModelEntity) cInfo.getContext();
		ViewInfoProviderManager.initializeView(cInfo, fvi, FeatureViewID.MODELENTITY, new ModelEntityWidgetPropSet(modelEntity.getPropSet()));
	}

}

package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dnd.CopyPasteDragAndDropInfo;
import com.zentaria.model.dnd.MaterialModelCopyPasteDnDInfo;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.FunctionFeatureList;
import com.zentaria.model.internal.MaterialModel;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.operations.IOperation;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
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

/**
 * Tree item provider for a material model; its tree children are those of its function list, and
 * its tree parent is two containers up.
 */
public class MaterialModelItemProvider extends ModelEntityItemProvider	implements	
		IEditingDomainItemProvider,	
		IItemLabelProvider,	
		IItemPropertySource,		IStructuredItemContentProvider, ITreeItemContentProvider
	{
	/**
	 * This constructs an instance from a factory.
	 */
	public MaterialModelItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
	/**
	 * This returns the property descriptors for the adapted class.
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built once; the superclass call must run first because it creates the
		// list the five add calls extend, in this order.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
			addEventHooksPropertyDescriptor(object);
			addInputPropertyDescriptor(object);
			addOutputPropertyDescriptor(object);
			addIdentifierPropertyDescriptor(object);
			addExprSavedPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}
	/**
	 * This adds a property descriptor for the Event Hooks feature.
	 */
	protected void addEventHooksPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_MaterialModel_eventHooks_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_MaterialModel_eventHooks_feature", "_UI_MaterialModel_type"),
				 ModelPackage.Literals.MATERIAL_MODEL__EVENT_HOOKS,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}
	/**
	 * This adds a property descriptor for the Input feature.
	 */
	protected void addInputPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_MaterialModel_input_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_MaterialModel_input_feature", "_UI_MaterialModel_type"),
				 ModelPackage.Literals.MATERIAL_MODEL__INPUT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}
	/**
	 * This adds a property descriptor for the Output feature.
	 */
	protected void addOutputPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_MaterialModel_output_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_MaterialModel_output_feature", "_UI_MaterialModel_type"),
				 ModelPackage.Literals.MATERIAL_MODEL__OUTPUT,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}
	/**
	 * This adds a property descriptor for the Identifier feature.
	 */
	protected void addIdentifierPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_MaterialModel_identifier_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_MaterialModel_identifier_feature", "_UI_MaterialModel_type"),
				 ModelPackage.Literals.MATERIAL_MODEL__IDENTIFIER,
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
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_MaterialModel_exprSaved_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_MaterialModel_exprSaved_feature", "_UI_MaterialModel_type"),
				 ModelPackage.Literals.MATERIAL_MODEL__EXPR_SAVED,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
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
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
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
		return decorateImage(object, getResourceLocator().getImage("material.png"), expanded );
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
		updateChildren(notification);

		// cases are MaterialModel feature IDs
		switch (notification.getFeatureID(MaterialModel.class)) {
			// Features 17, 18, 21 and 24 change child structure, so the notifier's subtree is
			// refreshed.
			case 17:
			case 18:
			case 21:
			case 24:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
			// Features 19, 20, 22, 23 and 25 affect only what is displayed, so only the label is
			// refreshed.
			case 19:
			case 20:
			case 22:
			case 23:
			case 25:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}
		// Unlisted features fall through to the base provider.
		super.notifyChanged(notification);
	}
	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.MATERIAL_MODEL__INFO,
				 ModelFactory.eINSTANCE.createInformationList()));
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.MATERIAL_MODEL__PARAM,
				 ModelFactory.eINSTANCE.createParamValue()));
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.MATERIAL_MODEL__FUNC,
				 ModelFactory.eINSTANCE.createFunctionFeatureList()));
		// Two different list types can be created under the same func feature, so the new-child
		// menu offers both.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.MATERIAL_MODEL__FUNC,
				 ModelFactory.eINSTANCE.createCapeOpenFeatureList()));
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.MATERIAL_MODEL__TMP_PROPS,
				 ModelFactory.eINSTANCE.createPropValue()));
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo ctxInfo) {
		FeatureGroup[] featureGroups = ViewInfoProviderManager.getFeatureGroups(ctxInfo, FeatureViewID.MODELENTITY);
		return ViewInfoProviderManager.getViewInfo(ctxInfo, FeatureViewID.MODELENTITY, getViewTag(ctxInfo), "Property_group_settings", featureGroups);
	}

	@Override
	public String getViewTag(ContextInfo ctxInfo) {
		MaterialModel matmod = (MaterialModel)ctxInfo.getContext();
		// The tag includes the identifier, so each material model identifier gets its own view.
		return "mat_mod" + matmod.identifier();
	}
	

	@Override
	public void initializeView(ContextInfo ctxInfo, FeatureViewInfo fvi) {
		ModelEntity modelEntity = (ModelEntity) ctxInfo.getContext();
		ViewInfoProviderManager.initializeView(ctxInfo, fvi, FeatureViewID.MODELENTITY, 
				new ModelEntityWidgetPropSet(modelEntity.getPropSet()) );
	}
	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo __ctxInfo, CsMenuManager csm, String __rootItem) {
		MaterialModel matmod = (MaterialModel)__ctxInfo.getContext();
		csm.addMenu("tree", "Tree", null);
		csm.addMenu("func", "Functions", "tree");

		// function actions are listed sorted by their localized description
		HashMap<String,String> funcDescrHM = new HashMap<String,String>();
		ArrayList<String> funcDescrArr = new ArrayList<String>();
		
		List<IOperation> allOperations = matmod.func().getOperations();
		for( IOperation o : allOperations ) {
			// Keying the map by localized name plus ID keeps operations with the same description
			// apart, while sorting still follows the localized name.
			String niceName = FlLocale.getString( o.getDescription() );
			String sortKey = niceName + "\u0000" + o.getID();
			funcDescrHM.put(sortKey,o.getID());
			funcDescrArr.add(sortKey);
		}
		Collections.sort(funcDescrArr);
		for(String key:funcDescrArr) {
			// Action IDs are "function_" plus the operation ID, placed under the "tree.func"
			// submenu created above.
			csm.addAction("function_"+funcDescrHM.get(key), "tree.func");
		}
		return csm;
	}
	@Override
	public Collection<?> getChildren(Object object) {
		MaterialModel matmod = (MaterialModel)object;

		// Children are taken from the function list's own provider, so the model shows the
		// functions directly and its other contained features do not appear as tree children.
		FunctionFeatureList otherObject = matmod.func();
        // The adapter is looked up through the root factory so the provider registered for the
        // function list type is used; the cast assumes it is a FunctionFeatureListItemProvider.
        Object adapter = ((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory().adapt(otherObject, ITreeItemContentProvider.class);
        
        Collection<?> l = (Collection<?>) ((FunctionFeatureListItemProvider)adapter).getAllChildren(otherObject);
        return l;
	}
	@Override
	public Object getParent(Object object) {
		// The parent is the container's container, skipping the intermediate list node; it is null
		// when the model is not contained.
		EObject eobject = ((EObject)object).eContainer();
		if( eobject != null )
			return eobject.eContainer();
		return null;
	}
	@Override
	public CopyPasteDragAndDropInfo getCopyPasteDragAndDropInfo(Object object) {
		// A new copy/paste and drag-and-drop info object is created on every call.
		return new MaterialModelCopyPasteDnDInfo(this.adapterFactory);
	}

}

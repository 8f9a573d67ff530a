/*
 * Serves the tree node that holds a list of model nodes. Its children come from the model-nodes
 * feature, and its label combines the type name with the entity name. Its new-child menu offers a
 * fresh ModelNode. A change to feature ID 18 triggers a structural refresh, and every other change
 * goes to the inherited handler.
 */
package com.zentaria.model.provider;

import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNodeList;
import com.zentaria.model.internal.ModelPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class ModelNodeListItemProvider extends ModelEntityListItemProvider
	implements IEditingDomainItemProvider, IItemLabelProvider, IItemPropertySource, IStructuredItemContentProvider,
		ITreeItemContentProvider {
	
	public ModelNodeListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

		}
		return itemPropertyDescriptors;
	}


	
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// This list is built once and cached. Adding the model-nodes feature after the inherited
		// ones makes the nodes show as tree children and makes them the target of new-child and
		// drag commands.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ModelPackage.Literals.MODEL_NODE_LIST__MODEL_NODES);
		}
		return childrenFeatures;
	}

	
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		
		return super.getChildFeature(object, child);
	}

	
	public Object getImage(Object object) {
		return super.getImage(object);
	}

	
	public Object getImage(Object object, boolean open) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/ModelNodeList"), open); 
	}

	
	/**
	 * A name "Fluid" gives the type string followed by " Fluid". A null or empty name gives the
	 * type string alone.
	 */
	public String getText(Object object) {
		final EObject eobj = (EObject) object;
		Object obj = eobj.eGet(ModelPackage.Literals.MODEL_ENTITY__ENTITY_NAME);
		String str = obj == null ? null : obj.toString();
		return str == null || str.length() == 0 ?
				getString("_UI_ModelNodeList_type") :  
				getString("_UI_ModelNodeList_type") + " " + str;  
	}

	
	public void notifyChanged(Notification notification) {
		updateChildren(notification);
	
		// Feature ID 18 fires with contentRefresh true and labelUpdate false, so the viewer
		// reloads this node's children but not its label, and super is skipped.
		switch (notification.getFeatureID(ModelNodeList.class)) {
			case 18:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}
		super.notifyChanged(notification);
	}

	
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// A new ModelNode instance is created each time the descriptors are collected.
		newChildDescriptors.add
			(createChildParameter
				(ModelPackage.Literals.MODEL_NODE_LIST__MODEL_NODES,
				 ModelFactory.eINSTANCE.createModelNode()));
	}

}
